/*
 * Shows toasts built from a custom layout. Each public helper calls showToast with a fixed
 * duration, image, position and type. showToast drops plain toasts with no text and moves the work
 * onto the main thread. doToast inflates the layout, uses type to choose between the plain text
 * row and the status row, adds the optional image, and places the toast by position.
 */
package com.quaralia.ec.ui.widget.toast

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R

/**
 * ECToastUtil
 *
 * 自定义弹框工具
 */
object ECToastUtil {

    /**
     * 显示短时间吐司
     *
     * @param message 吐司内容
     */
    fun toastShort(message: String?) {
        // Position 0 puts the toast at the bottom, raised 300 from the edge. Type 0 means plain
        // text.
        showToast(message, Toast.LENGTH_SHORT, 0, 0, 0)
    }

    /**
     * 显示短时间吐司
     *
     * @param message 吐司内容
     * @param position 显示位置
     */
    fun toastShort(message: String?, position: Int?) {
        // A null or unknown position also ends up at the bottom, the same as 0.
        showToast(message, Toast.LENGTH_SHORT, 0, position, 0)
    }

    /**
     * 显示带状态的短时间吐司
     *
     * @param message 吐司内容
     * @param type 状态类型
     */
    fun toastStatus(message: String?, type: Int?) {
        // Position 1 centres the toast. Type 1 shows the success icon and type 2 the failure icon.
        // Other values leave both rows as the layout inflates them.
        showToast(message, Toast.LENGTH_SHORT, 0, 1, type)
    }

    /**
     * 显示短时间的带有一张图片的吐司
     *
     * @param message 吐司内容
     * @param resId 吐司内容的图片
     */
    fun toastShortWithPic(message: String, resId: Int) {
        // With type 0 and an image, the text row and the status row are both visible, and the
        // status text stays empty.
        showToast(message, Toast.LENGTH_SHORT, resId, 0, 0)
    }

    /**
     * 显示长时间吐司
     *
     * @param message 吐司内容
     */
    fun toastLong(message: String) {
        showToast(message, Toast.LENGTH_LONG, 0, 0, 0)
    }

    /**
     * 显示长时间的带有一张图片的吐司
     *
     * @param message 吐司内容
     * @param resId 吐司内容的图片
     */
    fun toastLongWithPic(message: String, resId: Int) {
        showToast(message, Toast.LENGTH_LONG, resId, 0, 0)
    }

    private fun showToast(
        message: String?, duration: Int, resId: Int,
        position: Int?, type: Int?) {
        // Only a type 0 toast with a null or empty message is skipped. Status toasts and toasts
        // with a null type are shown even with no text.
        if (type != null && type == 0 && TextUtils.isEmpty(message)) {
            return
        }
        // The toast is built and shown on the main looper. Calls from other threads are posted
        // there through a new Handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            doToast(message, duration, position, type, resId)
        } else {
            Handler(Looper.getMainLooper()).post { doToast(message, duration, position, type, resId) }
        }
    }

    /**
     * do toast
     *
     * @param message
     * @param duration
     * @param position --1 中心 --0 向下 --2 向上
     * @param type --0 不带状态 --1 成功 --2 失败
     * @param resId 吐司内容的图片，0 为不带图片
     */
    fun doToast(message: String?, duration: Int, position: Int?, type: Int?, resId: Int = 0) {
        // The application context is used, so no Activity is needed and the call works from any
        // screen.
        val context = EpointUtil.getApplication()

        // 加载Layout
        val view = LayoutInflater.from(context).inflate(R.layout.ec_layout_toast, null)

        val tvMessage = view.findViewById<TextView>(R.id.tv_toast)
        val llStatus = view.findViewById<View>(R.id.ll_status)
        val ivStatus = view.findViewById<ImageView>(R.id.iv_status)
        val tvStatus = view.findViewById<TextView>(R.id.tv_status)

        // 依照type显示UI
        when (type) {
            // 显示文字提示
            0 -> {
                tvMessage.visibility = View.VISIBLE
                tvMessage.text = message
                llStatus.visibility = View.GONE
            }
            // 显示成功提示
            1 -> {
                tvMessage.visibility = View.GONE
                llStatus.visibility = View.VISIBLE
                tvStatus.text = message
                ivStatus.setBackgroundResource(R.drawable.ec_ic_success_light)
            }
            // 显示错误提示
            2 -> {
                tvMessage.visibility = View.GONE
                llStatus.visibility = View.VISIBLE
                tvStatus.text = message
                ivStatus.setBackgroundResource(R.drawable.ec_ic_failed_light)
            }
        }

        // 带图片的吐司：图片显示在文字旁
        if (resId != 0) {
            llStatus.visibility = View.VISIBLE
            ivStatus.setBackgroundResource(resId)
        }

        val toast = Toast(context)
        // 依照position决定 ui显示位置
        when (position) {
            0 -> toast.setGravity(Gravity.BOTTOM, 0, 300)
            1 -> toast.setGravity(Gravity.CENTER, 0, 0)
            2 -> toast.setGravity(Gravity.TOP, 0, 300)
            else -> toast.setGravity(Gravity.BOTTOM, 0, 300)
        }
        toast.duration = duration
        toast.view = view
        toast.show()
    }
}
