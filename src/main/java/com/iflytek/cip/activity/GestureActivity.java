package com.iflytek.cip.activity;

public class GestureActivity extends com.iflytek.android.framework.base.BaseActivity {
}
