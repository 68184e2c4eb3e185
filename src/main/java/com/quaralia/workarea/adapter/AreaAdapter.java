/*
 * Displays a flat list of area entries (province, city or county beans) in a RecyclerView, one
 * inflated row per entry with a name and a selection marker. The caller supplies the list, may
 * swap it through setCityList, and marks one row with setSelectPos. Row clicks go to the
 * registered OnItemClickListener with the clicked position. The element type is read from the
 * first entry only, so every list handed in must hold a single bean type.
 */
package com.quaralia.workarea.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.workarea.R;
import com.quaralia.workarea.bean.CityAreaBean;
import com.quaralia.workarea.bean.CountyareaBean;
import com.quaralia.workarea.bean.ProvinceAreaBean;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

    /**
     * Holds one of the three bean types; null is allowed and makes getItemCount return 0, so no
     * row is bound.
     */
    private List<?> mCityList;
    protected OnItemClickListener mOnItemClickListener;
    /**
     * Index of the row whose marker image is shown; -1 means no row is marked.
     */
    private int pos = -1;

    public AreaAdapter(List<?> mCityList) {
        this.mCityList = mCityList;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Replaces the list and rebinds every row, which is also when a position set by setSelectPos
     * first becomes visible.
     */
    public void setCityList(List<?> mCityList) {
        this.mCityList = mCityList;
        this.notifyDataSetChanged();
    }

    /**
     * Only stores the index; rows already on screen keep their old marker until they are rebound.
     */
    public void setSelectPos(int pos){
        this.pos = pos;
    }

    @Override
    public AreaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.citypass_area_adapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AreaAdapter.ViewHolder holder, final int position) {
        if (mCityList != null && mCityList.size() > 0) {

            // INVISIBLE rather than GONE keeps the marker's space in the layout, so the text does
            // not shift between marked and unmarked rows.
            if(pos!=-1&&pos==position){
                holder.ivArea.setVisibility(View.VISIBLE);
            }else{
                holder.ivArea.setVisibility(View.INVISIBLE);
            }

            // The class of element 0 decides the cast for every position, e.g. a CityAreaBean at
            // position 3 of a province list would throw ClassCastException; an unknown type leaves
            // the text as the recycled row last had it.
            if (mCityList.get(0) instanceof ProvinceAreaBean) {
                ProvinceAreaBean bean = (ProvinceAreaBean) mCityList.get(position);
                holder.tvArea.setText(bean.getProvince_areaname());
            }else if(mCityList.get(0) instanceof CityAreaBean){
                CityAreaBean bean = (CityAreaBean) mCityList.get(position);
                holder.tvArea.setText(bean.getCity_areaname());
            }else if(mCityList.get(0) instanceof CountyareaBean){
                CountyareaBean bean = (CountyareaBean) mCityList.get(position);
                holder.tvArea.setText(bean.getCounty_areaname());
            }
            // 点击时如果设置了监听器，则回调
            holder.rlArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position was captured at bind time, and the listener is set again on
                    // every bind, so a recycled row reports its current position.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mCityList == null ? 0 : mCityList.size();
    }

    /**
     * Looks the three row views up once per inflation so that binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlArea;
        TextView tvArea;
        ImageView ivArea;

        public ViewHolder(View itemView) {

            super(itemView);

            rlArea = (RelativeLayout) itemView.findViewById(R.id.rl_area);
            tvArea = (TextView) itemView.findViewById(R.id.tv_area);
            ivArea = (ImageView) itemView.findViewById(R.id.iv_area);
        }
    }

    /**
     * Receives the clicked row container and the adapter position it was bound to.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
