/*
 * Draws a draggable floating panel and snaps it to the nearest side edge after a drag. The panel
 * is a gray disc, or a half-capsule when it sits against the left or right edge, with a white
 * inner disc that shows up to four user icons. The centre lives in selfX/selfY, which onTouchEvent
 * writes, onDraw reads and magnetSlide animates. That pair either writes through to
 * ECFloatingHelper's shared global position or stays local when usingSelfLocation is set.
 * Assigning iconList crops each bitmap to a circle, keeps the originals and rebuilds the offset
 * and paint lists that onDraw indexes by icon position.
 */
package com.quaralia.ec.floating

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.ec.R

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ECFloatingPanel : View {
    private val animTime: Long = 120
    private val bgWhite = Color.WHITE
    /**
     * Colour of the inner ring drawn behind each icon when more than one icon is shown.
     */
    private val bgIcon = ContextCompat.getColor(EpointUtil.getApplication(), R.color.ec_background_primary)
    /**
     * Outer disc colour; onDraw sets it again on every pass because panelPaint is shared and
     * recoloured for each shape.
     */
    private var bgGray = ContextCompat.getColor(EpointUtil.getApplication(), R.color.ec_background_capsule)
    /**
     * When false, onDraw draws nothing and onTouchEvent returns false, so touches reach whatever
     * lies below.
     */
    var panelVisible = true
        set(value) {
            field = value
            invalidate()
        }
    val panelPaint = Paint()
    val path = Path()
    val rRectF = RectF()
    val iconSrcRect = Rect()
    val iconDstRectF = RectF()
    private var needMove = false
    var onFloatingClickListener: (() -> Unit)? = null
    /**
     * Width of the gray ring between the outer disc and the white disc; the single-icon image is
     * inset three times this from the outer edge.
     */
    var panelBorderWidth = DensityUtil.dp2px(5f)
    var radius = DensityUtil.dp2px(28f).toFloat()
    /**
     * Distance of the snapped centre from the side edge; it equals radius by default, so a snapped
     * disc just touches the edge.
     */
    var borderWidth = DensityUtil.dp2px(28f).toFloat()
    var iconRadius = DensityUtil.dp2px(12.5f).toFloat()
    var iconBorderWidth = DensityUtil.dp2px(1.5f).toFloat()
    /**
     * Chooses between the shared helper position (false) and this view's own fields (true) for
     * selfX/selfY.
     */
    var usingSelfLocation = false
    /**
     * The backing field is updated in both modes, so switching usingSelfLocation on resumes from
     * the last position set through this view.
     */
    var selfX = ECFloatingHelper.globalFloatingX
        get() = if (usingSelfLocation) field else ECFloatingHelper.globalFloatingX
        set(value) {
            if (!usingSelfLocation) {
                ECFloatingHelper.globalFloatingX = value
            }
            field = value
        }
    var selfY = ECFloatingHelper.globalFloatingY
        get() = if (usingSelfLocation) field else ECFloatingHelper.globalFloatingY
        set(value) {
            if (!usingSelfLocation) {
                ECFloatingHelper.globalFloatingY = value
            }
            field = value
        }
    private var startX = 0f
    private var startY = 0f
    /**
     * One 10dp tolerance, used both for tap detection and for deciding in onDraw whether the panel
     * sits at an edge.
     */
    private val userActionOffset = DensityUtil.dp2px(10f).toFloat()
    private var downTime = 0L
    /**
     * Only assigning a new list runs the setter; adding to the current list in place leaves
     * iconOffsetList and iconPaintList out of step with it, and onDraw indexes both by icon
     * position.
     */
    var iconList = arrayListOf<Bitmap>()  // 用户设置图标列表
        set(value) {
            originIconList = value
            field = ArrayList(value.map { image ->
                getCircleBitmap(image)
            })
            updateIconAttributes()
        }
    private var originIconList = arrayListOf<Bitmap>()  // 用户设置的原始图标列表
    var iconOffsetList = arrayListOf<Point>()
    val iconPaintList = arrayListOf<Paint>()
    /**
     * Lazy, so it is computed once from the iconRadius at first use; for example, with iconRadius
     * 25px and 3dp equal to 6px it is (12.5 + 6) truncated to 18.
     */
    val iconOffset: Int by lazy {
        (iconRadius / 2 + DensityUtil.dp2px(3f)).toInt()
    }
    private var bitmapRectF: RectF
    /**
     * Drawn in the fourth slot in place of the fourth icon when more than four icons are set.
     */
    var floatingMoreBitmap: Bitmap
    var movingDisposable: Disposable? = null

    /**
     * All three constructors run the same setup, so a change to one must be repeated in the
     * others; inScaled = false keeps the "more" icon at the resource's pixel size rather than
     * density-scaled.
     */
    constructor(context: Context) : super(context) {
        panelPaint.isAntiAlias = true
        panelPaint.color = bgGray
        bitmapRectF = RectF(
            selfX - iconRadius,
            selfY - iconRadius,
            selfX + iconRadius,
            selfY + iconRadius
        )
        // 按原始尺寸加载“更多”图标
        val options = BitmapFactory.Options().apply {
            inScaled = false
        }
        floatingMoreBitmap = BitmapFactory.decodeResource(
            EpointUtil.getApplication().resources,
            R.drawable.ec_ic_floating_more,
            options
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        panelPaint.isAntiAlias = true
        panelPaint.color = bgGray
        bitmapRectF = RectF(
            selfX - iconRadius,
            selfY - iconRadius,
            selfX + iconRadius,
            selfY + iconRadius
        )
        // 按原始尺寸加载“更多”图标
        val options = BitmapFactory.Options().apply {
            inScaled = false
        }
        floatingMoreBitmap = BitmapFactory.decodeResource(
            EpointUtil.getApplication().resources,
            R.drawable.ec_ic_floating_more,
            options
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        panelPaint.isAntiAlias = true
        panelPaint.color = bgGray
        bitmapRectF = RectF(
            selfX - iconRadius,
            selfY - iconRadius,
            selfX + iconRadius,
            selfY + iconRadius
        )
        val options = BitmapFactory.Options().apply {
            inScaled = false
        }
        floatingMoreBitmap = BitmapFactory.decodeResource(
            EpointUtil.getApplication().resources,
            R.drawable.ec_ic_floating_more,
            options
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!panelVisible) {
            return
        }
        // path is a reused field, so without this reset every frame would append to the previous
        // shapes.
        path.reset()

        // Bounding square of the outer disc, used as the oval for the half-circle arcs.
        rRectF.apply {
            left = selfX - radius
            right = selfX + radius
            top = selfY - radius
            bottom = selfY + radius
        }
        panelPaint.color = bgGray
        when {
            // Example: radius 56px, borderWidth 56, selfX 60 gives |60 − 56| = 4 < 20, so a
            // rectangle from x = 0 is joined to the right half-circle (arc from −90° sweeping
            // 180°) and the panel looks attached to the left side.
            abs(selfX - borderWidth) < userActionOffset -> {  // 左边缘位置绘制
                path.moveTo(0f, selfY - radius)
                path.lineTo(borderWidth, selfY - radius)
                path.arcTo(rRectF, -90f, 180f)
                path.lineTo(0f, selfY + radius)
                path.close()
                canvas?.drawPath(path, panelPaint)
            }

            // Mirror of the left case: the arc starts at 90° and sweeps 180° through the left half
            // of the circle.
            abs(width - borderWidth - selfX) < userActionOffset -> {  // 右边缘位置绘制
                path.moveTo(width.toFloat(), selfY + radius)
                path.lineTo(width - borderWidth, selfY + radius)
                path.arcTo(rRectF, 90f, 180f)
                path.lineTo(width.toFloat(), selfY - radius)
                path.close()
                canvas?.drawPath(path, panelPaint)
            }

            else -> {  // 非边缘位置绘制
                canvas?.drawCircle(selfX, selfY, radius, panelPaint)
            }
        }

        panelPaint.color = bgWhite
        canvas?.drawCircle(selfX, selfY, radius - panelBorderWidth, panelPaint)
        // 遍历图片列表以绘制图片
        iconList.forEachIndexed { index, bitmap ->
            if (index >= 4) return@forEachIndexed
            val iconPaint = iconPaintList[index]
            val iconOffset = iconOffsetList[index]
            // A single icon uses the uncropped original filling the inner disc; with more than
            // four icons, slot 3 shows the "more" bitmap.
            val finalBitmap = when {
                index == 0 && iconList.size == 1 -> originIconList[0]
                index == 3 && iconList.size > 4 -> floatingMoreBitmap
                else -> bitmap
            }
            // The white disc and the bgIcon disc together form a ring behind each small icon,
            // drawn only in multi-icon layouts.
            if (iconList.size > 1) {
                panelPaint.color = bgWhite
                canvas?.drawCircle(
                    selfX + iconOffset.x,
                    selfY + iconOffset.y,
                    iconRadius,
                    panelPaint
                )
                panelPaint.color = bgIcon
                canvas?.drawCircle(
                    selfX + iconOffset.x,
                    selfY + iconOffset.y,
                    iconRadius - iconBorderWidth,
                    panelPaint
                )
            }
            // For the "more" bitmap the source height is forced to its width, so a square is
            // sampled from the top; other bitmaps use their full bounds.
            iconSrcRect.set(
                0,
                0,
                finalBitmap.width,
                if (finalBitmap == floatingMoreBitmap) finalBitmap.width else finalBitmap.height
            )
            when {
                iconList.size == 1 -> {
                    iconDstRectF.apply {
                        // Inset three ring widths from the outer edge, that is two ring widths
                        // inside the white disc.
                        left = selfX - radius + panelBorderWidth * 3
                        top = selfY - radius + panelBorderWidth * 3
                        right = selfX + radius - panelBorderWidth * 3
                        bottom = selfY + radius - panelBorderWidth * 3
                    }
                }
                finalBitmap == floatingMoreBitmap -> {
                    iconDstRectF.apply {
                        // The "more" glyph is drawn at three quarters of the icon radius; with
                        // iconRadius 25 and iconBorderWidth 3 the half-size is 18.75 − 3 = 15.75,
                        // giving a 31.5px box.
                        left = selfX + iconOffset.x - iconRadius * 3 / 4 + iconBorderWidth
                        top = selfY + iconOffset.y - iconRadius * 3 / 4 + iconBorderWidth
                        right = left + (iconRadius * 3 / 4 - iconBorderWidth) * 2
                        bottom = top + (iconRadius * 3 / 4 - iconBorderWidth) * 2
                    }
                }

                else -> {
                    iconDstRectF.apply {
                        // A regular icon fills the ring's interior, a square of side 2 ×
                        // (iconRadius − iconBorderWidth).
                        left = selfX + iconOffset.x - iconRadius + iconBorderWidth
                        top = selfY + iconOffset.y - iconRadius + iconBorderWidth
                        right = left + (iconRadius - iconBorderWidth) * 2
                        bottom = top + (iconRadius - iconBorderWidth) * 2
                    }
                }
            }
            canvas?.drawBitmap(finalBitmap, iconSrcRect, iconDstRectF, iconPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!panelVisible) {
            return false
        }
        // A press is taken only inside the panel's bounding square; otherwise false is returned,
        // and Android then sends the rest of that gesture elsewhere, so UP and MOVE arrive here
        // only after an accepted DOWN.
        if (event?.action == MotionEvent.ACTION_DOWN && inTouchRange(event.x, event.y)) {
            // Stops any snap animation still running so it does not pull the panel away while it
            // is being dragged.
            movingDisposable?.dispose()
            downTime = System.currentTimeMillis()
            startX = event.x
            startY = event.y
            needMove = true
            return true
        }
        if (event?.action == MotionEvent.ACTION_UP) {
            // 当点击时长未超过500毫秒，且坐标未超出指定范围，认为是点击item行为
            if (abs(event.x - startX) < userActionOffset &&
                abs(event.y - abs(startY)) < userActionOffset &&
                System.currentTimeMillis() - downTime < 500
            ) {
                onFloatingClickListener?.invoke()
            }
            // Snapping runs after every release, taps included.
            needMove = false
            magnetSlide()
            return true
        }
        if (event?.action == MotionEvent.ACTION_MOVE && needMove) {
            // The centre jumps to the finger position itself rather than moving by the drag delta.
            selfX = event.x
            selfY = event.y
            invalidate()
            return true
        }
        return false
    }

    /**
     * 更新所有图标的偏移量信息
     */
    fun updateIconAttributes() {
        // 清空原有的偏移量列表
        iconOffsetList.clear()

        // 根据图标列表的大小，添加不同的点列表
        when (iconList.size) {
            // Offsets are in pixels relative to the panel centre: with 3 icons, two sit on top and
            // one at bottom centre; with 4 or more, they form a 2×2 grid.
            0 -> {}
            1 -> iconOffsetList.add(Point(0, 0))  // 单个点
            2 -> {
                iconOffsetList.add(Point(-iconOffset, 0))
                iconOffsetList.add(Point(iconOffset, 0))
            }
            3 -> {
                iconOffsetList.add(Point(-iconOffset, -iconOffset))
                iconOffsetList.add(Point(iconOffset, -iconOffset))
                iconOffsetList.add(Point(0, iconOffset))
            }
            else -> {
                iconOffsetList.add(Point(-iconOffset, -iconOffset))
                iconOffsetList.add(Point(iconOffset, -iconOffset))
                iconOffsetList.add(Point(-iconOffset, iconOffset))
                iconOffsetList.add(Point(iconOffset, iconOffset))
            }
        }

        // 创建图标画笔
        iconPaintList.clear()
        // One paint per icon, even beyond the four that are drawn.
        for (i in iconList.indices) {
            iconPaintList.add(
                Paint().also {
                    it.isAntiAlias = true
                }
            )
        }
        invalidate()
    }

    /**
     * 移动到边缘并吸附
     */
    private fun magnetSlide() {
        // Skips the animation when the centre already sits exactly at either snap position.
        if (selfX != borderWidth && selfX != width - borderWidth) {
            // The side is chosen by which half of the view holds the centre and is stored on the
            // helper.
            ECFloatingHelper.isMagLeft = selfX < width / 2f
            val slideDist = if (ECFloatingHelper.isMagLeft) {
                borderWidth - selfX
            } else {
                width - borderWidth - selfX
            }
            // With integer division 1000 / 60 = 16, so times = 120 / 16 + 1 = 8 steps: the first
            // fires at once and the rest 16ms apart.
            val times = animTime / (1000 / 60) + 1
            movingDisposable = Observable.interval(0, 1000 / 60, TimeUnit.MILLISECONDS)
                .take(times)
                .subscribe {
                    // interval emits on an RxJava background scheduler, so each step is posted to
                    // the UI thread before changing selfX and redrawing.
                    post {
                        // Example: width 1080, borderWidth 56, selfX 400 snaps left, so slideDist
                        // is −344 and each of the 8 steps moves −43.
                        selfX += slideDist / times
                        invalidate()
                    }
                }
        }
    }

    private fun inTouchRange(x: Float, y: Float): Boolean {
        // Tests the square around the disc with strict bounds, not the circle itself, so corners
        // just outside the disc still count.
        return (x < selfX + radius && x > selfX - radius) && y < selfY + radius && y > selfY - radius
    }

    // 将输入的图片裁剪为圆形
    private fun getCircleBitmap(bitmap: Bitmap): Bitmap {
        // The output has the input's size; the corners outside the circle stay transparent.
        val output: Bitmap = Bitmap.createBitmap(
            bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        // Draws an opaque circle whose diameter is the shorter side, centred, as the mask.
        canvas.drawCircle(
            bitmap.width / 2f, bitmap.height / 2f,
            bitmap.width.coerceAtMost(bitmap.height) / 2f, paint
        )
        // SRC_IN keeps the source bitmap's pixels only where the mask circle was drawn.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }
}
