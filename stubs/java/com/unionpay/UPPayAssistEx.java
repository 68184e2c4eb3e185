package com.unionpay;

// Stand-in for the UnionPay payment control (a vendor jar, not served): only the member that
// com.quaralia.workarea calls. A payment service is not rebuilt: no payment is made, and the
// call answers that the UnionPay payment plug-in is not installed.

import android.content.Context;

public class UPPayAssistEx {

    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
