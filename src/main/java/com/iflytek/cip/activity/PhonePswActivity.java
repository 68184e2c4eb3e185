package com.iflytek.cip.activity;

public class PhonePswActivity extends com.iflytek.android.framework.base.BaseActivity {
}
