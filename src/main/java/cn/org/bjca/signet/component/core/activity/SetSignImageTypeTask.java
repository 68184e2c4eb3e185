/*
 * Core task that sends operation 9 with the msspID and, as signImgType, the enum constant's name,
 * e.g. "SET_HANDWRITING".
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.component.core.enums.SetSignImgType;

class SetSignImageTypeTask extends SignetBaseCallBack {
    private final String msspID;
    private final SetSignImgType type;

    SetSignImageTypeTask(Context context, String msspID, SetSignImgType type, Handler handler) {
        super(context, handler);
        this.msspID = msspID;
        this.type = type;
    }

    @Override
    public void jump() {
        // type.toString() throws NullPointerException on a null type, so callers must always pass
        // one.
        run(9, params("msspID", msspID, "signImgType", type.toString()));
    }
}
