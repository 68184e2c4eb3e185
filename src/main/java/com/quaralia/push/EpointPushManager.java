/*
 * Registers the device with the XG push SDK and reports the resulting token to the message plugin
 * through the plugin router. registerXG reuses the stored token when the stored status is "1".
 * Otherwise register() calls the SDK, appends the OS suffix, saves the token and forwards it
 * through updateDeviceNum. unRegisterXG clears the status and the server-side token and unbinds
 * from XG. Status and token live in FrmDbUtil config values, while XGRegisterFlag makes register
 * wait until an unbind has finished. init must run first, since every method uses the context it
 * stores.
 */
package com.quaralia.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quaralia.core.db.FrmDbUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.CommonInfo;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.push.util.CCIMUtil;
import com.quaralia.push.util.DeviceTypeUtil;
import com.quaralia.push.util.RongyUtil;
import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

public class EpointPushManager {
    /**
     * Config key holding the last token produced by register(), with the OS suffix included.
     */
    public static String PUSH_HUAWEI_TOKEN = "pushTokenHw";
    /**
     * Config key: set to "1" once the server accepts a token, and to "0" after unregistering or
     * clearing.
     */
    public static String PUSH_STATUS = "pushStatus";
    /**
     * Suffix appended to every XG token before it is stored or sent.
     */
    public static String OS_ANDROID = ";androidnew";
    private static EpointPushManager instance = null;
    private Context context;
    /**
     * False only between starting an XG unbind and its callback; while it is false, register()
     * postpones itself.
     */
    private Boolean XGRegisterFlag = true;
    /**
     * Receives postponed register requests: each message carries the caller's callback and calls
     * register() again, which may postpone once more.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SimpleCallBack<JsonObject> simpleCallBack = (SimpleCallBack<JsonObject>) msg.obj;
            register(simpleCallBack);
        }
    };

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static final EpointPushManager getInsatance() {
        if (null == instance) {
            instance = new EpointPushManager();
        }
        return instance;
    }

    /**
     * Stores the context that every later call uses, then applies the pull-up switch from
     * resources. When the ccim plugin is enabled, it also sets the CCIM push token: on MIUI from
     * getImei, which doubles as the Mi alias, and on Huawei from XG's other-push token.
     */
    public EpointPushManager init(Context context) {
        this.context = context;
        //配置为0时关闭拉起其他应用
        if (TextUtils.equals("0", context.getString(R.string.xg_enable_pullupotherapp))) {
            XGPushConfig.enablePullUpOtherApp(context, false);
        }
        //只有当打开ccim插件时才设置realpushtoken
        if (CommonInfo.getInstance().pluginEnable("ccim")) {
            if (DeviceTypeUtil.isMIUI()) {
                CCIMUtil.getImei(context, new SimpleCallBack<String>() {
                    @Override
                    public void onResponse(String t) {
                        CCIMUtil.setPushToken(context, t);
                        MiPushClient.setAlias(context, t, null);
                    }

                    @Override
                    public void onFailure(int statuscode, String errormsg, JsonObject o) {


                    }
                });
            } else if (DeviceTypeUtil.isHuawei()) {
                CCIMUtil.setPushToken(context, XGPushConfig.getOtherPushToken(context));
            }

        }
        return this;
    }

    /**
     * Needs init first, since the debug switch is applied to the stored context.
     */
    public EpointPushManager enableDebug(boolean isEnable) {
        // 打开或关闭SDK的调试开关
        XGPushConfig.enableDebug(context, isEnable);
        XGPushConfig.setHuaweiDebug(isEnable);
        return this;
    }

    /**
     * Always contacts XG again, even when a token was already accepted, unlike registerXG.
     */
    public void reRegisterXG(SimpleCallBack<JsonObject> simpleCallBack) {
        register(simpleCallBack);
    }

    public void registerXG(SimpleCallBack<JsonObject> simpleCallBack) {
        // Status "1" means a token was accepted earlier, so XG is not contacted. The stored token
        // is resent when the message plugin is enabled and non-empty; otherwise the callback gets
        // null.
        if (TextUtils.equals("1", FrmDbUtil.getConfigValue(PUSH_STATUS))) {
            String pushToken = FrmDbUtil.getConfigValue(PUSH_HUAWEI_TOKEN);
            if (CommonInfo.getInstance().pluginEnable("message") && !TextUtils.isEmpty(pushToken)) {
                updateDeviceNum(pushToken, simpleCallBack);
            } else {
                if (simpleCallBack != null) {
                    simpleCallBack.onResponse(null);
                }
            }
        } else {
            register(simpleCallBack);
        }
    }

    public void unRegisterXG(SimpleCallBack<JsonObject> simpleCallBack, Boolean isSqueezed) {
        // Reset first, so any later registerXG goes through a fresh XG registration.
        FrmDbUtil.setConfigValue(PUSH_STATUS, "0");
        // When squeezed, nothing is sent or unbound and only the callback is answered with null.
        if (!isSqueezed) {//如果不是被挤下来的
            if (CommonInfo.getInstance().pluginEnable("message")) {
                updateDeviceNum("", simpleCallBack);
            } else if (simpleCallBack != null) {
                simpleCallBack.onResponse(null);
            }
            // Cleared before unregisterPush so that a register() issued meanwhile is postponed;
            // success and failure of the unbind both set it back.
            XGRegisterFlag = false;
            XGPushManager.unregisterPush(context, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    XGRegisterFlag = true;
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    XGRegisterFlag = true;
                }
            });
        } else if (simpleCallBack != null) {
            simpleCallBack.onResponse(null);
        }
    }

    /**
     * Sends the token to the message plugin's updateDeviceNum operation, with an empty token sent
     * as "clean". When clearing, success and failure both set status "0" and answer null. For a
     * real token, success sets status "1" and answers {"token": devicenumber}, while failure
     * passes the error through unchanged.
     */
    public void updateDeviceNum(final String devicenumber, final SimpleCallBack<JsonObject> simpleCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "updateDeviceNum");
        map.put("devicenumber", TextUtils.isEmpty(devicenumber) ? "clean" : devicenumber);
        PluginRouter.getInstance().route(context, "message.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject resonse) {
                if (TextUtils.isEmpty(devicenumber)) {
                    FrmDbUtil.setConfigValue(PUSH_STATUS, "0");
                    if (simpleCallBack != null) {
                        simpleCallBack.onResponse(null);
                    }
                } else {
                    FrmDbUtil.setConfigValue(PUSH_STATUS, "1");
                    if (simpleCallBack != null) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("token", devicenumber);
                        if (simpleCallBack != null) {
                            simpleCallBack.onResponse(jsonObject);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statuscode, String errormsg, JsonObject o) {
                if (TextUtils.isEmpty(devicenumber)) {
                    FrmDbUtil.setConfigValue(PUSH_STATUS, "0");
                    if (simpleCallBack != null) {
                        simpleCallBack.onResponse(null);
                    }
                } else {
                    if (simpleCallBack != null) {
                        simpleCallBack.onFailure(statuscode, errormsg, o);
                    }
                }
            }
        });
    }


    private void register(final SimpleCallBack<JsonObject> simpleCallBack) {
        // Example: registerXG right after unRegisterXG finds the flag false, so the request is
        // retried every 5 seconds until the unbind callback sets it true.
        if (!XGRegisterFlag) {//没有解绑完成
            Message msg = new Message();
            msg.obj = simpleCallBack;
            handler.sendMessageDelayed(msg, 5 * 1000);
            return;
        }
        // Clears queued retries before registering, so only this request proceeds.
        handler.removeCallbacksAndMessages(null);
        // Enables vendor channels and sets their credentials from resources before registerPush is
        // called.
        XGPushConfig.enableOtherPush(context, true);
        //注册小米推送
        XGPushConfig.setMiPushAppId(context, context.getString(R.string.epoint_push_xiaomi_appid));
        XGPushConfig.setMiPushAppKey(context, context.getString(R.string.epoint_push_xiaomi_appkey));
        //注册魅族推送
        XGPushConfig.setMzPushAppId(context, context.getString(R.string.epoint_push_meizu_appid));
        XGPushConfig.setMzPushAppKey(context, context.getString(R.string.epoint_push_meizu_appkey));
        //注册oppo推送
        XGPushConfig.setOppoPushAppId(context, context.getString(R.string.epoint_push_oppo_appkey));
        XGPushConfig.setOppoPushAppKey(context, context.getString(R.string.epoint_push_oppo_appsecret));
        // 注册接口
        XGPushManager.registerPush(context.getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // Example: an XG token "abc" is stored and sent as "abc;androidnew".
                String pushToken = data.toString() + OS_ANDROID;
                FrmDbUtil.setConfigValue(PUSH_HUAWEI_TOKEN, pushToken);

                // Without the message plugin, the token goes straight to the callback and the
                // stored status is left unchanged.
                if (CommonInfo.getInstance().pluginEnable("message")) {
                    updateDeviceNum(pushToken, simpleCallBack);
                } else {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("token", pushToken);
                    if (simpleCallBack != null) {
                        simpleCallBack.onResponse(jsonObject);
                    }
                }
                // Sets the CCIM token per vendor as init does, but whether or not the ccim plugin
                // is enabled; on Flyme no alias is set.
                if (DeviceTypeUtil.isMIUI()) {
                    CCIMUtil.getImei(context, new SimpleCallBack<String>() {
                        @Override
                        public void onResponse(String t) {
                            CCIMUtil.setPushToken(context, t);
                            MiPushClient.setAlias(context, t, null);
                        }

                        @Override
                        public void onFailure(int statuscode, String errormsg, JsonObject o) {


                        }
                    });
                } else if (DeviceTypeUtil.isFlyme()) {
                    CCIMUtil.getImei(context, new SimpleCallBack<String>() {
                        @Override
                        public void onResponse(String t) {
                            CCIMUtil.setPushToken(context, t);
                        }

                        @Override
                        public void onFailure(int statuscode, String errormsg, JsonObject o) {


                        }
                    });
                } else if (DeviceTypeUtil.isHuawei()) {
                    CCIMUtil.setPushToken(context, XGPushConfig.getOtherPushToken(context));

                }
                // Runs on every successful registration, whatever the vendor.
                RongyUtil.setPushToken(context, XGPushConfig.getOtherPushToken(context));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {

                if (simpleCallBack != null) {
                    // The reported message is data's text, or empty when data is null; the SDK's
                    // msg is not passed on.
                    simpleCallBack.onFailure(errCode, data == null ? "" : data.toString(), null);
                }

            }
        });
    }

}
