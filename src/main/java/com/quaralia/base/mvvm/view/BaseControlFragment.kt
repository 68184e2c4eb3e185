/*
 * Builds each fragment's view around a shared root layout, which provides a toolbar slot, a
 * refresh layout and a content container. provideContentView returns that root. beforeInit adds
 * the toolbar and decides whether this fragment's refresh layout is enabled. The binding-property
 * helpers inflate subclass layouts into the container when they are first read. Page settings are
 * created once by providePageSettings, and they drive the toolbar helper, the refresh switch and
 * the status-bar style that is reapplied on every resume.
 */
package com.quaralia.base.mvvm.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.quaralia.base.mvvm.databinding.BaseControlBinding
import com.quaralia.base.mvvm.databinding.BaseToolbarBinding
import com.quaralia.base.mvvm.domain.FragmentSettingsBean
import com.quaralia.base.mvvm.helpers.StatusBarHelper
import com.quaralia.base.mvvm.toolbar.ToolbarHelper

/**
 * # BaseControlFragment
 *
 * 通用Fragment基类，加入了对于多态切换控件以及刷新布局的控制。
 *
 * ## 刷新布局
 * 刷新布局在Fragment中是默认接管的，可在[enableRefresh]中进行布局开关。
 *
 * @see BaseControlActivity
 */
abstract class BaseControlFragment : SuperBaseFragment() {

  /**
   * ###根布局Binding
   *
   * 提供常用的视图，并提供flContainer作为页面承载视图容器。
   */
  val rootBinding by lazy {
    // Inflated from the fragment's context on first access, so the first read must happen while
    // the fragment is attached.
    BaseControlBinding.inflate(LayoutInflater.from(context))
  }
  
  /**
   * 工具栏视图Binding
   */
  val toolbarBinding by lazy {
    BaseToolbarBinding.inflate(LayoutInflater.from(context))
  }
  
  /**
   * 工具栏Helper对象
   */
  lateinit var toolbarHelper: ToolbarHelper
  
  /**
   * Fragment属性设置
   */
  val pageSettingsBean: FragmentSettingsBean by lazy {
    // Computed once on first read, so any later change in what providePageSettings would return is
    // not seen.
    providePageSettings()
  }
  
  override fun provideContentView(): View = rootBinding.root
  
  override fun beforeInit() {
    // Sets the lateinit toolbarHelper; reading it before this call throws
    // UninitializedPropertyAccessException.
    generateToolbar()
    // Enabled only when this fragment wants refresh and the host is not a BaseControlActivity that
    // enables its own; for example, fragment true with host activity true gives false, so only the
    // activity's layout refreshes.
    rootBinding.srlRefresh.setEnableRefresh(
      enableRefresh() && !(activity is BaseControlActivity && ((activity as BaseControlActivity).enableRefresh())))
  }
  
  /**
   * 生成布局属性代理，将新布局添加到容器中
   */
  protected fun <F : Fragment, V : ViewBinding> viewBindingProperty(
    viewBinder: (LayoutInflater) -> V, viewProvider: (F) -> LayoutInflater = { LayoutInflater.from(it.context) }
  ): FragmentViewBindingProperty<F, V> {
    // Each time the delegate runs the binder, the new root is appended after the container's
    // existing children, so several delegates stack their layouts.
    return FragmentViewBindingProperty({ fragment: F ->
      val binding = viewBinder(viewProvider(fragment))
      rootBinding.flContainer.addView(binding.root)
      return@FragmentViewBindingProperty binding
    })
  }
  
  /**
   * 重写的布局属性代理，移除原有布局,添加新布局
   */
  protected fun <F : Fragment, V : ViewBinding> overrideViewBindingProperty(
    viewBinder: (LayoutInflater) -> V, viewProvider: (F) -> LayoutInflater = { LayoutInflater.from(it.context) }
  ): FragmentViewBindingProperty<F, V> {
    return FragmentViewBindingProperty({ fragment: F ->
      val binding = viewBinder(viewProvider(fragment))
      // The container is emptied first, so this layout replaces anything added earlier, such as a
      // layout from a parent class's delegate.
      rootBinding.flContainer.removeAllViews()
      rootBinding.flContainer.addView(binding.root)
      return@FragmentViewBindingProperty binding
    })
  }
  
  
  /**
   * 设置状态栏风格
   */
  fun updateStatusBar() {
    // Nothing happens unless the settings ask to override the activity's status bar and the
    // fragment is attached.
    if (pageSettingsBean.overrideActivityStatusBar
      && activity != null
    ) {
      // A dark-font setting maps to the light-mode call; otherwise the dark-mode call is used.
      if (pageSettingsBean.statusBarDarkFont) {
        StatusBarHelper.setStatusBarLightMode(activity as Activity)
      } else {
        StatusBarHelper.setStatusBarDarkMode(activity as Activity)
      }
    }
  }
  
  override fun onResume() {
    // Runs on every resume, so the fragment's style is applied again when it becomes visible after
    // another screen has changed the bar.
    updateStatusBar()
    super.onResume()
  }
  
  /**
   * 该方法可以重写
   */
  open fun generateToolbar() {
    rootBinding.flToolbar.addView(toolbarBinding.root)
    // The helper receives the same settings bean that controls refresh and the status bar.
    toolbarHelper = ToolbarHelper(toolbarBinding, pageSettingsBean)
  }
  
  /**
   * 该方法可以重写，以获得Fragment的属性设置值
   */
  open fun providePageSettings(): FragmentSettingsBean {
    return FragmentSettingsBean()
  }
  
  /**
   * 是否启用刷新,该方法可以重写
   */
  open fun enableRefresh(): Boolean {
    // By default this follows the settings' allowSwipeRefresh flag.
    return pageSettingsBean.allowSwipeRefresh
  }
}
