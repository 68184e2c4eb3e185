package com.iflytek.cip.activity;

public class CropImageActivity extends com.iflytek.android.framework.base.BaseActivity {
}
