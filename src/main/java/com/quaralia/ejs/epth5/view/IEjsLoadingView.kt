package com.quaralia.ejs.epth5.view

import androidx.annotation.NonNull

/**
 * des 提供外部的loadingView
 */
interface IEjsLoadingView {
    /**
     * 显示loading状态
     *
     * @param title
     * @param iconUrl
     */
    fun showLoadingInfo(@NonNull title: String, iconUrl: String)

    /**
     * 显示图片icon
     *
     * @param url
     */
    fun showLoadingIcon(@NonNull url: String)

    /**
     * 显示进度
     *
     * @param showProgress
     */
    fun showProgress(@NonNull showProgress: Boolean)

    /**
     * des   显示或者隐藏
     * @param visibility
     */
    fun setVisibility(@NonNull visibility: Int)


    /**
     * 更新进度
     * @param progress
     */
    fun updateProgress(@NonNull progress: Int)
}
