package com.iflytek.cip.base;

public class BaseActivity extends android.app.Activity {
}
