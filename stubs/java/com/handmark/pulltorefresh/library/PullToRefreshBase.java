package com.handmark.pulltorefresh.library;

// Stand-in for Android-PullToRefresh (not on the registries): only the members that
// com.iflytek.cip calls. A layout holding the refreshable view; a pull is asked for by code.

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** A pull from the top (down) or from the bottom (up), as the mode allows. */
    public void pull(boolean down) {
        if (listener == null) {
            return;
        }
        if (down && (mode == Mode.BOTH || mode == Mode.PULL_FROM_START)) {
            listener.onPullDownToRefresh(this);
        } else if (!down && (mode == Mode.BOTH || mode == Mode.PULL_FROM_END)) {
            listener.onPullUpToRefresh(this);
        }
    }

    public void onRefreshComplete() {
    }
}
