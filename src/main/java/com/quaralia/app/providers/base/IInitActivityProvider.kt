/*
 * Declares the hook contract for the startup page. Each lifecycle callback, the permission result,
 * incoming messages, and the login and main-page exits get a pair: a custom handler that receives
 * the InitActivity or an IPageControl, and a Boolean intercept query. The caller reads the
 * intercept value to decide whether its own default step still runs, so each pair is read
 * together. The interface extends IProvider and is visible only inside its module.
 */
package com.quaralia.app.providers.base

import android.os.Bundle

import com.quaralia.app.view.InitActivity
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.platform.service.providers.base.IProvider
import com.quaralia.ui.baseactivity.control.IPageControl

/**
 * When adding a hook, add both halves of the pair. customOnCreate takes a non-null Bundle, so a
 * caller holding a null savedInstanceState cannot pass it to this method.
 */
internal interface IInitActivityProvider : IProvider {

    /**
     * 启动页面onCreate
     */
    fun customOnCreate(activity: InitActivity, savedInstanceState: Bundle)

    /**
     * 是否拦截onCreate，外部会根据该参数决定是否执行后续的默认逻辑
     */
    fun interceptOnCreate(): Boolean

    /**
     * 启动页面onDestroy
     */
    fun customOnDestroy(activity: InitActivity)

    /**
     * 是否拦截onDestroy，外部会根据该参数决定是否执行后续的默认逻辑
     */
    fun interceptOnDestroy(): Boolean

    /**
     * 启动页面onResume
     */
    fun customOnResume(activity: InitActivity)

    /**
     * 是否拦截onResume，外部会根据该参数决定是否执行后续的默认逻辑
     */
    fun interceptOnResume(): Boolean

    /**
     * 启动页面onStart
     */
    fun customOnStart(activity: InitActivity)

    /**
     * 是否拦截onStart，外部会根据该参数决定是否执行后续的默认逻辑
     */
    fun interceptOnStart(): Boolean

    /**
     * 启动页面onPause
     */
    fun customOnPause(activity: InitActivity)

    /**
     * 是否拦截onPause，外部会根据该参数决定是否执行后续的默认逻辑
     */
    fun interceptOnPause(): Boolean

    /**
     * 启动页面onStop
     */
    fun customOnStop(activity: InitActivity)

    /**
     * 是否拦截onStop，外部会根据该参数决定是否执行后续的默认逻辑
     */
    fun interceptOnStop(): Boolean

    /**
     * 启动页面onRequestPermissionsResult
     */
    fun customOnRequestPermissionsResult(
        activity: InitActivity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )

    /**
     * 是否拦截onRequestPermissionsResult，外部会根据该参数决定是否执行后续的默认逻辑
     */
    fun interceptOnRequestPermissionsResult(): Boolean

    /**
     * 启动页面onReceiveMessage
     */
    fun customOnReceiveMsg(activity: InitActivity, event: MessageEvent)

    /**
     * 是否拦截onReceiveMessage，外部会根据该参数决定是否执行后续的默认逻辑
     */
    fun interceptOnReceiveMsg(): Boolean

    /**
     * 启动页面进入登录
     */
    fun customGoLogin(control: IPageControl)

    /**
     * 是否拦截进入登录，外部会根据该参数决定是否执行后续的默认逻辑
     */
    fun interceptGoLogin(): Boolean

    /**
     * 启动页面进入主页
     */
    fun customGoMain(control: IPageControl)

    /**
     * 是否拦截进入主页，外部会根据该参数决定是否执行后续的默认逻辑
     */
    fun interceptGoMain(): Boolean

}
