/*
 * Shows a wait indicator with an optional message over an undimmed screen, and the indicator
 * cannot be cancelled. Each constructor sets up the window and builds a rotation animation set in
 * the same way. onStart then creates a fresh progress drawable on every showing, installs it as
 * the spinner view's background and starts it. setMessage can be chained after construction.
 */
package com.quaralia.ec.ui.widget.dialog.factory

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Animatable
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.app.AppCompatDialog
import com.quaralia.ec.R
import com.quaralia.ec.databinding.EcLayoutWaitDialogBinding
import com.quaralia.ec.ui.widget.loading.ECCircularProgressDrawable

class ECLoadingDialog : AppCompatDialog {

    /**
     * Inflated on first access, inside the constructor's setContentView.
     */
    private val binding by lazy { EcLayoutWaitDialogBinding.bind(View.inflate(context, R.layout.ec_layout_wait_dialog, null)) }
    private var animationSet: AnimationSet? = null
    /**
     * Replaced in every onStart, so each showing starts a new drawable rather than resuming the
     * previous one.
     */
    private var mProgressDrawable: ECCircularProgressDrawable? = null

    constructor(context: Context?) : super(context) {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(android.R.style.Animation_Toast)
        // Without this, the default dim would darken the screen behind the spinner.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Neither the back key nor a tap outside the window closes this dialog.
        setCancelable(false)

        //循环旋转动画
        animationSet = AnimationSet(true)
        // Rotates about the view's center, at 0.5 of its width and height, taking 1000 ms per
        // turn.
        val rotateAnimation = RotateAnimation(
            0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.startOffset = 0
        rotateAnimation.duration = 1000
        val lir = LinearInterpolator()
        // AnimationSet(true) shares the set's interpolator with its children, so the linear
        // interpolator keeps the rotation at a constant speed.
        animationSet?.interpolator = lir
        animationSet?.addAnimation(rotateAnimation)
    }

    constructor(context: Context?, themeResId: Int) : super(context, themeResId) {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(android.R.style.Animation_Toast)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setCancelable(false)

        //循环旋转动画
        animationSet = AnimationSet(true)
        val rotateAnimation = RotateAnimation(
            0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.startOffset = 0
        rotateAnimation.duration = 1000
        val lir = LinearInterpolator()
        animationSet?.interpolator = lir
        animationSet?.addAnimation(rotateAnimation)
    }

    constructor(context: Context?, cancelable: Boolean, cancel: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancel
    ) {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(android.R.style.Animation_Toast)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // This call runs after super, so the dialog ends up non-cancelable whatever cancelable
        // value was passed.
        setCancelable(false)

        //循环旋转动画
        animationSet = AnimationSet(true)
        val rotateAnimation = RotateAnimation(
            0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.startOffset = 0
        rotateAnimation.duration = 1000
        val lir = LinearInterpolator()
        animationSet?.interpolator = lir
        animationSet?.addAnimation(rotateAnimation)
    }

    override fun onStart() {
        super.onStart()
        mProgressDrawable = ECCircularProgressDrawable.Builder(context, 0).build()
        // The drawable is set as a background, so it is stretched to the view's bounds.
        binding.ivLoading.background = mProgressDrawable
        (mProgressDrawable as Animatable?)?.start()
    }

    fun setMessage(text: CharSequence?): ECLoadingDialog {
        // A null or empty message hides the text view, leaving the spinner on its own.
        if (text.isNullOrEmpty()) {
            binding.tvWaitMessage.visibility = View.GONE
        } else {
            binding.tvWaitMessage.visibility = View.VISIBLE
            binding.tvWaitMessage.text = text
        }
        return this
    }
}
