package com.quaralia.epointscreenshot.impl

/**
 * 截屏回调
 */
interface OnScreenShotListener {
    /**
     * @param imagePath 新截屏图片的路径
     */
    fun onResult(imagePath: String)
}
