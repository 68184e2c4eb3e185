/*
 * A card that shows ApplicationBean items as a paged grid. appBeans is split into pages of
 * spanCount times maxLineCount items, each page shown as a grid inside a GridBanner pager.
 * showGrid shows a no-data layout when the list is empty. Otherwise it builds the pages,
 * configures the banner (no auto-scroll, no title, indicator only for several pages), styles the
 * indicator dots and adds the banner to the card body. refreshData removes the old banner, creates
 * a new one, replaces the data and calls showGrid. Page changes update the dots and are passed on
 * to an optional listener.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.ui.util.ViewUtilKt;
import com.quaralia.workplatform.util.WplDelegatorUtil;

import java.util.ArrayList;
import java.util.List;

public class GridCardView extends AbsGridCardView
{
    protected List<ApplicationBean> appBeans;
    protected GridBanner<ApplicationBean> gb;
    /**
     * Items per page are spanCount times maxLineCount, 4 × 2 = 8 by default.
     */
    protected int spanCount = 4;
    protected int maxLineCount = 2;
    protected GridBanner.onClickGridItem<ApplicationBean> onClickGridItem;

    protected ViewPager.SimpleOnPageChangeListener onPageChangeListener;

    /**
     * Set by showGrid from the number of pages built.
     */
    private int pageCount;

    public GridBanner.onClickGridItem<ApplicationBean> getOnClickGridItem() {
        return onClickGridItem;
    }

    public ViewPager.SimpleOnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    /**
     * Rebuilds pages on the current banner only; pageCount, the indicator and the body are left
     * alone until showGrid runs.
     */
    public void setAppBeans(List<ApplicationBean> source) {
        appBeans.clear();
        appBeans.addAll(source);
        setSource();
    }

    public List<ApplicationBean> getAppBeans() {
        return appBeans;
    }

    public GridBanner<ApplicationBean> getGb() {
        return gb;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Only stored; takes effect at the next pagination and showGrid.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getMaxLineCount() {
        return maxLineCount;
    }

    /**
     * Also pushed into an existing banner so both agree on rows per page.
     */
    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
        if (gb != null) {
            gb.lineCount = maxLineCount;
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public GridCardView(@NonNull Context context) {
        super(context);
    }

    public GridCardView(@NonNull Context context, int padding) {
        super(context, padding);
    }

    public GridCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // The list is created ahead of super.init so it is already set while the parent does its
        // set-up.
        appBeans = new ArrayList<>();
        super.init(context, attrs);
    }

    @Override
    public void initBody(Context context) {
        super.initBody(context);
        // The banner is created here but only added to the body by showGrid.
        gb = newApplicationGridBanner();
        // The no-data view is inflated at most once, added to the card itself rather than to the
        // body, and given the no-app message.
        if (errorStatusLayout == null) {
            errorStatusLayout = LayoutInflater.from(getContext()).inflate(R.layout.wpl_card_no_data, null);
            TextView tvText = errorStatusLayout.findViewById(R.id.tv_text);
            tvText.setText(context.getText(R.string.status_no_app));
            addView(errorStatusLayout);
        }
    }

    public GridBanner<ApplicationBean> newApplicationGridBanner() {
        GridBanner<ApplicationBean> gridBanner = new GridBanner<>(getContext(), false);
        gridBanner.lineCount = maxLineCount;
        return gridBanner;
    }

    public void showGrid() {
        // Null or empty data shows the no-data view and leaves the banner and pageCount as they
        // were.
        if (appBeans == null || appBeans.isEmpty()) {
            if (errorStatusLayout != null)
                errorStatusLayout.setVisibility(VISIBLE);
        } else {
            if (errorStatusLayout != null)
                errorStatusLayout.setVisibility(GONE);
            List<List<ApplicationBean>> source = getPaginableData();
            pageCount = source.size();
            gb.fixScroll(true);
            gb.setSource(source);
            gb.setSpanCount(spanCount);
            gb.setOverScrollMode(View.OVER_SCROLL_NEVER);
            gb.setOnClickGridItem(onClickGridItem);
            // Indicator bar is shown only when there is more than one page; e.g. 8 items with the
            // default 8 per page give one page and no indicator.
            gb.setAutoScrollEnable(false).setTitleShow(false).setIndicatorHeight(3).setIndicatorWidth(11).setIndicatorShow(pageCount > 1).startScroll();
            gb.getViewPager().setBackgroundColor(Color.TRANSPARENT);
            // Runs once the banner is configured, styling the indicator children it now holds and
            // marking page 0.
            initIndicator();
            // Each callback updates the dots first, then forwards to onPageChangeListener as read
            // at callback time, so the listener can be set or swapped after showGrid.
            gb.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    updateIndicator(position);
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageScrollStateChanged(state);
                    }
                }
            });
            rlCardBody.addView(gb, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Does nothing when the banner or its pager is absent.
     */
    public void setCurrentPage(int pager) {
        if (gb != null) {
            ViewPager viewPager = gb.getViewPager();
            if (viewPager != null) {
                viewPager.setCurrentItem(pager);
            }
        }
    }

    /**
     * Every dot is made 11dp with no side margins and the unselected tint, then page 0 is
     * highlighted through updateIndicator.
     */
    public void initIndicator() {
        LinearLayout indicators = gb.getIndicators();
        int childCount = indicators.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = indicators.getChildAt(i);
            if (childAt instanceof ImageView) {
                ImageView imageView = (ImageView) childAt;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), R.color.card_indicator_unselected_white)));
            }
            ViewUtilKt.setViewDpSize(childAt, 11, null);

            ViewUtilKt.setViewMargin(childAt, 0, Gravity.START);
            ViewUtilKt.setViewMargin(childAt, 0, Gravity.END);
        }
        updateIndicator(0);
    }

    /**
     * The dot at the given page becomes 16dp with the selected blue tint; all others return to
     * 11dp and the unselected tint, and each dot image is loaded again every time.
     */
    public void updateIndicator(int pager) {
        LinearLayout indicators = gb.getIndicators();
        int childCount = indicators.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = indicators.getChildAt(i);
            if (childAt instanceof ImageView) {
                ImageView imageView = (ImageView) childAt;
                WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(imageView, R.mipmap.contacts_bg_group_type, imageView);
                if (i == pager) {
                    imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), R.color.card_indicator_selected_blue)));
                } else {
                    imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), R.color.card_indicator_unselected_white)));
                }
            }
            if (i == pager) {
                ViewUtilKt.setViewDpSize(childAt, 16, null);
            } else {
                ViewUtilKt.setViewDpSize(childAt, 11, null);
            }
        }
    }

    public void setOnClickGridItem(GridBanner.onClickGridItem<ApplicationBean> onClickGridItem) {
        this.onClickGridItem = onClickGridItem;
    }

    public void setOnPageChangeListener(ViewPager.SimpleOnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public void setSource() {
        gb.setSource(getPaginableData());
    }

    /**
     * No-data view; null until initBody inflates it, and showGrid toggles it against the grid.
     */
    View errorStatusLayout;


    public void refreshData(List<ApplicationBean> list) {
        // The old banner is detached first so the body never holds two; the new one gets the
        // current maxLineCount.
        rlCardBody.removeView(gb);
        gb = newApplicationGridBanner();
        setAppBeans(list);
        showGrid();
    }

    /**
     * The loop index is the page number, and the loop stops once a page reaches the end. With 10
     * items and 8 per page: page 0 is 0–8; page 1's end 16 is clamped to 10, giving 8–10, and the
     * loop stops. Exactly 8 items give one page; no items give no pages. Pages are subList views
     * backed by appBeans, so they must be rebuilt after appBeans changes, as setAppBeans does.
     */
    public List<List<ApplicationBean>> getPaginableData() {
        int count = spanCount * maxLineCount;
        List<List<ApplicationBean>> pageInfoBeans = new ArrayList<>();
        for (int i = 0; i < appBeans.size(); i++) {
            boolean finish = false;
            int start = i * count;
            int end = (i + 1) * count;
            if (end >= appBeans.size()) {
                end = appBeans.size();
                finish = true;
            }
            List<ApplicationBean> item = appBeans.subList(start, end);
            pageInfoBeans.add(item);
            if (finish) {
                break;
            }
        }
        return pageInfoBeans;
    }
}
