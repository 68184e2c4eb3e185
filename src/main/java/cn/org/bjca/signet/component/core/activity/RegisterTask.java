/*
 * Core task that starts operation 1 with the activation code as activeCode. It shares that code
 * with RegisterWithPinTask, which differs only by also sending a pin. The reply goes to the
 * handler through the base class.
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.component.core.enums.RegisterType;

class RegisterTask extends SignetBaseCallBack {
    private final String activeCode;
    private final RegisterType type;

    RegisterTask(Context context, String activeCode, RegisterType type, Handler handler) {
        super(context, handler);
        this.activeCode = activeCode;
        this.type = type;
    }

    @Override
    public void jump() {
        run(1, params("activeCode", activeCode));
    }
}
