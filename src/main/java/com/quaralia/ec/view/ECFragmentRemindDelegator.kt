/*
 * Shows and hides reminders on a web fragment while audio playback, recording or location updates
 * run, and also shows a GPS signal banner. updateRemindState keeps two sets of localized texts for
 * the active states. In applet mode it also keeps a blinking floating panel per state; otherwise
 * it keeps one shared text banner in the fragment's root that lists every active state. Tapping a
 * reminder opens a confirm dialog that stops the matching work through the fragment's
 * apiEventDelegator. provideRemindList reports the stored states that are still active, and
 * destroy hides and clears everything.
 */
package com.quaralia.ec.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DensityUtil.dp2px
import com.quaralia.ec.ECHelper
import com.quaralia.ec.R
import com.quaralia.ec.floating.ECFloatingPanel
import com.quaralia.ec.ui.widget.dialog.factory.ECDialog
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.util.ECBitmapUtil

import java.util.WeakHashMap

const val REMIND_FLICK_DURATION = 1000L

/**
 * Reads the fragment's bindings, toolbar and apiEventDelegator, and builds views with
 * requireContext, which throws if the fragment is not attached.
 */
class ECFragmentRemindDelegator(val fragment: ECWebFragment) {

    /**
     * One entry per state that has shown a reminder; hiding a state keeps its entry, so showing it
     * again restarts the stored animator instead of adding a new view.
     */
    private val remindMap = WeakHashMap<RemindState, ECRemindBean>()
    /**
     * Texts naming the work to stop for each active state; in banner mode they are joined into the
     * stop dialog's text.
     */
    private val stopRemindDescSet = hashSetOf<String>()
    /**
     * Short names of the active states; the banner lists them, it is hidden once this set is
     * empty, and provideRemindList only returns entries whose name is here.
     */
    private val remindDescSet = hashSetOf<String>()
    /**
     * Blink animator of the GPS banner only; every updateGPSStrength call cancels and replaces it.
     */
    private var gpsRemindAnimator: ObjectAnimator? = null

    /**
     * Records that a state started (show true) or stopped. It picks texts, icon, stop action and a
     * vertical slot for the state, then flicks the applet toolbar icon and updates both text sets.
     * Last, it drives either a per-state floating panel (applet) or the shared banner. For a state
     * other than the three handled ones, both texts stay empty, the icon stays -1, and the empty
     * string is still added or removed.
     */
    fun updateRemindState(remindState: RemindState, show: Boolean) {
        var stopRemindDesc = ""
        var remindDesc = ""
        var remindIconResId = -1
        var remindStopClickListener: (() -> Unit)? = null
        // Vertical slot for the floating panel: play 1, record 2, location 3.
        var floatingIconOffsetIndex = 1
        when (remindState) {
            RemindState.STATE_PLAY -> {
                remindDesc = EpointUtil.getApplication().getString(R.string.ec_play)
                stopRemindDesc = EpointUtil.getApplication().getString(R.string.ec_close_playing_desc)
                remindIconResId = R.drawable.ec_ic_play_dark
                remindStopClickListener = {
                    fragment.apiEventDelegator?.audioApi?.stopPlay(fragment, null, null)
                }
            }

            RemindState.STATE_RECORD -> {
                remindDesc = EpointUtil.getApplication().getString(R.string.ec_record)
                stopRemindDesc = EpointUtil.getApplication().getString(R.string.ec_close_recording_desc)
                remindIconResId = R.drawable.ec_ic_record_dark
                remindStopClickListener = {
                    fragment.apiEventDelegator?.audioApi?.stopRecord(fragment, null, null)
                }
                floatingIconOffsetIndex = 2
            }

            RemindState.STATE_LOCATION -> {
                remindDesc = EpointUtil.getApplication().getString(R.string.ec_locate)
                stopRemindDesc = EpointUtil.getApplication().getString(R.string.ec_close_locating_desc)
                remindIconResId = R.drawable.ec_ic_location_dark
                remindStopClickListener = {
                    fragment.apiEventDelegator?.runtimeApi?.stopLocationUpdate(fragment, null, null)
                }
                floatingIconOffsetIndex = 3
            }

            else -> {}
        }
        // In applet mode the toolbar's right auxiliary view also flicks the state's icon.
        if (ECHelper.isApplet(fragment)) {
            // 小应用显示图标
            fragment.toolbarBinding.rightContainer.findViewById<View>(R.id.toolbar_right_a)?.let {
                if (it is ECPrimeAuxiliaryView) {
                    it.flick(fragment, show, remindIconResId)
                }
            }
        }
        // Because these are sets, repeated show or hide calls for the same state leave them
        // unchanged.
        if (show) {
            stopRemindDescSet.add(stopRemindDesc)
        } else {
            stopRemindDescSet.remove(stopRemindDesc)
        }
        if (show) {
            remindDescSet.add(remindDesc)
        } else {
            remindDescSet.remove(remindDesc)
        }
        if (ECHelper.isApplet(fragment)) {
            if (!show) {
                remindMap[remindState]?.remindAnim?.cancel()
                remindMap[remindState]?.remindView?.visibility = View.GONE
            } else {
                // A stored panel is reused and its blink restarted, so a second show does not add
                // a second floating view.
                if (remindMap.containsKey(remindState) && remindMap[remindState] != null) {
                    remindMap[remindState]?.remindAnim?.start()
                    remindMap[remindState]?.remindView?.visibility = View.VISIBLE
                } else {
                    val remindView = ECFloatingPanel(fragment.requireContext()).apply {
                        usingSelfLocation = true
                        // Example at density 3 (32 dp = 96 px) on a 1080 x 1920 screen: x = 984,
                        // and the play panel sits at y = 1280 + 96 = 1376, with record at 1472 and
                        // location at 1568.
                        selfX = (EpointUtil.getApplication().resources.displayMetrics.widthPixels.toFloat() - dp2px(32f))
                        selfY = (
                            EpointUtil.getApplication().resources.displayMetrics.heightPixels * 2 / 3f +
                                    dp2px(32f) * floatingIconOffsetIndex
                        )
                        // The dialog text and stop action are captured when the panel is built, so
                        // this panel's tap always stops only its own state.
                        onFloatingClickListener = {
                            showRemindStopDialog(
                                EpointUtil.getApplication().getString(R.string.ec_close_prefix) +
                                        stopRemindDesc +
                                        EpointUtil.getApplication().getString(R.string.ec_close_suffix),
                                remindStopClickListener
                            )
                        }
                        // If decoding returns null, iconList is left as the panel sets it.
                        ECBitmapUtil.decodeBitmapFromResource(remindIconResId)?.let {
                            iconList = arrayListOf(it)
                        }
                    }
                    fragment.rootBinding.root.addView(remindView)
                    // Alpha runs from 0.2 to 1 and back, one second each way, until cancel is
                    // called on hide or destroy.
                    val animator = ObjectAnimator.ofFloat(remindView, "alpha", 0.2f, 1f).apply {
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ValueAnimator.REVERSE
                        duration = 1000
                    }
                    animator.start()
                    remindMap[remindState] = ECRemindBean(remindView, animator, remindIconResId, remindDesc)
                }
            }
        } else {
            // region navigator展示实信功能块
            var remindView = (0 until fragment.binding.root.childCount)
                .map { fragment.binding.root.getChildAt(it) }
                .firstOrNull { it.id == R.id.ec_remind_view } as? TextView
            // The banner is looked up among the root's direct children by id and only created when
            // none is found, so all states share one TextView.
            if (remindView == null) {
                remindView = TextView(fragment.requireContext()).apply {
                    setTextColor(Color.WHITE)
                    setBackgroundColor(
                        ContextCompat.getColor(
                            EpointUtil.getApplication(),
                            R.color.ec_primary_blue
                        )
                    )
                    gravity = Gravity.CENTER_HORIZONTAL
                    setPadding(0, dp2px(5f), 0, dp2px(5f))
                    id = R.id.ec_remind_view
                }
                fragment.binding.root.addView(remindView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            // Stop text: the prefix, then each stop text followed by a slash. Everything from the
            // last slash on is then dropped and the suffix is appended. With texts A and B this
            // gives prefix + A/B + suffix.
            var remindStr = buildString {
                append(EpointUtil.getApplication().getString(R.string.ec_close_prefix))
                for (s in stopRemindDescSet) {
                    append("$s/")
                }
            }
            remindStr = if (remindStr.isEmpty()) "" else
                remindStr.substringBeforeLast("/") +
                        EpointUtil.getApplication().getString(R.string.ec_close_suffix)
            if (remindView is TextView) {
                // Banner text: the active names joined by slashes plus the ec_ing text; names X
                // and Y give X/Y followed by that text.
                var chengxu = buildString {
                    for (s in remindDescSet) {
                        append("$s/")
                    }
                }
                chengxu = chengxu.substringBeforeLast("/") +
                        EpointUtil.getApplication().getString(R.string.ec_ing)
                remindView.text = chengxu
            }
            // Copied to a val so the click lambda keeps the text built in this call.
            val stopStr = remindStr
            // In banner mode one confirmed tap stops all three kinds of work and then hides all
            // three states, each call going back into this method with show false.
            remindStopClickListener = {
                fragment.apiEventDelegator?.audioApi?.stopPlay(fragment, null, null)
                fragment.apiEventDelegator?.audioApi?.stopRecord(fragment, null, null)
                fragment.apiEventDelegator?.runtimeApi?.stopLocationUpdate(fragment, null, null)
                updateRemindState(RemindState.STATE_PLAY, false)
                updateRemindState(RemindState.STATE_RECORD, false)
                updateRemindState(RemindState.STATE_LOCATION, false)
            }
            // Each call replaces the banner's click handler, so it always uses the newest joined
            // stop text.
            remindView.setOnClickListener {
                showRemindStopDialog(stopStr, remindStopClickListener)
            }
            // The shared banner is only hidden here, once no state is active; hiding one state
            // while others run leaves it shown.
            if (remindDescSet.isEmpty()) {
                remindMap[remindState]?.remindAnim?.cancel()
                remindView.visibility = View.GONE
                remindMap[remindState]?.remindView?.visibility = View.GONE
            } else {
                // On hide while other states stay active, only this state's stored animator is
                // cancelled.
                if (!show) {
                    remindMap[remindState]?.remindAnim?.cancel()
                } else if (remindMap.containsKey(remindState) && remindMap[remindState] != null) {
                    remindMap[remindState]?.remindAnim?.start()
                    remindMap[remindState]?.remindView?.visibility = View.VISIBLE
                } else {
                    remindView.visibility = View.VISIBLE
                    val animator = ObjectAnimator.ofFloat(remindView, "alpha", 0.2f, 1f).apply {
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ValueAnimator.REVERSE
                        duration = 1000
                    }
                    animator.start()
                    remindMap[remindState] = ECRemindBean(remindView, animator, remindIconResId, remindDesc)
                }
                // endregion
            }
        }
    }

    /**
     * Shows a coloured GPS banner above the content container, creating it on first use. The old
     * blink is cancelled first, so each call leaves at most one running GPS animator.
     */
    fun updateGPSStrength(strengthState: GPSStrengthState) {
        gpsRemindAnimator?.cancel()
        gpsRemindAnimator = null
        var gpsRemindLayout =
            fragment.binding.root.findViewById<RelativeLayout?>(R.id.ec_remind_layout)
        // On first use the layout is added to the root, and constraints are rearranged so the
        // banner sits at the top and flContainer fills the space below it.
        if (gpsRemindLayout == null) {
            gpsRemindLayout = RelativeLayout(fragment.requireContext()).apply {
                setBackgroundColor(
                    ContextCompat.getColor(
                        EpointUtil.getApplication(),
                        R.color.ec_primary_blue
                    )
                )
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(0, dp2px(5f), 0, dp2px(5f))
                id = R.id.ec_remind_layout
            }
            fragment.binding.root.addView(gpsRemindLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            //添加约束
            ConstraintSet().apply {
                clone(fragment.binding.clContainer)
                // Target id 0 is ConstraintSet.PARENT_ID, so the banner is pinned to the parent's
                // top.
                connect(R.id.ec_remind_layout, ConstraintSet.TOP, 0, ConstraintSet.TOP)
                connect(
                    R.id.ec_remind_layout,
                    ConstraintSet.BOTTOM,
                    fragment.binding.flContainer.id,
                    ConstraintSet.TOP
                )
                connect(
                    fragment.binding.flContainer.id,
                    ConstraintSet.TOP,
                    R.id.ec_remind_layout,
                    ConstraintSet.BOTTOM
                )
                connect(
                    fragment.binding.flContainer.id,
                    ConstraintSet.BOTTOM,
                    0,
                    ConstraintSet.BOTTOM
                )
                applyTo(fragment.binding.clContainer)
            }
            (fragment.binding.flContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Height 0 with top and bottom constraints lets flContainer stretch between the
                // banner and the parent's bottom.
                height = 0
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        }
        // This TextView reuses the id ec_remind_view but is searched only inside the GPS layout,
        // not among the root's children.
        var gpsRemindView = gpsRemindLayout.findViewById<TextView?>(R.id.ec_remind_view)
        if (gpsRemindView == null) {
            gpsRemindView = TextView(fragment.requireContext()).apply {
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setPadding(0, dp2px(5f), 0, dp2px(5f))
                id = R.id.ec_remind_view
            }
            // -2 is WRAP_CONTENT for width and height.
            gpsRemindLayout.addView(gpsRemindView, ViewGroup.LayoutParams(-2, -2))
        }
        var gpsRemindStr = ""
        var gpsRemindVisible = View.GONE
        var gpsTextColor = 0
        var gpsBackgroundColor = 0
        var iconId = -1
        when (strengthState) {
            // OFF keeps the empty text, GONE visibility, colour 0 (fully transparent) for text and
            // background, and no icon.
            GPSStrengthState.OFF -> {}
            GPSStrengthState.NO_SIGNAL -> {
                gpsRemindStr =
                    EpointUtil.getApplication().getString(R.string.ec_gps_strength_no_singal)
                gpsRemindVisible = View.VISIBLE
                gpsTextColor = ContextCompat.getColor(
                    EpointUtil.getApplication(),
                    R.color.ec_text_gps_no_signal
                )
                gpsBackgroundColor = ContextCompat.getColor(
                    EpointUtil.getApplication(),
                    R.color.ec_bg_gps_no_signal
                )
                iconId = R.drawable.ec_ic_gps_none
            }

            GPSStrengthState.WEAK -> {
                gpsRemindStr = EpointUtil.getApplication().getString(R.string.ec_gps_strength_weak)
                gpsRemindVisible = View.VISIBLE
                gpsTextColor = ContextCompat.getColor(
                    EpointUtil.getApplication(),
                    R.color.ec_text_gps_weak
                )
                gpsBackgroundColor = ContextCompat.getColor(
                    EpointUtil.getApplication(),
                    R.color.ec_bg_gps_weak
                )
                iconId = R.drawable.ec_ic_gps_low
            }

            GPSStrengthState.STRONG -> {
                gpsRemindStr =
                    EpointUtil.getApplication().getString(R.string.ec_gps_strength_strong)
                gpsRemindVisible = View.VISIBLE
                gpsTextColor = ContextCompat.getColor(
                    EpointUtil.getApplication(),
                    R.color.ec_text_gps_strong
                )
                gpsBackgroundColor = ContextCompat.getColor(
                    EpointUtil.getApplication(),
                    R.color.ec_bg_gps_strong
                )
                iconId = R.drawable.ec_ic_gps_high
            }
        }
        gpsRemindView.visibility = gpsRemindVisible
        gpsRemindView.text = gpsRemindStr
        gpsRemindView.setTextColor(gpsTextColor)
        gpsRemindLayout.setBackgroundColor(gpsBackgroundColor)
        // The icon is only set when a state chose one, with 4 dp between icon and text.
        if (-1 != iconId) {
            val iconDrawable = ContextCompat.getDrawable(EpointUtil.getApplication(), iconId)?.apply {
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's own size.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
            gpsRemindView.setCompoundDrawables(iconDrawable, null, null, null);
            gpsRemindView.compoundDrawablePadding = dp2px(4f)
        }
        // Only visible states blink; OFF leaves the animator null after the cancel at the top.
        if (gpsRemindVisible == View.VISIBLE) {
            gpsRemindAnimator?.cancel()
            gpsRemindAnimator = ObjectAnimator.ofFloat(gpsRemindView, "alpha", 0.2f, 1f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                duration = 1000
            }
            gpsRemindAnimator?.start()
        }
    }

    /**
     * Confirm dialog: the left button only dismisses, while the right one runs the stop action, if
     * any, and then dismisses.
     */
    private fun showRemindStopDialog(content: String, remindStopClickListener: (() -> Unit)?) {
        ECDialog(fragment.requireContext())
            .content(content)
            .left(EpointUtil.getApplication().getString(R.string.ec_cancel)) { it.dismiss() }
            .right(EpointUtil.getApplication().getString(R.string.ec_confirm)) {
                remindStopClickListener?.invoke()
                it.dismiss()
            }.show()
    }

    /**
     * Returns an icon and text for each active stored state, skipping entries with no icon (-1) or an
     * empty text.
     */
    fun provideRemindList(): MutableList<Pair<Int, String>> {
        // Filters on remindDescSet because hidden states keep their map entry; the order follows
        // the map's iteration order.
        val pairList = remindMap.values.filter {
            it.remindIcon != -1 && it.remindDesc.isNotEmpty() && it.remindDesc in remindDescSet
        }.map { Pair(it.remindIcon, it.remindDesc) }.toMutableList()
        return pairList
    }

    /**
     * Hides all three states first, which cancels their animators and updates the banner. It then
     * clears every collection, so a later show builds new views.
     */
    fun destroy() {
        updateRemindState(RemindState.STATE_PLAY, false)
        updateRemindState(RemindState.STATE_RECORD, false)
        updateRemindState(RemindState.STATE_LOCATION, false)
        // Also cancels a stored animator kept under any other state.
        remindMap.forEach {
            it.value?.remindAnim?.cancel()
        }
        remindDescSet.clear()
        stopRemindDescSet.clear()
        remindMap.clear()
    }
}
