/*
 * Holds the parsed contents of ecConfig.json as mutable data classes whose fields are all
 * nullable. The top-level bean carries module identity, version limits, update and memory
 * settings, and nests a WindowBean, an optional TabBean and a list of PagesBean. Each PagesBean
 * pairs a path with its own WindowBean, so window settings appear both at the top level and per
 * page.
 */
package com.quaralia.ec.core.launcher.domain

/**
 * ecConfig.json解析配置
 * @param updateType app的整包更新方式
 */
data class ECConfigBean(
        var moduleName: String?, //模块名称（类似ui层appId）
        var appId: String?, //模块id（类似ui层clientId）
        var indexURL: String?, //首页或overview的地址
        var minEJSVersion: String?,
        var version: String?, //最新版本号
        var versionName: String?, //版本名称
        var cardList: List<String>?,
        var keepInMemory: String?,
        var keepInterval: Int?,
        var miniH5Type: String?,
        var updateType: String?,
        var window: WindowBean?,
        var minAppVersion: String?,
        var tab: TabBean?,
        var pages: List<PagesBean>?
) {

    /**
     * Every field defaults to null, so a WindowBean can be built with no arguments or with only
     * named values.
     */
    data class WindowBean(
            var navigationBarBackgroundColor: String? = null,
            /** 导航栏标题颜色，仅支持 black/white */
            var navigationBarTextStyle: String? = null,
            var navigationBarTitleText: String? = null,
            var navigationStyle: String? = null,
            var navigationBarToolBarStyle: String? = null,
            var navigationBarBackStyle: String? = null,//返回键的样式  black white 为空时根据navigationBarTextStyle的值而定
            var navigationBarLayoutFromStatusBar: String? = null,//顶部栏布局是否从status bar开始, 适用于navigationStyle为custom的情况
            var statusBarBackgroundColor: String? = null,//状态栏颜色
            var navigationBarGPSStyle: String? = null,//左下角 GPS icon 的样式 black定位成功白色，定位失败黑色，为空为原彩色
    )

    /**
     * None of these fields has a default, so each must be passed, possibly as null, when
     * constructing.
     */
    data class TabBean(
            var title: String?,
            var key: String?,
            var js: String?,
            var index: String?
    )

    /**
     * Both values are required constructor arguments with no defaults, and either may be null.
     */
    data class PagesBean(
            var path: String?,
            var window: WindowBean?
    )
}
