/*
 * Builds a fixed footer row for a list. The row is a full-width, 45 dp tall horizontal
 * LinearLayout that centres a rotating 20 dp loading image next to a grey 15 sp label. The whole
 * child tree is created in the two-argument constructor, and the one-argument constructor
 * delegates to it with null attributes. The label text is read from the loading string resource at
 * that time.
 */
package com.quaralia.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.platform.widget.R;

/**
 * 列表尾部加载更多页面
 */
@SuppressLint("NewApi")
public class ListFootLoadView extends LinearLayout {

    /**
     * Sizes are in dp and are converted to pixels with DensityUtil.dp2px where they are used.
     * height is the row height, and dialogWidth is the side of the square image.
     */
    private int height = 45;
    private int dialogWidth = 20;
    private int defaultColor = Color.GRAY;

    private String message;

    public ListFootLoadView(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        message = context.getString(R.string.loading);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // AbsListView.LayoutParams is the params type that list views expect for their item views,
        // which lets this row be placed in a list.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(height)));
        ImageView pb = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(dialogWidth), DensityUtil.dp2px(dialogWidth));
        pb.setLayoutParams(lp);
        // The animation starts here, before the view is attached, and nothing in this class
        // restarts it.
        pb.startAnimation(AnimationUtils.loadAnimation(context, R.anim.frm_loading_animation));
        pb.setImageResource(R.mipmap.img_loading_footer);
        // The same defaultColor tints both the image and the label text, so they share one grey.
        pb.setColorFilter(defaultColor);

        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(defaultColor);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtil.dp2px(10.0f), 0, 0, 0);
        tv.setLayoutParams(params);
        tv.setText(message);

        addView(pb);
        addView(tv);
    }

    public ListFootLoadView(Context paramContext) {
        this(paramContext, (AttributeSet) null);
    }


    public void setMessage(String message) {
        this.message = message;
    }
}
