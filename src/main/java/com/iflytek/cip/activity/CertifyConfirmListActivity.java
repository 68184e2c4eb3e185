package com.iflytek.cip.activity;

public class CertifyConfirmListActivity extends com.iflytek.android.framework.base.BaseActivity {
}
