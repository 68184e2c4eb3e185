/*
 * Builds the group-management screen and decides, when the user leaves it, whether reordered
 * groups must be saved first. initData reads a string resource: "1" sets up a two-tab ViewPager
 * through MainPagerAdapter, and any other value adds one routed fragment into fl_no_external.
 * Every exit goes through back(). That method asks each ContactMineGroupCommonFragment it can
 * reach whether rows were dragged. If so, backDialog offers to save the order. The fragments
 * report their results into the two ReplaySubject fields, and the screen closes only after those
 * results arrive or the user declines.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.databinding.WplContactGroupManagementActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonFragment;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupManagementActivity extends FrmBaseActivity {
    protected WplContactGroupManagementActivityBinding binding;

    public List<TabsBean> tabsBeans = new ArrayList<>();
    private MainPagerAdapter pagerAdapter;
    public Disposable disposable;
    Fragment fragment;
    /**
     * Each result is a Pair of a success flag and a message. With size 1 the subject keeps only
     * the latest result and replays it to later subscribers, so a result pushed by the fragment
     * before backDialog subscribes is still received.
     */
    public final ReplaySubject<Pair<Boolean, String>> myGroupOrderResultSubject = ReplaySubject.createWithSize(1);
    /**
     * Counterpart for the external side; backDialog feeds it (true, obtainInterfaceDataSuccessTag)
     * itself when the external side has nothing to save.
     */
    public final ReplaySubject<Pair<Boolean, String>> externalGroupOrderResultSubject = ReplaySubject.createWithSize(1);

    public Boolean getIsHasExternal() {
        return isHasExternal;
    }

    /**
     * Stays null until initData runs during onCreate.
     */
    private Boolean isHasExternal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplContactGroupManagementActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
    }

    public void initView() {
        pageControl.getNbBar().hideLine();
        setTitle(getString(R.string.contact_group_admin));
        binding.tabTitle.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        // The navigation-bar arrow uses the same save check as the hardware back key.
        pageControl.getNbBar().getViewHolder().nbBack.setOnClickListener(
                (view) -> {
                    back();
                });
        initData();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The dialog is shown only when a reachable fragment reports getIsSlide() true; otherwise the
     * screen closes at once. In tab mode the fragment at pager index 0 is checked, and in single
     * mode the fragment stored by initData is checked.
     */
    public void back() {
        if (pagerAdapter != null) {
            Fragment item = pagerAdapter.getItem(0);
            List<Fragment> fragments = pagerAdapter.getFragments();
            boolean isMySlide = false;
            if (item instanceof ContactMineGroupCommonFragment) {
                ContactMineGroupCommonFragment commonFragment = ((ContactMineGroupCommonFragment) item);
                isMySlide = commonFragment.getIsSlide();
            }
            // externalIsSlide returns false as written, so in tab mode the first tab alone
            // decides.
            boolean externalISSlide = externalIsSlide(fragments);
            if (!isMySlide && !externalISSlide) {
                goBack();
            } else {
                backDialog(fragments);
            }
        } else {
            // A non-empty tab list means tab mode without an adapter, and a null fragment means
            // nothing was added, so there is no order to save in either case.
            if (tabsBeans.size() != 0 || fragment == null) {
                goBack();
                return;
            }
            if (fragment instanceof ContactMineGroupCommonFragment) {
                ContactMineGroupCommonFragment commonFragment = (ContactMineGroupCommonFragment) fragment;
                boolean mySlide = commonFragment.getIsSlide();
                if (mySlide) {
                    backDialog(commonFragment);
                    return;
                }
            }
            goBack();
        }
    }

    public void goBack() {
        // Calls the superclass directly because the overridden onBackPressed would only send
        // control back into back().
        super.onBackPressed();
    }

    public void initData() {
        // The resource value chooses the layout: "1" shows llExternal with tabs, and anything else
        // shows flNoExternal with one fragment.
        isHasExternal = "1".equals(getString(R.string.contact_showoutcontact));
        if (Boolean.TRUE.equals(isHasExternal)) {
            binding.llExternal.setVisibility(View.VISIBLE);
            binding.flNoExternal.setVisibility(View.GONE);
            TabsBean tabsBean = new TabsBean();
            tabsBean.type = "0";
            tabsBean.android = "/fragment/contactMineGroupCommonFragment";
            tabsBean.name = getString(R.string.contact_usual);
            tabsBeans.add(tabsBean);

            TabsBean externalTabsBean = new TabsBean();
            externalTabsBean.type = "0";
            // getExternalRouterPath returns the same route as the first tab here, so both tabs are
            // built from one route.
            externalTabsBean.android = getExternalRouterPath();
            externalTabsBean.name = getString(R.string.contact_group_external_people);
            tabsBeans.add(externalTabsBean);
            initTabData();
        } else {
            binding.flNoExternal.setVisibility(View.VISIBLE);
            binding.llExternal.setVisibility(View.GONE);
            fragment = (Fragment) PageRouter.getsInstance().
                    build("/fragment/contactMineGroupCommonFragment")
                    .navigation();
            // The routed fragment is also kept in the fragment field so that back() can ask it
            // about unsaved order.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_no_external, fragment).commit();
        }
    }

    public void initTabData() {
        // Keeps every other tab attached instead of recreating it. For example, 2 tabs give a
        // limit of 1, so the hidden tab keeps its dragged order.
        binding.vp.setOffscreenPageLimit(tabsBeans.size() - 1);
        initPagerAdapter(tabsBeans);
        binding.tabTitle.setupWithViewPager(binding.vp);
    }

    public void initPagerAdapter(List<TabsBean> tabsBean) {
        pagerAdapter = (MainPagerAdapter) F.adapter.newInstance("MainPagerAdapter", getSupportFragmentManager(), tabsBean);
        binding.vp.setAdapter(pagerAdapter);
        binding.vp.setCurrentItem(0, false);
    }

    public MainPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Tab-mode variant. Confirming saves the order and then closes the screen; declining closes it
     * without saving.
     */
    public void backDialog(List<Fragment> fragments) {
        String dialog_hint = getString(R.string.contact_group_order_hint);
        DialogUtil.showConfirmDialog(ContactGroupManagementActivity.this, dialog_hint, (dialog, which) -> {
            showLoading();
            Fragment item = fragments.get(0);
            if (item instanceof ContactMineGroupCommonFragment) {
                ContactMineGroupCommonFragment commonFragment = (ContactMineGroupCommonFragment) item;
                // The fragment sends the order only if its rows were dragged, and its presenter
                // pushes the outcome into myGroupOrderResultSubject.
                commonFragment.myAddressGroupOrder(myGroupOrderResultSubject);
            }
            if (externalIsSlide(fragments)) {
                externalOrder(fragments, externalGroupOrderResultSubject);
            } else {
                externalGroupOrderResultSubject.onNext(new Pair<>(true, obtainInterfaceDataSuccessTag));
            }

            // combineLatest emits only after both subjects have a value, and take(1) uses the
            // first pair. For example, (true, x) and (false, "msg") reach the last branch and the
            // toast shows "msg".
            disposable = Observable.combineLatest(myGroupOrderResultSubject, externalGroupOrderResultSubject, new BiFunction<Pair<Boolean, String>, Pair<Boolean, String>, String>() {
                @Override
                public String apply(Pair<Boolean, String> mine, Pair<Boolean, String> external) throws Exception {
                    if (mine.first && external.first) {
                        return getString(R.string.contact_order_success);
                    } else if (!mine.first && !external.first) {
                        return getString(R.string.contact_order_fail);
                    } else if (!mine.first) {
                        return getString(R.string.contact_my_order_fail);
                    } else {
                        // Only the external save failed, so its own message is shown.
                        return external.second;
                    }
                }
            }).take(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                hideLoading();
                ToastUtil.toastShort(o);
                goBack();

            }, throwable -> {
                hideLoading();
                EpointLogger.d(() -> throwable.getMessage());
            });
        }, (dialog, which) -> {
            goBack();
        });
    }

    /**
     * Single-fragment variant. It waits on the mine subject alone, picks the toast from the
     * success flag, and closes the screen either way.
     */
    public void backDialog(ContactMineGroupCommonFragment commonFragment) {
        String dialog_hint = getString(R.string.contact_group_order_hint);
        DialogUtil.showConfirmDialog(ContactGroupManagementActivity.this, dialog_hint, (dialog, which) -> {
            showLoading();
            commonFragment.myAddressGroupOrder(myGroupOrderResultSubject);
            disposable = myGroupOrderResultSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(booleanStringPair -> {
                if (booleanStringPair.first) {
                    ToastUtil.toastShort(getString(R.string.contact_order_success));
                } else {
                    ToastUtil.toastShort(getString(R.string.contact_my_order_fail));
                }
                hideLoading();
                goBack();
            }, throwable -> {
                hideLoading();
                EpointLogger.d(() -> throwable.getMessage());
            });
        }, (dialog, which) -> {
            goBack();
        });
    }

    @Deprecated
    public boolean externalIsSlide(List<Fragment> fragments) {
        return false;
    }

    @Deprecated
    public void externalOrder(List<Fragment> fragments, ReplaySubject<Pair<Boolean, String>> subject) {
    }


    /**
     * Route used for the second tab; initData reads it once while building the tab list.
     */
    public String getExternalRouterPath() {
        return "/fragment/contactMineGroupCommonFragment";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the ViewPager before the activity's references are dropped.
        binding.vp.setAdapter(null);
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (fragment != null) {
            fragment = null;
        }
        if (tabsBeans != null) {
            tabsBeans.clear();
            tabsBeans = null;
        }
        // Disposing stops a pending save result from showing a toast or calling goBack after the
        // activity is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Message paired with true when the external side has nothing to save; the success branch
     * shows its own string instead.
     */
    public final String obtainInterfaceDataSuccessTag = "success";
}
