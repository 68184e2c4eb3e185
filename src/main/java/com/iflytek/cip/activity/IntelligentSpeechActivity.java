package com.iflytek.cip.activity;

public class IntelligentSpeechActivity extends com.iflytek.android.framework.base.BaseActivity {
}
