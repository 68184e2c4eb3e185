/*
 * Callback contract for a runtime permission result, taking codes, permissions and grant results.
 */
package com.quaralia.ejs.view.webview;

public interface IPermissionsResult {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
