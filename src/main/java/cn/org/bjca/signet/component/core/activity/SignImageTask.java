/*
 * Core task that sends operation 4 with msspID and signId, the same code and keys as SignDataTask,
 * so the engine gets identical requests from both.
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;

class SignImageTask extends SignetBaseCallBack {
    private final String msspID;
    private final String signId;

    SignImageTask(Context context, String msspID, String signId, Handler handler) {
        super(context, handler);
        this.msspID = msspID;
        this.signId = signId;
    }

    @Override
    public void jump() {
        run(4, params("msspID", msspID, "signId", signId));
    }
}
