/*
 * Keeps one static Toast made from the application context, so quick calls replace the text rather
 * than queue new toasts.
 */
package com.quaralia.sharelibrary.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Toast mToast;

	/* 显示toast */
	public static void showToast(Context context, String content) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(content);
		}
		mToast.show();
	}

}
