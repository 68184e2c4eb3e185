/*
 * Holds one notice as the adapter shows it: typename fills the row title and pushinfo.title fills
 * its content line. Most fields are nullable with empty or zero defaults.
 */
package com.quaralia.workplatform.features.notice.bean

import com.google.gson.JsonArray

/**
 * @param messageguid 手动填充赋值
 * @param typename 手动填充赋值
 */
data class WplNoticeInfoBean(
    val fromusername: String? = "",
    val istop: Int? = 0,
    val isenable: Int? = 0,
    val typeid: String? = "",
    val pushinfo: PushInfoBean = PushInfoBean(),
    val sendtime: String? = "",
    var messageguid: String? = "",
    var typename: String? = "",
    val moduleguid: String? = "",
    val tips: String? = "",
    val status: String? = ""
) {
    /**
     * Push payload of a notice; each instance defaults params to its own empty JsonArray.
     */
    data class PushInfoBean(
        var url: String? = "",
        var urltype: String? = "",
        val iosenter: String? = "",
        val icon: String? = "",
        var title: String? = "",
        val params: JsonArray? = JsonArray(),
        var content: String? = "",
        var androidenter: String? = ""
    )
}
