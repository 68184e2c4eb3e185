/*
 * Reduces the navigation widget to a single more button by hiding the close button and the divider
 * and narrowing the container.
 */
package com.quaralia.ui.widget.epth5;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.quaralia.platform.widget.R;

public class EPTH5NavMoreView extends EPTH5NavRightView {


    public EPTH5NavMoreView(Context context) {
        super(context);
    }

    public EPTH5NavMoreView(Context context, boolean isDark, EPTH5ClickListener clickListener) {
        super(context, isDark, clickListener);
    }

    @Override
    protected void initView() {
        super.initView();

        // super.initView has already run setStyle, so the background cleared below stays cleared
        // only until setStyle is called again.
        ivClose.setVisibility(GONE);
        root.setBackground(null);
        vLine.setVisibility(GONE);

        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // Width and padding are raw pixels, not dp, and rely on root already having layout params
        // from inflation.
        layoutParams.width = 120;
        root.setLayoutParams(layoutParams);
        root.setPadding(10, 0, 10, 0);


    }

    @Override
    public void setStyle(boolean isDark) {
        // The base call still styles the hidden close icon; after it, the more icon's background
        // and image are replaced with this variant's resources for each style.
        super.setStyle(isDark);
        GradientDrawable backgroundColor = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.frm_epth5_nav_right_bg).mutate();
        if (isDark) {
            backgroundColor.setColor(ContextCompat.getColor(getContext(), R.color.black_44));
            ivMore.setBackgroundResource(R.drawable.frm_epth5_nav_more2_bg);
            ivMore.setImageResource(R.mipmap.all_btn_more_dark);
        } else {
            backgroundColor.setColor(Color.TRANSPARENT);
            ivMore.setBackgroundResource(R.drawable.frm_epth5_nav_more_full_bg);
            ivMore.setImageResource(R.mipmap.all_btn_more);
        }
        root.setBackgroundDrawable(backgroundColor);
    }
}
