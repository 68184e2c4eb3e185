/*
 * Callback contract for an activity result: request code, result code and the returned Intent.
 */
package com.quaralia.ejs.view.webview;

import android.content.Intent;

public interface IActivityResult {

    void onResult(int requestCode, int resultCode, Intent data);
}
