/*
 * Runs an Alipay SDK payment on a worker thread and reports the outcome through an AlipayNotify
 * callback; it also declares the WxPayNotify and WxInfoBean types. alipayPay stores the callback
 * in shared companion state and calls PayTask.payV2 on a new thread. It then posts the result map
 * to mHandler, which parses it with AlipayPayResult and picks success, loadinging or failure by
 * resultStatus. The callback slot is a single static field, so a later alipayPay call replaces the
 * callback of an earlier one still in progress.
 */
package com.quaralia.workarea.utils

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.alipay.sdk.app.PayTask

/**
 * 第三方支付工具类
 */
class PayUtils {

    /**
     * mHandler is built without an explicit Looper. It takes the Looper of whichever thread first
     * touches this companion, and pay results are delivered on that thread.
     */
    companion object {
        //支付宝回调
        private var alipayNotify: AlipayNotify? = null

        //支付宝回调结果标志
        private const val SDK_PAY_FLAG = 1

        /**
         * 支付宝支付认证对象类
         */
        private class AlipayPayResult(rawResult: Map<String, String>?) {
            /**
             * Each field stays null unless the raw map has the matching key. A null map leaves all
             * three null, and other keys are ignored.
             */
            var resultStatus: String? = null
                private set
            var result: String? = null
                private set
            var memo: String? = null
                private set


            init {
                if (rawResult != null) {
                    for (key in rawResult.keys) {
                        when {
                            TextUtils.equals(key, "resultStatus") -> resultStatus = rawResult[key]
                            TextUtils.equals(key, "result") -> result = rawResult[key]
                            TextUtils.equals(key, "memo") -> memo = rawResult[key]
                        }
                    }
                }
            }

            override fun toString(): String {
                return "resultStatus={$resultStatus};memo={$memo};result={$result}"
            }
        }

        /**
         * 异步handle  来回调支付宝支付结果
         */
        private val mHandler = Handler(Handler.Callback { msg ->
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = AlipayPayResult(msg.obj as Map<String, String>)
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    val resultInfo = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    when {
                        // Status 9000 calls success(), 8000 calls loadinging(), and any other or
                        // missing status calls failure(). alipayNotify must already be set by
                        // alipayPay, or the !! throws.
                        TextUtils.equals(resultInfo, "9000")->{
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            alipayNotify!!.success()
                        }
                        TextUtils.equals(resultInfo, "8000")->{
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            alipayNotify!!.loadinging()
                        }
                        else -> {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            alipayNotify!!.failure()
                        }
                    }
                }

            }
            // Returning false lets Handler.handleMessage run as well after this callback.
            false
        })

        /**
         * 阿里支付 使用的时候调用此方法 然后通过AlipayNotify类回调支付结果
         */
        fun alipayPay(aty: Activity, orderInfo: String, notify: AlipayNotify) {
            alipayNotify = notify //支付结果回调
            // payV2 returns its result map synchronously, so it runs on a new thread and only the
            // map is passed back, in a Message tagged SDK_PAY_FLAG.
            val payRunnable = Runnable {
                val alipay = PayTask(aty)
                val result = alipay.payV2(orderInfo, true)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            val thread = Thread(payRunnable)
            thread.start()
        }
    }

    /**
     * 支付宝回调
     */
    interface AlipayNotify {
        fun loadinging()
        fun success()
        fun failure()
    }


    /**
     * 微信支付回调
     */
    interface WxPayNotify {
        fun success()
        fun failure()
    }

    /**
     * 微信支付参数存储类
     */
    data class WxInfoBean(
        var timestamp: String? = null,
        var sign: String? = null,
        var partnerid: String? = null,
        var noncestr: String? = null,
        var prepayid: String? = null,
        var packageValue: String? = null,
        var appid: String? = null
    )
}
