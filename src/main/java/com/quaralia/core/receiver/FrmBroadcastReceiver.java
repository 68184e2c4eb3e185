/*
 * Adapts BroadcastReceiver to a ReceiverAction given at construction and forwards each broadcast
 * to it; the no-argument constructor leaves it null, so broadcasts are ignored.
 */
package com.quaralia.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FrmBroadcastReceiver extends BroadcastReceiver {

    private ReceiverAction receiver;

    public FrmBroadcastReceiver() {
    }

    public FrmBroadcastReceiver(ReceiverAction receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (receiver != null) {
            receiver.onReceive(context, intent);
        }
    }

    public interface ReceiverAction {
        void onReceive(Context context, Intent intent);
    }
}
