/*
 * Subclasses implement jump() either by calling run() with an operation code and a map built by
 * params(), or by answering at once with reply(). Both routes end in deliver(), which clears the
 * busy flag and wraps the JSON in a Message for the caller's Handler. run() gives the engine a
 * Handler on the main looper, so the engine's reply is received on the main thread before it is
 * forwarded.
 */
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.org.bjca.mobile.android.cframework.api.BJCAMobileACFApi;
import cn.org.bjca.signet.component.core.config.ConfigLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A core task: jump() runs it once and its JSON reply goes to the caller's Handler. When the reply
 * is posted the core is free again (ConfigLoader.coreFuncStarted is cleared).
 */
public abstract class SignetBaseCallBack {
    protected final Context context;
    /**
     * The caller's Handler; deliver() posts to it without a check, so it must not be null.
     */
    private final Handler handler;

    protected SignetBaseCallBack(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public abstract void jump();

    /**
     * Hands the operation to the signing engine.
     */
    protected final void run(int code, HashMap<String, Object> params) {
        // Binding the Handler to the main looper lets run() be called from a thread without a
        // Looper. The engine's msg.obj must be a JSONObject, or the cast throws.
        BJCAMobileACFApi.apiSignetSDK(context, code, params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                deliver((JSONObject) msg.obj);
            }
        });
    }

    /**
     * Reads the arguments as key, value pairs. Keys must be Strings or the cast throws, and an
     * unpaired trailing key is dropped: ("a", 1, "b") gives {a=1}.
     */
    protected static HashMap<String, Object> params(Object... keysAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    protected final void reply(String errCode, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("errCode", errCode);
            json.put("errMsg", errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deliver(json);
    }

    private void deliver(JSONObject json) {
        // Cleared before posting, so by the time the caller's handler sees the reply the core
        // already accepts a new task.
        ConfigLoader.coreFuncStarted = false;
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message message = Message.obtain();
        message.obj = json;
        handler.sendMessage(message);
    }
}
