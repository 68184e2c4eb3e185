/*
 * Lays out a row of text tabs in a horizontal LinearLayout and paints an indicator bar on the
 * selected one. setTabData copies the titles and the style into fields through obtainParameter.
 * notifyDataSetChanged then inflates one child per title, or rebinds the existing children through
 * notifyTab. A tab click calls setCurrentTab, which records the previous tab and restyles the
 * tabs; after the next global layout, calcOffset computes the old and new indicator spans and runs
 * mValueAnimator between them. Each animation frame reaches onAnimationUpdate, which writes the
 * mIndicatorRect that onDraw paints; on the first draw, or after indicatorCheckNotify, onDraw
 * recomputes that rectangle directly from the laid-out current tab.
 */
package com.quaralia.app.v820.widget.tablist;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.platform.log.EpointLogger;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

public class CustomTabLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Supplies resources and display metrics to dp2px and getTextWidth, and is the context used to
     * inflate each tab.
     */
    public Context mContext;
    /**
     * tab 上圆点的内容为该值时隐藏圆点
     */
    public static final String CRICLE_DIESS = "0";

    /**
     * 如果setIsShowRedCricle 不为null 这个必须不为空，并且tab的数量必须等于contentList.size
     */
    public String[] isShowCricle;

    /**
     * 指示器颜色
     */
    public int mIndicatorColor;

    /**
     * 指示器高度
     */
    public float mIndicatorHeight;

    /**
     * 指示器宽度  如果mIndicatorWidth<0  则indicator 为tab的宽度
     */
    public float mIndicatorWidth;

    /**
     * 指示器圆角
     */
    public float mIndicatorCornerRadius;

    /**
     * 指示器展示的style
     */
    public int mIndicatorGravityStyle;

    /**
     * 指示器位置
     */
    public int mIndicatorGravity;

    /**
     * underline 颜色
     */
    public int mUnderlineColor;

    /**
     * bottomLine显示位置, default GravityBOTTOM
     */
    public int mUnderlineGravity;

    /**
     * 分割线颜色
     */
    public int mDividerColor;
    /**
     * 分割线宽
     */
    public float mDividerWidth;
    /**
     * 分割线Padding
     */
    public float mDividerPadding;

    /**
     * 文字大小
     */
    public float mTextsize;

    /**
     * 选中的文字大小
     */
    public float mTextSelectSize;

    /**
     * 文字选中颜色
     */
    public int mTextSelectColor;

    /**
     * 文字未选中颜色
     */
    public int mTextUnselectColor;

    /**
     * 文字风格：0 时选中项加粗，其他值不加粗
     */
    public int mTextBold;

    /**
     * 是否使用伸缩布局
     */
    public boolean mTabSpaceEqual;
    /**
     * tab宽度
     */
    public float mTabWidth;
    /**
     * indicator是否使用动画过渡
     */
    public boolean mIndicatorAnimEnable;

    /**
     * 指示器移动动画时间
     */
    public long mIndicatorAnimDuration = 100;

    /**
     * Handed to mValueAnimator on every calcOffset, so the indicator starts slowly and speeds up
     * towards the new tab.
     */
    public AccelerateInterpolator mInterpolator = new AccelerateInterpolator();
    /**
     * tab数量
     */
    public int mTabCount;
    /**
     * 当前tab
     */
    public int mCurrentTab;

    /**
     * 上一个tab
     */
    public int mLastTab;
    /**
     * 用于绘制显示器
     */
    public Rect mIndicatorRect = new Rect();

    /**
     * 显示器背景
     */
    public GradientDrawable mIndicatorDrawable = new GradientDrawable();

    public Paint mRectPaint;
    public Paint mDividerPaint;
    /**
     * indicator当做动画移动的区域以及位置
     */
    public ValueAnimator mValueAnimator;
    /**
     * 标签的list
     */
    public List<String> mTitleList = new ArrayList<>();

    /**
     * 是否为首次绘制
     */
    public boolean mIsFirstDraw = true;

    /**
     * 记录左右值
     */
    public IndicatorPoint mCurrentP = new IndicatorPoint();
    /**
     * calculateDistance fills this point and mCurrentP; the same two objects are given to the
     * animator at construction and again in calcOffset.
     */
    public IndicatorPoint mLastP = new IndicatorPoint();

    /**
     * mIndicatorCheck 一旦改变，调用indicatorCheckNotify()使指示器重新计算
     */
    public Boolean mIndicatorCheck = false;

    /**
     * Holds one inflated child per title; a child's index equals its tab position and the tag set
     * in notifyDataSetChanged.
     */
    public LinearLayout mTabsContainer;

    /**
     * May stay null; the click handler checks it before calling.
     */
    public OnTabSelectListener mListener;

    /**
     * Scratch reference overwritten on each loop pass in notifyDataSetChanged, so it only holds
     * the last tab handled.
     */
    public View tabView;

    /**
     * Scratch reference that notifyTab sets to the title view of the tab it bound last.
     */
    public TextView tv_tab_title;

    public CustomTabLayout(Context context) {
        this(context, null, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; without this call the indicator would never be
        // painted.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        this.mContext = context;
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer);

        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The animator is built once over the two shared points; calcOffset only resets its
        // values, interpolator and duration and restarts it.
        mValueAnimator = ValueAnimator.ofObject(new PointEvaluator(), mLastP, mCurrentP);
        mValueAnimator.addUpdateListener(this);

    }

    /**
     * Fills every style field from the TabStyle, treating a 0 in the style as "use the default"
     * for sizes, colors and tab width.
     */
    public void obtainParameter(TabStyle style) {
        initIndicator(style);
        initUnderLine();
        mIndicatorAnimEnable = true;
        mIndicatorGravity = Gravity.BOTTOM;
        mUnderlineGravity = Gravity.BOTTOM;
        if (style.isShowDivide()) {
            mDividerColor = Color.parseColor("#f5f6f7");
        } else {
            mDividerColor = Color.parseColor("#ffffff");
        }
        mDividerWidth = dp2px(1);
        mDividerPadding = dp2px(0);
        // Sizes go to TextView.setTextSize, which reads them as sp; for example, a titleSize of 0
        // becomes 16 sp.
        mTextsize = style.getTitleSize() == 0 ? 16 : style.getTitleSize();
        mTextSelectSize = style.getSelecttitleSize() == 0 ? 16 : style.getSelecttitleSize();
        mTextSelectColor = style.getSelectTitleColor() == 0 ? Color.parseColor("#333333") : style.getSelectTitleColor();
        mTextUnselectColor = style.getUnSelectTitleColor() == 0 ? Color.parseColor("#333333") : style
                .getUnSelectTitleColor();
        mTextBold = style.getTitleStyle();
        mIndicatorAnimDuration = 100;
        mTabSpaceEqual = true;
        // A tabWidth of 0 splits the screen width evenly across the titles: 1080 px over 4 titles
        // gives 270 px. Any other value is taken as dp.
        if (style.getTabWidth() == 0) {
            mTabWidth = (float) DeviceUtil.getPhoneWidth(mContext) / style.getTitleList().size();
        } else {
            mTabWidth = dp2px(style.getTabWidth());
        }

    }

    /**
     * Without an indicator bean, the defaults are a 2 dp bar spanning the whole tab; with a bean,
     * each zero value falls back on its own, and the height default here is 3 dp.
     */
    public void initIndicator(TabStyle style) {
        if (style.getIndicatorBean() == null) {
            mIndicatorColor = Color.parseColor("#2E6BE5");
            mIndicatorHeight = dp2px(2);
            mIndicatorWidth = -1;
            mIndicatorCornerRadius = dp2px(1);
            mIndicatorGravityStyle = 0;
        } else {
            mIndicatorColor = style.getIndicatorBean().getColor() == 0 ? Color.parseColor("#2E6BE5") : style
                    .getIndicatorBean().getColor();
            mIndicatorHeight = style.getIndicatorBean().getHeight() == 0 ? dp2px(3) : dp2px(style.getIndicatorBean()
                    .getHeight());
            // -1 is the marker that calcIndicatorRect and calculateDistance read as "as wide as
            // the tab". Otherwise the width is converted from dp: 20 dp at density 3 gives 60 px.
            mIndicatorWidth = style.getIndicatorBean().getWidth() == 0 ? -1 : dp2px(style.getIndicatorBean().getWidth());
            mIndicatorCornerRadius = style.getIndicatorBean().getCornerRadius() == 0 ? dp2px(1) : dp2px(style
                    .getIndicatorBean().getCornerRadius());
            mIndicatorGravityStyle = style.getIndicatorBean().getStyle();

        }

    }

    public void initUnderLine() {
        mUnderlineColor = Color.parseColor("#ffffff");
        mUnderlineHeight = dp2px(1);
    }

    /**
     *
     * 动态设置tab标题
     * @param tabData 设置区别
     */
    public void setTabData(TabStyle tabData) {
        // Any exception raised while reading the style or rebuilding the tabs is printed and
        // swallowed, leaving whatever fields were already set.
        try {
            // Must be assigned before notifyDataSetChanged, which counts and labels the tabs from
            // it; the layout keeps the style's own list object.
            mTitleList = tabData.getTitleList();
            obtainParameter(tabData);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新数据
     */
    public void notifyDataSetChanged() {
        // Tabs are inflated afresh when their number differs from the titles' (at first, or for a
        // title list of another length). Otherwise the existing children are just rebound.
        mTabCount = mTitleList.size();
        if (mTabsContainer.getChildCount() != mTabCount) {
            mTabsContainer.removeAllViews();
            for (int i = 0; i < mTabCount; i++) {
                tabView = View.inflate(mContext, R.layout.layout_tab_left, null);
                // The tag is the tab's index, which the click listener reads back to learn which
                // tab was tapped.
                tabView.setTag(i);
                addTab(i, tabView);
            }
        } else {
            for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
                tabView = mTabsContainer.getChildAt(i);
                notifyTab(i, tabView);
            }
        }
    }

    /**
     * 代码动态调用notifyDataSetChanged()后，tab的indicator不更新;
     * 当indicator不待动画的时候，手动调用该函数，同步设置indicator的left,top,right,bottom属性
     * 该函数可以适应indicator 多种移动效果
     */
    public void indicatorCheckNotify() {
        // A running animation would keep writing mIndicatorRect through onAnimationUpdate and
        // overwrite the rectangle that onDraw is about to recompute.
        if (mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        mIndicatorCheck = true;
        invalidate();
    }

    /**
     * 跟新tab
     * @param position
     * @param tab
     */
    public void notifyTab(int position, View tab) {
        // The inflated tab layout must contain both tv_tab_title and rb_tv.
        tv_tab_title = tab.findViewById(R.id.tv_tab_title);
        QMUIRoundButton rb_tv = tab.findViewById(R.id.rb_tv);
        tv_tab_title.setText(mTitleList.get(position));
        // A title is bold only when mTextBold is 0 and it is the selected tab; any other style
        // value keeps every tab normal.
        if (mTextBold == 0) {
            if (position == getCurrentTab()) {
                tv_tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tv_tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else {
            tv_tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (position == getCurrentTab()) {
            tv_tab_title.setTextSize(mTextSelectSize);
            tv_tab_title.setTextColor(mTextSelectColor);
        } else {
            tv_tab_title.setTextColor(mTextUnselectColor);
            tv_tab_title.setTextSize(mTextsize);
        }
        // 默认为setIsShowRedCricle(null)
        if (isShowCricle != null && isShowCricle.length == mTabCount && isShowCricle.length > 1) {
            // Badges change only when the array has one entry per tab and there is more than one
            // tab. An entry equal to CRICLE_DIESS hides that badge but keeps its space, so
            // {"0","5"} hides the first badge and shows 5 on the second.
            if (CRICLE_DIESS.equals(isShowCricle[position])) {
                rb_tv.setVisibility(View.INVISIBLE);
            } else {
                rb_tv.setText(isShowCricle[position]);
                rb_tv.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 初始化刷新tab
     * @param position
     * @param tab
     */
    public void addTab(final int position, View tab) {

        notifyTab(position, tab);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the view's tag. Tapping the tab that is already selected
                // does nothing, so onTabSelect fires only on a change.
                int position = (int) v.getTag();
                if (mCurrentTab != position) {
                    setCurrentTab(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                }
            }
        });

        // Each tab is only as wide as its content. Inserting at index position keeps the child
        // order equal to the title order.
        LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mTabsContainer.addView(tab, position, lp_tab);
    }

    /**
     * 计算indicator移动的距离
     */
    public void calcOffset() {
        // 计算新的偏移量
        calculateDistance();
        // Equal old and new spans leave nothing to animate, so the method returns early and
        // mIndicatorRect keeps its current value.
        if (Math.abs(mLastP.left - mCurrentP.left) < 0.000001f && Math.abs(mLastP.right - mCurrentP.right) < 0.000001f) {
            EpointLogger.i(() -> "CustomTabLayout calcOffset()  \u8bef\u5dee\u6821\u51c6\u8ba1\u7b97\u4e3a0");
            return;
        }
        if (mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }

        // 属性动画实现indicator过渡移动
        mValueAnimator.setObjectValues(mLastP, mCurrentP);
        mValueAnimator.setInterpolator(mInterpolator);
        mValueAnimator.setDuration(mIndicatorAnimDuration);
        mValueAnimator.start();
    }

    public float mUnderlineHeight;

    /** 用来设置动画的开始和结束位置 */
    private void calculateDistance() {
        //获取当前的View
        View currentTabView = mTabsContainer.getChildAt(mCurrentTab);
        // Needs mCurrentTab and mLastTab to index laid-out children. The span is the title's
        // center (tab left + title left + half the title width) plus or minus half the indicator
        // width. For example, tab left 200, title left 30, title width 80 and indicator width 40
        // give a center of 270 and a span of 250 to 290.
        TextView textView = currentTabView.findViewById(R.id.tv_tab_title);
        mCurrentP.left = (int) (currentTabView.getLeft() + textView.getLeft() + textView.getWidth() / 2 - mIndicatorWidth / 2);
        mCurrentP.right = (int) (currentTabView.getLeft() + textView.getLeft() + textView.getWidth() / 2 + mIndicatorWidth / 2);
        //获取上一个
        View lastTabView = mTabsContainer.getChildAt(mLastTab);
        TextView lastTV = lastTabView.findViewById(R.id.tv_tab_title);
        mLastP.left = (int) (lastTabView.getLeft() + lastTV.getLeft() + lastTV.getWidth() / 2 - mIndicatorWidth / 2);
        mLastP.right = (int) (lastTabView.getLeft() + lastTV.getLeft() + lastTV.getWidth() / 2 + mIndicatorWidth / 2);
        // for mIndicatorWidth < 0 the indicator follows the tab's width, as in calcIndicatorRect
        if (mIndicatorWidth < 0) {
            mCurrentP.left = currentTabView.getLeft();
            mCurrentP.right = currentTabView.getRight();
            mLastP.left = lastTabView.getLeft();
            mLastP.right = lastTabView.getRight();
        }

        EpointLogger.i(() -> "CustomTabLayout mCurrentP.left:" + mCurrentP.left + "mCurrentP.right:" + mCurrentP.right);
        EpointLogger.i(() -> "CustomTabLayout mLastP.left:" + mLastP.left + "mLastP.right:" + mLastP.right);
    }

    /**
     * measure之后调用计算Indicator的宽
     */
    public void calcIndicatorRect() {
        //得到当前的View
        View currentTabView = mTabsContainer.getChildAt(mCurrentTab);
        // Uses the same center-based math as calculateDistance, but fills mIndicatorRect directly
        // with no animation; it is called from onDraw, after layout.
        TextView textView = currentTabView.findViewById(R.id.tv_tab_title);
        float left = currentTabView.getLeft() + textView.getLeft() + textView.getWidth() / 2 - mIndicatorWidth / 2;
        float leftValue = currentTabView.getLeft() + textView.getLeft() + textView.getWidth() / 2;
        float right = leftValue + mIndicatorWidth / 2;
        // for mIndicatorWidth < 0 , 跟随tab宽
        // 默认
        if (mIndicatorWidth < 0) {
            mIndicatorRect.left = currentTabView.getLeft();
            mIndicatorRect.right = currentTabView.getRight();
        } else {
            mIndicatorRect.left = (int) left;
            mIndicatorRect.right = (int) right;
        }
        EpointLogger.i(() -> "CustomTabLayout mIndicatorRect.left:" + mIndicatorRect.left + "mIndicatorRect.right:" + mIndicatorRect.right);
    }

    /**
     * indicator 移动过渡动
     * @param valueAnimator
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // 获取目前过渡坐标
        IndicatorPoint point = (IndicatorPoint) valueAnimator.getAnimatedValue();
        // Truncates the interpolated floats to whole pixels and redraws; onDraw leaves this
        // rectangle alone except on the first draw or after indicatorCheckNotify.
        mIndicatorRect.left = (int) point.left;
        mIndicatorRect.right = (int) point.right;
        invalidate();
    }

    /**
     * 赋值用的
     */
    static class IndicatorPoint {
        public float left;
        public float right;
    }

    /**
     * 对象估值器，完成对象的动态演变过程
     */
    static class PointEvaluator implements TypeEvaluator<IndicatorPoint> {
        @Override
        public IndicatorPoint evaluate(float fraction, IndicatorPoint startValue, IndicatorPoint endValue) {
            // fraction是ValueAnimator来传的 这个差值器来控制什么时候开始变化，用了什么样的动画方式来变化
            // [0-1) 是一个百分比，看你移动到什么值了
            float left = startValue.left + (endValue.left - startValue.left) * fraction;
            float right = startValue.right + (endValue.right - startValue.right) * fraction;
            IndicatorPoint point = new IndicatorPoint();
            point.left = left;
            point.right = right;
            return point;
        }
    }

    /**
     * 测量
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        EpointLogger.i(() -> "CustomTabLayout onMeasure");
    }

    /**
     * 布局
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        EpointLogger.i(() -> "CustomTabLayout onLayout");
    }

    boolean globFlag = false;

    /**
     * 重绘
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        EpointLogger.i(() -> "CustomTabLayout onDraw");
        // With no tabs there is no child for calcIndicatorRect to read, so nothing is drawn.
        if (isInEditMode() || mTabCount <= 0) {
            return;
        }
        int bottom = getHeight();
        // Tab positions are measured inside mTabsContainer, which FrameLayout places after the
        // left padding, so drawIndicator adds this padding back.
        int left = getPaddingLeft();

        // 计算indicator的初始位置
        if (mIndicatorAnimEnable) {
            // With animation on, the rectangle is computed here only on the first draw or on
            // request. After that onAnimationUpdate owns it, and recomputing it on every draw
            // would snap the bar to its end position mid-animation.
            if (mIsFirstDraw || mIndicatorCheck) {
                mIsFirstDraw = false;
                mIndicatorCheck = false;
                calcIndicatorRect();
            }
        } else {
            calcIndicatorRect();
        }
        drawIndicator(canvas, left, bottom);

    }

    public int getTabCount() {
        return mTabCount;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int currentTab) {
        // Selecting the current tab again is a no-op. Restyling through notifyDataSetChanged can
        // change title sizes and therefore positions, so the offset waits for the next global
        // layout, when the views have their new bounds.
        if (currentTab != mCurrentTab) {
            mLastTab = mCurrentTab;
            mCurrentTab = currentTab;
            //调用检测，刷新tab
            notifyDataSetChanged();
            // If two selections happen before a layout, two listeners are registered; the first
            // one runs calcOffset and clears this flag, so the second one skips it.
            globFlag = true;
            //先判断绘制流程是否结束再计算位置
            try {
                ViewTreeObserver vto = mTabsContainer.getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (vto.isAlive()) {
                                vto.removeOnGlobalLayoutListener(this);
                            }
                            if (globFlag) {
                                calcOffset();
                                globFlag = false;
                            }
                            EpointLogger.i(() -> "CustomTabLayout addOnGlobalLayoutListener");
                        }
                    });
                } else {
                    // With a dead observer, or after any exception, the offset is computed at once
                    // from the current bounds.
                    calcOffset();
                }
            } catch (Exception e) {
                EpointLogger.i(() -> "CustomTabLayout addOnGlobalLayoutListener" + e.getMessage());
                calcOffset();
            }
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    private void drawIndicator(Canvas canvas, int leftPadding, int bottomPadding) {
        // A zero height draws nothing. BOTTOM places a bar mIndicatorHeight tall ending at
        // bottomPadding, the view height: 6 px in a 120 px view spans 114 to 120. Any other
        // gravity puts the bar at the top.
        if (mIndicatorHeight > 0) {
            mIndicatorDrawable.setColor(mIndicatorColor);
            if (mIndicatorGravity == Gravity.BOTTOM) {
                mIndicatorDrawable.setBounds(mIndicatorRect.left + leftPadding, bottomPadding - (int) mIndicatorHeight, leftPadding + mIndicatorRect.right, bottomPadding);
            } else {
                mIndicatorDrawable.setBounds(mIndicatorRect.left + leftPadding, 0, leftPadding + mIndicatorRect.right, (int) mIndicatorHeight);
            }
            mIndicatorDrawable.setCornerRadius(mIndicatorCornerRadius);
            mIndicatorDrawable.draw(canvas);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 2 dp at density 2.75 gives 5.5
     * + 0.5, which becomes 6.
     */
    public int dp2px(float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setIsShowRedCricle(String[] isShowRedCricle) {
        // Rebinds or rebuilds the tabs at once so the badges update; the array is used only when
        // its length equals the tab count.
        this.isShowCricle = isShowRedCricle;
        notifyDataSetChanged();
    }

    public List<String> getmTitleList() {
        return mTitleList;
    }

    public void setmTitleList(ArrayList<String> mTitleList) {
        // Only swaps the list; the tabs change on the next notifyDataSetChanged.
        this.mTitleList = mTitleList;
    }

    public float getTextWidth(String textContent, float textSize, boolean isBold) {
        TextPaint tp = new TextPaint();
        if (isBold)
            tp.setFakeBoldText(true);
        // textSize is taken as sp and scaled by scaledDensity, so 16 at a scaledDensity of 3 is
        // measured at 48 px; isBold turns on fake bold before measuring.
        tp.setTextSize(textSize * mContext.getResources().getDisplayMetrics().scaledDensity);
        return tp.measureText(textContent);
    }

}
