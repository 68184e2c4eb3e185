package com.iflytek.cip.activity;

public class CertifySuccessActivity extends com.iflytek.android.framework.base.BaseActivity {
}
