/*
 * Shows the pinned messages in a grid and starts a drag-and-drop on long press. The long-press
 * handler records the item's position in dragInfo with false, starts the system drag and hides the
 * item. onBindViewHolder keeps that position hidden on rebind until dragInfo's second value is
 * true again. Each cell takes its name and icon from MessageDataHelp and a badge from its tips
 * count.
 */
package com.quaralia.app.v820.main.message_refactor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.R
import com.quaralia.app.databinding.WplMessageTopItemBinding
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.quaralia.app.v820.main.message_refactor.MessageDataHelp
import com.quaralia.core.util.common.StringUtil
import com.quaralia.ui.widget.recyclerview.RvItemClick
import com.quaralia.workplatform.util.WplDelegatorUtil

/**
 * The pinned messages as a grid (spanCount a row). A long press starts dragging the item;
 * dragInfo holds its position and whether the drag is over, and the dragged item stays hidden
 * until then (see DragView).
 */
open class RefactorMessageTopAdapter(protected val context: Context) : RecyclerView.Adapter<RefactorMessageTopAdapter.ViewHolder>() {

    var spanCount = 4
    /**
     * The pair (-1, true) means no drag is in progress.
     */
    var dragInfo: Pair<Int, Boolean> = -1 to true
    var topList = ArrayList<BaseMessageBean>()
    var itemClickListener: RvItemClick.OnRvItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = WplMessageTopItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = ViewHolder(binding)
        binding.root.setOnClickListener {
            itemClickListener?.onItemClick(this, it, holder.adapterPosition)
        }
        binding.root.setOnLongClickListener {
            // adapterPosition is read at press time, not bind time, so the right item is dragged
            // even after the list has shifted.
            dragInfo = holder.adapterPosition to false
            it.startDragAndDrop(null, View.DragShadowBuilder(it), null, 0)
            // The view is hidden only after startDragAndDrop, so the shadow is drawn from the
            // still-visible view.
            it.visibility = View.INVISIBLE
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = topList[position]
        val binding = holder.binding
        // Visibility is set both ways because holders are reused: a holder once hidden for a drag
        // must be shown again at other positions.
        binding.root.visibility = if (!dragInfo.second && dragInfo.first == position) View.INVISIBLE else View.VISIBLE
        binding.tvName.text = MessageDataHelp.getDisplayName(bean)
        binding.tvHead.visibility = View.GONE
        val defaultIcon = MessageDataHelp.getDefaultIcon(bean).takeIf { it != 0 } ?: R.mipmap.img_apply_normal
        if (bean.iconUrl.isEmpty()) {
            binding.ivHead.setImageResource(defaultIcon)
        } else {
            WplDelegatorUtil.imageDelegator.loadImageWithToken(context, bean.iconUrl, defaultIcon, binding.ivHead)
        }
        // Unparseable tips become 0, and 150 shows as "99+".
        val tips = StringUtil.parse2int(bean.tips, 0)
        binding.tvTips.text = if (tips > 99) "99+" else tips.toString()
        // A blocked message shows a red dot instead of the count, and 0 tips hides both.
        binding.tvTips.visibility = if (tips > 0 && !bean.isBlocked) View.VISIBLE else View.INVISIBLE
        binding.tvTipReddot.visibility = if (tips > 0 && bean.isBlocked) View.VISIBLE else View.INVISIBLE
    }

    override fun getItemCount(): Int = topList.size

    class ViewHolder(val binding: WplMessageTopItemBinding) : RecyclerView.ViewHolder(binding.root)
}
