/*
 * A navigation pill view that inflates a layout holding a main and an auxiliary image button,
 * styles them for dark, left or single-button use, and routes their clicks to two replaceable
 * lambdas. The constructor runs initView, which looks up the child views and only then calls
 * setStyle, because styling dereferences them. The flick method lets the main button cycle through
 * registered icons every two seconds while its alpha pulses, using a coroutine in the caller's
 * lifecycle scope. interceptBackHandler forwards a back event to a web fragment's delegator.
 */
package com.quaralia.ec.ui.widget.primeauxiliary

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.ec.R
import com.quaralia.ec.view.ECWebFragment
import com.google.gson.JsonObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The constructor flags only seed the first setStyle call; later setStyle calls overwrite isDark
 * and isLeft, while isSingleMain keeps its constructor value.
 */
class ECPrimeAuxiliaryView @JvmOverloads constructor(
    context: Context?,
    private var isDark: Boolean = false,
    private var isLeft: Boolean = false,
    private var isSingleMain: Boolean = false,
) : FrameLayout(context), View.OnClickListener {

    var clRoot: ConstraintLayout? = null
        private set
    lateinit var ivMain: ImageView
        private set
    lateinit var ivAuxiliary: ImageView
        private set
    var vLine: View? = null
        private set
    private var onLeftListener: () -> Unit = {}
    private var onRightListener: () -> Unit = {}
    private var alphaFlickAnim: ObjectAnimator? = null
    /**
     * Icons rotated on the main button; add does not check for duplicates, and remove drops only
     * the first matching entry.
     */
    internal val flickResourceList = ArrayList<Int>()
    /**
     * Kept across flick calls, so a restarted rotation resumes at this index, wrapping to 0 once
     * it reaches the list size.
     */
    internal var currentResourceIndex = 0
    private var flickJob: Job? = null

    init {
        initView()
    }

    fun setOnLeftListener(isMainView: () -> Unit) {
        onLeftListener = isMainView
    }

    fun setOnRightListener(isMainView: () -> Unit) {
        onRightListener = isMainView
    }

    private fun initView() {
        // Passing this as root attaches the layout to this view, so the lookups below find its
        // children.
        val rootView = LayoutInflater.from(context).inflate(R.layout.ec_nav_right_view, this)
        clRoot = rootView.findViewById(R.id.ec_nav_root)
        ivMain = rootView.findViewById(R.id.ec_nav_main)
        ivAuxiliary = rootView.findViewById(R.id.ec_nav_auxiliary)
        vLine = rootView.findViewById(R.id.v_line)
        setStyle(isDark, isLeft, isSingleMain)
        ivMain.setOnClickListener(this)
        ivAuxiliary.setOnClickListener(this)
    }

    fun setStyle(isDark: Boolean, isLeft: Boolean, isSingleMain: Boolean) {
        this.isDark = isDark
        this.isLeft = isLeft
        val rootDrawable =
            ContextCompat.getDrawable(context, R.drawable.ec_nav_main_auxiliary_bg) as GradientDrawable?
        if (isDark) {
            rootDrawable?.setColor(ContextCompat.getColor(context, R.color.ec_black_44))
            ivMain.setBackgroundResource(R.drawable.ec_nav_main1_bg)
            ivAuxiliary.setBackgroundResource(R.drawable.ec_nav_auxiliary1_bg)
            ivMain.setColorFilter(Color.WHITE)
            ivAuxiliary.setColorFilter(Color.WHITE)
            vLine?.setBackgroundColor(Color.WHITE)
        } else {
            rootDrawable?.setColor(Color.TRANSPARENT)
            ivMain.setBackgroundResource(R.drawable.ec_nav_main_bg)
            ivAuxiliary.setBackgroundResource(R.drawable.ec_nav_auxiliary_bg)
            ivMain.clearColorFilter()
            ivAuxiliary.clearColorFilter()
        }
        clRoot?.background = rootDrawable
        // When isLeft is false the icons stay as the layout defines them.
        if (isLeft) {
            ivMain.setImageResource(R.drawable.ec_ic_arrow_left_dark)
            ivAuxiliary.setImageResource(R.drawable.ec_ic_home_dark)
        }
        // Single-main mode hides the auxiliary button and divider, strips backgrounds and sets the
        // root width to 120 pixels; clRoot must be non-null here.
        if (isSingleMain) {
            ivAuxiliary.isVisible = false
            vLine?.isVisible = false
            clRoot?.background = null
            ivMain.setBackgroundResource(0)
            val params = clRoot!!.layoutParams
            params.width = 120
            clRoot?.layoutParams = params
        }
    }

    fun flick(lifecycleOwner: LifecycleOwner, isAdd: Boolean, iconRes: Int = -1) {
        // Left-style views never flick. An iconRes of -1 leaves the list unchanged, so the call
        // only re-evaluates and restarts the rotation.
        if (isLeft) return
        if (alphaFlickAnim == null) {
            alphaFlickAnim = ObjectAnimator.ofFloat(ivMain, "alpha", 0.2f, 1.0f).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                duration = 1000
            }
        }
        if (isAdd) {
            if (-1 != iconRes) {
                flickResourceList.add(iconRes)
            }
        } else {
            if (-1 != iconRes) {
                flickResourceList.remove(iconRes)
            }
        }

        // An empty list restores the default icon at full opacity. A rotation job still running
        // ends on its next tick: the index wraps to 0, nothing is emitted and the empty check
        // returns.
        if (flickResourceList.isEmpty()) {
            ivMain.setImageResource(R.drawable.ec_ic_more_dark)
            ivMain.alpha = 1.0f
            if (alphaFlickAnim?.isRunning == true) {
                alphaFlickAnim?.cancel()
            }
        } else {
            // Cancelling the previous job leaves only one coroutine writing icons to ivMain.
            flickJob?.cancel()
            flickJob = lifecycleOwner.lifecycleScope.launch {
                flow {
                    if (flickResourceList.isEmpty()) {
                        return@flow
                    }
                    // With list [A, B] and index 0, A shows after 2 s and the index becomes 1, B
                    // shows after 4 s, and at 6 s the index wraps and A shows again.
                    delay(2000)
                    while (true) {
                        if (currentResourceIndex >= flickResourceList.size) {
                            currentResourceIndex = 0
                        }
                        if (flickResourceList.isNotEmpty()) {
                            emit(flickResourceList[currentResourceIndex])
                        }
                        currentResourceIndex++
                        if (flickResourceList.isEmpty()) {
                            return@flow
                        }
                        delay(2000)
                    }
                }.catch { e ->
                    e.printStackTrace()
                }.collect { res ->
                    ivMain.setImageResource(res)
                }
            }
            // The animator is created once, lazily; isRunning is also false before the first
            // start.
            if (alphaFlickAnim?.isRunning == false) {
                alphaFlickAnim?.start()
            }
        }
    }

    /**
     * 拦截返回键
     */
    fun interceptBackHandler(fragmet: ECWebFragment, isPrimary: Boolean): Boolean {
        // Returns false when the fragment has no delegator or the event yields null; "which" is 1
        // for the primary button and 0 otherwise.
        var result: Boolean? = null
        fragmet.apiEventDelegator?.let {
            result = it.callEvent("OnClickNbBack", JsonObject().apply {
                addProperty("which", if (isPrimary) 1 else 0)
            })
        }
        return result ?: false
    }

    override fun onClick(v: View) {
        // Only ivMain and ivAuxiliary register this listener, so any other view means the
        // auxiliary button.
        if (v == ivMain) {
            onLeftListener()
        } else {
            onRightListener()
        }
    }

    override fun onDetachedFromWindow() {
        // Only the animator is stopped here; the rotation job belongs to the lifecycle owner's
        // scope, not to this view.
        alphaFlickAnim?.cancel()
        super.onDetachedFromWindow()
    }
}
