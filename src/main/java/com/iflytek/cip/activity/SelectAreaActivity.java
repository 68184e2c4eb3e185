package com.iflytek.cip.activity;

public class SelectAreaActivity extends com.iflytek.android.framework.base.BaseActivity {
}
