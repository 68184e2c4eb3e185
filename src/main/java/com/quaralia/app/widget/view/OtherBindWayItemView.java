/*
 * Compound item view showing an icon and two lines of text, a main tip and an explanation,
 * inflated from wpl_item_other_bind_way. Constructors that receive attributes read icon_bind,
 * text_bind and text_explain into fields before initView inflates the layout and fills the child
 * views. The setters later update both the field and the view. Background color calls are
 * redirected to the inner constraint layout.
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

public class OtherBindWayItemView extends FrameLayout {

    protected ImageView ivIcon;
    //第一行字
    protected TextView tvTip;
    //第二行字
    protected TextView tvTipWay;
    protected ConstraintLayout clLoginWayItem;

    /**
     * These defaults apply only without attributes; when attributes are given, an unset text_bind
     * or text_explain yields null instead.
     */
    protected String text = "1";
    protected String tipExplain = "1";
    protected int iconResid = R.mipmap.img_verify_icon_code;

    public OtherBindWayItemView(Context context) {
        // Null attrs skip the reads in initTypeValue, leaving the defaults above in place.
        this(context, null);
    }

    public String getText() {
        return text;
    }

    public String getTipExplain() {
        return tipExplain;
    }

    public int getIconResid() {
        return iconResid;
    }

    public TextView getTvTipWay() {
        return tvTipWay;
    }

    public ConstraintLayout getClLoginWayItem() {
        return clLoginWayItem;
    }

    public OtherBindWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initView, because initView pushes the fields into the
        // freshly inflated views.
        initTypeValue(context, attrs);
        initView(context);
    }

    public OtherBindWayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeValue(context, attrs);
        initView(context);
    }

    public void setText(String text) {
        this.text = text;
        tvTip.setText(text);
    }

    public void setTextExplain(String text) {
        this.tipExplain = text;
        tvTipWay.setText(text);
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
     * Returns the same layout as getClLoginWayItem.
     */
    public ConstraintLayout getRlLoginWayItem() {
        return clLoginWayItem;
    }

    public void initTypeValue(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OtherBindWayItemView);

            //icon_bind
            iconResid = typedArray.getResourceId(R.styleable.OtherBindWayItemView_icon_bind, R.mipmap.img_verify_icon_code);
            //text_bind
            text = typedArray.getString(R.styleable.OtherBindWayItemView_text_bind);
            //text_explain
            tipExplain = typedArray.getString(R.styleable.OtherBindWayItemView_text_explain);
            // The typed array is recycled once the three values are read and must not be used
            // afterwards.
            typedArray.recycle();
        }
    }

    public void initView(Context context) {
        // With attachToRoot true, inflate returns this frame, so the lookups below search its
        // newly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_item_other_bind_way, this, true);

        clLoginWayItem = view.findViewById(R.id.cl_login_way_item);
        tvTip = view.findViewById(R.id.tv_tip);
        ivIcon = view.findViewById(R.id.iv_icon);
        tvTipWay = view.findViewById(R.id.tv_tip_way);


        ivIcon.setImageResource(iconResid);
        tvTip.setText(text);
        tvTipWay.setText(tipExplain);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        clLoginWayItem.setBackgroundColor(color);
    }
}
