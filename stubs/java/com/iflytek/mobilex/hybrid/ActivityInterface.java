package com.iflytek.mobilex.hybrid;

// Stand-in for the iFlytek mobilex hybrid SDK (not served): a WebView container whose pages call
// native plugins through one JavaScript object; only the members that com.iflytek.cip uses.

import android.app.Activity;
import android.content.Intent;

import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

public interface ActivityInterface {
    Activity getActivity();

    void startActivityForResult(AbsPlugin plugin, Intent intent, int requestCode);
}
