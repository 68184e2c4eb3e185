package cn.org.bjca.signet.component.core.callback;

import android.content.Context;
import android.os.Handler;

/**
 * A signing task that carries the user's PIN.
 */
public abstract class SignDataWithPinCallBack extends SignetBaseCallBack {

    protected SignDataWithPinCallBack(Context context, Handler handler) {
        super(context, handler);
    }
}
