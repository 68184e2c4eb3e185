package com.iflytek.cip.activity;

public class MobilePhoneAddressBookActivity extends com.iflytek.android.framework.base.BaseActivity {
}
