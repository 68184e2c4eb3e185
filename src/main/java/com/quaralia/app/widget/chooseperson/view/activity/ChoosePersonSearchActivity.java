/*
 * Runs the person-picker search screen. onCreate reads the options builder, the already chosen
 * users and the blocked ids from intent extras, and falls back to defaults for any that are
 * missing. Each keyword search sends one request through PluginRouter, and its user list is copied
 * into the single shared ouBean that the adapter displays. Checkbox callbacks add users to or
 * remove them from choosedUserBeans. Every exit path, including back, the right-bar button and
 * finish, writes that set into the activity result.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.factory.F;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.util.DataSyncUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.util.ViewUtilKt;
import com.quaralia.ui.widget.NbTextView;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ChoosePersonSearchActivity extends CommonSearchActivity implements ChooseBaseAdapter.CheckBoxChangeListener {

    /**
     * Selection options such as single, hide-checkbox, OU-only and message-only; never null after
     * onCreate.
     */
    protected IChoosePerson.IBuilder builder;

    /**
     * Chosen users in pick order; duplicates follow UserBean equality, and this same set is
     * returned under the "choosedUser" extra.
     */
    protected LinkedHashSet<UserBean> choosedUserBeans;

    /**
     * Ids that may not be picked; syncSelectData compares them with userguid and, in message-only
     * mode, also with sequenceid.
     */
    protected List<String> unableUserGuids;

    protected ChoosePersonAdapter adapter;

    /**
     * The one container the adapter shows; each search replaces its userlist, and click positions
     * index into that list.
     */
    protected OUBean ouBean;

    protected Gson gson = new Gson();

    public OUBean getOuBean() {
        return ouBean;
    }

    public ChoosePersonAdapter getAdapter() {
        return adapter;
    }

    public IChoosePerson.IBuilder getBuilder() {
        return builder;
    }

    public LinkedHashSet<UserBean> getChoosedUserBeans() {
        return choosedUserBeans;
    }

    public List<String> getUnableUserGuids() {
        return unableUserGuids;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed cast or deserialization is shown as a toast and leaves the field null, so the
        // defaults below take over.
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("builder")) {
                builder = (IChoosePerson.IBuilder) intent.getSerializableExtra("builder");
            }
            if (intent.hasExtra("choosedUser")) {
                choosedUserBeans = (LinkedHashSet<UserBean>) intent.getSerializableExtra("choosedUser");
            }
            if (intent.hasExtra("unableUserguids")) {
                unableUserGuids = (List<String>) intent.getSerializableExtra("unableUserguids");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toastShort(e.getMessage());
        }
        // After these defaults the rest of the class uses builder, choosedUserBeans and
        // unableUserGuids without null checks.
        if (builder == null) {
            builder = ChoosePersonActivity.Builder.newInstance(this);
        }
        if (choosedUserBeans == null) {
            choosedUserBeans = new LinkedHashSet<>();
        }
        if (unableUserGuids == null) {
            unableUserGuids = new ArrayList<>();
        }
        ouBean = new OUBean();
        adapter = (ChoosePersonAdapter) F.adapter
                .newInstance("ChoosePersonAdapter", this, ouBean, "{ouname}");
        adapter.setOuOnly(builder.isOuOnly());
        adapter.setSingle(builder.isSingle());
        adapter.setHideCheckBox(builder.isHideCheckBox());

        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(adapter);
        adapter.setChangeListener(this);
        WaterMarkUtil.showWaterMark(pageControl);
        searchRecordView.tvTitle.setTextSize(14);
        ViewUtilKt.setViewDpMargin(searchRecordView.tvTitle, 0, Gravity.START);

        // The first right-bar text view starts as "cancel". onCheckedChanged switches it to
        // "confirm" once something is chosen, and either way a click returns the current
        // selection.
        NbTextView tvRight = getNbViewHolder().nbRightTvs[0];
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBackResultData();
                finish();
            }
        });
        tvRight.setTextColor(ContextCompat.getColor(getContext(), R.color.message_tag_blue_text));
        tvRight.setText(R.string.cancel);
    }

    @Override
    public void initData() {
        super.initData();
        // History is shown, and its clear button wired to a confirm dialog, only when the record
        // view and its parts exist.
        if (searchRecordView != null && searchRecordView.recordContainer != null
                && searchRecordView.searchType != null) {
            searchRecordView.showRecordView();
            searchRecordView.ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showConfirmDialog(ChoosePersonSearchActivity.this, getString(R.string.prompt),
                            getString(R.string.search_clear_all_data), true,
                            (dialog, which) -> searchRecordView.deleteAllRecord(), (dialog, which) -> {
                            });
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(int parentPosition, int currPosition, boolean isAdd) {
        // The keyword is saved to history only when the user acts on a result, not when the search
        // is typed.
        searchRecordView.addRecord(keyword);
        // parentPosition is the index into ouBean.userlist, which is the list the adapter was
        // given in onResponse.
        UserBean userBean = ouBean.userlist.get(parentPosition);
        userBean.selected = isAdd;
        // In hide-checkbox mode a tap is a final pick: the user is added and the screen returns at
        // once.
        if (builder.isHideCheckBox()) {
            choosedUserBeans.add(userBean);
            showLoading();
            setBackResultData();
            finish();
        } else {
            // In checkbox mode a row whose userguid is empty changes its selected flag but leaves
            // the set and the button unchanged.
            if (!TextUtils.isEmpty(userBean.userguid)) {
                // In single mode the set goes through DataSyncUtil.clearChoosed before this add or
                // remove.
                if (builder.isSingle()) {
                    DataSyncUtil.clearChoosed(choosedUserBeans);
                }
                if (isAdd) {
                    choosedUserBeans.add(userBean);
                } else {
                    choosedUserBeans.remove(userBean);
                }
                // Recomputes selected and canSelect on the adapter's current list from the updated
                // set, then redraws.
                syncSelectData(adapter.getCurrentBean().userlist);
                adapter.notifyDataSetChanged();
                if (choosedUserBeans.isEmpty()) {
                    getNbViewHolder().nbRightTvs[0].setText(R.string.cancel);
                } else {
                    getNbViewHolder().nbRightTvs[0].setText(R.string.confirm);
                }
            }
        }
    }

    @Override
    public void onNbSearch(String keyword) {
        super.onNbSearch(keyword);
        pageControl.getStatusPage().hideStatus();
        footer.setVisibility(View.VISIBLE);
        rvResult.setVisibility(View.GONE);
        searchRecordView.setVisibility(View.GONE);

        Map<String, String> map = new HashMap<>();
        // Contact framework version 8 uses a different server method and reads the response array
        // "userlist"; any other version reads "infolist".
        final boolean isV8 = VersionUtil.getMbFrameVersionContact() == 8;
        if (isV8) {
            map.put("method", "searchOuAndUserByCondition");
        } else {
            map.put("method", "searchContactsWithKeyword");
        }
        map.put("photourl_optimize", "1");
        // Only the first page of up to 50 matches is requested; no further pages are fetched.
        map.put("currentpageindex", "1");
        map.put("pagesize", "50");
        map.put("keyword", keyword);

        PluginRouter.getInstance().route(getContext(), "contact.provider.serverOperation", map,
                new SimpleCallBack<JsonObject>() {

                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        // Drops stale responses. If "an" is searched and then "ann", a late reply
                        // for "an" fails this check and is ignored.
                        if (TextUtils.equals(keyword, ChoosePersonSearchActivity.this.keyword)) {
                            rvResult.setVisibility(View.VISIBLE);
                            footer.setVisibility(View.GONE);
                            List<UserBean> userlist = null;
                            if (isV8) {
                                userlist = gson.fromJson(jsonObject.getAsJsonArray("userlist"),
                                        new TypeToken<List<UserBean>>() {

                                        }.getType());
                            } else {
                                userlist = gson.fromJson(jsonObject.getAsJsonArray("infolist"),
                                        new TypeToken<List<UserBean>>() {

                                        }.getType());
                            }
                            // A response without the expected array is routed to onFailure, which
                            // shows the no-result status and toasts the data-error text.
                            if (userlist == null) {
                                onFailure(-1, getString(R.string.wpl_warn_data_error), null);
                            } else {
                                // Flags are synced before the copy so that the first draw already
                                // shows the right checkmarks and disabled rows.
                                syncSelectData(userlist);
                                // The list is refilled in place rather than replaced, because the
                                // adapter holds this same ouBean.
                                ouBean.userlist.clear();
                                ouBean.userlist.addAll(userlist);
                                adapter.setCurrentBean(ouBean);
                                adapter.setKeyword(ChoosePersonSearchActivity.this.keyword);
                                adapter.notifyDataSetChanged();
                                if (ouBean.userlist.isEmpty()) {
                                    pageControl.getStatusPage().showStatus(R.mipmap.img_person_none_bg,
                                            getString(R.string.search_no_result));
                                } else {
                                    pageControl.getStatusPage().hideStatus();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        if (TextUtils.equals(keyword, ChoosePersonSearchActivity.this.keyword)) {
                            footer.setVisibility(View.GONE);
                            pageControl.getStatusPage().showStatus(R.mipmap.img_person_none_bg,
                                    getString(R.string.search_no_result));
                            toast(errorMsg);
                        }
                    }
                });
    }

    /**
     * selected is true when the set contains the user. In message-only mode canSelect also needs a
     * non-empty sequenceid and neither id blocked, so with blocked ["u1"] a user with userguid
     * "u2" and empty sequenceid is still disabled. Outside message-only mode only userguid is
     * checked.
     */
    public void syncSelectData(Collection<UserBean> data) {
        for (UserBean userBean : data) {
            userBean.selected = choosedUserBeans.contains(userBean);
            if (builder.isMsgOnly()) {
                userBean.canSelect = !(unableUserGuids.contains(userBean.userguid)
                        || unableUserGuids.contains(userBean.sequenceid)) && !TextUtils.isEmpty(userBean.sequenceid);
            } else {
                userBean.canSelect = !unableUserGuids.contains(userBean.userguid);
            }
        }
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        footer.setVisibility(View.GONE);
        // Clearing the text also empties the shared list so old matches disappear.
        ouBean.userlist.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNbRight(View v, int position) {
        super.onNbRight(v, position);
        finish();
    }

    @Override
    public void onBackPressed() {
        setBackResultData();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Overriding finish means any programmatic close, such as onNbRight or the tap path in
        // onCheckedChanged, still sets the result.
        setBackResultData();
        super.finish();
    }

    /**
     * Reuses the launching intent as the result, so the extras it arrived with go back too, with
     * "choosedUser" replaced by the current set.
     */
    public void setBackResultData() {
        Intent intent = getIntent();
        intent.putExtra("choosedUser", choosedUserBeans);
        setResult(RESULT_OK, intent);
    }

    /**
     * Opens this screen through PageRouter using the extra keys onCreate reads; the result comes
     * back under requestCode. searchType and showSpeech are passed along but not read in this
     * class.
     */
    public static void goActivity(Activity activity, IChoosePerson.IBuilder builder, LinkedHashSet<UserBean> choosedUser,
            ArrayList<String> unableUserguids, int requestCode, String showSpeech) {
        PageRouter.getsInstance().build("/activity/choosepersonsearch").withSerializable("builder", builder)
                .withSerializable("choosedUser", choosedUser).withSerializable("unableUserguids", unableUserguids)
                .withSerializable("searchType", "").withString("showSpeech", showSpeech).navigation(activity,
                requestCode);
    }
}
