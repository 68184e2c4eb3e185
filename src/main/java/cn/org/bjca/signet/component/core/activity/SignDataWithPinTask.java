/*
 * Core signing task that sends operation 4 with msspID, signId and the PIN. It extends the
 * PIN-carrying callback type rather than the base directly, unlike SignDataTask, which sends the
 * same code without a pin.
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.callback.SignDataWithPinCallBack;

class SignDataWithPinTask extends SignDataWithPinCallBack {
    private final String msspID;
    private final String signId;
    private final String pin;

    SignDataWithPinTask(Context context, String msspID, String signId, String pin, Handler handler) {
        super(context, handler);
        this.msspID = msspID;
        this.signId = signId;
        this.pin = pin;
    }

    @Override
    public void jump() {
        run(4, params("msspID", msspID, "signId", signId, "pin", pin));
    }
}
