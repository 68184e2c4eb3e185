/*
 * Pages a list of item lists through the banner base. Each page is a RecyclerView grid that
 * onCreateItemView builds from one inner list, spanCount columns wide with rows ROW_HEIGHT_DP
 * high. onMeasure fixes the banner at lineCount rows whenever the parent leaves the height open.
 * setSource rebuilds the indicator dots as ImageViews sized from indicatorWidth and
 * indicatorHeight. startScroll pages automatically only when both autoScrollEnable and
 * isLoopEnable are set. A tap on a grid item passes that item to the onClickGridItem listener, if
 * one is set.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.databinding.FrmCardGridItemBinding;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;
import com.quaralia.ui.widget.banner.widget.bean.ImageBannerItem;
import com.quaralia.workplatform.util.WplDelegatorUtil;

import java.util.List;

/**
 * A banner whose pages are grids: each page shows its items (icon and title) in spanCount columns
 * and lineCount rows; a tap on an item goes to onClickGridItem.
 */
public class GridBanner<T extends ImageBannerItem> extends BaseBanner<List<T>, GridBanner<T>> {
    /** Height of one grid row, in dp. */
    private static final int ROW_HEIGHT_DP = 80;

    /**
     * lineCount only sizes the banner, and a page holds however many items its list has. Rows
     * beyond lineCount need scrolling inside the grid, which fixScroll turns off.
     */
    public int lineCount = 2;
    protected int spanCount = 4;
    /**
     * Set once in the constructor and read on each startScroll.
     */
    protected final boolean isLoopEnable;
    protected boolean autoScrollEnable = true;
    protected boolean fixScroll;
    protected int indicatorWidth = 6;
    protected int indicatorHeight = 6;
    /**
     * Read when an item is tapped, not when it is bound, so a listener set after the pages are
     * built still gets the taps.
     */
    protected onClickGridItem<T> onClickGridItem;

    public interface onClickGridItem<T> {
        void onClickGridItem(T item);
    }

    /**
     * @param isLoopEnable whether the banner pages on by itself; its paging wraps from the last
     *                     page to the first, so a banner without looping stays on its page
     */
    public GridBanner(Context context, boolean isLoopEnable) {
        super(context, 0);
        this.isLoopEnable = isLoopEnable;
    }

    /** A fixed grid page does not scroll inside itself; it shows lineCount rows. */
    public void fixScroll(boolean fixScroll) {
        this.fixScroll = fixScroll;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setOnClickGridItem(onClickGridItem<T> onClickGridItem) {
        this.onClickGridItem = onClickGridItem;
    }

    public GridBanner<T> setAutoScrollEnable(boolean autoScrollEnable) {
        this.autoScrollEnable = autoScrollEnable;
        return this;
    }

    public GridBanner<T> setIndicatorWidth(int dp) {
        indicatorWidth = dp;
        // Resizes the dots already present. setSource sizes new dots from the same fields, so the
        // order of the two calls does not matter.
        sizeIndicators();
        return this;
    }

    public GridBanner<T> setIndicatorHeight(int dp) {
        indicatorHeight = dp;
        sizeIndicators();
        return this;
    }

    @Override
    public GridBanner<T> setSource(List<List<T>> source) {
        super.setSource(source);
        // The dots are images, so that a card can give them an image and a tint.
        int count = llIndicators.getChildCount();
        llIndicators.removeAllViews();
        for (int i = 0; i < count; i++) {
            llIndicators.addView(new ImageView(getContext()));
        }
        sizeIndicators();
        return this;
    }

    private void sizeIndicators() {
        for (int i = 0; i < llIndicators.getChildCount(); i++) {
            // Each dot is indicatorWidth by indicatorHeight dp with a 2 dp left margin, which is 6
            // by 6 dp with the defaults.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(indicatorWidth),
                    DensityUtil.dp2px(indicatorHeight));
            params.leftMargin = DensityUtil.dp2px(2);
            llIndicators.getChildAt(i).setLayoutParams(params);
        }
    }

    @Override
    public void startScroll() {
        // If either flag is off, the banner pauses instead, so setAutoScrollEnable(false) and a
        // non-looping banner both hold the current page.
        if (autoScrollEnable && isLoopEnable) {
            super.startScroll();
        } else {
            pauseScroll();
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public LinearLayout getIndicators() {
        return llIndicators;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ViewPager has no height of its own: the banner is as high as lineCount rows.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = DensityUtil.dp2px(ROW_HEIGHT_DP * lineCount + 16);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View onCreateItemView(int position) {
        // list is the base's source, so position picks one page's item list.
        List<T> page = list.get(position);
        RecyclerView rv = new RecyclerView(getContext());
        // With fixScroll, the grid takes no part in nested scrolling, and canScrollVertically
        // returns false.
        rv.setNestedScrollingEnabled(!fixScroll);
        rv.setLayoutManager(new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return !fixScroll && super.canScrollVertically();
            }
        });
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                FrmCardGridItemBinding binding = FrmCardGridItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                // Each cell is ROW_HEIGHT_DP high, the same row height onMeasure uses, so
                // lineCount rows fill the measured banner apart from its extra 16 dp.
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dp2px(ROW_HEIGHT_DP)));
                return new RecyclerView.ViewHolder(binding.getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int itemPosition) {
                T item = page.get(itemPosition);
                // The binding is rebuilt over the holder's root on each bind, because the holder
                // keeps none.
                FrmCardGridItemBinding binding = FrmCardGridItemBinding.bind(holder.itemView);
                binding.tvName.setText(item.getTitle());
                WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(holder.itemView, item.getImageUrl(), binding.ivIcon);
                // The listener is set again on every bind, so a recycled cell reports the item it
                // shows now.
                holder.itemView.setOnClickListener(v -> {
                    if (onClickGridItem != null) {
                        onClickGridItem.onClickGridItem(item);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return page.size();
            }
        });
        return rv;
    }

    @Override
    public void onTitleSelect(TextView tv, int position) {
        // Every page title is blanked, so the banner shows no caption.
        tv.setText("");
    }
}
