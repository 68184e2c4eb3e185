package com.iflytek.cip.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;

/** The 修改手机号 screen: shows its title. */
public class PhonePswActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("修改手机号");
        setContentView(title);
    }
}
