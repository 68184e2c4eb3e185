package com.iflytek.cip.activity;

public class SettingActivity extends com.iflytek.android.framework.base.BaseActivity {
}
