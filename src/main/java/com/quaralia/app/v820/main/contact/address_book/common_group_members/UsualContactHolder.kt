/*
 * Looks up the child views of one contact row once, as the holder is built, so a RecyclerView
 * adapter can bind them on each reuse without searching the row again. Every id must exist in the
 * inflated layout with the declared view type, or construction throws.
 */
package com.quaralia.app.v820.main.contact.address_book.common_group_members

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R
import com.makeramen.roundedimageview.RoundedImageView

class UsualContactHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val linPerson: LinearLayout = itemView.findViewById(R.id.lin_person)
    val ivPerson: RoundedImageView = itemView.findViewById(R.id.iv_person)
    val tvPerson: TextView = itemView.findViewById(R.id.tv_person)
    val tvPersonName: TextView = itemView.findViewById(R.id.tv_person_name)
    val tvOuName: TextView = itemView.findViewById(R.id.tv_ou_name)
    val ivChat: ImageView = itemView.findViewById(R.id.iv_chat)
    val ivCall: ImageView = itemView.findViewById(R.id.iv_call)
    /**
     * The divider is typed as plain View, so any view class with this id is accepted.
     */
    val line: View = itemView.findViewById(R.id.line)
}
