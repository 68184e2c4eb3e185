/*
 * Handles Meizu push callbacks. When registration completes, it gets a device identifier through
 * CCIMUtil, stores it as the ccim push token, and subscribes it as an alias with the Meizu push
 * service. Pass-through messages become a broadcast scoped to this app's package plus an EventBus
 * MessageEvent, and notification arrivals become only the event. The app id and key come from the
 * epoint_ resources, or from the push_meizu_ ones when the epoint_ string is empty.
 */
package com.quaralia.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.push.R;
import com.quaralia.push.util.CCIMUtil;
import com.quaralia.push.util.Constants;
import com.google.gson.JsonObject;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.tencent.android.mzpush.MZPushMessageReceiver;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MeiZuReceiver extends MZPushMessageReceiver {

    @Override
    public void onRegister(final Context context, final String pushid) {
        super.onRegister(context, pushid);
        // CCIMUtil.getImei calls back only when the ccim plugin is enabled and an identifier is
        // obtained, so without ccim no alias is subscribed.
        CCIMUtil.getImei(context, new SimpleCallBack<String>() {
            @Override
            public void onResponse(String imei) {
                // The token stored is the device identifier, not the Meizu pushid.
                CCIMUtil.setPushToken(context, imei);
                // Each credential is chosen by emptiness: an empty epoint_push_meizu_appid selects
                // push_meizu_appid, and a non-empty one is used itself. The key is chosen the same
                // way.
                PushManager.subScribeAlias(context, context.getString(TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appid)) ? R.string.push_meizu_appid : R.string.epoint_push_meizu_appid), context.getString(TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appkey)) ? R.string.push_meizu_appkey : R.string.epoint_push_meizu_appkey), pushid, imei);
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject response) {

            }
        });
    }

    /**
     * 透传消息
     */
    @Override
    public void onMessage(Context context, String s) {
        super.onMessage(context, s);
        // Receivers must listen for this exact action and read the "PushMessage" extra, and
        // setPackage keeps the broadcast inside this app.
        Intent intent = new Intent("com.quaralia.pushplugin.PUSH_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("PushMessage", s);
        context.sendBroadcast(intent);
        // Subscribers tell message kinds apart by the type code and find the payload under
        // "content".
        MessageEvent mEvent = new MessageEvent(Constants.TYPE_MESSAGE_TRANSPARENT);
        Map<String, Object> data = new HashMap<>();
        data.put("content", s);
        mEvent.data = data;
        EventBus.getDefault().post(mEvent);
    }

    /**
     * 接通知栏消息到达
     */
    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        super.onNotifyMessageArrived(context, s);
        // Arrival is posted only on EventBus, with no broadcast, unlike pass-through messages.
        MessageEvent mEvent = new MessageEvent(Constants.TYPE_MESSAGE_NORIFICATIONBAR_ARRIVE);
        Map<String, Object> data = new HashMap<>();
        data.put("content", s);
        mEvent.data = data;
        EventBus.getDefault().post(mEvent);
    }

    @Override
    public void onRegisterStatus(final Context context, final RegisterStatus registerStatus) {
        super.onRegisterStatus(context, registerStatus);
        CCIMUtil.getImei(context, new SimpleCallBack<String>() {
            @Override
            public void onResponse(String imei) {
                CCIMUtil.setPushToken(context, imei);
                // The push id here comes from the RegisterStatus rather than a parameter, with the
                // same credential fallback as onRegister.
                PushManager.subScribeAlias(context, context.getString(TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appid)) ? R.string.push_meizu_appid : R.string.epoint_push_meizu_appid), context.getString(TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appkey)) ? R.string.push_meizu_appkey : R.string.epoint_push_meizu_appkey), registerStatus.getPushId(), imei);
                // After the alias subscription, push is switched on with the same credentials and
                // push id.
                PushManager.switchPush(context, context.getString(TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appid)) ? R.string.push_meizu_appid : R.string.epoint_push_meizu_appid), context.getString(TextUtils.isEmpty(context.getString(R.string.epoint_push_meizu_appkey)) ? R.string.push_meizu_appkey : R.string.epoint_push_meizu_appkey), registerStatus.getPushId(), 0, true);
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject response) {

            }
        });
    }
}
