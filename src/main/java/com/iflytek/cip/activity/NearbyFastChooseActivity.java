package com.iflytek.cip.activity;

public class NearbyFastChooseActivity extends com.iflytek.android.framework.base.BaseActivity {
}
