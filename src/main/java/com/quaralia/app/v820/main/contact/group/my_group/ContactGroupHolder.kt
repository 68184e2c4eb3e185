/*
 * Caches the views of one group row for a RecyclerView adapter, found once in the constructor
 * instead of on every bind. Each id must be in the row layout with the declared view type, or
 * construction throws.
 */
package com.quaralia.app.v820.main.contact.group.my_group

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R
import com.makeramen.roundedimageview.RoundedImageView

class ContactGroupHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val linPerson: LinearLayout = itemView.findViewById(R.id.lin_person)
    val ivPerson: RoundedImageView = itemView.findViewById(R.id.iv_person)
    val tvPerson: TextView = itemView.findViewById(R.id.tv_person)
    val tvGroupName: TextView = itemView.findViewById(R.id.tv_group_name)
    val tvGroupNum: TextView = itemView.findViewById(R.id.tv_group_num)
    val line: View = itemView.findViewById(R.id.line)

}
