/*
 * Shows a person's organisation groups as a list, taking one comma-separated string and making one
 * row per name. setGroupName fills the shared groupName list, and getItemCount and
 * onBindViewHolder read that list. Each row shows only its text, with no margins and with the
 * right-hand part hidden.
 */
package com.quaralia.app.v820.main.contact.personnel_details.personal_information;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 类描述：人员详细界面 组织信息
 *
 *
 */

public class ContactPeopleDetailGroupAdapter extends RecyclerView.Adapter<ContactPeopleDetailGroupHolder> {

    public Context context;
    /**
     * One entry per group name. It is made once in the constructor and later only cleared and
     * refilled, so the adapter keeps the same list object.
     */
    public final List<String> groupName;

    /**
     * 定义构造方法
     *
     * @param context
     */
    public ContactPeopleDetailGroupAdapter(Context context, ContactPeopleDetailBean.GroupList gouplist) {
        this.context = context;
        groupName = new LinkedList<String>();
        setGroupName(gouplist);
    }

    /**
     * A null argument leaves the list as it is, and an empty string clears it. For example "A,B,C"
     * becomes three rows, and "A,,B" keeps an empty middle row because split drops only trailing
     * empty parts.
     */
    public void setGroupName(ContactPeopleDetailBean.GroupList gouplist) {
        if (gouplist != null) {
            String bean = gouplist.getGroupnames();
            if (!TextUtils.isEmpty(bean)) {
                String[] split = bean.split(",");
                if (groupName != null) {
                    groupName.clear();
                    groupName.addAll(Arrays.asList(split));
                }
            } else {
                if (groupName != null) {
                    groupName.clear();
                }
            }
        }
    }

    @NonNull
    @Override
    public ContactPeopleDetailGroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This uses the stored context, so rows inflated after onDestroy has cleared it cannot be
        // built.
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
        return new ContactPeopleDetailGroupHolder(inflatedView);
    }

    /**
     * 修改布局
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull ContactPeopleDetailGroupHolder holder, int position) {
        LinearLayout llContext = holder.getLlContext();
        // The cast assumes the row layout places llContext inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llContext.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        llContext.setLayoutParams(layoutParams);
        holder.getTvText().setText(groupName.get(position));
        holder.getLlRight().setVisibility(View.GONE);
    }

    /**
     * 销毁上下文
     */
    public void onDestroy() {
        // Clearing the reference lets the context go once the owning fragment is destroyed.
        if (context != null) {
            context = null;
        }
    }

    @Override
    public int getItemCount() {
        return groupName.size();
    }

}
