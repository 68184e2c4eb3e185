/*
 * RecyclerView adapter that lists the organizational units of one dimension, showing each unit's
 * name and a my-department label when its ismyou flag is "1". A null list is replaced by an empty
 * one, so the item count is 0 instead of failing. Row clicks go to a single listener that the
 * owner sets after construction.
 */
package com.quaralia.app.v820.main.contact.address_book.address_book;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 维度下组织机构列表适配器
 */

public class DimensionAdapter extends RecyclerView.Adapter<OrganizationHolder> {

    private RvItemClick.OnRvItemClickListener itemClickListener;
    public final List<DimensionBean.ouList> mList;
    public final Context context;

    public DimensionAdapter(Context context, List<DimensionBean.ouList> list) {
        if (list != null) {
            this.mList = list;
        } else {
            this.mList = new ArrayList<>();
        }
        this.context = context;
    }


    @NonNull
    @Override
    public OrganizationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.wpl_layout_organization_item, parent, false);
        OrganizationHolder holder = new OrganizationHolder(contentView);
        // The click listener is attached once per holder. The row position is read from the view's
        // tag, which onBindViewHolder rewrites on every bind, so a recycled row reports its
        // current position.
        holder.getLinContentOrganization().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that arrive before a listener is set are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(DimensionAdapter.this, view, (Integer) view.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull OrganizationHolder holder, int position) {
        holder.getLinContentOrganization().setTag(position);
        // The last row hides its bottom divider; INVISIBLE keeps its space so row heights stay
        // equal.
        if (position == mList.size() - 1) {
            holder.getLineBottom().setVisibility(View.INVISIBLE);
        } else {
            holder.getLineBottom().setVisibility(View.VISIBLE);
        }
        DimensionBean.ouList ouItem = mList.get(position);
        String ouname = ouItem.getOuname();
        holder.getTvNameOrganization().setText(ouname);

        // TextUtils.equals accepts a null flag, which simply hides the label.
        if (TextUtils.equals(ouItem.getIsmyou(), "1")) {
            holder.getTvMyDepartment().setVisibility(View.VISIBLE);
            holder.getTvMyDepartment().setText(context.getResources().getString(R.string.choose_person_mydept));
        } else {
            holder.getTvMyDepartment().setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public RvItemClick.OnRvItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(RvItemClick.OnRvItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
