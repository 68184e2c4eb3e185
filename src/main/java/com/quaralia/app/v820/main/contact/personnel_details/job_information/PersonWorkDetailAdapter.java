/*
 * Binds a list of WorkInfo entries to rows of the work-detail layout, one entry per row. The
 * adapter keeps the list it was given, so the owner refreshes rows by changing that list and
 * calling notifyDataSetChanged.
 */
package com.quaralia.app.v820.main.contact.personnel_details.job_information;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;

import java.util.List;

public class PersonWorkDetailAdapter extends RecyclerView.Adapter<PersonWorkDetailHolder> {

    /**
     * Same list instance as the caller's; it is not copied and must not be null, since
     * getItemCount reads its size.
     */
    public final List<ContactPeopleDetailBean.WorkInfo> mList;
    public Context               context;

    public PersonWorkDetailAdapter(Context context, List<ContactPeopleDetailBean.WorkInfo> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public PersonWorkDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_person_work_detail_item, parent, false);
        return new PersonWorkDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(PersonWorkDetailHolder holder, int position) {
        // 第一条是没有线的，其他都有线
        if (position == 0) {
            // Only the row at position 0 hides its divider, so dividers appear between rows and
            // not above the first one.
            holder.getLine().setVisibility(View.GONE);
        } else {
            holder.getLine().setVisibility(View.VISIBLE);
        }

        ContactPeopleDetailBean.WorkInfo workInfo = mList.get(position);
        // Each field is set on every bind, with null shown as "", so a reused holder never keeps
        // text from an earlier row.
        holder.getTvPersonalCompanyContent().setText(workInfo.getBaseouname() == null ? "" : workInfo.getBaseouname());
        holder.getTvPersonalCompanyFax().setText(workInfo.getFax() == null ? "" : workInfo.getFax());
        holder.getTvPersonalCompanyOfficePhone().setText(workInfo.getOfficetel() == null ? "" : workInfo.getOfficetel());
        holder.getTvPersonalCompanyOfficePlace().setText(workInfo.getOfficeaddress() == null ? "" : workInfo.getOfficeaddress());
        holder.getTvPersonalCompanyOu().setText(workInfo.getOuname() == null ? "" : workInfo.getOuname());
        // A null or empty title falls back to the personal_no_set_job string rather than an empty
        // label.
        holder.getTvDuty().setText(TextUtils.isEmpty(workInfo.getTitle()) ? context.getResources().getString(R.string.personal_no_set_job) : workInfo.getTitle());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Clears the context used for inflating rows and for the title fallback, so rows created or
     * bound after this would hit a null context.
     */
    public void onDestroy(){
        if(context != null){
            context = null;
        }
    }
}
