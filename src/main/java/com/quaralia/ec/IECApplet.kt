/*
 * Contract for an applet page: exposes its page URL, asset path and app id, and receives host
 * callbacks.
 */
package com.quaralia.ec

import java.util.HashMap

/**
 * 小程序交互接口
 */
interface IECApplet {
    var pageUrl: String?
    var assetPath: String?
    fun provideAppId(): String
    fun onActivityFinish()
    /**
     * 主动发起插件网络地址改变
     */
    fun onNetworkChanged(rlt: HashMap<String, Int>)

    fun forceLaunch(appid: String, pageUrl: String)


}
