package com.quaralia.core.delegators

import android.content.Context

/**
 * Device actions behind an interface; context, number and content are all nullable, so
 * implementations must accept null.
 */
interface IDeviceFunDelegator {

    /**
     * 拨打电话
     *
     * @param context
     * @param phoneNumber
     */
    fun callPhone(context: Context?, phoneNumber: String?)

    /**
     * 发短信
     *
     * @param context
     * @param phoneNumber
     * @param content
     */
    fun sendSMS(context: Context?, phoneNumber: String?, content: String?)
}
