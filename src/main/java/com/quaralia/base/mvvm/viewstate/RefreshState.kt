/*
 * Stages of a pull-to-refresh: in progress, succeeded or failed.
 */
package com.quaralia.base.mvvm.viewstate

/**
 * 下拉刷新状态
 */
enum class RefreshState {
    REFRESHING, SUCCESS, FAILED
}
