/*
 * Draws a white filled bubble around a given child view, using the child's position and layout
 * size, with at most one corner turned into a pointed tail. The outline sits cornerRadius outside
 * the child on every side and is traced clockwise from the left edge. Each corner is either a
 * quarter-circle of cornerRadius centred on the child's corner or, for the corner matching
 * xDirection and yDirection, two straight segments forming the tail.
 */
package com.quaralia.ejs.view.popup

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import com.quaralia.core.util.device.DensityUtil

class FrmArcPopupDecoratorView(
    private val xDirection: FrmArcPopup.PopupPosition,
    private val yDirection: FrmArcPopup.PopupPosition,
    private val angleX: Int = DensityUtil.dp2px(8f),
    private val angleY: Int = DensityUtil.dp2px(8f),
    private val cornerRadius: Int = DensityUtil.dp2px(5f),
    private val childView: View
) : View(childView.context) {
    private val paint: Paint = Paint()
    /**
     * Reused on every draw, so it is reset at the start of onDraw to keep segments from piling up.
     */
    private val path: Path = Path()

    init {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.isAntiAlias = true
        paint.color = Color.WHITE
    }

    /**
     * The child's x, y and layoutParams are read on each draw, so the bubble matches them only as
     * of the last redraw.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        path.reset()
        // Start on the left outline, level with the child's top.
        path.moveTo(childView.x - cornerRadius, childView.y)

        if(xDirection == FrmArcPopup.PopupPosition.LEFT && yDirection == FrmArcPopup.PopupPosition.UP) {
            // Example with x = 100, y = 200, r = 5 and both angles 8: (95,200) up to the tip
            // (95,187), then back to the top outline at (103,195).
            path.lineTo(
                childView.x - cornerRadius, childView.y - cornerRadius - angleY
            )
            path.lineTo(childView.x - cornerRadius + angleX, childView.y - cornerRadius)
        } else {

            // Quarter circle centred on the child's top-left corner, sweeping from 180° (left)
            // clockwise to the top; forceMoveTo false joins it to the current point.
            path.arcTo(
                childView.x - cornerRadius,
                childView.y - cornerRadius,
                childView.x + cornerRadius,
                childView.y + cornerRadius,
                180F,
                90F,
                false
            )
        }
        // Top outline runs to the child's right x, where the top-right corner begins.
        path.lineTo(childView.x + childView.layoutParams.width, childView.y - cornerRadius)

        if(xDirection == FrmArcPopup.PopupPosition.RIGHT && yDirection == FrmArcPopup.PopupPosition.UP) {
            path.lineTo(
                childView.x + childView.layoutParams.width + cornerRadius - angleX, childView.y - cornerRadius
            )
            path.lineTo(
                childView.x + childView.layoutParams.width + cornerRadius,
                childView.y - cornerRadius - angleY
            )
        } else {
            // Quarter circle centred on the child's top-right corner, from -90° (top) to 0°
            // (right).
            path.arcTo(
                childView.x + childView.layoutParams.width - cornerRadius,
                childView.y - cornerRadius,
                childView.x + childView.layoutParams.width + cornerRadius,
                childView.y + cornerRadius,
                -90F,
                90F,
                false
            )
        }

        // Right outline runs down to the child's bottom.
        path.lineTo(
            childView.x + childView.layoutParams.width + cornerRadius,
            childView.y + childView.layoutParams.height
        )


        if(xDirection == FrmArcPopup.PopupPosition.RIGHT && yDirection == FrmArcPopup.PopupPosition.DOWN) {
            path.lineTo(
                childView.x + childView.layoutParams.width + cornerRadius,
                childView.y + childView.layoutParams.height + cornerRadius + angleY
            )
            path.lineTo(
                childView.x + childView.layoutParams.width + cornerRadius - angleX,
                childView.y + childView.layoutParams.height + cornerRadius
            )
        } else {
            // Quarter circle centred on the child's bottom-right corner, from 0° (right) to 90°
            // (bottom).
            path.arcTo(
                childView.x + childView.layoutParams.width - cornerRadius,
                childView.y + childView.layoutParams.height - cornerRadius,
                childView.x + childView.layoutParams.width + cornerRadius,
                childView.y + childView.layoutParams.height + cornerRadius,
                0F,
                90F,
                false
            )
        }
        path.lineTo(
            childView.x, childView.y + childView.layoutParams.height + cornerRadius
        )

        if(xDirection == FrmArcPopup.PopupPosition.LEFT && yDirection == FrmArcPopup.PopupPosition.DOWN) {
            // The tail runs along the bottom outline to angleX inside the left outline, then out
            // to a tip angleY below it.
            path.lineTo(
                childView.x - cornerRadius + angleX,
                childView.y + childView.layoutParams.height + cornerRadius
            )
            path.lineTo(
                childView.x - cornerRadius,
                childView.y + childView.layoutParams.height + cornerRadius + angleY
            )
        } else {
            path.arcTo(
                childView.x - cornerRadius,
                childView.y + childView.layoutParams.height - cornerRadius,
                childView.x + cornerRadius,
                childView.y + childView.layoutParams.height + cornerRadius,
                90F,
                90F,
                false
            )
        }
        // Closing draws the left outline straight back up to the starting point.
        path.close()

        canvas?.drawPath(path, paint)
    }
}
