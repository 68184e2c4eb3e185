package com.iflytek.android.framework.toast;

// Stand-in for the iFlytek Android framework library (not served): only the members that com.iflytek.cip uses.

import android.content.Context;
import android.widget.Toast;

public class BaseToast {
    private static Toast last;

    /** Shows the text, replacing a toast that is still showing instead of queueing behind it. */
    public static void showToastNotRepeat(Context context, String text, int duration) {
        if (last != null) {
            last.cancel();
        }
        last = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        last.show();
    }

    public static void showToastNotRepeat(Context context, int resId, int duration) {
        showToastNotRepeat(context, context.getString(resId), duration);
    }

    public static void DefaultToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
