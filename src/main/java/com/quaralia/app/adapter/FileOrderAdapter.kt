/*
 * Shows a list of text labels as a single-choice list, where each Pair holds a label and a flag,
 * with 1 for the selected row and 0 for the rest. A click on a row first calls clickMonitor with
 * that row's check icon view and position. It then rewrites every flag so only the clicked row is
 * 1 and redraws the whole list. onBindViewHolder turns each flag into the icon's visibility and
 * the text color.
 */
package com.quaralia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.R
import com.quaralia.app.databinding.WplTextSimpleAdapterBinding
import com.quaralia.core.util.device.DensityUtil

/**
 * 卷宗自定义排序的适配器
 */
open class FileOrderAdapter(
    val context: Context,
    val data: MutableList<Pair<String, Int>> //0:不选中，1：选中
) :
    RecyclerView.Adapter<FileOrderAdapter.ViewHolder>() {

    /**
     * Called on each row click with the check icon view and the clicked position, before the flags
     * in data are rewritten, so it still sees the previous selection.
     */
    var clickMonitor: (View, Int) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with no parent, so the root gets no layout params here; onBindViewHolder sets
        // them.
        val binding = WplTextSimpleAdapterBinding.inflate(LayoutInflater.from(context), null, false)
        val viewHolder = ViewHolder(binding)
        binding.root.setOnClickListener {
            val adapterPosition = viewHolder.adapterPosition
            clickMonitor.invoke(binding.ivRight, adapterPosition)
            // only the clicked item stays selected
            for (index in data.indices) {
                val pair = data[index]
                data[index] = if (index == adapterPosition) {
                    pair.copy(second = 1)
                } else {
                    pair.copy(second = 0)
                }
            }
            notifyDataSetChanged()
        }
        return viewHolder
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.apply {
            // The height is fixed at 52dp.
            root.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 52.0f))
            tvText.visibility = View.VISIBLE
            data[position].let {
                tvText.text = it.first
                if (it.second == 1) {
                    ivRight.setImageResource(R.mipmap.img_checked_btn)
                    ivRight.visibility = View.VISIBLE
                    tvText.setTextColor(ContextCompat.getColor(context, R.color.card_indicator_selected_blue))
                } else {
                    ivRight.visibility = View.GONE
                    tvText.setTextColor(ContextCompat.getColor(context, R.color.black_2e3033))
                }
            }
        }
    }

    class ViewHolder(val binding: WplTextSimpleAdapterBinding) : RecyclerView.ViewHolder(binding.root)
}
