/*
 * Binds a fixed array of maintenance notices to list rows, one row per element. Each row shows an
 * optional type label, the content and the start date.
 */
package com.quaralia.workplatform.features.helpercenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.databinding.WplItemMaintenanceBinding
import com.quaralia.workplatform.data.restapi.domain.WplMaintenanceBean

class WplMaintenanceNoticeAdapter(val dataList: Array<WplMaintenanceBean>) :
    RecyclerView.Adapter<WplMaintenanceNoticeAdapter.ViewHolder>() {
    class ViewHolder(val binding: WplItemMaintenanceBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = WplItemMaintenanceBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        holder.binding.apply {
            // When nowlev is present, it appears both as the label and as a prefix of the content.
            // For example, nowlev "High" and content "DB down" show the label "High" and the text
            // "High  DB down". A null nowlev hides the label and adds no prefix.
            if (bean.nowlev != null) {
                //判断是否有通知类别
                tvMaintenanceType.text = bean.nowlev
                tvMaintenanceType.visibility = View.VISIBLE
            } else {
                tvMaintenanceType.visibility = View.GONE
            }
            //判断有无类别，拼接内容字符串
            val beforeStr = if (bean.nowlev == null) "" else "${bean.nowlev}  "
            // A null content becomes an empty string, so a notice with only a type shows just the
            // type and its two spaces.
            tvMaintenanceContent.text = beforeStr + "${bean.content ?: ""}"
            tvMaintenanceDate.text = bean.startdate
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
