/*
 * Core task that starts operation 1 like RegisterTask, but puts the PIN next to the activation
 * code, so the engine gets both activeCode and pin in one parameter map. The reply reaches the
 * handler through the base class.
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.component.core.enums.RegisterType;

class RegisterWithPinTask extends SignetBaseCallBack {
    private final String activeCode;
    private final RegisterType type;
    private final String pin;

    RegisterWithPinTask(Context context, String activeCode, RegisterType type, String pin, Handler handler) {
        super(context, handler);
        this.activeCode = activeCode;
        this.type = type;
        this.pin = pin;
    }

    @Override
    public void jump() {
        // params pairs keys with the values that follow them; a null pin is still put into the map
        // as a null value.
        run(1, params("activeCode", activeCode, "pin", pin));
    }
}
