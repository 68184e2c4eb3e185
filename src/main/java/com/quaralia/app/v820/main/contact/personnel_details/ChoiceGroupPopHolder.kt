/*
 * Keeps references to the item container, text and image of one RecyclerView row, found once when
 * the holder is created.
 */
package com.quaralia.app.v820.main.contact.personnel_details

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R

open class ChoiceGroupPopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val linItem: LinearLayout
    val tvGroup: TextView
    val ivGroup: ImageView
    /**
     * Each of these ids must exist in the row layout.
     */
    init {
        linItem=itemView.findViewById(R.id.lin_item)
        tvGroup=itemView.findViewById(R.id.tv_group_content)
        ivGroup=itemView.findViewById(R.id.iv_group)
    }
}
