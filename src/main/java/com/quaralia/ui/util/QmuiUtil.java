package com.quaralia.ui.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Helpers for the QMUI round widgets.
 */
public class QmuiUtil {

    /**
     * Sets the fill colour of a round widget, keeping its shape when it has one.
     */
    public static void setBgColorForQMUIRB(View view, int color) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }
}
