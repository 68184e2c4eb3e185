package com.iflytek.cip.customview;

public class X5WebView extends com.tencent.smtt.sdk.WebView {
}
