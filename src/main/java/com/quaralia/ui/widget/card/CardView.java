/*
 * A card-shaped FrameLayout that inflates its layout into itself and styles a rounded, bordered,
 * optionally shadowed root container. That container holds header, footer, left and right strips
 * around a central body area. Every constructor runs init, which reads XML attributes into a
 * LayoutAttrs, looks up the views, applies styling and visibility, then calls initBody for
 * subclasses. LayoutAttrs is the shared state: most setters write it first and then push the value
 * to the views. The header's right button and right icon forward clicks to listeners that are read
 * only when a click happens.
 */
package com.quaralia.ui.widget.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.platform.widget.R;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 卡片控件,由header、footer、左、右四个区域和中间的业务区域组成;
 * header和footer各包含1个icon和1个qroundbutton,右上角另有一个icon
 */
public class CardView extends FrameLayout {

    //=====================view初始化相关
    public static final int CARD_TYPE_FLOAT = 1;//浮的
    public static final int CARD_TYPE_FLAT = 2;//平面的

    protected View.OnClickListener onClickRightBtnListener;
    protected View.OnClickListener onClickRightIvListener;

    //外部配置参数
    protected LayoutAttrs layoutAttrs;

    protected QMUIRelativeLayout qrlCardRoot;

    protected RelativeLayout rlCardBody;


    protected HoriViewHolder headerViewHolder;
    protected HoriViewHolder footerViewHolder;

    protected VeriViewHolder leftViewHolder;
    protected VeriViewHolder rightViewHolder;

    protected ImageView ivRightTop;


    /**
     * The type is stored before init so that initAttrs uses it as the fallback. With a null
     * AttributeSet every attribute read returns its fallback, so the programmatic type survives.
     */
    public CardView(Context context, int type) {
        super(context);
        layoutAttrs = new LayoutAttrs();
        layoutAttrs.cardType = type;
        init(context, null);

    }

    /**
     * Defaults to the floating card type.
     */
    public CardView(Context context) {
        this(context, CARD_TYPE_FLOAT);
    }

    /**
     * Inflation path: cardType comes from the card_type attribute, or otherwise from the
     * LayoutAttrs default (floating).
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutAttrs = new LayoutAttrs();
        init(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutAttrs = new LayoutAttrs();
        init(context, attrs);
    }

    /**
     * Stored only; the click wrapper installed in setBaseInteractiveEvent reads this field at
     * click time, so it may be set before or after init.
     */
    public void setOnClickRightBtnListener(OnClickListener onClickRightBtnListener) {
        this.onClickRightBtnListener = onClickRightBtnListener;
    }

    public void setOnClickRightIvListener(OnClickListener onClickRightIvListener) {
        this.onClickRightIvListener = onClickRightIvListener;
    }

    public QMUIRelativeLayout getQrlCardRoot() {
        return qrlCardRoot;
    }

    public RelativeLayout getRlCardBody() {
        return rlCardBody;
    }

    public HoriViewHolder getHeaderViewHolder() {
        return headerViewHolder;
    }

    public HoriViewHolder getFooterViewHolder() {
        return footerViewHolder;
    }

    public VeriViewHolder getLeftViewHolder() {
        return leftViewHolder;
    }

    public VeriViewHolder getRightViewHolder() {
        return rightViewHolder;
    }

    public LayoutAttrs getLayoutAttrs() {
        return layoutAttrs;
    }

    //=====================1.子类实现过程
    //1.初始化覆写的所有属性参数
    public void init(Context context, AttributeSet attrs) {
        // The order matters. Attributes must be read before initViews applies them, and findViews
        // must create the holders before initViews dereferences them. initBody runs from the
        // superclass constructor, so a subclass's own field initializers have not run yet when it
        // is called.
        initAttrs(context, attrs);
        //2.初始化view
        findViews(context);
        //3.设置view样式
        initViews(context);
        //4.初始化业务区域
        initBody(context);

    }

    public void initAttrs(Context context, AttributeSet attrs) {
        // Each getter falls back to the current layoutAttrs value, so defaults and any type passed
        // to the constructor stay in place when an attribute is absent. The TypedArray must be
        // recycled after use.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardView);
        layoutAttrs.cardBackgroundColor = typedArray.getColor(R.styleable.CardView_card_background_color, layoutAttrs.cardBackgroundColor);
        layoutAttrs.cardType = typedArray.getInteger(R.styleable.CardView_card_type, layoutAttrs.cardType);
        layoutAttrs.borderWidth = typedArray.getDimension(R.styleable.CardView_borderWidth, layoutAttrs.borderWidth);
        layoutAttrs.borderColor = typedArray.getColor(R.styleable.CardView_borderColor, layoutAttrs.borderColor);
        layoutAttrs.showHeader = typedArray.getBoolean(R.styleable.CardView_showHeader, layoutAttrs.showHeader);
        layoutAttrs.showFooter = typedArray.getBoolean(R.styleable.CardView_showFooter, layoutAttrs.showFooter);
        layoutAttrs.showLeft = typedArray.getBoolean(R.styleable.CardView_showLeft, layoutAttrs.showLeft);
        layoutAttrs.showRight = typedArray.getBoolean(R.styleable.CardView_showRight, layoutAttrs.showRight);
        layoutAttrs.radius = typedArray.getDimension(R.styleable.CardView_raduis, layoutAttrs.radius);
        layoutAttrs.shadowColor = typedArray.getColor(R.styleable.CardView_shadowColor, layoutAttrs.shadowColor);
        // This value is rounded to whole pixels here, while borderWidth and radius stay float and
        // are truncated later by int casts.
        layoutAttrs.shadowElevation = typedArray.getDimensionPixelSize(R.styleable.CardView_shadowElevation, layoutAttrs.shadowElevation);
        layoutAttrs.shadowAlpha = typedArray.getFloat(R.styleable.CardView_shadowAlpha, layoutAttrs.shadowAlpha);
        layoutAttrs.headLeft1Resid = typedArray.getResourceId(R.styleable.CardView_header_left1_resid, layoutAttrs.headLeft1Resid);
        layoutAttrs.headRight1Resid = typedArray.getResourceId(R.styleable.CardView_header_right1_resid, layoutAttrs.headRight1Resid);
        // getString has no fallback and returns null when the attribute is absent, replacing the
        // "" default.
        layoutAttrs.headLeft2Txt = typedArray.getString(R.styleable.CardView_header_left2_txt);
        layoutAttrs.headRight2Txt = typedArray.getString(R.styleable.CardView_header_right2_txt);
        typedArray.recycle();
    }

    public void findViews(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout. Every id looked up below must exist in that layout, or findViewById returns
        // null and initViews throws.
        LayoutInflater.from(context).inflate(R.layout.frm_cardview_v8, this);
        qrlCardRoot = findViewById(R.id.qrl_card_root);

        rlCardBody = findViewById(R.id.rl_card_body);

        RelativeLayout rlHeader = findViewById(R.id.rl_card_header);
        headerViewHolder = new HoriViewHolder(rlHeader);

        RelativeLayout rlFooter = findViewById(R.id.rl_card_footer);
        footerViewHolder = new HoriViewHolder(rlFooter);

        RelativeLayout rlLeft = findViewById(R.id.rl_card_left);
        leftViewHolder = new VeriViewHolder(rlLeft);

        RelativeLayout rlRight = findViewById(R.id.rl_card_right);
        rightViewHolder = new VeriViewHolder(rlRight);

        ivRightTop = findViewById(R.id.iv_right_top);


    }

    public void initViews(Context context) {
        // Shadow settings are applied only for a nonzero color. A color of 0 (fully transparent)
        // leaves the configured alpha and elevation unapplied.
        if (layoutAttrs.shadowColor != 0) {//开启阴影
            qrlCardRoot.setShadowAlpha(layoutAttrs.shadowAlpha);
            qrlCardRoot.setShadowElevation(layoutAttrs.shadowElevation);
            qrlCardRoot.setShadowColor(layoutAttrs.shadowColor);
        }
        qrlCardRoot.setBackgroundColor(layoutAttrs.cardBackgroundColor);
        // Routed through setBorderWidth so that width 0 copies the background color into
        // layoutAttrs.borderColor. For example, with a red background and width 0 the border
        // becomes red, and the next line reapplies that same value.
        setBorderWidth((int) layoutAttrs.borderWidth);
        qrlCardRoot.setBorderColor(layoutAttrs.borderColor);
        // The cast truncates, so a radius of 5.7 becomes 5.
        qrlCardRoot.setRadius((int) layoutAttrs.radius);
        // A flat card removes the root's margins and calls hideRadius, which replaces the radius
        // set just above.
        if (layoutAttrs.cardType == CARD_TYPE_FLAT) {
            setCardMargin(0, 0, 0, 0);
            hideRadius();
        }
        headerViewHolder.setVisibility(layoutAttrs.showHeader ? View.VISIBLE : View.GONE);
        footerViewHolder.setVisibility(layoutAttrs.showFooter ? View.VISIBLE : View.GONE);
        leftViewHolder.setVisibility(layoutAttrs.showLeft ? View.VISIBLE : View.GONE);
        rightViewHolder.setVisibility(layoutAttrs.showRight ? View.VISIBLE : View.GONE);
        headerViewHolder.qbtnLeft2.setText(layoutAttrs.headLeft2Txt);
        headerViewHolder.qbtnRight2.setText(layoutAttrs.headRight2Txt);
        // Only positive ids are applied. The default 0 leaves whatever image the inflated layout
        // already shows.
        if (layoutAttrs.headLeft1Resid > 0) {
            headerViewHolder.qivLeft1.setImageResource(layoutAttrs.headLeft1Resid);
        }
        if (layoutAttrs.headRight1Resid > 0) {
            headerViewHolder.qivRight1.setImageResource(layoutAttrs.headRight1Resid);
        }
        setBaseInteractiveEvent();//设置基础交互参数
    }

    protected void setBaseInteractiveEvent() {
        // The wrapper null-checks at click time, so a click with no listener set does nothing.
        headerViewHolder.qbtnRight2.setOnClickListener(view -> {
            if (onClickRightBtnListener != null) {
                onClickRightBtnListener.onClick(view);
            }
        });
        headerViewHolder.qivRight1.setOnClickListener(view -> {
            if (onClickRightIvListener != null) {
                onClickRightIvListener.onClick(view);
            }
        });
    }


    //=====================2.子类需要覆写的属性
    public void initBody(Context context) {
        //空方法体,子类可覆写

    }

    //==============================api
    //1.卡片属性
    public void setCardBackgroundColor(int cardBackgroundColor) {
        layoutAttrs.cardBackgroundColor = cardBackgroundColor;
        qrlCardRoot.setBackgroundColor(layoutAttrs.cardBackgroundColor);
    }

    /**
     * Any value is stored, but only a positive one is applied as a radius. For example, 0 or -3
     * calls hideRadius instead.
     */
    public void setCardRadius(float radius) {
        layoutAttrs.radius = radius;
        if (radius > 0) {
            qrlCardRoot.setRadius((int) layoutAttrs.radius);
        } else {
            hideRadius();
        }

    }

    //显示上半部分或者下半部分的弧度
    public void hideRadius(int halfPos) {
        // Passes the halfPos value straight through as the second argument of the QMUI setRadius,
        // with radius 1.
        qrlCardRoot.setRadius(1, halfPos);
    }

    public void hideRadius() {
        qrlCardRoot.setRadius(1, 0);
    }

    public void setBorderColor(int borderColor) {
        layoutAttrs.borderColor = borderColor;
        qrlCardRoot.setBorderColor(layoutAttrs.borderColor);
    }

    /**
     * The width is applied before it is stored. When it is 0, the border color is overwritten with
     * the current background, discarding any earlier setBorderColor, so a custom color must be set
     * after this call.
     */
    public void setBorderWidth(int borderWidth) {
        qrlCardRoot.setBorderWidth(borderWidth);
        layoutAttrs.borderWidth = borderWidth;
        if (borderWidth == 0) {//无边框时边框颜色与背景色一致
            setBorderColor(layoutAttrs.cardBackgroundColor);
        }
    }

    public void setShadowElevation(int shadowElevation) {
        layoutAttrs.shadowElevation = shadowElevation;
        qrlCardRoot.setShadowElevation(layoutAttrs.shadowElevation);
    }

    public void setShadowColor(int shadowColor) {
        layoutAttrs.shadowColor = shadowColor;
        qrlCardRoot.setShadowColor(layoutAttrs.shadowColor);
    }

    /**
     * The int parameter widens into the float field.
     */
    public void setShadowAlpha(int shadowAlpha) {
        layoutAttrs.shadowAlpha = shadowAlpha;
        qrlCardRoot.setShadowAlpha(layoutAttrs.shadowAlpha);
    }

    /**
     * If the root has no layout params yet, MATCH_PARENT FrameLayout params are created. Margins
     * are applied only to MarginLayoutParams. Start and end are also set to left and right so the
     * relative margins do not resolve to other values in left-to-right layouts.
     */
    public void setCardMargin(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lpTemp = qrlCardRoot.getLayoutParams();
        if (lpTemp == null) {
            lpTemp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        if (lpTemp instanceof ViewGroup.MarginLayoutParams) {
            ((MarginLayoutParams) lpTemp).setMargins(left, top, right, bottom);
            ((MarginLayoutParams) lpTemp).setMarginStart(left);
            ((MarginLayoutParams) lpTemp).setMarginEnd(right);
        }
        // Setting the params back is what requests a new layout with the changed margins.
        qrlCardRoot.setLayoutParams(lpTemp);
    }


    /**
     * 设置cardContent的高度
     *
     * @param height 高度,像素值或布局参数常量
     */
    public void setCardContentHeight(int height) {
        // Only the height changes; an existing width is kept. The same fallback params as
        // setCardMargin are used when none exist.
        ViewGroup.LayoutParams lpCardRoot = qrlCardRoot.getLayoutParams();
        if (lpCardRoot == null) {
            lpCardRoot = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        lpCardRoot.height = height;
        qrlCardRoot.setLayoutParams(lpCardRoot);
    }


    //2.四个部分的显隐

    /**
     * @param showHeader true 显示header
     */
    public void showHeader(boolean showHeader) {
        // GONE rather than INVISIBLE, so a hidden strip takes no space in the layout. The same
        // pattern applies to the footer, left and right strips below.
        layoutAttrs.showHeader = showHeader;
        headerViewHolder.setVisibility(layoutAttrs.showHeader ? View.VISIBLE : View.GONE);
    }

    /**
     * @return 返回头部高度
     */
    public static int getHeaderHeight() {
        // A fixed 40dp converted to pixels; it is static and does not measure the actual header
        // view.
        return DensityUtil.dp2px(40);
    }

    /**
     * @param showFooter true 显示footer
     */
    public void showFooter(boolean showFooter) {
        layoutAttrs.showFooter = showFooter;
        footerViewHolder.setVisibility(layoutAttrs.showFooter ? View.VISIBLE : View.GONE);
    }

    /**
     * @param showLeft true 显示左边
     */
    public void showLeft(boolean showLeft) {
        layoutAttrs.showLeft = showLeft;
        leftViewHolder.setVisibility(layoutAttrs.showLeft ? View.VISIBLE : View.GONE);
    }

    /**
     * @param showRight true 显示右边
     */
    public void showRight(boolean showRight) {
        layoutAttrs.showRight = showRight;
        rightViewHolder.setVisibility(layoutAttrs.showRight ? View.VISIBLE : View.GONE);
    }


    //3.外部交互

    public void setHeadBtnLeft2Text(String headBtnLeft2Txt) {
        layoutAttrs.headLeft2Txt = headBtnLeft2Txt;
        headerViewHolder.qbtnLeft2.setText(layoutAttrs.headLeft2Txt);

    }

    /**
     * The model object goes straight to Glide's load, which accepts many types. Unlike the int
     * overload, it leaves layoutAttrs.headLeft1Resid unchanged.
     */
    public void setHeadLeft1Icon(Object url) {
        Glide.with(this).load(url).into(headerViewHolder.qivLeft1);
    }


    /**
     * Unlike initViews, there is no check for a positive id here, so the value is passed to
     * setImageResource as given.
     */
    public void setHeadLeft1Icon(int resId) {
        layoutAttrs.headLeft1Resid = resId;
        headerViewHolder.qivLeft1.setImageResource(layoutAttrs.headLeft1Resid);
    }


    public void setHeadBtnRight2Text(String headBtnRight2Txt) {
        layoutAttrs.headRight2Txt = headBtnRight2Txt;
        headerViewHolder.qbtnRight2.setText(layoutAttrs.headRight2Txt);

    }

    public void setHeadRight1Icon(int resId) {
        layoutAttrs.headRight1Resid = resId;
        headerViewHolder.qivRight1.setImageResource(layoutAttrs.headRight1Resid);
    }

    /**
     * Same as the left icon: loaded through Glide, tied to this view, without recording anything
     * in layoutAttrs.
     */
    public void setHeadRight1Icon(Object url) {
        Glide.with(this).load(url).into(headerViewHolder.qivRight1);
    }


    //静态属性参数
    public static class LayoutAttrs {
        //属性参数,透传控件
        public int cardType = CARD_TYPE_FLOAT;
        /**
         * The background default also becomes the border color whenever the border width is 0.
         */
        public int cardBackgroundColor = Color.WHITE;

        public float borderWidth = 0;
        public int borderColor = Color.WHITE;//默认白色

        /**
         * Used as a raw pixel count through an int cast, not converted from dp.
         */
        public float radius = 5;


        //阴影属性
        public int shadowColor = 0;
        /**
         * These apply only when shadowColor is nonzero; see initViews.
         */
        public int shadowElevation = 0;
        public float shadowAlpha = 0;

        //组件定义属性
        public boolean showHeader = true;
        public boolean showFooter = false;
        public boolean showLeft = false;
        public boolean showRight = false;

        /**
         * 0 means no image from attributes, because initViews applies only positive ids.
         */
        public int headLeft1Resid = 0;
        public int headRight1Resid = 0;

        /**
         * initAttrs replaces these defaults with null when the text attributes are absent.
         */
        public String headLeft2Txt = "";
        public String headRight2Txt = "";
    }

    /**
     * Holds one horizontal strip (header or footer). It finds its children inside the given root,
     * not the whole card.
     */
    public static class HoriViewHolder {

        public RelativeLayout rlRoot;

        public QMUIRadiusImageView qivLeft1;
        public QMUIRoundButton qbtnLeft2;

        public QMUIRadiusImageView qivRight1;
        public QMUIRoundButton qbtnRight2;

        /**
         * Lookups are scoped to rootView, so header and footer can share the same child ids while
         * each holder still gets its own views.
         */
        HoriViewHolder(RelativeLayout rootView) {
            rlRoot = rootView;
            qivLeft1 = rootView.findViewById(R.id.qiv_left_1);
            qbtnLeft2 = rootView.findViewById(R.id.qbtn_left_2);
            qivRight1 = rootView.findViewById(R.id.qiv_right_1);
            qbtnRight2 = rootView.findViewById(R.id.qbtn_right_2);
        }

        /**
         * Toggles the whole strip, not its individual children.
         */
        public void setVisibility(int visibility) {
            rlRoot.setVisibility(visibility);
        }
    }

    /**
     * Holds one vertical strip (left or right), with top and bottom icon/button pairs found inside
     * the given root.
     */
    public static class VeriViewHolder {

        public QMUIRadiusImageView qivTop1;
        public QMUIRoundButton qbtnTop2;

        public QMUIRadiusImageView qivBottom1;
        public QMUIRoundButton qbtnBottom2;

        public RelativeLayout rlRoot;

        /**
         * The lookups are scoped to rootView, as in HoriViewHolder, so both side strips can reuse
         * the same child ids.
         */
        VeriViewHolder(RelativeLayout rootView) {
            qivTop1 = rootView.findViewById(R.id.qiv_top_1);
            qbtnTop2 = rootView.findViewById(R.id.qbtn_top_2);
            qivBottom1 = rootView.findViewById(R.id.qiv_bottom_1);
            qbtnBottom2 = rootView.findViewById(R.id.qbtn_bottom_2);
            rlRoot = rootView;
        }

        public void setVisibility(int visibility) {
            rlRoot.setVisibility(visibility);
        }
    }

}
