/*
 * Runs the launch screen: it decides whether the launch is a redundant relaunch, then chains the
 * app boot check, privacy consent and environment check before initializing plugins, the splash
 * view and the view model's startup requests. The LiveData observers set up in observeData are the
 * page's only response to view model output: a countdown on the skip button, error dialogs or
 * toasts, and a launch code that entranceMain turns into a login, main, H5 or error page. An
 * interface error shows a status fragment whose reload button retries the params request, and a
 * connectivity receiver retries when the network returns.
 */
package com.quaralia.workplatform.features.init

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView


import com.quaralia.app.R
import com.quaralia.app.databinding.WplInitActivityBinding
import com.quaralia.app.util.RecordsUtil
import com.quaralia.app.view.MainStatusFragment
import com.quaralia.app.widget.sendto.SendToActivity
import com.quaralia.app.widget.sendto.SendToUtil
import com.quaralia.appboot.AppBootHelper
import com.quaralia.base.mvvm.domain.ActivitySettingsBean
import com.quaralia.base.mvvm.view.ActivityViewBindingProperty
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.core.receiver.FrmBroadcastReceiver
import com.quaralia.core.receiver.MessageEvent
import com.quaralia.core.util.EpointAppManager
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.core.util.device.DeviceUtil
import com.quaralia.ec.ui.widget.dialog.factory.ECLoadingDialog
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.widget.dialog.DialogUtil
import com.quaralia.workplatform.AppApplication
import com.quaralia.workplatform.helper.WplIMPushHelper
import com.quaralia.workplatform.helper.WplMutualPullHelper
import com.quaralia.workplatform.service.provider.IWplInitServiceProvider
import com.quaralia.workplatform.service.provider.IWplPageJumpServiceProvider
import com.quaralia.workplatform.service.provider.IWplPrivacyServiceProvider
import com.quaralia.workplatform.util.WplDelegatorUtil
import com.quaralia.workplatform.util.WplOpenUtil
import com.quaralia.workplatform.widget.privacy.WplPrivacyAgreementDialog

import java.lang.ref.WeakReference

import kotlin.system.exitProcess

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 应用初始化页
 */
class WplInitActivity : BaseMvvmActivity(), FrmBroadcastReceiver.ReceiverAction {
    /**
     * Stays null until registerNetChangeReceiver runs, which creates it at most once, and
     * onDestroy unregisters it only when it is set.
     */
    private var broadcastReceiver: FrmBroadcastReceiver? = null
    /**
     * True when this launch reuses an existing task instead of starting the app; it is computed
     * before super.onCreate runs, and beforeInit then finishes the page.
     */
    private var isIgnore = false
    override fun onCreate(savedInstanceState: Bundle?) {
        // Example: tapping the launcher icon while the app already has a task gives !isTaskRoot,
        // CATEGORY_LAUNCHER and ACTION_MAIN, so isIgnore is true; FLAG_ACTIVITY_BROUGHT_TO_FRONT
        // alone also sets it.
        isIgnore =
            intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
                    || (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action == Intent.ACTION_MAIN)
        // If the app manager reports the app as killed, the full startup runs even for a
        // relaunch-looking intent.
        if (isIgnore && EpointAppManager.getInstance().isAppKilled) {
            isIgnore = false
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns false on every path, and the real setup continues inside the boot, privacy and
     * environment callbacks.
     */
    override fun beforeInit(): Boolean {
        if (isIgnore) {
            // Closing this page leaves the existing task on top instead of starting the app a
            // second time.
            finish()
            return false
        }
        // An "orientation" extra overrides the orientation from pageSettingsBean.
        requestedOrientation = intent.getIntExtra("orientation", pageSettingsBean.orientation)
        rootBinding.srlRefresh.setEnableRefresh(false)

        WplInitTimeHelper.start("初始化界面开始")
        initViewModel.initAppBoot()
        // observeData is called inside this callback and before the privacy step, so the observers
        // are in place before consent and before any of the requests below.
        AppBootHelper.checkBoot(this) {
            WplInitTimeHelper.dTag("appboot检查结束")
            observeData()
            showPrivacy {
                // When checkEnvironment returns false, none of the plugin, view or request steps
                // below run.
                if (initViewModel.checkEnvironment()) {
                    WplInitTimeHelper.dTag("运行环境检查成功")
                    WplInitTimeHelper.dTag("隐私协议同意")
                    // The guard prevents a second registration, which EventBus rejects with an
                    // exception.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this)
                    }
                    //初始化组件
                    WplInitTimeHelper.dTag("初始化组件")
                    (application as? AppApplication)?.initPlugins()
                    // initPlugins is skipped without error when the application is not an
                    // AppApplication, because the safe cast yields null.
                    WplInitTimeHelper.dTag("个性化组件开始")
                    //个性化初始化组件
                    EpointServiceLoader.getNullable(IWplInitServiceProvider::class.java)
                        ?.personalPluginInit()
                    WplInitTimeHelper.dTag("个性化组件结束")
                    // initView runs only after consent and a passing environment check, so the
                    // skip button and the splash image are wired up only then.
                    initView()
                    //个性化初始化业务
                    WplInitTimeHelper.dTag("初始化界面个性化功能开始")
                    // getNullable allows no provider, and in that case the personalized view hook
                    // is skipped.
                    EpointServiceLoader.getNullable(IWplInitServiceProvider::class.java)
                        ?.personalInitViewCreate(this)
                    WplInitTimeHelper.dTag("页面初始化结束")
                    WplIMPushHelper.dealPushMsg(this, null)
                    // The druingLiveData observer shows btJump with each value it receives as the
                    // countdown text.
                    initViewModel.dealJumpCountdown()
                    initViewModel.requestAppParams()
                    initViewModel.uploadCrashInfo()
                    initViewModel.downloadChannelStatistics()
                    RecordsUtil.recordW("2")
                }
            }
        }
        return false
    }

    override fun initView() {
        // Hiding the button before calling onJump means a second tap finds it INVISIBLE and does
        // nothing, so onJump runs once per showing.
        binding.btJump.setOnClickListener {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.INVISIBLE
                initViewModel.onJump()
            }
        }
        binding.ivInitFullBg.setOnClickListener { jumpWeb() }

        // The splash image height comes from getAllShow when that is nonzero; otherwise SDK above
        // 28 adds the navigation and status bar heights, e.g. 2200 + 120 + 80 = 2400, and older
        // versions use the screen height alone.
        val screenHeight = DeviceUtil.getPhoneHeight(this)
        val navigationBar = DeviceUtil.getNavigationBarHeight(this)
        val statusBarHeight = DeviceUtil.getStatusBarHeight(this)
        val mHeight = DeviceUtil.getAllShow(windowManager)
        val sum = screenHeight + navigationBar + statusBarHeight
        val layoutParams = binding.ivInitFullBg.layoutParams
        if (mHeight != 0) {
            layoutParams.height = mHeight
        } else {
            if (Build.VERSION.SDK_INT > 28) {
                layoutParams.height = sum
            } else {
                layoutParams.height = screenHeight
            }
        }

        // initialLaunch picks the image path for the current deviceType; displayInitPic ignores an
        // empty or null path.
        displayInitPic(binding.ivInitFullBg, initViewModel.initialLaunch(deviceType))

    }

    override fun observeData() {
        // The dialog cannot be dismissed without confirming, and confirming closes the page.
        initViewModel.environmentErrorLiveData.observe(this) {
            DialogUtil.showConfirmDialog(
                this@WplInitActivity,
                getString(R.string.warn),
                it,
                false
            ) { _, _ ->
                finish()
            }
        }
        initViewModel.druingLiveData.observe(this) {
            binding.btJump.visibility = View.VISIBLE
            // The init_jump format string receives the emitted value, e.g. 3 for a three-second
            // countdown.
            binding.btJump.text = String.format(getString(R.string.init_jump), it)
        }
        initViewModel.initResultLiveData.observe(this) {
            // This dismisses the reload dialog from goErrorInterface, if it still exists, before
            // routing.
            waitingDialogRef.get()?.dismiss()
            entranceMain(it)
        }
        initViewModel.initErrorLiveData.observe(this) {
            // An empty or null message falls back to the generic app_error_data text.
            ToastUtil.toastShort(if (TextUtils.isEmpty(it)) getString(R.string.app_error_data) else it)
        }
    }


    val initViewModel: WplInitViewModel by generateViewModel { WplInitViewModel::class.java }
    /**
     * On first access the layout is inflated and added into rootBinding.flContainer, so this
     * page's views live inside the base activity's container.
     */
    private val binding: WplInitActivityBinding by ActivityViewBindingProperty {
        WplInitActivityBinding.inflate(LayoutInflater.from(it)).apply {
            rootBinding.flContainer.addView(root)
        }
    }
    /**
     * Resolved when the activity is constructed, with get rather than getNullable, and used by
     * goLogin.
     */
    private val iWplPageJumpServiceProvider = EpointServiceLoader.get(IWplPageJumpServiceProvider::class.java)

    /**
     * Kept as a weak reference so the page does not pin the dialog; goErrorInterface creates it
     * only when the reference is empty.
     */
    private var waitingDialogRef: WeakReference<ECLoadingDialog> = WeakReference(null)


    override fun providePageSettings(): ActivitySettingsBean {
        return ActivitySettingsBean(false, false, false, false, 0, 0, 0, -1, -1)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the browser chooser that jumpWeb opens.
        initViewModel.recoverJumpAdvertiseDeal()
    }

    override fun onDestroy() {
        // Drops the dialog reference so a later reload cannot reuse it.
        waitingDialogRef.clear()
        // The connectivity receiver that a failed init request registered ends with the page.
        broadcastReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun onReceive(context: Context?, intent: Intent) {
        // Intents without an action are ignored.
        when (intent.action ?: return) {
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                // A type above -1 counts as connected, the mirror of the <= -1 check that
                // registers this receiver, and then the params request is retried.
                if (DeviceUtil.getNetWorkType(this) > -1) {
                    initViewModel.requestAppParams()
                }
            }
        }
    }

    /**
     * Delivered on the main thread; only events of type 3270 are handled and all others are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: MessageEvent) {
        if (event.type == 3270) {
            initViewModel.recoverJumpAdvertiseDeal()
        }
    }

    /**
     * Returns 0 for screens smaller than SCREENLAYOUT_SIZE_LARGE; for large screens, width <=
     * height gives 1 (e.g. 1600x2560, or square) and otherwise 2.
     */
    val deviceType: Int
        get() {
            val isTablet =
                resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
            if (isTablet) {
                if (DeviceUtil.getPhoneWidth(this) <= DeviceUtil.getPhoneHeight(this)) {
                    return 1
                } else if (DeviceUtil.getPhoneWidth(this) >= DeviceUtil.getPhoneHeight(this)) {
                    return 2
                }
            } else {
                return 0
            }
            return 0
        }

    /**
     * Three exits run in order: a provider that intercepts owns the dialog and the callback, a
     * stored "1" under PrivacyisAgree calls result at once, and otherwise a non-cancelable
     * agreement dialog is shown.
     */
    private fun showPrivacy(result: () -> Unit) {
        val provider = EpointServiceLoader.get(IWplPrivacyServiceProvider::class.java)
        if (provider.interceptInitPrivacyDialog(supportFragmentManager, result))
            return
        if (TextUtils.equals(LocalKVUtil.getConfigValue("PrivacyisAgree"), "1")) {
            result.invoke()
            return
        }
        WplPrivacyAgreementDialog().apply {
            this.dismissListener = {
                if (it) {
                    // The agreement is stored first, so on later launches the stored-"1" branch
                    // skips the dialog.
                    LocalKVUtil.setConfigValue("PrivacyisAgree", "1")
                    result.invoke()
                } else {
                    // Declining ends the whole process, so the app never runs without consent.
                    exitProcess(0)
                }
            }
            this.isCancelable = false
        }.show(this.supportFragmentManager)
    }

    /**
     * Does nothing for an empty webJumpUrl or when no activity can view it; the chooser starts
     * from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
     */
    private fun jumpWeb() {
        val url = initViewModel.webJumpUrl
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val uri = Uri.parse(url)
            intent.data = uri
            if (intent.resolveActivity(EpointUtil.getApplication().packageManager) != null) {
                try {
                    val selectIntent = Intent.createChooser(
                        intent,
                        EpointUtil.getApplication().getString(R.string.about_select_browser)
                    )
                    selectIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    EpointUtil.getApplication().startActivity(selectIntent)
                    // Reached only when startActivity did not throw; a thrown exception skips this
                    // call and shows the browser error toast.
                    initViewModel.jumpAdvertiseDeal()
                } catch (ex: Exception) {
                    ToastUtil.toastShort(
                        EpointUtil.getApplication()
                            .getString(R.string.about_start_browser_error)
                    )
                }
            }
        }
    }

    /**
     * The suffix test is case-sensitive, so "x.gif" goes to loadGif but "x.GIF" goes to loadImage;
     * load exceptions are printed and the view stays empty.
     */
    private fun displayInitPic(iv: ImageView, imagePath: String?) {
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath!!.endsWith("gif")) {
                try {
                    WplDelegatorUtil.imageDelegator.loadGif(this, imagePath, iv)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    WplDelegatorUtil.imageDelegator.loadImage(this, imagePath, iv, null, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A provider that returns false takes over routing, and nothing else happens here. If the
     * provider throws, enterMain stays true and the default routing below still runs. Codes with
     * no branch are ignored.
     */
    private fun entranceMain(paramLogin: Int) {
        val provider = EpointServiceLoader.get(IWplInitServiceProvider::class.java)
        var enterMain = true
        try {
            WplInitTimeHelper.start("主页跳转个性化流程开始")
            enterMain = provider.entranceMain(this, paramLogin)
            WplInitTimeHelper.end("主页跳转个性化流程结束$enterMain")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (enterMain.not())
            return
        when (paramLogin) {
            WplInitLaunchInfo.INIT_LAUNCH_TYPE_LOGIN -> goLogin()
            WplInitLaunchInfo.INIT_LAUNCH_TYPE_ERROR_TAB_NULL -> goErrorTabNull()
            WplInitLaunchInfo.INIT_LAUNCH_TYPE_MAIN -> goMain()
            WplInitLaunchInfo.INIT_LAUNCH_TYPE_ERROR_INTERFACE -> goErrorInterface()
            WplInitLaunchInfo.INIT_LAUNCH_TYPE_FINGER -> goFingerLogin()
            WplInitLaunchInfo.INIT_LAUNCH_TYPE_GESTURE_NET -> goGestureLoginNet()
            WplInitLaunchInfo.INIT_LAUNCH_TYPE_GESTURE_LOCAL -> goGestureLogin()
            WplInitLaunchInfo.INIT_LAUNCH_TYPE_H5 -> goEJSPage()//根据配置参数进行打开页面跳转;
            // The page is not finished here; confirming the expired-login dialog calls quitLogin.
            WplInitLaunchInfo.INIT_LAUNCH_TYPE_ERROR_LGOINERROR -> {
                DialogUtil.showConfirmDialog(this, getString(R.string.prompt),
                    getString(R.string.login_expire),
                    false, { _, _ ->
                        EpointAppManager.getInstance().quitLogin()
                    })
            }
            else -> {

            }
        }
    }


    /**
     * An intercepting provider opens its own login page; otherwise, unless autoLoginPageFilter
     * takes over, an empty loginid opens the account page with an update check and a known one
     * opens the password page; the page finishes on every path.
     */
    private fun goLogin() {
        if (iWplPageJumpServiceProvider.interceptOpenLogin()) {
            iWplPageJumpServiceProvider.openLogin(this)
        } else {
            if (!WplMutualPullHelper.autoLoginPageFilter()) {
                if (TextUtils.isEmpty(EpointServiceLoader.get(ICommonInfoProvider::class.java).userInfo.optString("loginid"))) {
                    PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", true).navigation()
                } else {
                    PageRouter.getsInstance().build("/activity/loginpassword").navigation(this)
                }
            }
        }
        finish()
    }

    /**
     * After finger verification, nextPageBuild sends the user to the send-to page when a share is
     * pending, and to the main page otherwise; the two gesture routes below choose the same way.
     */
    private fun goFingerLogin() {
        PageRouter.getsInstance().build("/activity/fingerLoginActivity")
            .withString(
                "nextPageBuild",
                if (SendToUtil.getInstance().isSendTo()) ROUTER_SENDTO else ROUTER_MAIN
            ).navigation()
        finish()
    }

    private fun goGestureLoginNet() {
        PageRouter.getsInstance().build("/activity/securityGestureLoginActivity")
            .withString(
                "nextPageBuild",
                if (SendToUtil.getInstance().isSendTo()) ROUTER_SENDTO else ROUTER_MAIN
            ).navigation()
        finish()
    }

    private fun goGestureLogin() {
        PageRouter.getsInstance().build("/activity/gestureLoginActivity")
            .withString(
                "nextPageBuild",
                if (SendToUtil.getInstance().isSendTo()) ROUTER_SENDTO else ROUTER_MAIN
            ).navigation()
        finish()
    }

    private fun goMain() {
        // When the auth-code filter handles the launch, this returns early and the page is not
        // finished.
        if (WplMutualPullHelper.getAuthCodeFilter(this)) return
        if (SendToUtil.getInstance().isSendTo()) {
            SendToActivity.go(this@WplInitActivity)
            finish()
        } else {
            // The appId extra is passed on as is and may be null.
            PageRouter.getsInstance().build(ROUTER_MAIN).withInt("fromlogin", 0).withString("appId", intent.getStringExtra("appId")).navigation()
            initViewModel.appHotStart()
            finish()
        }
    }

    private fun goErrorTabNull() {
        PageRouter.getsInstance().build("/activity/mainstatus").navigation()
        finish()
    }

    private fun goEJSPage() {
        WplOpenUtil.openUrl(this, LocalKVUtil.getConfigValue("app-init-jump-url"))
        finish()
    }

    private fun goErrorInterface() {
        // The GONE check means only the first interface error builds the status fragment; later
        // errors leave the existing one in place.
        if (binding.flError.visibility == View.GONE) {
            binding.flError.visibility = View.VISIBLE
            val fragment = PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 3).withString("str1", " ").navigation()
            (fragment as MainStatusFragment).setReloadListener {
                // Each reload reuses one loading dialog while it is still referenced and shows it
                // until initResultLiveData dismisses it.
                if (waitingDialogRef.get() == null) {
                    ECLoadingDialog(this).also {
                        it.setCancelable(false)
                        waitingDialogRef = WeakReference(it)
                    }
                }
                waitingDialogRef.get()?.show()
                initViewModel.requestAppParams()
            }
            supportFragmentManager.beginTransaction().add(binding.flError.id, fragment).commit()
            // The receiver is registered only while there is no network, so that reconnecting
            // retries requestAppParams.
            if (DeviceUtil.getNetWorkType(this) <= -1) {
                registerNetChangeReceiver()
            }
        }
    }

    fun registerNetChangeReceiver() {
        // The null check makes repeated calls register only one receiver, which onDestroy
        // unregisters.
        if (broadcastReceiver == null) {
            broadcastReceiver = FrmBroadcastReceiver(this)
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(broadcastReceiver, intentFilter)
        }
    }

    override fun initData() {}

    companion object {
        /**
         * ROUTER_MAIN and ROUTER_SENDTO are the two targets that the login routes pass as
         * nextPageBuild, and goMain uses ROUTER_MAIN directly.
         */
        private const val ROUTER_MAIN = "/activity/mainActivity"
        private const val ROUTER_SENDTO = "/activity/sendto"
    }
}
