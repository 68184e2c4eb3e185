package com.iflytek.cip.base;

/** The base of the program's own plain screens. */
public class BaseActivity extends android.app.Activity {
}
