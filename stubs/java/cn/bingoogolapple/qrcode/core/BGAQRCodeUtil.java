package cn.bingoogolapple.qrcode.core;

// Stand-in for BGAQRCode's utilities (not served): the debug log.

import android.util.Log;

public class BGAQRCodeUtil {
    public static void d(String msg) {
        Log.d("BGAQRCode", msg);
    }
}
