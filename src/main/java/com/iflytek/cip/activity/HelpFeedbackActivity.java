package com.iflytek.cip.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;

/** The 帮助与反馈 screen: shows its title. */
public class HelpFeedbackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("帮助与反馈");
        setContentView(title);
    }
}
