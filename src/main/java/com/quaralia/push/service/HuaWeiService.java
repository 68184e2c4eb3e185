/*
 * Receives Huawei HMS data messages and token updates. Each message's data string goes out as an
 * app-scoped broadcast and a TYPE_MESSAGE_TRANSPARENT event, and is then forwarded to the rongy
 * plugin. A new non-empty token is handed to both the ccim and rongy plugins.
 */
package com.quaralia.push.service;

import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.push.util.CCIMUtil;
import com.quaralia.push.util.Constants;
import com.quaralia.push.util.RongyUtil;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HuaWeiService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The broadcast and event go out even when the data is empty.
        Intent intent = new Intent("com.quaralia.pushplugin.PUSH_MESSAGE");
        intent.setPackage(getPackageName());
        intent.putExtra("PushMessage", message.getData());
        sendBroadcast(intent);
        MessageEvent mEvent = new MessageEvent(Constants.TYPE_MESSAGE_TRANSPARENT);
        Map<String, Object> data = new HashMap<>();
        data.put("content", message.getData());
        mEvent.data = data;
        EventBus.getDefault().post(mEvent);

        // Only non-empty data reaches the rongy plugin, tagged with type "3".
        if (message != null && !TextUtils.isEmpty(message.getData())) {
            RongyUtil.dealNotification(this,"3",message.getData());
        }
    }


    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Empty tokens are ignored. Otherwise the same token goes to both plugins, and each plugin
        // call does nothing unless that plugin is enabled.
        if (!TextUtils.isEmpty(s)) {
            CCIMUtil.setPushToken(this, s);
            RongyUtil.setPushToken(this,s);
        }
    }
}
