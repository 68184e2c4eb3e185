package com.iflytek.mobilex.hybrid;

// Stand-in for the iFlytek mobilex hybrid SDK (not served): a WebView container whose pages call
// native plugins through one JavaScript object; only the members that com.iflytek.cip uses.

public class IFlyPreferences {
}
