/*
 * Fills this FrameLayout with an inflated error view (icon, description, retry text) and updates
 * those views through the IECErrorLayout calls. Each constructor runs customInitView, so the
 * lateinit views are bound before any update call. Icon loading goes through the registered image
 * delegator.
 */
package com.quaralia.ec.ui.widget.multistate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.quaralia.ec.R
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister

class ECErrorLayout : FrameLayout, IECErrorLayout {

    lateinit var ivIcon: ImageView

    lateinit var tvDesc: TextView

    lateinit var tvRetry: TextView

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
        // Inflating with a null parent and then calling addView makes the inflated root the single
        // child, but the root's own layout attributes from XML are ignored.
        val view = LayoutInflater.from(context).inflate(R.layout.ec_layout_error, null)
        ivIcon = view.findViewById(R.id.ec_iv_error)
        tvDesc = view.findViewById(R.id.ec_tv_error_desc)
        tvRetry = view.findViewById(R.id.ec_tv_error_retry)
        addView(view)
    }

    override fun updateDesc(desc: CharSequence?) {
        tvDesc.text = desc
    }

    override fun updateIcon(iconUrl: String?) {
        // With no image delegator registered, the safe call skips loading and the icon keeps
        // whatever it showed before.
        ECThirdLibDelegatorRegister.imageDelegator?.loadImage(context, iconUrl, ivIcon, null, null)
    }

    override fun provideRetryListener(listener: (() -> Unit)?) {
        // Each call replaces the previous listener; a null listener still installs one that does
        // nothing when tapped.
        tvRetry.setOnClickListener {
            listener?.invoke()
        }
    }
}
