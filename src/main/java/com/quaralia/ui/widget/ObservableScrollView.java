/*
 * A ScrollView that reports scroll and over-scroll changes to optional listeners, and can share
 * vertical drags with an outer ScrollView set through setParentScrollView. onInterceptTouchEvent
 * decides whether sharing applies, which needs the first child to be taller than this view. On a
 * press it records the finger's Y and asks the parent not to intercept. onTouchEvent compares each
 * move with the last Y. When this view is at its top and the finger moves down, or at its bottom
 * and the finger moves up, it lets the parent intercept and returns false.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    /**
     * One-shot switch. When it is false, the next onTouchEvent returns false without scrolling and
     * sets it back to true.
     */
    private Boolean touch = true;

    public void setTouch(Boolean touch) {
        this.touch = touch;
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    private ScrollView parentScrollView; //该ScrollView的父类的引用，主要是当子NoScrollVeiw滑到顶部或者底部的时候使父层的ScrollView的能够滑动

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }


    private ScrollChangedListener scrollChangedListener = null;
    private OverScrolledListener overScrolledListener = null;

    public void setScrollViewListener(ScrollChangedListener scrollViewListener) {
        this.scrollChangedListener = scrollViewListener;
    }

    public void setOverScrolledListener(OverScrolledListener overScrolledListener) {
        this.overScrolledListener = overScrolledListener;
    }


    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (overScrolledListener != null) {
            overScrolledListener.onOverScrolled(this, scrollX, scrollY, clampedX, clampedY);
        }
    }


    private int currentY;
    /**
     * Set to true once the child is found taller than this view. No code in this class sets it
     * back to false.
     */
    private boolean canScoll = false; //记录当前ScrollView是否可以滑动的标志位

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touch) {
            View view = getChildAt(0);
            if (parentScrollView != null && canScoll) { //只有当ScrollView的子内容超过一屏并且父类的ScrollView不为空的时候才能进入该判断
                if (ev.getAction() == MotionEvent.ACTION_MOVE) { //当手指滑动的时候
                    int scrollY = ObservableScrollView.this.getScrollY();     //当前ScrollView滚动条在Y轴上的距离
                    int height = ObservableScrollView.this.getMeasuredHeight(); //当前ScrollView的高度（在屏幕上的高度）
                    int scrollViewMeasuredHeight = view.getMeasuredHeight();    //当前ScrollView的实际高度（也就是内容的高度）
                    int vY = (int) ev.getY();
                    // A growing Y means the finger moves down the screen, so the content would
                    // scroll toward its top.
                    if (currentY < vY) { //当前手指是向下滑动，这个时候肯定往上方滚
                        if (scrollY <= 0) { //如果滚动条已经在ScrollView的内容顶端，此时应该使父层的ScrollView能滚动
                            ObservableScrollView.this.setParentScrollAble(true);
                            return false;
                        } else {
                            ObservableScrollView.this.setParentScrollAble(false);
                        }
                    } else if (currentY > vY) {//当前手指是向上滑动的，这个时候肯定是往下边方滚
                        // The bottom is reached when scrollY is at least the content height minus
                        // the view height. For example, with a view of 500 and a child of 1200,
                        // that happens at scrollY 700 or more.
                        if (scrollY >= scrollViewMeasuredHeight - height) {//滚动条已经滚到该ScrollView的底部，此时应该使父层的ScrollView能滚动
                            ObservableScrollView.this.setParentScrollAble(true);
                            return false;
                        } else {
                            ObservableScrollView.this.setParentScrollAble(false);
                        }
                    }
                    // currentY advances only on moves that did not hand over to the parent. A move
                    // with unchanged Y leaves the parent's intercept state as it was.
                    currentY = vY;
                }
            }
        } else {
            touch = true;
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View view = getChildAt(0);
        // Uses laid-out heights and is re-checked on every intercept, so sharing starts only after
        // the child has actually grown past this view.
        if (view != null && view.getHeight() > getHeight()) {
            canScoll = true;
        }
        if (parentScrollView != null && canScoll) { //只有当ScrollView的子内容超过一屏并且父类的ScrollView不为空的时候才能进入该判断
            //如果按下的时候,请求父类的ScrollView不要拦截事件
            if (MotionEvent.ACTION_DOWN == ev.getAction()) {
                currentY = (int) ev.getY();
                ObservableScrollView.this.setParentScrollAble(false);
                return super.onInterceptTouchEvent(ev);
            }
            //如果在处理事件的时候抬起来了,请求父类ScrollView拦截事件
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // On release, the parent is allowed to intercept again, so its next gesture is not
                // blocked.
                ObservableScrollView.this.setParentScrollAble(true);
            } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {

            }
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 是否把滚动事件交给父scrollView
     *
     * @param flag
     */
    private void setParentScrollAble(boolean flag) {
        // A true flag clears the disallow request so the parent may take the gesture; false blocks
        // the parent from intercepting.
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(!flag);
        }
    }


    /**
     * Receives every scroll change with the new and old offsets, after the ScrollView has handled
     * it.
     */
    public interface ScrollChangedListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    public interface OverScrolledListener {
        void onOverScrolled(ObservableScrollView scrollView, int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }
}
