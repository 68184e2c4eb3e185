/*
 * Runs the app's launch sequence as a view model: it checks the device and configuration, resolves
 * the splash image, fetches the start parameters and the tab list, and then picks one destination
 * that it posts to initResultLiveData. The start parameters come from the network first, then from
 * a valid cache, and then from the built-in data, and every source goes through
 * dealAppStartParams. jumpUrl, during, hasCountDownFlag, initEndFlag and countdownDisposable are
 * shared between the countdown and the network callbacks. When hasCountDownFlag is set, the
 * countdown's completion does the routing and most network paths hold back. initialLaunch has to
 * run before dealJumpCountdown, because it fills in during. setInitResult posts only the first
 * result after requestAppParams resets initEndFlag.
 */
package com.quaralia.workplatform.features.init

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.quaralia.app.R
import com.quaralia.app.restapi.FrameApiCall
import com.quaralia.app.restapi.SystemApiCall
import com.quaralia.app.util.DownloadUtil
import com.quaralia.app.util.VersionUtil
import com.quaralia.appboot.AppBootHelper
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.CustomDataTransformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.rxjava.observer.TObserver
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.FileSavePath
import com.quaralia.core.util.device.DeviceUtil
import com.quaralia.core.util.io.FileUtil
import com.quaralia.crashcatch.CrashFileUtil
import com.quaralia.ejs.epth5.db.Epth5ShareDbUtil
import com.quaralia.message.model.MessageModel
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.ui.component.lockfinger.util.FingerPrintUtil
import com.quaralia.ui.component.lockpattern.util.LockPatternUtil
import com.quaralia.workplatform.helper.WplAppTypeHelper
import com.quaralia.workplatform.helper.WplCacheHelper
import com.quaralia.workplatform.helper.WplEmpVersionHelper
import com.quaralia.workplatform.helper.WplGrayModeHelper
import com.quaralia.workplatform.helper.WplInnerCacheHelper
import com.quaralia.workplatform.helper.WplLoginHelper
import com.quaralia.workplatform.service.provider.IWplFestivalLaunchServiceProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.lahm.library.EasyProtectorLib
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.security.MessageDigest
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Holds the launch state that the countdown path and the network path both read, so the callbacks
 * on either path depend on values the other path may have set.
 */
class WplInitViewModel : BaseViewModel() {

    /**
     * Resolved once when the view model is built; it supplies the login state, the EMP parameters,
     * the platform REST URL and the app key.
     */
    val mCommonInfoProvider: ICommonInfoProvider =
        EpointServiceLoader.get(ICommonInfoProvider::class.java)

    /**
     * Provides a festival launch bean that takes priority over the default one, and downloads the
     * festival images into the fesLanuch directory.
     */
    val festivalServiceLoader: IWplFestivalLaunchServiceProvider =
        EpointServiceLoader.get(IWplFestivalLaunchServiceProvider::class.java)

    val gson = Gson()
    /**
     * Remaining countdown seconds for the visible timer; it is posted only when hasCountDownFlag
     * is true.
     */
    val druingLiveData = SingleLiveData<Long>()
    val environmentErrorLiveData = SingleLiveData<String>()
    /**
     * Launch destination code from WplInitLaunchInfo, posted at most once while initEndFlag stays
     * true.
     */
    val initResultLiveData = SingleLiveData<Int>()
    val initErrorLiveData = SingleLiveData<String?>()

    /**
     * True only when checkCache passes and during is positive; while it is set, beforeEntranceMain
     * and requestTablist leave routing to the countdown's completion.
     */
    private var hasCountDownFlag = false//倒计时标识
    /**
     * Splash display time in milliseconds, derived from the bean's during value in seconds;
     * destoryCountDownDisposable resets it to 0.
     */
    private var during: Long = 0L
    private var countdownDisposable: Disposable? = null
    /**
     * A non-empty value sends the launch to INIT_LAUNCH_TYPE_H5; it is loaded from the config
     * store in checkCache or from the response in dealAppStartParams.
     */
    private var jumpUrl: String? = null
    /**
     * Guards setInitResult so that a second result is never posted; requestAppParams clears it.
     */
    var initEndFlag: Boolean = false
    var initImagePath: String = ""    //启动页的图片路径
    /**
     * Wait time used when the cache is valid but there is no splash duration, giving a hidden
     * 3-second countdown.
     */
    private val appParamsDefaultWaitTime = 3000L
    var webJumpUrl: String? = ""

    fun initAppBoot() {
        AppBootHelper.init(EpointUtil.getApplication())
        // The custom appboot URLs are set only when this resource is exactly "1"; otherwise
        // AppBootHelper keeps whatever it was initialised with.
        val enableDefaultPath = EpointUtil.getApplication().getString(R.string.enable_default_appboot_path)
        if (TextUtils.equals(enableDefaultPath, "1")) {
            var platformUrl = EpointUtil.getApplication().getString(R.string.platform_url)
            // Removes every "/rest/mobile" segment and ensures a trailing slash, so a value
            // "X/rest/mobile" gives "X/pluginjson/appboot" for checks and "X/pluginjson" for
            // updates.
            platformUrl = platformUrl.replace("/rest/mobile", "")
            if (!platformUrl.endsWith("/")) {
                platformUrl = platformUrl + "/"
            }
            val checkUrl = platformUrl + "pluginjson/appboot"
            val updateUrl = platformUrl + "pluginjson"
            AppBootHelper.setCheckJsonUrl(checkUrl)
            AppBootHelper.setUpdateJsonUrl(updateUrl)
        }
    }

    /**
     * The device check runs only when app_env_check is "1", and the platform check always runs.
     * The first failure posts its message and returns false.
     */
    fun checkEnvironment(): Boolean {
        if ("1" == EpointUtil.getApplication().getString(R.string.app_env_check)) {
            if (EasyProtectorLib.checkIsRunningInEmulator(EpointUtil.getApplication(), null)      // 检测模拟器
                || EasyProtectorLib.checkIsRoot()                 // 检查 Root 权限
                || EasyProtectorLib.checkIsXposedExist()            // 检查 Xposed 框架
            ) {
                environmentErrorLiveData.postValue(EpointUtil.getApplication().getString(R.string.warn_device_unsafe))
                return false
            }
        }

        // In release builds checkPlatformConfig returns true without checking, so this can fail
        // only in debug builds.
        val platformConfig = checkPlatformConfig()
        if (!platformConfig) {
            environmentErrorLiveData.postValue(EpointUtil.getApplication().getString(R.string.warn_platform_wrong))
            return false
        }
        return true
    }

    /**
     * 解析并组装启动图的本地路径
     */
    fun initialLaunch(deviceType: Int): String {
        // The result is cached: once initImagePath is non-empty, later calls return it and do not
        // touch during or webJumpUrl again.
        if (TextUtils.isEmpty(initImagePath)) {
            var launchBean = getDefaultLaunchBean()
            var launchImageDirPath = getDefaultLanuchDir()

            //处理节日启动屏
            val showFesBean = festivalServiceLoader.getShowFesBean(deviceType)
            if (showFesBean != null) {
                launchImageDirPath = getFesLanuchDir()
                launchBean = showFesBean
            }
            if (launchBean != null) {
                val imgUrl = getImgurl(deviceType, launchBean)

                // URLs without the "filename=" marker are ignored, so the method returns the
                // still-empty initImagePath.
                if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains(TAG_FILENAME)) {
                    try {
                        // For example, during "2.5" becomes 2500 ms, and a missing value becomes
                        // 0. A non-numeric value is caught and leaves the previous during
                        // unchanged.
                        during = (launchBean.during ?: "0").toDouble().times(1000).toLong()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    webJumpUrl = launchBean.url
                    // For example, "…filename=a.png" gives the directory plus "/a.png", which is
                    // the same name that downloadImg saved the file under.
                    initImagePath = launchImageDirPath + File.separator + imgUrl.substring(imgUrl.indexOf(TAG_FILENAME) + TAG_FILENAME.length)
                    return initImagePath
                }
            }
        }
        return initImagePath
    }

    /**
     * Needs initialLaunch to have set during first. checkCache also loads jumpUrl here. If
     * checkCache fails, nothing is scheduled and routing is left to requestAppParams. If during is
     * 0, the countdown is a hidden 3 s. If during is 2500, a visible 2 s countdown runs. If during
     * is 800, it truncates to 0 and no countdown runs.
     */
    fun dealJumpCountdown() {
        var duringL = 0L
        val checkCache = checkCache()
        hasCountDownFlag = if (checkCache && during > 0) {
            true
        } else {
            false
        }
        //是否有倒计时
        val countDownTime = if (when {
                !checkCache -> 0
                !hasCountDownFlag -> appParamsDefaultWaitTime//读取缓存params默认等待时间是3000ms
                else -> during
            }
            / 1000 > 0) {
            //不足1s则不倒计时
            when {
                !checkCache -> duringL
                !hasCountDownFlag -> appParamsDefaultWaitTime
                else -> during
            } / 1000
        } else {
            duringL
        }
        if (countDownTime > 0) {
            WplInitTimeHelper.dTag("倒计时开始：$countDownTime")
            if (hasCountDownFlag) {
                druingLiveData.postValue(countDownTime)
            }
            // Emits 0..n, the first one at once and then one per second, so it lasts n seconds and
            // posts n, n-1 … 0 before completion routes through goLoginOrMain.
            val observable = Observable.intervalRange(0, countDownTime + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (hasCountDownFlag) {
                        druingLiveData.postValue(countDownTime - it)
                    }
                }
                .doOnComplete {
                    WplInitTimeHelper.dTag("倒计时结束")
                    goLoginOrMain()
                }
            // AutoDispose ties the subscription to this view model. The stored disposable lets a
            // skip or an ad cancel it, and disposing it stops doOnComplete from running.
            countdownDisposable = observable.`as`(AutoDispose.autoDisposable(this)).subscribe()
        }
    }

    fun requestAppParams() {
        WplInitTimeHelper.dTag("appparams请求开始")
        // Reset so that this launch attempt can post its own result.
        initEndFlag = false
        requestAppParamsNet(object : SimpleCallBack<Boolean> {
            override fun onResponse(booleanResult: Boolean?) {
                WplInitTimeHelper.dTag("appparams结束")
                // The hash check runs only after the parameters have been processed, so it reads
                // the config store as written from the latest response or fallback.
                if (!checkApkHash()) {
                    environmentErrorLiveData.postValue(EpointUtil.getApplication().getString(R.string.warn_hash_wrong))
                } else {
                    beforeEntranceMain()
                }
            }

            override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) {
                //接口请求失败：优先取缓存，再取内置
                if (WplCacheHelper.checkAppParamsCache()) {
                    onResponse(true)
                    return
                }
                val initJsonObject = WplInnerCacheHelper.getAppParamsCache()
                if (initJsonObject != null) {
                    dealAppStartParams(initJsonObject)
                    onResponse(true)
                } else {
                    WplInitTimeHelper.dTag("appparams请求异常")
                    initErrorLiveData.postValue(errorMsg)
                    setInitResult(WplInitLaunchInfo.INIT_LAUNCH_TYPE_ERROR_INTERFACE)
                }
            }

        })
    }

    /**
     * With a countdown active, the H5 case and the not-logged-in case post nothing here, and
     * requestTablist also holds back. The countdown's completion then picks the destination.
     */
    fun beforeEntranceMain() {
        if (!TextUtils.isEmpty(jumpUrl)) {
            if (!hasCountDownFlag) {
                setInitResult(WplInitLaunchInfo.INIT_LAUNCH_TYPE_H5)
                return
            }
        } else if (WplLoginHelper.isPostLogin()) {
            requestTablist()
            return
        } else if (mCommonInfoProvider.isLogin() && WplLoginHelper.isLoginFinish()) {
            checkEnableGesturePassword()
            requestTablist()
            return
        }
        if (!hasCountDownFlag) {
            setInitResult(WplInitLaunchInfo.INIT_LAUNCH_TYPE_LOGIN)
        }
    }

    fun downloadChannelStatistics() {
        if ("1" == EpointUtil.getApplication().getString(R.string.start_multi_channel_count)) {
            // The upload is done once per install: the flag is stored only on success, so a failed
            // upload is tried again on a later call.
            if ("1" != LocalKVUtil.getConfigValue("multi_channel_tag")) {
                val apiCall = SystemApiCall.uploadAppDownloadTag()
                if (null != apiCall) {
                    val transformer = apiCall.compose(Transformer.switchSchedulers())
                    transformer?.subscribe(object : DataObserver<JsonObject>() {
                        override fun onError(errorCode: Int, errorMsg: String, data: JsonObject) {
                            Timber.tag(sGlobalTag).d(LogCreator.create(errorMsg))
                        }

                        override fun onSuccess(data: JsonObject?) {
                            LocalKVUtil.setConfigValue("multi_channel_tag", "1")
                        }
                    })
                }

            }
        }
    }

    fun uploadCrashInfo() {
        // Runs on the IO scheduler, so the blocking latch below never holds the main thread.
        Observable.just(1)
            .map {

                crashCatchErrorJavaFile().forEach { file ->
                    if (!enableUploadErrorLog()) {
                        clearCrashInfo(file)
                    } else {

                        val originLog = readFile(file)
                        val params: MutableMap<String, String> = HashMap()
                        params["method"] = "encryptSM2"
                        params["plaintext"] = originLog
                        // Blocks until the plugin route answers, so Java crash files are encrypted
                        // one at a time and in order.
                        val countDownLatch = CountDownLatch(1)
                        PluginRouter.getInstance().route(EpointUtil.getApplication(), "sm.provider.operation", params, object : SimpleCallBack<JsonObject> {
                            override fun onResponse(result: JsonObject?) {
                                try {
                                    // A missing result keeps the file on disk, and the finally
                                    // block still releases the latch.
                                    if (null == result || !result.has("result")) {
                                        return
                                    }
                                    val encryptLog = result["result"].asString
                                    val logParam: MutableMap<String, String> = HashMap(1)
                                    logParam["log"] = encryptLog

                                    val apiCall = SystemApiCall.uploaderrorlog(logParam)
                                    if (null != apiCall) {
                                        // The upload is not awaited: the latch is released once it
                                        // starts, and the file is deleted only on success, so a
                                        // failed upload leaves it for a later call.
                                        apiCall.subscribe(object : DataObserver<String>() {
                                            override fun onError(errorCode: Int, errorMsg: String, data: JsonObject) {

                                            }

                                            override fun onSuccess(data: String?) {
                                                clearCrashInfo(file)
                                            }
                                        })
                                    }

                                } finally {
                                    countDownLatch.countDown()
                                }
                            }

                            override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) {
                                countDownLatch.countDown()
                            }
                        })
                        countDownLatch.await()

                    }
                }
                // Native crash files are sent as files without the SM2 step and are deleted
                // whether the upload succeeds or fails.
                crashCatchErrorNativeFile().forEach { file ->
                    if (!enableUploadErrorLog()) {
                        clearCrashInfo(file)
                    } else {

                        val apiCall = SystemApiCall.uploaderrorlog(file)
                        if (null != apiCall) {
                            apiCall.subscribe(object : DataObserver<String>() {
                                override fun onError(errorCode: Int, errorMsg: String, data: JsonObject) {
                                    clearCrashInfo(file)
                                }

                                override fun onSuccess(data: String?) {
                                    clearCrashInfo(file)
                                }
                            })
                        }
                    }

                }
                it
            }.subscribeOn(Schedulers.io()).subscribe()//上传异常日志

    }

    fun appHotStart() {
        // Reports a hot start only for logged-in users, and the response is ignored.
        if (mCommonInfoProvider.isLogin()) {
            SystemApiCall.appHotStart(true).compose(Transformer.switchSchedulers()).`as`(AutoDispose.autoDisposable(this))
                .subscribe(object : DataObserver<JsonObject>() {
                    override fun onError(errorCode: Int, errorMsg: String, data: JsonObject) {

                    }

                    override fun onSuccess(data: JsonObject?) {
                    }
                })
        }
    }

    /**
     * 非debug或特殊设置
     */
    fun enableUploadErrorLog() =
        TextUtils.equals(EpointUtil.getApplication().getString(R.string.allow_debug_upload_error_log), "1")
            || !EpointUtil.getDebug()

    fun onJump() {
        // 如果跳过，需要停止倒计时
        destoryCountDownDisposable()
        // setInitResult is already guarded by initEndFlag, but cancelling first also stops any
        // further countdown ticks from being posted.
        goLoginOrMain()
    }

    /**
     * Stops the countdown without routing, so the launch pauses until recoverJumpAdvertiseDeal or
     * onJump runs.
     */
    fun jumpAdvertiseDeal() {
        destoryCountDownDisposable()
    }

    fun recoverJumpAdvertiseDeal() {
        // Routes only when a countdown had been planned and has since been cancelled, and the
        // cache is still usable.
        if (hasCountDownFlag && countdownDisposable == null && checkCache()) {
            goLoginOrMain()
        }
    }

    //hash校验
    private fun checkApkHash(): Boolean {
        // Checked only when app_checkhash_enable is "1" in release builds. An empty current hash
        // fails, and contains lets the stored value list several accepted hashes.
        if ("1" == EpointUtil.getApplication().getString(R.string.app_checkhash_enable) && !EpointUtil.getDebug()) {
            val currentHash = getApkHash(EpointUtil.getApplication())
            val wplHashKey = LocalKVUtil.getConfigValue("app-apk-hash")!!
            return currentHash.isNotEmpty() && wplHashKey.contains(currentHash)
        }
        return true
    }

    /**
     * Returns the SHA-1 of the first signing certificate as uppercase hex pairs joined by colons,
     * for example bytes 0x0A, 0xFF give "0A:FF". Any exception gives an empty string.
     */
    private fun getApkHash(context: Context): String {
        var certificate = ""
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val cert = packageInfo.signatures[0].toByteArray()
            val md = MessageDigest.getInstance("SHA1")
            val publicKey = md.digest(cert)
            val hexString = StringBuilder()
            for (byte in publicKey) {
                val appendString = Integer.toHexString(0xFF and byte.toInt()).uppercase(Locale.US)
                // Pads single-digit values, so 0x0A becomes "0A" rather than "A".
                if (appendString.length == 1) hexString.append("0")
                hexString.append(appendString)
                hexString.append(":")
            }
            val result = hexString.toString()
            // Drops the trailing colon that the loop added after the last byte.
            certificate = result.substring(0, result.length - 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return certificate
    }

    /**
     * 检查配置的平台是否合法
     */
    private fun checkPlatformConfig(): Boolean {
        if (!EpointUtil.getDebug()) {
            return true
        }
        val platform = EpointUtil.getApplication().getString(R.string.platform)
        return checkPlatformLegal(platform)
    }

    /**
     * 检查配置的平台是否合法
     */
    private fun checkPlatformLegal(platform: String): Boolean {
        // Legal only when the configured platform exactly matches an entry in the
        // all_platform_type array.
        val allPlatform =
            EpointUtil.getApplication().getResources().getStringArray(R.array.all_platform_type)
        allPlatform.forEach {
            if (TextUtils.equals(it, platform)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns null when nothing is stored under defaultLanuch or when the stored JSON fails to
     * parse.
     */
    private fun getDefaultLaunchBean(): WplInitLaunchBean? {
        var resultBean: WplInitLaunchBean? = null
        val launchObjValue = LocalKVUtil.getConfigValue("defaultLanuch")

        if (!TextUtils.isEmpty(launchObjValue)) {
            try {
                resultBean = gson.fromJson<WplInitLaunchBean?>(
                    launchObjValue, object : TypeToken<WplInitLaunchBean?>() {}.type
                )
            } catch (e: Exception) {
            }
        }
        return resultBean
    }

    private fun getImgurl(deviceType: Int, initLanuchBean: WplInitLaunchBean): String {
        // A deviceType of 2 selects the landscape pad image, 1 the portrait pad image, and any
        // other value the phone image; a null field gives "".
        val imgurl = when (deviceType) {
            2 -> initLanuchBean.pad_horizontal
            1 -> initLanuchBean.pad_vertical
            else -> initLanuchBean.phone
        }
        return imgurl ?: ""
    }

    /**
     * Passes when the params cache is valid and one of these holds: a jump URL is stored, the user
     * needs no tab list (not post-login and not fully logged in), or a tab list cache exists. As a
     * side effect it sets jumpUrl.
     */
    private fun checkCache(): Boolean {
        if (WplCacheHelper.checkAppParamsCache()) {
            jumpUrl = LocalKVUtil.getConfigValue("app-init-jump-url")
            if (TextUtils.isEmpty(jumpUrl)) {
                return if (WplLoginHelper.isPostLogin() || mCommonInfoProvider.isLogin() && WplLoginHelper.isLoginFinish()) {
                    WplCacheHelper.checkTabListCache()
                } else {
                    true
                }
            } else {
                return true
            }
        }
        return false
    }

    private fun requestAppParamsNet(callBack: SimpleCallBack<Boolean>) {
        // dealAppStartParams runs on the IO scheduler, so the cache is written before the callback
        // runs on the main thread. onResponse gets null because its Boolean is unused.
        SystemApiCall.getAppStartParams().compose(Transformer.switchSchedulers(false))
            .observeOn(Schedulers.io()).compose(object : CustomDataTransformer<JsonObject, Boolean>() {
                override fun handleCustomData(data: JsonObject): Boolean {
                    //处理缓存
                    dealAppStartParams(data)
                    return true
                }

            }).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : TObserver<Boolean>() {
                override fun onSuccess(result: Boolean) {
                    callBack.onResponse(null)
                }

                override fun onError(code: Int, errorMsg: String, data: JsonObject) {
                    callBack.onFailure(code, errorMsg, data)
                }
            })
    }

    /**
     * Changes the passed object. Launch images are downloaded and "launchpic" is removed before
     * the rest is stored as params_json.
     */
    private fun dealAppStartParams(data: JsonObject) {
        WplInitTimeHelper.dTag("appparams请求结束开始缓存处理")
        //处理图片
        if (data.has("launchpic")) {
            val launchpic = data["launchpic"].asJsonObject
            downLoadLaunchImage(launchpic)
            data.remove("launchpic")//不缓存launchpic字段
        }

        LocalKVUtil.setConfigValue("params_json", data.toString())

        if (data.has("hasface")) {
            val value = data["hasface"].asString
            LocalKVUtil.setConfigValue("hasface", value)
        }

        if (data.has("hassms")) {
            val value = data["hassms"].asString
            LocalKVUtil.setConfigValue("hassms", value)
        }

        //通过theme处理灰色应用
        if (data.has("theme") && !data["theme"].isJsonNull) {
            val value = data["theme"].asString
            // A theme of exactly "gray" turns gray mode on, and any other non-null theme turns it
            // off.
            WplGrayModeHelper.changeGrayMode(if (TextUtils.equals("gray", value)) "1" else "0")
        }

        //应用模式变化
        if (data.has("apptype") && !data["apptype"].isJsonNull) {
            WplAppTypeHelper.setAppType(
                data["apptype"]?.asString ?: "0"
            )
        }

        //设置版本
        if (data.has("empversion") && !data["empversion"].isJsonNull) {
            WplEmpVersionHelper.empVersion = data["empversion"].asDouble
        }

        // A missing iconurl or sso_url is stored as an empty string, which clears any earlier
        // value.
        LocalKVUtil.setConfigValue("iconurl", data["iconurl"]?.asString ?: "")
        LocalKVUtil.setConfigValue("sso_url", data["sso_url"]?.asString ?: "")

        // Only a response that has the key changes jumpUrl; without it, the stored value from
        // earlier responses stays in effect for checkCache.
        if (data.has("app-init-jump-url")) {
            jumpUrl = data["app-init-jump-url"]?.asString
            LocalKVUtil.setConfigValue("app-init-jump-url", jumpUrl)
        }

        if (data.has("params")) {
            val params = data["params"].asJsonObject
            getParams(params)
        }

        // Runs after the params have been stored, so the platform URL and app key copied back into
        // the store reflect this response.
        mCommonInfoProvider.initEMPParams()
        LocalKVUtil.setConfigValue("key_PlatformURL", mCommonInfoProvider.getPlatformRestUrl())
        LocalKVUtil.setConfigValue("key_AppKey", mCommonInfoProvider.getAppKey())
        LocalKVUtil.setConfigValue("oauth-client-id", mCommonInfoProvider.getAppKey())
    }

    private fun downLoadLaunchImage(launchInfo: JsonObject) {
        if (launchInfo.has("default")) {
            val launchBean: WplInitLaunchBean
            val defaultObj = launchInfo["default"].asJsonObject
            val launchBeanJson = defaultObj.toString()
            // Read before being overwritten so that a change in the JSON can be detected.
            val launchBeanJsonOld = LocalKVUtil.getConfigValue("defaultLanuch")

            LocalKVUtil.setConfigValue("defaultLanuch", launchBeanJson)

            // A parse failure falls back to an empty bean, whose null URLs then download nothing.
            launchBean = try {
                gson.fromJson(defaultObj, object : TypeToken<WplInitLaunchBean>() {}.type)
            } catch (e: Exception) {
                WplInitLaunchBean()
            }
            //防止每次重复下载
            if (!TextUtils.equals(launchBeanJson, launchBeanJsonOld)) {
                downloadDefaultLanuchDir(launchBean)
            }
        }
        //处理节日
        festivalServiceLoader.fesDownload(launchInfo, getFesLanuchDir())
    }

    private fun checkEnableGesturePassword() {
        if (VersionUtil.enableGestureNet()) {
            FrameApiCall.checkEnableGesturePassword().compose(Transformer.switchSchedulers(false))
                .subscribe(object : DataObserver<JsonObject>() {
                    override fun onError(errorCode: Int, errorMsg: String, data: JsonObject) {
                    }

                    override fun onSuccess(data: JsonObject?) {
                        if (data != null) {
                            // Stores the server's enablegesturepassword flag locally as "1" or
                            // "0".
                            LockPatternUtil.changeLockpatterStatus(if (data["enablegesturepassword"].asBoolean) "1" else "0")
                        }
                    }
                })
        }
    }

    private fun requestTablist() {
        // With no cache, launch waits for the network. With a cache, the request refreshes it in
        // the background.
        if (!WplCacheHelper.checkTabListCache()) {
            //如果没有缓存，接口请求失败需要走离线包，请求成功及时处理缓存不影响启动流程
            WplInitTimeHelper.dTag("tablist请求开始（无缓存）")
            requestTablistNet(object : SimpleCallBack<Boolean> {
                override fun onResponse(result: Boolean?) {
                    WplInitTimeHelper.dTag("tablist获取结束（无缓存）")
                    //无缓存，请求最终结果有效
                    if (!hasCountDownFlag) {
                        goLoginOrMain()
                    }
                }

                override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) {
                    WplInitTimeHelper.dTag("tablist请求异常（无缓存）")
                    // Both 417 and 401 map to the login-error result, and neither falls back to
                    // the built-in tab list.
                    if (errorCode == 417) {
                        setInitResult(WplInitLaunchInfo.INIT_LAUNCH_TYPE_ERROR_LGOINERROR)
                    } else if (errorCode == 401) {
                        setInitResult(WplInitLaunchInfo.INIT_LAUNCH_TYPE_ERROR_LGOINERROR)
                    } else {
                        // The built-in tab list is written into the cache and then treated as a
                        // successful fetch.
                        val result = WplInnerCacheHelper.getTablistCache()
                        if (result != null) {
                            WplCacheHelper.setTabListCache(result.toString())
                            onResponse(true)
                        } else {
                            setInitResult(WplInitLaunchInfo.INIT_LAUNCH_TYPE_ERROR_TAB_NULL)
                        }
                    }

                }
            })
        } else {
            //如果已缓存，接口请求不影响启动及后续流程
            WplInitTimeHelper.dTag("tablist请求开始（有缓存）")
            // A null callback makes the request fire-and-forget, so routing goes ahead at once
            // unless a countdown owns it.
            requestTablistNet(null)
            if (!hasCountDownFlag) {
                goLoginOrMain()
            }
        }
    }

    private fun requestTablistNet(callBack: SimpleCallBack<Boolean>?) {
        SystemApiCall.getTabList().compose(Transformer.switchSchedulers())
            .subscribe(object : DataObserver<JsonObject>() {
                override fun onError(errorCode: Int, errorMsg: String, data: JsonObject) {
                    if (callBack != null) {
                        // A cache written after this request began turns an error into success, so
                        // the launch goes on with cached tabs.
                        if (!WplCacheHelper.checkTabListCache()) {
                            //没有本地缓存时回调失败
                            callBack.onFailure(errorCode, null, null)
                        } else {
                            callBack.onResponse(null)
                        }
                    }
                }

                override fun onSuccess(result: JsonObject?) {
                    WplInitTimeHelper.dTag("tablist接口请求结束开始缓存处理")
                    // Only the "tablist" field is cached as JSON text; a response without it
                    // leaves the old cache unchanged.
                    if (null != result && result.has("tablist")) {
                        WplCacheHelper.setTabListCache(result["tablist"].toString())
                    }
                    callBack?.onResponse(null)

                }

            })
    }

    private fun crashCatchErrorJavaFile(): List<File> {
        return CrashFileUtil.getInstance().javaCrashFiles
    }

    private fun crashCatchErrorNativeFile(): List<File> {
        return CrashFileUtil.getInstance().nativeCrashFiles
    }

    private fun clearCrashInfo(file: File) {
        FileUtil.deleteFile(file)
    }

    /**
     * Each line is appended with a trailing line break. trimIndent strips the literal's
     * indentation and also each line's own leading whitespace. A read error returns whatever was
     * read before it.
     */
    private fun readFile(file: File): String {
        var originLog = ""
        try {
            BufferedReader(FileReader(file)).use { br ->
                var line: String? = null
                while (br.readLine().also {
                        line = it
                    } != null) {
                    originLog += """
                         $line
                         
                         """.trimIndent()
                }
            }
        } catch (ignored: Exception) {
        }
        return originLog
    }

    /**
     * 下载默认启动屏相关页面
     */
    private fun downloadDefaultLanuchDir(initLanuch: WplInitLaunchBean) {
        // Tablets fetch both pad orientations, because the orientation at the next launch is
        // unknown; phones fetch only the phone image.
        if (DeviceUtil.isTablet(EpointUtil.getApplication())) {
            downloadImg(initLanuch.pad_horizontal)
            downloadImg(initLanuch.pad_vertical)
        } else {
            downloadImg(initLanuch.phone)
        }
    }

    private fun downloadImg(imagUrl: String?) {
        if (null != imagUrl && !TextUtils.isEmpty(imagUrl) && imagUrl.contains(TAG_FILENAME)) {
            // Saves the file under the text after "filename=", which matches the path that
            // initialLaunch builds.
            val imageName = imagUrl.substring(imagUrl.indexOf(TAG_FILENAME) + TAG_FILENAME.length)
            DownloadUtil.download(imagUrl, imageName, getDefaultLanuchDir(), false, null, null)
        }
    }

    private fun getDefaultLanuchDir() = "${FileSavePath.getStoragePath()}defaultLanuch"

    private fun getFesLanuchDir() = "${FileSavePath.getStoragePath()}fesLanuch"

    /**
     * 处理参数
     */
    private fun getParams(paramsObject: JsonObject) {
        //检测多环境，如果存在多环境，直接使用渠道切换的环境,对比key AppKey
        var appkey = LocalKVUtil.getConfigValue("key_AppKey")
        // A stored key equal to the built-in app_key, or blank, falls back to the built-in one.
        // Any other stored key, such as a switched environment, keeps its own previous params.
        if (appkey.isNullOrBlank() || appkey == EpointUtil.getApplication().getString(R.string.app_key)) {
            appkey = EpointUtil.getApplication().getString(R.string.app_key)
        }
        val oldAppStartParamsString = LocalKVUtil.getConfigValue("${appkey}_params_startappparams")
        // The rest runs only when setAppParamsCache returns true; otherwise the stored keys and
        // the message configuration are left as they are.
        if (WplCacheHelper.setAppParamsCache(paramsObject.toString(), oldAppStartParamsString)) {
            val oldAppStartParams = try {
                gson.fromJson<JsonObject>(oldAppStartParamsString, object : TypeToken<JsonObject?>() {}.type)
            } catch (e: Throwable) {
                JsonObject()
            }
            val oldParams = (oldAppStartParams ?: JsonObject()).keySet()
            val newParams = paramsObject.keySet()
            // Keys from the previous params that are absent from the new set are blanked in the
            // config store.
            oldParams.forEach {
                if (!newParams.contains(it)) {
                    LocalKVUtil.setConfigValue(it, "")
                }
            }
            //处理新增的key及其它key值保持最新
            var channelId = ""
            var restUrl = ""
            var mqttUrl = ""
            paramsObject.entrySet().forEach {
                val value = it.value.asString
                // Empty values are not stored, so the old value stays, but they still feed the
                // message channel, REST URL and MQTT URI passed to initConfig.
                if (!TextUtils.isEmpty(value)) {
                    LocalKVUtil.setConfigValue(it.key, value)
                }
                if (TextUtils.equals("message-channel-id", it.key)) {
                    channelId = value
                }
                if (TextUtils.equals("message-rest-url", it.key)) {
                    restUrl = value
                }
                if (TextUtils.equals("message-mqtt-uri", it.key)) {
                    mqttUrl = value
                }
            }
            MessageModel.getInstance().initConfig(channelId, restUrl, mqttUrl)
            Epth5ShareDbUtil.savePlatformShareParams(paramsObject)
        }
    }

    /**
     * Priority order: H5 jump, then a fully logged-in user (fingerprint, else gesture by network
     * or local, else main), then post-login to main, and otherwise login.
     */
    private fun goLoginOrMain() {
        if (!TextUtils.isEmpty(jumpUrl)) {
            setInitResult(WplInitLaunchInfo.INIT_LAUNCH_TYPE_H5)
            return
        }
        if (mCommonInfoProvider.isLogin() && WplLoginHelper.isLoginFinish()) {
            when {
                FingerPrintUtil.isFingerOpen() -> setInitResult(WplInitLaunchInfo.INIT_LAUNCH_TYPE_FINGER)
                LockPatternUtil.isLockpatternOpen() -> if (VersionUtil.enableGestureNet()) setInitResult(WplInitLaunchInfo.INIT_LAUNCH_TYPE_GESTURE_NET) else setInitResult(
                    WplInitLaunchInfo.INIT_LAUNCH_TYPE_GESTURE_LOCAL
                )
                else -> setInitResult(WplInitLaunchInfo.INIT_LAUNCH_TYPE_MAIN)
            }
        } else if (WplLoginHelper.isPostLogin()) {
            setInitResult(WplInitLaunchInfo.INIT_LAUNCH_TYPE_MAIN)
        } else {
            setInitResult(WplInitLaunchInfo.INIT_LAUNCH_TYPE_LOGIN)
        }
    }

    /**
     * Only the first call after requestAppParams posts; it also cancels the countdown so that the
     * countdown cannot route again.
     */
    private fun setInitResult(type: Int) {
        if (!initEndFlag) {
            WplInitTimeHelper.end("初始话流程结果：$type")

            initEndFlag = true
            destoryCountDownDisposable()
            initResultLiveData.postValue(type)
        }
    }

    private fun destoryCountDownDisposable() {
        // Resetting during means that a later dealJumpCountdown finds no splash duration.
        during = 0L
        if (countdownDisposable != null) {
            countdownDisposable!!.dispose()
            countdownDisposable = null
        }
    }

    companion object {
        /**
         * Marker in image URLs; the text after it is used as the local file name.
         */
        private const val TAG_FILENAME = "filename="
    }
}
