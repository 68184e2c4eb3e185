package com.iflytek.cip.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;

/** The 实名认证 screen: shows its title. */
public class CertifyConfirmActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("实名认证");
        setContentView(title);
    }
}
