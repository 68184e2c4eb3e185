/*
 * Shows the selected people as rows in a RecyclerView, each with a display name, an optional
 * organisation name, a head image and a delete button. The list and context go to
 * ChooseOrderBaseAdapter. Deleting a row edits that shared list, rebinds every row and reports the
 * removed index to the inherited listener. onBindViewHolder turns the photo URL through the
 * common-info provider. It then draws the head either with a random background or with the bean's
 * own src and background colour.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.util.ImageUtilV8;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 人员chooseOrder的adapter
 */
public class ChooseOrderPersonAdapter extends ChooseOrderBaseAdapter<UserBean> {

    public ChooseOrderPersonAdapter(Context context, List<UserBean> dataList) {
        super(context, dataList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.wpl_choose_order_adapter, parent, false);
        final OrderHolder holder = new OrderHolder(itemView);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not creation time, because the same holder
                // is rebound to other rows.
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
        UserBean userBean = dataList.get(position);
        OrderHolder holder = (OrderHolder) viewHolder;

        // The display name falls back to username when it is null or empty. For example,
        // displayname null with username "jdoe" shows "jdoe", and that same text is passed on for
        // the head image.
        String name = TextUtils.isEmpty(userBean.displayname) ? userBean.username : userBean.displayname;
        holder.nameTv.setText(name);
        if (TextUtils.isEmpty(userBean.ouname)) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(userBean.ouname);
        }
        // A user with canSelect false gets no delete button. The else branch restores it, because
        // recycled holders keep the visibility set for their previous row.
        if (!userBean.canSelect) {
            holder.deleteBtn.setVisibility(View.GONE);
        } else {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        }

        // The head URL is converted on each bind, through a provider looked up from
        // EpointServiceLoader.
        String url = EpointServiceLoader.get(ICommonInfoProvider.class).convertHeadUrl(userBean.photourl);
        // Only when the bean has neither a background colour nor a src does the random-background
        // path run. If either is set, both values go to loadImageUseUrl.
        if (TextUtils.isEmpty(userBean.backgroundcolor) && TextUtils.isEmpty(userBean.src)) {
            displayHeaderImage(url, name, userBean.photoexist, holder.headIv, holder.headTv);
        } else {
            ImageUtilV8.loadImageUseUrl(holder.headIv, holder.headTv, name, userBean.src, userBean.backgroundcolor, url, userBean.photoexist);
        }
    }

    /**
     * 展示头像
     *
     * @param headUrl
     * @param name
     * @param photoExist
     * @param headIv
     * @param headTv
     */
    public void displayHeaderImage(String headUrl, String name, Boolean photoExist, ImageView headIv, TextView headTv) {
        // onBindViewHolder calls this method only for beans without src and background colour.
        // Because it is public and not final, a subclass can change how that case is drawn.
        ImageUtilV8.loadImageRandomBackground(headIv, headTv, name, headUrl, photoExist);
    }

    public static class OrderHolder extends RecyclerView.ViewHolder {

        public TextView nameTv;
        public TextView titleTv;
        public TextView headTv;
        public RoundedImageView headIv;
        public Button deleteBtn;

        /**
         * The constructor is private, so only the enclosing adapter's onCreateViewHolder creates
         * these holders.
         */
        private OrderHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.choose_person_name_tv);
            titleTv = (TextView) itemView.findViewById(R.id.choose_person_title_tv);
            headTv = (TextView) itemView.findViewById(R.id.choose_head_tv);
            headIv = (RoundedImageView) itemView.findViewById(R.id.choose_head_iv);
            deleteBtn = (Button) itemView.findViewById(R.id.choose_person_delete_btn);
        }
    }
}
