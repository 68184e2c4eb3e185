/*
 * Handles rate-limit responses (HTTP status 429) by asking the user for a password and sending it,
 * encrypted, to a validation endpoint. dealTooManyRequest parses the response JSON, prefers a
 * nested customverification object, and shows the dialog only in password mode. The dialog's
 * confirm button passes the typed password to veryfyPwd. That method routes the plaintext to the
 * sm.provider.operation plugin for SM2 encryption, then calls FrameApiCall.tooManyRequestValidate
 * with the ciphertext. Each outcome is shown as a toast and, where a callback is given, forwarded
 * to it.
 */
package com.quaralia.app.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.quaralia.app.R;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.app.widget.dialog.EpointVerifyDialog;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.interfaces.ILoadingView;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 过多请求处理
 */
public class ManyRequestHandle {

    /**
     * Created on the first getInstance call. The constructor is protected, so a subclass can also
     * create instances.
     */
    protected static ManyRequestHandle instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static ManyRequestHandle getInstance() {
        if (instance == null) {
            instance = new ManyRequestHandle();
        }
        return instance;
    }

    protected ManyRequestHandle() {
    }

    /**
     * Expects a JSON object string. A null or empty string does nothing and leaves the callback
     * uncalled, as does any mode or status other than password with 429. The chosen object must
     * contain httpstatuscode, and for 429 it must also contain operationratelimituuid, mode and
     * msgcontext, because each is read without a null check. Example:
     * {"customverification":{"httpstatuscode":429,"mode":"password","operationratelimituuid":"x","msgcontext":""}}
     * uses the nested object, falls back to the too_many_handle_tip text and shows the dialog.
     */
    public void dealTooManyRequest(String mJson, SimpleCallBack<JsonObject> mCallBack) {
        if (!TextUtils.isEmpty(mJson)) {
            JsonParser parser = new JsonParser();
            JsonObject root = parser.parse(mJson).getAsJsonObject();
            JsonElement customVerification = root.get("customverification");
            // If customverification is absent or is not an object, the top-level object is read
            // instead.
            if (customVerification != null && customVerification.isJsonObject()) {
                root = customVerification.getAsJsonObject();
            }
            if (root.get("httpstatuscode").getAsInt() == 429) {
                String identifier = root.get("operationratelimituuid").getAsString();
                String mode = root.get("mode").getAsString();
                String msgContext = root.get("msgcontext").getAsString();
                // An empty message from the server is replaced by the localized
                // too_many_handle_tip string.
                if (TextUtils.isEmpty(msgContext)) {
                    msgContext = EpointUtil.getApplication().getBaseContext().getString(R.string.too_many_handle_tip);
                }
                if (TextUtils.equals(mode, "password")) {
                    showVerifyDialog(identifier, mode, msgContext, mCallBack);
                }
            }
        }
    }

    /**
     * Needs a foreground activity to host the dialog. Without one it returns silently and the
     * callback is never called.
     */
    public void showVerifyDialog(String identifier, String mode, String msgContext, SimpleCallBack<JsonObject> callBack) {
        Activity foreActivity = EpointAppManager.getInstance().getForeActivity();
        if (foreActivity == null) {
            return;
        }
        EpointVerifyDialog verifyDialog = new EpointVerifyDialog.Builder(foreActivity).setTitle(com.quaralia.ui.R.string.prompt)
                                                                                      .setMessage(msgContext)
                                                                                      .setPositiveButton(

                                                                                              EpointUtil.getApplication().getBaseContext().getString(com.quaralia.ui.R.string.confirm), new DialogInterface.OnClickListener() {
                                                                                                  @Override
                                                                                                  public void onClick(DialogInterface dialog, int which) {
                                                                                                      // Reads the password from the dialog's et_password
                                                                                                      // field. An empty entry shows the
                                                                                                      // too_many_handle_fail toast and fails the callback
                                                                                                      // with -1, without calling the server.
                                                                                                      if (dialog instanceof EpointVerifyDialog) {
                                                                                                          EditText editText = ((EpointVerifyDialog) dialog).findViewById(R.id.et_password);
                                                                                                          String psw = editText.getText().toString();
                                                                                                          if (TextUtils.isEmpty(psw)) {
                                                                                                              String  mCheckPwdHint           = EpointUtil.getApplication().getBaseContext().getString(R.string.too_many_handle_fail);
                                                                                                              ToastUtil.toastShort(mCheckPwdHint);
                                                                                                              if (callBack != null) {
                                                                                                                  callBack.onFailure(-1, mCheckPwdHint, null);
                                                                                                              }
                                                                                                          } else {
                                                                                                              veryfyPwd(psw, identifier, mode, callBack);
                                                                                                          }
                                                                                                      }
                                                                                                  }
                                                                                              }).setNegativeButton(

                        EpointUtil.getApplication().getBaseContext().getString(com.quaralia.ui.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports failure with code -1 and an empty message.
                        callBack.onFailure(-1, "", null);
                    }
                })
                                                                                      .create();
        verifyDialog.show();
    }

    /**
     * The password goes to the SM2 encryption plugin first. The plugin's result string becomes the
     * encryptedData sent, together with identifier and mode, to the rate-limit validation call.
     * The sm2-public-key config value is added as pubk only when it is set; otherwise the map
     * carries just method and plaintext.
     */
    public void veryfyPwd(String psw, String identifier, String mode, SimpleCallBack<JsonObject> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "encryptSM2");
        map.put("plaintext", psw);
        String pubk = LocalKVUtil.INSTANCE.getConfigValue("sm2-public-key");
        if (!TextUtils.isEmpty(pubk)) {
            map.put("pubk", pubk);
        }
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "sm.provider.operation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject t) {
                // The encryption plugin's response must carry the ciphertext under "result", which
                // is read directly as a string.
                String encryptedData = t.get("result").getAsString();
                FrameApiCall.tooManyRequestValidate(identifier, mode, encryptedData).compose(Transformer.switchSchedulers(new ILoadingView() {
                    // The foreground activity is captured once, when this view is created, so
                    // showLoading and hideLoading act on the same activity even if another one
                    // comes to the front meanwhile.
                    final Activity activity = EpointAppManager.getInstance().getForeActivity();

                    @Override
                    public void showLoading() {
                        // The indicator is shown only on a FrmBaseActivity that is not finishing.
                        // Any other activity gets no indicator.
                        if (activity != null && !activity.isFinishing() && activity instanceof FrmBaseActivity) {
                            ((FrmBaseActivity) activity).showLoading();
                        }
                    }

                    @Override
                    public void hideLoading() {
                        if (activity != null && !activity.isFinishing() && activity instanceof FrmBaseActivity) {
                            ((FrmBaseActivity) activity).hideLoading();
                        }
                    }
                })).subscribe(new DataObserver<Object>() {

                    @Override
                    protected void onError(int errorCode, String msg, JsonObject tag) {
                        // The toast shows the server message, or too_many_handle_fail when that
                        // message is empty. The callback still receives the original msg, which
                        // may be empty.
                        String mCheckPwdHint = TextUtils.isEmpty(msg) ? EpointUtil.getApplication().getBaseContext().getString(R.string.too_many_handle_fail) : msg;
                        ToastUtil.toastShort(mCheckPwdHint);
                        if (callBack != null) {
                            callBack.onFailure(errorCode, msg, tag);
                        }
                    }

                    @Override
                    protected void onSuccess(Object obj) {
                        // On success it toasts too_many_handle_success and answers the callback
                        // with null, so callers receive no response body.
                        String  mCheckPwdHint   = EpointUtil.getApplication().getBaseContext().getString(R.string.too_many_handle_success);
                        ToastUtil.toastShort(mCheckPwdHint);
                        if (callBack != null) {
                            callBack.onResponse(null);
                        }
                    }
                });

            }

            @Override
            public void onFailure(int errorNo, String errorMessage, JsonObject errorJson) {
                // An encryption failure is toasted with the plugin's message and forwarded
                // unchanged, and no validation request is made.
                ToastUtil.toastShort(errorMessage);
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorMessage, errorJson);
                }
            }
        });

    }
}
