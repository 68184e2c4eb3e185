/*
 * Shows a slide-to-fit puzzle captcha in a centred dialog that is nine tenths of the screen width
 * and cannot be dismissed by touching outside it. The layout is inflated lazily into a binding and
 * attached in onCreate. initView then wires the close button and the captcha callbacks. Each
 * captcha outcome resets the captcha and forwards the event to the optional VerifyListener set
 * through setVerifyListener.
 */
package com.quaralia.workarea.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.quaralia.workarea.R
import com.quaralia.workarea.capthcha.Captcha
import com.quaralia.workarea.databinding.DialogBlockPuzzleBinding

/**
 *
 * @describe 滑动形状缺口验证
 */

open class BlockPuzzleDialog constructor(mContext: Context, themeResId: Int) :
  Dialog(mContext, R.style.citypass_city_select_dialog_style) {
  val binding: DialogBlockPuzzleBinding by lazy {
    DialogBlockPuzzleBinding.bind(View.inflate(context, R.layout.dialog_block_puzzle, null))
  }
  var mListener: VerifyListener? = null

  constructor(mContext: Context) : this(mContext, 0)

  init {
    window!!.setGravity(Gravity.CENTER)
    window!!.setLayout(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // The context must be an Activity; any other Context makes this cast throw.
    val defaultDisplay = (mContext as Activity).windowManager.defaultDisplay // 获取屏幕宽、高用
    val params = window!!.attributes // 获取对话框当前的参数值
    // Example: a 1080-pixel-wide display gives a dialog 972 pixels wide.
    params.width = (defaultDisplay.width * 9 / 10)
    window!!.attributes = params
    setCanceledOnTouchOutside(false)

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    initView()
  }

  private fun initView() {
    binding.apply {
      tvDelete.setOnClickListener {
        this@BlockPuzzleDialog.dismiss()
      }
      captcha.setCaptchaListener(object : Captcha.CaptchaListener {
        override fun onAccess(time: Long): String {
          // Success resets with (true, false) and failures with (false, false). The returned
          // string goes back to the captcha for this outcome.
          captcha.reset(true, false)
          mListener?.onAccess(time)
          return "验证通过"
        }

        override fun onFailed(count: Int): String {
          captcha.reset(false, false)
          mListener?.onFailed(count)
          return ""
        }

        override fun onMaxFailed(): String {
          captcha.reset(false, false)
          mListener?.onMaxFailed()
          return "可以走了"
        }
      })
    }
  }

  open fun setVerifyListener(listener: VerifyListener) {
    mListener = listener
  }

  interface VerifyListener {
    fun onAccess(time: Long)
    fun onFailed(failCount: Int)
    fun onMaxFailed()
  }
}
