/*
 * Caches the views of one RecyclerView row for an adapter to fill. Each detail is a RelativeLayout
 * container paired with a TextView that holds its content, plus a plain View and a separate duty
 * label.
 */
package com.quaralia.app.v820.main.contact.personnel_details.job_information

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R

open class PersonWorkDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val line:View
    val llPersonalCompany: RelativeLayout
    val tvPersonalCompanyContent: TextView
    val llPersonalOu: RelativeLayout
    val tvPersonalCompanyOu: TextView
    val llPersonalOfficePhone: RelativeLayout
    val tvPersonalCompanyOfficePhone: TextView
    val llPersonalFax: RelativeLayout
    val tvPersonalCompanyFax: TextView
    val llPersonalOfficePlace: RelativeLayout
    val tvPersonalCompanyOfficePlace: TextView
    val tvDuty:TextView
    /**
     * Views are looked up once here. A missing id makes construction throw, and a container whose
     * id points to a view that is not a RelativeLayout fails with a cast error.
     */
    init {
        line=itemView.findViewById(R.id.line)
        llPersonalCompany=itemView.findViewById(R.id.ll_personal_company)
        tvPersonalCompanyContent=itemView.findViewById(R.id.tv_personal_company_content)
        llPersonalOu=itemView.findViewById(R.id.ll_personal_ou)
        // The field name and the id differ here: this text view is found by
        // tv_personal_ou_content.
        tvPersonalCompanyOu=itemView.findViewById(R.id.tv_personal_ou_content)
        llPersonalOfficePhone=itemView.findViewById(R.id.ll_personal_office_phone)
        tvPersonalCompanyOfficePhone=itemView.findViewById(R.id.tv_personal_office_phone_content)
        llPersonalFax=itemView.findViewById(R.id.ll_personal_fax)
        tvPersonalCompanyFax=itemView.findViewById(R.id.tv_personal_fax_content)
        llPersonalOfficePlace=itemView.findViewById(R.id.ll_personal_office_place)
        tvPersonalCompanyOfficePlace=itemView.findViewById(R.id.tv_personal_office_place_content)
        tvDuty=itemView.findViewById(R.id.tv_duty)
    }
}
