/*
 * Hosts a WebView that shows either an applet, resolved from an appId, or a plain H5 page,
 * resolved from a URL. beforeInit derives appId and pageUrl from the arguments, builds the JS API
 * wrapper package and inflates the binding. initView then attaches a pooled or floating-window
 * WebView, the clients, the toolbar buttons and the multi-state layouts. initData chooses between
 * reusing a floating WebView, loading through the view model, and loading the URL directly;
 * view-model LiveData then feeds loadUrl and the loading and error layouts. Lifecycle callbacks
 * are forwarded to page JS through apiEventDelegator, and onDestroy either returns the WebView to
 * ECWebPool or parks it in the floating pool.
 */
package com.quaralia.ec.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.quaralia.base.mvvm.domain.FragmentSettingsBean
import com.quaralia.base.mvvm.domain.PageSettingsBean
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.base.mvvm.view.BaseMvvmFragment
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.base.mvvm.viewstate.RefreshState
import com.quaralia.base.mvvm.viewstate.ViewState
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.RuntimeUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.ec.ECHelper
import com.quaralia.ec.ECRouterHelper
import com.quaralia.ec.IECApplet
import com.quaralia.ec.IECExtensionApplet
import com.quaralia.ec.R
import com.quaralia.ec.constants.ECAppletConstants
import com.quaralia.ec.core.bridge.ECApiWrapperPackage
import com.quaralia.ec.core.bridge.ECWebView
import com.quaralia.ec.core.initializer.ECWebPool
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.databinding.EcFragmentWebBinding
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.floating.ECFloatingHelper
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.IECApiServiceProvider
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider
import com.quaralia.ec.serviceprovider.IECMoreToolsServiceProvider
import com.quaralia.ec.serviceprovider.IECMultiStateServiceProvider
import com.quaralia.ec.serviceprovider.IECWebFragmentServiceProvider
import com.quaralia.ec.ui.widget.ECWebChromeClient
import com.quaralia.ec.ui.widget.ECWebViewClient
import com.quaralia.ec.ui.widget.dialog.factory.ECDialog
import com.quaralia.ec.ui.widget.dialog.factory.ECDialogFactory
import com.quaralia.ec.ui.widget.domain.ECToolDialogBean
import com.quaralia.ec.ui.widget.multistate.ECErrorLayout
import com.quaralia.ec.ui.widget.multistate.ECLoadingLayout
import com.quaralia.ec.ui.widget.multistate.IECErrorLayout
import com.quaralia.ec.ui.widget.multistate.IECLoadingLayout
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.ui.widget.search.ECToolbarSearchView
import com.quaralia.ec.ui.widget.toast.ECToastUtil
import com.quaralia.ec.util.ECBitmapUtil
import com.quaralia.ec.view.about.ECAboutAppletFragment
import com.quaralia.ec.view.settings.ECSettingAppletFragment
import com.quaralia.ec.view.toolbar.ECToolbarHelper
import com.quaralia.platform.log.LogCreator
import com.google.gson.Gson
import com.google.gson.JsonObject

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

import timber.log.Timber

open class ECWebFragment : BaseMvvmFragment(), IECApplet, IECExtensionApplet {
    override var pageUrl: String? = null
    /**
     * When true, onDestroy neither recycles nor parks the WebView; the restart menu item sets it,
     * and onDestroy resets it to false at its end.
     */
    var callRestart = false
    override var assetPath: String? = null
    override var registerTemplateParamsFun: ((String) -> String)? = null
    /**
     * The delegate is resolved lazily, and viewModel casts it on every access, so a provider that
     * yields another type fails only on first use.
     */
    private val viewModelLazy = generateViewModel(ECWebViewModelClassProvider)
    val viewModel: ECWebViewModel
        get() = viewModelLazy.value as ECWebViewModel
    /**
     * Each service provider is looked up once, when the fragment is constructed, and may be null;
     * every use below is null-safe, and a missing provider falls back to the built-in behaviour.
     */
    val fragmentServiceProvider: IECWebFragmentServiceProvider? =
        ECServiceLoader.getNullable(IECWebFragmentServiceProvider::class.java)
    val apiServiceProvider: IECApiServiceProvider? =
        ECServiceLoader.getNullable(IECApiServiceProvider::class.java)
    val authorityServiceProvider: IECAuthorityServiceProvider? =
        ECServiceLoader.getNullable(IECAuthorityServiceProvider::class.java)
    val moreToolsServiceProvider: IECMoreToolsServiceProvider? =
        ECServiceLoader.getNullable(IECMoreToolsServiceProvider::class.java)
    val multiStateServiceProvider: IECMultiStateServiceProvider? =
        ECServiceLoader.getNullable(IECMultiStateServiceProvider::class.java)

    /**
     * A missing appId comes back as an empty string, so callers such as the settings page always
     * receive a non-null id.
     */
    override fun provideAppId(): String {
        return appId ?: ""
    }

    override fun forceLaunch(appid: String, pageUrl: String) {
        viewModel.forceLaunch(appid, pageUrl)
    }

    override fun beforeInit() {
        appId = arguments?.getString("appId")
        // Only the first U+FEFF byte-order mark is removed, so a URL that starts with one still
        // passes the prefix and scheme checks below.
        pageUrl = arguments?.getString("pageUrl")?.replaceFirst("\uFEFF", "")
        assetPath = arguments?.getString("assetPath")
        h5appguid = arguments?.getString("applicationguid")
        // local file inside the applet folder: the appId is the first path segment after it
        if (appId.isNullOrEmpty() && pageUrl?.startsWith("file://") == true
            && pageUrl?.startsWith("file://android_asset") == false
            && pageUrl?.endsWith(".html?") == false
        ) {
            appId = pageUrl?.substringAfter(ECAppletConstants.Launcher.EC_APPLET_FOLDER)?.substringBefore("/")
        }
        // h5 scheme: the appId is the host without its last suffix
        if (appId.isNullOrEmpty() && !pageUrl.isNullOrEmpty()) {
            val uri = Uri.parse(pageUrl)
            if (uri.scheme == "h5" && !uri.host.isNullOrEmpty()) {
                appId = uri.host!!.substringBeforeLast(".")
            }
        }
        if (appId == "file:") appId = null
        // appId is fully resolved before this call, so the extra API scopes requested from the
        // provider are keyed by the final id.
        initWrapperPackages()
        remindDelegator = ECFragmentRemindDelegator(this)
        super.beforeInit()
        // The fragment layout is inflated into the base class's root container; later steps use
        // binding.flContainer and rootBinding.
        binding = EcFragmentWebBinding.inflate(LayoutInflater.from(context))
        rootBinding.flContainer.addView(binding.root)
        viewModel.decodeUrlParams(pageUrl, arguments, null)
    }

    override fun initView() {
        // A WebView parked in the floating pool is reused only when isFromFloating() matches both
        // appId and pageUrl; otherwise a fresh one comes from ECWebPool.
        val tempView: ECWebView? =
            if (isFromFloating()) ECFloatingHelper.floatingPool[appId]?.webView else null
        wvContainer = tempView ?: ECWebPool.getWebView(requireContext())
        this.wvContainer.bindLifecycle(this)
        (wvContainer.parent as? ViewGroup)?.removeView(wvContainer)
        binding.flContainer.addView(
            wvContainer,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        fragmentServiceProvider?.provideWebViewCustomSettings(wvContainer.settings)
        // Pull-to-refresh reruns initData and posts SUCCESS right away, without waiting for the
        // page to finish loading.
        rootBinding.srlRefresh.setOnRefreshListener {
            initData()
            viewModel.refreshStateLiveData.postValue(RefreshState.SUCCESS)
        }
        initMultiStateView()
        // Clients receive the fragment only through a WeakReference, so they do not keep it alive
        // after it is destroyed.
        webChromeClient = fragmentServiceProvider?.provideWebChromeClient(WeakReference(this))
                ?: ECWebChromeClient(WeakReference(this))
        wvContainer.webChromeClient = webChromeClient
        webViewClient = fragmentServiceProvider?.provideWebViewClient(WeakReference(this))
                ?: ECWebViewClient(WeakReference(this))
        wvContainer.webViewClient = webViewClient
        // Toolbar buttons are skipped only when hideNbMore is explicitly true; a missing argument
        // counts as false.
        if (arguments?.getBoolean("hideNbMore") != true) {
            if (!ECHelper.isApplet(this)) {
                if (pageUrl?.contains("showh5detailfromappkey") == true) {
                    val appkey = pageUrl!!.split("showh5detailfromappkey=".toRegex()).let {
                        if (it[1].contains("&")) it[1].split("&".toRegex())[0] else it[1]
                    }
                    viewModel.getH5Details(appkey)
                }
                toolbarHelper.addLeftView(
                    ECPrimeAuxiliaryView(
                        context,
                        ECBitmapUtil.isDark(viewModel.forceUrlConfig?.navBgColor),
                        true,
                        true
                    ).apply {
                        setOnLeftListener {
                            webBack()
                        }
                    }, R.id.toolbar_left_a
                )
                toolbarHelper.addRightView(
                    ECPrimeAuxiliaryView(
                        context,
                        ECBitmapUtil.isDark(viewModel.forceUrlConfig?.navBgColor),
                        false,
                        true
                    ).apply {
                        ivMain.setImageResource(R.drawable.ec_ic_h5_more_dark)
                        setOnLeftListener {
                            // The provider may take over the menu and gets showH5MoreTools as a
                            // callback; unless it returns true, the default H5 menu is shown.
                            if (moreToolsServiceProvider?.interceptH5ShowMoreTools(
                                    this@ECWebFragment
                                ) { showH5MoreTools() } != true
                            ) {
                                showH5MoreTools()
                            }
                        }
                    }, R.id.toolbar_right_a
                )
                moreToolsServiceProvider?.onH5InitMoreTools(this)
            } else {
                // Applet pages get a close button that finishes the activity unless the URL
                // contains "istab"; with a null pageUrl the comparison is false, so no button is
                // added.
                if (pageUrl?.contains("istab") == false) {
                    toolbarHelper.addRightView(
                        ECPrimeAuxiliaryView(context, false, false, false).apply {
                            setOnRightListener {
                                activity?.finish()
                            }
                        }, R.id.toolbar_right_a
                    )
                }
            }
        }
        wvContainer.bindApiWrapperPackage(wrapperPackage)
        // The optional provider observer joins the lifecycle and is also called directly with
        // ON_CREATE.
        fragmentServiceProvider
            ?.provideLifecycleEventObserver(this)
            ?.let {
                lifecycle.addObserver(it)
                it.onStateChanged(this, Lifecycle.Event.ON_CREATE)
            }
        // Every lifecycle event is logged, under a tag built from appId for applets or from
        // pageUrl plus the guid suffix for H5 pages.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (ECHelper.isApplet(this@ECWebFragment)) {
                    Timber.tag("EC_Lifecycle_mp_${appId ?: ""}")
                        .i(LogCreator.create(event.name))
                } else {
                    Timber.tag("EC_Lifecycle_h5_${pageUrl?.withH5AppguidSuffix() ?: ""}")
                        .i(LogCreator.create(event.name))
                }
            }
        })
    }

    /**
     * Stays true until the first floating-WebView reuse, so only the first initData and the first
     * matching URL result skip reloading.
     */
    private var isFirstLoad = true

    private fun initMultiStateView() {
        // A custom loading layout is used only when the provider enables it for this pageUrl and
        // actually returns one; otherwise ECLoadingLayout is used.
        multiStateLoadingLayout =
            (if (multiStateServiceProvider?.enableCustomLoadingLayout(pageUrl) == true) multiStateServiceProvider?.provideCustomLoadingLayout(
                requireContext()
            ) else null) ?: ECLoadingLayout(requireContext())
        multiStateErrorLayout =
            ((if (multiStateServiceProvider?.enableCustomErrorLayout(pageUrl) == true) multiStateServiceProvider?.provideCustomErrorLayout(
                requireContext()
            ) else null) ?: ECErrorLayout(requireContext()).apply {
                ivIcon.setImageResource(R.drawable.ec_logo_grey)
            }).also {
                // Retry resets the progress to 0 before rerunning initData, so the loading layout
                // starts again from empty.
                it.provideRetryListener {
                    viewModel.progressPercentLiveData.postValue(0f)
                    initData()
                }
            }
        multiStateErrorLayout.apply {
            // Only layouts that are Views are placed in the state view.
            if (this is View) {
                layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                rootBinding.multiStateView.addViewByState(ViewState.UNKNOWN_ERROR, this)
            }
        }
        multiStateLoadingLayout.apply {
            if (this is View) {
                layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                rootBinding.multiStateView.addViewByState(ViewState.LOADING, this)
            }
        }
    }

    protected open fun initWrapperPackages() {
        apiEventDelegator = ECFragmentApiEventDelegator(this)
        // The scope set starts with the built-in API namespaces, and provider extras for this
        // appId are merged in; the HashSet drops duplicates.
        wrapperPackage = ECApiWrapperPackage(this).apply {
            this.initScope(
                hashSetOf(
                    "event",
                    "device",
                    "io",
                    "miniH5",
                    "navigator",
                    "page",
                    "runtime",
                    "storage",
                    "ui",
                    "util",
                    "stream",
                    "audio"
                ).also {
                    it.addAll(
                        apiServiceProvider?.provideExtraApiConfigs(
                            this@ECWebFragment.appId ?: "",
                            this@ECWebFragment
                        ) ?: emptySet()
                    )
                }
            )
        }.also {
            // The delegator is bound to the same package that initView later attaches to the
            // WebView, so JS events and API calls share one set of handlers.
            apiEventDelegator?.bindApis(it)
        }
    }

    /**
     * A one-shot 100 ms countdown that posts CONTENT when it finishes. loadUrl cancels and
     * restarts it, so only the last load within 100 ms triggers it.
     */
    val renderTimer: CountDownTimer by lazy {
        object : CountDownTimer(100, 100) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                viewModel.viewStateLiveData.postValue(ViewState.CONTENT)
            }
        }
    }

    override fun initData() {
        // Re-evaluated on every initData call, so a reload re-applies any forced URL config from
        // the view model.
        containsForceUrlConfig =
            ECFragmentPageDelegator.updatePageByUrlConfigBean(this, viewModel.forceUrlConfig)
        if (assetPath.isNullOrEmpty() && pageUrl != null && localUrlMatchRegex.matches(pageUrl!!)) {
            val groupValues = localUrlFindRegex.find(pageUrl!!)?.groupValues
            if (!groupValues.isNullOrEmpty()) {
                assetPath = "inner_ecode/${
                    groupValues[0].replace("h5://", "")
                        .replace(".local", "")
                }"
            } else {
                Timber.tag("EC").e(LogCreator.create("with local but empty group values >> $pageUrl"))
            }
        } else if (assetPath.isNullOrEmpty() && !appId.isNullOrEmpty() && pageUrl.isNullOrEmpty() && appId!!.contains(
                ".local"
            )
        ) {
            // With no pageUrl, an appId such as "demo.local" maps to assetPath "inner_ecode/demo".
            assetPath = "inner_ecode/${
                appId!!.replace(".local", "")
            }"
        }
        // The WebView is told whether this load comes from bundled assets, based on whether either
        // branch above set assetPath.
        wvContainer.setIsLoadingLocal(!assetPath.isNullOrEmpty())
        // With neither an appId nor a URL there is nothing to resolve, so the EMPTY state is shown
        // over a blank page.
        if (appId.isNullOrEmpty() && pageUrl.isNullOrEmpty()) {
            Timber.tag("EC").w(LogCreator.create("empty appId & url"))
            viewModel.viewStateLiveData.postValue(ViewState.EMPTY)
            loadUrl("about:blank")
            return
        }
        // Reusing a floating WebView skips loading entirely: content is shown at once, configs are
        // refreshed, and the detail and title saved by onDestroy are restored.
        if (isFirstLoad && isFromFloating() && ECFloatingHelper.floatingPool[appId]?.webView != null) {
            isFirstLoad = false
            Timber.tag("EC_Launcher")
                .v(LogCreator.create("$appId >> 从浮窗加载"))
            viewModel.viewStateLiveData.postValue(ViewState.CONTENT)
            viewModel.updateConfigs(appId)
            ECFloatingHelper.floatingPool[appId]?.detailEntity?.let {
                viewModel.appletPortDetailLiveData.postValue(it)
            }
            ECFloatingHelper.floatingPool[appId]?.bundle?.getString("title")
                ?.let { toolbarHelper.setTitle(it) }
        } else if (pageUrl.isNullOrEmpty()) {
            // With only an appId, the view model resolves the applet; its resulting URL comes back
            // through appletResultLiveData in observeData.
            viewModel.loadApplet(appId, pageUrl, assetPath)
        } else {
            val uri = Uri.parse(pageUrl)
            if (appId.isNullOrEmpty()) {
                if (uri.scheme == "h5" && !uri.host.isNullOrEmpty()) {
                    viewModel.loadApplet(appId, pageUrl, assetPath)
                } else {
                    loadUrl(pageUrl)
                    // pageStyle is compared through toString(), so both the string "1" and the
                    // number 1 select the single-back navigation style.
                    if (arguments?.get("pageStyle")?.toString() == "1") {
                        ECFragmentPageDelegator.updateByConfigSettings(
                            this,
                            ECConfigBean.WindowBean(navigationBarBackStyle = "backsingle")
                        )
                    }
                    viewModel.viewStateLiveData.postValue(ViewState.CONTENT)
                }
            } else {
                viewModel.loadApplet(appId, pageUrl, assetPath)
            }
        }
        // A non-empty name argument becomes the loading text, and it also becomes the title unless
        // the forced config already supplies one.
        arguments?.getString("name")?.takeIf { it.isNotEmpty() }?.let {
            multiStateLoadingLayout.updateLoadingDesc(it)
            if (viewModel.forceUrlConfig?.title.isNullOrEmpty()) toolbarHelper.setTitle(it)
        }
        if (viewModel.forceUrlConfig?.pageStyle.isNullOrEmpty()) {
            // The pageStyle argument applies only when the forced config has none; strings and
            // numbers are accepted, and any other type is ignored while still marking the config
            // as forced.
            arguments?.get("pageStyle")?.let { st ->
                containsForceUrlConfig = true
                when (st) {
                    is String -> {
                        ECFragmentPageDelegator.updatePageStyle(this, st)
                    }

                    is Number -> {
                        ECFragmentPageDelegator.updatePageStyle(this, st.toString())
                    }
                }
            }
        }
        // Pages without an appId get a back button unless hideNbBack is explicitly true.
        if (appId.isNullOrEmpty()) {
            if (arguments?.getBoolean("hideNbBack") != true) {
                toolbarHelper.addLeftView(
                    ECPrimeAuxiliaryView(
                        context,
                        ECBitmapUtil.isDark(viewModel.forceUrlConfig?.navBgColor),
                        true,
                        true
                    ).apply {
                        setOnLeftListener {
                            webBack()
                        }
                    }, R.id.toolbar_left_a
                )
            }
        }
        // Called on every initData, but the handler is keyed by this.toString(), and onDestroy
        // unregisters under the same key.
        registerNetChangeReceiver()
    }

    fun webBack(
        isHome: Boolean = false,
        popNumber: Int = 1,
        isFromApi: Boolean = false,
        resultData: String? = null
    ) {
        // Flags the navigation as backward for the WebView client before any history step.
        webViewClient.currentIsBackward = true
        var rlt = false
        // Unless the call already came from the JS API, page JS receives OnClickNbBack with
        // which=1 for home or 0 otherwise; a true return consumes the back action.
        if (!isFromApi) apiEventDelegator?.callEvent(
            "OnClickNbBack",
            JsonObject().apply { addProperty("which", if (isHome) 1 else 0) }).let {
            if (it == true) rlt = true
        }
        if (rlt) return
        // about:blank entries, such as those left by reenter or check update, are skipped so the
        // user never lands on a blank page.
        while (::wvContainer.isInitialized && wvContainer.canGoBack() && "about:blank" == wvContainer.url) wvContainer.goBack()
        // The WebView steps back only while it is not on the first URL the client recorded. For
        // popNumber 3 it goes back and recurses with 2 and then 1; isFromApi=true stops JS from
        // being asked again.
        if (::wvContainer.isInitialized && wvContainer.canGoBack() && wvContainer.url != webViewClient.historyUrls.firstOrNull()) {
            wvContainer.goBack()
            if (popNumber > 1) webBack(isHome, popNumber - 1, true, resultData)
        } else activity?.let {
            if (it is ECWebActivity) {
                it.pop(
                    popNumber,
                    resultData?.let { JsonObject().apply { addProperty("resultData", resultData) } })
            } else it.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("resultData", resultData)
            }).also { _ -> it.finish() }
        }
    }

    override fun observeData() {
        viewModel.appletResultLiveData.observe(this) {
            // Page configs match when the URL ends with their path or contains "path?"; path
            // "pages/home" matches ".../pages/home" and ".../pages/home?x=1".
            val forceConfigs =
                viewModel.appletConfigLiveData.value?.pages?.filter { page ->
                    !page.path.isNullOrEmpty() && (it.endsWith(page.path!!) || it.contains(
                        "${page.path}?"
                    ))
                }
            forceConfigs?.forEach { config ->
                ECFragmentPageDelegator.updateByConfigSettings(
                    this@ECWebFragment,
                    config.window
                )
            }
            // On the first floating reuse, a result equal to the URL already shown is not
            // reloaded; every later result is loaded.
            if (isFirstLoad && isFromFloating() && it == wvContainer.url) isFirstLoad = false
            else loadUrl(it)
        }
        apiEventDelegator?.observeActorEvents()
    }

    override fun observeViewState() {
        viewModel.viewStateLiveData.observe(this) {
            // LOADING starts the loading animation, and every other state stops it.
            if (it == ViewState.LOADING) multiStateLoadingLayout.startLoading()
            else multiStateLoadingLayout.stopLoading()
        }
        viewModel.errorLiveData.observe(this) {
            multiStateErrorLayout.updateDesc(it.message)
        }
        viewModel.appletPortDetailLiveData.observe(this) {
            it?.icon?.let {
                if (it.isNotEmpty()) multiStateLoadingLayout.updateCurrentIcon(it)
            }
            it?.name?.let {
                if (it.isNotEmpty()) multiStateLoadingLayout.updateLoadingDesc(it)
            }
        }
        viewModel.appletConfigLiveData.observe(this) {
            if (containsForceUrlConfig && pageUrl?.startsWith("file://") != true) return@observe
            ECFragmentPageDelegator.updateByConfigSettings(this, it.window)
        }
        viewModel.progressPercentLiveData.observe(this) {
            // Progress updates are dropped unless the current state is LOADING.
            if (viewModel.viewStateLiveData.value == ViewState.LOADING) multiStateLoadingLayout.updateLoadingProgress(
                it
            )
        }
    }

    override fun innerObserveViewState(viewModel: BaseViewModel) {
        super.innerObserveViewState(viewModel)
        (viewModel as? ECWebViewModel)?.let {
            // The template-params function set on the fragment is passed to the view model here,
            // when the base class wires up observation.
            it.templateParamsFun = registerTemplateParamsFun
        }
    }

    var appId: String? = null
    lateinit var binding: EcFragmentWebBinding
    lateinit var wvContainer: ECWebView
    var h5appguid: String? = null
    /**
     * Set to true when a forced URL config or a pageStyle argument has been applied;
     * observeViewState then ignores the applet's window config.
     */
    var containsForceUrlConfig = false
    var toolbarProgress: ProgressBar? = null
    var searchView: ECToolbarSearchView? = null

    override fun generateToolbar() {
        rootBinding.flToolbar.addView(toolbarBinding.root)
        toolbarHelper = ECToolbarHelper(
            toolbarBinding,
            pageSettingsBean as PageSettingsBean
        )
    }

    /**
     * Swipe refresh is always allowed, and config-settings interception is enabled only when
     * hosted in ECWebActivity.
     */
    override fun providePageSettings(): FragmentSettingsBean {
        return FragmentSettingsBean(
            allowSwipeRefresh = true,
            interceptConfigSettings = activity is ECWebActivity
        )
    }

    fun provideWrapperPackage() = wrapperPackage

    var wrapperPackage: ECApiWrapperPackage? = null

    lateinit var webViewClient: ECWebViewClient
    lateinit var webChromeClient: ECWebChromeClient

    lateinit var multiStateErrorLayout: IECErrorLayout
    lateinit var multiStateLoadingLayout: IECLoadingLayout

    lateinit var remindDelegator: ECFragmentRemindDelegator
    var apiEventDelegator: ECFragmentApiEventDelegator? = null

    open fun registerNetChangeReceiver() {
        ECHelper.registerNetChangeHandler(this.toString()) {
            onNetworkChanged(it)
        }
    }

    override fun onNetworkChanged(rlt: HashMap<String, Int>) {
        // Each map entry becomes an integer property of the JSON sent to page JS with
        // OnNetChanged.
        apiEventDelegator?.callEvent(
            "OnNetChanged",
            JsonObject().apply { rlt.entries.forEach { addProperty(it.key, it.value) } })
    }

    override fun onDestroy() {
        if (::remindDelegator.isInitialized) remindDelegator.destroy()
        renderTimer.cancel()
        // The waiting dialog, audio playback, recording and location updates started through JS
        // APIs are stopped before the page goes away.
        apiEventDelegator?.uiApi?.waitingDialogRef?.get()?.dismiss()
        apiEventDelegator?.audioApi?.stopPlay(this, null, null)
        apiEventDelegator?.audioApi?.stopRecord(this, null, null)
        apiEventDelegator?.runtimeApi?.stopLocationUpdate(this, null, null)
        // A normal page returns its WebView to ECWebPool. A floating page first recycles the
        // WebView previously parked for this appId, then parks this one.
        if (!callRestart && !isFromFloating() && ::wvContainer.isInitialized) {
            wvContainer.recycle()
            ECWebPool.recycleWebView(wvContainer)
        }
        if (!callRestart && isFromFloating()) {
            ECWebPool.recycleWebView(ECFloatingHelper.floatingPool[appId]?.webView)
            ECFloatingHelper.floatingPool[appId]?.webView = wvContainer
            // The arguments bundle is updated in place with the latest name, icon and toolbar
            // title; initData reads "title" back when the floating page reopens.
            ECFloatingHelper.floatingPool[appId]?.bundle = arguments?.apply {
                putString(
                    "name",
                    viewModel.appletPortDetailLiveData.value?.name ?: getString("name")
                )
                putString(
                    "icon",
                    viewModel.appletPortDetailLiveData.value?.icon ?: getString("icon")
                )
                toolbarBinding.toolbarTitle.text?.let {
                    putString(
                        "title",
                        it.toString()
                    )
                }
            }
        }
        callRestart = false
        if (::webChromeClient.isInitialized) {
            webChromeClient.cleanAnimation()
        }
        wrapperPackage?.destroy()
        searchView?.destroy()
        super.onDestroy()
        // Unregistered after super.onDestroy with the same toString() key used in
        // registerNetChangeReceiver.
        ECHelper.unRegisterNetChangeHandler(this.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // JS receives OnPageCreated and then OnPageInit once the view exists.
        apiEventDelegator?.callEvent("OnPageCreated")
        apiEventDelegator?.callEvent("OnPageInit")
    }

    override fun onPause() {
        apiEventDelegator?.callEvent("OnPagePause")
        super.onPause()
    }

    override fun onStart() {
        apiEventDelegator?.callEvent("OnPageStart")
        super.onStart()
    }

    override fun onResume() {
        // A layout pass is requested for the WebView on every resume, before any of the checks
        // below.
        if (::wvContainer.isInitialized) wvContainer.requestLayout()
        if (activity is ECWebActivity) {
            val curFragment =
                activity?.supportFragmentManager?.findFragmentByTag((activity as ECWebActivity).currentFragmentNum.toString())
            // Inside ECWebActivity, only the fragment whose tag equals currentFragmentNum forwards
            // resume events to JS.
            if (curFragment != this) {
                super.onResume(); return
            }
        }
        if (activity == null) {
            super.onResume(); return
        }
        val fragments =
            activity?.supportFragmentManager?.fragments
        if (!(fragments?.contains(this) ?: false)) {
            super.onResume(); return
        }
        // Applets receive OnMiniPageResume before the general OnPageResume.
        if (ECHelper.isApplet(this)) apiEventDelegator?.callEvent("OnMiniPageResume")
        apiEventDelegator?.callEvent("OnPageResume")
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        apiEventDelegator?.onActivityResult(requestCode, resultCode, data)
        // The result is set synchronously on the SingleLiveData after the delegator has handled
        // it.
        activityResultEventLiveData.value = ActivityResultEventBean(requestCode, resultCode, data)
    }

    var activityResultEventLiveData = SingleLiveData<ActivityResultEventBean>()

    override fun isLazyLoad(): Boolean {
        // Mode 10001 always loads lazily and 10002 never does; 10000 and any other value load
        // lazily only outside ECWebActivity.
        return when (ECHelper.applet_load_mode) {
            10000 -> activity !is ECWebActivity
            10002 -> false
            10001 -> true
            else -> activity !is ECWebActivity
        }
    }

    private val localUrlMatchRegex = Regex("h5://(.*?)\\.local.*")
    private val localUrlFindRegex = Regex("h5://(.*)\\.local")

    open fun onFragmentBackPressed(): Boolean {
        // A JS OnClickBack handler that returns true consumes the press; otherwise webBack runs.
        // The method always reports the press as handled.
        if (apiEventDelegator?.callEvent("OnClickBack") == true) return true
        webBack()
        return true
    }

    var allowLoadTitleFromHtmlTag = true
    open fun loadUrl(url: String?) {
        val targetUrl = when {
            // about:blank is loaded as-is so that argument suffixes are never appended to it.
            url == "about:blank" -> url
            else -> url?.withExtraParamsSuffix()
        }
        if (ECHelper.isApplet(this)) Timber.tag("EC_LoadingUrl_mp_${appId ?: ""}")
            .i(LogCreator.create(targetUrl))
        else Timber.tag("EC_LoadingUrl_h5_${pageUrl?.withH5AppguidSuffix() ?: ""}")
            .i(LogCreator.create(targetUrl))
        // Outside ECWebActivity, each non-empty load restarts renderTimer, so CONTENT is posted
        // 100 ms later.
        if (activity !is ECWebActivity && !url.isNullOrEmpty()) {
            renderTimer.cancel()
            renderTimer.start()
        }
        // Every load re-enables taking the title from the HTML title tag.
        allowLoadTitleFromHtmlTag = true
        targetUrl?.let(wvContainer::loadUrl)
    }

    open fun showAppletMoreTools() {
        val fixedItems = mutableListOf<ECToolDialogBean>()
        val popItems = mutableListOf(
            ECToolDialogBean(
                getString(R.string.ec_settings),
                R.drawable.ec_ic_settings_dark
            ) {
                (activity as? ECWebActivity)?.push(
                    fragment = ECSettingAppletFragment.newInstance(bundleOf("appId" to provideAppId()))
                )
            },
            ECToolDialogBean(
                getString(R.string.ec_reenter),
                R.drawable.ec_ic_reenter_dark
            ) {
                // Reenter clears the page, marks the next load as a reload, and reruns the whole
                // initData resolution.
                loadUrl("about:blank")
                webViewClient.currentIsReload = true
                initData()
            })
        if (!appId.isNullOrEmpty()) {
            // The floating toggle appears only when the app resource ec_slide_enable is "0" and
            // the floating provider enables the feature.
            if (EpointUtil.getApplication().getString(R.string.ec_slide_enable) == "0") {
                ECFloatingHelper.floatingProvider?.let {
                    if (it.enableFloatFeatrue()) {
                        popItems.add(
                            ECToolDialogBean(
                                getString(if (ECFloatingHelper.hasFloating(appId!!)) R.string.ec_remove_floating else R.string.ec_add_floating),
                                if (ECFloatingHelper.hasFloating(appId!!)) R.drawable.ec_ic_float_remove_dark
                                else R.drawable.ec_ic_float_add_dark
                            ) {
                                switchFloating()
                            })
                    }
                }
            }
            popItems.add(
                ECToolDialogBean(
                    getString(R.string.ec_restart),
                    R.drawable.ec_ic_restart_dark
                ) {
                    // In ECWebActivity, a fragment not tagged "1" restarts by popping itself and
                    // pushing the same arguments; otherwise the activity finishes and the page is
                    // routed again.
                    if (activity is ECWebActivity && this@ECWebFragment.tag != "1") {
                        (activity as ECWebActivity).apply {
                            pop(); push(this@ECWebFragment.arguments)
                        }
                    } else {
                        if (!appId.isNullOrEmpty() && ECFloatingHelper.floatingPool[appId!!] != null) {
                            // callRestart keeps onDestroy from recycling this WebView, which has
                            // just been parked in the floating pool together with its updated
                            // bundle.
                            callRestart = true
                            ECWebPool.recycleWebView(ECFloatingHelper.floatingPool[appId!!]?.webView)
                            ECFloatingHelper.floatingPool[appId!!]?.webView = wvContainer
                            ECFloatingHelper.floatingPool[appId!!]?.bundle = arguments?.apply {
                                putString(
                                    "name",
                                    viewModel.appletPortDetailLiveData.value?.name ?: getString("name")
                                )
                                putString(
                                    "icon",
                                    viewModel.appletPortDetailLiveData.value?.icon ?: getString("icon")
                                )
                                toolbarBinding.toolbarTitle.text?.let {
                                    putString(
                                        "title",
                                        it.toString()
                                    )
                                }
                            }
                        }
                        activity?.finish()
                        if (activity is ECWebActivity) {
                            ECRouterHelper(this@ECWebFragment).appId(appId).pageUrl(pageUrl).route()
                        }
                    }
                })
            popItems.add(
                ECToolDialogBean(
                    getString(R.string.ec_check_update),
                    R.drawable.ec_ic_update_dark
                ) {
                    // Matching versions, including both being null, show an up-to-date toast;
                    // otherwise a dialog offers to reload the applet the same way reenter does.
                    viewModel.aboutAppletDetailLiveData.value?.version.let {
                        if (it == viewModel.appletPortDetailLiveData.value?.version) ECToastUtil.toastShort(
                            "已是最新版本"
                        )
                        else ECDialog(context)
                            .title(EpointUtil.getApplication().getString(R.string.ec_check_update))
                            .content(EpointUtil.getApplication().getString(R.string.ec_check_update_content))
                            .left(
                                EpointUtil.getApplication().getString(R.string.ec_cancel)
                            ) { }
                            .right(
                                EpointUtil.getApplication().getString(R.string.ec_confirm)
                            ) {
                                loadUrl("about:blank")
                                webViewClient.currentIsReload = true
                                initData()
                            }
                            .show()
                    }
                })
        }
        // The provider may add fixed items; without a provider the fixed row stays empty.
        moreToolsServiceProvider?.onAppletItemEventCall(fixedItems, this)
        ECDialogFactory.createMoreTool(
            requireContext(),
            viewModel.appletPortDetailLiveData.value?.name,
            viewModel.appletPortDetailLiveData.value?.icon,
            fixedItems,
            popItems,
            ecAboutCallback = {
                if (!appId.isNullOrEmpty() && viewModel.appletPortDetailLiveData.value != null) {
                    (activity as? ECWebActivity)?.push(
                        fragment = ECAboutAppletFragment.newInstance(
                            bundleOf(
                                Pair(
                                    "detail",
                                    Gson().toJson(viewModel.appletPortDetailLiveData.value)
                                ),
                                "pageUrl" to pageUrl
                            )
                        )
                    )
                }
            }
        ).flipReminds(remindDelegator.provideRemindList()).show()
    }

    open fun showH5MoreTools() {
        val popItems = mutableListOf(
            ECToolDialogBean(
                getString(R.string.ec_refresh),
                R.drawable.ec_ic_reenter_dark
            ) {
                // Refresh reloads the WebView's current page and does not rerun initData.
                wvContainer.reload()
            },
            ECToolDialogBean(
                getString(R.string.ec_copy_link),
                R.drawable.ec_ic_copy_link_dark
            ) {
                RuntimeUtil.clipboard(context, pageUrl)
                ECToastUtil.toastStatus("已复制", 1)
            })
        // The provider may add items to, or modify, the refresh and copy-link list before the
        // dialog is built.
        moreToolsServiceProvider?.onH5ItemEventCall(popItems, this)
        ECDialogFactory.createH5MoreTool(
            requireContext(),
            viewModel.aboutH5DetailLiveData.value?.name,
            viewModel.aboutH5DetailLiveData.value?.icon,
            pageUrl,
            popItems,
            ecAboutCallback = {
                if (!appId.isNullOrEmpty() && viewModel.aboutH5DetailLiveData.value != null) {
                    (activity as? ECWebActivity)?.push(
                        fragment = ECAboutAppletFragment.newInstance(
                            bundleOf(
                                Pair(
                                    "detail",
                                    Gson().toJson(viewModel.aboutH5DetailLiveData.value)
                                ),
                                "pageUrl" to pageUrl
                            )
                        )
                    )
                }
            }
        ).flipReminds(remindDelegator.provideRemindList()).show()
    }

    open fun switchFloating() {
        // Floating requires an appId, because the pool is keyed by it.
        if (appId.isNullOrEmpty()) return
        // Media and location are stopped before toggling, the same way onDestroy stops them.
        apiEventDelegator?.audioApi?.stopPlay(this, null, null)
        apiEventDelegator?.audioApi?.stopRecord(this, null, null)
        apiEventDelegator?.runtimeApi?.stopLocationUpdate(this, null, null)
        if (ECFloatingHelper.hasFloating(appId!!)) {
            ECFloatingHelper.removeFloating(appId!!)
            ToastUtil.toastShort(getString(R.string.ec_remove_floating_success))
        } else {
            addFloating(
                appId,
                pageUrl,
                viewModel.appletPortDetailLiveData.value?.icon,
                viewModel.appletPortDetailLiveData.value
            )
        }
    }

    fun addFloating(
        appId: String?,
        pageUrl: String?,
        icon: String?,
        detailEntity: ECAppletDetailEntity?
    ) {
        // Runs in lifecycleScope, so the work is cancelled if the fragment is destroyed; it calls
        // the addFloating function that takes icon first.
        lifecycleScope.launch {
            addFloating(icon, this@ECWebFragment, appId, pageUrl, detailEntity)
        }
    }

    fun updateRemindState(remindState: RemindState, show: Boolean) {
        // A no-op until beforeInit has created the remind delegator.
        if (::remindDelegator.isInitialized) remindDelegator.updateRemindState(remindState, show)
    }

    data class ActivityResultEventBean(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?
    )

    companion object {
        /**
         * The bundle becomes the fragment arguments, which beforeInit reads for appId, pageUrl,
         * assetPath and the guid.
         */
        fun newInstance(bundle: Bundle? = null): ECWebFragment =
            ECWebFragment().apply { arguments = bundle }
    }

    private fun String.withExtraParamsSuffix(): String =
        StringBuilder().apply {
            //过滤不应该追加参数的页面地址
            if (arguments?.get("fromPageApi") == true) return this@withExtraParamsSuffix
            arguments?.keySet()?.forEach {
                if (it != "appId" && it != "pageUrl"
                    && it != "callbackFunc" && it != "callbackIframeUUid" && it != "assetPath"
                ) {
                    if (isEmpty()) {
                        if (!this@withExtraParamsSuffix.contains("?")) append("?")
                        else append("&")
                    } else {
                        append("&")
                    }
                    append(it)
                    append("=")
                    append(arguments?.get(it))
                }
            }
        }.let { this + it }

    private fun String.withH5AppguidSuffix(): String = if (h5appguid.isNullOrEmpty()) this else {
        if (this.contains("?")) "$this&_h5appguid_=$h5appguid"
        else "${this}?_h5appguid_=$h5appguid"
    }

    /**
     * True only when a floating entry exists for this appId and was saved with the same pageUrl,
     * so other pages of the same applet load normally.
     */
    private fun isFromFloating(): Boolean =
        !appId.isNullOrEmpty() && ECFloatingHelper.floatingPool[appId] != null &&
                ECFloatingHelper.floatingPool[appId]?.pageUrl == pageUrl


    override fun onActivityFinish() {
        // JS receives OnPageDestroy when the host activity reports that it is finishing.
        apiEventDelegator?.callEvent("OnPageDestroy")
    }
}
