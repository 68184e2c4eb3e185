// Stand-in for Huawei HMS Scan Kit's ScanUtil (the SDK is not served; the camera is a device).
// startScan opens ScanKitActivity, which stands for the camera view: the code that the camera reads
// is entered there, and it comes back as an HmsScan under "SCAN_RESULT", as from the real kit.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";
    public static final int SUCCESS = 0;

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent intent = new Intent(activity, ScanKitActivity.class);
        intent.putExtra("scanMode", options == null ? 0 : options.mode);
        activity.startActivityForResult(intent, requestCode);
        return SUCCESS;
    }
}
