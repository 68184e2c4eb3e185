/*
 * Page transformer that scales a page between 0.85 and full size and fades it between half and
 * full opacity by its distance from the centre.
 */
package com.quaralia.ui.widget.banner.lib.transform;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages shrink and fade while they slide out and grow back while they slide in.
 */
public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // A page more than one width away is made fully transparent and left at its old scale.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        // The scale drops linearly and stops at 0.85 once the page is 0.15 or more off centre.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale 0.85 to 1 onto alpha 0.5 to 1: at position 0.1 the scale is 0.9 and the alpha
        // is 0.5 + 0.05 / 0.15 * 0.5, about 0.67.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
