/*
 * Shows a floating ball as a separate window through WindowManager and swaps the ball for a menu
 * view when it is tapped. initView must run before show, because show does nothing while rootView
 * is null. Subclasses supply the logo, left and right views and the menu sizing. A main-thread
 * handler shrinks the ball after a delay unless the menu was opened, and dismiss cancels that
 * pending task. showing and menuOpened track window and menu state, so show never adds the window
 * twice and the close callback runs once per opening.
 */
package com.quaralia.ejs.h5applets.widget.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 悬浮球窗口：一个 logo（球），点开后显示左侧菜单列表；type 0 为应用级窗口，其它为所在 Activity 的窗口
 */
public abstract class BaseFloatView implements IFloatView {
    protected Context mContext;
    protected int type;
    protected WindowManager windowManager;
    protected FrameLayout rootView;
    protected View logoView;
    protected View leftView;
    protected View rightView;
    protected boolean showing;
    protected boolean menuOpened;
    /**
     * Bound to the main looper, so the delayed shrink runs on the UI thread whichever thread
     * called initView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseFloatView(Context context, int type) {
        this.mContext = context;
        this.type = type;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    protected void initView(int delayTime) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        rootView = new FrameLayout(mContext);
        logoView = getLogoView(inflater);
        leftView = getLeftView(inflater, null);
        rightView = getRightView(inflater, null);
        rootView.addView(logoView);
        logoView.setOnClickListener(v -> openMenu());
        // If the menu is open when the delay ends, the ball is not shrunk; delayTime is in
        // milliseconds.
        handler.postDelayed(() -> {
            if (!menuOpened && logoView != null) {
                shrinkLeftLogoView(logoView);
            }
        }, delayTime);
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isApplictionDialog() {
        return type == 0;
    }

    public void show() {
        if (showing || rootView == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Only an application-level float with a non-Activity context gets a system overlay window
        // type, which on Android 8.0 and later must be TYPE_APPLICATION_OVERLAY; every other case
        // attaches as an ordinary application window.
        if (isApplictionDialog() && !(mContext instanceof Activity)) {
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the window underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Starts a third of the screen height down, e.g. a 2400-pixel display gives y = 800.
        params.y = mContext.getResources().getDisplayMetrics().heightPixels / 3;
        try {
            // If addView throws, for example when overlay permission is missing, showing stays
            // false so a later show can try again.
            windowManager.addView(rootView, params);
            showing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        // Cancels a pending shrink even when the window was never shown.
        handler.removeCallbacksAndMessages(null);
        if (showing && rootView != null) {
            try {
                windowManager.removeViewImmediate(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when removal throws, so the view is then treated as gone.
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * 打开菜单（显示在球的左侧位置）
     */
    protected void openMenu() {
        if (rootView == null || leftView == null) {
            return;
        }
        rootView.removeAllViews();
        rootView.addView(leftView);
        // Centres the menu vertically on the ball: a 120-pixel ball and an 80-pixel menu give a
        // top margin of 20, and a menu taller than the ball gets 0.
        setMenuTopMargin(Math.max(0, (logoView.getHeight() - getMenuListHeight()) / 2));
        menuOpened = true;
        leftViewOpened(logoView);
    }

    /**
     * 收起菜单，只显示球
     */
    public void showBoll() {
        if (rootView == null) {
            return;
        }
        rootView.removeAllViews();
        resetLogoViewSize(0, logoView);
        rootView.addView(logoView);
        // The closed callback runs only when the menu was actually open, so calling this while the
        // ball is already showing only re-adds the ball.
        if (menuOpened) {
            menuOpened = false;
            leftOrRightViewClosed(logoView);
        }
    }

    public abstract int getMenuListHeight();

    public abstract void setMenuTopMargin(int i);
}
