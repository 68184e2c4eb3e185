// Stand-in for SmartRefreshLayout 1.x (not served; 2.0.5 is served as com.scwang.smart.refresh.*):
// the 1.x layout is the 2.x layout. Its setters return the 1.x type; a 1.x header or footer is
// handed to the 2.x layout through an adapter that passes the 1.x layout and states; a 1.x
// listener is a 2.x listener. As in 1.x, a missing header or footer is filled through the public
// setters, so that a subclass that overrides them puts in its own.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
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

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each missing part gets setRefreshHeader or setRefreshFooter with null, which the setters
     * here ignore, so only a subclass override adds one, whereas the 1.x layout passes a header or
     * footer made by its default creators.
     */
    @Override
    protected void onAttachedToWindow() {
        // 1.x had no header or footer of its own here but its setters, which a subclass fills
        if (super.getRefreshHeader() == null) setRefreshHeader((RefreshHeader) null);
        if (super.getRefreshFooter() == null) setRefreshFooter((RefreshFooter) null);
        super.onAttachedToWindow();
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (header != null) super.setRefreshHeader(new Header(header));
        return this;
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header, int width, int height) {
        if (header != null) super.setRefreshHeader(new Header(header), width, height);
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (footer != null) super.setRefreshFooter(new Footer(footer));
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer, int width, int height) {
        if (footer != null) super.setRefreshFooter(new Footer(footer), width, height);
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) { super.setOnMultiListener(listener); return this; }

    /** 1.x's older name of setEnableFooterFollowWhenNoMoreData. */
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) { super.setEnableFooterFollowWhenNoMoreData(enabled); return this; }

    protected void notifyStateChanged(RefreshState state) { super.notifyStateChanged(to2(state)); }

    protected void setViceState(RefreshState state) { super.setViceState(to2(state)); }

    protected boolean isEnableTranslationContent(boolean overSpinner, RefreshInternal internal) {
        return super.isEnableTranslationContent(overSpinner, internal == null ? null : new Component(internal));
    }

    @Override public RefreshLayout setHeaderHeight(float heightDp) { super.setHeaderHeight(heightDp); return this; }
    @Override public RefreshLayout setFooterHeight(float heightDp) { super.setFooterHeight(heightDp); return this; }
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { super.setOnRefreshListener(listener); return this; }
    @Override public RefreshLayout setHeaderInsetStart(float headerInsetStartDp) { super.setHeaderInsetStart(headerInsetStartDp); return this; }
    @Override public RefreshLayout setFooterInsetStart(float footerInsetStartDp) { super.setFooterInsetStart(footerInsetStartDp); return this; }
    @Override public RefreshLayout setDragRate(float dragRate) { super.setDragRate(dragRate); return this; }
    @Override public RefreshLayout setHeaderMaxDragRate(float rate) { super.setHeaderMaxDragRate(rate); return this; }
    @Override public RefreshLayout setFooterMaxDragRate(float rate) { super.setFooterMaxDragRate(rate); return this; }
    @Override public RefreshLayout setHeaderTriggerRate(float rate) { super.setHeaderTriggerRate(rate); return this; }
    @Override public RefreshLayout setFooterTriggerRate(float rate) { super.setFooterTriggerRate(rate); return this; }
    @Override public RefreshLayout setReboundInterpolator(Interpolator interpolator) { super.setReboundInterpolator(interpolator); return this; }
    @Override public RefreshLayout setReboundDuration(int duration) { super.setReboundDuration(duration); return this; }
    @Override public RefreshLayout setEnableLoadMore(boolean enabled) { super.setEnableLoadMore(enabled); return this; }
    @Override public RefreshLayout setEnableRefresh(boolean enabled) { super.setEnableRefresh(enabled); return this; }
    @Override public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) { super.setEnableHeaderTranslationContent(enabled); return this; }
    @Override public RefreshLayout setEnableFooterTranslationContent(boolean enabled) { super.setEnableFooterTranslationContent(enabled); return this; }
    @Override public RefreshLayout setEnableAutoLoadMore(boolean enabled) { super.setEnableAutoLoadMore(enabled); return this; }
    @Override public RefreshLayout setEnableOverScrollBounce(boolean enabled) { super.setEnableOverScrollBounce(enabled); return this; }
    @Override public RefreshLayout setEnablePureScrollMode(boolean enabled) { super.setEnablePureScrollMode(enabled); return this; }
    @Override public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) { super.setEnableScrollContentWhenLoaded(enabled); return this; }
    @Override public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) { super.setEnableScrollContentWhenRefreshed(enabled); return this; }
    @Override public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) { super.setEnableLoadMoreWhenContentNotFull(enabled); return this; }
    @Override public RefreshLayout setEnableOverScrollDrag(boolean enabled) { super.setEnableOverScrollDrag(enabled); return this; }
    @Override public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) { super.setEnableFooterFollowWhenNoMoreData(enabled); return this; }
    @Override public RefreshLayout setEnableClipHeaderWhenFixedBehind(boolean enabled) { super.setEnableClipHeaderWhenFixedBehind(enabled); return this; }
    @Override public RefreshLayout setEnableClipFooterWhenFixedBehind(boolean enabled) { super.setEnableClipFooterWhenFixedBehind(enabled); return this; }
    @Override public RefreshLayout setEnableNestedScroll(boolean enabled) { super.setEnableNestedScroll(enabled); return this; }
    @Override public RefreshLayout setDisableContentWhenRefresh(boolean disable) { super.setDisableContentWhenRefresh(disable); return this; }
    @Override public RefreshLayout setDisableContentWhenLoading(boolean disable) { super.setDisableContentWhenLoading(disable); return this; }
    @Override public RefreshLayout setRefreshContent(View content) { super.setRefreshContent(content); return this; }
    @Override public RefreshLayout setRefreshContent(View content, int width, int height) { super.setRefreshContent(content, width, height); return this; }
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) { super.setOnLoadMoreListener(listener); return this; }
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) { super.setOnRefreshLoadMoreListener(listener); return this; }
    @Override public RefreshLayout setPrimaryColors(int... primaryColors) { super.setPrimaryColors(primaryColors); return this; }
    @Override public RefreshLayout setPrimaryColorsId(int... primaryColorId) { super.setPrimaryColorsId(primaryColorId); return this; }
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary) { super.setScrollBoundaryDecider(boundary); return this; }
    @Override public RefreshLayout setNoMoreData(boolean noMoreData) { super.setNoMoreData(noMoreData); return this; }
    @Override public RefreshLayout resetNoMoreData() { super.resetNoMoreData(); return this; }
    @Override public RefreshLayout finishRefresh() { super.finishRefresh(); return this; }
    @Override public RefreshLayout finishLoadMore() { super.finishLoadMore(); return this; }
    @Override public RefreshLayout finishRefresh(int delayed) { super.finishRefresh(delayed); return this; }
    @Override public RefreshLayout finishRefresh(boolean success) { super.finishRefresh(success); return this; }
    @Override public RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData) { super.finishRefresh(delayed, success, noMoreData); return this; }
    @Override public RefreshLayout finishRefreshWithNoMoreData() { super.finishRefreshWithNoMoreData(); return this; }
    @Override public RefreshLayout finishLoadMore(int delayed) { super.finishLoadMore(delayed); return this; }
    @Override public RefreshLayout finishLoadMore(boolean success) { super.finishLoadMore(success); return this; }
    @Override public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) { super.finishLoadMore(delayed, success, noMoreData); return this; }
    @Override public RefreshLayout finishLoadMoreWithNoMoreData() { super.finishLoadMoreWithNoMoreData(); return this; }
    @Override public RefreshLayout closeHeaderOrFooter() { super.closeHeaderOrFooter(); return this; }

    static com.scwang.smart.refresh.layout.constant.RefreshState to2(RefreshState state) {
        return com.scwang.smart.refresh.layout.constant.RefreshState.valueOf(state.name());
    }

    /** A 1.x header or footer as a 2.x component; the layout it receives is this 1.x layout. */
    static class Component implements RefreshComponent {
        final RefreshInternal internal;

        Component(RefreshInternal internal) {
            this.internal = internal;
        }

        @Override public View getView() { return internal.getView(); }

        @Override
        public com.scwang.smart.refresh.layout.constant.SpinnerStyle getSpinnerStyle() {
            return com.scwang.smart.refresh.layout.constant.SpinnerStyle.values[internal.getSpinnerStyle().ordinal()];
        }

        @Override public void setPrimaryColors(int... colors) { internal.setPrimaryColors(colors); }

        // the 1.x kernel has no member that a caller reads
        @Override public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) { internal.onInitialized(null, height, maxDragHeight); }

        @Override public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) { internal.onMoving(isDragging, percent, offset, height, maxDragHeight); }

        @Override public void onReleased(com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) { internal.onReleased((RefreshLayout) layout, height, maxDragHeight); }

        @Override public void onStartAnimator(com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) { internal.onStartAnimator((RefreshLayout) layout, height, maxDragHeight); }

        @Override public int onFinish(com.scwang.smart.refresh.layout.api.RefreshLayout layout, boolean success) { return internal.onFinish((RefreshLayout) layout, success); }

        @Override public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) { internal.onHorizontalDrag(percentX, offsetX, offsetMax); }

        @Override public boolean isSupportHorizontalDrag() { return internal.isSupportHorizontalDrag(); }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                com.scwang.smart.refresh.layout.constant.RefreshState oldState, com.scwang.smart.refresh.layout.constant.RefreshState newState) {
            internal.onStateChanged((RefreshLayout) layout, RefreshState.valueOf(oldState.name()), RefreshState.valueOf(newState.name()));
        }
    }

    static class Header extends Component implements com.scwang.smart.refresh.layout.api.RefreshHeader {
        Header(RefreshHeader header) {
            super(header);
        }
    }

    static class Footer extends Component implements com.scwang.smart.refresh.layout.api.RefreshFooter {
        Footer(RefreshFooter footer) {
            super(footer);
        }

        @Override public boolean setNoMoreData(boolean noMoreData) { return ((RefreshFooter) internal).setNoMoreData(noMoreData); }
    }
}
