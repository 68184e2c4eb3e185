/*
 * Loads the default-login-unit data through the plugin router's contact server operation and hands
 * the parsed bean, or null on failure, to the activity. A busy flag keeps a second load from
 * starting while one is pending, and both callback paths clear it. Updates go through the same
 * route with no callback, so their outcome is not reported back to the screen.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class LoginSettingPresenter {

    public final Gson gson;
    public final LoginSettingActivity activity;
    public final IPageControl control;
    /**
     * True from the start of a load until its callback runs; it makes getDefaultSecondOuListV8
     * return early on overlapping calls.
     */
    public boolean isLoadDefaultData = false;

    public LoginSettingPresenter(LoginSettingActivity activity, IPageControl control) {
        this.activity = activity;
        this.control = control;
        gson = new Gson();
    }

    /**
     * 获取默认登录单位列表
     */
    public void getDefaultSecondOuListV8() {
        if(isLoadDefaultData){
            return;
        }
        isLoadDefaultData = true;
        if (control != null) {
            control.showLoading();
        } else {
            return;
        }
        Map<String,String> param = new HashMap<>(1);
        param.put("method", "getdefaultsecondoulist_v8");

        PluginRouter.getInstance().route(EpointUtil.getApplication(), "contact.provider.serverOperation", param, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                isLoadDefaultData = false;
                control.hideLoading();
                if (result != null) {
                    LoginSettingBean bean = new LoginSettingBean();
                    try {
                        // If parsing throws, the empty bean built above is displayed instead, so
                        // the page hides its error status and shows an empty list.
                        bean = gson.fromJson(result, new TypeToken<LoginSettingBean>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //绘制信息
                    activity.displayViewData(bean);
                } else {
                    activity.displayViewData(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject error) {
                isLoadDefaultData = false;
                control.hideLoading();
                control.toast(errorMsg);
                // After the error toast, a null bean makes the activity show its tappable retry
                // status.
                activity.displayViewData(null);
            }
        });
    }

    /**
     * 更新默认登录单位
     */
    public void updateDefaultSecondOuV8(String ouguid){
        Map<String,String> param = new HashMap<>(2);
        param.put("method", "updatedefaultsecondou_v8");
        // A null ouguid from the switch-off path is stored as a null map value, which HashMap
        // accepts.
        param.put("defaultouguid", ouguid);
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "contact.provider.serverOperation", param, null);
    }

}
