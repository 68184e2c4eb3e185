/*
 * Shows a Snackbar with a custom layout inside a new CoordinatorLayout that is laid over the root
 * view of a fragment, activity or card view. The call finds a root ViewGroup from the lifecycle
 * owner and removes any earlier container with the same id. It then adds a new full-size
 * CoordinatorLayout and makes a Snackbar in it, whose own view is made transparent and given an
 * inflated layout. The icon type picks between the status row and the plain text, the position
 * picks a bottom margin as a share of screen height, and an optional button runs the click
 * callback.
 */
package com.quaralia.ec.business.util

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner

import com.quaralia.base.mvvm.view.BaseControlActivity
import com.quaralia.base.mvvm.view.BaseControlFragment
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.business.R
import com.quaralia.ec.weex.ECWeexCardView
import com.google.android.material.snackbar.Snackbar

/**
 * 自定义snackbar
 */
@Deprecated("能不用尽量别用")
object ECSnackBarUtil {

    /**
     * Position values read by showSnackBar; any other value, null included, goes to the bottom
     * branch.
     */
    const val SNACK_POSITION_BOTTOM = 0
    const val SNACK_POSITION_CENTER = 1
    const val SNACK_POSITION_TOP = 2

    /**
     * @param  message 提示信息
     * @param btnName 按钮名称
     * @param duration  显示时长
     * @param position  显示位置默认底部
     * @param iconType  图标类型 0不显示、1提示成功、2提示失败
     */
    fun showSnackBar(
        lifecycleOwner: LifecycleOwner,
        message: String?,
        btnName: String?,
        duration: Int,
        position: Int?,
        iconType: Int?,
        clickListener: (() -> Unit)?
    ) {
        //嵌着snackbar的视图
        var rootView: ViewGroup? = when {
            // Only these three owner types give a root; any other owner gives null, and nothing is
            // shown.
            lifecycleOwner is BaseControlFragment -> {
                lifecycleOwner.rootBinding.root as ViewGroup?
            }
            lifecycleOwner is BaseControlActivity -> {
                lifecycleOwner.rootBinding.root as ViewGroup?
            }
            lifecycleOwner is ECWeexCardView -> {
                lifecycleOwner
            }
            else -> {
                null
            }
        }
        rootView?.let {
            // An empty or null message returns before any view is added, so no empty container is
            // left over the screen.
            if (message.isNullOrEmpty()) {
                return
            }
            val context = it.context
            // CoordinatorLayout作为父容器，为了让snackbar有滑动或者手势消失的效果
            val coordinatorLayout = CoordinatorLayout(context)
            // This id lets the next call find and remove this container.
            coordinatorLayout.id = R.id.ec_snackbar
            //找到原来的
            val snackbarLayout = it.findViewById<View>(R.id.ec_snackbar);

            //防止暴力点击弹出多个snackbar
            if (snackbarLayout != null) {
                // Removing the old container also drops the Snackbar still showing in it, so quick
                // repeated calls leave one visible.
                it.removeView(snackbarLayout)
            }
            // Full size, so the Snackbar sits at the bottom of the whole root before the margin
            // below moves it up.
            it.addView(coordinatorLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The built-in text stays empty, because the inflated layout carries the message.
            val snackBar = Snackbar.make(coordinatorLayout, "", duration)
            val snackView =
                LayoutInflater.from(context).inflate(R.layout.ec_layout_toast, null)
            val tvToast = snackView.findViewById<TextView>(R.id.tv_toast)
            val llStatus = snackView.findViewById<View>(R.id.ll_status)
            val ivStatus = snackView.findViewById<ImageView>(R.id.iv_status)
            val tvStatus = snackView.findViewById<TextView>(R.id.tv_status)
            val tvBtn = snackView.findViewById<TextView>(R.id.tv_btn)
            // Values 0, 1 and 2 hide tvToast and show the status row: 1 and 2 set the success or
            // failure icon, while 0 keeps the layout's own icon. Null or any other value only
            // fills tvToast, and visibility stays as the layout sets it.
            when (iconType) {
                0 -> {
                    tvToast.visibility = View.GONE
                    llStatus.visibility = View.VISIBLE
                    tvStatus.text = message
                }
                1 -> {
                    tvToast.visibility = View.GONE
                    llStatus.visibility = View.VISIBLE
                    tvStatus.text = message
                    ivStatus.setBackgroundResource(R.drawable.ec_ic_success_light)
                }
                2 -> {
                    tvToast.visibility = View.GONE
                    llStatus.visibility = View.VISIBLE
                    tvStatus.text = message
                    ivStatus.setBackgroundResource(R.drawable.ec_ic_failed_light)
                }
                else -> {
                    tvToast.text = message
                }
            }
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The margin lifts the layout from the bottom by a share of the screen height. For
            // example, a 2000-pixel screen gives 1500 for top, 1000 for center and 500 for bottom.
            when (position) {
                SNACK_POSITION_TOP -> {
                    params.bottomMargin =
                        (EpointUtil.getApplication().resources.displayMetrics.heightPixels * 3 / 4)
                }
                SNACK_POSITION_CENTER -> {
                    params.bottomMargin = (EpointUtil.getApplication().resources.displayMetrics.heightPixels / 2)
                }
                else -> {// 默认底部
                    params.bottomMargin = (EpointUtil.getApplication().resources.displayMetrics.heightPixels / 4)
                }
            }

            // With an empty name the button keeps the layout's default visibility, but the
            // listener below is still set.
            if (!btnName.isNullOrEmpty()) {
                tvBtn.visibility = View.VISIBLE
                tvBtn.text = btnName
            }
            tvBtn.setOnClickListener {
                clickListener?.invoke()
            }
            val snackbarView = snackBar.view
            // Transparent, so only the inflated layout's own background is seen.
            snackbarView.setBackgroundColor(Color.TRANSPARENT)
            // The custom layout is added only when the Snackbar view is a FrameLayout; otherwise
            // the Snackbar shows its empty text.
            if (snackbarView is FrameLayout) {
                snackbarView.addView(snackView, params)
            }
            snackBar.show()
        }
    }

}
