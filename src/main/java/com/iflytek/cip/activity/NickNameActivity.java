package com.iflytek.cip.activity;

public class NickNameActivity extends com.iflytek.android.framework.base.BaseActivity {
}
