/*
 * Shows notices as swipeable rows backed by noticeList, each row offering three action menu views.
 * Binding writes the row position into the root view's tag, and the click listener attached at
 * creation reads that tag back to report which row was clicked. Menu views carry tags 0, 1 and 2
 * for read, one hour later and one day later. removeItem and addItems change the list and notify
 * RecyclerView.
 */
package com.quaralia.workplatform.features.notice.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.R
import com.quaralia.app.databinding.WplItemSwipeNoticeBinding
import com.quaralia.app.v820.main.message_refactor.adapter.AbstractSwipeAdapter
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.workplatform.features.notice.bean.WplNoticeInfoBean
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import java.util.LinkedList

/**
 * 通知消息列表
 */
class WplSwipeNoticeAdapter(mContext: Context) : AbstractSwipeAdapter<WplSwipeNoticeAdapter.ViewHolder>(mContext) {

    /**
     * Backing data for getItemCount, binding and getItem; changing it directly needs a separate
     * notify call.
     */
    var noticeList = ArrayList<WplNoticeInfoBean>()
    var itemClickListener: ((adapter: RecyclerView.Adapter<*>,
                             view: View, position: Int) -> Unit)? = null

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = WplItemSwipeNoticeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The listener is attached once per created holder and does nothing while
        // itemClickListener is null.
        binding.root.setOnClickListener {
            if (itemClickListener != null) {
                // The tag is the position written in onBindContentViewHolder, so a rebound holder
                // reports its current row.
                val position = it.tag as Int
                itemClickListener?.invoke(this, it, position)
            }
        }
        return ViewHolder(binding)
    }

    override fun setCustomMenuItem(position: Int): MutableList<View> {
        val menuView: MutableList<View> = LinkedList()
        val array =
            arrayOf<String>(
                mContext.getString(R.string.msg_readed),
                mContext.getString(R.string.msg_onehour_later),
                mContext.getString(R.string.msg_oneday_later)
            )
        for (i in array.indices) {
            val view: View;
            val menuName: String = array[i]
            view = LayoutInflater.from(mContext).inflate(R.layout.wpl_menu_notice, null)
            val menu = view.findViewById<TextView>(R.id.tv_menu_name)
            val line = view.findViewById<View>(R.id.line)
            menu.text = menuName
            menu.setTextColor(Color.parseColor("#8A8F99"))
            // Tags come from matching the text against the same strings: read gets blue text and
            // tag 0, and the last entry hides its separator line.
            if (TextUtils.equals(menuName, mContext.getString(R.string.msg_readed))) {
                menu.setTextColor(Color.parseColor("#2E6AE3"))
                view.tag = 0
            } else if (TextUtils.equals(menuName, mContext.getString(R.string.msg_onehour_later))) {
                view.tag = 1
            } else if (TextUtils.equals(menuName, mContext.getString(R.string.msg_oneday_later))) {
                view.tag = 2
                line.visibility = View.GONE
            }
            menu.setPadding(QMUIDisplayHelper.dp2px(mContext, 10), 0, QMUIDisplayHelper.dp2px(mContext, 10), 0)
            menuView.add(view)
        }
        return menuView
    }

    override fun onBindContentViewHolder(
        holder: ViewHolder,
        position: Int,
        menuContainer: LinearLayout
    ) {
        menuContainer?.setBackgroundResource(R.drawable.wpl_round_white_bg)
        // The cast requires the container's layout params to be LinearLayout.LayoutParams; the 8dp
        // margin and background are reapplied on every bind.
        val params = menuContainer?.layoutParams
                as LinearLayout.LayoutParams
        params.leftMargin = DensityUtil.dp2px(8f)
        val bean = noticeList[position]
        holder?.apply {
            binding.root.setTag(position)
            binding.tvTitle.text = bean.typename
            // The content line shows the push title, not pushinfo.content.
            binding.tvContent.setText(bean.pushinfo.title)
        }
    }

    override fun getItemCount(): Int {
        return noticeList.size
    }

    class ViewHolder(val binding: WplItemSwipeNoticeBinding) : AbstractSwipeAdapter.AbstractViewHolder(binding.root)

    fun removeItem(position: Int) {
        noticeList.removeAt(position)
        notifyItemRemoved(position)
        /**
         * Later rows shift up, so they are rebound to refresh their position tags; for example,
         * removing index 2 of 5 leaves 4 items and rebinds indices 2 to 3.
         */
        notifyItemRangeChanged(position, noticeList.size - position)
    }

    /**
     * 添加列表
     */
    fun addItems(list: ArrayList<WplNoticeInfoBean>) {
        // Appends rather than replaces, then redraws the whole list.
        noticeList.addAll(list)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): WplNoticeInfoBean {
        return noticeList[position]
    }

}
