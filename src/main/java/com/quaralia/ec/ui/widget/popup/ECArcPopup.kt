/*
 * Shows a bubble-style popup in a full-screen transparent dialog, placed beside a parent view with
 * an arrow background pointing toward it. Builder collects the content view and the sizes. build()
 * creates the dialog, copies those sizes in and only then calls dispatchChildView. That method
 * reads the parent's screen position, picks a horizontal and a vertical side, positions the
 * content and adds an ECArcPopupDecoratorView beneath it. A tap on the full-screen container
 * dismisses the dialog, and rows built through withList dismiss it before running their callback.
 */
package com.quaralia.ec.ui.widget.popup

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaralia.core.util.device.DensityUtil

/**
 * 气泡弹窗
 */
class ECArcPopup private constructor(
        context: Context,
        /**
         * 依赖的View
         */
        private val parentView: View,
        /**
         * 自定义布局View
         */
        private val childView: View?
) : AppCompatDialog(context) {
    /**
     * 弹窗方向
     */
    enum class PopupPosition {
        UP, DOWN, LEFT, RIGHT, CENTER
    }

    /**
     * Set only by dispatchChildView, and only when a content view exists. They are read nowhere
     * else, so a popup without content never initializes them.
     */
    private lateinit var xDirection: PopupPosition
    private lateinit var yDirection: PopupPosition

    /**
     * 弹窗与父布局的纵向距离
     */
    private var verticalMargin = DensityUtil.dp2px(20f)

    /**
     * 弹窗与父布局的横向距离
     */
    private var horizontalMargin = DensityUtil.dp2px(30f)

    /**
     * 箭头横向大小
     */
    private var angleX = DensityUtil.dp2px(8f)

    /**
     * 箭头纵向大小
     */
    private var angleY = DensityUtil.dp2px(8f)

    /**
     * 弹窗圆角
     */
    private var cornerRadius = DensityUtil.dp2px(5f)

    /**
     * Fills the whole dialog window and holds the decorator and the content view; the x and y
     * given to the content view are offsets inside it.
     */
    private lateinit var containerLayout: FrameLayout

    /**
     * dispatchChildView places the content at screen coordinates inside containerLayout, and these
     * line up only while the container starts at the screen's top-left corner. For that, the
     * window is made transparent, unpadded and MATCH_PARENT in both directions. On API 28 and
     * above, the layout is also allowed into the cutout and behind the system bars.
     */
    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        containerLayout = FrameLayout(context)
        containerLayout.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        setContentView(containerLayout)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        if (Build.VERSION.SDK_INT >= 28) {
            // 适配全面屏
            val cutoutAttributes = window?.attributes
            cutoutAttributes?.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window?.attributes = cutoutAttributes
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // Applies the MATCH_PARENT width and height set on attributes above; on API 28 and above
        // it is written after the cutout settings.
        window?.attributes = attributes
        // Any tap that the content view does not consume reaches the full-window container and
        // closes the dialog.
        containerLayout.setOnClickListener { dismiss() }
    }

    /**
     * 添加并定位自定义View
     */
    private fun dispatchChildView() {
        // Without content the dialog is only an empty full-screen layer that closes on tap.
        if (childView == null) {
            return
        }
        val location = IntArray(2)
        parentView.getLocationOnScreen(location)
        var x = location[0].toFloat()
        var y = location[1].toFloat()
        val parentWidth = parentView.width
        val parentHeight = parentView.height
        // A location of (0, 0) is treated as no usable position. The direction is then picked from
        // a point 50dp left of the screen's right edge and 80dp from the top, while placement uses
        // the right edge itself. Example at 3 px per dp on a 1080 px wide screen: x = 930 exceeds
        // 540, so RIGHT; y = 240 lies in the upper half of any screen taller than 480 px, so UP.
        if (location[0] == 0 && location[1] == 0) {
            x = (context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(50f)).toFloat()
            y = DensityUtil.dp2px(80f).toFloat()
            location[0] = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(0f)
            location[1] = DensityUtil.dp2px(80f)
        }
        // 分别判断上下左右
        xDirection = if (x > context.resources.displayMetrics.widthPixels / 2) {
            PopupPosition.RIGHT
        } else {
            PopupPosition.LEFT
        }
        // The side is chosen from the parent's screen location, which placement also uses. A
        // parent in the upper half gives UP: the popup opens
        // beneath it with the arrow on its top edge.
        yDirection = if (y > context.resources.displayMetrics.heightPixels / 2) {
            PopupPosition.DOWN
        } else {
            PopupPosition.UP
        }
        // RIGHT aligns the popup's right edge with the parent's right edge, inset by the margin.
        // Example: location 900, parent width 100, popup width 300 and margin 30 give 900 + 100 -
        // 300 - 30 = 670. Without a fixed size in the layout params the measured size is used.
        val childParams = childView.layoutParams
        // A missing params object, or a non-positive width or height, triggers an unconstrained
        // measure; MATCH_PARENT and WRAP_CONTENT are negative, so they count as non-positive. Each
        // dimension then falls back on its own to the measured value below.
        if (childParams == null || childParams.width <= 0 || childParams.height <= 0) {
            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            childView.measure(unspecified, unspecified)
        }
        val childWidth = if (childParams != null && childParams.width > 0) childParams.width else childView.measuredWidth
        val childHeight = if (childParams != null && childParams.height > 0) childParams.height else childView.measuredHeight
        if (xDirection == PopupPosition.RIGHT) {
            childView.x =
                    (location[0] + parentWidth - childWidth).toFloat() -
                            horizontalMargin
        } else {
            // LEFT aligns the content's left edge with the parent's left edge plus the margin,
            // e.g. location 40 and margin 30 give 70.
            childView.x = location[0].toFloat() + horizontalMargin
        }
        if (yDirection == PopupPosition.UP) {
            childView.y = location[1].toFloat() + parentHeight + verticalMargin
        } else {
            // DOWN puts the content above the parent, with its bottom edge one margin above the
            // parent's top: location 1500, content height 400 and margin 60 give 1040.
            childView.y = location[1].toFloat() -
                    childHeight - verticalMargin
        }
        // 添加装饰View
        containerLayout.addView(
                ECArcPopupDecoratorView(
                        xDirection,
                        yDirection,
                        angleX,
                        angleY,
                        cornerRadius,
                        childView
                )
        )
        // The decorator is added first so that the content, added second, draws over it. The
        // decorator gets FrameLayout's default full-size params, so it shares the container's
        // coordinates. A view that already has a parent can't be added again, so one content view
        // can serve only one built popup.
        containerLayout.addView(childView)
    }

    /**
     * 弹窗构建类
     */
    class Builder(private val context: Context, private val parentView: View) {
        /**
         * 自定义弹窗布局
         */
        private var childView: View? = null

        /**
         * 弹窗实例
         */
        private var popup: ECArcPopup? = null

        /**
         * 弹窗与父布局的纵向距离
         */
        private var verticalMargin = DensityUtil.dp2px(20f)

        /**
         * 弹窗与父布局的横向距离
         */
        private var horizontalMargin = DensityUtil.dp2px(10f)

        /**
         * 箭头横向大小
         */
        private var angleX = DensityUtil.dp2px(8f)

        /**
         * 箭头纵向大小
         */
        private var angleY = DensityUtil.dp2px(8f)

        /**
         * Copied into the popup by build(), like the other values here. The builder's defaults
         * replace the popup's own, so the default horizontal margin ends up 10dp, not 30dp.
         */
        private var cornerRadius = DensityUtil.dp2px(5f)

        /**
         * 设置自定义布局弹窗
         */
        fun withCustomView(view: View): Builder {
            // Each with* method replaces childView, so the last one called before build() decides
            // the content.
            childView = view
            return this
        }

        fun verticalMargin(margin: Int): Builder {
            verticalMargin = margin
            return this
        }

        fun horizontalMargin(margin: Int): Builder {
            horizontalMargin = margin
            return this
        }

        /**
         * x is the width of the arrow's base and y its height, as the decorator draws them.
         */
        fun angleSize(x: Int, y: Int): Builder {
            angleX = x
            angleY = y
            return this
        }

        fun cornerRadius(radius: Int): Builder {
            cornerRadius = radius
            return this
        }

        /**
         * 设置列表弹窗
         *
         * @param width 列表宽度
         * @param adapter 列表数据
         * @param callback 点击回调
         */
        fun withList(
                width: Int = DensityUtil.dp2px(120f),
                adapter: BaseAdapter,
                callback: ((View, Int) -> Unit)? = null
        ): Builder {
            // Builds a ListView whose height is fixed from the first row's height, so every row is
            // counted as tall as row 0.
            val listView = ListView(context)
            listView.adapter = adapter
            listView.isVerticalScrollBarEnabled = false
            listView.overScrollMode = View.OVER_SCROLL_NEVER
            var itemViewHeight = 0
            // Row 0 is inflated and measured with spec 0, which is UNSPECIFIED with no size; an
            // empty adapter leaves the row height at 0 and so the list height at 0.
            if (!adapter.isEmpty) {
                val itemView = adapter.getView(0, null, listView)
                itemView.measure(0, 0)
                itemViewHeight = itemView.measuredHeight
            }
            // One extra dp is added per row. Rows of 132 px at 3 px per dp with 4 items give (132
            // + 3) * 4 = 540 px. The count is read now, so later data changes don't resize the
            // list.
            listView.layoutParams = FrameLayout.LayoutParams(
                    width,
                    (itemViewHeight + DensityUtil.dp2px(1f)) * adapter.count
            )
            // popup is set only in build(), so a tap dismisses the popup built last from this
            // builder (if any) and then runs the callback with the row's view and position.
            listView.setOnItemClickListener { _, v, position, _ ->
                popup?.dismiss()
                callback?.invoke(v, position)
            }
            childView = listView
            return this
        }

        /**
         * 设置列表弹窗
         *
         * @param width 列表宽度
         * @param itemHeight 列表项高度
         * @param adapter 列表数据
         */
        fun withMenuList(
                width: Int = DensityUtil.dp2px(120f),
                itemHeight: Int = DensityUtil.dp2px(45f),
                adapter: BaseQuickAdapter<*, *>,
        ): Builder {
            // Unlike withList, no click handling is attached here; item clicks are left to the
            // adapter.
            val listView = RecyclerView(context)
            listView.isVerticalFadingEdgeEnabled = false
            listView.overScrollMode = View.OVER_SCROLL_NEVER
            listView.layoutManager = LinearLayoutManager(context)
            listView.adapter = adapter
            // The height is itemHeight times the item count at call time, e.g. 45dp * 3 = 135dp;
            // later data changes don't resize it.
            listView.layoutParams = FrameLayout.LayoutParams(
                    width,
                    itemHeight * adapter.data.size
            )
            childView = listView
            return this
        }

        /**
         * Each call makes a new dialog and stores it in popup, which withList's click listener
         * uses. The sizes must be copied before dispatchChildView, because it reads the margins
         * for placement and passes the arrow and corner sizes to the decorator.
         */
        fun build(): ECArcPopup {
            popup = ECArcPopup(context, parentView, childView)
            popup?.verticalMargin = verticalMargin
            popup?.horizontalMargin = horizontalMargin
            popup?.angleX = angleX
            popup?.angleY = angleY
            popup?.cornerRadius = cornerRadius
            // 参数设置完成后再定位自定义View
            popup?.dispatchChildView()
            // popup was assigned at the top of this method, so the non-null assertion holds.
            return popup!!
        }
    }
}
