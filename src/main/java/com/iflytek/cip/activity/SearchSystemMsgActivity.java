package com.iflytek.cip.activity;

public class SearchSystemMsgActivity extends com.iflytek.android.framework.base.BaseActivity {
}
