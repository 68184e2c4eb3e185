/*
 * Draws the adapter's items as a vertical wheel: the item under the centre line is black, the
 * others grey, and two divider lines frame it. The centred item is initPosition moved by
 * totalScrollY counted in item heights, wrapped in loop mode and clamped otherwise. Finger scrolls
 * add to totalScrollY through the gesture detector, and a fling hands the view and its velocity to
 * InertiaTimerTask on a Timer. Lifting the finger with no timer running, or a MSG_SETTLE message,
 * snaps the offset to a whole item and reports that index to onItemSelectedListener.
 */
package com.quaralia.ec.ui.widget.time

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import java.util.Timer
import kotlin.math.roundToInt

/**
 * A wheel of the option and time pickers: shows the items of [adapter] around the selected one,
 * scrolls with the finger and keeps turning after a fling ([InertiaTimerTask]), then settles on
 * the nearest item. Messages of [getHandler]: 1000 redraw, 2000 settle.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var adapter: WheelAdapter<*>? = null
        set(value) {
            field = value
            // A new adapter starts again at initPosition with no leftover offset.
            totalScrollY = 0f
            invalidate()
        }
    var isLoop = false
    /** The index shown when [totalScrollY] is 0. */
    var initPosition = 0
    /**
     * Pixel offset from initPosition; onScroll adds distanceY, so moving the finger up makes it
     * positive and brings higher indices to the centre.
     */
    var totalScrollY = 0f
    var onItemSelectedListener: OnItemSelectedListener? = null
    var visibleItems = 7

    /**
     * The item height is twice this, e.g. scaledDensity 2 gives 32 px text and 64 px rows.
     */
    private val textSizePx = 16 * resources.displayMetrics.scaledDensity
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = textSizePx
        textAlign = Paint.Align.CENTER
    }
    private var timer: Timer? = null

    private val messageHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_INVALIDATE -> invalidate()
                MSG_SETTLE -> settle()
            }
        }
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // A touch stops any running fling.
            cancelFuture()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            totalScrollY += distanceY
            invalidate()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            cancelFuture()
            // The task runs every 5 ms from now. While timer is set, lifting the finger does not
            // settle in onTouchEvent, so only a MSG_SETTLE message settles the wheel then.
            timer = Timer().apply { scheduleAtFixedRate(InertiaTimerTask(this@WheelView, velocityY), 0, 5) }
            return true
        }
    })

    /**
     * Code that holds the view posts MSG_INVALIDATE and MSG_SETTLE through this main-looper
     * handler.
     */
    override fun getHandler(): Handler = messageHandler

    fun getItemHeight(): Float = textSizePx * 2

    fun getItemsCount(): Int = adapter?.itemsCount ?: 0

    /** The index under the centre line. */
    fun getCurrentItem(): Int {
        val count = getItemsCount()
        if (count == 0) return 0
        // Example: initPosition 3, item height 64 and totalScrollY 100 give 1.5625, which rounds
        // to 2, so the index is 5. In loop mode floorMod wraps -1 of 10 items to 9.
        val index = initPosition + (totalScrollY / getItemHeight()).roundToInt()
        return if (isLoop) Math.floorMod(index, count) else index.coerceIn(0, count - 1)
    }

    fun setCurrentItem(index: Int) {
        initPosition = index
        totalScrollY = 0f
        invalidate()
    }

    fun cancelFuture() {
        timer?.cancel()
        timer = null
    }

    private fun settle() {
        val count = getItemsCount()
        if (count > 0) {
            val index = getCurrentItem()
            // Example: initPosition 3, index 5 and height 64 give 128. In loop mode the wrapped
            // index can move the offset a long way, e.g. -64 with 10 items becomes 576, but the
            // same item stays centred.
            totalScrollY = (index - initPosition) * getItemHeight()
            onItemSelectedListener?.onItemSelected(index)
        }
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = gestureDetector.onTouchEvent(event)
        // The detector runs first, so on the lifting event a fling has already set timer and the
        // snap here is skipped.
        if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && timer == null) {
            settle()
        }
        return handled || super.onTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With 7 rows of 64 px this asks for 448 px, and resolveSize keeps it within the parent's
        // limit.
        val height = (getItemHeight() * visibleItems).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val count = getItemsCount()
        if (count == 0) return
        val itemHeight = getItemHeight()
        val centerY = height / 2f
        val offset = totalScrollY / itemHeight
        // Example: offset 1.5 and 7 rows give (1.5 - 3).toInt() - 1 = -2. Slots -2 through 7 are
        // drawn, one extra row on each side, so rows cut by the edges still appear.
        val first = (offset - visibleItems / 2).toInt() - 1
        for (i in first..first + visibleItems + 2) {
            var index = initPosition + i
            if (isLoop) index = Math.floorMod(index, count) else if (index !in 0 until count) continue
            val y = centerY + (i - offset) * itemHeight
            // The row whose index equals the centred index is drawn black.
            paint.color = if (index == getCurrentItem()) Color.BLACK else Color.GRAY
            val item = adapter?.getItem(index)
            val text = if (item is IPickerViewData) item.pickerViewText else item.toString()
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(text ?: "", width / 2f, y - (paint.descent() + paint.ascent()) / 2, paint)
        }
        paint.color = Color.LTGRAY
        canvas.drawLine(0f, centerY - itemHeight / 2, width.toFloat(), centerY - itemHeight / 2, paint)
        canvas.drawLine(0f, centerY + itemHeight / 2, width.toFloat(), centerY + itemHeight / 2, paint)
    }

    override fun onDetachedFromWindow() {
        // Stops the fling timer once the view leaves the window.
        cancelFuture()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val MSG_INVALIDATE = 1000
        private const val MSG_SETTLE = 2000
    }
}
