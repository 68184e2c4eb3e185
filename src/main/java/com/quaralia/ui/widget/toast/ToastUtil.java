/*
 * Shows a short toast from any Context.
 */
package com.quaralia.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void toastShort(Context context, String msg) {
        // Uses the application context, so the toast is tied to the app rather than to the Context
        // passed in.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
