package com.iflytek.cip.activity;

public class BigImageActivity extends com.iflytek.android.framework.base.BaseActivity {
}
