/*
 * Hosts the chooser: onCreate reads the Builder, creates the presenter, then asks it to analyse
 * the builder while loading is shown, and both outcomes end on the Main fragment. Fragments are
 * added hidden through addFragment2Transaction and switched by showFragment, which hides every
 * other fragment the presenter holds and records the key in a back history. The chosen users, OUs
 * and chat groups live in the presenter; the activity forwards the getters, refreshes the bottom
 * bar counts, and hands the choice back through setBackResultData on confirm. The order page,
 * opened with REQUEST_ORDER, returns an edited choice that setOrderData pushes into the presenter
 * and the visible fragments.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplChoosePersonActivityNewBinding;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.presenter.ChoosePersonPresenter;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseBaseFragment;
import com.quaralia.app.widget.chooseperson.widget.ChooseBottomActionBar;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * The person chooser: the host of the choose fragments (main list, organisation, groups, chat
 * groups, dimensions). The Builder says what may be chosen; the presenter keeps the choice and
 * returns it as the activity result ("resultData", "ouData", ...) to the page that opened it.
 */
public class ChoosePersonActivity extends FrmBaseActivity implements IChoosePerson.IView, IChoosePerson.IChoosePersonActivity {

    /**
     * Request code for the order page; onActivityResult only takes results that carry it.
     */
    public static final int REQUEST_ORDER = 1001;

    protected WplChoosePersonActivityNewBinding binding;
    public ChoosePersonPresenter presenter;
    public IChoosePerson.IBuilder builder;
    public ChooseBottomActionBar bottomActionBar;
    public boolean isShowAllCheckbox;
    public DimensionBean dimensionBean;
    /** The fragments shown, the current one last; back goes to the one before. */
    private final LinkedList<IChoosePerson.FragmentKeys> shown = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplChoosePersonActivityNewBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        // initBuilder must run before initView, which reads builder.isOuOnly() for the title and
        // passes builder to the order page.
        initBuilder();
        initView();
    }

    /** The builder the opener passed ("builder"), else a default one. */
    public void initBuilder() {
        Object extra = getIntent().getSerializableExtra("builder");
        // A missing extra, or one of another type, gives a default Builder bound to this activity:
        // every flag false, the JSON strings and range read back as "", and maxChooseCount and
        // requestCode 0.
        builder = extra instanceof IChoosePerson.IBuilder ? (IChoosePerson.IBuilder) extra : Builder.newInstance(this);
    }

    public void initView() {
        setTitle(getString(builder.isOuOnly() ? R.string.choose_ou_title : R.string.choose_person_title));
        // A presenter is only created when none is set, so one assigned before initView is kept.
        if (presenter == null) {
            presenter = new ChoosePersonPresenter(this, pageControl);
        }
        // The edit button opens the order page with the current choice and REQUEST_ORDER; its
        // answer comes back through onActivityResult.
        bottomActionBar = new ChooseBottomActionBar(pageControl, binding.bottomActionBar.getRoot(), null);
        bottomActionBar.setOnEditClickListener(v -> ChooseOrderActivity.go(this, builder, getChoosedUser(),
                getChoosedOuBean(), getChoosedChatGroup(), REQUEST_ORDER));
        bottomActionBar.qbtnConfirm.setOnClickListener(v -> onChooseComplete());
        // start is called before analysisBuilder; the loading shown next is hidden in either
        // callback branch.
        presenter.start();
        showLoading();
        presenter.analysisBuilder(new SimpleCallBack() {
            @Override
            public void onResponse(Object o) {
                hideLoading();
                showFragment(IChoosePerson.FragmentKeys.Main);
                updateBottomActionBarCount();
            }

            @Override
            public void onFailure(int code, String error, JsonObject data) {
                // On failure the error is toasted and Main is still shown, but the bar count is
                // not refreshed, unlike on success.
                hideLoading();
                toast(error);
                showFragment(IChoosePerson.FragmentKeys.Main);
            }
        });
    }

    @Override
    public IChoosePerson.IBuilder getBuilder() {
        return builder;
    }

    @Override
    public void addFragment2Transaction(ChooseBaseFragment fragment) {
        // Each fragment is added hidden and committed at once, so showFragment only has to toggle
        // visibility later; the state-loss variant lets the commit go through even after the state
        // is saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).hide(fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void showFragment(IChoosePerson.FragmentKeys fragmentKey) {
        ChooseBaseFragment target = presenter.getFragment(fragmentKey);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every other fragment in the presenter's map is hidden and the target shown in one
        // transaction.
        for (ChooseBaseFragment fragment : presenter.getFragments().values()) {
            if (fragment != target) {
                transaction.hide(fragment);
            }
        }
        transaction.show(target).commitNowAllowingStateLoss();
        // Removing the key first moves a key already in the history to the end instead of storing
        // it twice; e.g. history [Main, Ou] then showing Main gives [Ou, Main].
        shown.remove(fragmentKey);
        shown.add(fragmentKey);
    }

    @Override
    public void onNbBack() {
        // With [Main, Ou, Group], the current key Group is dropped, then Ou is taken off and
        // shown, which adds it back at the end: [Main, Ou].
        if (shown.size() > 1) {
            shown.removeLast();
            showFragment(shown.removeLast());
        } else {
            // With one key or none in the history, back goes to the base activity's handling.
            super.onNbBack();
        }
    }

    /** The system back first asks the shown fragment (a department goes up one level), then goes as the arrow. */
    @Override
    public void onBackPressed() {
        // When the history is empty, or the current fragment's onBackPressed returns false, back
        // goes through onNbBack; a true return means the fragment used the back itself.
        if (shown.isEmpty() || !presenter.getFragment(shown.getLast()).onBackPressed()) {
            onNbBack();
        }
    }

    /**
     * These getters only forward to the presenter, which owns the choice; as LinkedHashSets they
     * keep the order of choosing, and for users they hold one entry per userguid through
     * UserBean.equals.
     */
    @Override
    public LinkedHashSet<UserBean> getChoosedUser() {
        return presenter.getChoosedUser();
    }

    @Override
    public LinkedHashSet<OUBean> getChoosedOuBean() {
        return presenter.getChoosedOuBean();
    }

    @Override
    public LinkedHashSet<ChatGroupBean> getChoosedChatGroup() {
        return presenter.getChoosedChatGroup();
    }

    @Override
    public int[] getChoosedCount() {
        return presenter.getChoosedCount();
    }

    @Override
    public ArrayList<String> getUnableUserGuids() {
        return presenter.getUnableUserGuids();
    }

    /** Returns the choice to the opener and closes. */
    @Override
    public void onChooseComplete() {
        // Loading stays up until the presenter answers; finish runs only on success, so on failure
        // the chooser stays open.
        showLoading();
        presenter.setBackResultData(this, new SimpleCallBack() {
            @Override
            public void onResponse(Object o) {
                hideLoading();
                finish();
            }

            @Override
            public void onFailure(int code, String error, JsonObject data) {
                hideLoading();
                toast(error);
            }
        });
    }

    @Override
    public void updateBottomActionBarCount() {
        // Called after loading succeeds and after the order page returns, with the counts, whether
        // anything is chosen, and the builder.
        bottomActionBar.setSelectCount(getChoosedCount(), presenter.hasChoosed(), builder);
    }

    @Override
    public ChooseBottomActionBar getBottomActionBar() {
        return bottomActionBar;
    }

    @Override
    public void setTitle(String title) {
        // Title and loading both go through pageControl from the base activity.
        pageControl.setTitle(title);
    }

    @Override
    public void showLoading() {
        pageControl.showLoading();
    }

    @Override
    public void hideLoading() {
        pageControl.hideLoading();
    }

    /** The choice as edited on the order page replaces the current one. */
    public void setOrderData(ArrayList<OUBean> ous, ArrayList<UserBean> users, ArrayList<ChatGroupBean> chatGroups) {
        // The presenter takes the edited choice first, so the fragments read the new state when
        // they refresh.
        presenter.syncOrderResultData(ous, users, chatGroups);
        // Only fragments visible right now are told through onFragmentVisible; hidden ones are not
        // refreshed here.
        for (ChooseBaseFragment fragment : presenter.getFragments().values()) {
            if (fragment.isVisible()) {
                fragment.onFragmentVisible();
            }
        }
        updateBottomActionBarCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful order result with data is taken; the extras are cast unchecked to
        // lists, and the keys, including the capitalisation of "choosedCHatGroup", have to match
        // the ones the order page puts.
        if (requestCode == REQUEST_ORDER && resultCode == RESULT_OK && data != null) {
            setOrderData((ArrayList<OUBean>) data.getSerializableExtra("choosedOu"),
                    (ArrayList<UserBean>) data.getSerializableExtra("choosedUser"),
                    (ArrayList<ChatGroupBean>) data.getSerializableExtra("choosedCHatGroup"));
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a presenter that was never created.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * What the chooser allows, set by its opener; go opens the chooser for a result.
     */
    public static class Builder implements IChoosePerson.IBuilder {
        /**
         * The host references are transient, so they are not written when the builder is
         * serialised into the intent; the copy the chooser reads back carries only the flags,
         * strings and numbers.
         */
        private transient Activity activity;
        private transient android.app.Fragment fragment;
        private transient androidx.fragment.app.Fragment supportFragment;
        private boolean single;
        private boolean groupEnable;
        private boolean useSelectCount;
        private boolean hideCheckBox;
        private boolean alwaysUseNetData;
        private boolean msgOnly;
        private boolean ouOnly;
        private String userguidsJson;
        private String ouguidsJson;
        private String unableUsersJson;
        private String selectRange;
        private int requestCode;
        private int maxChooseCount;

        /**
         * Each factory sets exactly one host; go takes the first non-null of activity, fragment
         * and supportFragment.
         */
        public static Builder newInstance(Activity activity) {
            Builder builder = new Builder();
            builder.activity = activity;
            return builder;
        }

        public static Builder newInstance(android.app.Fragment fragment) {
            Builder builder = new Builder();
            builder.fragment = fragment;
            return builder;
        }

        public static Builder newInstance(androidx.fragment.app.Fragment fragment) {
            Builder builder = new Builder();
            builder.supportFragment = fragment;
            return builder;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public Builder setGroupEnable(boolean groupEnable) {
            this.groupEnable = groupEnable;
            return this;
        }

        public Builder hideCheckBox(boolean hideCheckBox) {
            this.hideCheckBox = hideCheckBox;
            return this;
        }

        public Builder setAlwaysUseNetData(boolean alwaysUseNetData) {
            this.alwaysUseNetData = alwaysUseNetData;
            return this;
        }

        public Builder setMsgOnly(boolean msgOnly) {
            this.msgOnly = msgOnly;
            return this;
        }

        public Builder setOuOnly(boolean ouOnly) {
            this.ouOnly = ouOnly;
            return this;
        }

        /** The most that may be chosen, as the JS API passes it; 0 or not a number means no limit. */
        public Builder setMaxChooseCount(String maxChooseCount) {
            this.maxChooseCount = StringUtil.parse2int(maxChooseCount, 0);
            return this;
        }

        public Builder setSelectedUserguidsJson(String userguidsJson) {
            this.userguidsJson = userguidsJson;
            return this;
        }

        public Builder setSelectedOuguidsJson(String ouguidsJson) {
            this.ouguidsJson = ouguidsJson;
            return this;
        }

        public Builder setUnableUsersJson(String unableUsersJson) {
            this.unableUsersJson = unableUsersJson;
            return this;
        }

        public Builder setSelectRange(String selectRange) {
            this.selectRange = selectRange;
            return this;
        }

        /**
         * Returns the same builder, since every setter already writes into it.
         */
        public Builder build() {
            return this;
        }

        /** Opens the chooser from the activity or fragment the builder was made for. */
        public void go(int requestCode) {
            // requestCode is stored before go() so the call without arguments uses it; go() alone
            // keeps the last stored code, 0 by default.
            this.requestCode = requestCode;
            go();
        }

        @Override
        public void go() {
            // A fragment that is not attached returns null from getActivity, so then, as with no
            // host at all, go does nothing.
            Activity host = activity != null ? activity : fragment != null ? fragment.getActivity()
                    : supportFragment != null ? supportFragment.getActivity() : null;
            if (host == null) {
                return;
            }
            Intent intent = new Intent(host, ChoosePersonActivity.class);
            intent.putExtra("builder", this);
            // Starting from the fragment itself sends the result to that fragment's
            // onActivityResult rather than only the activity's.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                host.startActivityForResult(intent, requestCode);
            }
        }

        @Override
        public boolean isSingle() {
            return single;
        }

        @Override
        public boolean isGroupEnable() {
            return groupEnable;
        }

        @Override
        public boolean isUseSelectCount() {
            return useSelectCount;
        }

        @Override
        public boolean isHideCheckBox() {
            return hideCheckBox;
        }

        @Override
        public boolean isAlwaysUseNetData() {
            return alwaysUseNetData;
        }

        @Override
        public boolean isMsgOnly() {
            return msgOnly;
        }

        @Override
        public boolean isOuOnly() {
            return ouOnly;
        }

        @Override
        public String getUserguidsJson() {
            // Null strings come back as "", here and in the next two getters, so callers need not
            // check for null.
            return userguidsJson == null ? "" : userguidsJson;
        }

        @Override
        public String getOuguidsJson() {
            return ouguidsJson == null ? "" : ouguidsJson;
        }

        @Override
        public String getUnableUsersJson() {
            return unableUsersJson == null ? "" : unableUsersJson;
        }

        @Override
        public String getSelectRange() {
            return selectRange == null ? "" : selectRange;
        }

        @Override
        public int getRequestCode() {
            return requestCode;
        }

        @Override
        public int getMaxChooseCount() {
            return maxChooseCount;
        }
    }
}
