/*
 * Page states; MultiStateView shows the view registered for the current one.
 */
package com.quaralia.base.mvvm.viewstate

/**
 * 页面视图状态，由MultiStateView切换显示
 */
enum class ViewState {
    LOADING, CONTENT, EMPTY, NETWORK_ERROR, UNKNOWN_ERROR
}
