/*
 * Shows a full-screen transparent dialog that floats a caller-supplied view, or a list built from
 * an adapter, beside an anchor view, with a white bubble drawn behind it. Builder collects the
 * content and sizes. build creates the dialog, copies those sizes into it and only then calls
 * dispatchChildView, which reads them. dispatchChildView picks the screen half the anchor is in,
 * places the child above or below it and aligned to its left or right edge, then adds the bubble
 * view before the child so the bubble is drawn underneath.
 */
package com.quaralia.ejs.view.popup

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListView
import androidx.appcompat.app.AppCompatDialog
import com.quaralia.core.util.device.DensityUtil

class FrmArcPopup private constructor(
    context: Context,
    private val parentView: View,
    private val childView: View?
) : AppCompatDialog(context) {

    private var containerLayout: FrameLayout
    /**
     * Set only by dispatchChildView, and only when a child view exists; reading it before then
     * throws.
     */
    private lateinit var xDirection: PopupPosition
    private lateinit var yDirection: PopupPosition
    private var verticalMargin = DensityUtil.dp2px(20f)
    private var horizontalMargin = DensityUtil.dp2px(10f)
    private var angleX = DensityUtil.dp2px(8f)
    private var angleY = DensityUtil.dp2px(8f)
    private var cornerRadius = DensityUtil.dp2px(5f)

    init {
        // 初始化Window
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // 初始化Layout
        containerLayout = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
        setContentView(containerLayout)

        // 消除多余空白 + 全屏 + 沉浸式
        window?.decorView?.setPadding(0, 0, 0, 0)
        // Together with the MATCH_PARENT size and layout flags below, this lets the window reach
        // behind the system bars so the container covers the display.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val attributes = window?.attributes
        attributes?.width = MATCH_PARENT
        attributes?.height = MATCH_PARENT
        // 沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Android 9+
            attributes?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window?.attributes = attributes
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        window?.attributes = attributes

        // Any tap the container itself receives dismisses the dialog.
        containerLayout.setOnClickListener { dismiss() }
    }

    /**
     * Without a child, the direction fields stay unset and the popup shows nothing.
     */
    private fun dispatchChildView() {
        if(childView == null) return

        val location = IntArray(2)
        parentView.getLocationOnScreen(location)

        // Example: on a 1080 px wide screen an anchor at x = 800 is past 540, so RIGHT, and the
        // child's right edge lines up with the anchor's, pulled in by horizontalMargin.
        xDirection = if(parentView.x > context.resources.displayMetrics.widthPixels / 2) {
            PopupPosition.RIGHT
        } else {
            PopupPosition.LEFT
        }
        // UP puts the child below the anchor, with the decorator's tail pointing up at it; DOWN
        // puts it above, with the tail pointing down.
        yDirection = if(parentView.y > context.resources.displayMetrics.heightPixels / 2) {
            PopupPosition.DOWN
        } else {
            PopupPosition.UP
        }
        // The child's layoutParams width and height serve as its size, so they must hold pixel
        // values; missing params count as 0.
        if(xDirection == PopupPosition.RIGHT) {
            // 右对齐
            childView.x = (location[0] + parentView.width - (childView.layoutParams?.width
                ?: 0)).toFloat() - horizontalMargin
        } else { // xDirection == PopupPosition.LEFT
            // 左对齐
            childView.x = location[0].toFloat() + horizontalMargin
        }
        // Example for DOWN: anchor top at 1500, child height 300 and margin 20 give child.y = 1500
        // - 300 - 20 = 1180.
        if(yDirection == PopupPosition.UP) {
            // 向上
            childView.y = location[1].toFloat() + parentView.height + verticalMargin
        } else { // yDirection == PopupPosition.DOWN
            // 向下
            childView.y =
                (location[1] - (childView.layoutParams?.height ?: 0)).toFloat() - verticalMargin
        }

        // The decorator draws at the child's x and y, which are coordinates in this container.
        containerLayout.addView(
            FrmArcPopupDecoratorView(
                xDirection, yDirection, angleX, angleY, cornerRadius, childView
            )
        )
        containerLayout.addView(childView)
    }

    class Builder(private val context: Context, private val parentView: View) {

        private var popup: FrmArcPopup? = null
        private var childView: View? = null
        private var verticalMargin = DensityUtil.dp2px(20f)
        private var horizontalMargin = DensityUtil.dp2px(10f)
        private var angleX = DensityUtil.dp2px(8f)
        private var angleY = DensityUtil.dp2px(8f)
        private var cornerRadius = DensityUtil.dp2px(5f)

        fun withCustomView(view: View) = apply {
            this.childView = view
        }

        fun verticalMargin(margin: Int) = apply {
            this.verticalMargin = margin
        }

        fun horizontalMargin(margin: Int) = apply {
            this.horizontalMargin = margin
        }

        fun angleSize(x: Int, y: Int) = apply {
            this.angleX = x
            this.angleY = y
        }

        fun cornerRadius(radius: Int) = apply {
            this.cornerRadius = radius
        }

        /**
         * Replaces any view set by withCustomView. Every row is assumed to be as tall as the
         * first: a 40 px item with dp2px(1f) returning 2 and five items gives (40 + 2) * 5 = 210
         * px.
         */
        fun withList(
            width: Int = DensityUtil.dp2px(120f),
            adapter: BaseAdapter,
            callback: ((View, Int) -> Unit)? = null
        ) = apply {
            val listView = ListView(context)
            listView.let {
                it.adapter = adapter
                it.isVerticalScrollBarEnabled = false
                it.overScrollMode = View.OVER_SCROLL_NEVER
                var height = 0
                if(!adapter.isEmpty) {
                    // 取第一个测量高度
                    val itemView = adapter.getView(0, null, it)
                    // A spec of 0 is UNSPECIFIED, so the item reports its natural height.
                    itemView.measure(0, 0)
                    height = itemView.measuredHeight
                }
                val layoutParams =
                    FrameLayout.LayoutParams(width, (height + DensityUtil.dp2px(1f)) * adapter.count)
                it.layoutParams = layoutParams
                // popup is set only by build, so this dismisses the dialog most recently built
                // from this Builder, then runs the callback.
                it.setOnItemClickListener { _, view, position, _ ->
                    popup?.dismiss()
                    callback?.invoke(view, position)
                }
            }
            childView = listView
        }

        fun build(): FrmArcPopup {
            popup = FrmArcPopup(context, parentView, childView)
            popup?.let {
                // These are copied before dispatchChildView because it reads them when placing the
                // child and creating the decorator.
                it.verticalMargin = verticalMargin
                it.horizontalMargin = horizontalMargin
                it.angleX = angleX
                it.angleY = angleY
                it.cornerRadius = cornerRadius
                // 添加到DecoratorView
                it.dispatchChildView()
            }
            return popup!!
        }
    }

    enum class PopupPosition {
        UP, DOWN, LEFT, RIGHT
    }

}
