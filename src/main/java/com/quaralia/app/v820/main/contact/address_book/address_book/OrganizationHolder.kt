/*
 * Looks up the views of one organization row once, when the holder is created. Binding code can
 * then set the organization name, the my-department label, the content container and the bottom
 * divider without repeating findViewById.
 */
package com.quaralia.app.v820.main.contact.address_book.address_book

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.R

open class OrganizationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val linContentOrganization: LinearLayout = itemView.findViewById(R.id.lin_content_organization)
    val lineBottom: View = itemView.findViewById(R.id.line_bottom)
    val tvNameOrganization: TextView = itemView.findViewById(R.id.tv_name_organization)
    val tvMyDepartment: TextView = itemView.findViewById(R.id.tv_my_mydepartment)
}
