/*
 * Shows a short or long toast from any thread by reposting itself to the main looper. It then
 * routes the toast to the registered toast provider when one is present and enabled, and otherwise
 * to a plain Toast on the application context.
 */
package com.quaralia.core.util.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.service.IToastProvider;
import com.quaralia.platform.service.EpointServiceLoader;

/**
 * 全局提示，可在任意线程调用。项目提供 {@link IToastProvider} 且其 showToast() 为真时由它显示。
 */
public class ToastUtil {

    public static void toastShort(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void toastLong(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    private static void toast(final String message, final int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Off the main thread, the same call is posted to the main looper and re-enters here,
        // where this check then passes.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> toast(message, duration));
            return;
        }
        // The provider is looked up on every call, so a provider registered later takes effect.
        IToastProvider provider = EpointServiceLoader.getNullable(IToastProvider.class);
        if (provider != null && provider.showToast()) {
            provider.toast(EpointUtil.getApplication(), message, duration);
        } else {
            Toast.makeText(EpointUtil.getApplication(), message, duration).show();
        }
    }
}
