/*
 * Binds the merged message rows into a swipeable list and builds each row's swipe menu, with both
 * reading the same messageList by position. onCreateContentViewHolder wires a row click that
 * reports the position stored in the root view's tag. onBindContentViewHolder refreshes that tag
 * and fills the title, content, time, top marker, icon and unread count. setCustomMenuItem builds
 * two or three TextViews whose int tags tell the swipe handler which action was chosen.
 */
package com.quaralia.app.v820.main.message_refactor.adapter

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quaralia.app.R
import com.quaralia.app.databinding.WplMessageAdapterBinding
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.quaralia.app.v820.main.message_refactor.MessageDataHelp
import com.quaralia.core.util.common.StringUtil
import com.quaralia.ui.widget.recyclerview.RvItemClick
import com.quaralia.workplatform.util.WplDelegatorUtil
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * The merged message list (centre and IM messages) with a swipe menu a row. Menu tags: 0 read (IM
 * with unread) or no-disturb (centre), 1 top / cancel top, 2 remove.
 */
open class RefactorSwipeMessageAdapter(context: Context) : AbstractSwipeAdapter<RefactorSwipeMessageAdapter.ViewHolder>(context) {

    /**
     * The only data source: getItemCount, binding, menus and getItem all index this list directly,
     * so positions are only meaningful against its current contents.
     */
    var messageList = ArrayList<BaseMessageBean>()
    var itemClickListener: RvItemClick.OnRvItemClickListener? = null

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = WplMessageAdapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The position is read from the tag that each bind refreshes.
        binding.root.setOnClickListener {
            // The cast relies on onBindContentViewHolder having set an Int tag, which happens
            // before the row can be tapped; this adapter is passed as the adapter argument.
            itemClickListener?.onItemClick(this, it, it.tag as Int)
        }
        return ViewHolder(binding)
    }

    override fun setCustomMenuItem(position: Int): List<View?> {
        val bean = messageList[position]
        val items = mutableListOf(mContext.getString(R.string.msg_remove),
            mContext.getString(if (bean.isTop) R.string.msg_cancel_top else R.string.msg_top))
        // The third entry depends on the bean: non-IM rows get the notification toggle (open when
        // blocked, close otherwise), and IM rows get mark-read only when tips parses to more than
        // 0, so an IM row with tips "0" or non-numeric text has just two items.
        if (!MessageDataHelp.isIm(bean)) {
            items.add(mContext.getString(if (bean.isBlocked) R.string.msg_notification_open else R.string.msg_notification_close))
        } else if (StringUtil.parse2int(bean.tips, 0) > 0) {
            items.add(mContext.getString(R.string.msg_readed))
        }
        // tags and colors share the index of items (remove 2, top 1, third entry 0); with two
        // items only their first two entries are used.
        val tags = intArrayOf(2, 1, 0)
        val colors = arrayOf("#E03F3F", "#2E6BE5", "#36B389")
        // Shown right to left: the last item stands next to the row.
        return items.indices.reversed().map { i ->
            TextView(mContext).apply {
                gravity = Gravity.CENTER
                text = items[i]
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor(colors[i]))
                tag = tags[i]
                // 10 dp of horizontal padding on each side, converted to px for this context.
                setPadding(QMUIDisplayHelper.dp2px(mContext, 10), 0, QMUIDisplayHelper.dp2px(mContext, 10), 0)
            }
        }
    }

    override fun onBindContentViewHolder(holder: ViewHolder, position: Int, menuItemParent: LinearLayout) {
        val bean = messageList[position]
        val binding = holder.binding
        // Rewritten on every bind so a recycled row reports its new position to the click
        // listener.
        binding.root.tag = position
        val title = MessageDataHelp.getDisplayName(bean)
        binding.tvTitle.text = title
        binding.tvContent.text = Html.fromHtml(bean.msgContent)
        // The parsed time is preferred; an empty parsed value falls back to the raw msgDateTime.
        binding.tvDatetime.text = bean.msgDateTimeAfterParsed.ifEmpty { bean.msgDateTime }
        binding.tvTag.visibility = View.GONE
        binding.ivOverhead.visibility = if (bean.isTop) View.VISIBLE else View.GONE
        // A getDefaultIcon result of 0 is replaced by img_apply_normal, and the result also serves
        // as the loader's fallback image.
        val defaultIcon = MessageDataHelp.getDefaultIcon(bean).takeIf { it != 0 } ?: R.mipmap.img_apply_normal
        binding.tvHead.visibility = View.GONE
        if (bean.iconUrl.isEmpty()) {
            binding.ivHead.setImageResource(defaultIcon)
        } else {
            WplDelegatorUtil.imageDelegator.loadImageWithToken(mContext, bean.iconUrl, defaultIcon, binding.ivHead)
        }
        binding.ivNodisturb.visibility = if (bean.isBlocked) View.VISIBLE else View.GONE
        val tips = StringUtil.parse2int(bean.tips, 0)
        // Counts above 99 are capped in text, e.g. 150 shows "99+" and 5 shows "5"; non-numeric
        // tips parse to 0.
        binding.tvTips.text = if (tips > 99) "99+" else tips.toString()
        // A muted row shows a dot in place of its count.
        binding.tvTips.visibility = if (tips > 0 && !bean.isBlocked) View.VISIBLE else View.INVISIBLE
        // With no unread count both views are INVISIBLE rather than GONE, so the row keeps their
        // space.
        binding.tvTipReddot.visibility = if (tips > 0 && bean.isBlocked) View.VISIBLE else View.INVISIBLE
    }

    override fun getItemCount(): Int = messageList.size

    /**
     * Returns null instead of throwing when the position is outside the list.
     */
    fun getItem(position: Int): BaseMessageBean? = messageList.getOrNull(position)

    class ViewHolder(val binding: WplMessageAdapterBinding) : AbstractSwipeAdapter.AbstractViewHolder(binding.root)
}
