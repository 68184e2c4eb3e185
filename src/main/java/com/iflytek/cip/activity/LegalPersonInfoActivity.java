package com.iflytek.cip.activity;

public class LegalPersonInfoActivity extends com.iflytek.android.framework.base.BaseActivity {
}
