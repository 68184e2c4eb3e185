/*
 * Core task that sends operation 16 to the engine with the user's msspID; the base class posts the
 * engine's JSON reply to the given handler.
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;

class GetUserStateTask extends SignetBaseCallBack {
    private final String msspID;

    GetUserStateTask(Context context, String msspID, Handler handler) {
        super(context, handler);
        this.msspID = msspID;
    }

    @Override
    public void jump() {
        run(16, params("msspID", msspID));
    }
}
