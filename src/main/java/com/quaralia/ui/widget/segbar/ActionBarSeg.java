/*
 * Builds a horizontal row of TextView segments, one per title, and keeps them in buttons so select
 * can restyle them. A tap selects that segment and then reports its index to the callback. The
 * width must be set before create, which finally selects the first segment.
 */
package com.quaralia.ui.widget.segbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Segmented title for the nav bar: one button a title, the first one selected; a tap selects a
 * segment and reports its index.
 */
public class ActionBarSeg {

    public interface SegActionCallBack {
        void segAction(int position);
    }

    private final Activity activity;
    private final String[] titles;
    private final SegActionCallBack callBack;
    /**
     * Filled by create; select restyles whatever this list holds.
     */
    private final List<TextView> buttons = new ArrayList<>();
    /**
     * Read only while create adds the buttons, so setButtonWidthPX has no effect after create.
     */
    private int buttonWidthPX = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ActionBarSeg(Activity activity, String[] titles, SegActionCallBack callBack) {
        this.activity = activity;
        // Null titles give a bar with no segments.
        this.titles = titles == null ? new String[0] : titles;
        this.callBack = callBack;
    }

    public ActionBarSeg setButtonWidthPX(int buttonWidthPX) {
        this.buttonWidthPX = buttonWidthPX;
        return this;
    }

    public View create() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        for (int i = 0; i < titles.length; i++) {
            TextView button = new TextView(activity);
            button.setText(titles[i]);
            button.setGravity(Gravity.CENTER);
            button.setSingleLine(true);
            // These are raw pixels, not dp.
            button.setPadding(8, 8, 8, 8);
            final int position = i;
            button.setOnClickListener(v -> {
                // The segment is restyled before the callback runs, so the callback sees the new
                // selection already shown.
                select(position);
                if (callBack != null) {
                    callBack.segAction(position);
                }
            });
            buttons.add(button);
            layout.addView(button, new LinearLayout.LayoutParams(buttonWidthPX, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // With no titles the list is empty and nothing is selected.
        select(0);
        return layout;
    }

    public void select(int position) {
        // A position outside the range, such as -1, leaves every segment unselected.
        for (int i = 0; i < buttons.size(); i++) {
            boolean selected = i == position;
            buttons.get(i).setSelected(selected);
            // The selected segment shows accent text on white, and the others show white text on
            // the accent colour.
            buttons.get(i).setTextColor(selected ? Color.parseColor("#3C80E6") : Color.WHITE);
            buttons.get(i).setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#3C80E6"));
        }
    }
}
