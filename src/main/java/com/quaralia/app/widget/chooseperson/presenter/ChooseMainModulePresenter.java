/*
 * Loads recent contacts into recentBean for the main choose-person page. In message-only mode, a
 * second request then fills in each contact's sequenceid. start() triggers the recent-contact
 * load, and its reply supplies the guid string for requestSequenceId. onDestroy() releases the
 * page control and drops the view. The recent-contact callbacks check the view for null, so a
 * reply that arrives after destruction is ignored.
 */
package com.quaralia.app.widget.chooseperson.presenter;

import android.text.TextUtils;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseMainModule;
import com.quaralia.app.widget.chooseperson.model.ChooseMainModuleModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class ChooseMainModulePresenter implements IChooseMainModule.IPresenter {
    public IChooseMainModule.IView view;
    public IPageControl pageControl;
    public final IChooseMainModule.IModel model;
    /**
     * One OUBean is kept for the page's lifetime. Its userlist collects the recent contacts and is
     * passed to the view on each refresh.
     */
    public final OUBean recentBean = new OUBean();

    public ChooseMainModulePresenter(IPageControl pageControl, IChooseMainModule.IView view) {
        this.pageControl = pageControl;
        this.view = view;
        model = new ChooseMainModuleModel();
    }

    /**
     * @return 最近联系人.
     */
    @Override
    public OUBean getRecentBean() {
        return recentBean;
    }

    @Override
    public void onDestroy() {
        // pageControl.onDestroy runs once; the field is then cleared, so a second call does
        // nothing.
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void start() {
        requestRecentContact();
    }

    /**
     * 访问后台获取最近联系人.
     */
    public void requestRecentContact() {
        model.requestRecentContact(new SimpleCallBack<List<UserBean>>() {
            @Override
            public void onResponse(List<UserBean> response) {
                if (view == null) {
                    return;
                }
                if (response != null && !response.isEmpty()) {
                    // Contacts are appended without clearing first, so each successful call adds
                    // its results to those already held.
                    recentBean.userlist.addAll(response);
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Example: users with guids a and b plus one with an empty guid give the string
                // a;b; with a trailing separator. No request is sent when every guid is empty.
                if (view.getBuilder().isMsgOnly()) {
                    for (UserBean userBean : recentBean.userlist) {
                        if (!TextUtils.isEmpty(userBean.userguid)) {
                            stringBuilder.append(userBean.userguid);
                            stringBuilder.append(";");
                        }
                    }
                    if (!TextUtils.isEmpty(stringBuilder)) {
                        requestSequenceId(stringBuilder.toString());
                    }
                }
                // The view is refreshed immediately. Sequence ids filled in later by
                // requestSequenceId change these same UserBean objects.
                view.refreshRecentList(recentBean);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view == null) {
                    return;
                }
                ToastUtil.toastShort(errorMsg);
                // On failure, the view still shows whatever recentBean already holds.
                view.refreshRecentList(recentBean);
            }
        });
    }

    /**
     * @param userGuids userguid字符串 传入的参数的格式:10dfb546-f40b-4731-aea7-9cf4b110b316;15e27ff6-10d1-4d97-912f-5eb20db240f7;9be9d7ee-18a9-439c-a2c6-5b72be663c89.
     */
    public void requestSequenceId(String userGuids) {
        model.requestSequenceId(userGuids, new SimpleCallBack<List<Map<String, String>>>() {
            @Override
            public void onResponse(List<Map<String, String>> response) {
                if (response != null && response.size() > 0) {
                    // Each returned map is matched by its userguid to the first recent contact
                    // with the same guid. Maps without a match are ignored.
                    for (Map<String, String> hashMap : response) {
                        for (UserBean userBean : recentBean.userlist) {
                            if (TextUtils.equals(userBean.userguid, hashMap.get("userguid"))) {
                                userBean.sequenceid = hashMap.get("sequenceid");
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                ToastUtil.toastShort(errorMsg);
            }
        });
    }
}
