/*
 * Shows a loading state by inflating a layout with a loading view, icons, description and progress
 * text, then driving them through the IECLoadingLayout calls. startLoading starts the loading view
 * and whatever frame animation ivLoadingIcon holds at that moment, and stopLoading stops both. So
 * setIvIcon must run before startLoading if its drawable is to animate. Setting INVISIBLE fades
 * the layout out over 500 ms before hiding it, and any other visibility cancels the fade and
 * restores full alpha. All view fields are nullable and used through safe calls, so an id missing
 * from the layout turns its updates into no-ops.
 */
package com.quaralia.ec.ui.widget.multistate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quaralia.ec.R
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.ui.widget.loading.ECLoadingView

class ECLoadingLayout : FrameLayout, IECLoadingLayout {
    var loadingView: ECLoadingView? = null
    var ivIcon: ImageView? = null
    var loadingDesc: TextView? = null
    var ivLoadingIcon: ImageView? = null
    // 加载Gif
    var animationDrawable: AnimationDrawable? = null
    var tvLoadTips: TextView? = null
    var tvLoadProgress: TextView? = null
    var ecClContainer: ConstraintLayout? = null

    constructor(context: Context) : super(context) {
        customInitView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        customInitView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        customInitView(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        customInitView(context)
    }

    private fun customInitView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.ec_layout_loading, null)
        loadingView = view.findViewById(R.id.ec_loading_view)
        ivIcon = view.findViewById(R.id.iv_icon)
        loadingDesc = view.findViewById(R.id.ec_loading_desc)
        ivLoadingIcon = view.findViewById(R.id.iv_loading_icon)
        tvLoadTips = view.findViewById(R.id.tv_load_tips)
        tvLoadProgress = view.findViewById(R.id.tv_load_progress)
        ecClContainer = view.findViewById(R.id.ec_cl_container)
        addView(view)
    }

    public fun setCurrentIcon(url: String) {
        loadingView?.setIcon(url)
    }

    // 设置非小动画的本地icon
    public fun setIvIcon(url: String, mContext: Context?) {
        // ivIcon is loaded only when both a context and an image delegator exist. ivLoadingIcon
        // gets the ec_refreshing drawable regardless, and startLoading later casts it to
        // AnimationDrawable.
        mContext?.let { ivIcon?.let { imageView -> ECThirdLibDelegatorRegister.imageDelegator?.loadImage(it, url, imageView, null, null) } }
        // 让图片以动画的方式展出
        ivLoadingIcon?.setImageResource(R.drawable.ec_refreshing)
    }

    override fun updateLoadingProgress(progress: Float) {
        loadingView?.setProgress(progress)
        // Progress always reaches the loading view, but the text changes only above zero,
        // truncated to an integer. For example, 42.9 shows 42. Zero or negative values leave the
        // old text and tip visibility as they were.
        if (progress > 0) {
            tvLoadProgress?.text = tvLoadProgress?.context?.getString(
                R.string.ec_loading_progress,
                progress.toInt()
            )
            tvLoadTips?.visibility = View.VISIBLE
        }
    }

    override fun setVisibility(visibility: Int) {
        if (visibility == INVISIBLE) {
            animate()?.alpha(0f)?.setDuration(500)?.setInterpolator(AccelerateDecelerateInterpolator())
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Calls the superclass setter directly, so hiding at the end of the fade
                        // does not re-enter this override and start another fade.
                        super@ECLoadingLayout.setVisibility(INVISIBLE)
                    }
                }) ?: super.setVisibility(visibility)
        } else {
            // Cancelling first keeps a pending fade from leaving the view faded, and the requested
            // visibility is applied last.
            animate()?.cancel()
            alpha = 1f
            super.setVisibility(visibility)
        }
    }

    override fun updateLoadingDesc(text: CharSequence?) {
        loadingDesc?.text = text
    }

    override fun updateCurrentIcon(iconUrl: String?) {
        ECThirdLibDelegatorRegister.imageDelegator?.loadImage(context, iconUrl, ivIcon, null, null)
    }

    override fun startLoading() {
        loadingView?.startLoading()
        // A missing view gives null here, but a non-null drawable of another type makes the cast
        // throw ClassCastException.
        animationDrawable = ivLoadingIcon?.drawable as AnimationDrawable?
        animationDrawable?.start()
    }

    override fun stopLoading() {

        loadingView?.stopLoading()
        // Stops only an animation that is running. Before the first startLoading the field is null
        // and nothing happens.
        if (animationDrawable != null && animationDrawable!!.isRunning) {
            animationDrawable?.stop()
        }
    }
}
