/*
 * Core task that sends operation 13 with the msspID, the code SignetToolApi.clearCert sends with a
 * direct return; the reply is posted to the handler.
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;

class UnbindUserTask extends SignetBaseCallBack {
    private final String msspID;

    UnbindUserTask(Context context, String msspID, Handler handler) {
        super(context, handler);
        this.msspID = msspID;
    }

    @Override
    public void jump() {
        run(13, params("msspID", msspID));
    }
}
