/*
 * Stand-in for QMUI Android 1.x (com.qmuiteam:qmui, not served by the registry): only the members
 * this project calls, written from its callers. A row of tabs, one text each, tied to a ViewPager:
 * a tap shows the tab's page, a page change selects its tab; the selected tab takes the selected
 * colour and, with an indicator, the indicator drawable beneath its text.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int normalColor = 0xFF666666;
    private int selectedColor = 0xFF000000;
    private boolean hasIndicator = true;
    private Drawable indicator;
    private int selected = -1;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }

    public static class Tab {
        final String text;
        Integer normalColor;
        Integer selectedColor;
        TextView view;

        public Tab(Drawable normalIcon, Drawable selectedIcon, String text, boolean dynamicChangeIconColor) {
            this.text = text;
        }

        public void setIconPosition(int position) {
        }

        public void setTextColor(int normalColor, int selectedColor) {
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }
    }

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(Tab tab) {
        int index = tabs.size();
        tabs.add(tab);
        tab.view = new TextView(getContext());
        tab.view.setText(tab.text);
        tab.view.setGravity(Gravity.CENTER);
        tab.view.setOnClickListener(v -> selectTab(index));
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        paint();
    }

    public Tab getTab(int index) {
        return tabs.get(index);
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        paint();
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicator = drawable;
        paint();
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        paint();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        paint();
    }

    public void setMode(int mode) {
    }

    public void hideSignCountView(int index) {
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void selectTab(int index) {
        if (index == selected) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabReselected(index);
            }
            return;
        }
        int before = selected;
        selected = index;
        paint();
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (before >= 0) {
                l.onTabUnselected(before);
            }
            l.onTabSelected(index);
        }
    }

    /**
     * With useAdapterTitle false the tabs added stay; a tap turns the pager, the pager selects the
     * tab.
     */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        addOnTabSelectedListener(new OnTabSelectedListener() {
            public void onTabSelected(int index) {
                if (pager.getCurrentItem() != index) {
                    pager.setCurrentItem(index);
                }
            }

            public void onTabUnselected(int index) {
            }

            public void onTabReselected(int index) {
            }

            public void onDoubleTap(int index) {
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(pager.getCurrentItem());
    }

    private void paint() {
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            boolean on = i == selected;
            tab.view.setTextColor(on ? (tab.selectedColor != null ? tab.selectedColor : selectedColor)
                    : (tab.normalColor != null ? tab.normalColor : normalColor));
            tab.view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, on && hasIndicator ? indicator : null);
        }
    }
}
