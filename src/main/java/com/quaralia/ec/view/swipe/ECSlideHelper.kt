/*
 * Turns a left-edge drag into a swipe-back gesture for an ECWebActivity. The activity feeds
 * touches to dispatchTouchEvent, and a full-screen ECSlideFloatingHoverView is added over the
 * window. When the activity shows one fragment, the window is made translucent and the top content
 * view is translated. With several fragments, the current fragment is hidden behind a bitmap
 * snapshot and the previous one is shown. On release, an ECDecelerateAnimator keeps moving the
 * view through onSwipeBackEvent. Its end listener then either pops the activity or fragment, or
 * restores the earlier state. The touch handlers and animator callbacks share the start point,
 * drag direction, cached views and the translucency flag.
 */
package com.quaralia.ec.view.swipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.ECHelper
import com.quaralia.ec.R
import com.quaralia.ec.util.ECBitmapUtil
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.platform.log.LogCreator
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.math.abs
import timber.log.Timber

/**
 * Construction adds the hover view to the window's decor view, so create one helper per activity.
 */
class ECSlideHelper(val activity: ECWebActivity) {

    /**
     * Touch origin of the tracked pointer, shifted so that the current x minus mStartX is always
     * the swipe offset in pixels.
     */
    private var mStartX = 0f

    private var mStartY = 0f

    /**
     * Only the pointer with this id moves the swipe; it is handed to another pointer on
     * ACTION_POINTER_UP.
     */
    private var mCurTouchPointerId = 0

    /**
     * Disabling snaps any partial swipe back to offset 0.
     */
    var isSwipeBackEnabled = false
        set(value) {
            field = value
            if (!isSwipeBackEnabled) {
                onSwipeBackEvent(0)
            }
        }
    /**
     * Width of the left-edge strip where a swipe may begin: 10% of screen width, e.g. 108 px on a
     * 1080 px screen.
     */
    private var mSwipeBackEnableDistance = 0f
    /**
     * Chooses whether a single-fragment swipe moves the content along x or along y, and which
     * velocity factor the animator gets.
     */
    private var slideViewAnimateHorizontal = false

    // 关闭或激活浮标的功能
    fun setShowFloating(isShow: Boolean) {
        floatingHoverView.isShowFloating = isShow
    }

    // 左右切换浮标
    fun setSlideHorizontal(isSlideHorizontal: Boolean) {
        floatingHoverView.slideHorizontal = isSlideHorizontal
        slideViewAnimateHorizontal = isSlideHorizontal
    }

    private val floatingHoverView: ECSlideFloatingHoverView by lazy { ECSlideFloatingHoverView(activity) }

    private val totalWidth by lazy { EpointUtil.getApplication().resources.displayMetrics.widthPixels }
    private val totalHeight by lazy { EpointUtil.getApplication().resources.displayMetrics.heightPixels }
    private var mTouchSlop = 0
    /**
     * Holds one of the DIRECTION_* constants. It is reset on each ACTION_DOWN and fixed once the
     * movement passes the touch slop.
     */
    private var mDragDirection = 0
    private var mVelocityTracker: VelocityTracker? = null
    private var mOrientation = 0
    /**
     * Set when the window has become translucent. Single-fragment offsets are ignored until then,
     * so the view never slides over an opaque background.
     */
    var isTranslucentCompleted = false
    private var mSwipeBackView: ViewGroup? = null
    private var mDecorView: ViewGroup? = null
    private var mTranslucentConversionListenerClass: Class<*>? = null
    private var mTranslucentConversionListener: Any? = null
    private var mSwipeBackAnimator: ECDecelerateAnimator? = null
    private var mAnimatorUpdateListener: ValueAnimator.AnimatorUpdateListener? = null
    private var mAnimatorListener: Animator.AnimatorListener? = null

    init {
        mTouchSlop = ViewConfiguration.get(activity).scaledTouchSlop
        mOrientation = activity.resources.configuration.orientation

        // support SwipeBack
        isSwipeBackEnabled =
            EpointUtil.getApplication().getString(R.string.ec_slide_enable) != "0"
        mSwipeBackEnableDistance = totalWidth * 0.1f

        (activity.window.decorView as FrameLayout).addView(
            floatingHoverView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // A hover on the floating view makes the current fragment call switchFloating, but only
        // when ECHelper.isApplet accepts that fragment.
        floatingHoverView.onHoverCallback = {
            val fragment =
                activity.supportFragmentManager.findFragmentByTag(activity.currentFragmentNum.toString())
            if (fragment is ECWebFragment) {
                if (ECHelper.isApplet(fragment)) {
                    fragment.switchFloating()
                }
            }
        }
    }

    /**
     * @return true if the swipe consumed the event
     */
    fun dispatchTouchEvent(event: MotionEvent?):
            Boolean {
        // Task-root activities have nothing underneath to reveal, so touches pass through
        // untouched there.
        if (isSwipeBackEnabled && !activity.isTaskRoot) {
            floatingHoverView.updateHover(event)
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain()
            }
            mVelocityTracker!!.addMovement(event)
            // A null event falls to index 0 and matches no branch.
            val index = event?.actionIndex ?: 0
            when (event?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    mDragDirection = DIRECTION_NONE
                    mStartX = event.getX(index)
                    mStartY = event.getY(index)
                    mCurTouchPointerId = event.getPointerId(index)
                    // A touch during a running settle animation cancels it and resumes dragging
                    // from the current offset. With a start of 50 and an animated value of 300,
                    // mStartX becomes -250, so the finger still reads as offset 300.
                    mSwipeBackAnimator?.let {animator ->
                        if (animator.isStarted) {
                            animator.cancel()
                            mDragDirection = DIRECTION_HORIZONTAL
                            mStartX -= animator.animatedValue as Float
                            return true
                        }
                    }
                    // A swipe is only armed when the touch starts inside the edge strip and at y
                    // of at least 800 px; otherwise the event is left for the activity.
                    if (!(mStartX < mSwipeBackEnableDistance && mStartY >= 800F)) {
                        return false
                    }
                    prepareSwipeViews()
                    // A single fragment needs the window made translucent. Otherwise the previous
                    // fragment is shown underneath while the snapshot covers the current one.
                    if (activity.currentFragmentNum <= 1) {
                        convertToTranslucent()
                    } else {
                        val currentFragment = getCurrentFragment()
                        val previewFragment = getPreviewFragment()
                        if (currentFragment != null && previewFragment != null) {
                            activity.supportFragmentManager.beginTransaction()
                                .hide(currentFragment).show(previewFragment)
                                .commitAllowingStateLoss()
                        }
                    }
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    // Only the lift of the tracked pointer during a horizontal drag matters.
                    if (mDragDirection != DIRECTION_HORIZONTAL || event.getPointerId(index) != mCurTouchPointerId) {
                        return false
                    }
                    // The velocity history is cleared so the handover does not show up as a jump
                    // in speed.
                    mVelocityTracker!!.clear()
                    for (i in 0 until event.pointerCount) {
                        val pointerId = event.getPointerId(i)
                        if (pointerId != mCurTouchPointerId) {
                            // The next pointer inherits the current offset. If the lifted pointer
                            // was at 220 with mStartX 20 (offset 200) and the other is at 300,
                            // mStartX becomes 100.
                            mStartX = event.getX(i) - (event.getX(index) - mStartX)
                            mStartY = event.getY(i)
                            mCurTouchPointerId = pointerId
                            break
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    var isMyPointer = false
                    for (k in 0 until event.pointerCount) {
                        if (event.getPointerId(k) == mCurTouchPointerId) {
                            isMyPointer = true
                            if (mDragDirection == DIRECTION_HORIZONTAL) {
                                // Adding 0.5 before toInt rounds positive offsets to the nearest
                                // pixel; negative ones are clamped to 0 later.
                                onSwipeBackEvent((event.getX(k) - mStartX + 0.5f).toInt())
                                return true
                            }
                            if (mDragDirection == DIRECTION_NONE && mStartX < mSwipeBackEnableDistance) {
                                mDragDirection = resolveDragDirection(
                                    event.getX(k),
                                    event.getY(k)
                                )
                                // Once the drag is horizontal, the keyboard is hidden. The event
                                // object is rewritten to ACTION_CANCEL, so any later handler of
                                // this same event sees a cancel, and the method still returns
                                // false for it.
                                if (mDragDirection == DIRECTION_HORIZONTAL) {
                                    hideSoftInput()
                                    event.action = MotionEvent.ACTION_CANCEL
                                }
                            }
                            break
                        }
                    }
                    // Moves of untracked pointers are not handled.
                    if (!isMyPointer) return false
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    if (mDragDirection == DIRECTION_HORIZONTAL) {
                        // Velocity is measured in pixels per second and passed to the animator
                        // along with the current offset.
                        mVelocityTracker!!.computeCurrentVelocity(1000)
                        startSwipeBackAnimator(
                            event.getX(index) - mStartX, mVelocityTracker!!.xVelocity
                        )
                    } else {
                        // A gesture that never became horizontal undoes what ACTION_DOWN prepared.
                        // The snapshot is dropped only after the restoring transaction commits, so
                        // the hover view keeps covering until then.
                        if (activity.currentFragmentNum <= 1) {
                            convertFromTranslucent()
                        } else {
                            val currentFragment = getCurrentFragment()
                            val previewFragment = getPreviewFragment()
                            if (currentFragment != null && previewFragment != null) {
                                activity.supportFragmentManager.beginTransaction().show(currentFragment)
                                    .hide(previewFragment).runOnCommit {
                                        floatingHoverView.slidingBitmap = null
                                    }.commitAllowingStateLoss()
                            }
                        }
                    }
                    // The tracker is released after each gesture and obtained again on the next
                    // event.
                    mVelocityTracker?.let {
                        it.recycle()
                        mVelocityTracker = null
                    }
                }
            }
        }
        return false
    }

    /**
     * Gets the views ready before the first move. In single-fragment mode it finds the direct
     * child of the decor view that holds the content. It gives that child the decor's background
     * and makes the window background transparent, so translating it reveals the activity below.
     * In fragment mode it snapshots the current fragment's view into the hover view.
     */
    private fun prepareSwipeViews() {
        if (activity.currentFragmentNum <= 1) {
            mSwipeBackView =
                getDecorView()!!.findViewById(android.R.id.content) as ViewGroup
            while (mSwipeBackView!!.parent != getDecorView()) {
                mSwipeBackView = mSwipeBackView!!.parent as ViewGroup
            }
            mSwipeBackView!!.background = getDecorView()!!.background
            activity.window.setBackgroundDrawableResource(android.R.color.transparent)
        } else {
            getCurrentFragment()?.let {
                if (it.view != null) {
                    val bitmap = ECBitmapUtil.getBitmapFromView(it.requireView())
                    floatingHoverView.slidingBitmap = bitmap
                }
            }
        }
    }

    /**
     * Returns DIRECTION_NONE while both deltas are under the touch slop. Otherwise the larger axis
     * wins. A horizontal result also moves the start point to the current point, so the slop
     * distance is not added to the swipe. With a slop of 24, a start of (10,900) and a move to
     * (50,910), dx is 40 and dy is 10: the result is horizontal and the start becomes (50,910).
     */
    fun resolveDragDirection(x: Float, y: Float): Int {
        val dx = abs(x - mStartX)
        val dy = abs(y - mStartY)
        if (dx < mTouchSlop && dy < mTouchSlop) {
            return DIRECTION_NONE
        }
        return if (dx > dy) {
            mStartX = x
            mStartY = y
            DIRECTION_HORIZONTAL
        } else {
            DIRECTION_VERTICAL
        }
    }

    /**
     * The offset is clamped to the range 0 to totalWidth. In vertical mode it maps to a matching
     * fraction of the height: 540 of 1080 gives 960 of 1920. In fragment mode it becomes a
     * progress value from 0 to 1.
     */
    private fun onSwipeBackEvent(distance: Int) {
        val d = distance.coerceAtLeast(0).coerceAtMost(totalWidth)
        if (activity.currentFragmentNum <= 1) {
            if (!isTranslucentCompleted) {
                return
            }
            if (slideViewAnimateHorizontal) {
                getSwipeBackView()!!.translationX = d.toFloat()
            } else {
                getSwipeBackView()!!.translationY = d / totalWidth.toFloat() * totalHeight
            }
        } else {
            floatingHoverView.updateSlidingProgress(d / totalWidth.toFloat())
        }
    }

    /**
     * The velocity parameter carries the finger offset, clamped to the decor width, and velocityX
     * is the measured speed. The animator gets the fling friction ratio, the range 0 to
     * totalWidth, and the speed scaled by 4 for horizontal or 8 for vertical movement.
     */
    private fun startSwipeBackAnimator(velocity: Float, velocityX: Float) {
        val tempVelocity = velocity.coerceAtLeast(0f)
            .coerceAtMost(getDecorView()!!.width.toFloat())
        // The animator and its listeners are created once and reused by every later gesture.
        if (mSwipeBackAnimator == null) {
            mSwipeBackAnimator =
                ECDecelerateAnimator(EpointUtil.getApplication(), false)
            mSwipeBackAnimator?.addListener(getAnimatorListener())
            mSwipeBackAnimator?.addUpdateListener(getAnimatorUpdateListener())
        }
        mSwipeBackAnimator?.flingFrictionRatio = 9.0f
        if (slideViewAnimateHorizontal) {
            mSwipeBackAnimator?.startAnimator(
                tempVelocity,
                0.0f,
                totalWidth.toFloat(),
                velocityX * 4f
            )
        } else {
            mSwipeBackAnimator?.startAnimator(
                tempVelocity,
                0.0f,
                totalWidth.toFloat(),
                velocityX * 8f
            )
        }
    }

    /**
     * Restores the window's opaque state through a hidden Activity method called by reflection.
     * Any failure is swallowed and the window stays as it is.
     */
    fun convertFromTranslucent() {
        if (activity.isTaskRoot) {
            return
        }
        try {
            val method = Activity::class.java.getDeclaredMethod("convertFromTranslucent")
            method.isAccessible = true
            method.invoke(activity)
        } catch (t: Throwable) {
        }
    }

    /**
     * Makes the window translucent through hidden Activity methods called by reflection, passing
     * the activity's current ActivityOptions. With no listener proxy, the flag is set at once.
     * Otherwise the proxy sets it when the platform calls back. If a reflective call fails, the
     * flag is still set, so the swipe can move the view anyway.
     */
    fun convertToTranslucent() {
        if (activity.isTaskRoot) {
            return
        }
        val translucentConversionListenerClass = getTranslucentConversionListenerClass()
        val translucentConversionListener =
            getTranslucentConversionListener(translucentConversionListenerClass)
        isTranslucentCompleted = translucentConversionListener == null
        try {
            val getActivityOptions =
                Activity::class.java.getDeclaredMethod("getActivityOptions")
            getActivityOptions.isAccessible = true
            val options = getActivityOptions.invoke(activity)
            val convertToTranslucent = Activity::class.java.getDeclaredMethod(
                "convertToTranslucent",
                *arrayOf(translucentConversionListenerClass, ActivityOptions::class.java)
            )
            convertToTranslucent.isAccessible = true
            convertToTranslucent.invoke(activity, translucentConversionListener, options)
        } catch (t: Throwable) {
            this.isTranslucentCompleted = true
        }
    }

    /**
     * Looks up the nested Activity type by its simple name once and caches it. The result stays
     * null when no nested class has that name.
     */
    private fun getTranslucentConversionListenerClass(): Class<*>? {
        if (mTranslucentConversionListenerClass == null) {
            val classes = Activity::class.java.declaredClasses
            for (i in classes.indices) {
                if (classes[i]
                        .simpleName == "TranslucentConversionListener"
                ) {
                    mTranslucentConversionListenerClass = classes[i]
                    break
                }
            }
        }
        return mTranslucentConversionListenerClass
    }

    /**
     * Builds a dynamic proxy for the listener interface. Any method call on it marks translucency
     * as complete and returns null. The proxy is cached and reused.
     */
    private fun getTranslucentConversionListener(translucentConversionListenerClass: Class<*>?): Any? {
        if (mTranslucentConversionListener == null && translucentConversionListenerClass != null) {
            mTranslucentConversionListener = Proxy.newProxyInstance(
                translucentConversionListenerClass.classLoader,
                arrayOf(translucentConversionListenerClass),
                InvocationHandler { obj: Any?, method: Method?, args: Array<Any?>? ->
                    this.isTranslucentCompleted = true
                    null
                })
        }
        return mTranslucentConversionListener
    }

    private fun getDecorView(): ViewGroup? {
        if (mDecorView == null) {
            mDecorView = activity.window.decorView as ViewGroup
        }
        return mDecorView
    }

    /**
     * Same lookup as prepareSwipeViews, done lazily. It is needed again after a pop clears
     * mSwipeBackView. In fragment mode, it returns whatever view is already cached, or null.
     */
    fun getSwipeBackView(): ViewGroup? {
        if (mSwipeBackView == null && activity.currentFragmentNum <= 1) {
            mSwipeBackView =
                getDecorView()!!.findViewById(android.R.id.content) as ViewGroup
            while (mSwipeBackView!!.parent != getDecorView()) {
                mSwipeBackView = mSwipeBackView!!.parent as ViewGroup
            }
            mSwipeBackView!!.background = getDecorView()!!.background
            activity.window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        return mSwipeBackView
    }

    /**
     * Clears focus from a focused EditText and closes the keyboard. It uses the focused view's
     * window token, or the decor view's when nothing has focus.
     */
    fun hideSoftInput() {
        val view = getDecorView()!!.findFocus() ?: activity.currentFocus
        if (view is EditText) {
            view.clearFocus()
        }
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(
                (view ?: getDecorView())!!.windowToken,
                0
            )
    }

    /**
     * Each animation frame feeds the rounded animated value back into onSwipeBackEvent, exactly as
     * a finger move would.
     */
    private fun getAnimatorUpdateListener(): ValueAnimator.AnimatorUpdateListener? {
        if (mAnimatorUpdateListener == null) {
            mAnimatorUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
                onSwipeBackEvent(((animation.animatedValue as Float) + 0.5f).toInt())
            }
        }
        return mAnimatorUpdateListener
    }

    private fun getAnimatorListener(): Animator.AnimatorListener? {
        if (mAnimatorListener == null) {
            mAnimatorListener = object : AnimatorListenerAdapter() {

                // Marks a cancelled run, such as one interrupted by a new ACTION_DOWN, so that its
                // end callback does not pop or restore anything.
                private var isAnimationCancel = false
                override fun onAnimationStart(animation: Animator) {
                    isAnimationCancel = false
                    super.onAnimationStart(animation)
                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimationCancel = true
                    super.onAnimationCancel(animation)
                }

                override fun onAnimationEnd(animator: Animator) {
                    if (!isAnimationCancel) {
                        if (activity.currentFragmentNum <= 1) {
                            if (slideViewAnimateHorizontal) {
                                // Swiping at least halfway finishes the activity, unless the
                                // floating view is hovering. For 1080 px width, a translation of
                                // 540 or more pops. The cached view is cleared and the exit
                                // transition is suppressed.
                                if ((getSwipeBackView()!!.translationX * 2 >= totalWidth
                                            && !floatingHoverView.isFloatingHovering
                                            )
                                ) {
                                    activity.pop()
                                    mSwipeBackView = null
                                    activity.overridePendingTransition(-1, -1)
                                    return
                                }
                                // Short of the threshold, the content slides back to 0 and the
                                // window returns to opaque.
                                onSwipeBackEvent(0)
                                convertFromTranslucent()
                            } else {
                                // The vertical mode compares translationY against half the height,
                                // because onSwipeBackEvent scaled the offset to it.
                                if ((getSwipeBackView()!!.translationY * 2 >= totalHeight
                                            && !floatingHoverView.isFloatingHovering
                                            )
                                ) {
                                    activity.pop()
                                    mSwipeBackView = null
                                    activity.overridePendingTransition(-1, -1)
                                    return
                                }
                                onSwipeBackEvent(0)
                                convertFromTranslucent()
                            }
                        } else {
                            // At half progress or more, the current fragment is removed and the
                            // previous one is shown. currentFragmentNum then drops by one, so the
                            // tag lookups move down a level.
                            if (floatingHoverView.slidingShowProgress >= 0.5f
                                && !floatingHoverView.isFloatingHovering
                            ) {
                                floatingHoverView.slidingBitmap = null
                                val currentFragment = getCurrentFragment()
                                val previewFragment = getPreviewFragment()
                                if (currentFragment != null && previewFragment != null) {
                                    activity.supportFragmentManager.beginTransaction()
                                        .remove(currentFragment).show(previewFragment)
                                        .commitAllowingStateLoss()
                                    activity.currentFragmentNum -= 1
                                } else {
                                    Timber.tag("EC_Slide")
                                        .w(LogCreator.create("activity.currentFragmentNum:${activity.currentFragmentNum}"))
                                }
                            } else {
                                // Below half progress, the previous layout is restored. The
                                // snapshot is dropped only after the transaction commits.
                                onSwipeBackEvent(0)
                                val currentFragment = getCurrentFragment()
                                val previewFragment = getPreviewFragment()
                                if (currentFragment != null && previewFragment != null) {
                                    activity.supportFragmentManager.beginTransaction().show(currentFragment)
                                        .hide(previewFragment)
                                        .runOnCommit {
                                            floatingHoverView.slidingBitmap = null
                                        }.commitAllowingStateLoss()
                                } else {
                                    Timber.tag("EC_Slide").w(LogCreator.create("empty fragment"))
                                }
                            }
                        }
                    }
                }

            }
        }
        return mAnimatorListener
    }

     /**
      * Fragments are tagged with their stack position as a string. The previous one has the tag
      * currentFragmentNum - 1 and is null when no such tag exists.
      */
     fun getPreviewFragment(): Fragment? {
        return activity.supportFragmentManager.findFragmentByTag((activity.currentFragmentNum - 1).toString())
    }

     fun getCurrentFragment(): Fragment? {
        return activity.supportFragmentManager.findFragmentByTag(activity.currentFragmentNum.toString())
    }

    /**
     * Values held in mDragDirection.
     */
    companion object {
        private const val DIRECTION_NONE = 0
        private const val DIRECTION_VERTICAL = 1
        private const val DIRECTION_HORIZONTAL = 2
    }
}
