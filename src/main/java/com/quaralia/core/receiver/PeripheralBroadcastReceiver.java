/*
 * A single static receiver is registered for Bluetooth, headset and USB broadcasts and passes
 * every broadcast to all listeners in RECEIVER_ACTIONS. registerFragmentActivity ties registration
 * to an activity's lifecycle, registering on ON_CREATE and unregistering on ON_DESTROY. Listeners
 * are added directly to the static list, and unregister leaves them there, so whoever adds one
 * must remove it.
 */
package com.quaralia.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机外设连接、断开状态注册广播
 */
public class PeripheralBroadcastReceiver extends BroadcastReceiver {

    /**
     * The same instance is registered with every context, so one set of listeners serves all
     * registered activities.
     */
    public static PeripheralBroadcastReceiver INSTANCE = new PeripheralBroadcastReceiver();

    public static final String TAG_BLUETOOTH = "android.bluetooth.adapter.action.STATE_CHANGED"; // 用BluetoothAdapter.EXTRA_STATE判断
    public static final String TAG_BLUETOOTH_CONN = "android.bluetooth.device.action.ACL_CONNECTED"; // 打开蓝牙工具，直接搜索到通知连接状态
    public static final String TAG_BLUETOOTH_DISCONN = "android.bluetooth.device.action.ACL_DISCONNECTED"; // 打开蓝牙工具，直接搜索到通知断开状态

    public static final String TAG_HEADSET = Intent.ACTION_HEADSET_PLUG;

    public static final String TAG_USB = "android.hardware.usb.action.USB_STATE"; // 用UsbManager.USB_CONNECTED判断
    public static final String TAG_USB_IN = "android.hardware.usb.action.USB_DEVICE_ATTACHED";
    public static final String TAG_USB_OUT = "android.hardware.usb.action.USB_DEVICE_DETACHED";

    public static final String TAG_SD_MOUNTED = Intent.ACTION_MEDIA_MOUNTED;
    public static final String TAG_SD_UNMOUNTED = Intent.ACTION_MEDIA_UNMOUNTED;

    public static final int TYPE_PERIPHERAL_BLUETOOTH = 0;
    public static final int TYPE_PERIPHERAL_HEADSET = 1;
    public static final int TYPE_PERIPHERAL_USB = 2;
    public static final int TYPE_PERIPHERAL_SDCARD = 3;

    /**
     * A plain process-wide ArrayList iterated directly in onReceive. Adding or removing a listener
     * from inside a listener during dispatch throws ConcurrentModificationException, and access
     * must stay on one thread.
     */
    public static List<FrmBroadcastReceiver.ReceiverAction> RECEIVER_ACTIONS = new ArrayList<>();

    public static void registerFragmentActivity(FragmentActivity activity) {
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public void onCreate() {
                register(activity);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                unregister(activity);
            }
        });
    }


    /**
     * Registers the same receiver three times with separate filters, one each for Bluetooth,
     * headset and USB.
     */
    public static void register(Context context) {
        // 蓝牙
        IntentFilter filter = new IntentFilter();
        filter.addAction(TAG_BLUETOOTH);
        filter.addAction(TAG_BLUETOOTH_CONN);
        filter.addAction(TAG_BLUETOOTH_DISCONN);
        context.registerReceiver(INSTANCE, filter);
        // 耳机
        filter = new IntentFilter();
        filter.addAction(TAG_HEADSET);
        context.registerReceiver(INSTANCE, filter);
        // USB
        filter = new IntentFilter();
        filter.addAction(TAG_USB_IN);
        filter.addAction(TAG_USB_OUT);
        filter.addAction(TAG_USB);
        context.registerReceiver(INSTANCE, filter);
    }

    public static void unregister(Context context) {
        // Android throws IllegalArgumentException when the receiver was not registered with this
        // context, so calls must pair with register on the same context.
        context.unregisterReceiver(INSTANCE);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Every listener gets every broadcast whatever its action, so each one must check
        // intent.getAction() against the TAG_ constants itself.
        for (FrmBroadcastReceiver.ReceiverAction action : RECEIVER_ACTIONS) {
            action.onReceive(context, intent);
        }
    }


}
