/*
 * Caches a text view and two LinearLayout containers for one row of a RecyclerView list.
 */
package com.quaralia.app.v820.main.contact.personnel_details.personal_information

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R

open class ContactPeopleDetailGroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvText: TextView
    val llContext: LinearLayout
    val llRight: LinearLayout
    /**
     * All three ids must exist in the row layout, or construction throws.
     */
    init {
       tvText=itemView.findViewById(R.id.tv_text)
        llContext=itemView.findViewById(R.id.ll_context)
        llRight=itemView.findViewById(R.id.ll_right)
    }
}
