/*
 * Integer codes for where the launch flow sends the user next: the jump targets are non-negative,
 * and the error outcomes below take negative values.
 */
package com.quaralia.workplatform.features.init

object WplInitLaunchInfo {

    /** 跳登录页 */
    const val INIT_LAUNCH_TYPE_LOGIN = 0

    /** 跳H5界面 */
    const val INIT_LAUNCH_TYPE_H5 = 2

    /** 跳首页 */
    const val INIT_LAUNCH_TYPE_MAIN = 10

    /** 跳指纹登录认证 */
    const val INIT_LAUNCH_TYPE_FINGER = 11

    /** 跳网络拉取的手势(图案)设置界面 */
    const val INIT_LAUNCH_TYPE_GESTURE_NET = 12

    /** 跳本地保存的手势(图案)登录认证 */
    const val INIT_LAUNCH_TYPE_GESTURE_LOCAL = 13

    //=================================================

    const val INIT_LAUNCH_TYPE_ERROR_INTERFACE = -1

    const val INIT_LAUNCH_TYPE_ERROR_TAB_NULL = -2

    const val INIT_LAUNCH_TYPE_ERROR_LGOINERROR = -3
}
