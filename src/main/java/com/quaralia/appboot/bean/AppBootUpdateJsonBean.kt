/*
 * Holds the parsed update JSON: plugin package URL and version, each nullable.
 */
package com.quaralia.appboot.bean

class AppBootUpdateJsonBean(
    //安装包下载链接
    var pluginApkDownloadUrl: String? = null,
    //安装包版本
    var pluginApkVersion: String? = null
)
