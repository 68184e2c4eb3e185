/*
 * Exposes device features (identity, screen, network, dialing and SMS, vibration, beeps,
 * permissions, zoom, screenshots, orientation, keyboard, sharing, shake detection) as methods that
 * take optional JSON params and report back through an optional callback using invokeSuccess or
 * invokeFail. Methods that need a screen take a LifecycleOwner and resolve its hosting Activity
 * first: a Fragment's activity, the Activity itself, or an ECWeexCardView's context when that is
 * an Activity. Otherwise they fail with the "not bound" message. Background work runs on RxJava
 * schedulers or lifecycleScope coroutines tied to that owner. beep keeps a SoundPool and loaded
 * sample id across calls. The virtual-positioning check flows from isHasVirtualPosApp, optionally
 * through getVirtualPosJson, into analyzeHasVirtualApps.
 */
package com.quaralia.ec.api

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.util.Base64
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.core.util.device.DeviceUtil
import com.quaralia.core.util.reflect.ResManager
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.util.shake.ShakeActionListener
import com.quaralia.ec.util.shake.ShakeUtil
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.platform.log.EpointLogger
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL

/**
 * 设备相关api
 */
class ECAppletDeviceApi : IECApi {

    val eventLiveData = SingleLiveData<Pair<String, JsonObject>>()

    /**
     * Created lazily by the first beep call and reused by every later one, so the sample only has
     * to be loaded once.
     */
    private var beepPool: SoundPool? = null
    /**
     * Zero means no sample has loaded successfully yet. It is set only from the load-complete
     * listener when status is 0, so a failed load is attempted again on the next beep.
     */
    private var beepSoundId = 0
    /**
     * params is ignored, and the device id is only computed inside callback?.let, so a call
     * without a callback does nothing.
     */
    fun getDeviceId(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        callback?.let {
            invokeSuccess(it, JsonObject().apply {
                addProperty("deviceId", DeviceUtil.getDeviceId(EpointUtil.getApplication()))
            })
        }
    }

    fun isTablet(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        callback?.let {
            invokeSuccess(it, JsonObject().apply {
                // Reported as the integer 1 or 0 rather than a JSON boolean.
                addProperty("isTablet", if (DeviceUtil.isTablet(EpointUtil.getApplication())) 1 else 0)
            })
        }
    }

    fun getVendorInfo(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        callback?.let {
            invokeSuccess(it, JsonObject().apply {
                addProperty("uaInfo", "android ${Build.MANUFACTURER} ${Build.MODEL}")
                DeviceUtil.getPhonePixel(EpointUtil.getApplication()).let {
                    // Formatted as width*height in pixels, e.g. "1080*2340".
                    addProperty("pixel", "${it.x}*${it.y}")
                }
                addProperty("deviceId", DeviceUtil.getDeviceId(EpointUtil.getApplication()))
                addProperty("netWorkType", DeviceUtil.getNetWorkType(EpointUtil.getApplication()))
            })
        }
    }

    fun getNetWorkInfo(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        callback?.let {
            invokeSuccess(it, JsonObject().apply {
                addProperty("netWorkType", DeviceUtil.getNetWorkType(EpointUtil.getApplication()))
                addProperty("ip", DeviceUtil.getLocalIpAddress())
            })
        }
    }

    fun getScreenInfo(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        callback?.let {
            invokeSuccess(it, JsonObject().apply {
                DeviceUtil.getPhonePixel(EpointUtil.getApplication()).let {
                    addProperty("pixel", "${it.x}*${it.y}")
                    // Each pixel dimension is converted to dp separately with DensityUtil.px2dp
                    // and joined in the same width*height form as pixel.
                    addProperty("size", "${DensityUtil.px2dp(it.x)}*${DensityUtil.px2dp(it.y)}")
                }
            })
        }
    }

    fun getDeviceInfo(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        callback?.let {
            invokeSuccess(it, JsonObject().apply {
                addProperty("deviceName", Build.DEVICE)
                addProperty("osType", "android")
                // osVersion is the numeric API level, not the release name.
                addProperty("osVersion", Build.VERSION.SDK_INT)
                // The key here is "deviceID", unlike the "deviceId" key used by getDeviceId and
                // getVendorInfo, so callers must read the matching casing.
                addProperty("deviceID", DeviceUtil.getDeviceId(EpointUtil.getApplication()))
                // The status bar height is converted from pixels to dp before it is returned.
                addProperty("statusBarHeight", DensityUtil.px2dp(DeviceUtil.getStatusBarHeight(EpointUtil.getApplication())))
            })
        }
    }

    fun callPhone(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        // params and a string phoneNum are required. If either is missing, an exception leaves
        // this method and no callback is made.
        val phoneNum = params!!.get("phoneNum").asString
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no CALL_PHONE permission is involved.
        Intent(Intent.ACTION_DIAL).run {
            data = Uri.parse("tel:$phoneNum")
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.let {
            EpointUtil.getApplication().startActivity(it)
            callback?.let {
                // Success means only that the dialer intent was started, not that the user called.
                invokeSuccess(it)
            }
        }
    }

    fun sendMsg(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        val phoneNum = params!!.get("phoneNum").asString
        // Both phoneNum and message are required, read the same way as in callPhone.
        val msgStr = params.get("message").asString
        EpointUtil.getApplication().run {
            Intent(Intent.ACTION_SENDTO).run {
                // The smsto URI with the sms_body extra opens a messaging app with the recipient
                // and text prefilled. Sending is left to the user.
                data = Uri.parse("smsto:$phoneNum")
                putExtra("sms_body", msgStr)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.let {
                this.startActivity(it)
                callback?.let {
                    invokeSuccess(it)
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    @SuppressWarnings("ResultOfMethodCallIgnored")
    fun vibrate(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        // Maps the owner to an Activity. A detached Fragment yields null, and so does a card view
        // whose context is not an Activity.
        val activity = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity else null
            }
            else -> null
        }
        // RxPermissions must be built from an Activity, so a null activity ends the call with the
        // not-bound failure.
        val rxPermissions = activity?.let { RxPermissions(it) }
        if (rxPermissions == null) {
            callback?.let {
                invokeFail(it, EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            }
            return
        }

        // Defaults to 200 ms. A duration that cannot be read as a long is swallowed and leaves the
        // default.
        var duration = 200L
        try {
            params?.get("duration")?.let {
                duration = it.asLong
            }
        } catch (ex: Exception) {
        }

        // Fails early if the vibrator system service is unavailable, before any permission
        // request.
        val vibrator = EpointUtil.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (vibrator == null) {
            callback?.let {
                invokeFail(it, EpointUtil.getApplication().getString(R.string.ec_permission_error_vibrator))
            }
            return
        }

        // The permission result is delivered on the main thread. AutoDispose ties the subscription
        // to lifecycleOwner, so the result is dropped if the owner reaches the matching teardown
        // event first.
        rxPermissions.request(Manifest.permission.VIBRATE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable<Boolean>(AndroidLifecycleScopeProvider.from(lifecycleOwner))).subscribe { granted ->
            if (granted) {
                // API 26 and above use a one-shot VibrationEffect at the default amplitude. Older
                // releases use the long-only vibrate overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator.vibrate(duration)
                }
                callback?.let {
                    invokeSuccess(it)
                }
            } else {
                callback?.let {
                    invokeFail(it, EpointUtil.getApplication().getString(R.string.ec_error_permission_not_granted))
                }
            }
        }
    }

    fun beep(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        try {
            // Up to 10 streams may play at once, so rapid repeated beeps can overlap instead of
            // cutting each other off.
            val soundPool = beepPool ?: SoundPool.Builder()
                .setMaxStreams(10)
                .build().also { beepPool = it }
            val loadedId = beepSoundId
            // A cached sample id means the sound is already loaded and can be played straight
            // away.
            if (loadedId != 0) {
                soundPool.play(loadedId, 1f, 1f, 0, 0, 1f)
            } else {
                // SoundPool.load is asynchronous, so playback for a first call has to wait for the
                // load-complete listener. The asset descriptor is closed by use once load returns.
                val id = EpointUtil.getApplication().assets.openFd("audio/NewMsg.mp3").use { soundPool.load(it, 1) }
                // Comparing sampleId with id makes the listener react only to this load. Setting
                // the listener replaces any listener set by an earlier call.
                soundPool.setOnLoadCompleteListener { _, sampleId, status ->
                    if (id == sampleId) {
                        // Status 0 is a successful load, and only then is the id cached for later
                        // calls.
                        if (status == 0) {
                            beepSoundId = id
                        }
                        soundPool.play(id, 1f, 1f, 0, 0, 1f)
                    }
                }
            }
            // On a first call, success is reported before the sound has finished loading, not
            // after it plays.
            callback?.let {
                invokeSuccess(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.let {
                // Failures such as a missing asset are reported with the exception's toString
                // text.
                invokeFail(it, e.toString())
            }
        }
    }

    fun goAppSetting(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        EpointUtil.getApplication().run {
            Intent().run {
                // Opens this app's own details page in system settings, addressed by a package:
                // URI built from the app's package name.
                action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                addCategory("android.intent.category.DEFAULT")
                data = Uri.parse("package:${EpointUtil.getApplication().packageName}")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back
                // stack and the recents list once the user leaves it.
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                // Returns the configured Intent as the result of the inner run block so the
                // following let can start it.
                this@run
            }.let {
                this.startActivity(it)
                callback?.let {
                    invokeSuccess(it)
                }
            }
        }
    }

    /**
     * 查询当前是否已经拥有相应权限
     */
    fun checkPermissions(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        // Defaults to -1, which convertPermissions maps to an empty list. For example, type 9
        // gives no permissions, the loop never runs, and permissionGranted stays 1.
        var permissionsType = -1
        params?.get("permissionsType")?.let {
            permissionsType = it.asInt
        }
        var permissionGranted = true
        //敏感权限列表
        convertPermissions(permissionsType).forEach {
            // A permission counts as missing unless its check succeeds. An exception from the
            // check is swallowed and leaves granted false.
            var granted = false
            try {
                // From API 23, ContextCompat checks the runtime grant. Earlier releases go through
                // PermissionChecker, which also takes app-op state into account.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(EpointUtil.getApplication(), it) == PackageManager.PERMISSION_GRANTED) {
                        granted = true
                    }
                } else {
                    if (PermissionChecker.checkSelfPermission(EpointUtil.getApplication(), it) == PermissionChecker.PERMISSION_GRANTED) {
                        granted = true
                    }
                }
            } catch (e: Exception) {
            }
            if (!granted) {
                // Any single missing permission makes the overall result 0. The result is 1 only
                // when every permission in the group is held.
                permissionGranted = false
            }
        }
        callback?.let {
            invokeSuccess(it, JsonObject().apply {
                addProperty("permissionGranted", if (permissionGranted) 1 else 0)
            })
        }
    }

    fun requestPermissions(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity else null
            }
            else -> null
        }
        // Same Activity requirement as vibrate, because the permission dialog has to be shown from
        // an Activity.
        val rxPermissions = activity?.let { RxPermissions(it) }
        if (rxPermissions == null) {
            callback?.let {
                invokeFail(it, EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            }
            return
        }

        var permissionsType = -1
        params?.get("permissionsType")?.let {
            permissionsType = it.asInt
        }

        // Converted to an array so it can be spread into the vararg request call.
        val permissionArr = convertPermissions(permissionsType).toTypedArray()

        // 没有需要申请的权限时直接返回成功
        if (permissionArr.isEmpty()) {
            callback?.let {
                invokeSuccess(it, JsonObject().apply {
                    addProperty("resultData", 0)
                })
            }
            return
        }

        // RxPermissions emits a single boolean that is true only if every requested permission was
        // granted.
        rxPermissions.request(*permissionArr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ granted ->
                if (granted) {
                    // resultData 0 means all were granted, 1 means at least one was denied, and 2
                    // means the request errored. All three go through invokeSuccess, so callers
                    // must branch on resultData.
                    callback?.let {
                        invokeSuccess(it, JsonObject().apply {
                            addProperty("resultData", 0)
                        })
                    }
                } else {
                    callback?.let {
                        invokeSuccess(it, JsonObject().apply {
                            addProperty("resultData", 1)
                        })
                    }
                }
            }, {
                // The error is logged under the EC tag before resultData 2 is reported.
                EpointLogger.wTag("EC") { it }
                callback?.let {
                    invokeSuccess(it, JsonObject().apply {
                        addProperty("resultData", 2)
                    })
                }
            })
    }

    fun setZoomControl(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        // params and an integer isShow are required. Only the value 1 enables zoom, and any other
        // number disables it.
        val isShow = params!!.get("isShow").asInt == 1
        // Zoom settings exist only on the web container of an ECWebFragment. Any other owner fails
        // with the not-bound message.
        if (lifecycleOwner !is ECWebFragment) {
            callback?.let {
                invokeFail(it, EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            }
            return
        }
        lifecycleOwner.wvContainer.apply {
            settings?.apply {
                // setSupportZoom and builtInZoomControls together enable or disable pinch zoom.
                setSupportZoom(isShow)
            }
            settings?.apply {
                this.builtInZoomControls = isShow
            }
            settings?.apply {
                // displayZoomControls is always false, so the on-screen zoom buttons stay hidden
                // even when zoom is enabled.
                this.displayZoomControls = false
            }
        }
        callback?.let {
            invokeSuccess(it)
        }
    }

    fun getMacAddress(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        callback?.let {
            invokeSuccess(it, JsonObject().apply {
                addProperty("macAddress", DeviceUtil.getMacAddress())
            })
        }
    }

    fun setEnableShot(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity else null
            }
            else -> null
        }

        // Any value other than "1", including a missing key, blocks screenshots.
        val isEnableShot = params?.get("isEnableShot")?.asString ?: "0"
        if (isEnableShot != "1") {
            // FLAG_SECURE stops the window from being captured in screenshots or screen
            // recordings. If no Activity was resolved, nothing changes and success is still
            // reported.
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        callback?.let {
            invokeSuccess(it)
        }
    }

    fun isHasVirtualPosApp(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        // The resource id is looked up by name, and 0 means the string resource does not exist.
        val virtualPosAppsId = ResManager.getStringInt("virtual_positioning_apps")
        // Runs in the owner's lifecycleScope, so the scan and the callback are cancelled if the
        // owner is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            val deviceApps = withContext(Dispatchers.IO) {
                // Installed package names are joined into one comma-separated string, which
                // analyzeHasVirtualApps then searches. On API 30 and above this list is limited by
                // package visibility rules.
                EpointUtil.getApplication().packageManager.getInstalledPackages(0).joinToString(",") { it.packageName }
            }
            // With no configured resource, the value is the empty string, which becomes "{}" below
            // and yields result 1.
            val virtualPosApps = if (virtualPosAppsId != 0) EpointUtil.getApplication().getString(virtualPosAppsId) else ""
            // 配置的是地址时从网络获取虚拟定位应用列表
            if (virtualPosApps.startsWith("http")) {
                getVirtualPosJson(lifecycleOwner, virtualPosApps, deviceApps, callback)
            } else {
                analyzeHasVirtualApps(deviceApps, virtualPosApps.ifEmpty { "{}" }, callback)
            }
        }
    }

    fun closeInputKeyboard(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity else null
            }
            else -> null
        }
        if (activity == null) {
            callback?.let {
                invokeFail(it, EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            }
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            val focusView = activity.currentFocus ?: activity.window.decorView
            inputMethodManager?.hideSoftInputFromWindow(focusView.windowToken, 0)
            callback?.let {
                invokeSuccess(it)
            }
        }
    }

    fun setOrientation(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        // Defaults to 1. A missing value or one that cannot be read as an int also becomes 1.
        var orientation = try {
            params?.get("orientation")?.asInt ?: 1
        } catch (e: Exception) {
            1
        }
        // -1 to 14 is the span of the ActivityInfo SCREEN_ORIENTATION constants, e.g. -1
        // unspecified, 0 landscape, 1 portrait, 14 locked. Values outside it fail before any
        // Activity lookup.
        if (orientation !in -1..14) {
            callback?.let {
                invokeFail(it, "orientation值超出范围，请设置-1到14")
            }
            return
        }
        val activity = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity else null
            }
            else -> null
        }
        if (activity == null) {
            callback?.let {
                invokeFail(it, EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            }
            return
        }
        // The value is passed straight through as the Activity's requested orientation.
        activity.requestedOrientation = orientation
        callback?.let {
            invokeSuccess(it)
        }
    }

    fun sendTo(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity else null
            }
            else -> null
        }
        if (activity == null) {
            callback?.let {
                invokeFail(it, EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            }
            return
        }
        // Fields are read before launching. An image from sdPath takes precedence over imgBase64,
        // and text sharing is used only when neither yields an image.
        val title = params?.get("title")?.asString
        val url = params?.get("url")?.asString
        val imageBase64 = params?.get("imgBase64")?.asString
        val imageUrl = params?.get("imgURL")?.asString
        val sdPath = params?.get("sdPath")?.asString
        lifecycleOwner.lifecycleScope.launch {
            try {
                // 图片先写入媒体库，再以content地址分享
                val imageUri = withContext(Dispatchers.IO) {
                    when {
                        !sdPath.isNullOrEmpty() -> {
                            // Paths inside the app's own data directories are refused. The
                            // exception is caught below and reported through invokeFail.
                            if (isInAppDataDir(activity, sdPath)) {
                                throw IllegalArgumentException("sdPath: $sdPath")
                            }
                            MediaStore.Images.Media.insertImage(activity.contentResolver, sdPath, title, null)
                        }
                        !imageBase64.isNullOrEmpty() -> {
                            // substringAfter(",") drops a data-URL prefix such as
                            // "data:image/png;base64,". Input without a comma is decoded whole.
                            val bytes = Base64.decode(imageBase64.substringAfter(","), Base64.DEFAULT)
                            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                            MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, title, null)
                        }
                        else -> null
                    }
                }
                val intent = Intent(Intent.ACTION_SEND)
                // A null URI, either from a failed insert or from no image input, falls through to
                // plain-text sharing.
                if (imageUri != null) {
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri))
                } else {
                    intent.type = "text/plain"
                    // null parts are dropped before joining, and imgURL is used only when url is
                    // absent. For example, title "A", no url and imgURL "u" give "A\nu".
                    intent.putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, url ?: imageUrl).joinToString("\n"))
                }
                // The chooser dialog uses title as its heading and is started from the resolved
                // Activity.
                activity.startActivity(Intent.createChooser(intent, title))
                callback?.let {
                    invokeSuccess(it)
                }
            } catch (e: Exception) {
                callback?.let {
                    // Any failure in this block is reported with the exception text, including the
                    // data-directory refusal.
                    invokeFail(it, e.toString())
                }
            }
        }
    }

    fun shakeEnable(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        // Success is not reported here. The callback runs from the shake listener, each time
        // ShakeUtil notifies it.
        ShakeUtil.initShaka()
        ShakeUtil.addShakaActionListener(ShakeActionListener {
            callback?.let {
                invokeSuccess(it)
            }
        })
        ShakeUtil.startShaka()
    }


    fun shakeDisable(params: JsonObject?, callback: ((data: JsonObject) -> Unit)?) {
        // Stops shake detection and reports success straight away.
        ShakeUtil.stopShaka()
        callback?.let {
            invokeSuccess(it)
        }
    }

    private fun isInAppDataDir(context: Context, path: String): Boolean {
        // canonicalFile resolves ".." segments and symlinks before comparing, so a path like
        // /sdcard/../data/... is judged by where it really points.
        val file = File(path).canonicalFile
        val dirs = mutableListOf<String?>(context.applicationInfo.dataDir)
        // The device-protected data directory exists only from API 24, so it is checked only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dirs.add(context.applicationInfo.deviceProtectedDataDir)
        }
        // File.startsWith compares whole path components, so a sibling directory whose name merely
        // begins with the data dir's name does not match.
        return dirs.filterNotNull().any { file.startsWith(File(it).canonicalFile) }
    }

    private fun convertPermissions(permissionsType: Int): List<String> {
        val permissionList = ArrayList<String>()
        // Maps a type code to a permission group. Codes outside 0 to 7 return an empty list, which
        // both permission methods treat as success.
        when (permissionsType) {
            0 -> {
                // 定位
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            1 -> {
                // 存储
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionList.add(Manifest.permission.READ_MEDIA_VIDEO)
                    permissionList.add(Manifest.permission.READ_MEDIA_AUDIO)
                    permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            2 -> {
                // 电话
                permissionList.add(Manifest.permission.READ_PHONE_STATE)
                permissionList.add(Manifest.permission.CALL_PHONE)
            }
            3 -> {
                // 摄像头
                permissionList.add(Manifest.permission.CAMERA)
            }
            4 -> {
                // 发短信
                permissionList.add(Manifest.permission.SEND_SMS)
            }
            5 -> {
                // 通讯录
                permissionList.add(Manifest.permission.READ_CONTACTS)
                permissionList.add(Manifest.permission.WRITE_CONTACTS)
                permissionList.add(Manifest.permission.GET_ACCOUNTS)
            }
            6 -> {
                // 麦克风
                permissionList.add(Manifest.permission.RECORD_AUDIO)
            }
            7 -> {
                // 音视频
                permissionList.add(Manifest.permission.CAMERA)
                permissionList.add(Manifest.permission.RECORD_AUDIO)
            }
        }
        return permissionList
    }

    /**
     * 在设备应用列表中查找第一个命中的虚拟定位应用
     */
    private fun analyzeHasVirtualApps(deviceApps: String, virtualPosApps: String, callback: ((data: JsonObject) -> Unit)?) {
        val result = JsonObject()
        var hasVirtualApp = false
        // virtualPosApps is expected to be a JSON object mapping package names to app names.
        // Malformed JSON is logged and treated as an empty object, which produces result 1.
        val virtualGoals = try {
            Gson().fromJson(virtualPosApps, JsonObject::class.java)
        } catch (e: Exception) {
            EpointLogger.eTag("EC") { e }
            JsonObject()
        }
        // Stops at the first configured key found in the installed list. In that case result is 0,
        // with packagename and appname filled in.
        for (key in virtualGoals.keySet()) {
            if (!deviceApps.contains(key)) {
                continue
            }
            result.addProperty("result", 0)
            result.addProperty("packagename", key)
            result.addProperty("appname", virtualGoals.get(key)?.asString)
            hasVirtualApp = true
            break
        }
        if (!hasVirtualApp) {
            // result 1 means no configured virtual-positioning app was found. In that case
            // packagename and appname are not set.
            result.addProperty("result", 1)
        }
        callback?.let {
            invokeSuccess(it, result)
        }
    }

    private fun getVirtualPosJson(lifecycleOwner: LifecycleOwner, url: String, deviceApps: String, callback: ((data: JsonObject) -> Unit)?) {
        // Downloads on the IO dispatcher inside the owner's lifecycleScope. Any network or read
        // failure is logged and replaced with "{}", which produces result 1.
        lifecycleOwner.lifecycleScope.launch {
            val virtualPosApps = withContext(Dispatchers.IO) {
                try {
                    URL(url).readText()
                } catch (e: Exception) {
                    EpointLogger.eTag("EC") { e }
                    "{}"
                }
            }
            // Runs back on the lifecycleScope's dispatcher after the download, so the callback is
            // delivered from there.
            analyzeHasVirtualApps(deviceApps, virtualPosApps, callback)
        }
    }
}
