/*
 * Shows a mixed list of department rows and user rows built from string maps. A row holding a
 * "userguid" key is a user; every other row is a department. Each kind has its own layout and
 * holder. Click and long-click handlers are attached to each item view at creation; they read the
 * listener fields and the holder's layout position when the event happens. Department rows show a
 * name, a member count and a tag for the current user's own department, with the name's width
 * capped after layout. User rows show a name, an optional title line and an avatar loaded through
 * ImageUtilV8.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.util.ExtensionUtilKt;
import com.quaralia.app.v820.util.ImageUtilV8;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class OuAndUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type values returned by getItemViewType; onCreateViewHolder picks the layout and holder
     * class from them.
     */
    public static final int                       ITEM_TYPE_DEPT = 0;
    public static final int                       ITEM_TYPE_USER = 1;
    protected           Context                   context;
    protected           RvItemClick.OnRvItemClickListener clickListener;
    protected RvItemClick.OnRvItemLongClickListener     longClickListener;
    /**
     * Protected, and read directly by getItemViewType and onBindViewHolder, so the list is shared
     * with any subclass.
     */
    protected           List<Map<String, String>> dataList;

    public Context getContext() {
        return context;
    }

    public List<Map<String, String>> getDataList() {
        return dataList;
    }

    public RvItemClick.OnRvItemClickListener getClickListener() {
        return clickListener;
    }

    public RvItemClick.OnRvItemLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public OuAndUserAdapter(Context context, List<Map<String, String>> dataList) {
        // Starts with no click listener; setItemClickListener can supply one later, because the
        // handlers read the field at event time.
        this(context, dataList, null);
    }

    public OuAndUserAdapter(Context context, List<Map<String, String>> dataList, RvItemClick.OnRvItemClickListener clickListener) {
        this.context = context;
        this.dataList = dataList;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the presence of the key matters, so a row whose "userguid" value is empty or null
        // is still a user row.
        return dataList.get(position).containsKey("userguid") ? ITEM_TYPE_USER : ITEM_TYPE_DEPT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_TYPE_DEPT) {
            view = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
            holder = new OuViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
            holder = new UserViewHolder(view);
        }

        RecyclerView.ViewHolder finalHolder = holder;
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                // getLayoutPosition is read when the tap happens. It can be
                // RecyclerView.NO_POSITION (-1) if the holder is not laid out at that moment.
                clickListener.onItemClick(OuAndUserAdapter.this, v, finalHolder.getLayoutPosition());
            }
        });
        view.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(OuAndUserAdapter.this, v, finalHolder.getLayoutPosition());
            }
            // A handled long press is consumed, so the view's click listener does not also fire
            // when the touch is released.
            return longClickListener != null;
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map<String, String> row = dataList.get(position);
        // A missing key becomes "". A key that is present with a null value still yields null.
        String ouname = row.containsKey("ouname") ? row.get("ouname") : "";
        String usercount = row.containsKey("usercount") ? row.get("usercount") : "";
        String displayName = row.containsKey("displayname") ? row.get("displayname") : "";
        String title = row.containsKey("title") ? row.get("title") : "";
        String photoUrl = row.containsKey("photourl") ? row.get("photourl") : "";
        String photoExist = row.containsKey("photoexist") ? row.get("photoexist") : "";

        String ouguid=row.containsKey("ouguid")?row.get("ouguid"):"";

        if (getItemViewType(position) == ITEM_TYPE_DEPT) {
            OuViewHolder ouViewHolder = (OuViewHolder) holder;
            ouViewHolder.tvOuname.setText(ouname);
            // usercount is substituted into the R.string.person format. A missing count gives "".
            ouViewHolder.tvCount.setText(String.format(context.getString(R.string.person), usercount));

            // The tag marks the department whose ouguid equals the current user's. When a row has
            // no ouguid, the tag is hidden.
            String userOuguid=EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("ouguid");
            if(!TextUtils.isEmpty(ouguid) && ouguid.equals(userOuguid)){
                ouViewHolder.tvTag.setVisibility(View.VISIBLE);
                // The width cap is applied in a posted task, so it uses the parent's width after
                // layout.
                modifyTagLeftViewWidth(ouViewHolder.tvOuname);
            }else {
                ouViewHolder.tvTag.setVisibility(View.GONE);
                // A recycled holder may still carry a capped width from an earlier tagged binding,
                // so the width goes back to WRAP_CONTENT. setLayoutParams is only called when the
                // width actually changes.
                ViewGroup.LayoutParams ouLp = ouViewHolder.tvOuname.getLayoutParams();
                if (ouLp != null && ouLp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    ouLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ouViewHolder.tvOuname.setLayoutParams(ouLp);
                }
            }
        } else {
            // The converted URL replaces the raw "photourl" value before the image is loaded.
            photoUrl = EpointServiceLoader.get(ICommonInfoProvider.class).convertHeadUrl(photoUrl);

            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.tvTitle.setText(displayName);
            userViewHolder.tvContent.setText(title);

            // The cast requires tvTitle's parent to be a ConstraintLayout. With no title line, a
            // bias of 0.5 centres the name vertically; with a title line, 0 pins it to the top.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) userViewHolder.tvTitle.getLayoutParams();
            // This checks the TextView's text after setText, so a missing or empty "title" hides
            // the second line.
            if (TextUtils.isEmpty(userViewHolder.tvContent.getText())) {
                userViewHolder.tvContent.setVisibility(View.GONE);
                layoutParams.verticalBias = 0.5F;
            } else {
                userViewHolder.tvContent.setVisibility(View.VISIBLE);
                layoutParams.verticalBias = 0;
            }
            userViewHolder.tvTitle.setLayoutParams(layoutParams);

            // Receives both the head image view and the tvHead text view, together with the
            // display name, the converted URL and the parsed "photoexist" flag.
            ImageUtilV8.loadImageRandomBackground(userViewHolder.ivHead, userViewHolder.tvHead, displayName, photoUrl, ExtensionUtilKt.parseBooleanMayNull(photoExist));
        }
    }

    /**
     * Posts the work so it runs after layout, when the parent's width is known. The allowed width
     * is the parent's width minus DensityUtil.dip2px(context, 74). If dip2px gives 222, a 1080-px
     * parent allows 858 px: a name measuring 900 px is fixed at 858, and a name measuring 600 px
     * stays WRAP_CONTENT.
     */
    public void modifyTagLeftViewWidth(TextView tvOuname){
        tvOuname.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) tvOuname.getParent();
                int parentWidth = parent.getWidth();
                int maxWidth = parentWidth - DensityUtil.dip2px(context,74);

                TextPaint paint = tvOuname.getPaint();
                float textWidth = paint.measureText(tvOuname.getText().toString());

                ViewGroup.LayoutParams lp = tvOuname.getLayoutParams();
                // Layout params that are still missing get WRAP_CONTENT defaults, so the width can
                // be set either way.
                if (lp == null)
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if (textWidth > maxWidth) {
                    lp.width = maxWidth;
                } else {
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                tvOuname.setLayoutParams(lp);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Returns null instead of throwing for a null list or a position at or past the end. A
     * negative position still throws from List.get.
     */
    public Map<String, String> getItem(int position) {
        if (dataList != null && dataList.size() > position) {
            return dataList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Binds the department layout: tv_text holds the name, tv_tips the count and tv_tag the
     * own-department marker.
     */
    public static class OuViewHolder extends RecyclerView.ViewHolder {
        TextView tvOuname;
        TextView         tvCount;
        TextView tvTag;

        OuViewHolder(@NonNull View itemView) {
            super(itemView);

            tvOuname = itemView.findViewById(R.id.tv_text);
            tvCount = itemView.findViewById(R.id.tv_tips);

            tvTag = itemView.findViewById(R.id.tv_tag);

        }
    }


    /**
     * Hides tv_datetime and tv_tips once at creation, since onBindViewHolder never sets them for
     * user rows.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView  ivHead;
        TextView        tvHead;//占位符
        ImageView         ivOverhead;
        ConstraintLayout cl;
        TextView tvTitle;
        TextView tvContent;
        TextView tvDatetime;

        UserViewHolder(@NonNull View itemView) {
            super(itemView);

            cl = itemView.findViewById(R.id.lay_root);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvHead = itemView.findViewById(R.id.tv_head);
            ivOverhead = itemView.findViewById(R.id.iv_overhead);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvDatetime = itemView.findViewById(R.id.tv_datetime);
            tvDatetime.setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_tips).setVisibility(View.GONE);
        }

    }

    public void setItemClickListener(RvItemClick.OnRvItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Takes effect for views that already exist, because the long-click handler reads this field
     * at event time.
     */
    public void setItemLongClickListener(RvItemClick.OnRvItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

}
