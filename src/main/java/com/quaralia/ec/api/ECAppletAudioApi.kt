/*
 * Exposes audio recording and playback commands that forward to the delegate held in
 * ECThirdLibDelegatorRegister.audioDelegator, and report problems through the callback's
 * invokeFail. Starting a recording or playback first finds an Activity from the lifecycle owner
 * and requests runtime permissions chosen by SDK level. The work then continues in the subscriber,
 * whose subscription AutoDispose ties to the owner's lifecycle. startRecord calls stopPlay, and
 * startPlay calls stopRecord, both with a null callback, before delegating. If no delegate is
 * bound, or no Activity can be found, the callback gets a localized error string.
 */
package com.quaralia.ec.api

import android.Manifest
import android.app.Activity
import android.os.Build

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.weex.ECWeexCardView
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

open class ECAppletAudioApi : IECApi {
    open fun startRecord(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // An Activity is used directly, a Fragment through its host activity (null when it has
        // none), and a card view only when its context is an Activity. Any null result falls to
        // the elvis branch at the end, which reports that the owner is not bound to a Fragment or
        // Activity.
        when (lifecycleOwner) {
            is Activity -> RxPermissions(lifecycleOwner)
            is Fragment -> lifecycleOwner.activity?.let { RxPermissions(it) }
            is ECWeexCardView -> if (lifecycleOwner.context is Activity) RxPermissions(lifecycleOwner.context as Activity) else null
            else -> null
        }?.let { rxPermissions ->
            rxPermissions
                .let {
                    // On Android 13 (API 33) and later, storage access is requested per media
                    // type, so READ_MEDIA_AUDIO replaces WRITE_EXTERNAL_STORAGE there.
                    if (Build.VERSION.SDK_INT >= 33.toInt()) {
                        it.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO)
                    } else {
                        //麦克风权限和读写权限
                        it.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(Consumer { granted ->
                    try {
                        // The null callback means nothing from stopping playback reaches the
                        // caller, including a missing delegate; only the startRecord outcome is
                        // reported.
                        stopPlay(lifecycleOwner, null, null)
                        // When audioDelegator is null, the safe call yields null and the elvis
                        // reports the bind-delegator error instead.
                        ECThirdLibDelegatorRegister.audioDelegator?.startRecord(lifecycleOwner, params, callback)
                            ?: callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_bind_delegator))
                    } catch (e: Exception) {
                        // Exceptions from stopPlay or the delegate are caught here and reported as
                        // their toString text, so they never reach the error consumer.
                        e.printStackTrace()
                        callback?.invokeFail(e.toString())
                    }
                }, Consumer { t ->
                    callback?.invokeFail(t.toString())
                })
        } ?: callback?.invokeFail(
            EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
        )
    }

    open fun stopRecord(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // No permission request is made here; the delegate is called directly, and any exception
        // becomes a failure message without being logged.
        try {
            ECThirdLibDelegatorRegister.audioDelegator?.stopRecord(lifecycleOwner, params, callback)
                ?: callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_bind_delegator))
        } catch (e: Exception) {
            callback?.invokeFail(e.toString())
        }
    }

    open fun cancelRecord(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // This follows the same delegate-or-fail path as stopRecord, routed to the delegate's
        // cancelRecord.
        try {
            ECThirdLibDelegatorRegister.audioDelegator?.cancelRecord(lifecycleOwner, params, callback)
                ?: callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_bind_delegator))
        } catch (e: Exception) {
            callback?.invokeFail(e.toString())
        }
    }

    open fun startPlay(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        when (lifecycleOwner) {
            is Activity -> RxPermissions(lifecycleOwner)
            is Fragment -> lifecycleOwner.activity?.let { RxPermissions(it) }
            is ECWeexCardView -> if (lifecycleOwner.context is Activity) RxPermissions(lifecycleOwner.context as Activity) else null
            else -> null
        }?.let { rxPermissions ->
            rxPermissions
                .let {
                    // Playback needs only read access: READ_MEDIA_AUDIO on API 33 and later,
                    // READ_EXTERNAL_STORAGE below that.
                    if (Build.VERSION.SDK_INT >= 33.toInt()) {
                        it.request(Manifest.permission.READ_MEDIA_AUDIO)
                    } else {
                        //读权限
                        it.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(Consumer { granted ->
                    stopRecord(lifecycleOwner, null, null)
                    // stopRecord runs before this check. It gets a null callback, so a missing
                    // delegate is reported only once, here.
                    if (ECThirdLibDelegatorRegister.audioDelegator == null) {
                        callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_bind_delegator))
                        return@Consumer
                    }
                    ECThirdLibDelegatorRegister.audioDelegator?.startPlay(lifecycleOwner, params, callback)
                }, Consumer { t ->
                    t.printStackTrace()
                    // Errors from the permission stream reach the caller as the throwable's
                    // toString text.
                    callback?.invokeFail(t.toString())
                })
        } ?: callback?.invokeFail(
            EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
        )
    }

    open fun stopPlay(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // This runs with null params and callback when called from startRecord, so only direct
        // callers learn about a missing delegate or a thrown exception.
        ECThirdLibDelegatorRegister.audioDelegator?.let {
            try {
                it.stopPlay(lifecycleOwner, params, callback)
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.invokeFail(e.toString())
            }
        } ?: callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_bind_delegator))
    }
}
