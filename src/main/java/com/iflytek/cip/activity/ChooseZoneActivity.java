package com.iflytek.cip.activity;

public class ChooseZoneActivity extends com.iflytek.android.framework.base.BaseActivity {
}
