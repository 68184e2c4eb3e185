/*
 * Shows a given view as a full-width bottom sheet in a popup and dims the screen behind it with a
 * separate translucent window. The constructor sets the window type and popup options. Each show
 * call first adds the dim view to the WindowManager under the anchor's window token, then shows
 * the popup. Dismissal removes the dim view, then the popup, then tells the optional listener. The
 * dim view lives in one field, so each show should be paired with a dismiss.
 */
package com.quaralia.app.v820.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.quaralia.app.R;

/**
 * 自定义底部弹出框
 */

public class CustomSheet extends PopupWindow {

    public Activity context;
    /**
     * Fetched once in the constructor and used to add and remove the dim view.
     */
    public final WindowManager wm;
    public CustomSheet(Activity context,View view) {
        super(context);
        this.context = context;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initType();
        initView(view);
    }

    /**
     * Returns the same view it was given, after installing it as the popup content.
     */
    public View initView(View view){
        setContentView(view);
        //宽度为屏幕宽度
        setWidth(-1);
        //高度为自适应内容高度
        setHeight(-2);
        //设置透明背景色
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent));
        //设置显示动画
        setAnimationStyle(R.style.Animations_BottomPush);
        //设置可以获取FOUCE焦点
        setFocusable(true);


        return view;
    }

    public void initType(){
        //适配android版本
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
            // setWindowLayoutType only exists from API 23, which is exactly what this check
            // admits.
            setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        }
        //设置自动适应界面出现键盘
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dim window is added first, before the popup's own window is created.
        addMaskView(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        addMaskView(anchor.getWindowToken());
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        // The dim view goes before the popup so it never outlives the sheet; this path always
        // passes false to the listener.
        removeMaskView();
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss(false);
        }
    }

    public void show() {
        // showAtLocation adds a dim view on every call, so this guard stops a second one stacking
        // over the first.
        if (!isShowing()) {
            showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public View maskView;


    /**
     * Covers the whole parent window in half-transparent black (alpha 0x7F); any key event
     * reaching it dismisses the sheet.
     */
    public void addMaskView(IBinder windowToken) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.token = windowToken;
        params.windowAnimations = android.R.style.Animation_Toast;
        maskView = new View(context);
        maskView.setBackgroundColor(0x7F000000);
        maskView.setFitsSystemWindows(false);
        maskView.setOnKeyListener((v, keyCode, event) -> {
            dismiss();
            return true;
        });
        wm.addView(maskView, params);
    }

    public void removeMaskView() {
        if (maskView != null && wm != null) {
            // Nulling the field makes a second dismiss a no-op for the dim view.
            wm.removeViewImmediate(maskView);
            maskView = null;
        }
    }

    public interface DismissListener {
        void onDismiss(boolean even);
    }
}
