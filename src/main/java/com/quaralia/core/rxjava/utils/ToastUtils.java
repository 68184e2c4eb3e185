/*
 * Shows a short toast with the application context; when called off the main thread it posts the
 * same call to a Handler on the main looper, so the toast is always created and shown on the main
 * thread.
 */
package com.quaralia.core.rxjava.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quaralia.core.util.EpointUtil;

@Deprecated
public class ToastUtils {

    private static Toast mToast;

    public static void showToast(final String text) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(EpointUtil.getApplication(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(EpointUtil.getApplication(), text, Toast.LENGTH_SHORT).show());
        }
    }
}
