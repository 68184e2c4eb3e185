/*
 * Compound item view with one icon and one line of text, inflated from wpl_item_other_login_way.
 * Constructors that receive attributes read icon and text into fields before initView inflates the
 * layout and fills the views. The setters later update the field and the view together. Background
 * color calls go to the inner constraint layout.
 */
package com.quaralia.app.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.app.R;

public class OtherLoginWayItemView extends FrameLayout {

    protected ImageView ivIcon;
    protected TextView tvTip;
    protected ConstraintLayout clLoginWayItem;

    /**
     * These defaults apply only without attributes; when attributes are given, an unset text
     * attribute gives null.
     */
    protected String text = "1";
    protected int iconResid = R.mipmap.img_verify_icon_code;

    public OtherLoginWayItemView(Context context) {
        this(context, null);
    }

    public String getText() {
        return text;
    }

    public int getIconResid() {
        return iconResid;
    }

    public OtherLoginWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order matters: initView shows whatever initTypeValue left in the fields.
        initTypeValue(context, attrs);
        initView(context);
    }

    public OtherLoginWayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeValue(context, attrs);
        initView(context);
    }

    public void setText(String text) {
        this.text = text;
        tvTip.setText(text);
    }

    public void setIconResid(@DrawableRes int iconResid) {
        this.iconResid = iconResid;
        ivIcon.setImageResource(iconResid);
    }

    public void setItemBackgroundColor(@ColorInt int color) {
        clLoginWayItem.setBackgroundColor(color);
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }

    public TextView getTvTip() {
        return tvTip;
    }

    /**
     * Returns the same layout that setItemBackgroundColor and setBackgroundColor recolor.
     */
    public ConstraintLayout getRlLoginWayItem() {
        return clLoginWayItem;
    }

    public void initTypeValue(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OtherLoginWayItemView);

            //icon
            iconResid = typedArray.getResourceId(R.styleable.OtherLoginWayItemView_icon, R.mipmap.img_verify_icon_code);
            //text
            text = typedArray.getString(R.styleable.OtherLoginWayItemView_text);
            // The array is recycled after both values are read and is not used again.
            typedArray.recycle();
        }
    }

    public void initView(Context context) {
        // With attachToRoot true, the returned view is this frame, so the lookups search its new
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_item_other_login_way, this, true);

        clLoginWayItem = view.findViewById(R.id.cl_login_way_item);
        tvTip = view.findViewById(R.id.tv_tip);
        ivIcon = view.findViewById(R.id.iv_icon);


        ivIcon.setImageResource(iconResid);
        tvTip.setText(text);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        clLoginWayItem.setBackgroundColor(color);
    }
}
