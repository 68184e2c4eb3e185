/*
 * Asks the signed-in user to re-enter their password and verifies it with the server.
 * checkPassword hands the plaintext to the plugin router operation "sm.provider.operation" with
 * method encryptSM2, adding a configured public key when one exists. It then sends the returned
 * "result" string to SystemApiCall.checkPassword and reports back through the caller's callback.
 * Builder.create builds a non-cancelable dialog showing the login id, and its confirm button runs
 * checkPassword and, on success, dismisses the dialog and calls the positive listener. Builder's
 * isShow flag and its shared static instance together decide when getInstance starts a fresh
 * Builder.
 */
package com.quaralia.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class CheckPasswordDialog extends Dialog {
    public CheckPasswordDialog(Context context) {
        super(context);
    }

    public CheckPasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CheckPasswordDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Three outcomes reach callBack. An encryption failure arrives as code 0 with the
     * encryption-failed message and null data, and a server error passes its code, message and
     * data straight through. A successful reply with null data is turned into code -1 with the
     * data_error message, so only a non-null reply reaches onResponse.
     */
    public static void checkPassword(Context context, String psw, SimpleCallBack<JsonObject> callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "encryptSM2");
        param.put("plaintext", psw);
        String publicKey = LocalKVUtil.INSTANCE.getConfigValue("sm2-public-key");
        // Without a stored key, the "pubk" entry is left out of the request.
        if (!TextUtils.isEmpty(publicKey)) {
            param.put("pubk", publicKey);
        }
        PluginRouter.getInstance().route(context, "sm.provider.operation", param, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                String encryptData = data.get("result").getAsString();
                SystemApiCall.checkPassword(encryptData)
                        .compose(Transformer.switchSchedulers())
                        .subscribe(new DataObserver<JsonObject>() {
                            @Override
                            protected void onError(int code, String msg, JsonObject data) {
                                if (callBack != null) {
                                    callBack.onFailure(code, msg, data);
                                }
                            }

                            @Override
                            protected void onSuccess(JsonObject data) {
                                if (data == null) {
                                    onError(-1, context.getString(R.string.data_error), data);
                                } else {
                                    if (callBack != null) {
                                        callBack.onResponse(data);
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callBack.onFailure(0, context.getString(R.string.wpl_warn_encryption_failed_psw), null);
            }
        });
    }

    /**
     * getInstance returns one shared Builder that keeps its last context, title and listener
     * across uses until a dialog it created is dismissed while no other is showing. The public
     * constructors create independent Builders. isShow tells callers
     * whether a dialog from this Builder is open.
     */
    public static class Builder {
        /**
         * Shared Builder returned by getInstance; the dismiss listener in create sets it back to
         * null.
         */
        private static Builder instance;
        private Context context;
        private String title;
        private String positive_text;
        private TextView tvTitle;
        private TextView tvMessage;


        private OnClickListener positiveListener;
        private Button btnNegative;
        private Button btnPositive;

        private EditText etPassword;

        private String loginid;
        /**
         * Set to true by create, and back to false only by the cancel button or a successful
         * password check.
         */
        private boolean isShow = false;

        /**
         * Synchronized on the class, which is the same lock the dismiss listener takes before it
         * clears instance.
         */
        public static synchronized Builder getInstance() {
            if (instance == null) {
                instance = new Builder();
            }
            return instance;
        }

        public Builder() {
        }


        public Builder(Context context) {
            this.context = context;
        }

        public boolean isShow() {
            return isShow;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }



        /**
         * An empty or null text falls back to the confirm string, which reads context. On a
         * Builder from getInstance or the no-argument constructor, setContext must therefore come
         * first.
         */
        public Builder setPositionButton(String positive_text, OnClickListener listener) {
            if (TextUtils.isEmpty(positive_text)) {
                this.positive_text = context.getString(R.string.confirm);
            } else {
                this.positive_text = positive_text;
            }
            this.positiveListener = listener;
            return this;
        }

        /**
         * Needs context set and a non-null positive listener, since the success path calls that
         * listener without a check. loginid is read fresh from the common info provider on each
         * call, and isShow turns true before the dialog is even shown.
         */
        public CheckPasswordDialog create() {
            loginid = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
            isShow = true;
            final CheckPasswordDialog dialog = new CheckPasswordDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.wpl_check_password_dialog, null);
            LinearLayout llContent = view.findViewById(R.id.ll_content);
            // Android requires window features to be requested before any content is added, so
            // this call has to come before addContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tvTitle = view.findViewById(R.id.tv_title);
            tvMessage = view.findViewById(R.id.tv_message);
            etPassword = view.findViewById(R.id.et_password);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

            String message = String.format(context.getString(R.string.wpl_security_psw_input), loginid);

            tvTitle.setText(title);
            tvMessage.setText(message);

            btnNegative = view.findViewById(R.id.btn_negative_custom_dialog);
            btnPositive = view.findViewById(R.id.btn_positive_custom_dialog);

            btnNegative.setText(R.string.cancel);
            btnPositive.setText(positive_text);

            // A colour of 0 is fully transparent, so only the inflated layout's own background is
            // drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCancelable(false);//不可取消
            // The shared instance is dropped only if this Builder is that instance and isShow is
            // already false. Because the dialog cannot be cancelled, both dismissing paths in this
            // class clear the flag first.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    synchronized (Builder.class) {
                        if (instance == Builder.this && !isShow) {
                            instance = null;
                        }
                    }
                }
            });

            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isShow is cleared before dismiss so that the dismiss listener sees false and
                    // releases the shared Builder; in the reverse order, the old instance would be
                    // kept.
                    isShow = false;
                    dialog.dismiss();
                }
            });

            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String password = etPassword.getText().toString();
                    // An empty entry only shows a hint toast; the dialog stays open and nothing is
                    // sent.
                    if (TextUtils.isEmpty(password)){
                        ToastUtil.toastShort(context.getString(R.string.login_hint_pwd));
                    }else {
                        checkPassword(context, password, new SimpleCallBack<JsonObject>() {
                            @Override
                            public void onResponse(JsonObject data) {
                                isShow = false;
                                dialog.dismiss();
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                                // A failed check, including a failed encryption, only shows a
                                // toast and leaves the dialog open for another try.
                                ToastUtil.toastShort(context.getString(R.string.wpl_warn_psw_verification_failed));
                            }
                        });
                    }
                }
            });

            dialog.setContentView(view);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The dialog takes 80% of the screen width, for example 864 px on a 1080 px wide
                // screen.
                layoutParams.width = (int) (DeviceUtil.getPhoneWidth(context) * 0.8);
                window.setAttributes(layoutParams);

                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first callback so the height check runs only once.
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // If the dialog plus the status bar reaches 90% of the screen height, the
                        // content area is capped at 75%. On a 2000 px tall screen, a 1700 px view
                        // with a 100 px status bar hits the 1800 px limit, and the content is set
                        // to 1500 px. llContent's layout params must be LinearLayout ones.
                        if (view.getHeight() + DeviceUtil.getStatusBarHeight(context) >= DeviceUtil.getPhoneHeight(context) * 0.9) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                            layoutParams.height = (int) (DeviceUtil.getPhoneHeight(context) * 0.75);
                            llContent.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
            return dialog;
        }
    }
}
