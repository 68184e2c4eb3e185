/*
 * Sets up the app process: attachBaseContext swaps in a language-configured context, then onCreate
 * starts the shared libraries, networking, routing, logging, themes and lifecycle hooks, but only
 * in the process isMainProcess() accepts. The process ECHelper.isECAliveProcess() accepts gets
 * just MMKV and plugins, and any other process gets neither. In every process an optional
 * IWplInitServiceProvider runs last. After startup, EpointAppManager calls onForeground and
 * onBackground as the app changes state. EventBus delivers MessageEvent objects to onReceiveMsg,
 * which turns four event types into toasts, login-expired dialogs or logout. onTerminate undoes
 * the receivers and the EventBus registration made in onCreate.
 */
package com.quaralia.workplatform

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.quaralia.app.R
import com.quaralia.app.application.AppLockChecker
import com.quaralia.app.application.Epth5Initializer
import com.quaralia.app.jsapi.EjsApiExpander
import com.quaralia.app.jsapi.EjsApiRegister
import com.quaralia.app.receiver.AppReceiver
import com.quaralia.app.receiver.peripheral.PeripheralHandlerAction
import com.quaralia.app.router.CustomRouteRoot
import com.quaralia.app.util.IMAuthUtil
import com.quaralia.app.util.RecordsUtil
import com.quaralia.app.view.ChangePwdActivity
import com.quaralia.app.view.LoginPasswordActivity
import com.quaralia.core.db.FrmDbUtil
import com.quaralia.core.net.AuthImageDownloader
import com.quaralia.core.net.CustomProcessFileStrategy
import com.quaralia.core.net.DownloadHttpsConnection
import com.quaralia.core.net.OkHttpUtil

import com.quaralia.core.net.manager.NoCacheApiBuilder
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.core.receiver.PeripheralBroadcastReceiver
import com.quaralia.core.util.EpointAppManager
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.RuntimeUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.core.util.device.DeviceUtil
import com.quaralia.core.util.device.NotificationUtil
import com.quaralia.core.util.reflect.ResManager
import com.quaralia.core.util.toast.NToastUtil
import com.quaralia.crashcatch.CrashFileUtil
import com.quaralia.dailyrecords.Records
import com.quaralia.dailyrecords.RecordsConfig
import com.quaralia.ec.ECHelper
import com.quaralia.epointscreenshot.impl.OnScreenShotListener
import com.quaralia.epointscreenshot.util.ScreenShotListenManager
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.pagerouter.core.template.IRouteRoot
import com.quaralia.platform.log.EpointLogger
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.application.PluginApplication
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.quaralia.ui.baseactivity.control.NbMarginBean
import com.quaralia.ui.baseactivity.control.ThemeBean
import com.quaralia.ui.baseactivity.control.ThemeControl
import com.quaralia.ui.widget.dialog.DialogUtil
import com.quaralia.workplatform.features.helpercenter.WplHelperScreenshotDialog
import com.quaralia.workplatform.features.init.WplInitActivity
import com.quaralia.workplatform.features.init.WplInitTimeHelper
import com.quaralia.workplatform.helper.WplLoginHelper
import com.quaralia.workplatform.helper.WplLogoutHepler
import com.quaralia.workplatform.service.provider.IWplInitServiceProvider
import com.quaralia.workplatform.service.provider.IWplLifecycleCallbacksServiceProvider
import com.quaralia.workplatform.util.WplCompatibleDisplayUtil
import com.quaralia.workplatform.util.WplLanguageUtil
import com.huya.rxjava2.schedulers.suppress.AndroidSchedulerSuppress
import com.huya.rxjava2.schedulers.suppress.SchedulerSuppress
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.connection.DownloadConnection
import com.liulishuo.okdownload.core.connection.DownloadUrlConnection
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.tencent.mmkv.MMKV

import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

import java.io.PrintWriter
import java.io.StringWriter
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 项目中基础的Application
 */
open class AppApplication : PluginApplication() {

    /**
     * Both providers are resolved in field initializers, so they exist before attachBaseContext
     * and onCreate run; every later branch reads them without a null check.
     */
    private val mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)
    private val lifecycleCallbacksServiceImpl =
        EpointServiceLoader.get(IWplLifecycleCallbacksServiceProvider::class.java)

    /**
     * attachBaseContext is the only place the base context can be replaced. Wrapping it here lets
     * resources loaded through the application use the configuration WplLanguageUtil builds.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(WplLanguageUtil.getConfigurationContext(base))
    }

    override fun onCreate() {
        super.onCreate()
        // The same false flag is passed to both EpointUtil.inject and EpointLogger.init, so the
        // two stay consistent.
        val initUpdateData = false
        // Runs before the process check, so every process has EpointUtil injected. Later steps
        // such as the tablet check read EpointUtil.getApplication().
        EpointUtil.inject(this, initUpdateData)

        EpointLogger.init( initUpdateData)
        ECHelper.init(this)
        // Full setup happens only here. WplInitTimeHelper.start is also called only here, while
        // WplInitTimeHelper.end at the bottom runs in every process.
        if (isMainProcess()) {
            WplInitTimeHelper.start("Application 开始")

            // Large-screen compatibility is turned off on tablets and on for any other device.
            WplCompatibleDisplayUtil.enable = !DeviceUtil.isTablet(EpointUtil.getApplication())
            // EventBus throws if the same subscriber is registered twice, so registration is
            // guarded.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            // The peripheral receiver is set up only when the level is above zero. onTerminate
            // checks the same condition before unregistering.
            if (PeripheralHandlerAction.appPeripheralLevel > 0) {
                PeripheralBroadcastReceiver.RECEIVER_ACTIONS.add(PeripheralHandlerAction.INSTANCE)
                PeripheralBroadcastReceiver.register(this)
            }
            AppReceiver.getInstance().register(this)
            // MMKV must be initialized before any key-value reads, so this comes ahead of the
            // library and routing setup below it.
            MMKV.initialize(this)
            EpointAppManager.getInstance().setInitActivityClass()
            //初始化开源库
            initOpenLibrary()
            // Replaces the API builder after initOpenLibrary has run, so OkHttpUtil requests use
            // NoCacheApiBuilder.
            OkHttpUtil.apiBuilder = NoCacheApiBuilder()
            CrashFileUtil.getInstance().init(this)
            // The two calls differ only in the module list. The "rongy" module is added when
            // enablePin() is true; otherwise the same five modules load.
            if (IMAuthUtil.getInstance().enablePin()) {
                PageRouter.init(this,
                    arrayOf<IRouteRoot>(CustomRouteRoot()),
                    "ui", "ec", "ec_business", "rongy", "workplatform", "smartsq"
                )
            } else {
                PageRouter.init(this, arrayOf<IRouteRoot>(CustomRouteRoot()), "ui", "ec", "ec_business", "workplatform", "smartsq")
            }
            // 初始化国际化语言
            WplLanguageUtil.initLanguage()

            val dailyrecordsLevel = LocalKVUtil.getConfigValue("dailyrecords_level")
            // Example: a configured value of "2" turns records on and "0" turns them off. An empty
            // value falls through to the string resource, where again only "0" turns them off.
            val openDailyRecords = if (dailyrecordsLevel.isNotEmpty()) { //存在属性配置具有最高优先级
                dailyrecordsLevel != "0"
            } else { // 读取 strings 中配置，优先级较低
                getString(R.string.wpl_dailyrecords_level) != "0"
            }

            // A size resource that is not a plain integer, such as "15MB" or " 20", throws
            // NumberFormatException and falls back to 15.
            val maxRecordFile =
                try {
                    getString(R.string.wpl_dailyrecords_size).toLong()
                } catch (e: NumberFormatException) {
                    15L
                }
            // The upload URL comes from the common info provider, so Records is tied to the
            // platform REST address known at startup.
            Records.init(
                RecordsConfig.Builder()
                    .setUploadUrl(mCommonInfoProvider.getPlatformRestUrl())
                    .setOpenDailyRecords(openDailyRecords)
                    .setMaxFile(maxRecordFile)
                    .build()
            )
            EjsApiRegister.doRegister()
            EjsApiExpander.doExpander()
            Epth5Initializer.getInstance().initEpth5()
            initNbBackAndSearch()
            // Registers WplLogoutHepler.quitAndReLogin as the quit-login behaviour given to
            // EpointAppManager.
            EpointAppManager.getInstance()
                .registerQuitLoginOverrider { WplLogoutHepler.quitAndReLogin() }
            // Forwards the manager's background and foreground notifications to this class's
            // public onBackground and onForeground.
            EpointAppManager.getInstance()
                .registerBackgroundListener(object : EpointAppManager.AppBackgroundListener {
                    override fun onBackground() {
                        this@AppApplication.onBackground()
                    }

                    override fun onForeground(activity: Activity?, isFirst: Boolean) {
                        this@AppApplication.onForeground(activity, isFirst)
                    }

                })
            EpointAppManager.getInstance().registerActivityLifecycleCallback(this)

            // 通知浮窗
            lifecycleCallbacksServiceImpl.noticeFloatingLifecycleCallback()?.let {
                registerActivityLifecycleCallbacks(it)
            }
            // 灰度化
            lifecycleCallbacksServiceImpl.grayModeLifecycleCallback()?.let {
                registerActivityLifecycleCallbacks(it)
            }
            //应用状态
            lifecycleCallbacksServiceImpl.appStateLifecycleCallback()?.let {
                registerActivityLifecycleCallbacks(it)
            }
            //兼容大屏适配
            lifecycleCallbacksServiceImpl.compatibleDisplayCallback()?.let {
                registerActivityLifecycleCallbacks(it)
            }
            //截屏
            lifecycleCallbacksServiceImpl.shotScreenLifecycleCallback()?.let {
                registerActivityLifecycleCallbacks(it)
            }
            //应用锁检查
            lifecycleCallbacksServiceImpl.lockCheckerLifecycleCallback()?.let {
                registerActivityLifecycleCallbacks(it)
            }

            // The screenshot dialog appears only when three things hold: the app is in the
            // foreground, the top activity is an AppCompatActivity (needed for its fragment
            // manager) and the user is logged in.
            ScreenShotListenManager.getInstance().setListenListener(object: OnScreenShotListener {
                override fun onResult(imagePath: String) {
                    if (EpointAppManager.getInstance().isAppForeground) {
                        val activity = EpointAppManager.getInstance().stackTopActivity
                        if (activity is AppCompatActivity
                                && mCommonInfoProvider.isLogin()) {
                            val dialog = WplHelperScreenshotDialog(imagePath)
                            dialog.show(activity.supportFragmentManager!!)
                        }
                    }
                }
            })
        } else if (ECHelper.isECAliveProcess()) {
            MMKV.initialize(this)
            initPlugins()
        }
        // getNullable lets a build ship without a personal-init provider. Any exception from
        // personalInit is caught and logged, so Application creation still completes.
        EpointServiceLoader
            .getNullable(IWplInitServiceProvider::class.java)
            ?.let {
                try {
                    WplInitTimeHelper.dTag("Application 个性化流程开始")
                    it.personalInit()
                    WplInitTimeHelper.dTag("Application 个性化流程结束")
                } catch (e: Exception) {
                    WplInitTimeHelper.dTag("个性化初始化流程异常：" + e.message)
                    e.printStackTrace()
                }
            }
        WplInitTimeHelper.end("Application 结束")
    }

    /**
     * Android does not call onTerminate on real devices, so this teardown cannot be relied on to
     * release anything.
     */
    override fun onTerminate() {
        if (PeripheralHandlerAction.appPeripheralLevel > 0) {
            PeripheralBroadcastReceiver.unregister(this)
        }
        AppReceiver.getInstance().unRegister(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        Epth5Initializer.getInstance().destroy()

        super.onTerminate()
    }

    fun onForeground(activity: Activity?, isFirst: Boolean) {
        // Returning from the background records an entry and posts 3270. The first foreground
        // posts 3280 instead. Both cases then run the lock check and clear notifications. The
        // process comes to the front as its first page starts, before any page is resumed, so
        // the first call has no activity.
        if (!isFirst) {
            //从后台切到前台时记录进入应用
            RecordsUtil.recordW("1")
            EventBus.getDefault().post(MessageEvent(3270))
        } else {
            EventBus.getDefault().post(MessageEvent(3280))
        }
        // Runs on every foreground change, first or not, so the lock state is checked each time.
        AppLockChecker.getInstance().whenAppFore()
        // When activity is null, the application itself is used as the context.
        RuntimeUtil.cancelAllNotify(activity ?: this)
    }

    /**
     * Called when the app goes to the background. Buffered records are flushed first so entries
     * are written before the process may be stopped.
     */
    fun onBackground() {
        Records.flush()
        AppLockChecker.getInstance().whenAppBackground()
        // Only below Lollipop: if the foreground page is a login or change-password screen, a
        // notification with the background warning text is posted that relaunches the app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val activity = foreActivity
            if (activity is LoginPasswordActivity || activity is ChangePwdActivity) {
                val notifyUtil = NotificationUtil(this)
                notifyUtil.setTicker(getString(R.string.warn_background))
                notifyUtil.setText(getString(R.string.warn_background))
                notifyUtil.setIntent(RuntimeUtil.getLaunchAppIntent(this))
                notifyUtil.showNotify(0, "2")
            }
        }
    }

    /**
     * Runs on the main thread because the branches show dialogs and toasts and touch activity
     * intents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: MessageEvent) {
        // Event 257: on WplInitActivity, a toast is shown only if no post-login step is in
        // progress. On other pages, a one-time confirm dialog is shown if logged in.
        if (257 == event.type) {
            val activity = EpointAppManager.getInstance().stackTopActivity
            if (activity != null) {
                if (activity is WplInitActivity) {
                    if (!WplLoginHelper.isPostLogin()) {
                        mCommonInfoProvider.setLoginState(false)
                        ToastUtil.toastShort(getString(R.string.login_expired))
                    }
                } else if (!activity.intent.getBooleanExtra(
                        "Token401-showRelogin",
                        false
                    )
                ) {
                    if (activity is FrmBaseActivity) {
                        activity.hideLoading()
                    }
                    // When the user is already logged out, only the loading indicator is hidden
                    // and no dialog appears.
                    if (mCommonInfoProvider.isLogin()) {
                        // The flag is set before the dialog shows. The confirm handler clears it
                        // and marks the user logged out before quitLogin, so a repeated event
                        // cannot stack dialogs.
                        activity.intent.putExtra(
                            "Token401-showRelogin",
                            true
                        )
                        DialogUtil.showConfirmDialog(activity, getString(R.string.prompt),
                            getString(R.string.login_expired), false
                        ) { dialog, which ->
                            mCommonInfoProvider.setLoginState(false)
                            activity.intent.putExtra(
                                "Token401-showRelogin",
                                false
                            )
                            EpointAppManager.getInstance().quitLogin()
                        }
                    }
                }
            }
        } else if (258 == event.type) {
            // Event 258 is ignored entirely when the user is not logged in.
            if (!mCommonInfoProvider.isLogin()) {
                return
            }
            var title = ""
            var message = ""
            // The title and message are looked up by resource name. A result of 0 means the
            // resource is missing, and the text then stays an empty string.
            val titleId = ResManager.getStringInt("ui_417_title")
            val messageId = ResManager.getStringInt("ui_417_message")
            if (titleId != 0) {
                title = getString(titleId)
            }
            if (messageId != 0) {
                message = getString(messageId)
            }
            val activity = EpointAppManager.getInstance().stackTopActivity
            if (activity != null) {
                if (activity is WplInitActivity) {
                    ToastUtil.toastShort(message)
                } else {
                    var intent = activity.intent
                    // A missing intent is replaced and set back on the activity, so the
                    // "kickedTokendDialog" flag put on it persists and blocks duplicate dialogs.
                    if (intent == null) {
                        intent = Intent()
                    }
                    activity.intent = intent
                    if (!intent.getBooleanExtra(
                            "kickedTokendDialog",
                            false
                        )
                    ) {
                        intent.putExtra("kickedTokendDialog", true)
                        if (activity is FrmBaseActivity) {
                            activity.hideLoading()
                        }
                        // Confirming marks the user logged out, clears the flag, then calls
                        // quitAndReLogin(true, true).
                        DialogUtil.showConfirmDialog(activity, title, message, false
                        ) { dialog, which ->
                            mCommonInfoProvider.setLogin(false)
                            intent.putExtra("kickedTokendDialog", false)
                            WplLogoutHepler.quitAndReLogin(true, true)
                        }
                    }
                }
            }
        } else if (8199 == event.type) {
            // Event 8199 sets login to false at once, so any further 8199 events are ignored while
            // logged out.
            if (mCommonInfoProvider.isLogin()) {
                mCommonInfoProvider.setLogin(false)
                try {
                    val activity = EpointAppManager.getInstance().stackTopActivity
                    RuntimeUtil.cancelAllNotify(activity)
                    if (activity != null) {
                        var msg: String = getString(R.string.login_expired)
                        val data = event.data
                        // Example: data with "msg" set to a String replaces the default
                        // login_expired text. A missing or non-String value keeps the default.
                        if (data != null) {
                            val `object` = data["msg"]
                            if (`object` is String) {
                                msg = `object`
                            }
                        }
                        //当前位于初始页面时只提示，不弹窗
                        if (TextUtils.equals(
                                RuntimeUtil.getInitAcitivy(activity),
                                activity.javaClass.name
                            )
                        ) {
                            ToastUtil.toastLong(msg)
                        } else {
                            DialogUtil.showConfirmDialog(activity, activity.getString(R.string.prompt), msg, false
                            ) { dialog, which ->
                                WplLogoutHepler.quitAndReLogin(true, true)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } else if (8449 == event.type) {
            // Event 8449 shows the init_non_net failure toast only when getNetWorkType returns -1.
            if (DeviceUtil.getNetWorkType(this) == -1) {
                NToastUtil.toastFail(this, getString(R.string.init_non_net))
            }
        }
    }

    /**
     * RxJava is set up first so its hooks are in place before other libraries start. OkDownload is
     * then given a singleton that uses the factory below.
     */
    private fun initOpenLibrary() {
        initRxJava()
        initImageLoader()
        val factory = DownloadConnection.Factory { url ->
            var downloadConnection: DownloadConnection
            // Each download connection builds its own OkHttpClient with 60-second connect and read
            // timeouts.
            val newBuilder = OkHttpClient().newBuilder()
            newBuilder.connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
            // If constructing DownloadHttpsConnection throws, the connection falls back to
            // OkDownload's plain URL connection for the same url.
            downloadConnection = try {
                DownloadHttpsConnection(
                    newBuilder.build(),
                    url
                )
            } catch (e: Exception) {
                DownloadUrlConnection.Factory().create(url)
            }
            downloadConnection
        }
        OkDownload.setSingletonInstance(
            OkDownload.Builder(this).connectionFactory(factory)
                .processFileStrategy(CustomProcessFileStrategy()).build()
        )
    }

    /**
     * 初始化 RxJava 调度器与全局错误处理
     */
    private fun initRxJava() {
        SchedulerSuppress.SuppressIo()
        SchedulerSuppress.SuppressCompute()
        SchedulerSuppress.SuppressBackground()
        AndroidSchedulerSuppress.SuppressMain()
        // The error handler and the scheduler calls above must come before lockdown, because after
        // lockdown RxJavaPlugins hooks can no longer be changed. With this handler, undeliverable
        // errors are printed instead of reaching the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(Consumer { throwable -> throwable.printStackTrace() })
        RxJavaPlugins.lockdown()
    }

    /**
     * The full stack trace is turned into text and stored with FrmDbUtil.setErrorLog, with its
     * length capped at 131072 characters.
     */
    fun dealCrash(throwable: Throwable) {
        throwable.printStackTrace()
        val writer = StringWriter()
        throwable.printStackTrace(PrintWriter(writer))
        var info = writer.toString()
        val length = 32768 * 4
        // Example: a 200000-character trace keeps its first 131047 characters plus the
        // 24-character marker, 131071 in total, just under the cap.
        if (info.length >= length) {
            info = info.substring(0, length - 25) + " [stack trace too large]"
        }
        FrmDbUtil.setErrorLog(info)
    }

    fun initImageLoader() {
        val configuration: ImageLoaderConfiguration
        val builder = ImageLoaderConfiguration.Builder(applicationContext)
        // Every image load goes through AuthImageDownloader. This must run before ImageLoader is
        // used to display anything.
        builder.imageDownloader(AuthImageDownloader(this))
        configuration = builder.build()
        ImageLoader.getInstance().init(configuration)
    }

    /**
     * Registers one theme, "theme_default_black", with ThemeControl. It combines topbar colours
     * and images with nav-bar and search margins.
     */
    private fun initNbBackAndSearch() {
        val listTheme: MutableList<ThemeBean> = ArrayList()
        val blackTheme = ThemeBean()
        blackTheme.themeId = "theme_default_black"
        blackTheme.topbarBackground = R.color.white
        blackTheme.topbarBackImage = R.mipmap.nav_btn_back
        blackTheme.topbarButtonTextColor = R.color.black
        blackTheme.topbarTitleTextColor = R.color.black
        val nbMarginBean = NbMarginBean()
        // Margins are converted from dp to pixels once, at startup, and stored as pixel values in
        // the theme.
        nbMarginBean.rightMargin = DensityUtil.dp2px(8f)
        nbMarginBean.leftMargin = DensityUtil.dp2px(2f)
        nbMarginBean.searchRootRightMargin = DensityUtil.dp2px(24f)
        nbMarginBean.searchRootleftMargin = DensityUtil.dp2px(24f)
        nbMarginBean.searchIconRightMargin = DensityUtil.dp2px(9f)
        nbMarginBean.searchIconleftMargin = DensityUtil.dp2px(14f)
        nbMarginBean.voiceIconLeftMargin = DensityUtil.dp2px(30f)
        nbMarginBean.voiceIconRightMargin = DensityUtil.dp2px(16f)
        nbMarginBean.searchCancleLeftMargin = DensityUtil.dp2px(15f)
        blackTheme.nbMarginBean = nbMarginBean
        listTheme.add(blackTheme)
        ThemeControl.getInstance().initTheme(listTheme)
    }

}
