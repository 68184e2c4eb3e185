package com.quaralia.ec.ecapi.annotation

/**
 * 被[EC]注解的类表示EC api实现类, 该注解仅用在ECApi生成器中。
 *
 * @param apiName ECApi 名称。
 * @param isSupportedCallInEJSCardWebView 为true表示该ECApi能够在EJS卡片中调用。
 * @param level 用于开放鉴权, 代表调该ECApi的权限等级。
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class EC(
    val apiName: String,
    val isSupportedCallInEJSCardWebView: Boolean = true,
    val level: Int = 0
)
