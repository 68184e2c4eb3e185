/*
 * Builds swipeable RecyclerView rows in which a subclass's content view sits beside a menu strip.
 * onCreateViewHolder inflates the shared row, asks the subclass for a content holder, nests its
 * view and keeps that holder inside an ItemViewHolder. onBindViewHolder finds the menu
 * LinearLayout through getMenuItemParents, lets the subclass bind the content, then rebuilds the
 * menu from setCustomMenuItem and fixes the strip's width to what its items measure. Taps on menu
 * views go to mMenuItemClickListener with the row position and the item's index.
 */
package com.quaralia.app.v820.main.message_refactor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.R
import com.quaralia.app.v820.main.message.swiperecyclerview.OnMenuItemClickListener
import com.quaralia.core.util.EpointUtil
import com.qmuiteam.qmui.util.QMUIDisplayHelper

abstract class AbstractSwipeAdapter<VH : AbstractSwipeAdapter.AbstractViewHolder>(protected val mContext: Context) :
    RecyclerView.Adapter<AbstractSwipeAdapter.ItemViewHolder<*>>() {
    /**
     * Overwritten on every bind, so it only holds the list of the most recently bound row.
     */
    private var menuItems: List<View?>? = null
    /**
     * Defaults to a fifth of the screen width, e.g. 1080 px gives 216. It is public and read on
     * each bind, so a change applies to rows bound afterwards.
     */
    var minWidth: Int = QMUIDisplayHelper.getScreenWidth(EpointUtil.getApplication()) / 5

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<*> {
        val itemView: View = LayoutInflater.from(mContext).inflate(R.layout.swiprv_item_layout, parent, false)
        val flContentLayout: FrameLayout = itemView.findViewById(R.id.fl_content_layout)
        val holder: VH = onCreateContentViewHolder(flContentLayout, viewType)
        flContentLayout.addView(holder.itemView)
        // RecyclerView recycles this wrapper; the subclass's holder is reached only through
        // mHolder.
        val itemViewHolder: ItemViewHolder<VH> = ItemViewHolder(itemView)
        itemViewHolder.mHolder = holder
        return itemViewHolder
    }

    abstract fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): VH

    override fun onBindViewHolder(holder: ItemViewHolder<*>, position: Int) {
        // Unchecked cast that depends on mHolder having been set in onCreateViewHolder.
        val childHolder: VH = holder.mHolder as VH
        val llMenuParent: LinearLayout? = getMenuItemParents(childHolder)
        // When no menu layout is found, onBindContentViewHolder is not called either.
        if (llMenuParent != null) {
            onBindContentViewHolder(holder.mHolder as VH, position, llMenuParent)

            menuItems = setCustomMenuItem(position)
            // A recycled row still holds the menu views of the row it showed before.
            llMenuParent.removeAllViews()
            if (menuItems != null) {
                for (i in menuItems!!.indices) {
                    val menuItem: View? = menuItems!![i]
                    // Each menu item is at least minWidth wide
                    val width: Int = (if (menuItem == null) 0 else {
                        val spec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        menuItem.measure(spec, spec)
                        // With minWidth 216, an item measuring 150 gets 216 and one measuring 300
                        // keeps 300.
                        if (minWidth > menuItem.measuredWidth) minWidth else menuItem.measuredWidth
                    })

                    menuItem?.layoutParams = LinearLayout.LayoutParams(
                        width,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    // Captures the position and index at bind time.
                    menuItem?.setOnClickListener { v ->
                        mMenuItemClickListener?.onClick(v, position, i)
                    }
                    llMenuParent.addView(menuItem)
                }
            }
            val spec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // Measured without limits, so the strip's width is the sum of its items' widths plus
            // its padding.
            llMenuParent.measure(spec, spec)
            val measuredWidth: Int = llMenuParent.measuredWidth
            val layoutParams: ViewGroup.LayoutParams = llMenuParent.layoutParams
            layoutParams.width = measuredWidth
            llMenuParent.layoutParams = layoutParams
        }
    }

    abstract fun onBindContentViewHolder(holder: VH, position: Int, menuItemParent: LinearLayout)

    abstract fun setCustomMenuItem(position: Int): List<View?>?

    var mMenuItemClickListener: OnMenuItemClickListener? = null

    // The content view sits in a FrameLayout whose parent row also holds the menu layout
    open fun getMenuItemParents(holder: VH): LinearLayout? {
        if (holder != null) {
            val itemView: View? = holder.itemView
            if (itemView != null) {
                // The content view must sit directly in a FrameLayout inside a LinearLayout; any
                // other nesting throws at these casts.
                val parent: FrameLayout = itemView.parent as FrameLayout
                val llRootParent: LinearLayout = parent.parent as LinearLayout
                return llRootParent.findViewById<LinearLayout>(R.id.ll_menu_layout)
            }
        }
        return null
    }

    class ItemViewHolder<VH>(itemView: View) : AbstractViewHolder(itemView) {
        var mHolder: VH? = null
    }

    abstract class AbstractViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
