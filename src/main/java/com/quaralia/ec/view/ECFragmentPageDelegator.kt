/*
 * Applies page-appearance settings to an ECWebFragment from two sources: a per-URL config bean
 * (title, page style, immersion, colors, divider) and the window section of a loaded config file
 * (text style, back button, toolbar style, navigation style). Each entry point writes flags into
 * the fragment's pageSettingsBean and toolbar helper, calls toolbarHelper.update() to apply them,
 * and then passes the same input to an optional page-style provider so it can add its own changes
 * after the built-in ones. updatePageByUrlConfigBean sends the page style through updatePageStyle,
 * which builds the search bar for style "2". updateByConfigSettings checks
 * viewModel.forceUrlConfig so that a URL-level navBgColor and title take priority over the config
 * file's values.
 */
package com.quaralia.ec.view

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.ec.ECHelper
import com.quaralia.ec.R
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.core.launcher.domain.ECUrlConfigBean
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.serviceprovider.IECPageStyleServiceProvider
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.ui.widget.search.ECToolbarSearchView
import com.quaralia.ec.view.debug.ECInnerDebugFragment
import com.google.gson.JsonObject

object ECFragmentPageDelegator {

    /**
     * Looked up once, when the object is first used; it may be null, and then the delegating call
     * at the end of each method is skipped.
     */
    private val pageStyleServiceProvider: IECPageStyleServiceProvider? =
        ECServiceLoader.getNullable(IECPageStyleServiceProvider::class.java)

    /**
     * 根据urlconfig配置更新页面
     * @param fragment ECWebFragment
     * @param configBean ECUrlConfigBean
     * @return Boolean 是否应用了配置
     */
    fun updatePageByUrlConfigBean(fragment: ECWebFragment, configBean: ECUrlConfigBean?): Boolean {
        // The title is only set when non-empty; the !! is reached only after this check has shown
        // configBean to be non-null.
        if (!configBean?.title.isNullOrEmpty()) {
            fragment.toolbarHelper.setTitle(configBean!!.title ?: "")
        }
        updatePageStyle(fragment, configBean?.pageStyle)
        // Immersion stays on unless notImmersive is exactly "1"; a null bean also leaves it on.
        fragment.pageSettingsBean.statusBarImmersive = configBean?.notImmersive != "1"
        // For pageStyle "-1" (toolbar hidden by updatePageStyle), the status bar height goes into
        // the toolbar when notImmersive is absent or "1"; any other value, such as "0", turns it
        // off.
        if (configBean?.pageStyle == "-1") {
            if (configBean.notImmersive == null) {
                fragment.pageSettingsBean.enableStatusHeightInToolbar = true
            } else {
                fragment.pageSettingsBean.enableStatusHeightInToolbar = configBean.notImmersive == "1"
            }
        }
        if (configBean?.enableToolbarDivider == "0") {
            fragment.toolbarHelper.enableDivider(false)
        }
        if (!configBean?.webBgColor.isNullOrEmpty()) {
            try {
                // Color.parseColor throws on unknown formats; the exception is caught and logged,
                // so a bad value leaves the background unchanged.
                val parseColor = Color.parseColor(configBean?.webBgColor.toString())
                fragment.wvContainer.setBackgroundColor(parseColor)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (!configBean?.navBgColor.isNullOrEmpty()) {
            try {
                // Strips any '#' and adds exactly one, so "FF0000" and "#FF0000" both parse to the
                // same color.
                val parseColor = Color.parseColor("#${configBean?.navBgColor?.replace("#", "")}")
                fragment.toolbarHelper.setBackgroundColor(parseColor)
                // Status bar font and title color follow the background only inside ECWebActivity
                // and not for the debug fragment: a dark background gives a white title and light
                // status bar font, and a light one gives a black title and dark font.
                if (fragment !is ECInnerDebugFragment && fragment.activity is ECWebActivity) {
                    if (fragment.viewModel.isDark(configBean?.navBgColor!!)) {
                        fragment.pageSettingsBean.statusBarDarkFont = false
                        fragment.toolbarHelper.toolbarBinding.toolbarTitle.setTextColor(Color.WHITE)
                    } else {
                        fragment.pageSettingsBean.statusBarDarkFont = true
                        fragment.toolbarHelper.toolbarBinding.toolbarTitle.setTextColor(Color.BLACK)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        fragment.toolbarHelper.update()
        configBean?.let { pageStyleServiceProvider?.updatePageByUrlConfigBean(fragment, it) }

        // Returns false only when all seven listed fields are null or empty, which includes a null
        // bean; orientation counts even though this method never applies it, and
        // enableToolbarDivider counts even when it is "1".
        if (configBean?.orientation.isNullOrEmpty() && configBean?.pageStyle.isNullOrEmpty() && configBean?.navBgColor.isNullOrEmpty() && configBean?.title.isNullOrEmpty() && configBean?.notImmersive.isNullOrEmpty() && configBean?.webBgColor.isNullOrEmpty() && configBean?.enableToolbarDivider.isNullOrEmpty()) {
            return false
        }
        return true
    }


    /**
     * 更新页面样式
     */
    fun updatePageStyle(fragment: ECWebFragment, pageStyle: String?) {
        // Any other value, null included, leaves the toolbar as it is here, though a non-null
        // value is still forwarded to the provider.
        when (pageStyle) {
            "-1" -> {
                fragment.pageSettingsBean.enableToolbar = false
                fragment.toolbarHelper.update()
            }

            "1" -> {
                fragment.pageSettingsBean.enableToolbar = true
                fragment.toolbarHelper.update()
            }

            "2" -> {
                fragment.pageSettingsBean.enableToolbar = true
                fragment.toolbarHelper.update()
                // Style "2" passes the style explicitly, so the search bar goes into the toolbar
                // center whatever forceUrlConfig says.
                updateSearchBarByPageStyle(fragment, "2")
            }
        }
        pageStyle?.let { pageStyleServiceProvider?.updatePageStyle(fragment, it) }
    }

    /**
     * 根据样式，更新搜索栏
     */
    fun updateSearchBarByPageStyle(fragment: ECWebFragment, forcePageStyle: String? = null) {
        // An explicit style wins; otherwise the style from the forced URL config is used, and it
        // may also be null.
        val finalForcePageStyle = forcePageStyle ?: fragment.viewModel.forceUrlConfig?.pageStyle
        // The search view is built only once; later calls skip all view setup and listener wiring
        // and only reach the provider call below.
        if (fragment.searchView == null) {
            fragment.searchView = ECToolbarSearchView(fragment.requireContext()).apply {
                setBackgroundColor(Color.WHITE)
            }
            // Style "2" puts the search box in the toolbar center, and cancel navigates back in
            // the web view. Any other style puts it below the toolbar in the extra frame, with 5dp
            // more top padding and a 2dp progress bar under it.
            if (finalForcePageStyle == "2") {
                fragment.toolbarHelper.toolbarBinding.toolbarCenterContainer.addView(
                    fragment.searchView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                fragment.searchView?.onCancel {
                    fragment.webBack()
                }
            } else {
                fragment.searchView?.apply {
                    setPadding(paddingLeft, paddingTop + DensityUtil.dp2px(5f), paddingRight, paddingBottom)
                }
                fragment.rootBinding.flToolbarExtra.addView(
                    fragment.searchView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                fragment.toolbarProgress = ProgressBar(fragment.requireContext(), null, android.R.attr.progressBarStyleHorizontal).apply {
                    progressDrawable = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ec_progress_bar_states)
                }
                // If the main progress bar is showing, its progress moves to the new toolbar bar
                // and the main bar is hidden, so loading progress is not drawn twice.
                if (fragment.binding.pgContainer.visibility == View.VISIBLE) {
                    fragment.toolbarProgress?.progress = fragment.binding.pgContainer.progress
                    fragment.binding.pgContainer.animation?.cancel()
                    fragment.binding.pgContainer.visibility = View.GONE
                }
                fragment.rootBinding.flToolbarExtra.addView(
                    fragment.toolbarProgress,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(2f)
                )
            }
            fragment.searchView?.onSearch {
                // The keyword goes to the page as an "OnSearch" event with a "keyword" property;
                // nothing is sent when apiEventDelegator is null.
                fragment.apiEventDelegator?.callEvent("OnSearch", JsonObject().apply {
                    addProperty("keyword", it)
                })
            }
            // The recognized text is read from "voiceString"; a missing or empty result leaves the
            // field unchanged, and otherwise the cursor moves to the end of the new text.
            fragment.searchView?.onSpeech { edtext ->
                ECThirdLibDelegatorRegister.speechDelegator?.startSpeech(fragment.context, null) { result ->
                    if (edtext is EditText) {
                        result?.get("voiceString")?.asString?.let {
                            if (it.isNotEmpty()) {
                                edtext.setText(it)
                                edtext.setSelection(it.length)
                            }
                        }
                    }
                }
            }
        }
        // The provider is called only when a style was passed explicitly, not when the forced
        // config style was used as a fallback.
        forcePageStyle?.let { pageStyleServiceProvider?.updateSearchBarByPageStyle(fragment, it) }
    }

    /**
     * 获取到配置文件后，更新页面ui
     * @param fragment ECWebFragment
     * @param window WindowBean?
     */
    fun updateByConfigSettings(fragment: ECWebFragment, window: ECConfigBean.WindowBean?) {

        // Colors from the config file apply only when the URL config gives no navBgColor.
        if (fragment.viewModel.forceUrlConfig?.navBgColor.isNullOrEmpty()) {
            // "white" gives a white toolbar with a black title and dark status bar font, and
            // "blue" gives the primary blue with a white title; other values keep the current
            // colors.
            if (window?.navigationBarTextStyle == "white") {
                fragment.pageSettingsBean.statusBarDarkFont = true
                fragment.toolbarHelper.setBackgroundColor(Color.WHITE)
                fragment.toolbarHelper.toolbarBinding.toolbarTitle.setTextColor(Color.BLACK)
            } else if (window?.navigationBarTextStyle == "blue") {
                fragment.pageSettingsBean.statusBarDarkFont = false
                fragment.toolbarHelper.setBackgroundColor(
                    ContextCompat.getColor(
                        EpointUtil.getApplication(), R.color.ec_primary_blue
                    )
                )
                fragment.toolbarHelper.toolbarBinding.toolbarTitle.setTextColor(Color.WHITE)
            }
            // Runs after the text-style branch, so an explicit background color replaces the one
            // that branch set.
            if (!window?.navigationBarBackgroundColor.isNullOrEmpty()) {
                try {
                    val parseColor = Color.parseColor(window?.navigationBarBackgroundColor)
                    fragment.toolbarHelper.setBackgroundColor(parseColor)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (!window?.navigationBarTitleText.isNullOrEmpty()) {
            // A title from the URL config takes priority over the config file's title.
            if (fragment.viewModel.forceUrlConfig?.title.isNullOrEmpty()) {
                fragment.toolbarHelper.setTitle(window?.navigationBarTitleText ?: "")
            }
        }

        // "hidden" hides the view under toolbar_right_a when it is an ECPrimeAuxiliaryView.
        // Otherwise, unless the style is "show", a local page (URL containing ".local" or a
        // non-empty asset path) gets no toolbar. Otherwise applets get the more/close control.
        if (window?.navigationBarToolBarStyle == "hidden") {
            fragment.toolbarHelper.toolbarBinding.root.findViewById<View>(R.id.toolbar_right_a)?.let {
                if (it is ECPrimeAuxiliaryView) {
                    it.visibility = View.GONE
                }
            }
        } else if (window?.navigationBarToolBarStyle != "show" && (fragment.pageUrl?.contains(".local") == true || !fragment.assetPath.isNullOrEmpty())) {
            fragment.pageSettingsBean.enableToolbar = false
            fragment.toolbarHelper.setBackgroundColor(Color.WHITE)
        } else {
            if (ECHelper.isApplet(fragment)) {
                fragment.toolbarHelper.addRightView(
                    ECPrimeAuxiliaryView(
                        fragment.context, window?.navigationBarTextStyle?.equals(
                            "blue"
                        ) ?: false, false, false
                    ).apply {
                        setOnLeftListener {
                            // The tools are shown directly when there is no provider or it returns
                            // anything but true; on true the provider decides, and it may call the
                            // lambda passed to it.
                            if (fragment.moreToolsServiceProvider?.interceptAppletShowMoreTools(fragment) {
                                    fragment.showAppletMoreTools()
                                } != true) {
                                fragment.showAppletMoreTools()
                            }

                        }
                        setOnRightListener {
                            fragment.activity?.finish()
                        }
                    }, R.id.toolbar_right_a
                )
                fragment.moreToolsServiceProvider?.onAppletInitMoreTools(fragment)
            }
        }

        val backType = window?.navigationBarBackStyle?.lowercase()

        // When true, a back view is added; this happens when a back style is set or the fragment
        // was opened with an "originAppId" argument.
        val notNeedAddLeftView = !backType.isNullOrEmpty() || !fragment.arguments?.getString("originAppId").isNullOrEmpty()

        if (notNeedAddLeftView) {
            // After lowercase(), "BackSingle" also matches: it gives a single back button under
            // toolbar_left_a. Any other value gives a two-sided view under toolbar_left_b where
            // both sides go back.
            val backSingle = backType == "backsingle"
            fragment.toolbarHelper.addLeftView(
                ECPrimeAuxiliaryView(
                    fragment.context, window?.navigationBarTextStyle?.equals(
                        "blue"
                    ) ?: false, true, backSingle
                ).apply {
                    setOnLeftListener { fragment.webBack() }
                    if (!backSingle) {
                        setOnRightListener { fragment.webBack() }
                    }
                }, if (backSingle) R.id.toolbar_left_a else R.id.toolbar_left_b
            )
        }

        if (!window?.statusBarBackgroundColor.isNullOrEmpty()) {
            try {
                val parseColor = Color.parseColor(window?.statusBarBackgroundColor)
                fragment.toolbarHelper.setStatusBarBackgroundColor(parseColor)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The navigation style applies only when the fragment was not opened with a "pageStyle"
        // argument, so an explicit page style wins.
        if (fragment.arguments?.containsKey("pageStyle") != true) {
            if (window?.navigationStyle == "custom") {
                // "custom" is immersive, and the status bar height goes into the toolbar only when
                // navigationBarLayoutFromStatusBar is "auto".
                fragment.pageSettingsBean.enableStatusHeightInToolbar =
                    window?.navigationBarLayoutFromStatusBar == "auto"
                fragment.pageSettingsBean.statusBarImmersive = true
                if (window?.navigationBarToolBarStyle == "hidden") {
                    fragment.pageSettingsBean.enableToolbar = false
                } else {
                    fragment.pageSettingsBean.enableToolbar = true
                    // Connects the refresh layout's top to the parent's top so the content draws
                    // under the toolbar, which is then made transparent, with no divider and no
                    // center content.
                    val set = ConstraintSet().also {
                        it.clone(fragment.rootBinding.llRoot)
                        it.connect(
                            R.id.srl_refresh,
                            ConstraintSet.TOP,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.TOP
                        )
                        it.applyTo(fragment.rootBinding.llRoot)
                    }
                    fragment.toolbarHelper.setBackgroundColor(Color.TRANSPARENT)
                    fragment.toolbarHelper.enableDivider(false)
                    fragment.toolbarBinding.toolbarCenterContainer.visibility = View.GONE
                }
            } else if (window?.navigationStyle == "translucent") {
                // "translucent" shows no toolbar and adds no status bar height, so the content
                // sits under the immersive status bar.
                fragment.pageSettingsBean.enableToolbar = false
                fragment.pageSettingsBean.enableStatusHeightInToolbar = false
                fragment.pageSettingsBean.statusBarImmersive = true
            } else {
                fragment.pageSettingsBean.enableToolbar = true
                fragment.pageSettingsBean.enableStatusHeightInToolbar = true
                fragment.pageSettingsBean.statusBarImmersive = false
            }
        }
        // The flags set above take effect only here; the toolbar is applied before the status bar,
        // and the provider runs last so it can override both.
        fragment.toolbarHelper.update()
        fragment.updateStatusBar()
        window?.let { pageStyleServiceProvider?.updateByConfigSettings(fragment, it) }
    }
}
