package com.iflytek.cip.activity;

public class ClipImageActivity extends com.iflytek.android.framework.base.BaseActivity {
}
