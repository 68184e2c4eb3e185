/*
 * Extends the about screen to show a fixed version label, look up the icon view and make the
 * software-update row visible.
 */
package com.quaralia.workarea.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.quaralia.app.view.AboutActivity
import com.quaralia.workarea.R

/**
@description 关于我们页
 */
open class CSTAboutActivity : AboutActivity() {
  /**
   * 版本号
   */
  var tvVersion: TextView? = null

  /**
   * icon
   */
  var ivIcon: ImageView? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    tvVersion = findViewById(R.id.tv_version)
    // The version text is a fixed literal and is not read from the package info.
    tvVersion?.text = "V2.1.8"
    ivIcon = findViewById(R.id.iv_icon)

    //显示软件更新view
    binding.rlUpdate.visibility = View.VISIBLE

  }

}
