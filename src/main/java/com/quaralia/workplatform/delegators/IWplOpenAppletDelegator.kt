/*
 * Declares the entry points for opening web pages, template applets, H5 pages and applications,
 * inner applets and app-center screens, most of them hosted by a LifecycleOwner. Several are
 * overloads whose extra data arrive as a uriExtraData string, a map or a path. isCurrentTask
 * defaults to true only in the two app-center methods. Two methods return a Fragment to embed
 * instead of opening a screen, and the last three take no LifecycleOwner.
 */
package com.quaralia.workplatform.delegators

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import kotlin.Pair

/**
 * Default arguments declared here, such as isCurrentTask = true and the null path and uriExtraData
 * of openInnerApplet, apply to every call through this interface, because Kotlin does not let an
 * overriding function redeclare defaults.
 */
interface IWplOpenAppletDelegator {

    /**
     * 打开一个网页
     * @param url 需要打开的页面网址
     */
    fun openUrl(
            lifecycleOwner: LifecycleOwner,
            url: String
    )

    /**
     * 打开应用列表
     */
    fun openAppletIntention(
            lifecycleOwner: LifecycleOwner
    )

    /**
     * 打开工作台应用列表
     */
    fun openAppCenterList(
            lifecycleOwner: LifecycleOwner, uriExtraData: String, isCurrentTask: Boolean = true
    )

    /**
     * 打开工作台应用详情
     */
    fun openAppCenterDetail(
            lifecycleOwner: LifecycleOwner, uriExtraData: String, isCurrentTask: Boolean = true
    )

    /**
     * 打开一个模版应用
     */
    fun openApplet(
            lifecycleOwner: LifecycleOwner, url: String, isCurrentTask: Boolean
    )

    /**
     * 打开一个模版应用
     */
    fun openApplet(
            lifecycleOwner: LifecycleOwner, url: String
    )

    /**
     * 打开一个模版应用
     */
    fun openAppletWithAppId(
            lifecycleOwner: LifecycleOwner, appId: String, isCurrentTask: Boolean
    )

    /**
     * 打开一个模版应用
     */
    fun openAppletWithAppId(
            lifecycleOwner: LifecycleOwner, appId: String, uriExtraData: String, isCurrentTask: Boolean
    )

    /**
     * 打开一个模版应用
     */
    fun openApplet(
            lifecycleOwner: LifecycleOwner, url: String, path: String, uriExtraData: String, isCurrentTask: Boolean
    )

    /**
     * 打开一个模版应用
     */
    fun openApplet(
            lifecycleOwner: LifecycleOwner, url: String, extraMap: Map<String, Any>?
    )

    /**
     * 打开一个H5页面
     */
    fun openH5Page(
            lifecycleOwner: LifecycleOwner, pageUrl: String, map: Map<String, String>?
    )

    /**
     * 打开一个H5应用
     */
    fun openH5Application(
            lifecycleOwner: LifecycleOwner, pageUrl: String, map: Map<String, Any>?, applicationGuid: String
    )

    /**
     * 打开一个内嵌小程序
     */
    fun openInnerApplet(
            lifecycleOwner: LifecycleOwner, appId: String, path: String? = null, uriExtraData: String? = null
    )

    /**
     * 获取一个模版应用页面Fragment
     */
    fun getAppletFragment(
            pageUrl: String, tabGuid: String
    ): Fragment

    /**
     * 获取一个H5应用页面Fragment
     */
    fun getH5Fragment(
            pageUrl: String, applicationguid: String
    ): Fragment

    /**
     * 创建ECAliveGroupService
     */
    fun createECAliveGroupService()

    /**
     * Takes an AppCompatActivity rather than a LifecycleOwner, so it can only be called with an
     * activity.
     */
    fun initFloating(activity: AppCompatActivity)

    /**
     * params is an ordered list of pairs, so keys may repeat and keep their order, unlike the Map
     * arguments of openApplet and openH5Page.
     */
    fun registerTemplateParamsCallback(entranceUrl: String, params: List<Pair<String, String>>)
}
