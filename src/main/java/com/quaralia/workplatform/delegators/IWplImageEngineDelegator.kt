/*
 * Declares the image-loading operations the work platform adds on top of IECImageEngineDelegator:
 * token-authenticated loads, loads with a placeholder or error resource, GIFs, center-crop and
 * background images. It holds only signatures. The overloads differ by target (ImageView,
 * HeadImageView, or a plain View background), by whether the source is a path string or a resource
 * id, and by whether a TextView, a default resource or Glide RequestOptions is passed along.
 */
package com.quaralia.workplatform.delegators

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.quaralia.app.v820.widget.view.head.HeadImageView
import com.quaralia.ec.delegators.IECImageEngineDelegator

interface IWplImageEngineDelegator : IECImageEngineDelegator {

  /**
   * The three loadImageWithToken overloads differ only in target: a HeadImageView, an ImageView
   * with a TextView, or an ImageView with a default resource.
   */
  fun loadImageWithToken(context: Context, path: String, imageView: HeadImageView)

  fun loadImageWithToken(context: Context, path: String, imageView: ImageView, tvHead: TextView)

  fun loadImageWithToken(context: Context, path: String, defaultRes: Int, imageView: ImageView)

  /**
   * 加载头像
   *
   * @param view
   * @param image
   * @param imageView
   */
  fun loadImage(view: View, image: Any, imageView: ImageView)

  /**
   * 加载头像
   *
   * @param view
   * @param image
   * @param defaultRes
   * @param imageView
   */
  fun loadImageNoAnimation(
          view: View,
          image: Any,
          defaultRes: Int,
          imageView: ImageView,
  )

  /**
   * There are four loadImageWithDefault overloads; the one chosen depends on whether the source is
   * a String path or a nullable Int resource id, and on whether a TextView or a HeadImageView is
   * passed.
   */
  fun loadImageWithDefault(
          context: Context,
          path: String,
          defaultRes: Int,
          imageView: ImageView,
  )

  fun loadImageWithDefault(
          context: Context,
          path: String,
          defaultRes: Int,
          imageView: ImageView,
          tvHead: TextView,
  )

  fun loadImageWithDefaultError(
          context: Context,
          path: String,
          resId: Int,
          imageView: ImageView,
  )

  /**
   * Unlike the path overloads, the source here is a nullable resource id.
   */
  fun loadImageWithDefault(
          context: Context,
          resId: Int?,
          defaultRes: Int,
          imageView: ImageView,
  )

  fun loadGif(context: Context, path: String, imageView: ImageView)

  fun loadImageCenterCrop(
          context: Context,
          resId: Int?,
          imageView: ImageView,
  )

  /**
   * 加载作为背景图片，当url对应的图片加载出错，由defaultRes填充作为背景图片
   */
  fun loadImageBgWithDefault(context: Context, path: String, defaultRes: Int, view: View)

  /**
   * Takes Glide RequestOptions directly, so callers and implementations depend on the Glide
   * library.
   */
  fun loadImage(context: Context, path: String, imageView: HeadImageView, requestOptions: RequestOptions)

  fun loadImageWithDefault(context: Context, path: String, resId: Int, imageView: HeadImageView)
}
