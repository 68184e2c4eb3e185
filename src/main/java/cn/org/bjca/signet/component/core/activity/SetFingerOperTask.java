/*
 * Core task that sends operation 14 with the msspID and a type string. The string is "disable" for
 * DISABLE_FINGER and "enable" for every other value; a null type also gives "enable", since the
 * comparison uses == and never dereferences it.
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;

class SetFingerOperTask extends SignetBaseCallBack {
    private final String msspID;
    private final SetFingerOperType type;

    SetFingerOperTask(Context context, String msspID, SetFingerOperType type, Handler handler) {
        super(context, handler);
        this.msspID = msspID;
        this.type = type;
    }

    @Override
    public void jump() {
        run(14, params("msspID", msspID, "type", type == SetFingerOperType.DISABLE_FINGER ? "disable" : "enable"));
    }
}
