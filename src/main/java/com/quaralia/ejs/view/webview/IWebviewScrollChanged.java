/*
 * Listener contract for scrolling, called with the dx, dy, oldl and oldt values.
 */
package com.quaralia.ejs.view.webview;

/**
 * 实现webview 监听滚动的接口
 */
public interface IWebviewScrollChanged {
    void onScroll(int dx, int dy,int oldl,int oldt);
}
