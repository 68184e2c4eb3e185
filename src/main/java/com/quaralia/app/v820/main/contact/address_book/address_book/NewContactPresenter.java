/*
 * Connects NewContactFragment to NewContactModel and opens related pages. getDimensionList asks
 * the model for data, then pushes model.getOuBean() into the view and ends its refresh; a failure
 * only ends the refresh. goChatMyDevice opens a chat with the signed-in user through the IM
 * plugin. goContactMyGroup opens the chat group page, first checking the IM login state when
 * IMAuthUtil's enableMulti() is true. onDestroy drops the page control and view, so callbacks that
 * check them for null do nothing once it has run.
 */
package com.quaralia.app.v820.main.contact.address_book.address_book;

import com.quaralia.app.R;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class NewContactPresenter {

    /**
     * Resolved once, when the presenter is constructed. goChatMyDevice reads the current user's
     * sequenceid and displayname from it.
     */
    private ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
    IPageControl control;
    NewContactFragment view;
    NewContactModel model;

    public NewContactPresenter(IPageControl paramIPageControl, NewContactFragment paramNewContactFragment) {
        this.control = paramIPageControl;
        this.view = paramNewContactFragment;
        this.model = new NewContactModel();
    }

    public IPageControl getControl() {
        return control;
    }

    public NewContactFragment getView() {
        return view;
    }

    public NewContactModel getModel() {
        return model;
    }

    public void goChatMyDevice() {
        // Without IM authorization the method does nothing and gives no feedback.
        if (IMAuthUtil.getInstance().isIMAuth()) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "goChatting");
            map.put("sequenceid", mCommonInfoProvider.getUserInfo().optString("sequenceid"));
            map.put("name", mCommonInfoProvider.getUserInfo().optString("displayname"));
            map.put("usertype", "7");
            // Routes to the plugin named by IMAuthUtil. A routing failure is shown as a toast with
            // the plugin's error text, and success needs nothing more here.
            PluginRouter.getInstance().route(control.getContext(), IMAuthUtil.getInstance().getImPluginName(), "provider", "openNewPage", map, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject object) {
                }

                @Override
                public void onFailure(int errorCode, String errorInfo, JsonObject data) {
                    if (control != null) {
                        control.toast(errorInfo);
                    }
                }

            });
        }
    }

    public void getDimensionList () {
        model.getDimensionList(new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                if (view != null) {
                    // model.getOuBean() is read here because the model stores the parsed list
                    // before it invokes this callback.
                    view.updateOuList(model.getOuBean());
                    view.stopRefresh();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject data) {
                // On failure the list already shown is left as it is, and only the refresh
                // indicator stops.
                if (view != null) {
                    view.stopRefresh();
                }
            }

        });
    }


    public void goContactMyGroup() {
        if(IMAuthUtil.getInstance().enableMulti()){
            Map<String, String> map = new HashMap<>(1);
            map.put("method", "getLoginState");
            // Without a page control the login check is skipped entirely, and nothing opens.
            if (control != null) {
                PluginRouter.getInstance().route(EpointUtil.getApplication(), IMAuthUtil.getInstance().getImPluginName(), "provider", "serverOperation", map, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        // 0表示未登录 1已登录
                        if(jsonObject != null && jsonObject.get("state") != null){
                            String state = jsonObject.get("state").getAsString();
                            // Any state other than "0" opens the group page. A response with no
                            // "state" does nothing.
                            if("0".equals(state)){
                                if (control != null) {
                                    ToastUtil.toastShort(control.getContext().getString(R.string.org_im_unlogin));
                                }
                            } else {
                                PageRouter.getsInstance().build("/activity/contactMyChatGroupActivity").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation();
                            }
                        }
                    }
                    @Override
                    public void onFailure(int i, String s, JsonObject jsonObject) {
                        if (control != null) {
                            ToastUtil.toastShort(control.getContext().getString(R.string.org_im_unlogin));
                        }
                    }
                });
            }

        } else {
            // When enableMulti() is false the page opens at once, but still only while the page
            // control is set.
            if (control != null) {
                PageRouter.getsInstance().build("/activity/contactMyChatGroupActivity").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation();
            }
        }
    }


    public void onDestroy() {
        // Only these references are cleared. Requests already in flight still complete, and their
        // callbacks then see null fields.
        if (null != control) {
            control = null;
        }
        if (null != view) {
            view = null;
        }
    }
}
