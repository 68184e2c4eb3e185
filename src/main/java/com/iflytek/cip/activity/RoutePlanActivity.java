package com.iflytek.cip.activity;

public class RoutePlanActivity extends com.iflytek.android.framework.base.BaseActivity {
}
