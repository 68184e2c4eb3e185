/*
 * Turns Bluetooth adapter-state and ACL link broadcasts into type-0 PeripheralBean records for the
 * peripheral tracker. When the adapter is turning off or off, it returns an inactive bean with
 * empty sign and name, which the tracker treats as a signal to drop every Bluetooth entry. Turning
 * on and on are only logged and give null. ACL connect and disconnect give a bean keyed by the
 * device's hardware address, active only for connect. Its display name combines the label from
 * getBluetoothTypeString with the device's reported name.
 */
package com.quaralia.app.receiver.peripheral.handler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.receiver.peripheral.PeripheralBean;
import com.quaralia.platform.log.EpointLogger;

/**
 * 蓝牙插拔处理
 *
 */
public class BluetoothHandler implements IPeripheralHandler {

    @Override
    public PeripheralBean parsePeripheral(Context context, Intent intent) {
        String action = intent.getAction();
        // A null action, like any unhandled one, ends in the final null return, so the tracker
        // goes on to the next handler.
        if (action != null) {
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default 0 matches none of the four handled states, so a missing extra
                    // also ends in null.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        // Turning on and on only log and break to the null return. Devices are
                        // added only when an ACL connect arrives, not when the adapter comes up.
                        case BluetoothAdapter.STATE_TURNING_ON:
                            EpointLogger.e(() -> {
                                return "蓝牙正在打开";
                            });
                            break;
                        case BluetoothAdapter.STATE_ON:
                            EpointLogger.e(() -> {
                                return "蓝牙已经打开";
                            });
                            break;
                        // Both off states return the same marker bean. When it arrives the second
                        // time, the tracker already holds no type-0 entries, so that pass removes
                        // nothing.
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            EpointLogger.e(() -> {
                                return "蓝牙正在关闭";
                            });
                            return new PeripheralBean(0, "", "", false);
                        case BluetoothAdapter.STATE_OFF:
                            EpointLogger.e(() -> {
                                return "蓝牙已经关闭";
                            });
                            return new PeripheralBean(0, "", "", false);
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // The same extra is read for both ACL actions. The device's address and name
                    // come from it.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String deviceType = getBluetoothTypeString(device);
                    // The two actions share this branch. Only ACL_CONNECTED yields an active bean,
                    // so the tracker adds on connect and removes on disconnect.
                    boolean isActionConnect =  TextUtils.equals(action,BluetoothDevice.ACTION_ACL_CONNECTED);
                    EpointLogger.e(() -> {
                        return "蓝牙设备已连接" + deviceType;
                    });
                    // Using the address as sign lets connect and disconnect of one device produce
                    // beans the tracker can match. The name reads as the prefix, then the type
                    // label, then the device name in parentheses.
                    return new PeripheralBean(0, device.getAddress(), "蓝牙设备：" + deviceType + "(" + device.getName() + ")", isActionConnect);
            }
        }
        return null;
    }


    /**
     * Maps BluetoothClass.getDeviceClass() to a display label. Each case returns directly. A null
     * device, a null class or a value matching no case falls through to the default label.
     */
    public static String getBluetoothTypeString(BluetoothDevice device) {
        // Default label for unknown devices, returned whenever no case below applies.
        String name = "未知蓝牙设备";
        if (device != null) {
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            if (bluetoothClass != null) {
                // getDeviceClass combines the major and minor class bits, so each case must be a
                // full Device constant; a bare major class would never match.
                switch (bluetoothClass.getDeviceClass()) {
                    case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
                        return "未知的电脑设备";
                    case BluetoothClass.Device.COMPUTER_DESKTOP:
                        return "电脑桌面";
                    case BluetoothClass.Device.COMPUTER_SERVER:
                        return "电脑服务";
                    case BluetoothClass.Device.COMPUTER_LAPTOP:
                        return "便携式电脑";
                    case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
                        return "手提电脑或Pad";
                    case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
                        return "微型电脑";
                    case BluetoothClass.Device.COMPUTER_WEARABLE:
                        return "可穿戴的电脑";
                    // Phone device classes start here, each with its own label.
                    case BluetoothClass.Device.PHONE_UNCATEGORIZED:
                        return "未知手机";
                    case BluetoothClass.Device.PHONE_CELLULAR:
                        return "手机";
                    case BluetoothClass.Device.PHONE_CORDLESS:
                        return "无线设备";
                    case BluetoothClass.Device.PHONE_SMART:
                        return "智能手机";
                    case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
                        return "手机调节器";
                    case BluetoothClass.Device.PHONE_ISDN:
                        return "手机服务数据网";
                    // Audio/video classes follow. Several share a label with a neighbour, noted
                    // below.
                    case BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED:
                        return "未知的";
                    case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                        return "可穿戴耳机";
                    case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
                        return "蓝牙耳机";
                    case BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE:
                        return "麦克风";
                    case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
                        return "扬声器";
                    case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
                        return "头戴式受话器";
                    case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
                        return "便携式音频设备";
                    case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
                        return "车载设备";
                    case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX:
                        return "BOX";
                    case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
                        return "高保真音频设备";
                    // VCR and camcorder share one label.
                    case BluetoothClass.Device.AUDIO_VIDEO_VCR:
                    case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER:
                        return "录像机";
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA:
                        return "照相机录像机";
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR:
                        return "可穿戴设备";
                    // A toy constant placed among the audio cases; case order has no effect
                    // because every constant is distinct.
                    case BluetoothClass.Device.TOY_CONTROLLER:
                        return "玩具控制器";
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
                        return "显示器和扬声器";
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING:
                        return "conferencing";
                    // The video gaming toy and the toy game classes share one label.
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY:
                    case BluetoothClass.Device.TOY_GAME:
                        return "游戏";
                    // Wearable classes; the uncategorised wearable gets its own unknown-wearable
                    // label.
                    case BluetoothClass.Device.WEARABLE_UNCATEGORIZED:
                        return "未知的可穿戴设备";
                    case BluetoothClass.Device.WEARABLE_WRIST_WATCH:
                        return "手腕监听设备";
                    case BluetoothClass.Device.WEARABLE_PAGER:
                        return "客串点寻呼机";
                    case BluetoothClass.Device.WEARABLE_JACKET:
                        return "可穿戴上衣";
                    case BluetoothClass.Device.WEARABLE_HELMET:
                        return "可穿戴头盔";
                    case BluetoothClass.Device.WEARABLE_GLASSES:
                        return "可穿戴眼睛";
                    // Remaining toy classes, each mapped to its own label.
                    case BluetoothClass.Device.TOY_UNCATEGORIZED:
                        return "玩具未知设备";
                    case BluetoothClass.Device.TOY_ROBOT:
                        return "玩具遥控器";
                    case BluetoothClass.Device.TOY_VEHICLE:
                        return "vehicle";
                    case BluetoothClass.Device.TOY_DOLL_ACTION_FIGURE:
                        return "玩具doll_action_figure";
                    // Health classes. Every label here starts with the same health-state wording,
                    // followed by the measured quantity.
                    case BluetoothClass.Device.HEALTH_UNCATEGORIZED:
                        return "未知健康状态设备";
                    case BluetoothClass.Device.HEALTH_BLOOD_PRESSURE:
                        return "健康状态-血压";
                    case BluetoothClass.Device.HEALTH_THERMOMETER:
                        return "健康状态体温计";
                    case BluetoothClass.Device.HEALTH_WEIGHING:
                        return "健康状态体重";
                    case BluetoothClass.Device.HEALTH_GLUCOSE:
                        return "健康状态葡萄糖";
                    case BluetoothClass.Device.HEALTH_PULSE_OXIMETER:
                        return "健康状态脉搏血氧计";
                    case BluetoothClass.Device.HEALTH_PULSE_RATE:
                        return "健康状态脉搏速来";
                    case BluetoothClass.Device.HEALTH_DATA_DISPLAY:
                        return "健康状态数据";
                }
            }
        }
        return name;
    }
}
