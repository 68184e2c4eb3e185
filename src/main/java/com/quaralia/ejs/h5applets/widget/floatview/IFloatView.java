package com.quaralia.ejs.h5applets.widget.floatview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 悬浮球事件回调抽象方法
 */
interface IFloatView {

    /**
     * 获取菜单中间logo布件
     */
    View getLogoView(LayoutInflater layoutInflater);

    /**
     * 获取左边弹出菜单
     */
    View getLeftView(LayoutInflater layoutInflater, View.OnTouchListener onTouchListener);

    /**
     * 获取右边边弹出菜单
     */
    View getRightView(LayoutInflater layoutInflater, View.OnTouchListener onTouchListener);

    /**
     * 重置中间logo大小
     */
    void resetLogoViewSize(int logoSize, View boalView);

    /**
     * 正在拖拽logo 方向及其偏移量
     */
    void dragingLogoViewOffset(View boalView, boolean leftRightOrTopBottom, boolean toLeftOrToTop,
                               float offset);

    /**
     * logo图缩小到最左边
     */
    void shrinkLeftLogoView(View boalView);

    /**
     * logo图缩小到最右边
     */
    void shrinkRightLogoView(View boalView);

    /**
     * 左边菜单打开
     */
    void leftViewOpened(View boalView);

    /**
     * 右边菜单打开
     */
    void rightViewOpened(View boalView);

    /**
     * 左右菜单关闭
     */
    void leftOrRightViewClosed(View boalView);

    /**
     * 销毁
     */
    void onDestroy();

}
