/*
 * Builds swipeable message rows. Each subclass content holder sits in the content frame of an
 * inflated wrapper layout that also holds a menu strip. Binding walks up from the content view to
 * find that strip, so the nesting set up in onCreateViewHolder must stay intact. On each bind the
 * subclass fills the content and supplies menu views. Each menu view gets a minimum width and a
 * click handler that reports the row and menu index to the shared listener, and then the strip's
 * width is fixed to its measured size.
 */
package com.quaralia.app.v820.main.message.swiperecyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.BaseMainMessageAdapter;
import com.quaralia.core.util.EpointUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;
import java.util.Map;

public abstract class BaseSwipeAdapter<VH extends BaseSwipeAdapter.BaseViewHolder> extends BaseMainMessageAdapter<BaseSwipeAdapter.ItemViewHolder> {

    protected OnMenuItemClickListener mMenuItemClickListener;   //菜单项点击监听

    public OnMenuItemClickListener getmMenuItemClickListener() {
        return mMenuItemClickListener;
    }

    /**
     * This setter and setOnMenuItemClickListener write the same field, and handlers read it at
     * click time, so it may be set after binding.
     */
    public void setmMenuItemClickListener(OnMenuItemClickListener mMenuItemClickListener) {
        this.mMenuItemClickListener = mMenuItemClickListener;
    }

    /**
     * 设置菜单项点击监听
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mMenuItemClickListener = onMenuItemClickListener;
    }

    //菜单项宽度最小值
    public final int minWidth = QMUIDisplayHelper.getScreenWidth(EpointUtil.getApplication()) / 5;

    //菜单项集合
    private List<View> menuItems;

    public BaseSwipeAdapter(List<Map<String, Object>> mDatas) {
        super(mDatas);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.swiprv_item_layout, parent, false);
        FrameLayout contentLayout = view.findViewById(R.id.fl_content_layout);
        VH holder = onCreateContentViewHolder(contentLayout, viewType);
        // The returned holder's view must not have a parent yet; adding it here makes the frame
        // its parent, which getMenuItemParents relies on.
        contentLayout.addView(holder.itemView);

        //在recyclerView的item布局外再套一层，用于存放item中的viewHolder
        ItemViewHolder<VH> vhItemViewHolder = new ItemViewHolder<>(view);
        vhItemViewHolder.setViewHolder(holder);
        return vhItemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Unchecked cast of the content holder stored in onCreateViewHolder.
        LinearLayout menuItemParents = getMenuItemParents((VH) holder.mHolder);

        // This is null when the content view is not inside the wrapper, and the row is then left
        // unbound.
        if (menuItemParents != null) {
            onBindContentViewHolder((VH) holder.mHolder, position, menuItemParents);

            menuItems = setCustomMenuItem(position);

            //重新给菜单项赋宽度
            menuItemParents.removeAllViews();

            if (menuItems != null && !menuItems.isEmpty()) {
                for (int i = 0; i < menuItems.size(); i++) {
                    final int menuPosition = i;
                    View menuItem = menuItems.get(i);
                    // Measuring with unspecified specs yields the item's natural width.
                    menuItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int width = menuItem.getMeasuredWidth();
                    // With minWidth 216, a 150-pixel item becomes 216 and a 300-pixel item stays
                    // 300.
                    width = minWidth > width ? minWidth : width;   //规范菜单项的宽度
                    menuItem.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
                    // Captures the menu index at bind time and reads the row position at click time.
                    menuItem.setOnClickListener(v -> {
                        int adapterPosition = holder.getAdapterPosition();
                        // A removed row, or one awaiting layout, reports NO_POSITION, and such
                        // clicks are dropped.
                        if (null != mMenuItemClickListener && adapterPosition != RecyclerView.NO_POSITION) {
                            mMenuItemClickListener.onClick(v, adapterPosition, menuPosition);
                        }
                    });
                    menuItemParents.addView(menuItem);
                }
            }

            int width = 0;
            // The strip is measured after its children have fixed widths, so its width becomes
            // their sum, e.g. 216 + 300 = 516 plus padding.
            menuItemParents.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = menuItemParents.getMeasuredWidth();                 // 通过measure方法获取到自定义组合控件的宽度
            ViewGroup.LayoutParams layoutParams = menuItemParents.getLayoutParams();
            layoutParams.width = width;
            menuItemParents.setLayoutParams(layoutParams);
        }
    }

    /**
     * 通过ViewHolder获取到其父控件的菜单项集合的布局
     */
    public LinearLayout getMenuItemParents(VH holder) {
        // Walks up from the content view. Its parent must be the content frame and the frame's
        // parent a LinearLayout, or the casts throw.
        FrameLayout contentLayout = (FrameLayout) holder.itemView.getParent();
        if (contentLayout != null) {
            LinearLayout itemLayout = (LinearLayout) contentLayout.getParent();
            if (itemLayout != null) {
                return itemLayout.findViewById(R.id.ll_menu_layout);
            }
        }
        return null;
    }

    /**
     * 创建ItemView的ViewHolder  传入这个父布局后，不要调用inflater进行加载view，直接创建Holder并返回即可
     */
    public abstract VH onCreateContentViewHolder(ViewGroup parent, int viewType);

    /**
     * 将数据绑定到指定的viewHolder
     */
    public abstract void onBindContentViewHolder(VH holder, int position, LinearLayout itemView);

    /**
     * 设置自定义的滑动菜单项
     */
    public abstract List<View> setCustomMenuItem(int position);

    /**
     * 将原来的ViewHolder包裹在ItemViewHolder中
     */
    static class ItemViewHolder<VH extends BaseViewHolder> extends BaseViewHolder {

        /**
         * Set once when the wrapper is created and reused for every later bind of the recycled
         * row.
         */
        public VH mHolder;

        ItemViewHolder(View itemView) {
            super(itemView);
        }

        void setViewHolder(VH holder) {
            mHolder = holder;
        }
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
