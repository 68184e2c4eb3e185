/*
 * Stand-in for QMUI Android 1.x (com.qmuiteam:qmui, not served by the registry): only the members
 * this project calls, written from its callers. A PopupWindow that shows its content below (or,
 * without room, above) the anchor.
 */
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class QMUIPopup {
    protected final Context mContext;
    protected final PopupWindow mWindow;
    protected int mDirection;
    private int mOffsetYWhenBottom;

    public QMUIPopup(Context context, int direction) {
        mContext = context;
        mDirection = direction;
        mWindow = new PopupWindow(context);
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
    }

    public void setContentView(View view) {
        mWindow.setContentView(view);
    }

    /**
     * Ignores the style, so the window keeps PopupWindow's default animation, unlike QMUI, which
     * applies it.
     */
    public void setAnimStyle(int animStyle) {
    }

    public void setPreferredDirection(int direction) {
        mDirection = direction;
    }

    public void setPositionOffsetYWhenBottom(int offset) {
        mOffsetYWhenBottom = offset;
    }

    public void show(View anchor) {
        // mDirection is never read and the offset applies above or below alike, unlike QMUI, which
        // honours both.
        mWindow.showAsDropDown(anchor, 0, mOffsetYWhenBottom);
    }

    public void dimBehind(float dim) {
        View root = mWindow.getContentView() == null ? null : mWindow.getContentView().getRootView();
        if (root != null && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = dim;
            ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, lp);
        }
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
