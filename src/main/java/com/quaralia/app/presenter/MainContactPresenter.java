/*
 * Handles the recent-contacts list of a contacts fragment, plus a shortcut that opens a chat with
 * the user's own device. Recent contacts are loaded through the model, and the view is shown the
 * model's getOUAndUserList rather than the callback payload. Clicks and long-presses index that
 * same list by position, so positions must match the list last shown. Deleting an entry reloads
 * the list. onDestroy clears view, pageControl and model, so no other method may be called after
 * it.
 */
package com.quaralia.app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IContact;
import com.quaralia.app.model.ContactModel;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.app.view.MainContactFragment;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class MainContactPresenter {
    protected MainContactFragment view;
    protected IPageControl pageControl;
    protected IContact.IModel model;
    private final ICommonInfoProvider commonInfoProvider;


    /**
     * Looks up the common info provider once; goChatMyDevice uses it for plugin checks and the
     * current user's fields.
     */
    public MainContactPresenter(IPageControl pageControl, MainContactFragment view) {
        commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        this.pageControl = pageControl;
        this.view = view;
        model = new ContactModel();
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    public MainContactFragment getView() {
        return view;
    }

    public IContact.IModel getModel() {
        return model;
    }

    public void start() {

    }

    /**
     * Nulling these releases the fragment and page; callbacks that arrive later check view or
     * pageControl before touching them.
     */
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (model != null) {
            model = null;
        }
    }


    /**
     * 请求最近联系人
     */
    public void requestRecentContact() {
        // The list comes from the model after the request, not from t. An empty error message is
        // replaced with a localized generic error string.
        model.requestRecentContact(new SimpleCallBack() {
            @Override
            public void onResponse(Object t) {
                if (view != null) {
                    view.showRecentContact(model.getOUAndUserList());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.getRecentFailed(TextUtils.isEmpty(errorMsg) ? pageControl.getContext().getString(R.string.toast_data_get_error) : errorMsg);
                }
            }
        });
    }

    /**
     * 点击最近联系人
     */
    public void clickRecentContact(int position) {
        // position must lie within the model's current list; its "userguid" entry opens the
        // contact detail page.
        Map<String, String> user = model.getOUAndUserList().get(position);
        ContactDetailActivity.go(pageControl.getContext(), user.get("userguid"));
    }

    /**
     * 长按最近联系人，弹出删除或查看详情菜单
     */
    public void longClickRecentContact(final int position) {
        final Context context = pageControl.getContext();
        // Menu order is significant: index 0 is delete and index 1 is show detail, matching the
        // which values handled below.
        String[] menus = new String[]{context.getString(R.string.delete), context.getString(R.string.contact_show_detail)};
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    model.deleteRecentContact(position, new SimpleCallBack() {
                        @Override
                        public void onResponse(Object t) {
                            // 在结果返回后，重新请求数据刷新页面
                            if (view != null) {
                                // Reloads from the server only while the fragment is still
                                // attached, so the shown positions stay in step with the model.
                                requestRecentContact();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                            ToastUtil.toastShort(errorMsg);
                        }
                    });
                } else if (which == 1) {
                    // Same lookup as clickRecentContact, using the context captured when the menu
                    // opened.
                    Map<String, String> item = model.getOUAndUserList().get(position);
                    ContactDetailActivity.go(context, item.get("userguid"));
                }
            }
        };
        DialogUtil.showMenuDialog(context, "", true, menus, onClickListener);
    }

    /**
     * 打开与我的设备的聊天页面
     */
    public void goChatMyDevice() {
        // Plugins are checked in the order ccim, rongy, qim, and each later match overwrites the
        // earlier one. When several are enabled, qim wins over rongy and rongy over ccim. When
        // none is enabled, nothing happens.
        String chatPlugin = null;
        if (commonInfoProvider.pluginEnable("ccim")) {
            chatPlugin = "ccim";
        }
        if (commonInfoProvider.pluginEnable("rongy")) {
            chatPlugin = "rongy";
        }
        if (commonInfoProvider.pluginEnable("qim")) {
            chatPlugin = "qim";
        }
        if (!TextUtils.isEmpty(chatPlugin)) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("method", "goChatting");
            // The chat target is the current user's own sequenceid and displayname, taken from the
            // stored user info.
            paramsMap.put("sequenceid", commonInfoProvider.getUserInfo()
                    .optString("sequenceid"));
            paramsMap.put("name", commonInfoProvider.getUserInfo()
                    .optString("displayname"));
            paramsMap.put("usertype", "7");
            PluginRouter.getInstance()
                    .route(pageControl.getContext(), chatPlugin, "provider", "openNewPage", paramsMap, new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject t) {
                            //成功
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                            //弹提示
                            if (pageControl != null) {
                                // The error is toasted only if onDestroy has not yet cleared
                                // pageControl.
                                pageControl.toast(errorMsg);
                            }
                        }
                    });
        }
    }


}
