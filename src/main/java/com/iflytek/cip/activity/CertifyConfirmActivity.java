package com.iflytek.cip.activity;

public class CertifyConfirmActivity extends com.iflytek.android.framework.base.BaseActivity {
}
