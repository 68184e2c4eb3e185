/*
 * Shows dimension entries as fixed-height rows that display only the title, hiding the checkbox
 * and count parts of the shared row layout. Row size and text indent come from the shared dp
 * values in the companion and are applied on every bind, and row taps go to the optional
 * itemClickListener.
 */
package com.quaralia.app.widget.chooseperson.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.databinding.WplChooseOuAdapterBinding
import com.quaralia.app.v820.main.contact.bean.DimensionBean
import com.quaralia.app.v820.util.getDpToPx
import com.quaralia.ui.widget.recyclerview.RvItemClick

/**
 * 选人-维度adapter
 */
class ChooseDimensionAdapter(val data: List<DimensionBean>, val mContext: Context) :
    RecyclerView.Adapter<ChooseDimensionAdapter.Holder>() {

    var itemClickListener: RvItemClick.OnRvItemClickListener? = null

    companion object {
        /**
         * Shared by all instances and given in dp; they are converted to pixels at each bind, so
         * changes apply to rows bound later.
         */
        @JvmField
        var itemHeight = 52f
        @JvmField
        var dimensionMarginStart = 20f
    }


    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Inflated without a parent, so the root has no layout params until onBindViewHolder sets
        // them.
        val itemBinding = WplChooseOuAdapterBinding.inflate(LayoutInflater.from(mContext), null, false)
        val holder = Holder(itemBinding)
        holder.itemView.setOnClickListener {
            // The position is read at tap time so it follows moves; during removal it can be
            // RecyclerView.NO_POSITION.
            itemClickListener?.onItemClick(this,it, holder.adapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight.getDpToPx())
        holder.binding.llChoosePersonOuCb.visibility = View.GONE
        val layoutParam = holder.binding.choosePersonOuTv.layoutParams
        // The indent is set only when the text view sits in a LinearLayout; other params are left
        // unchanged.
        if (layoutParam is LinearLayout.LayoutParams) {
            layoutParam.marginStart = dimensionMarginStart.getDpToPx()
            holder.binding.choosePersonOuTv.layoutParams = layoutParam
        }
        holder.binding.chooseTvCount.visibility = View.GONE
        data[position]?.let {
            holder.binding.choosePersonOuTv.text = it.title
        }

    }

    class Holder(val binding: WplChooseOuAdapterBinding) : RecyclerView.ViewHolder(binding.root)

}
