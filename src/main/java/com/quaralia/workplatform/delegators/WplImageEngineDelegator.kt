/*
 * Loads images with Glide through one delegator: token variants wrap network paths in withToken
 * before loading, default variants set a resource as placeholder and error, and some variants
 * switch a text avatar through a request listener. Each call starts its own request from the given
 * Context or View, and the class keeps no state.
 */
package com.quaralia.workplatform.delegators

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.quaralia.app.v820.widget.view.head.HeadImageView
import com.quaralia.core.net.OkHttpUtil
import com.quaralia.ec.business.delegators.ECDefaultImageEngineDelegator

/**
 * 工作平台图片加载：EC 的默认加载，外加带令牌的头像、默认图、背景图与 gif
 */
open class WplImageEngineDelegator : ECDefaultImageEngineDelegator(), IWplImageEngineDelegator {

    /**
     * 服务器上的图片要带登录令牌
     */
    private fun withToken(path: String): Any {
        // Any path starting with http, https included, becomes a GlideUrl with an Authorization
        // header whose value is read when this runs; other paths stay plain strings and load
        // without a header. Glide keys its cache on the URL string, so the header does not change
        // cache hits.
        return if (path.startsWith("http")) {
            GlideUrl(path, LazyHeaders.Builder().addHeader("Authorization", OkHttpUtil.getHeaderToken()).build())
        } else {
            path
        }
    }

    override fun loadImageWithToken(context: Context, path: String, imageView: HeadImageView) {
        Glide.with(context).load(withToken(path)).into(imageView)
    }

    /**
     * 图片到达后隐藏文字头像；加载失败时文字头像留着
     */
    override fun loadImageWithToken(context: Context, path: String, imageView: ImageView, tvHead: TextView) {
        Glide.with(context).load(withToken(path)).listener(object : RequestListener<Drawable> {
            // Returning true marks the failure as handled, so Glide does not pass it on to the
            // target; both views keep their visibility.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                return true
            }

            // Returning false lets Glide still set the drawable on imageView after the two views
            // switch.
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                tvHead.visibility = View.GONE
                imageView.visibility = View.VISIBLE
                return false
            }
        }).into(imageView)
    }

    /**
     * The same resource shows while loading and on failure.
     */
    override fun loadImageWithToken(context: Context, path: String, defaultRes: Int, imageView: ImageView) {
        Glide.with(context).load(withToken(path)).placeholder(defaultRes).error(defaultRes).into(imageView)
    }

    /**
     * Glide.with(view) ties the request to the lifecycle of whatever hosts the view, and image may
     * be any model Glide accepts.
     */
    override fun loadImage(view: View, image: Any, imageView: ImageView) {
        Glide.with(view).load(image).into(imageView)
    }

    override fun loadImageNoAnimation(view: View, image: Any, defaultRes: Int, imageView: ImageView) {
        // dontAnimate drops the fade, so the image replaces the placeholder at once.
        Glide.with(view).load(image).dontAnimate().placeholder(defaultRes).error(defaultRes).into(imageView)
    }

    /**
     * The path is loaded as given, with no header.
     */
    override fun loadImageWithDefault(context: Context, path: String, defaultRes: Int, imageView: ImageView) {
        Glide.with(context).load(path).placeholder(defaultRes).error(defaultRes).into(imageView)
    }

    override fun loadImageWithDefault(context: Context, path: String, defaultRes: Int, imageView: ImageView, tvHead: TextView) {
        Glide.with(context).load(path).placeholder(defaultRes).error(defaultRes).listener(object : RequestListener<Drawable> {
            // Returning false lets the error drawable show; unlike the token variant, tvHead is
            // hidden only on success and imageView's visibility is never changed.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                tvHead.visibility = View.GONE
                return false
            }
        }).into(imageView)
    }

    /**
     * 只在加载出错时用 resId 顶替
     */
    override fun loadImageWithDefaultError(context: Context, path: String, resId: Int, imageView: ImageView) {
        Glide.with(context).load(path).error(resId).into(imageView)
    }

    override fun loadImageWithDefault(context: Context, resId: Int?, defaultRes: Int, imageView: ImageView) {
        // A null resId loads defaultRes itself.
        Glide.with(context).load(resId ?: defaultRes).placeholder(defaultRes).error(defaultRes).into(imageView)
    }

    override fun loadGif(context: Context, path: String, imageView: ImageView) {
        Glide.with(context).asGif().load(path).into(imageView)
    }

    override fun loadImageCenterCrop(context: Context, resId: Int?, imageView: ImageView) {
        Glide.with(context).load(resId).centerCrop().into(imageView)
    }

    override fun loadImageBgWithDefault(context: Context, path: String, defaultRes: Int, view: View) {
        // The result goes to the view's background instead of an image; with no placeholder the
        // old background stays while loading, and the empty onResourceCleared keeps the last
        // background when the request is cleared.
        Glide.with(context).load(path).error(defaultRes).into(object : CustomViewTarget<View, Drawable>(view) {
            override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
                view.background = resource
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                view.background = errorDrawable
            }

            override fun onResourceCleared(placeholder: Drawable?) {
            }
        })
    }

    override fun loadImage(context: Context, path: String, imageView: HeadImageView, requestOptions: RequestOptions) {
        // requestOptions is applied after load, so it can add a placeholder, transforms or other
        // options to the token request.
        Glide.with(context).load(withToken(path)).apply(requestOptions).into(imageView)
    }

    override fun loadImageWithDefault(context: Context, path: String, resId: Int, imageView: HeadImageView) {
        Glide.with(context).load(withToken(path)).placeholder(resId).error(resId).into(imageView)
    }
}
