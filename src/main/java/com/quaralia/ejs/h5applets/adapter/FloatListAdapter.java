/*
 * Shows FloatBean entries as rows with a text, an icon loaded by Glide and a close control. The
 * two nested subclasses differ only in the layout resource each returns from
 * beforeCreateViewHolder, which onCreateViewHolder inflates for every row. Clicks on the close
 * control go to closeListener and clicks elsewhere on the row go to openListener, each with the
 * adapter, the view and the view type. Because getItemViewType returns the position, that view
 * type is the row's position when its holder was created, and the top margin is cleared only on
 * row 0.
 */
package com.quaralia.ejs.h5applets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.ejs.R;
import com.quaralia.ejs.h5applets.bean.FloatBean;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.util.List;

/**
 * 小程序最小化悬浮窗的列表的适配器
 */
public abstract class FloatListAdapter extends RecyclerView.Adapter<FloatListAdapter.ViewHolder> {
    protected Context context;
    protected List<FloatBean> floatBeanList;

    /**
     * Either listener may stay null, and a click then does nothing.
     */
    protected RvItemClick.OnRvItemClickListener closeListener;
    protected RvItemClick.OnRvItemClickListener openListener;

    public FloatListAdapter(Context context, List<FloatBean> floatBeanList) {
        this.context = context;
        this.floatBeanList = floatBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        final View itemView = LayoutInflater.from(context).inflate(beforeCreateViewHolder(), parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // viewType is the position, so this branch runs only for the first row and removes its top
        // margin. Inflating against a parent normally supplies layout params; the fallback builds
        // margin params with wrap-content width and the float_list_item_height dimension.
        if (viewType == 0) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.float_list_item_height));
            }
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
                itemView.setLayoutParams(layoutParams);
            }
        }

        // Listeners are looked up at click time, so they can be set after holders exist.
        viewHolder.closeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    // The third argument is the position when the holder was created, not the
                    // holder's current adapter position.
                    closeListener.onItemClick(FloatListAdapter.this, view, viewType);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (openListener != null) {
                    openListener.onItemClick(FloatListAdapter.this, view, viewType);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FloatBean bean = floatBeanList.get(position);
        holder.text.setText(bean.getText());
        Glide.with(context).load(bean.getIcon()).into(holder.image);
        // equals compares runtime classes first, and APP_BASE_BEAN is an anonymous subclass, so
        // only that instance matches. Its close control is hidden with INVISIBLE, which keeps the
        // row's layout, and every other row shows it.
        if (FloatBean.APP_BASE_BEAN.equals(bean)) {
            holder.closeItem.setVisibility(View.INVISIBLE);
        } else {
            holder.closeItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return floatBeanList.size();
    }

    public void setCloseItemclickListener(RvItemClick.OnRvItemClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOpenItemclickListener(RvItemClick.OnRvItemClickListener openListener) {
        this.openListener = openListener;
    }


    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, so onCreateViewHolder can tell the first row
        // apart and a holder is reused only at the same position.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView text;
        protected ImageView image;
        protected FrameLayout closeItem;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.back_item);
            image = itemView.findViewById(R.id.icon);
            closeItem = itemView.findViewById(R.id.close_item);
        }
    }


    /**
     * Inflates widget_float_window_left for each row and is otherwise identical to the base;
     * FloatListRightAdapter below does the same with the right layout.
     */
    public static class FloatListLeftAdapter extends FloatListAdapter {

        public FloatListLeftAdapter(Context context, List<FloatBean> floatBeanList) {
            super(context, floatBeanList);
        }

        @Override
        public int beforeCreateViewHolder() {
            return R.layout.widget_float_window_left;
        }
    }

    public static class FloatListRightAdapter extends FloatListAdapter {


        public FloatListRightAdapter(Context context, List<FloatBean> floatBeanList) {
            super(context, floatBeanList);
        }

        @Override
        public int beforeCreateViewHolder() {
            return R.layout.widget_float_window_right;
        }
    }

    /**
     * Returns the layout resource id that onCreateViewHolder inflates; called once for each holder
     * it creates.
     */
    public abstract int beforeCreateViewHolder();
}
