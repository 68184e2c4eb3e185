/*
 * Extends SmartRefreshLayout so that its pull header and load-more footer are always the custom
 * views in this package, and the header height is fixed. Only setHeaderHeight,
 * setRefreshHeader(RefreshHeader) and setRefreshFooter(RefreshFooter) change their input. Every
 * other override passes its arguments unchanged to the base class and returns the base result. As
 * a result, behaviour, state transitions and animation all stay those of the base class. The
 * setters return whatever super returns, so calls can still be chained.
 */
package com.quaralia.ui.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class CustomRefreshLayout extends SmartRefreshLayout {
	
	public CustomRefreshLayout(Context context) {
		super(context);
	}
	
	public CustomRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// The requested height is ignored; the header always uses a fixed height.
	@Override
	public RefreshLayout setHeaderHeight(float heightDp) {
		// For example, setHeaderHeight(100) still sets 68, in the same unit as heightDp.
		return super.setHeaderHeight(68);
	}
	
	// Any supplied header is replaced by the custom header.
	@Override
	public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
		// Passing null attributes selects the two-argument constructor, which is the one that
		// inflates the header's views; the one-argument constructor would leave them null.
		return super.setRefreshHeader(new CustomRefreshHeader(getContext(), null));
	}
	
	@Override
	public RefreshLayout setFooterHeight(float heightDp) {
		// Unlike the header height, the footer height passes through, so setFooterHeight(50) sets
		// 50.
		return super.setFooterHeight(heightDp);
	}
	
	// Any supplied footer is replaced by the custom footer.
	@Override
	public RefreshLayout setRefreshFooter(RefreshFooter refreshFooter) {
		// The null-attributes constructor is used here too, so the footer's views exist before
		// setNoMoreData or onStateChanged touch them.
		return super.setRefreshFooter(new CustomRefreshFooter(getContext(), null));
	}
	
	@Override
	public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
		// The listener reaches the base class as given; nothing here wraps or filters it.
		return super.setOnRefreshListener(listener);
	}
	
	@Override
	public void onFinishInflate() {
		// The lifecycle overrides from here to onDetachedFromWindow add no work; anything placed
		// before a super call would run before the base class's own handling.
		super.onFinishInflate();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean isFirst, int left, int top, int right, int bottom) {
		super.onLayout(isFirst, left, top, right, bottom);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Drawing, scrolling and touch dispatch are forwarded unchanged, so the header and footer
		// are drawn and moved exactly as the base class decides.
		return super.drawChild(canvas, child, drawingTime);
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		return super.dispatchTouchEvent(e);
	}
	
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}
	
	@Override
	protected boolean startFlingIfNeed(float velocity) {
		// Fling handling, animator interception and the state setters that follow are protected
		// hooks of the base class; forwarding them leaves every refresh and load transition to the
		// base class alone.
		return super.startFlingIfNeed(velocity);
	}
	
	@Override
	protected boolean interceptAnimatorByAction(int action) {
		return super.interceptAnimatorByAction(action);
	}
	
	@Override
	protected void notifyStateChanged(RefreshState state) {
		// The state is passed on unaltered; no state is added, dropped or reordered here.
		super.notifyStateChanged(state);
	}
	
	@Override
	protected void setStateDirectLoading(boolean checkCanLoading) {
		super.setStateDirectLoading(checkCanLoading);
	}
	
	@Override
	protected void setStateLoading(boolean checkCanLoading) {
		super.setStateLoading(checkCanLoading);
	}
	
	@Override
	protected void setStateRefreshing(boolean fromScrollAnimator) {
		super.setStateRefreshing(fromScrollAnimator);
	}
	
	@Override
	protected void setViceState(RefreshState state) {
		super.setViceState(state);
	}
	
	@Override
	protected boolean isEnableTranslationContent(boolean overSpinner, RefreshInternal internal) {
		return super.isEnableTranslationContent(overSpinner, internal);
	}
	
	@Override
	protected boolean isEnableRefreshOrLoadMore(boolean leftOrTop) {
		return super.isEnableRefreshOrLoadMore(leftOrTop);
	}
	
	@Override
	protected ValueAnimator animSpinner(int endSpinner, int startDelay, Interpolator interpolator, int duration) {
		// The spinner animation values are used as received; endSpinner, startDelay, interpolator
		// and duration are not adjusted.
		return super.animSpinner(endSpinner, startDelay, interpolator, duration);
	}
	
	@Override
	protected void animSpinnerBounce(float velocity) {
		super.animSpinnerBounce(velocity);
	}
	
	@Override
	protected void overSpinner() {
		super.overSpinner();
	}
	
	@Override
	protected void moveSpinnerInfinitely(float velocity) {
		super.moveSpinnerInfinitely(velocity);
	}
	
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Layout params and the nested scrolling callbacks below are forwarded as is, so nested
		// scrolling with child views follows the base class and setEnableNestedScroll.
		return super.generateLayoutParams(attrs);
	}
	
	@Override
	public int getNestedScrollAxes() {
		return super.getNestedScrollAxes();
	}
	
	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
		return super.onStartNestedScroll(child, target, nestedScrollAxes);
	}
	
	@Override
	public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
		super.onNestedScrollAccepted(child, target, nestedScrollAxes);
	}
	
	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
		// Under Android's nested scrolling contract, consumed is an output array, and it is handed
		// on as the same object.
		super.onNestedPreScroll(target, dx, dy, consumed);
	}
	
	@Override
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
	}
	
	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
		return super.onNestedPreFling(target, velocityX, velocityY);
	}
	
	@Override
	public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
		return super.onNestedFling(target, velocityX, velocityY, consumed);
	}
	
	@Override
	public void onStopNestedScroll(View target) {
		super.onStopNestedScroll(target);
	}
	
	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		super.setNestedScrollingEnabled(enabled);
	}
	
	@Override
	public boolean isNestedScrollingEnabled() {
		return super.isNestedScrollingEnabled();
	}
	
	@Override
	public RefreshLayout setHeaderInsetStart(float headerInsetStartDp) {
		// The configuration setters from here onward forward their arguments and return the base
		// class's result, so chained calls keep working.
		return super.setHeaderInsetStart(headerInsetStartDp);
	}
	
	@Override
	public RefreshLayout setFooterInsetStart(float footerInsetStartDp) {
		return super.setFooterInsetStart(footerInsetStartDp);
	}
	
	@Override
	public RefreshLayout setDragRate(float dragRate) {
		// Rates and durations are passed on without range checks; any validation is left to the
		// base class.
		return super.setDragRate(dragRate);
	}
	
	@Override
	public RefreshLayout setHeaderMaxDragRate(float rate) {
		return super.setHeaderMaxDragRate(rate);
	}
	
	@Override
	public RefreshLayout setFooterMaxDragRate(float rate) {
		return super.setFooterMaxDragRate(rate);
	}
	
	@Override
	public RefreshLayout setHeaderTriggerRate(float rate) {
		return super.setHeaderTriggerRate(rate);
	}
	
	@Override
	public RefreshLayout setFooterTriggerRate(float rate) {
		return super.setFooterTriggerRate(rate);
	}
	
	@Override
	public RefreshLayout setReboundInterpolator(Interpolator interpolator) {
		return super.setReboundInterpolator(interpolator);
	}
	
	@Override
	public RefreshLayout setReboundDuration(int duration) {
		return super.setReboundDuration(duration);
	}
	
	@Override
	public RefreshLayout setEnableLoadMore(boolean enabled) {
		return super.setEnableLoadMore(enabled);
	}
	
	@Override
	public RefreshLayout setEnableRefresh(boolean enabled) {
		return super.setEnableRefresh(enabled);
	}
	
	@Override
	public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
		return super.setEnableHeaderTranslationContent(enabled);
	}
	
	@Override
	public RefreshLayout setEnableFooterTranslationContent(boolean enabled) {
		return super.setEnableFooterTranslationContent(enabled);
	}
	
	@Override
	public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
		return super.setEnableAutoLoadMore(enabled);
	}
	
	@Override
	public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
		return super.setEnableOverScrollBounce(enabled);
	}
	
	@Override
	public RefreshLayout setEnablePureScrollMode(boolean enabled) {
		return super.setEnablePureScrollMode(enabled);
	}
	
	@Override
	public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
		return super.setEnableScrollContentWhenLoaded(enabled);
	}
	
	@Override
	public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
		return super.setEnableScrollContentWhenRefreshed(enabled);
	}
	
	@Override
	public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
		return super.setEnableLoadMoreWhenContentNotFull(enabled);
	}
	
	@Override
	public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
		return super.setEnableOverScrollDrag(enabled);
	}
	
	@Override
	public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
		return super.setEnableFooterFollowWhenLoadFinished(enabled);
	}
	
	@Override
	public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
		return super.setEnableFooterFollowWhenNoMoreData(enabled);
	}
	
	@Override
	public RefreshLayout setEnableClipHeaderWhenFixedBehind(boolean enabled) {
		return super.setEnableClipHeaderWhenFixedBehind(enabled);
	}
	
	@Override
	public RefreshLayout setEnableClipFooterWhenFixedBehind(boolean enabled) {
		return super.setEnableClipFooterWhenFixedBehind(enabled);
	}
	
	@Override
	public RefreshLayout setEnableNestedScroll(boolean enabled) {
		return super.setEnableNestedScroll(enabled);
	}
	
	@Override
	public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
		return super.setDisableContentWhenRefresh(disable);
	}
	
	@Override
	public RefreshLayout setDisableContentWhenLoading(boolean disable) {
		return super.setDisableContentWhenLoading(disable);
	}
	
	@Override
	public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader, int width, int height) {
		// These sized overloads are not intercepted, so a header or footer passed with an explicit
		// width and height reaches the base class as given, without the replacement done by the
		// one-argument versions.
		return super.setRefreshHeader(refreshHeader, width, height);
	}
	
	@Override
	public RefreshLayout setRefreshFooter(RefreshFooter refreshFooter, int width, int height) {
		return super.setRefreshFooter(refreshFooter, width, height);
	}
	
	@Override
	public RefreshLayout setRefreshContent(View content) {
		// Both content overloads forward the view and any size unchanged.
		return super.setRefreshContent(content);
	}
	
	@Override
	public RefreshLayout setRefreshContent(View content, int width, int height) {
		return super.setRefreshContent(content, width, height);
	}
	
	@Override
	public com.scwang.smart.refresh.layout.api.RefreshFooter getRefreshFooter() {
		// The getters are typed with the com.scwang.smart.refresh.layout packages rather than the
		// com.scwang.smartrefresh.layout types that the setters accept, so callers need those
		// types to use the results.
		return super.getRefreshFooter();
	}
	
	@Override
	public com.scwang.smart.refresh.layout.api.RefreshHeader getRefreshHeader() {
		return super.getRefreshHeader();
	}
	
	@Override
	public com.scwang.smart.refresh.layout.constant.RefreshState getState() {
		return super.getState();
	}
	
	@Override
	public ViewGroup getLayout() {
		return super.getLayout();
	}
	
	@Override
	public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
		return super.setOnLoadMoreListener(listener);
	}
	
	@Override
	public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
		return super.setOnRefreshLoadMoreListener(listener);
	}
	
	@Override
	public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
		return super.setOnMultiPurposeListener(listener);
	}
	
	@Override
	public RefreshLayout setPrimaryColors(int... primaryColors) {
		return super.setPrimaryColors(primaryColors);
	}
	
	@Override
	public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
		return super.setPrimaryColorsId(primaryColorId);
	}
	
	@Override
	public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary) {
		return super.setScrollBoundaryDecider(boundary);
	}
	
	@Override
	public RefreshLayout setNoMoreData(boolean noMoreData) {
		// Only forwards the flag; the footer's own setNoMoreData is the method that swaps its
		// icons and label.
		return super.setNoMoreData(noMoreData);
	}
	
	@Override
	public RefreshLayout resetNoMoreData() {
		return super.resetNoMoreData();
	}
	
	@Override
	public RefreshLayout finishRefresh() {
		// The finish methods forward delay, success and no-more-data values unchanged.
		return super.finishRefresh();
	}
	
	@Override
	public RefreshLayout finishLoadMore() {
		return super.finishLoadMore();
	}
	
	@Override
	public RefreshLayout finishRefresh(int delayed) {
		return super.finishRefresh(delayed);
	}
	
	@Override
	public RefreshLayout finishRefresh(boolean success) {
		return super.finishRefresh(success);
	}
	
	@Override
	public RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData) {
		// noMoreData is a boxed Boolean here, so null can be passed through, whereas
		// finishLoadMore's three-argument version takes a primitive boolean.
		return super.finishRefresh(delayed, success, noMoreData);
	}
	
	@Override
	public RefreshLayout finishRefreshWithNoMoreData() {
		return super.finishRefreshWithNoMoreData();
	}
	
	@Override
	public RefreshLayout finishLoadMore(int delayed) {
		return super.finishLoadMore(delayed);
	}
	
	@Override
	public RefreshLayout finishLoadMore(boolean success) {
		return super.finishLoadMore(success);
	}
	
	@Override
	public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
		return super.finishLoadMore(delayed, success, noMoreData);
	}
	
	@Override
	public RefreshLayout finishLoadMoreWithNoMoreData() {
		return super.finishLoadMoreWithNoMoreData();
	}
	
	@Override
	public RefreshLayout closeHeaderOrFooter() {
		return super.closeHeaderOrFooter();
	}
	
	@Override
	public boolean autoRefresh() {
		// The auto-trigger methods return the base class's boolean unchanged.
		return super.autoRefresh();
	}
	
	@Override
	public boolean autoRefresh(int delayed) {
		return super.autoRefresh(delayed);
	}
	
	@Override
	public boolean autoRefreshAnimationOnly() {
		return super.autoRefreshAnimationOnly();
	}
	
	@Override
	public boolean autoRefresh(int delayed, int duration, float dragRate, boolean animationOnly) {
		// For example, autoRefresh(0, 300, 1.5f, false) reaches the base class with those same
		// four values.
		return super.autoRefresh(delayed, duration, dragRate, animationOnly);
	}
	
	@Override
	public boolean autoLoadMore() {
		return super.autoLoadMore();
	}
	
	@Override
	public boolean autoLoadMoreAnimationOnly() {
		return super.autoLoadMoreAnimationOnly();
	}
	
	@Override
	public boolean autoLoadMore(int delayed, int duration, float dragRate, boolean animationOnly) {
		// Mirrors autoRefresh: delay, duration, drag rate and the animation-only flag all pass
		// straight through.
		return super.autoLoadMore(delayed, duration, dragRate, animationOnly);
	}
	
	
}
