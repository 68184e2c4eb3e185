/*
 * Turns a web card into one that switches between a collapsed and an expanded content height each
 * time the header's right button or right icon is clicked. Each switch is reported to the card's
 * EJSFragment and to an optional listener.
 */
package com.quaralia.ejs.view.cardview;

import android.content.Context;
import android.view.View;

public class ExpandableWebCardView  extends WebCardView {
    /**
     * 当前是否为展开状态
     */
    protected boolean isExpend = false;
    /**
     * Optional; receives the state as it was before each switch.
     */
    ExpandableWebCardViewListener listener;
    public void setListener(ExpandableWebCardViewListener listener) {
        this.listener = listener;
    }
    public interface ExpandableWebCardViewListener{
        void isExpend(Boolean isExpend);
    }

    /**
     * Defaults the card mode to 1.
     */
    public ExpandableWebCardView(Context context, int collapsedContentHeight, int expandedContentHeight) {
        this(context, 1, collapsedContentHeight, expandedContentHeight);
    }

    public ExpandableWebCardView(Context context, int mode, int collapsedContentHeight, int expandedContentHeight) {
        super(context, mode);

        setExpandEvent(collapsedContentHeight, expandedContentHeight);
    }

    /**
     * 获取当前是否为展开状态
     */
    public boolean isExpend() {
        return this.isExpend;
    }

    /**
     * Left empty so callers cannot replace the switch handler that setExpandEvent puts in the
     * inherited listener fields.
     */
    @Deprecated
    @Override
    public void setOnClickRightIvListener(View.OnClickListener onClickRightIvListener) {
    }

    @Deprecated
    @Override
    public void setOnClickRightBtnListener(View.OnClickListener onClickRightBtnListener) {
    }

    /**
     * One lambda serves as both the right-button and right-icon handler, and it reads isExpend as
     * the state before the click. When collapsed, it applies the expanded height and sends
     * onNbRight 1; when expanded, it applies the collapsed height and sends 0; then it flips the
     * flag. Example: with heights 200 and 600 and a 100 px header, the first click sets 600, a
     * fixed web height of 500 and isExpend true.
     */
    protected void setExpandEvent(final int collapsedContentHeight, final int expandedContentHeight) {
        onClickRightBtnListener = onClickRightIvListener = v -> {
            int realContentHeight = collapsedContentHeight;
            if (listener != null) {
                listener.isExpend(isExpend);
            }
            if (!isExpend) {
                realContentHeight = expandedContentHeight;
            }
            setCardContentHeight(realContentHeight);
            ejsFragment.onNbRight(ExpandableWebCardView.this, isExpend ? 0 : 1);
            ejsFragment.setFixedHeight(realContentHeight - getHeaderHeight());
            //把展开、折叠状态值为反
            isExpend = !isExpend;
        };
    }


}
