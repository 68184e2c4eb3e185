/*
 * Reworks the main tab screen. When there are more than four tabs, the tab at index 2 loses its
 * click listener and its icons, and a floating image button is laid over the tab bar in its place.
 * After the parent builds the tabs in initTabAdapter, addYMTIcon runs: it calls clearYMTListener
 * first, then adds the button to the main content layout. Tapping the button opens a dialog
 * through CommUtils.
 */
package com.quaralia.workarea.view

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import com.quaralia.app.bean.TabsBean
import com.quaralia.app.view.MainActivity
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.workarea.R
import com.quaralia.workarea.utils.CommUtils
import com.quaralia.workplatform.service.provider.IWplPageJumpServiceProvider

/**
@description 重写tabbar
 */
open class CstMainActivity : MainActivity() {

  /**
   * 中间按钮
   */
  lateinit var ymtIcon: ImageView

  val iWplPageJumpServiceProvider =
    EpointServiceLoader.get(IWplPageJumpServiceProvider::class.java)

  /**
   * 页码
   */
  var position = 2

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onResume() {
    super.onResume()
  }

  override fun initTabAdapter(tabs: List<TabsBean>, defaultIndex: Int) {
    super.initTabAdapter(tabs, defaultIndex)
    // Must follow the super call, because addYMTIcon reads tabAdapter and the tab bar children.
    addYMTIcon()
  }

  /**
   *  移除中间按钮的点击事件并隐藏原tab图标
   */
  open fun clearYMTListener(){
    //Tab总个数多于四个时才处理中间按钮
    if (tabAdapter != null && tabAdapter.count > 4) {
      binding.llTab.getChildAt(2).setOnClickListener(null)
      val item = tabAdapter.getItem(2)
      // Alpha 0 hides both icons but keeps the tab's space, so the button covers an empty slot.
      // With five tabs (indices 0–4), index 2 is the middle one.
      item.ivSelected.alpha = 0f
      item.ivUnselected.alpha = 0f
    }
  }

  /**
   * 中间增加按钮
   */
  open fun addYMTIcon() {
    //Tab总个数多于四个时，中间显示按钮
    if (tabAdapter != null && tabAdapter.count > 4) {
      clearYMTListener()
      ymtIcon = ImageView(this)
      ymtIcon.setBackgroundResource(R.mipmap.icon_citypass_bottom_tab_adapter_ymt1)
      ymtIcon.scaleType = ImageView.ScaleType.FIT_CENTER
      val params = RelativeLayout.LayoutParams(
        resources.getDimensionPixelSize(R.dimen.cst_home_tabbar_ymt_width),
        resources.getDimensionPixelSize(R.dimen.cst_home_tabbar_ymt_height)
      )
      // Anchored at the bottom centre of the content layout and lifted 10dp by the bottom margin,
      // so it floats over the middle tab.
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
      params.addRule(RelativeLayout.CENTER_HORIZONTAL)
      params.bottomMargin = DensityUtil.dp2px(10f)
      binding.rlMainContent.addView(ymtIcon, params)
      ymtIcon.setOnClickListener {
        CommUtils.showDialog(pageControl.activity)
      }
    }
  }
}
