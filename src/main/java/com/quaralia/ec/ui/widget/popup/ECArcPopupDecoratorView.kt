/*
 * Draws the white bubble background behind a popup's content view as one filled path around the
 * content's bounds. The outline runs clockwise from the top-left corner and is pushed out by
 * cornerRadius on every side. Each corner is either rounded or replaced by a small right triangle,
 * the arrow, chosen by the pair of directions. ECArcPopup adds this view full-size to the same
 * container as the content, so the content's x and y serve directly as drawing coordinates, read
 * afresh on each draw.
 */
package com.quaralia.ec.ui.widget.popup

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import com.quaralia.core.util.device.DensityUtil

/**
 * 气泡弹窗的箭头背景装饰类
 */
class ECArcPopupDecoratorView(
        /**
         * 上下左右方向
         */
        private val xDirection: ECArcPopup.PopupPosition,
        private val yDirection: ECArcPopup.PopupPosition,
        /**
         * 箭头横向和纵向大小
         */
        private val angleX: Int = DensityUtil.dp2px(8f),
        private val angleY: Int = DensityUtil.dp2px(8f),
        private val cornerRadius: Int = DensityUtil.dp2px(5f),
        private val childView: View
) : View(childView.context) {
    /**
     * Both are reused across draws; the path is reset at the start of each onDraw.
     */
    private val paint = Paint()
    private val path = Path()

    init {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.isAntiAlias = true
        paint.color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Without the reset, each draw would append another outline to the previous ones.
        path.reset()
        // 弹窗上方向左的圆角 (direction: LEFT)
        path.moveTo((childView.x - cornerRadius), childView.y)
        // With LEFT and UP, the top-left corner becomes the arrow: a side runs up from the start
        // point to a tip, then a base of angleX runs along the top edge. Example with the content
        // at (100, 200), r = 15 and angleX = angleY = 24: tip (85, 161), base end (109, 185).
        // Otherwise the arc's oval is centred on the content's corner with radius r and sweeps
        // from its leftmost point at 180° to its top at 270°.
        if (xDirection == ECArcPopup.PopupPosition.LEFT &&
                yDirection == ECArcPopup.PopupPosition.UP
        ) {
            // 上左角有三角形
            path.lineTo((childView.x - cornerRadius), childView.y - cornerRadius - angleY)
            path.lineTo(childView.x - cornerRadius + angleX, childView.y - cornerRadius)
        } else {
            // 上左角是圆角
            path.arcTo(
                    (childView.x - cornerRadius), (childView.y - cornerRadius),
                    (childView.x + cornerRadius), (childView.y + cornerRadius), 180f, 90f, false
            )
        }
        // 弹窗背景上方中间三角形 (direction: CENTER)
        if (xDirection == ECArcPopup.PopupPosition.CENTER &&
                yDirection == ECArcPopup.PopupPosition.UP
        ) {
            // 上中角有三角形
            path.lineTo(
                    (childView.x + childView.layoutParams.width / 2 - angleX),
                    (childView.y - cornerRadius)
            )
            // ECArcPopup never passes CENTER, since it picks only LEFT or RIGHT. With CENTER, a
            // symmetric triangle with a base of 2 * angleX peaks above the middle of the top edge,
            // while the top-left corner stays rounded.
            path.lineTo(
                    (childView.x + childView.layoutParams.width / 2),
                    (childView.y - cornerRadius - angleY)
            )
            path.lineTo(
                    (childView.x + childView.layoutParams.width / 2 + angleX),
                    (childView.y - cornerRadius)
            )
        }
        // 弹窗上方向右的圆角 (direction: RIGHT)
        path.lineTo((childView.x + childView.layoutParams.width), (childView.y - cornerRadius))
        // The top-right arrow mirrors the top-left one: its base runs from angleX inside the
        // corner to the outer line x + width + r, and its tip rises straight up from there.
        if (xDirection == ECArcPopup.PopupPosition.RIGHT &&
                yDirection == ECArcPopup.PopupPosition.UP
        ) {
            // 上右角有三角形
            path.lineTo(
                    (childView.x + childView.layoutParams.width + cornerRadius - angleX),
                    (childView.y - cornerRadius)
            )
            path.lineTo(
                    (childView.x + childView.layoutParams.width + cornerRadius),
                    (childView.y - cornerRadius - angleY)
            )
        } else {
            // 上右角是圆角
            path.arcTo(
                    (childView.x + childView.layoutParams.width - cornerRadius),
                    (childView.y - cornerRadius),
                    (childView.x + childView.layoutParams.width + cornerRadius),
                    (childView.y + cornerRadius), -90f, 90f, false
            )
        }
        // 弹窗下方向右的圆角
        path.lineTo(
                (childView.x + childView.layoutParams.width + cornerRadius),
                (childView.y + childView.layoutParams.height)
        )
        // For RIGHT and DOWN the arrow points down from the bottom-right corner. The outline keeps
        // to x + width + r on the right and y + height + r at the bottom, which are the outer
        // points of the arcs.
        if (xDirection == ECArcPopup.PopupPosition.RIGHT &&
                yDirection == ECArcPopup.PopupPosition.DOWN
        ) {
            // 下右角有三角形
            path.lineTo(
                    (childView.x + childView.layoutParams.width + cornerRadius),
                    (childView.y + childView.layoutParams.height + cornerRadius + angleY)
            )
            path.lineTo(
                    (childView.x + childView.layoutParams.width + cornerRadius - angleX),
                    (childView.y + childView.layoutParams.height + cornerRadius)
            )
        } else {
            // 下右角是圆角
            path.arcTo(
                    (childView.x + childView.layoutParams.width - cornerRadius),
                    (childView.y + childView.layoutParams.height - cornerRadius),
                    (childView.x + childView.layoutParams.width + cornerRadius),
                    (childView.y + childView.layoutParams.height + cornerRadius), 0f, 90f, false
            )
        }
        // 弹窗下方向左的圆角
        path.lineTo(
                (childView.x),
                (childView.y + childView.layoutParams.height + cornerRadius)
        )
        // Bottom-left arrow for LEFT and DOWN: a base of angleX runs along the bottom edge, and
        // the tip lies angleY below it on the outer left line x - r.
        if (xDirection == ECArcPopup.PopupPosition.LEFT &&
                yDirection == ECArcPopup.PopupPosition.DOWN
        ) {
            // 下左角有三角形
            path.lineTo(
                    (childView.x - cornerRadius + angleX),
                    (childView.y + childView.layoutParams.height + cornerRadius)
            )
            path.lineTo(
                    (childView.x - cornerRadius),
                    (childView.y + childView.layoutParams.height + cornerRadius + angleY)
            )
        } else {
            // 下左角是圆角
            path.arcTo(
                    (childView.x - cornerRadius), (childView.y + childView.layoutParams.height -
                    cornerRadius),
                    (childView.x + cornerRadius), (childView.y + childView.layoutParams.height +
                    cornerRadius), 90f, 90f, false
            )
        }
        // 封闭路径
        path.close()
        // close() has already drawn the left side back to the start point; nothing is drawn when
        // canvas is null.
        canvas?.drawPath(path, paint)
    }
}
