package com.iflytek.cip.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;

/** The 认证信息 screen: shows its title. */
public class CertifyConfirmListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("认证信息");
        setContentView(title);
    }
}
