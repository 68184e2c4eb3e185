/*
 * Contract for a page's file picker. It opens a chooser either from WebView's chooser parameters
 * or from a capture hint, answers filePathCallback, receives the activity result, and is released
 * by onDestroy.
 */
package com.quaralia.ejs.view.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface IFileChooser {

    void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                         String capture,
                         boolean disableCaptureInfo);

    void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                         WebChromeClient.FileChooserParams fileChooserParams);

    void onChooseFileResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
