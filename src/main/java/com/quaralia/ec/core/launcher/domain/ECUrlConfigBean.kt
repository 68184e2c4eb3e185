package com.quaralia.ec.core.launcher.domain

/**
 * 链接地址的参数配置类
 */
class ECUrlConfigBean constructor(
    var orientation: String? = null,
    var pageStyle: String? = null,
    var navBgColor: String? = null,
    var title: String? = null,
    var notImmersive: String? = null,
    var webBgColor: String? = null,
    var enableToolbarDivider: String? = null
)
