package com.quaralia.core.util

import android.content.Context
import com.quaralia.core.delegators.IDeviceFunDelegator
import com.quaralia.core.util.device.DeviceUtil

/**
 * Delegators of device actions. The default device delegator dials and texts through DeviceUtil;
 * the app may set another one.
 */
object DelegatorUtil {

    var deviceFun: IDeviceFunDelegator = object : IDeviceFunDelegator {
        override fun callPhone(context: Context?, phoneNumber: String?) {
            if (context != null && !phoneNumber.isNullOrEmpty()) {
                DeviceUtil.callPhone(context, phoneNumber)
            }
        }

        override fun sendSMS(context: Context?, phoneNumber: String?, content: String?) {
            if (context != null && phoneNumber != null) {
                DeviceUtil.sendMsg(context, phoneNumber, content ?: "")
            }
        }
    }
}
