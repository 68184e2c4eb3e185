package com.iflytek.cip.activity;

public class GenderActivity extends com.iflytek.android.framework.base.BaseActivity {
}
