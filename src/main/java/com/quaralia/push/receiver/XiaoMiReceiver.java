/*
 * Handles Xiaomi push callbacks. Pass-through content is republished as an app-scoped broadcast
 * and a TYPE_MESSAGE_TRANSPARENT event. Notification arrival posts an event and tells the rongy
 * plugin with type "1", and a click tells it with type "2". Registration and command results only
 * defer to the superclass, and each handler calls super after its own work.
 */
package com.quaralia.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.push.util.Constants;
import com.quaralia.push.util.RongyUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class XiaoMiReceiver extends PushMessageReceiver {

    /**
     * 透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Intent intent = new Intent("com.quaralia.pushplugin.PUSH_MESSAGE");
        intent.setPackage(context.getPackageName());
        // The broadcast carries only the message content string, matching the Meizu and Huawei
        // receivers' "PushMessage" extra.
        intent.putExtra("PushMessage", message.getContent());
        context.sendBroadcast(intent);
        MessageEvent mEvent = new MessageEvent(Constants.TYPE_MESSAGE_TRANSPARENT);
        Map<String, Object> data = new HashMap<>();
        data.put("content", message.getContent());
        mEvent.data = data;
        EventBus.getDefault().post(mEvent);
        super.onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        MessageEvent mEvent = new MessageEvent(Constants.TYPE_MESSAGE_NORIFICATIONBAR_ARRIVE);
        Map<String, Object> data = new HashMap<>();
        data.put("content", message.getContent());
        mEvent.data = data;
        EventBus.getDefault().post(mEvent);
        // "1" marks arrival here, "2" marks a click below, and HuaWeiService sends "3". RongyUtil
        // passes these codes to the plugin unchanged.
        RongyUtil.dealNotification(context, "1", message.getContent());
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        RongyUtil.dealNotification(context, "2", message.getContent());
        super.onNotificationMessageClicked(context, message);
    }

    /**
     * No token is stored on registration here, unlike the Meizu and Huawei handlers.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {
        super.onReceiveRegisterResult(context, command);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage command) {
        super.onCommandResult(context, command);
    }
}
