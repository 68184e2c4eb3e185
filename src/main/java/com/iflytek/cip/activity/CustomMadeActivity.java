package com.iflytek.cip.activity;

public class CustomMadeActivity extends com.iflytek.android.framework.base.BaseActivity {
}
