/*
 * A compact two-button navigation widget, with more and close icons on a shared rounded
 * background, that switches between a dark and a light look. Construction stores the style flag
 * and listener, then runs initView, which inflates the layout, looks up the child views and calls
 * setStyle. Subclasses override initView and setStyle to change icons, padding and visibility, and
 * rely on the base initView filling the protected view fields first. Taps on the two icons pass
 * through onClick to the listener.
 */
package com.quaralia.ui.widget.epth5;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.platform.widget.R;

public class EPTH5NavRightView extends FrameLayout implements View.OnClickListener {

    protected ViewGroup root;
    protected ImageView ivClose;
    protected ImageView ivMore;
    protected View vLine;

    protected boolean isDark;

    protected EPTH5ClickListener clickListener;

    public EPTH5NavRightView(Context context) {
        // Defaults to the dark style with no listener, so taps are ignored.
        this(context, true, null);
    }

    public EPTH5NavRightView(Context context, boolean isDark, EPTH5ClickListener clickListener) {
        super(context);
        // Both fields are set before initView because initView reads isDark for setStyle, and
        // subclass overrides also run inside this call.
        this.isDark = isDark;
        this.clickListener = clickListener;
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.frm_epth5_nav_right_view, this);
        root = (ViewGroup) findViewById(R.id.epth5_root);
        ivClose = (ImageView) findViewById(R.id.epth5_close);
        ivMore = (ImageView) findViewById(R.id.epth5_more);
        vLine = findViewById(R.id.v_line);

        ivClose.setImageResource(R.mipmap.ic_shutdown);
        ivMore.setImageResource(R.mipmap.all_btn_more);

        // The padding values are converted from dp; the more icon gets less padding than the close
        // icon, 3 dp against 8 dp.
        int smp = DensityUtil.dip2px(getContext(), 8);
        int mmp = DensityUtil.dip2px(getContext(), 3);
        ivMore.setPadding(mmp, mmp, mmp, mmp);
        ivClose.setPadding(smp, smp, smp, smp);
        // Style is applied only after the views are found, because setStyle dereferences root,
        // ivMore and ivClose.
        setStyle(isDark);

        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    /**
     * 设置样式
     *
     * @param isDark
     */
    public void setStyle(boolean isDark) {
        this.isDark = isDark;
        // mutate() gives this view its own drawable state, so the colour set below does not change
        // other views that use the same resource.
        GradientDrawable backgroundColor = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.frm_epth5_nav_right_bg).mutate();
        if (isDark) {
            backgroundColor.setColor(ContextCompat.getColor(getContext(), R.color.black_44));
            ivMore.setBackgroundResource(R.drawable.frm_epth5_nav_more1_bg);
            ivClose.setBackgroundResource(R.drawable.frm_epth5_nav_close1_bg);
            // Dark mode tints both icons white, and light mode removes the tint.
            ivClose.setColorFilter(Color.WHITE);
            ivMore.setColorFilter(Color.WHITE);
        } else {
            backgroundColor.setColor(Color.TRANSPARENT);
            ivMore.setBackgroundResource(R.drawable.frm_epth5_nav_more_bg);
            ivClose.setBackgroundResource(R.drawable.frm_epth5_nav_close_bg);
            ivClose.clearColorFilter();
            ivMore.clearColorFilter();
        }
        root.setBackgroundDrawable(backgroundColor);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Any click that is not on ivMore is reported as close; in this class only the two
            // icons register this listener.
            if (v == ivMore)
                clickListener.onClickMore();
            else {
                clickListener.onClickClose();
            }
        }
    }

    public ImageView getMoreIv() {
        return ivMore;
    }
}
