/*
 * Shows the selected organisation units as rows in a RecyclerView. Each row has the unit name and,
 * unless isOuOnly is set, its user count. The delete button removes the unit from the list held by
 * ChooseOrderBaseAdapter, rebinds all rows and then tells the inherited delete listener the
 * removed index.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.OUBean;

import java.util.List;

/**
 * choose ou tree排序的adapter
 */
public class ChooseOrderOuAdapter extends ChooseOrderBaseAdapter<OUBean> {


    /**
     * setOuOnly does not call any notify method, so rows already on screen keep their count view
     * until they are rebound.
     */
    protected boolean isOuOnly = false;

    public ChooseOrderOuAdapter(Context context, List<OUBean> dataList) {
        super(context, dataList);
    }

    public boolean gtIsOuOnly(){
        return isOuOnly;
    }

    public void setOuOnly(boolean res){
        isOuOnly = res;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.wpl_choose_selected_ou_adapter, parent, false);
        final OrderHolder holder = new OrderHolder(itemView);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at click time because holders are reused for different
                // rows. After removal each later unit moves up one place.
                int pos = holder.getLayoutPosition();
                dataList.remove(pos);
                notifyDataSetChanged();
                if (itemDeleteListener != null) {
                    itemDeleteListener.onItemDelete(holder, pos);
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        OUBean ouBean = dataList.get(position);
        OrderHolder holder = (OrderHolder) viewHolder;

        holder.ouTv.setText(ouBean.ouname);
        // Both branches set visibility, because a reused holder may still carry the state from a
        // row bound in the other mode.
        if (isOuOnly) {
            holder.numberTv.setVisibility(View.GONE);
        } else {
            holder.numberTv.setVisibility(View.VISIBLE);
            // Appending "" turns the count into text. For example, 12 becomes "12".
            holder.numberTv.setText(ouBean.getUserCount() + "");
        }
    }

    public static class OrderHolder extends RecyclerView.ViewHolder {

        public TextView ouTv;
        public TextView numberTv;
        public Button deleteBtn;

        private OrderHolder(View itemView) {
            super(itemView);
            ouTv = (TextView) itemView.findViewById(R.id.choose_ou_name_tv);
            numberTv = (TextView) itemView.findViewById(R.id.choose_tv_count);
            deleteBtn = (Button) itemView.findViewById(R.id.choose_ou_delete_btn);
        }
    }
}
