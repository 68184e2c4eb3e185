package com.iflytek.cip.activity;

public class HelpFeedbackActivity extends com.iflytek.android.framework.base.BaseActivity {
}
