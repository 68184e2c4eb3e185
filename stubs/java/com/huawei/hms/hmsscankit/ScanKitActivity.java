// Stand-in for the camera screen of Huawei HMS Scan Kit (the SDK is not served; the camera is a
// device): a field takes the content that the camera reads, "OK" returns it as an HmsScan under
// ScanUtil.RESULT, back cancels.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class ScanKitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText code = new EditText(this);
        code.setHint("code");
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            String value = code.getText().toString();
            if (TextUtils.isEmpty(value)) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(ScanUtil.RESULT,
                        new HmsScan(value, getIntent().getIntExtra("scanMode", HmsScan.QRCODE_SCAN_TYPE))));
            }
            finish();
        });
        root.addView(code);
        root.addView(ok);
        setContentView(root);
    }
}
