/*
 * Text view for count badges with centred white text on a pill-shaped coloured background. Each
 * colour setter builds a fresh rounded drawable, red by default and grey on request.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Count badge: white text on a rounded red background, grey for muted items.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        // Passes a null attribute set so both constructors run the same setup.
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setDefaultBackgroundColor();
    }

    public void setDefaultBackgroundColor() {
        setBadgeBackground(Color.parseColor("#F5454C"));
    }

    public void setGreyBackgroundColor() {
        setBadgeBackground(Color.parseColor("#B4B8BF"));
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void setBadgeBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // A corner radius of 100 px is larger than half of a usual badge height, so the ends
        // become fully round.
        drawable.setCornerRadius(100);
        setBackground(drawable);
    }
}
