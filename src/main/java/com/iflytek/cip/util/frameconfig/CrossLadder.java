/*
 * Sends the build's version code as an upgrade check through VolleyUtil, then passes the answer's
 * data, or null on any failure, to the version handler.
 */
package com.iflytek.cip.util.frameconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iflytek.cip.BuildConfig;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;
import com.iflytek.croods.cross.update.IVersionHandler;

import java.util.HashMap;
import java.util.Map;

/** The app upgrade check: asks the route server for the app's version and tells the handler. */
public class CrossLadder {
    public void upgrade(Context context, final IVersionHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(BuildConfig.VERSION_CODE));
        params.put("type", "1");
        // The area id sent is a fixed single space, not the stored area.
        params.put("areaId", " ");
        // The callback ignores msg.what, so 12358 only labels the message; no dialog is shown, and
        // init adds the user's token.
        new VolleyUtil(context, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                SoapResult result = (SoapResult) msg.obj;
                handler.onVersion(result.isFlag() ? result.getData() : null);
                return false;
            }
        })).init(SysCode.REQUEST_CODE.CHECK_UPDATE, params, 12358, false, false, "");
    }
}
