/*
 * Forwards Timber logs tagged EC or starting with EC_ into a shared LiveData for observers.
 */
package com.quaralia.ec.core.log

import android.os.Looper

import androidx.lifecycle.MutableLiveData

import timber.log.Timber

/**
 * Background posts coalesce, so observers may see only the latest of several quick entries.
 */
internal val ecGlobalTraceLogLiveData = MutableLiveData<ECLogBean>()

/**
 * 核心路由框架日志回调监听，只监听 tag 为EC或者以EC_开头的标签
 */
internal class ECTraceLogTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        //通过标签开头过滤一下，只处理核心路由框架自己的日志
        if (tag == "EC" || tag?.startsWith("EC_") == true) {
            callbackLog(ECLogBean(priority, tag, message))
        }
    }

    private fun callbackLog(logBean: ECLogBean) {
        // setValue is allowed only on the main thread, so other threads use postValue.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            ecGlobalTraceLogLiveData.value = logBean
        } else {
            ecGlobalTraceLogLiveData.postValue(logBean)
        }
    }
}
