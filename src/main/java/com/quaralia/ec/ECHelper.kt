package com.quaralia.ec

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.constants.ECAppletConstants
import com.quaralia.ec.core.initializer.ECWebPool
import com.quaralia.ec.core.log.ECTraceLogTree
import com.quaralia.ec.core.receiver.ECBroadCastReceiver
import com.quaralia.ec.core.utils.ECWebAssetPreloadHelper
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.floating.ECFloatingLifecycleCallbacks
import com.quaralia.ec.socket.ECSocketLifecycleCallbacks
import com.quaralia.ec.socket.ECSocketManager
import com.quaralia.ec.util.screenshot.wvscreen.ScreenShotLifecycleCallback
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.view.debug.ECInnerDebugFragment
import com.quaralia.ec.view.home.ECWebHomeFragment
import com.quaralia.ec.weex.ECWeexHelper
import com.quaralia.platform.log.EpointLogger
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object ECHelper {
    /**
     * Created at most once by registerNetChangeReceiver, so repeated calls do not register a
     * second receiver.
     */
    private var broadcastReceiver: ECBroadCastReceiver? = null
    private var screenShotLifecycleCallback: ScreenShotLifecycleCallback? = null

    // 小程序是否启用骨架屏功能
    var applet_enable_skeleton = true

    fun setEnableSkeleton(enable: Boolean) {
        applet_enable_skeleton = enable
    }

    /**
     * Starts as APPLET_LOAD_UNKNOWN (10000); the setter stores any Int without checking it against
     * the three load-mode constants.
     */
    var applet_load_mode = 10000
    fun setAppletLoadMode(mode: Int) {
        applet_load_mode = mode
    }

    /**
     * The Weex and floating-window steps run only in the main process; everything after them runs
     * in every process that calls init. isMainProcess is called twice, and each call resolves the
     * process name again.
     */
    fun init(application: Application, preAssetPath: String? = "framework") {
        // 只在特定进程执行
        if (isMainProcess()) {
            // 若宿主使用的是weex，则在主进程提前初始化webview
            ECWeexHelper.init(application)

            // 小窗悬浮窗
            application.registerActivityLifecycleCallbacks(ECFloatingLifecycleCallbacks())
        }
        // 所有进程都执行
        // 预加载js
        ECWebAssetPreloadHelper.preload(preAssetPath)
        application.registerActivityLifecycleCallbacks(ECSocketLifecycleCallbacks())
        // 监听截屏
        if (null == screenShotLifecycleCallback) {
            // Kept in a field so that getTopActivity can read the activity the callback tracks.
            screenShotLifecycleCallback = ScreenShotLifecycleCallback()
        }
        application.registerActivityLifecycleCallbacks(screenShotLifecycleCallback)
        // 配置下拉刷新的header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context)
        }
        // MMKV is initialized here only in processes other than the main one; in the main process
        // this method does not initialize it.
        if (!isMainProcess()) {
            // 初始化mmkv
            MMKV.initialize(application)
        }

        // 管控台日志额外打印
        EpointLogger.addExtra(ECTraceLogTree())

        ECThirdLibDelegatorRegister.init()

        // 预初始化Webview
        ECWebPool.preload()

        ECSocketManager.initSecure()

        // 监听网络变化
        registerNetChangeReceiver()
    }

    /**
     * 注册网络变化监听
     */
    fun registerNetChangeReceiver() {
        if (null == broadcastReceiver) {
            broadcastReceiver = ECBroadCastReceiver()
            // 实例IntentFilter对象
            val filter = IntentFilter()
            // 设置接收网络改变的广播
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            // Uses the connectivity-change broadcast action; callers attach to it through
            // registerNetChangeHandler.
            EpointUtil.getApplication()?.registerReceiver(broadcastReceiver, filter)
        }
    }

    /**
     * 注册网络变化回调
     * @param key 外部调用key
     * @param callback 回调
     */
    fun registerNetChangeHandler(
        key: String,
        callback: ((network: HashMap<String, Int>) -> Unit)
    ) {
        // Does nothing if the receiver has not been created yet; the key is what
        // unRegisterNetChangeHandler later uses to remove this callback.
        broadcastReceiver?.registerCaller(key, callback)
    }

    /**
     * 取消注册网络变化回调
     * @param key 外部调用key
     */
    fun unRegisterNetChangeHandler(key: String) {
        broadcastReceiver?.unRegisterCaller(key)
    }

    fun isApplet(pageUrl: String?): Boolean {
        val isApplet = if (pageUrl.isNullOrEmpty()) false else pageUrl.replace("\uFEFF","") // web端可能会回传bom头，去掉之后再判断前缀
            .startsWith(APPLET_PREFIX)
        return isApplet
    }

    fun isWeex(pageUrl: String?): Boolean {
        return if (pageUrl.isNullOrEmpty()) false else pageUrl.contains("weex")
    }

    fun isMainProcess(): Boolean {
        // The main process is the one whose name equals the package name; secondary processes
        // carry a suffix after the package name.
        return getCurrentProcessName() == EpointUtil.getApplication().packageName
    }

    fun isECProcess(): Boolean {
        val processName = getCurrentProcessName()
        // Needs both the package-name prefix and "ECAlive" in the name, for example
        // "<package>:ECAlive".
        return processName.startsWith(EpointUtil.getApplication().packageName) && processName.contains(
            "ECAlive"
        )
    }

    fun isECAliveProcess(): Boolean {
        return isECProcess()
    }

    /**
     * Checks run in order and the first match returns true. A null fragment fails every check and
     * ends as false, because the last comparison is null == false.
     */
    internal fun isApplet(fragment: ECWebFragment?): Boolean {
        if (fragment is ECWebHomeFragment) {
            return true
        } else if (null != fragment && !fragment.isDetached && fragment.viewModel
                .appletConfigLiveData.value != null
        ) {
            return true
        } else if (fragment is ECInnerDebugFragment && !fragment.appId.isNullOrEmpty()) {
            // 内部小程序debug
            return true
        }
        // A fragment with no page URL but with an appId still counts as an applet.
        if (fragment?.pageUrl.isNullOrEmpty() && !fragment?.appId.isNullOrEmpty()) {
            return true
        }
        if (null != fragment && fragment.pageUrl?.replace("\uFEFF","")
                ?.startsWith("file://") == true
        ) {
            // 判断彩蛋打开的方式，非彩蛋的file://得接着往下判断
            if (fragment.pageUrl?.endsWith(".html?") == false
                && fragment.pageUrl?.contains(ECAppletConstants.Launcher.EC_APPLET_FOLDER) == true
            ) {
                // 是dsl创建形式或者ECLoadER直接file://打开
                return true
            }
        }
        if (null != fragment && fragment.pageUrl?.replace("\uFEFF","")
                ?.startsWith(APPLET_PREFIX) == true
        ) {
            return true
        }
        // 判断local相关字段
        if (fragment?.pageUrl?.contains("local://") == true) {
            return true
        } else if (fragment?.pageUrl?.contains(".local") == true) {
            return true
        }
        return fragment?.pageUrl?.contains("://") == false
    }

    internal fun isLocal(url: String?): Boolean {
        return if (url.isNullOrEmpty()) {
            false
        } else if (url.contains(".local")) {
            true
        } else if (url.contains("file://${ECAppletConstants.Launcher.EC_APPLET_FOLDER}")) {
            // file://app/xx/xxx/xxxx.html 这种时机才使用local跳转|回退逻辑，file:///android_asset/paddlCheck/xxx.html这种会销毁当前Activity再重新拉起
            val sa = url.substringBefore(".html").substringAfter("file://${ECAppletConstants.Launcher.EC_APPLET_FOLDER}")
            if (sa.isNotEmpty()) {
                sa.count { it == '/' } <= 1
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Each lookup returns "" on failure, which passes control to the next one; the /proc read is
     * the last resort and may also give "".
     */
    fun getCurrentProcessName(): String {
        var processName = getCurrentProcessNameByReflect()
        if (processName.isNotEmpty()) {
            return processName
        }
        processName = getCurrentProcessNameByAms()
        if (processName.isNotEmpty()) {
            return processName
        }
        return getCurrentProcessNameByFile()
    }

    fun getCurrentProcessNameByFile(): String {
        return try {
            val file = File("/proc/" + android.os.Process.myPid() + "/" + "cmdline")
            val mBufferedReader = BufferedReader(FileReader(file))
            // cmdline has no newline, so readLine returns the whole content, and trimming chars <=
            // ' ' removes its trailing NUL padding. An empty file gives null, which throws and is
            // caught, returning "".
            val processName = mBufferedReader.readLine().trim { it <= ' ' }
            mBufferedReader.close()
            processName
        } catch (e: Exception) {
            ""
        }
    }

    fun getCurrentProcessNameByReflect(): String {
        return try {
            // Follows Application.mLoadedApk, then LoadedApk.mActivityThread, then
            // ActivityThread.getProcessName(); any missing member throws and yields "".
            val loadApkField = EpointUtil.getApplication().javaClass.getField("mLoadedApk")
            loadApkField.isAccessible = true
            val loadedApk = loadApkField[EpointUtil.getApplication()]
            val mActivityThreadField = loadedApk.javaClass.getDeclaredField("mActivityThread")
            mActivityThreadField.isAccessible = true
            val activityThread = mActivityThreadField[loadedApk]
            val app = activityThread.javaClass.getDeclaredMethod("getProcessName")
            app.invoke(activityThread) as String
        } catch (e: Exception) {
            ""
        }
    }

    fun getCurrentProcessNameByAms(): String {
        return try {
            val am =
                EpointUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null or empty process list returns "" so getCurrentProcessName falls back to
            // /proc.
            val runningAppList = am.runningAppProcesses
            if (runningAppList.isNullOrEmpty()) {
                return ""
            }
            val myPid = android.os.Process.myPid()
            for (processInfo in runningAppList) {
                if (processInfo.pid == myPid && processInfo.processName != null) {
                    return processInfo.processName
                }
            }
            ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getTopActivity(): Activity? {
        // Null until init has created the screenshot callback.
        return screenShotLifecycleCallback?.topActivity
    }

    /**
     * "a=1&b" gives {a="1", b=""}; "a=1=2" keeps only "1"; a repeated key keeps the last value; an
     * empty string gives an empty map.
     */
    fun _paramsDictFromString(paramsStr: String): HashMap<String, Any> {
        val paramsDict = hashMapOf<String, Any>()
        if (paramsStr.isEmpty()) {
            return paramsDict
        }
        paramsStr.split("&").forEach {
            val kv = it.split("=")
            paramsDict[kv.first()] = if (kv.size > 1)
                kv[1]
            else
                ""
        }
        return paramsDict
    }

    fun parseMiniURLToModel(url: String): ECURLModel {
        var urlString = url
        val model = ECURLModel()
        model.originURL = url
        var params = ""
        if (urlString.contains("?")) {
            val pArray = urlString.split("?")
            urlString = pArray.first()
            params = pArray.last()
        }

        var rangeOfMatch: MatchResult? = Regex("${APPLET_PREFIX}weex-([\\w\\-]*)").find(urlString)
        // h5://weex-demo 打开weex应用
        rangeOfMatch = rangeOfMatch ?: Regex("${APPLET_PREFIX}([\\w\\-]*)\\.weex").find(urlString)
        //h5://demo.weex 打开weex应用
        if (rangeOfMatch != null) {
            model.mode = ECMiniURLModelType.ECMiniURLModelTypeWeex
            // replace removes every occurrence of the matched text, not only the first one.
            model.toPath = urlString.replace(rangeOfMatch.value, "")
            model.isdebug = urlString.contains(".debug")
            model.params = _paramsDictFromString(params)
            model.appid = rangeOfMatch.value.replace(APPLET_PREFIX, "").replace(".local", "")
                .replace(".debug", "").replace(".ecdebug:inner", "")
            return model
        }

        rangeOfMatch = Regex("${APPLET_PREFIX}([\\w\\-]*)\\.js").find(urlString)
        //h5://demo.js 打开本地weex应用
        if (rangeOfMatch != null) {
            model.mode = ECMiniURLModelType.ECMiniURLModelTypeWeex
            model.toPath = urlString.replace(rangeOfMatch.value, "")
            model.isdebug = urlString.contains(".debug")
            model.params = _paramsDictFromString(params)
            model.appid = rangeOfMatch.value.replace(APPLET_PREFIX, "").replace(".local", "")
                .replace(".debug", "").replace(".ecdebug:inner", "")
            return model
        }

        rangeOfMatch = Regex("${APPLET_PREFIX}([\\w\\-]*)\\.local").find(urlString)
        // h5://demo.local 打开本地小程序
        if (rangeOfMatch != null) {
            model.mode = ECMiniURLModelType.ECMiniURLModelTypeLocal
            model.toPath = urlString.replace(rangeOfMatch.value, "")
            model.isdebug = urlString.contains(".debug")
            model.params = _paramsDictFromString(params)
            model.appid = rangeOfMatch.value.replace(APPLET_PREFIX, "").replace(".local", "")
                .replace(".debug", "").replace(".ecdebug:inner", "")
            return model
        }

        rangeOfMatch = Regex("${APPLET_PREFIX}([\\w\\-]*)\\.debug").find(urlString)
        // h5://demo.debug 调试在线小程序
        if (rangeOfMatch != null) {
            // 启动在线小程序并开启调试器
            model.mode = ECMiniURLModelType.ECMiniURLModelTypeDebug
            model.toPath = urlString.replace(rangeOfMatch.value, "")
            model.isdebug = urlString.contains(".debug")
            model.params = _paramsDictFromString(params)
            model.appid = rangeOfMatch.value.replace(APPLET_PREFIX, "").replace(".local", "")
                .replace(".debug", "").replace(".ecdebug:inner", "")
            return model
        }

        rangeOfMatch = Regex("${APPLET_PREFIX}([\\w\\-]*)\\.ecdebug:inner").find(urlString)
        // h5://demo.ecdebug:inner 内部调试小程序
        if (rangeOfMatch != null) {
            // 启动小程序并开启调试器
            model.mode = ECMiniURLModelType.ECMiniURLModelTypeDebug
            model.toPath = urlString.replace(rangeOfMatch.value, "")
            model.isdebug = urlString.contains(".debug")
            model.params = _paramsDictFromString(params)
            model.appid = rangeOfMatch.value.replace(APPLET_PREFIX, "").replace(".local", "")
                .replace(".debug", "").replace(".ecdebug:inner", "")
            return model
        }

        rangeOfMatch = Regex("${APPLET_PREFIX}([\\w\\-]*)").find(urlString)
        // h5://demo 打开在线小程序
        if (rangeOfMatch != null) {
            model.toPath = urlString.replace(rangeOfMatch.value, "")
            model.isdebug = urlString.contains(".debug")
            model.params = _paramsDictFromString(params)
            model.appid = rangeOfMatch.value.replace(APPLET_PREFIX, "").replace(".local", "")
                .replace(".debug", "").replace(".ecdebug:inner","")
        }
        return model
    }

    /**
     * parseMiniURLToModel only produces Normal, Debug, Local and Weex; Web and WeexCard are never
     * set by it.
     */
    enum class ECMiniURLModelType(val mode: Int) {
        ECMiniURLModelTypeNormal(0),

        ECMiniURLModelTypeDebug(1),

        ECMiniURLModelTypeLocal(2),

        ECMiniURLModelTypeWeb(3),

        ECMiniURLModelTypeWeex(4),

        ECMiniURLModelTypeWeexCard(5)
    }

    open class ECURLModel {
        var originURL = ""
        var appid = ""
        var toPath = ""
        /**
         * Stays null unless one of the prefix patterns matched.
         */
        var params: HashMap<String, Any>? = null
        var mode = ECMiniURLModelType.ECMiniURLModelTypeNormal
        var isdebug = false

        override fun toString(): String {
            return "originURL=$originURL, appid=$appid, toPath=$toPath, params=$params, mode=$mode, isDebug=$isdebug"
        }
    }

    /**
     * Interpolated unescaped into every parser regex; it holds no regex metacharacters, so it
     * matches literally.
     */
    const val APPLET_PREFIX = "h5://"
    /**
     * Possible values of applet_load_mode; the field starts at APPLET_LOAD_UNKNOWN.
     */
    const val APPLET_LOAD_UNKNOWN = 10000
    const val APPLET_LAZYLOAD_MODE = 10001
    const val APPLET_FULLLOAD_MODE = 10002
}
