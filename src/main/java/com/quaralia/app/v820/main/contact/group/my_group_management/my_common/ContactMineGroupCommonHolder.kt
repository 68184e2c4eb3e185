/*
 * Caches the icon and text views of one group-management row for a RecyclerView adapter, found
 * once in the constructor; a missing or mistyped id makes construction throw.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management.my_common

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R

class ContactMineGroupCommonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivPre: ImageView = itemView.findViewById(R.id.iv_pre)
    val tvGroupName: TextView = itemView.findViewById(R.id.tv_group_name)
    val ivAfter: ImageView = itemView.findViewById(R.id.iv_after)
}
