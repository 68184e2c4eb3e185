package com.quaralia.workplatform.features.init

/**
 * 启屏页配置信息实体类
 *
 * @property phone 手机端图片地址
 * @property pad_vertical 平板竖屏图片地址
 * @property pad_horizontal 平板横屏图片地址
 * @property during 启屏时间(毫秒)
 * @property url 广告图地址
 * @property isfull 广告图是否全屏
 * @property enddate 广告结束日期
 * @property startdate 广告开始日期
 */
data class WplInitLaunchBean(
    val phone: String? = "",
    val pad_vertical: String? = "",
    val pad_horizontal: String? = "",
    val during: String? = "0",
    val url: String? = null,
    val isfull: Int? = 1,
    val enddate: Long? = 0,
    val startdate: Long? = 0,
)
