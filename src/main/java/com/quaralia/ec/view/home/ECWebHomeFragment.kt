/*
 * Hosts several bottom-navigation tabs that share one web container. initView reads the "homeList"
 * argument as a JSON list of tab beans, builds one menu item per bean and places the web frame
 * above the navigation bar. initWrapperPackages prepares one API wrapper package per tab, keyed by
 * tab name, and listens for page-loaded event 1. observeData loads the shell page, then has the
 * tab view model load the current tab's applet; its result registers a local asset path and runs
 * or queues an _initLibrary script. pageLoaded and pendingScript connect the loaded event and the
 * applet result, so the script runs whichever of them arrives first.
 */
package com.quaralia.ec.view.home

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.webkit.URLUtil
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.quaralia.base.mvvm.domain.FragmentSettingsBean
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.base.mvvm.viewstate.ViewState
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.ECApiWrapperPackage
import com.quaralia.ec.core.utils.ECWebAssetPreloadHelper
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.platform.log.EpointLogger
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber

/**
 * TAB页面容器，负责接收Activity传递的下发TAB入参、初始化TAB视图
 */
class ECWebHomeFragment : ECWebFragment() {

    /**
     * Null here; innerObserveViewState passes it to ECWebHomeViewModel as templateParamsFun.
     */
    override var registerTemplateParamsFun: ((tag: String) -> String)? = null

    /**
     * Set to the first bean in initView and replaced on every tab click; observeData and
     * switchActors read it, so they throw if initView returned early before assigning it.
     */
    lateinit var currentTabBean: ECHomeAppletBean
    val homeBeanList = ArrayList<ECHomeAppletBean>()
    private val tabViewModel by generateViewModel { ECWebHomeViewModel::class.java }
    /**
     * Keyed by tab name, so two tabs with the same name share one entry and the last one built
     * wins.
     */
    private val wrapperPackageMap = hashMapOf<String, ECApiWrapperPackage>()

    /**
     * Set true on event 1 and never reset in this class.
     */
    private var pageLoaded = false
    /**
     * Holds the _initLibrary script when the applet result arrives before the page has loaded.
     */
    private var pendingScript: String? = null

    override fun initView() {
        val tabListJson = arguments?.getString("homeList")
        // A missing or empty tab list closes the page before any view is built.
        if (tabListJson.isNullOrEmpty()) {
            closeOrPop()
            return
        }
        val list =
            Gson().fromJson<ArrayList<ECHomeAppletBean>>(tabListJson, object :
                TypeToken<ArrayList<ECHomeAppletBean>>() {}.type)
        homeBeanList.addAll(list)
        // A JSON list with no entries also closes the page.
        if (homeBeanList.isEmpty()) {
            closeOrPop()
            return
        }
        currentTabBean = homeBeanList[0]
        super.initView()
        val navView = BottomNavigationView(requireContext())
        navView.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
        // The unchecked state comes first, so the first bean's two colors apply to every tab.
        val colorList = ColorStateList(arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        ),
        intArrayOf(currentTabBean.unSelectedColor, currentTabBean.selectedColor))
        navView.itemTextColor = colorList
        navView.itemIconTintList = colorList
        navView.itemRippleColor = android.content.res.ColorStateList.valueOf(Color.TRANSPARENT)
        homeBeanList.forEach { bean ->
            val menuItem = navView.menu.add(bean.name)
            // -1, the bean's default, means the tab has no icon.
            if (bean.iconRes != -1) menuItem.setIcon(bean.iconRes)
            // Returning false leaves the click unconsumed, so the navigation view still handles
            // selection.
            menuItem.setOnMenuItemClickListener {
                currentTabBean = bean
                appId=currentTabBean.appId
                appId?.let { appId ->
                    if (appId.isNotEmpty()) {
                        tabViewModel.loadTabApplet(appId)
                    }
                }
                false
            }
        }
        // The id lets the ConstraintSet below refer to the bar.
        navView.id = R.id.ec_bottom_navigator
        binding.clContainer.addView(navView, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
        // Clones the current constraints and then ties fl_container's bottom to the bar's top, so
        // the bar does not cover web content.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.clContainer)
        constraintSet.connect(com.quaralia.ec.R.id.fl_container,
            ConstraintSet.BOTTOM,
            navView.id,
            ConstraintSet.TOP
        )
        constraintSet.applyTo(binding.clContainer)
        toolbarBinding.rightContainer.removeAllViews()//TAB页面不显示right文本
    }

    override fun initWrapperPackages() {
        super.initWrapperPackages()
        // Event 1 marks the page as loaded; a queued script is run after rebinding to the current
        // tab's package.
        apiEventDelegator?.eventApi?.eventLiveData?.observe(this) { event ->
            // 1：页面加载完成，执行等待中的脚本
            if (event == 1) {
                pageLoaded = true
                if (pendingScript.isNullOrEmpty()) return@observe
                Timber.tag("EC_Tab").i(EpointLogger.create("evaluate script $pendingScript"))
                switchActors()
                wvContainer.evaluateJavascript(pendingScript!!, null)
                pendingScript = null
            }
        }
        // Every tab gets the same base scopes plus any extra scopes the provider returns for its
        // appId.
        homeBeanList.forEach { homeBean: ECHomeAppletBean ->
            val bizType = homeBean.name
            val apiWrapperPackage = ECApiWrapperPackage(this)
            val apiConfigMap = hashSetOf(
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
            )
            apiServiceProvider?.run {
                val extraConfigMap = provideExtraApiConfigs(homeBean.appId, this@ECWebHomeFragment)
                // The filter skips scopes already in the set, so the base list is never
                // duplicated.
                extraConfigMap?.filter { !apiConfigMap.contains(it) }?.forEach {
                    apiConfigMap.add(it)
                }
            }
            apiWrapperPackage.initScope(apiConfigMap)
            wrapperPackageMap[bizType] = apiWrapperPackage
        }
    }

    override fun observeData() {
        //壳工程主入口
        viewModel.appletResultLiveData.observe(this) { jump ->
            wvContainer.loadUrl(jump)
            appId =currentTabBean.appId
            appId?.let { appId ->
                if (appId.isNotEmpty()) {
                    tabViewModel.loadTabApplet(appId)
                }
            }
        }
        //TAB功能业务子工程
        tabViewModel.appletResultLiveData.observe(this) { pageUrl ->
            val config = tabViewModel.appletConfigBean
            // Missing config parts fall back to empty strings.
            val libIndex = config?.tab?.index ?: ""
            val libTitle = config?.tab?.title ?: ""
            val libKey = config?.tab?.key ?: ""
            val mainJs = config?.tab?.js ?: ""
            val entryKey = "native://${libKey}"
            // "mall.umd.js" gives actor "mall"; a name without ".umd" is kept whole.
            val actor = mainJs.substringBefore(".umd")
            //登记TAB入口对应的本地资源路径
            ECWebAssetPreloadHelper.assetCacheMap[entryKey] =
                pageUrl.replace("file://", "")
                    .replace("index.html", config?.tab?.js ?: "")
            val gson = Gson()
            // gson.toJson turns each value into a quoted, escaped JavaScript string literal.
            var script: String? = "javascript:_initLibrary(${gson.toJson(libIndex)}, ${gson.toJson(entryKey)}, ${gson.toJson(actor)}, ${gson.toJson(libTitle)})"
            //页面已经开始加载，切换业务actor上下文
            if (pageLoaded) {
                switchActors()
                wvContainer.evaluateJavascript(script, null)
                script = null
            }
            pendingScript = script
            toolbarBinding.rightContainer.removeAllViews()//TAB页面不显示right文本
            // The right container is cleared first, so only one scan button exists after repeated
            // applet results.
            toolbarHelper.addRightTextView("扫一扫", Color.WHITE).setOnClickListener {
                ECThirdLibDelegatorRegister.scanDelegator?.scan(context, null) { scanResult ->
                    if (URLUtil.isHttpUrl(scanResult) || URLUtil.isHttpsUrl(scanResult) || scanResult.startsWith("h5://")) {
                        val intent = Intent(context, ECWebActivity::class.java)
                        intent.putExtra("pageUrl", scanResult)
                        startActivity(intent)
                    } else {
                        Timber.tag("EC").e(EpointLogger.create("invalid scan result >> $scanResult"))
                    }
                }
            }
        }
        // Progress updates only while the shell view model is in the LOADING state.
        tabViewModel.progressPercentLiveData.observe(this) { percent ->
            if (viewModel.viewStateLiveData.value == ViewState.LOADING) {
                multiStateLoadingLayout.updateLoadingProgress(percent)
            }
        }
        tabViewModel.errorLiveData.observe(this) { throwable ->
            multiStateErrorLayout.updateDesc(throwable.message)
        }
        // The loading icon changes only when the detail has a non-empty icon.
        tabViewModel.appletPortDetailLiveData.observe(this) { detail ->
            detail.icon?.takeIf { it.isNotEmpty() }?.let { icon ->
                multiStateLoadingLayout.updateCurrentIcon(icon)
            }
        }
    }


    override fun providePageSettings(): FragmentSettingsBean {
        return FragmentSettingsBean(
            isRebuildLayout = false,
            supportSwipeBack = true
        )
    }

    override fun onFragmentBackPressed(): Boolean {
        return false
    }

    /**
     * Observers are removed even when no package matches the current tab name; in that case
     * nothing is bound again.
     */
    private fun switchActors() {
        //移除上一个TAB的事件监听
        apiEventDelegator?.removeObservers()
        wrapperPackageMap[currentTabBean.name]?.let {
            wrapperPackage = it
            apiEventDelegator?.bindApis(wrapperPackage!!)
            wvContainer.bindApiWrapperPackage(wrapperPackage)
            apiEventDelegator?.observeActorEvents()
        }
    }

    /**
     * Pops the fragment when hosted in ECWebActivity, otherwise finishes the host activity.
     */
    private fun closeOrPop() {
        if (activity is ECWebActivity) {
            (activity as ECWebActivity).pop()
        } else {
            activity?.finish()
        }
    }

    /**
     * The template function is handed over only when the observed view model is an
     * ECWebHomeViewModel.
     */
    override fun innerObserveViewState(viewModel: BaseViewModel) {
        super.innerObserveViewState(viewModel)
        (viewModel as? ECWebHomeViewModel)?.run {
            templateParamsFun = registerTemplateParamsFun
        }
    }

    companion object {
        /**
         * Writes fixed assetPath and appId values into the given bundle itself, replacing earlier
         * values; the caller must put "homeList" into that bundle.
         */
        fun newInstance(bundle: Bundle? = null): ECWebHomeFragment {
            val args = bundle ?: Bundle()
            args.putString("assetPath", "tab_base_frame")
            args.putString("appId", "tab_base_frame")
            val fragment = ECWebHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
