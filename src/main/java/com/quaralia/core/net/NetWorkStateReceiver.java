/*
 * Turns every connectivity broadcast into a TYPE_NET_CHANGE event on the default EventBus; the
 * intent itself is not read, so subscribers must query the network state.
 */
package com.quaralia.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralia.core.receiver.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络连接变化：发出 {@link MessageEvent#TYPE_NET_CHANGE}，接收方自行读取当前网络类型
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_NET_CHANGE));
    }
}
