/*
 * Base activity whose content view is a fixed root layout with toolbar and content containers and
 * a refresh layout. beforeInit applies orientation, status-bar style, the toolbar and the refresh
 * switch from page settings that subclasses supply by overriding providePageSettings.
 * viewBindingProperty creates delegates whose bindings are inflated and inserted into the content
 * container on first read. toolbarHelper is assigned only in generateToolbar, so it must not be
 * read before beforeInit runs. finish applies the settings' closing transition when both
 * animations are given.
 */
package com.quaralia.base.mvvm.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

import com.quaralia.base.mvvm.databinding.BaseControlBinding
import com.quaralia.base.mvvm.databinding.BaseToolbarBinding
import com.quaralia.base.mvvm.domain.ActivitySettingsBean
import com.quaralia.base.mvvm.helpers.StatusBarHelper
import com.quaralia.base.mvvm.toolbar.ToolbarHelper

abstract class BaseControlActivity : SuperBaseActivity() {

    /** 基础根布局 */
    val rootBinding by lazy { BaseControlBinding.inflate(layoutInflater) }

    /** 页面配置 */
    val pageSettingsBean: ActivitySettingsBean by lazy { providePageSettings() }

    /** 标题栏布局 */
    val toolbarBinding: BaseToolbarBinding by lazy { BaseToolbarBinding.inflate(layoutInflater) }

    /** 标题帮助类 */
    lateinit var toolbarHelper: ToolbarHelper

    override fun provideContentView(): View = rootBinding.root

    /**
     * The first read of pageSettingsBean, inside setOrientation, is what calls
     * providePageSettings. generateToolbar initializes toolbarHelper here. This always returns
     * true.
     */
    override fun beforeInit(): Boolean {
        setOrientation()
        updateStatusBar()
        generateToolbar()
        rootBinding.srlRefresh.setEnableRefresh(enableRefresh())
        return true
    }

    /**
     * 返回
     */
    override fun finish() {
        super.finish()
        // -1 marks an absent animation; both ids must be set, so an enter id with an exit of -1
        // keeps the default transition.
        if (-1 != pageSettingsBean.finishEnterAnim && -1 != pageSettingsBean.finishExitAnim) {
            overridePendingTransition(pageSettingsBean.finishEnterAnim, pageSettingsBean.finishExitAnim)
        }
    }

    /**
     * 注入布局
     */
    protected fun <A : FragmentActivity, V : ViewBinding> viewBindingProperty(
        viewBinder: (LayoutInflater) -> V,
        viewProvider: (A) -> LayoutInflater = { activity: A -> LayoutInflater.from(activity) }
    ): ActivityViewBindingProperty<A, V> {
        // The container insertion sits inside the binder, so it happens whenever the delegate runs
        // the binder, normally on the first read.
        return ActivityViewBindingProperty { activity: A ->
            val viewBinding = viewBinder(viewProvider(activity))
            rootBinding.flContainer.addView(viewBinding.root)
            viewBinding
        }
    }

    /**
     * 状态栏配置
     */
    fun updateStatusBar() {
        // 启用状态栏沉浸
        if (pageSettingsBean.statusBarImmersive) {
            StatusBarHelper.translucent(this)
        }

        // 字体的颜色
        if (pageSettingsBean.statusBarDarkFont) {
            // 状态栏字体设置为深色
            StatusBarHelper.setStatusBarLightMode(this)
        } else {
            // 状态栏字体设置为浅色
            StatusBarHelper.setStatusBarDarkMode(this)
        }
    }

    /**
     * 横竖屏
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun setOrientation() {
        // An "orientation" intent extra overrides the settings; for example, an extra present with
        // any value replaces pageSettingsBean.orientation.
        requestedOrientation = if (intent.hasExtra("orientation")) {
            intent.getIntExtra("orientation", pageSettingsBean.orientation)
        } else {
            pageSettingsBean.orientation
        }
    }

    /**
     * 构建标题栏
     */
    private fun generateToolbar() {
        // The toolbar root is attached to flToolbar before ToolbarHelper receives the same
        // binding.
        rootBinding.flToolbar.addView(toolbarBinding.root)
        toolbarHelper = ToolbarHelper(toolbarBinding, pageSettingsBean)
    }

    /**
     * 界面配置
     */
    @Suppress("MemberVisibilityCanBePrivate")
    open fun providePageSettings(): ActivitySettingsBean = ActivitySettingsBean()

    /**
     * 刷新开关
     */
    open fun enableRefresh(): Boolean = false
}
