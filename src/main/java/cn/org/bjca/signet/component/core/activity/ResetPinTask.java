package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;

class ResetPinTask extends SignetBaseCallBack {
    ResetPinTask(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void jump() {
        // The engine keeps no way to change a PIN.
        reply("0x12200000", "暂不支持此功能");
    }
}
