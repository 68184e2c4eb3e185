package com.iflytek.cip.activity;

public class LoginActivity extends com.iflytek.android.framework.base.BaseActivity {
}
