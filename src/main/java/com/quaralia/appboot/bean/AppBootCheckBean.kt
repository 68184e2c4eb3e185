/*
 * Holds parsed version-check data: a platform type and, for Android, a download link and version
 * list.
 */
package com.quaralia.appboot.bean

class AppBootCheckBean(
    //代表版本类型 Android/iOS
    var type: String? = null,

    var android: AndroidBean? = null
) {
    data class AndroidBean(
        //下载链接
        var link: String? = null,
        //最新的版本
        var version: List<String>? = null
    )
}
