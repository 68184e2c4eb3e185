/*
 * Lists settings entries from a fixed list of SettingItemBean, showing each entry's text, icon,
 * optional divider and optional right-hand badge. Clicks go to the listener set through
 * setItemClickListener, which receives the adapter, the clicked root view and the view type.
 */
package com.quaralia.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.bean.SettingItemBean
import com.quaralia.app.databinding.WplSettingItemBinding
import com.quaralia.ui.widget.recyclerview.RvItemClick

/**
 * 我的模块列表的适配器
 */
open class MineModuleAdapter(val dataList: List<SettingItemBean>) :
    RecyclerView.Adapter<MineModuleAdapter.ViewHolder>() {

    /**
     * Null until setItemClickListener is called; while it is null, clicks do nothing.
     */
    private var itemClickListener: RvItemClick.OnRvItemClickListener? = null

    fun setItemClickListener(listener: RvItemClick.OnRvItemClickListener?) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = WplSettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = ViewHolder(binding)
        binding.root.setOnClickListener {
            // onBindViewHolder sets the root's id to the bean's viewId, so the listener can also
            // tell rows apart by the clicked view's id.
            itemClickListener?.onItemClick(this, it, viewType)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        holder.binding.apply {
            root.id = data.viewId
            tvText.text = data.text
            ivIcon.setImageResource(data.icon)
            if (data.showLine) {
                line.visibility = View.VISIBLE
            } else {
                line.visibility = View.GONE
            }
            // A rightIcon of -1 means no badge; any other value is used as an image resource.
            if (data.rightIcon == -1) {
                ivNew.visibility = View.GONE
            } else {
                ivNew.visibility = View.VISIBLE
                ivNew.setImageResource(data.rightIcon)
            }
        }
    }

    override fun getItemCount() = dataList.size

    // each position is its own view type, so the click listener receives the position
    override fun getItemViewType(position: Int) = position

    class ViewHolder(val binding: WplSettingItemBinding) : RecyclerView.ViewHolder(binding.root)
}
