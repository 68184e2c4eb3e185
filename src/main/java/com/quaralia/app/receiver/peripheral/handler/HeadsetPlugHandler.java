/*
 * Turns headset plug broadcasts into type-1 PeripheralBean records with an empty sign. The
 * hasHeadset flag makes sure an unplug is reported only after a plug has been seen. Other actions
 * give null.
 */
package com.quaralia.app.receiver.peripheral.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.receiver.peripheral.PeripheralBean;
import com.quaralia.platform.log.EpointLogger;

/**
 * 耳机插拔处理
 *
 */
public class HeadsetPlugHandler implements IPeripheralHandler {
    /**
     * Set on plug and cleared on unplug. It carries across broadcasts because the tracker keeps a
     * single instance.
     */
    private boolean hasHeadset = false;

    public boolean getHasHeadSet() {
        return hasHeadset;
    }

    @Override
    public PeripheralBean parsePeripheral(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_HEADSET_PLUG)) {
            // 1 means plugged and 0 unplugged; a missing extra reads as 0, and any other value
            // gives null.
            int state = intent.getIntExtra("state", 0);
            PeripheralBean obj = null;
            // An unplug received before any plug returns null, so nothing is removed from the
            // tracker.
            if (state == 0 && hasHeadset) {
                hasHeadset = false;
                EpointLogger.e(() -> {
                    return "拔出耳机";
                });
                obj = new PeripheralBean(1, "", "耳机/麦克风", false);
            }
            if (state == 1) {
                hasHeadset = true;
                obj = new PeripheralBean(1, "", "耳机/麦克风", true);
                // The microphone extra only changes what is logged, not the bean.
                int microPhone = intent.getIntExtra("microphone", 0);
                if (microPhone == 0) {
                    EpointLogger.e(() -> {
                        return "耳机插入:没有麦克风";
                    });
                } else if (microPhone == 1) {
                    EpointLogger.e(() -> {
                        return "耳机插入:有麦克风";
                    });
                }
            }
            return obj;
        }
        return null;
    }

}
