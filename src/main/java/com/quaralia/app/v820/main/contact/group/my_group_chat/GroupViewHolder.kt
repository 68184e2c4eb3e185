/*
 * Holds the child views of a group item, looked up once in init; the class extends nothing and
 * keeps no reference to the row view, only to these children.
 */
package com.quaralia.app.v820.main.contact.group.my_group_chat

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.quaralia.app.R

/**
 * 默认的holder
 */
class GroupViewHolder (view: View) {
    val text: TextView
    val ivArrow: ImageView
    val ivRight: ImageView
    val tvTip: TextView
    val rlParent: RelativeLayout

    init {
        text = view.findViewById(R.id.tv_text)
        // ivArrow is bound to the iv_left view.
        ivArrow = view.findViewById(R.id.iv_left)
        ivRight = view.findViewById(R.id.iv_right)
        tvTip = view.findViewById(R.id.tv_tips)
        rlParent = view.findViewById(R.id.rl_parent)
    }
}
