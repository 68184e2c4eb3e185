/*
 * Holds the child views of a member row, each found once as the holder is created; like the group
 * holder, the class extends nothing and keeps no reference to the row view itself. Each id must
 * exist in the layout with the declared view type, or construction throws.
 */
package com.quaralia.app.v820.main.contact.group.my_group_chat

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quaralia.app.R
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 显示成员的holder
 */
class MemberViewHolder (view: View) {
    val cl: ConstraintLayout = view.findViewById(R.id.lay_root)
    val ivHead: RoundedImageView = view.findViewById(R.id.iv_head)
    val tvTitle: TextView = view.findViewById(R.id.tv_title)
    val tvHead: TextView = view.findViewById(R.id.tv_head)
    val tvContent: TextView = view.findViewById(R.id.tv_content)
    val tvDatetime: TextView = view.findViewById(R.id.tv_datetime)
    val tvTip: TextView = view.findViewById(R.id.tv_tips)
    val ivNext: ImageView = view.findViewById(R.id.iv_next)
    val cbGroup: CheckBox = view.findViewById(R.id.choose_person_group_cb)
}
