package com.quaralia.ec.delegators

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.request.RequestListener
import com.google.gson.JsonObject

/**
 * 加载图片的第三方库代理类。
 */
interface IECImageEngineDelegator {
    /**
     * 是否支持加载GIF动画。
     */
    fun supportAnimatedGif(): Boolean

    /**
     * 加载图片。
     */
    fun loadImage(
        context: Context?,
        source: Any?,
        imageView: ImageView?,
        placeholder: Drawable?,
        extraConfigs: JsonObject?,
        listener: RequestListener<Drawable>
    )

    /**
     * 加载图片。
     */
    fun loadImage(
        context: Context?,
        path: String?,
        imageView: ImageView?,
        placeholder: Drawable?,
        extraConfigs: JsonObject?
    )

    /**
     * 加载图片。
     */
    fun loadImage(
        context: Context?,
        resId: Int?,
        imageView: ImageView?,
        placeholder: Drawable?,
        extraConfigs: JsonObject?
    )

    /**
     * 加载图片。
     */
    fun loadImage(
        context: Context?,
        bitmap: Bitmap?,
        imageView: ImageView?,
        placeholder: Drawable?,
        extraConfigs: JsonObject?
    )

    /**
     * 加载图片。
     */
    fun loadImage(
        context: Context?,
        drawable: Drawable?,
        imageView: ImageView?,
        placeholder: Drawable?,
        extraConfigs: JsonObject?
    )

    /**
     * 加载图片。
     */
    fun loadImage(
        context: Context?,
        uri: Uri?,
        imageView: ImageView?,
        placeholder: Drawable?,
        extraConfigs: JsonObject?
    )

    /**
     * 将path转换为Drawable。
     */
    fun convertDrawable(
        context: Context,
        path: String?
    ): Drawable?

    /**
     * 将path转换为Bitmap。
     */
    fun convertBitmap(
        context: Context,
        path: String?
    ): Bitmap?
}
