/*
 * Banner base class that pages through a copied list of items in a ViewPager, with a title and a
 * row of dots in a bar at the bottom. setSource copies the list, sets a new adapter and rebuilds
 * the dots; each page change then calls onPageShown, which asks the subclass for the title and
 * recolours the dots. startScroll posts a task that moves to the next page and reposts itself each
 * period until pauseScroll or detachment stops it. The setters return T, the subclass type, so
 * calls can be chained.
 */
package com.quaralia.ui.widget.banner.lib.widget.banner.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.ui.widget.banner.lib.anim.select.ZoomInEnter;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged banner: a ViewPager over the source list, a bottom bar with the current item's title and
 * one dot a page, and automatic paging every period once startScroll is called (looping).
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Owned copy of the source, read by the adapter, the dots and the scroll task.
     */
    protected final List<E> list = new ArrayList<>();
    protected final ViewPager viewPager;
    protected final TextView tvTitle;
    protected final LinearLayout llIndicators;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Class<? extends ZoomInEnter> selectAnimClass;
    private OnItemClickListener onItemClickListener;
    private long delay = 5000;
    private long period = 5000;
    private boolean scrolling;

    /**
     * Wraps by modulo: from the last of 4 pages, (3 + 1) % 4 goes back to page 0.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (list.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % list.size());
            }
            // Reposts even with fewer than two items, so the loop keeps running until pauseScroll
            // removes it.
            handler.postDelayed(this, period);
        }
    };

    public BaseBanner(Context context, int indicatorGravity) {
        super(context);
        viewPager = new ViewPager(context);
        // An id lets the ViewPager save and restore its state.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(16, 8, 16, 8);
        bottomBar.setBackgroundColor(Color.parseColor("#66000000"));
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setSingleLine(true);
        // Weight 1 with zero width lets the title take the room the dots leave.
        bottomBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        llIndicators = new LinearLayout(context);
        // Zero means no gravity was given, so the dots default to the end of the bar.
        llIndicators.setGravity(indicatorGravity == 0 ? Gravity.END : indicatorGravity);
        bottomBar.addView(llIndicators, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, barParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
    }

    /**
     * The view of the item at position.
     */
    public abstract View onCreateItemView(int position);

    /**
     * Shows the title of the item at position.
     */
    public abstract void onTitleSelect(TextView tv, int position);

    @SuppressWarnings("unchecked")
    public T setSource(List<E> source) {
        // Passing the internal list itself skips the clear, which would otherwise empty it before
        // the copy.
        if (source != list) {
            list.clear();
            if (source != null) {
                list.addAll(source);
            }
        }
        // A new adapter each time makes the pager rebuild all pages for the new list.
        viewPager.setAdapter(new BannerAdapter());
        llIndicators.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View dot = new View(getContext());
            // Dots are 14 by 14 px with an 8 px left margin; their colour is set later in
            // onPageShown.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
            params.leftMargin = 8;
            llIndicators.addView(dot, params);
        }
        if (!list.isEmpty()) {
            // The first page is shown without a page-change event, so the title and dots are set
            // up here.
            onPageShown(viewPager.getCurrentItem());
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setSelectAnimClass(Class<? extends ZoomInEnter> selectAnimClass) {
        this.selectAnimClass = selectAnimClass;
        return (T) this;
    }

    /** Padding, in pixels, of the bar that holds the title and the indicators. */
    @SuppressWarnings("unchecked")
    public T barPadding(float left, float top, float right, float bottom) {
        ((View) llIndicators.getParent()).setPadding((int) left, (int) top, (int) right, (int) bottom);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setTransformerClass(Class<? extends ViewPager.PageTransformer> transformerClass) {
        try {
            // The class is built by reflection and needs a public no-argument constructor; a
            // failure is printed and the transformer stays unset.
            viewPager.setPageTransformer(true, transformerClass.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setTitleShow(boolean show) {
        tvTitle.setVisibility(show ? VISIBLE : GONE);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorShow(boolean show) {
        llIndicators.setVisibility(show ? VISIBLE : GONE);
        return (T) this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void startScroll() {
        // Pausing first removes any pending task, so repeated calls never run two loops at once.
        pauseScroll();
        scrolling = true;
        // The first move waits delay; later moves wait period.
        handler.postDelayed(scrollTask, delay);
    }

    public void pauseScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting task when the view leaves the window.
        pauseScroll();
        super.onDetachedFromWindow();
    }

    private int indicatorSelectColor = Color.WHITE;
    private int indicatorUnselectColor = Color.GRAY;

    /**
     * Colours take effect at the next page shown, so set them before setSource to colour the first
     * dots.
     */
    @SuppressWarnings("unchecked")
    public T setIndicatorSelectColor(int color) {
        indicatorSelectColor = color;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorUnselectColor(int color) {
        indicatorUnselectColor = color;
        return (T) this;
    }

    private void onPageShown(int position) {
        onTitleSelect(tvTitle, position);
        for (int i = 0; i < llIndicators.getChildCount(); i++) {
            // Each dot gets a new oval drawable every time, so a colour change reaches all dots.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? indicatorSelectColor : indicatorUnselectColor);
            View dotView = llIndicators.getChildAt(i);
            dotView.setBackground(dot);
            if (i == position && selectAnimClass != null) {
                try {
                    // Built by reflection on each page change, so the class needs a public
                    // no-argument constructor.
                    selectAnimClass.newInstance().playOn(dotView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (i != position) {
                // Resets the scale that an earlier selection animation may have left on this dot.
                dotView.setScaleX(1f);
                dotView.setScaleY(1f);
            }
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = onCreateItemView(position);
            // The click listener is read at click time, so a listener set after the pages exist
            // still works.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
