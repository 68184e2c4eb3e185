/*
 * Compound tip row built through view binding. It has a leading slot that shows either a colored
 * button with short text or an image, a tip text, and an optional right icon. Constructors that
 * receive attributes read icon_bg, icon_text and tip_text before initView inflates the binding,
 * tints the button and sets both texts. setIconText and setIconRes switch which leading view is
 * visible. The default blue is resolved from the application context when the class loads.
 */
package com.quaralia.app.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplItemOtherLoginWayTipBinding;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.ui.util.QmuiUtil;

public class OtherLoginWayTipItemView extends FrameLayout {

    protected WplItemOtherLoginWayTipBinding binding;
    protected String iconText = "1";
    /**
     * Starts from COLOR_BLUE_ICON, which is already set because static initializers run before any
     * instance exists.
     */
    protected int iconColor = COLOR_BLUE_ICON;

    /**
     * Resolved once from application resources at class load, so EpointUtil's application must be
     * available before this class is first used.
     */
    public final static int COLOR_BLUE_ICON = ContextCompat.getColor(EpointUtil.getApplication(), R.color.blue_408ff7);

    /**
     * An unset tip_text attribute replaces this with null, which the text view shows as empty.
     */
    protected String tipText = "";

    public OtherLoginWayTipItemView(Context context) {
        this(context, null);
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(@ColorInt int color) {
        this.iconColor = color;
        QmuiUtil.setBgColorForQMUIRB(binding.btnIcon, iconColor);
    }

    public String getIconText() {
        return iconText;
    }

    public void setIconText(String text) {
        this.iconText = text;
        binding.btnIcon.setText(iconText);
        // Only visibility switches the leading slot; INVISIBLE keeps the hidden view's space, so
        // the row does not shift.
        binding.qivIcon.setVisibility(View.INVISIBLE);
        binding.btnIcon.setVisibility(View.VISIBLE);

    }

    public void setIconRes(@DrawableRes int resId) {
        binding.btnIcon.setVisibility(View.INVISIBLE);
        binding.qivIcon.setImageResource(resId);
        binding.qivIcon.setVisibility(View.VISIBLE);
    }

    public void setRightIconRes(@DrawableRes int resId) {
        binding.qivRightIcon.setVisibility(View.VISIBLE);
        binding.qivRightIcon.setImageResource(resId);
    }

    public void setRightIconClick(OnClickListener onClickListener) {
        binding.qivRightIcon.setOnClickListener(onClickListener);
    }

    public void hideBtnIcon() {
        binding.btnIcon.setVisibility(View.INVISIBLE);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String text) {
        this.tipText = text;
        binding.tvTip.setText(tipText);
    }

    /**
     * Unlike the String overload, this leaves tipText unchanged, so getTipText keeps returning the
     * last plain text.
     */
    public void setTipText(Spanned spannedTip) {
        binding.tvTip.setText(spannedTip);
    }

    public WplItemOtherLoginWayTipBinding getViewBinding() {
        return binding;
    }

    public OtherLoginWayTipItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeValue(context, attrs);
        initView(context);
    }

    public OtherLoginWayTipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeValue(context, attrs);
        initView(context);
    }

    public void initTypeValue(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OtherLoginWayTipItemView);

            //icon_bg
            iconColor = typedArray.getColor(R.styleable.OtherLoginWayTipItemView_icon_bg, COLOR_BLUE_ICON);
            //icon_text
            iconText = typedArray.getString(R.styleable.OtherLoginWayTipItemView_icon_text);

            //tip_text
            tipText = typedArray.getString(R.styleable.OtherLoginWayTipItemView_tip_text);
            typedArray.recycle();
        }
    }


    public void initView(Context context) {
        // The binding is created here, so every setter that touches it needs construction to have
        // finished.
        binding = WplItemOtherLoginWayTipBinding.inflate(LayoutInflater.from(context), this, true);

        // The tint comes from iconColor, which already holds icon_bg or the blue default.
        QmuiUtil.setBgColorForQMUIRB(binding.btnIcon, iconColor);

        // An empty or missing icon_text falls back to "1" here, so the button starts with visible
        // text.
        if(TextUtils.isEmpty(iconText)){
            iconText = "1";
        }
        binding.btnIcon.setText(iconText);
        binding.tvTip.setText(tipText);

    }
}
