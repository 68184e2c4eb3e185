/*
 * Holds the child views of one RecyclerView row, looked up once so binding code can reuse them.
 * Person, organization and lower-organization views plus one extra label share this single holder.
 */
package com.quaralia.app.v820.main.contact.organizational

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R
import com.quaralia.app.v820.widget.view.head.HeadImageView

open class NextDepartmenHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    //人员
    val linPerson: LinearLayout
    val hivPerson: HeadImageView
    val tvPersonName: TextView

    //组织
    val tvOuName: TextView
    val tvOuNum: TextView

    //下级组织
    val linNextOu: LinearLayout
    val tvOuNext: TextView
    val tvNumOu: TextView

    /**
     * Stands apart from the groups above and is bound to the tv_my_mydepartment id.
     */
    val tvMyDepart: TextView

    /**
     * Each id must be present in the item layout, or the non-null assignment throws while the
     * holder is being built.
     */
    init {
        linPerson = itemView.findViewById(R.id.lin_person)
        hivPerson = itemView.findViewById(R.id.hiv_person)
        tvPersonName = itemView.findViewById(R.id.tv_person_name)
        tvOuName = itemView.findViewById(R.id.tv_ou_name)
        tvOuNum = itemView.findViewById(R.id.tv_ou_num)
        linNextOu = itemView.findViewById(R.id.lin_ou_next)
        tvOuNext = itemView.findViewById(R.id.tv_ou_next)
        tvNumOu = itemView.findViewById(R.id.tv_num_ou)
        tvMyDepart=itemView.findViewById(R.id.tv_my_mydepartment)
    }
}
