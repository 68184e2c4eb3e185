/*
 * Core task that asks the engine to run operation 3 with a findBackType parameter. The value is
 * "enterprise" for FINDBACK_ENTERPRISE and "user" for any other value, null included, because ==
 * is used. The reply reaches the caller's handler through the base class.
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.component.core.enums.FindBackType;

class FindBackUserTask extends SignetBaseCallBack {
    private final FindBackType type;

    FindBackUserTask(Context context, FindBackType type, Handler handler) {
        super(context, handler);
        this.type = type;
    }

    @Override
    public void jump() {
        run(3, params("findBackType", type == FindBackType.FINDBACK_ENTERPRISE ? "enterprise" : "user"));
    }
}
