/*
 * Sets up the Weex engine with an application: a URI adapter, an image adapter and a WebSocket
 * adapter factory, then registers one component and one module. The URI adapter stores the running
 * instance's bundle directory in mCurrentWeexBundleUrl. The image adapter later reads that value
 * to turn page-relative image paths into loadable URLs, so image resolution depends on a URI
 * rewrite having run first. Images decoded from a Base64 data URI or fetched by URL both go
 * through the registered image delegator. Each Glide callback is reported back to Weex through the
 * strategy's image listener, and mergeUrl resolves ./, ../ and root-relative paths against a
 * directory URL.
 */
package com.quaralia.ec.weex

import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Base64

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.ui.weex.ECWeexHtmlTextComponent
import com.quaralia.ec.weex.convert.ECWXNavigatorModule
import com.quaralia.ec.weex.websocket.ECWeexWebSocketFactory
import com.quaralia.platform.log.LogCreator
import com.taobao.weex.InitConfig
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.adapter.URIAdapter

import timber.log.Timber

object ECWeexHelper {
    /**
     * 返回当前weex执行的相对地址路径
     */
    var mCurrentWeexBundleUrl: String? = null

    var onWeexJSException: ((String?) -> Unit)? = null

    fun init(application: Application) {
        WXSDKEngine.initialize(
            application, InitConfig.Builder().setURIAdapter(object : URIAdapter {
                override fun rewrite(instance: WXSDKInstance?, type: String?, uri: Uri): Uri {
                    // Overwritten on every call, and set to null when the instance is null, which
                    // also makes the image adapter skip path resolution.
                    mCurrentWeexBundleUrl = instance?.bundleUrl
                    if (mCurrentWeexBundleUrl?.contains(".js") == true) {
                        mCurrentWeexBundleUrl =
                            mCurrentWeexBundleUrl?.substringBefore(".js")?.substringBeforeLast("/")
                    }
                    if (!mCurrentWeexBundleUrl.isNullOrEmpty() && uri.toString()
                            .startsWith("/src/pages/") && uri.toString().contains(".html")
                    ) {
                        var realHtmlUrl =
                            mCurrentWeexBundleUrl!!.replace("/dist", "") + uri.toString()
                        var newUri = Uri.parse(realHtmlUrl)
                        Timber.tag("EC_Weex").i(LogCreator.create("loading html from weex >>> $newUri"))
                        return newUri
                    }
                    return uri
                }

                // The base-URL variant does no rewriting.
                override fun rewrite(baseUrl: String?, type: String?, uri: Uri): Uri {
                    return uri
                }
            }).setImgAdapter { url, iv, _, strategy ->
                run {
                    // An empty URL ends the request without notifying the image listener.
                    if (url.isNullOrEmpty()) return@run

                    var realUrl = url
                    if (url.startsWith("data:image")) {
                        //base 64
                        try {
                            // A data URI without a base64, marker leaves a single element, so
                            // nothing is loaded and the listener is not notified.
                            var splits = url.split("base64,")
                            if (splits.size > 1) {
                                var bitmapStr = splits[1]
                                val bitmapArray = Base64.decode(bitmapStr, Base64.DEFAULT)
                                // The decoded bitmap is handed to the delegator as it is, with no
                                // null check.
                                var bitmap = BitmapFactory.decodeByteArray(
                                    bitmapArray, 0, bitmapArray.size
                                )
                                // When no image delegator is registered, the image is neither
                                // loaded nor reported.
                                var imageDelegator = ECThirdLibDelegatorRegister.imageDelegator
                                imageDelegator?.loadImage(application, bitmap, iv, null, null,
                                    object : RequestListener<Drawable> {
                                        override fun onLoadFailed(
                                            errorException: GlideException?,
                                            model: Any?,
                                            target: Target<Drawable>?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            strategy.imageListener.onImageFinish(
                                                realUrl, iv, false, mapOf(
                                                    "error" to "${errorException}"
                                                )
                                            )
                                            // Returning false lets Glide go on to update the
                                            // target as well.
                                            return false
                                        }

                                        override fun onResourceReady(
                                            resource: Drawable?,
                                            model: Any?,
                                            target: Target<Drawable>?,
                                            dataSource: DataSource?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            // The drawable is also set here, and success is
                                            // reported with the original data URI as the URL.
                                            iv.setImageDrawable(resource)
                                            strategy.imageListener.onImageFinish(
                                                realUrl, iv, true, null
                                            )
                                            return false
                                        }
                                    })
                            }
                        } catch (e: Exception) {
                            // Bad Base64 makes Base64.decode throw; the image listener is told
                            // the load failed.
                            e.printStackTrace()
                            strategy.imageListener.onImageFinish(
                                realUrl, iv, false, mapOf(
                                    "error" to "${e}"
                                )
                            )
                        }
                        // Stops here so that a data URI never reaches the URL loading below.
                        return@run
                    } else if (!mCurrentWeexBundleUrl.isNullOrEmpty()) {
                        if (url.contains("/src/pages/") && mCurrentWeexBundleUrl!!.startsWith("http") && url.startsWith(
                                "/src/pages"
                            )
                        ) {
                            // 这个图片是绝对地址 如: /src/pages
                            realUrl = mCurrentWeexBundleUrl!!.replace("/dist", "") + url
                            // Removes any index.js left in the result.
                            realUrl = realUrl.replace("index.js", "")
                        } else if (url.contains("/src/pages/")) {
                            // 相对目录 需要把 /src/pages/ 前的目录都排除
                            realUrl = "$mCurrentWeexBundleUrl/" + url.replace(
                                "/src/pages/", ""
                            ).substringAfter("/")
                            realUrl = realUrl.replace("index.js", "")
                        } else if (!url.startsWith("http")) {
                            // 如果不是http开头的 且没有 /src/pages 前缀 那么可能是 ./xxxx或../xxxxx
                            var relativeUrl = mCurrentWeexBundleUrl!!
                            // Drops a trailing /index.js so the merge starts from the bundle's
                            // directory.
                            if (relativeUrl.endsWith("index.js")) {
                                relativeUrl = relativeUrl.replace("/index.js", "")
                            }
                            realUrl = mergeUrl(relativeUrl, url)
                        }
                    }
                    // The URL reaches this point unchanged when it already starts with http or
                    // when no bundle directory is known; otherwise realUrl holds the resolved
                    // form.
                    var imageDelegator = ECThirdLibDelegatorRegister.imageDelegator
                    imageDelegator?.loadImage(application, realUrl, iv, null, null,
                        object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                errorException: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                strategy.imageListener.onImageFinish(
                                    realUrl, iv, false, mapOf(
                                        "error" to "${errorException}"
                                    )
                                )
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                iv.setImageDrawable(resource)
                                strategy.imageListener.onImageFinish(
                                    realUrl, iv, true, null
                                )
                                return false
                            }
                        })
                }
            }.setWebSocketAdapterFactory(ECWeexWebSocketFactory()).build()
        )

        // Weex templates create ECWeexHtmlTextComponent under the tag ecwx-html-text.
        WXSDKEngine.registerComponent("ecwx-html-text", ECWeexHtmlTextComponent::class.java)

        WXSDKEngine.registerModule("navigator", ECWXNavigatorModule::class.java)
    }

    fun mergeUrl(prefix: String, relative: String): String {
        if (relative.startsWith("/")) {
            //绝对
            if (prefix.startsWith("http")) {
                var uri = Uri.parse(prefix)
                var host = uri.host
                var port = uri.port
                var scheme = uri.scheme
                return if (port == -1 || (scheme.equals("http", true) && port == 80) || (scheme.equals(
                        "https", true
                    ) && port == 443)
                ) "${scheme}://${host}/${relative.substring(1)}"
                else "${scheme}://${host}:${port}/${relative.substring(1)}"
            } else {
                return "file:///${relative.substring(1)}"
            }
        } else if (relative.startsWith("./")) {
            //相对地址
            return "$prefix/${relative.replace("./", "")}"
        } else if (relative.startsWith("../")) {
            // Splitting ../../i.png on ../ gives two empty strings and i.png, so splits.size - 1
            // is the number of levels to climb (2) and the last element is the remaining path.
            val splits = relative.split("../")
            val realIndex = splits.last()
            if (prefix.startsWith("http")) {
                var uri = Uri.parse(prefix)
                var pathSegments = uri.path?.split("/")
                // Counts path directories: /a/b splits into an empty string, a and b, giving 2. A
                // null path leaves dirCount null and falls to the string-trimming branch.
                var dirCount = pathSegments?.size?.minus(1)
                return if (dirCount != null && dirCount <= splits.size - 1) {
                    //上多少级不在URL范围中
                    var targetCount = splits.size - 1 - dirCount
                    var host = uri.host
                    var port = uri.port
                    var scheme = uri.scheme
                    var stringBuilder = StringBuilder()
                    if (port == -1 || (scheme.equals("http", true) && port == 80) || (scheme.equals(
                            "https", true
                        ) && port == 443)
                    ) stringBuilder.append("${scheme}://${host}")
                    else stringBuilder.append("${scheme}://${host}:${port}")
                    stringBuilder.append("/")
                    for (i in 0 until targetCount){
                        stringBuilder.append("../")
                    }
                    stringBuilder.append(realIndex);
                    return stringBuilder.toString()
                } else {
                    var targetStr = prefix
                    for (i in 0 until splits.size - 1) {
                        var last = targetStr.lastIndexOf("/")
                        targetStr = targetStr.dropLast(targetStr.length - last)
                    }
                    "$targetStr/$realIndex"
                }
            } else {
                // A non-http prefix is trimmed the same way with no root check; once no slash is
                // left, lastIndexOf returns -1 and dropLast empties the string.
                var targetStr = prefix
                for (i in 0 until splits.size - 1) {
                    var last = targetStr.lastIndexOf("/")
                    targetStr = targetStr.dropLast(targetStr.length - last)
                }
                return "$targetStr/$realIndex"
            }
        } else
            return "$prefix/$relative"
    }
}
