package com.iflytek.cip.activity;

public class PswActivity extends com.iflytek.android.framework.base.BaseActivity {
}
