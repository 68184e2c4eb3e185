/*
 * Adapts the Matisse ImageEngine to the image delegator held by ECThirdLibDelegatorRegister, so
 * the picker's thumbnails and full images are loaded by that delegator. Each call packs the
 * requested size into a JsonObject of options. It passes that with the context, uri, target view
 * and placeholder. When no delegator is registered, the calls load nothing.
 */
package com.quaralia.ec.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.google.gson.JsonObject
import com.zhihu.matisse.engine.ImageEngine

class ECImageEngineForMatisse : ImageEngine {
    override fun loadThumbnail(
        context: Context?,
        resize: Int,
        placeholder: Drawable?,
        imageView: ImageView?,
        uri: Uri?
    ) {
        // A thumbnail sends one square size under the key resize. The full-image calls below send
        // resizeX and resizeY instead, and pass no placeholder.
        val options = JsonObject()
        options.addProperty("resize", resize)
        ECThirdLibDelegatorRegister.imageDelegator?.loadImage(
            context,
            uri,
            imageView,
            placeholder,
            options
        )
    }

    /**
     * The options built here are the same as for a still thumbnail, so the delegator gets no hint
     * that the source is a GIF.
     */
    override fun loadGifThumbnail(
        context: Context?,
        resize: Int,
        placeholder: Drawable?,
        imageView: ImageView?,
        uri: Uri?
    ) {
        val options = JsonObject()
        options.addProperty("resize", resize)
        ECThirdLibDelegatorRegister.imageDelegator?.loadImage(
            context,
            uri,
            imageView,
            placeholder,
            options
        )
    }

    override fun loadImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {
        val options = JsonObject()
        options.addProperty("resizeX", resizeX)
        options.addProperty("resizeY", resizeY)
        ECThirdLibDelegatorRegister.imageDelegator?.loadImage(
            context,
            uri,
            imageView,
            null,
            options
        )
    }

    /**
     * Same options as loadImage; the GIF case is not marked in what the delegator receives.
     */
    override fun loadGifImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {
        val options = JsonObject()
        options.addProperty("resizeX", resizeX)
        options.addProperty("resizeY", resizeY)
        ECThirdLibDelegatorRegister.imageDelegator?.loadImage(
            context,
            uri,
            imageView,
            null,
            options
        )
    }

    override fun supportAnimatedGif(): Boolean {
        // Reports no animated GIF support when no delegator is registered.
        return ECThirdLibDelegatorRegister.imageDelegator?.supportAnimatedGif() ?: false
    }
}
