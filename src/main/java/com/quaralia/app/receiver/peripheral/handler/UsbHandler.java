/*
 * Turns USB broadcasts into type-2 PeripheralBean records. Attach and detach beans use the product
 * id as sign and include the device name. A counter of attaches without detaches decides whether a
 * detach is handled at all. USB_STATE broadcasts give a bean with an empty sign, active when
 * "connected" is true.
 */
package com.quaralia.app.receiver.peripheral.handler;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.quaralia.app.receiver.peripheral.PeripheralBean;

/**
 * usb插拔处理类
 *
 */
public class UsbHandler implements IPeripheralHandler {
    /**
     * Devices attached and not yet detached. A detach with no recorded attach is ignored.
     */
    private int usbDeviceConnCount = 0;

    public boolean getIsUsbDeviceConn() {
        return usbDeviceConnCount > 0;
    }

    private boolean isUsbConn = false;

    public boolean getIsUsbConn() {
        return isUsbConn;
    }

    @Override
    public PeripheralBean parsePeripheral(Context context, Intent intent) {
        PeripheralBean obj;
        String action = intent.getAction();
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            // Counted before the extra is checked, so an attach without a UsbDevice still counts.
            // It then skips the detach test and, not being USB_STATE, returns null.
            usbDeviceConnCount++;
            Parcelable o = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (o instanceof UsbDevice) {
                UsbDevice usbDevice = (UsbDevice) o;
                // The product id is the sign, so two devices with the same product id look like
                // one entry to the tracker.
                String usbId = "" + usbDevice.getProductId();
                String productName = usbDevice.getDeviceName();
                obj = new PeripheralBean(2, usbId, "USB设备：" + productName, true);
                return obj;
            }
        }
        // Example: with the count at 0, a detach is skipped and ends in null; with the count at 1,
        // it drops to 0 and an inactive bean is returned.
        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action) && usbDeviceConnCount > 0) {
            usbDeviceConnCount--;
            Parcelable o = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (o instanceof UsbDevice) {
                UsbDevice usbDevice = (UsbDevice) o;
                String usbId = "" + usbDevice.getProductId();
                String productName = usbDevice.getDeviceName();
                obj = new PeripheralBean(2, usbId, "USB设备：" + productName, false);
                return obj;
            }
        }

        if ("android.hardware.usb.action.USB_STATE".equals(action)) {
            // A missing "connected" extra reads as false, giving an inactive bean.
            boolean state = intent.getBooleanExtra("connected", false);
            if (state) {
                isUsbConn = true;
            } else if (isUsbConn) {
                isUsbConn = false;
            }
            // Built for both connect and disconnect. An inactive one removes the matching
            // empty-sign type-2 entry.
            obj = new PeripheralBean(2, "", "USB设备", state);
        } else {
            obj = null;
        }
        return obj;
    }

}
