// Stand-in for QMUI 1.x's QMUITabSegment (QMUI 1.x is not served): a row of text tabs that follows
// a ViewPager. A tap on a tab shows its page; a page shown selects its tab and tells the listeners.
// Tab icons and the indicator are kept but not drawn; there are no sign-count views to hide.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }

    public static class Tab {
        private final CharSequence text;
        private Integer normalColor;
        private Integer selectedColor;

        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor) {
            this.text = text;
        }

        public void setIconPosition(int iconPosition) {
        }

        public void setTextColor(int normalColor, int selectedColor) {
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private int selected = -1;
    private ViewPager viewPager;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUITabSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public QMUITabSegment addTab(Tab tab) {
        int index = tabs.size();
        tabs.add(tab);
        TextView view = new TextView(getContext());
        view.setText(tab.text);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> selectTab(index));
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)); // the strip's height, its word centred
        paint();
        return this;
    }

    public Tab getTab(int index) {
        return tabs.get(index);
    }

    public void setHasIndicator(boolean hasIndicator) {
    }

    public void setIndicatorDrawable(Drawable drawable) {
    }

    /**
     * The mode is ignored: tabs always share the width equally, as in QMUI's fixed mode, and never
     * scroll as QMUI's scrollable mode does; onDoubleTap is never called here, while QMUI calls it
     * when a tab is tapped twice.
     */
    public void setMode(int mode) {
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        paint();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        paint();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void hideSignCountView(int index) {
    }

    /** The tabs stay as added (useAdapterTitle false) and follow the pager's page. */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(pager.getCurrentItem());
    }

    public void selectTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        int old = selected;
        selected = index;
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        paint();
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (old == index) {
                l.onTabReselected(index);
            } else {
                if (old >= 0) {
                    l.onTabUnselected(old);
                }
                l.onTabSelected(index);
            }
        }
    }

    private void paint() {
        for (int i = 0; i < getChildCount() && i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            int color = i == selected
                    ? (tab.selectedColor != null ? tab.selectedColor : selectedColor)
                    : (tab.normalColor != null ? tab.normalColor : normalColor);
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }
}
