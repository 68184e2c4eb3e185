/*
 * Shows one semi-transparent text banner as an overlay window across the top-level screen and
 * takes it down again, keeping the view, its layout params and the WindowManager in static fields
 * so every caller shares the same window. createBigWindow builds the TextView once and adds it.
 * setText changes its text while it exists. removeBigWindow detaches it and clears the reference,
 * so the next create builds a fresh view. isWindowShowing reports only whether that reference is
 * set.
 */
package com.quaralia.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

/**
 * 浮动窗口
 *
 */
public class PhoneWindowManager
{

    /**
     * 保持一个LayoutParams 的引用
     */
    public static LayoutParams bigWindowParams;


    /**
     * Cached by getWindowManager; the service is looked up from the first context passed in and
     * reused for every later call.
     */
    public static WindowManager mWindowManager;

    /**
     * Non-null only after a create that passed the permission check, and reset by removeBigWindow;
     * isWindowShowing uses it as the showing flag.
     */
    public static TextView mTextView;


    /**
     * 创建一个大悬浮窗
     */

    public static void createBigWindow(Context context, String test) {
        WindowManager windowManager = getWindowManager(context);
        // On API 23 and later the user must have granted drawing over other apps, otherwise
        // nothing is built or added; earlier versions skip the check.
        boolean canLoadWindow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                canLoadWindow = true;
            }
        } else {
            canLoadWindow = true;
        }
        if (canLoadWindow) {
            // Only the first call builds the view and applies the text; while mTextView is set the
            // text argument is ignored and setText must be used instead.
            if (mTextView == null) {
                mTextView = new TextView(context);
                mTextView.setBackgroundColor(Color.parseColor("#16ABEA"));
                mTextView.setTextColor(Color.WHITE);
                mTextView.setText(test);
                mTextView.setTextSize(20);
                mTextView.setPadding(30, 30, 30, 30);
                mTextView.setGravity(Gravity.CENTER);
                if (bigWindowParams == null) {
                    bigWindowParams = new LayoutParams();
                }
                // Window type depends on the API level: application overlay from O onwards, phone
                // type before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    bigWindowParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    bigWindowParams.type = LayoutParams.TYPE_PHONE;
                }
            }

            // Shown over the lock screen, touches pass through to what lies beneath, and no focus
            // is taken, so input stays with the underlying app; full width, content height, 70%
            // opacity.
            bigWindowParams.flags = LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE;
            bigWindowParams.width = LayoutParams.MATCH_PARENT;
            bigWindowParams.height = LayoutParams.WRAP_CONTENT;
            bigWindowParams.alpha = 0.7f;
            windowManager.addView(mTextView, bigWindowParams);
        }

    }

    /**
     * 窗口关闭
     */
    public static void removeBigWindow(Context context) {
        if (mTextView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(mTextView);
            // Clearing the reference lets the next createBigWindow build a new view with new text.
            mTextView = null;
        }
    }

    public static void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public static boolean isWindowShowing() {
        return mTextView != null;
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    public static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

}
