/*
 * Loads images from several source kinds into an ImageView through Glide, and turns a path into a
 * Drawable or Bitmap. Each loadImage overload returns without doing anything when context or
 * imageView is null, except the listener overload, which reports the failure through its listener.
 * Only the Uri overload applies the placeholder and extraConfigs, through initOptions; the other
 * overloads ignore both. convertDrawable and convertBitmap block the calling thread on
 * submit().get() until Glide finishes or throws.
 */
package com.quaralia.ec.business.delegators

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.quaralia.ec.delegators.IECImageEngineDelegator
import com.google.gson.JsonObject

open class ECDefaultImageEngineDelegator : IECImageEngineDelegator {

    override fun supportAnimatedGif(): Boolean {
        return true
    }

    override fun loadImage(context: Context?, source: Any?, imageView: ImageView?, placeholder: Drawable?, extraConfigs: JsonObject?, listener: RequestListener<Drawable>) {
        if (context == null || imageView == null || source == null) {
            // Missing context, view or source is reported to the listener at once instead of
            // starting a request; the model and target arguments are null and isFirstResource is
            // false.
            listener.onLoadFailed(GlideException("缺少指定参数"), null, null, false)
        } else {
            // The listener overload takes no options, so its placeholder and extraConfigs have no
            // effect.
            Glide.with(context).load(source).listener(listener).into(imageView)
        }
    }

    override fun loadImage(context: Context?, uri: Uri?, imageView: ImageView?, placeholder: Drawable?, extraConfigs: JsonObject?) {
        if (context != null && imageView != null) {
            // This is the only overload that uses the placeholder and extraConfigs.
            val options = initOptions(placeholder, extraConfigs)
            val requestBuilder = Glide.with(context).load(uri).apply(options)
            requestBuilder.into(imageView)
        }
    }

    override fun loadImage(context: Context?, path: String?, imageView: ImageView?, placeholder: Drawable?, extraConfigs: JsonObject?) {
        if (context != null && imageView != null) {
            Glide.with(context).load(path).into(imageView)
        }
    }

    override fun loadImage(context: Context?, resId: Int?, imageView: ImageView?, placeholder: Drawable?, extraConfigs: JsonObject?) {
        if (context != null && imageView != null) {
            Glide.with(context).load(resId).into(imageView)
        }
    }

    override fun loadImage(context: Context?, bitmap: Bitmap?, imageView: ImageView?, placeholder: Drawable?, extraConfigs: JsonObject?) {
        if (context != null && imageView != null) {
            Glide.with(context).load(bitmap).into(imageView)
        }
    }

    override fun loadImage(context: Context?, drawable: Drawable?, imageView: ImageView?, placeholder: Drawable?, extraConfigs: JsonObject?) {
        if (context != null && imageView != null) {
            Glide.with(context).load(drawable).into(imageView)
        }
    }

    override fun convertDrawable(context: Context, path: String?): Drawable {
        return Glide.with(context).load(path).submit().get()
    }

    override fun convertBitmap(context: Context, path: String?): Bitmap {
        return Glide.with(context).asBitmap().load(path).submit().get()
    }

    private fun initOptions(placeholder: Drawable?, extraConfigs: JsonObject?): RequestOptions {
        // A lone "resize" value is the fallback for either axis. For example,
        // {"resize":200,"resizeY":100} gives override(200, 100), and with no keys both sizes are
        // -1. A value that is not a number makes asInt throw.
        val resize = extraConfigs?.get("resize")?.asInt
        val resizeWidth = extraConfigs?.get("resizeX")?.asInt
        val resizeHeight = extraConfigs?.get("resizeY")?.asInt

        return RequestOptions
                // CENTER_CROP与CENTER_INSIDE,都是对图片进行缩放
                // 其中，CENTER_CROP充满整个imageView，因此有可能图片显示不完全
                // CENTER_INSIDE 完整显示图片
                .centerInsideTransform()

                // 例如，加载一个预览图(缩略图)过程中，显示的内容
                .placeholder(placeholder)

                // 设置容器大小，将照片加载成指定尺寸
                .override(resizeWidth ?: resize ?: -1, resizeHeight ?: resize ?: -1)
    }
}
