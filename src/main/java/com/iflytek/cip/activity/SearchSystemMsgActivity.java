package com.iflytek.cip.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;

/** The 搜索消息 screen: shows its title. */
public class SearchSystemMsgActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("搜索消息");
        setContentView(title);
    }
}
