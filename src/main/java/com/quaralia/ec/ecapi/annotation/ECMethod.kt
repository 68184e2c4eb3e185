package com.quaralia.ec.ecapi.annotation

/**
 * 被[ECMethod]注解的方法表示可以在ECApi生成器中被调用的方法。
 *
 * @param checkList 需要检查参数名是否存在。
 * @param whiteList 参数url白名单。
 * @param blackList 参数url黑名单。
 * @param intValues 仅允许传int类型值。
 * @param boolValues 仅允许传boolean类型值。
 * @param stringValues 仅允许传String类型值。
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class ECMethod(
    val checkList: Array<String> = [],
    val whiteList: Array<String> = [],
    val blackList: Array<String> = [],
    val intValues: Array<String> = [],
    val boolValues: Array<String> = [],
    val stringValues: Array<String> = []
)
