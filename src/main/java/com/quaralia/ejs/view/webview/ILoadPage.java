/*
 * Gathers every page-loading hook behind one interface. The WebView client classes pass it page
 * start and finish, title, progress, history updates, resource requests, load errors and SSL
 * errors, and ask it for the owning fragment, the file chooser and the list of visited URLs, so
 * one implementation decides all of this behaviour.
 */
package com.quaralia.ejs.view.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.quaralia.ejs.view.IEJSFragment;

import java.util.List;

/**
 * 页面加载策略，由 EJSWebviewClient、EJSWebChromeClient 回调
 */
public interface ILoadPage {
    IEJSFragment getFragment();

    IFileChooser getFileChooser();

    List<String> getHistoryUrl();

    boolean isLoadImage(String url);

    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);

    void onReceivedTitle(String url, String title);

    void onProgressChanged(WebView webView, int progress);

    String forwardUrl(WebView view, String url);

    void doUpdateVisitedHistory(WebView view, String url, boolean isReload);

    void onReceivedError(WebView view, String failingUrl, int errorCode, String description);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
