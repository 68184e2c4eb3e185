/*
 * Exposes scanning, QR generation and decoding, video playback, media picking, image preview,
 * camera capture and text encryption as calls that take a JsonObject of parameters and answer
 * through a JsonObject callback. Calls that open another screen (picker, preview, camera) store
 * their callback in callbackPool under the request code written as a string. onActivityResult
 * later looks the callback up by that code and answers it. Before anything is shown, a Fragment,
 * Activity or ECWeexCardView host is resolved to a Context or Activity. Storage permissions are
 * requested through RxPermissions and observed on the main thread.
 */
package com.quaralia.ec.api

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.URLUtil

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.PhotoSelector
import com.quaralia.core.util.io.FileUtil
import com.quaralia.ec.ECRouterHelper
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.ecservice.IECInternalSecurityProvider
import com.quaralia.ec.socket.ECSocketManager
import com.quaralia.ec.ui.widget.dialog.factory.ECDialog
import com.quaralia.ec.util.ECImageEngineForMatisse
import com.quaralia.ec.view.IECApiActivityResultCallable
import com.quaralia.ec.weex.ECWeexCardView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.taobao.weex.WXEnvironment
import com.taobao.weex.WXSDKEngine
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.EnumSet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

import me.iwf.photopicker.PhotoPreview

/**
 * Activity results from the pickers and the camera must reach onActivityResult of this same
 * instance, because callbackPool and photoSelector hold per-instance state.
 */
open class ECAppletUtilApi : IECApi, IECApiActivityResultCallable {

    /**
     * Looked up once when the instance is built; when no provider is registered it stays null, and
     * encrypt and decrypt then report a null "text".
     */
    private val securityProvider: IECInternalSecurityProvider? =
        ECServiceLoader.getNullable(IECInternalSecurityProvider::class.java)

    /**
     * Supplies the security parameters that encrypt and decrypt use when the caller gives no
     * "type".
     */
    private val commonInfoProvider: IECInternalCommonInfoProvider? =
        ECServiceLoader.getNullable(IECInternalCommonInfoProvider::class.java)

    /**
     * Maps a request code, written as a decimal string such as "4115", to the callback waiting for
     * that result; selectImage, selectVideo, prevImage and cameraImage fill it, onActivityResult
     * reads it, and generateRandomKey avoids codes already in it.
     */
    val callbackPool = HashMap<String, ((JsonObject) -> Unit)?>()

    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * Kept as one instance because cameraImage starts the capture through it and onActivityResult
     * reads the photo back through handleCamera on the same object.
     */
    private val photoSelector = PhotoSelector()

    /**
     * 扫码
     * {needResult:"1"}
     */
    fun scan(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // 扫码所需的context
        val context = when (lifecycleOwner) {
            is Fragment -> {
                // Fragment.context is null while the fragment is detached, so the context handed
                // to the scan delegator may be null here.
                lifecycleOwner.context
            }

            is Activity -> {
                lifecycleOwner
            }

            is ECWeexCardView -> {
                lifecycleOwner.context
            }

            else -> {
                // Owners of any other type fall back to the application context.
                EpointUtil.getApplication()
            }
        }
        // When no scan delegator is registered, the safe call skips the scan and the callback is
        // never invoked; otherwise the raw scanned string is passed on to solveScanResult.
        ECThirdLibDelegatorRegister.scanDelegator?.scan(context, params) { result ->
            solveScanResult(result, params, lifecycleOwner, callback)
        }
    }

    /**
     * 处理扫码结果
     * @param callback 扫码成功时调用
     */
    open fun solveScanResult(
        result: String,
        params: JsonObject?,
        lifecycleOwner: LifecycleOwner,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Gson reads both the number 1 and the string "1" as 1 here, so either form asks for the
        // raw result; a missing key gives null and leads to routing.
        val needResult = params?.get("needResult")?.asInt
        // 如果是连接开发模式信息，则直接处理
        if (result.startsWith("ecli://")) {
            // Unlike scan, there is no application-context fallback: for other owner types the
            // context is null and no dialog appears.
            val context = when (lifecycleOwner) {
                is Fragment -> {
                    lifecycleOwner.context
                }

                is Activity -> {
                    lifecycleOwner
                }

                is ECWeexCardView -> {
                    lifecycleOwner.context
                }

                else -> {
                    null
                }
            }
            val guid = result.substringAfterLast("?ideid=")
            if (null != context && guid.isNotEmpty()) {
                // The dialog only asks for confirmation; tryConnect receives the full scanned
                // string, not the extracted guid.
                ECDialog(context)
                    .title(context.getString(R.string.ec_debug_mode))
                    .content(context.getString(R.string.ec_debug_mode_desc_prefix) + guid + EpointUtil.getApplication()
                        .getString(R.string.ec_debug_mode_desc_suffix))
                    .right(context.getString(R.string.ec_confirm)) { dialog ->
                        // 建立连接
                        ECSocketManager.tryConnect(result)
                        dialog.dismiss()
                    }
                    .left(context.getString(R.string.ec_cancel)) { dialog ->
                        dialog.dismiss()
                    }.show()
            }
            // Debug links return here without calling the callback, whether or not the dialog was
            // shown.
            return
        }
        // 调试模式相关连接
        if (result.contains("_wx_devtool")) {

            // weex调试模式
            val context = (lifecycleOwner as? Fragment)?.context ?: lifecycleOwner as? Activity
                ?: (lifecycleOwner as? ECWeexCardView)?.context
            // The proxy address comes from the "_wx_devtool" query parameter; a string that
            // contains that text elsewhere yields null and no dialog.
            val proxyUrl = Uri.parse(result).getQueryParameter("_wx_devtool")
            if (null != context && !proxyUrl.isNullOrEmpty()) {
                ECDialog(context)
                    .title(context.getString(R.string.ec_debug_mode))
                    .content(context.getString(R.string.ec_debug_mode_desc_prefix) + proxyUrl + context
                        .getString(R.string.ec_debug_mode_desc_suffix))
                    .right(context.getString(R.string.ec_confirm)) { dialog ->
                        WXEnvironment.sRemoteDebugProxyUrl = proxyUrl
                        // With the proxy URL set just above, the debug server is marked
                        // connectable and the Weex engine is reloaded with the application
                        // context.
                        WXEnvironment.sDebugServerConnectable = true
                        WXSDKEngine.reload(EpointUtil.getApplication(), false)
                        dialog.dismiss()
                    }
                    .left(context.getString(R.string.ec_cancel)) { dialog ->
                        dialog.dismiss()
                    }.show()
            }
            return
        }
        // 需要返回扫码结果而非直接跳转，则通过回调返回
        if (needResult == 1) {
            // The scanned text is returned unchanged under "resultData" and nothing is opened.
            val jsonObject = JsonObject()
            jsonObject.addProperty("resultData", result)
            callback?.invokeSuccess(jsonObject)
        }
        // 否则进行跳转
        else {
            // Any other result is treated as a page address and loaded with forceLoad; a rejection
            // reported through onSiftedListener is passed to the callback as a failure.
            ECRouterHelper(lifecycleOwner)
                .pageUrl(result)
                .forceLoad(true)
                .onSiftedListener { callback?.invokeFail(it) }
                .route()
            // Success is reported as soon as route() returns, without waiting for the page.
            callback?.invokeSuccess()
        }
    }

    /**
     * 是否为某些特殊格式，可以直接进行处理的字符串，比如socket地址/weex调试码
     */
    fun canSolveScanResult(result: String): Boolean {
        // Mirrors the two early-return checks in solveScanResult, so true means the string will be
        // handled as a debug link rather than returned or routed.
        return result.contains("_wx_devtool") || result.startsWith("ecli://")
    }

    /**
     * 生成二维码
     */
    fun createQRCode(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val qrCodeStr = params?.get("qrCodeStr")?.asString
        // The same value becomes both width and height, so the code is square; it defaults to 200
        // when absent.
        val size = params?.get("size")?.asInt ?: 200
        // 判断参数是否匹配
        if (qrCodeStr.isNullOrEmpty() || size > 2000 || size < 200) {
            // Accepted sizes run from 200 to 2000 inclusive: 150 or 2001 fails here, while 200 and
            // 2000 pass.
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        // A missing scan delegator leaves base64Img null, which is reported below as "generate
        // failed".
        val base64Img = ECThirdLibDelegatorRegister.scanDelegator?.generateQRCodeBase64(qrCodeStr, JsonObject().apply {
            addProperty("width", size)
            addProperty("height", size)
        })
        if (base64Img.isNullOrEmpty()) {
            callback?.invokeFail("generate failed")
        } else {
            val jsonObject = JsonObject()
            // Success carries the encoded image as a Base64 string under "img".
            jsonObject.addProperty("img", base64Img)
            callback?.invokeSuccess(jsonObject)
        }
    }

    /**
     * 识别二维码
     */
    fun recognizeQRCode(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // When both are given, imgPath wins and imgBase64 is ignored.
        val imgPath = params?.get("imgPath")?.asString
        val imgBase64 = params?.get("imgBase64")?.asString
        if (!imgPath.isNullOrEmpty()) {
            // The lifecycleScope coroutine is cancelled when the owner is destroyed, and in that
            // case the callback is never called.
            lifecycleOwner.lifecycleScope.launch {
                flow {
                    // Decoding from a file runs on the IO dispatcher through flowOn, while collect
                    // and the callback run in the lifecycleScope context on the main thread.
                    val result = ECThirdLibDelegatorRegister.scanDelegator?.decodeQRCodeFromPath(EpointUtil.getApplication(), imgPath)
                    emit(result)
                }.flowOn(Dispatchers.IO).catch {
                    // Exceptions from the decoding step are caught here and reported as failures
                    // with their text.
                    callback?.invokeFail(it.toString())
                }.collect { result ->
                    if (result.isNullOrEmpty()) {
                        callback?.invokeFail("recognize failed")
                    } else {
                        val jsonObject = JsonObject()
                        // The decoded text is returned under "corePath".
                        jsonObject.addProperty("corePath", result)
                        callback?.invokeSuccess(jsonObject)
                    }
                }
            }
        } else if (!imgBase64.isNullOrEmpty()) {
            // Base64 input is decoded synchronously on the calling thread, without the coroutine
            // used for file paths.
            val result = ECThirdLibDelegatorRegister.scanDelegator?.decodeQRCodeFromBase64(EpointUtil.getApplication(), imgBase64)
            if (result.isNullOrEmpty()) {
                callback?.invokeFail("recognize failed")
            } else {
                val jsonObject = JsonObject()
                jsonObject.addProperty("corePath", result)
                callback?.invokeSuccess(jsonObject)
            }
        } else {
            callback?.invokeFail("empty imgPath & imgBase64")
        }
    }

    /**
     * 播放视频
     * videoUrl
     */
    fun playVideo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Opening a viewer needs an Activity; for ECWeexCardView this works only when its context
        // is one.
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context as? Activity
            else -> null
        }
        if (null == activity) {
            callback?.invokeFail(
                EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            )
            return
        }
        // params must be non-null and contain "videoUrl"; otherwise the !! or asString throws
        // instead of reporting a failure.
        val videoUrl = params!!["videoUrl"].asString
        if (URLUtil.isHttpUrl(videoUrl) || URLUtil.isHttpsUrl(videoUrl)) {
            val uri = Uri.parse(videoUrl)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "video/*")
            activity.startActivity(intent)
            callback?.invokeSuccess()
        } else {
            val file = File(videoUrl)
            if (file.exists()) {
                FileUtil.doOpenFile(activity, file)
                callback?.invokeSuccess()
            } else {
                callback?.invokeFail("file not found")
            }
        }
    }

    /**
     * 选择图片
     * {
     *     // 最多可选数量，默认9
     *     photoCount: int,
     *     // 是否展示拍摄入口
     *     showCamera: int,
     *     // 是否显示gif格式
     *     showGif: int,
     *     // 是否允许进入预览
     *     previewEnabled: int,
     * }
     */
    open fun selectImage(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context as? Activity
            else -> null
        }

        // rxPermissions is null exactly when no Activity was found, so this is the only host check
        // before the request.
        val rxPermissions = if (null != activity) RxPermissions(activity) else null
        if (null == rxPermissions) {
            callback?.invokeFail(
                EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            )
            return
        }
        // From API 33, image access asks for READ_MEDIA_IMAGES; older releases ask for
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= 33) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        // The grant result is observed on the main thread, where the picker is started, and the
        // subscription is kept in compositeDisposable.
        compositeDisposable?.add(rxPermissions.request(permission).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // On denial the callback fails and nothing is stored in callbackPool.
                if (!it) {
                    callback?.invokeFail(
                        EpointUtil.getApplication().getString(R.string.ec_error_permission_not_granted)
                    )
                    return@subscribe
                }
                // photoCount defaults to 9 and becomes the picker's selection limit.
                val photoCount = params?.get("photoCount")?.asInt ?: 9
                // Only the value "1", or the number 1, which Gson also reads as "1", turns a flag
                // on; "true" or a missing key leaves it off.
                val showCamera = params?.get("showCamera")?.asString.equals("1")
                val showGif = params?.get("showGif")?.asString.equals("1")
                val previewEnabled = params?.get("previewEnabled")?.asString.equals("1")
                // JPEG, PNG, BMP and WEBP are always offered; GIF is added only when showGif is
                // set.
                val mimeTypes = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP)
                if (showGif) {
                    mimeTypes.add(MimeType.GIF)
                }
                // Captured photos are saved through the file provider authority from FileUtil;
                // thumbnails are scaled to 0.8 and the picker is locked to portrait.
                val matisse = Matisse.from(activity)
                    ?.choose(mimeTypes)
                    ?.capture(showCamera)?.captureStrategy(CaptureStrategy(true, FileUtil.FILE_PROVIDER_AUTH))
                    ?.maxSelectable(photoCount)?.showPreview(previewEnabled)?.countable(true)
                    ?.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)?.thumbnailScale(0.8f)
                    ?.imageEngine(ECImageEngineForMatisse())
                if (null == matisse) {
                    callback?.invokeFail(
                        EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                    )
                    return@subscribe
                }
                // The fixed code 4115 lets onActivityResult recognise the picker's result and read
                // its paths.
                val requestCode = REQUEST_CODE_SELECT_IMAGE
                matisse.forResult(requestCode)
                // A later call replaces any earlier callback still stored under this code.
                callbackPool[requestCode.toString()] = callback
            })
    }

    /**
     * 选择视频
     * {
     *     videoCount,
     *     previewEnabled,
     * }
     */
    fun selectVideo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context as? Activity
            else -> null
        }

        val rxPermissions = if (null != activity) RxPermissions(activity) else null
        if (null == rxPermissions) {
            callback?.invokeFail(
                EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            )
            return
        }
        // Before API 33 video selection asks for WRITE_EXTERNAL_STORAGE; API 33 and above use
        // READ_MEDIA_VIDEO.
        val permission = if (Build.VERSION.SDK_INT >= 33) {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        compositeDisposable?.add(rxPermissions.request(permission).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (!it) {
                    callback?.invokeFail(
                        EpointUtil.getApplication().getString(R.string.ec_error_permission_not_granted)
                    )
                    return@subscribe
                }
                // videoCount defaults to 9.
                val videoCount = params?.get("videoCount")?.asInt ?: 9
                val previewEnabled = params?.get("previewEnabled")?.asString.equals("1")
                // The picker shows videos only and offers no capture entry, whatever params
                // contain.
                val matisse = Matisse.from(activity)
                    ?.choose(MimeType.ofVideo())?.showSingleMediaType(true)
                    ?.capture(false)?.captureStrategy(CaptureStrategy(true, FileUtil.FILE_PROVIDER_AUTH))
                    ?.countable(true)?.maxSelectable(videoCount)
                    ?.showPreview(previewEnabled)?.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    ?.thumbnailScale(0.8f)?.imageEngine(ECImageEngineForMatisse())
                if (null == matisse) {
                    callback?.invokeFail(
                        EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                    )
                    return@subscribe
                }
                // Uses code 4117, which onActivityResult handles in the same branch as image
                // selection.
                val requestCode = REQUEST_CODE_SELECT_VIDEO
                matisse.forResult(requestCode)
                callbackPool[requestCode.toString()] = callback
            })
    }

    /**
     * 预览大图
     * {
     *     selectedPhotos: JSONArray,
     *     // 初始显示的图片索引
     *     index: int,
     * }
     */
    fun prevImage(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context as? Activity
            else -> null
        }

        val rxPermissions = if (null != activity) RxPermissions(activity) else null
        if (null == rxPermissions) {
            callback?.invokeFail(
                EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            )
            return
        }
        // selectedPhotos must be a JSON array; an absent or empty array fails before any
        // permission request.
        val photos = params?.get("selectedPhotos")?.asJsonArray
        if ((photos?.size() ?: 0) == 0) {
            callback?.invokeFail(
                EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct)
            )
            return
        }
        // index defaults to 0, the first photo.
        val index = params?.get("index")?.asInt ?: 0
        // Images use READ_MEDIA_IMAGES from API 33 and WRITE_EXTERNAL_STORAGE before it.
        val permission = if (Build.VERSION.SDK_INT >= 33) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        // Unlike the two pickers, this subscription has an error handler, which reports the
        // throwable's text as a failure.
        compositeDisposable?.add(rxPermissions.request(permission).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (!it) {
                    callback?.invokeFail(
                        EpointUtil.getApplication().getString(R.string.ec_error_permission_not_granted)
                    )
                    return@subscribe
                }
                // 预览图片
                val list = ArrayList<String>()
                // Each element is read with asString, so the array is expected to hold path or
                // address strings.
                photos?.forEach {
                    list.add(it.asString)
                }
                // The delete button is hidden, so the screen only displays the photos.
                val builder = PhotoPreview.PhotoPreviewBuilder().setPhotos(list).setCurrentItem(index).setShowDeleteButton(false)
                if (null == activity) {
                    callback?.invokeFail(
                        EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                    )
                    return@subscribe
                }
                // Started with code 4116; onActivityResult returns the "SELECTED_PHOTOS" list that
                // this screen gives back.
                activity.startActivityForResult(builder.getIntent(activity), REQUEST_CODE_PREVIEW_IMAGE)
                callbackPool[REQUEST_CODE_PREVIEW_IMAGE.toString()] = callback
            }, { callback?.invokeFail(it.toString()) }))
    }

    /**
     * 拍照
     * {
     *     // 1: require front, 0: require back
     *     defaultCamera: int,
     * }
     */
    open fun cameraImage(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // 优先使用后置摄像头
        val defaultCamera = params?.get("defaultCamera")?.asString
        // "1" selects index 1, the front camera; any other value or a missing key gives 0, the
        // back camera.
        val index = if ("1" == defaultCamera) {
            1
        } else {
            0
        }
        // The callback is stored only after a capture request is issued; unsupported owners fail
        // at once and leave callbackPool untouched.
        if (lifecycleOwner is Fragment) {
            photoSelector.requestSysCamera(lifecycleOwner, REQUEST_CODE_CAMERA_IMAGE, index)
            callbackPool[REQUEST_CODE_CAMERA_IMAGE.toString()] = callback
        } else if (lifecycleOwner is Activity) {
            photoSelector.requestSysCamera(lifecycleOwner, REQUEST_CODE_CAMERA_IMAGE, index)
            callbackPool[REQUEST_CODE_CAMERA_IMAGE.toString()] = callback
        } else if (lifecycleOwner is ECWeexCardView) {
            val context = lifecycleOwner.context
            if (context is Activity) {
                // For a Weex card, the capture action is passed explicitly to the Activity
                // overload.
                photoSelector.requestSysCamera(context, MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_CODE_CAMERA_IMAGE, index)
                callbackPool[REQUEST_CODE_CAMERA_IMAGE.toString()] = callback
            } else {
                callback?.invokeFail(
                    EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                )
            }
        } else {
            callback?.invokeFail(
                EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            )
        }
    }

    /**
     * Encrypts params["text"] through the security provider and returns the result under "text";
     * params must be non-null and contain "text", or the !! and asString throw.
     */
    fun encrypt(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val params = params!!
        val text = params["text"].asString
        // Kept as a string, defaulting to "0", and converted with toInt only when type is 2.
        val useDefaultKey = params["usedefaultkey"]?.asString ?: "0"
        var type = params["type"]?.asInt
        var keys = arrayOf<String>()
        // Keys are read only when a type is given; "keys" without "type" is ignored.
        if (null != type && params.has("keys")) {
            val array = params["keys"].asJsonArray
            array.forEach {
                keys += it.asString
            }
        }

        // With a type, the caller's type and keys form the pair, for example
        // {"type":1,"keys":["a","b"]} gives 1 to ["a","b"]; without a type the parameters come
        // from commonInfoProvider, or are null when it is absent.
        val pair = if (null != type) {
            type to keys
        } else {
            commonInfoProvider?.getSecurityParam()
        }

        // Only type 2 passes the default-key flag; every other type, including null, uses the
        // two-argument call.
        val result = if (type == 2) {
            securityProvider?.encrypt(text, pair, useDefaultKey.toInt())
        } else {
            securityProvider?.encrypt(text, pair)
        }
        // With no callback the result is computed and discarded.
        if (null != callback) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("text", result)
            callback.invokeSuccess(jsonObject)
        }
    }

    /**
     * Mirrors encrypt: the same parameter rules build the pair, and the decrypted text is returned
     * under "text".
     */
    fun decrypt(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val params = params!!
        val text = params["text"].asString
        val useDefaultKey = params["usedefaultkey"]?.asString ?: "0"
        var type = params["type"]?.asInt
        var keys = arrayOf<String>()
        if (null != type && params.has("keys")) {
            val array = params["keys"].asJsonArray
            array.forEach {
                keys += it.asString
            }
        }

        val pair = if (null != type) {
            type to keys
        } else {
            commonInfoProvider?.getSecurityParam()
        }

        val result = if (type == 2) {
            securityProvider?.decrypt(text, pair, useDefaultKey.toInt())
        } else {
            securityProvider?.decrypt(text, pair)
        }
        if (null != callback) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("text", result)
            callback.invokeSuccess(jsonObject)
        }
    }

    /**
     * Draws a code from 512 to 665 inclusive, a range apart from the fixed codes 4114 to 4117; if
     * its string form is already a key in callbackPool, for example "600" while that request is
     * pending, it draws again.
     */
    fun generateRandomKey(): Int {
        val key = (REQUEST_CODE_MIN..REQUEST_CODE_MAX).random()
        return if (callbackPool.containsKey(key.toString())) {
            generateRandomKey()
        } else {
            key
        }
    }

    /**
     * Only codes with an entry in callbackPool and a RESULT_OK result are handled, so a cancelled
     * or failed screen produces no callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (callbackPool.containsKey(requestCode.toString()) && resultCode == Activity.RESULT_OK) {
            val jsonObject = JsonObject()
            // 拍照
            if (REQUEST_CODE_CAMERA_IMAGE == requestCode) {
                // The photo is read through the same photoSelector that started the capture, and
                // its result goes under "resultData".
                photoSelector.handleCamera {
                    val callback = callbackPool[requestCode.toString()]
                    if (null != callback) {
                        jsonObject.addProperty("resultData", it)
                        callback.invokeSuccess(jsonObject)
                    }
                }
                return
            }
            // 选择视频或图片
            if (REQUEST_CODE_SELECT_IMAGE == requestCode || REQUEST_CODE_SELECT_VIDEO == requestCode) {
                // 选择图库
                val isSelectPath = data?.extras?.let {
                    // The selection is read only when the result extras contain the path key;
                    // otherwise the callback is not called.
                    it.containsKey("extra_result_selection_path")
                } == true
                if (isSelectPath) {
                    val imgPathList = Matisse.obtainPathResult(data)
                    // An empty selection still reports success, with no "resultData" in the
                    // object.
                    if (null != imgPathList && imgPathList.isNotEmpty()) {
                        jsonObject.add("resultData", Gson().toJsonTree(imgPathList))
                    }
                    val callback = callbackPool[requestCode.toString()]
                    if (null != callback) {
                        callback.invokeSuccess(jsonObject)
                    }
                }
                return
            }
            // 预览大图
            if (REQUEST_CODE_PREVIEW_IMAGE == requestCode) {
                // A preview result without data returns without calling back.
                if (null == data) {
                    return
                }
                // A missing or empty list still reports success, just without "resultData".
                val selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS") as ArrayList<String>?
                if (!selectedPhotos.isNullOrEmpty()) {
                    jsonObject.add("resultData", Gson().toJsonTree(selectedPhotos))
                }
                val callback = callbackPool[requestCode.toString()]
                if (null != callback) {
                    callback.invokeSuccess(jsonObject)
                }
                return
            }

            // 其它系统返回
            data?.extras?.let {
                // Any other code, such as one from generateRandomKey, gets each extra copied into
                // the object under its own key.
                it.keySet()?.forEach { key ->
                    when (val any = it.get(key)) {
                        is String -> {
                            try {
                                // String extras that parse as JSON are stored as JSON, so "123"
                                // becomes the number 123 and "{\"a\":1}" a nested object; strings
                                // that fail to parse are kept as plain text.
                                jsonObject.add(key, JsonParser.parseString(any))
                            } catch (e: Exception) {
                                jsonObject.addProperty(key, any)
                            }
                        }

                        is Number -> {
                            // Numbers and Booleans are kept as JSON primitives; extras of any
                            // other type are dropped.
                            jsonObject.addProperty(key, any)
                        }

                        is Boolean -> {
                            jsonObject.addProperty(key, any)
                        }

                        else -> {

                        }
                    }
                }
            }
            val callback = callbackPool[requestCode.toString()]
            if (null != callback) {
                callback.invokeSuccess(jsonObject)
            }
            // The entry is removed once it has been answered, freeing the code for
            // generateRandomKey.
            callbackPool.remove(requestCode.toString())
        }
    }

    /**
     * The fixed request codes 4114 to 4117 identify camera, image selection, preview and video
     * selection results; 512 to 665 is the range generateRandomKey draws from.
     */
    companion object {
        // 预览大图
        private const val REQUEST_CODE_PREVIEW_IMAGE = 4116

        // 选择图片
        private const val REQUEST_CODE_SELECT_IMAGE = 4115

        // 拍照
        private const val REQUEST_CODE_CAMERA_IMAGE = 4114

        // 选择视频
        private const val REQUEST_CODE_SELECT_VIDEO = 4117

        private const val REQUEST_CODE_MIN = 512

        private const val REQUEST_CODE_MAX = 665
    }
}
