/*
 * Reports connectivity by delegating to NetUtil.isNetworkAvailable unchanged.
 */
package com.iflytek.cip.util;

import android.content.Context;

public class NetStateUtil {
    public static boolean isNetworkConnected(Context context) {
        return NetUtil.isNetworkAvailable(context);
    }
}
