/*
 * Checks a drawn lock pattern against the server. onPatternComplete encodes the pattern and calls
 * checkGesturePassword, which turns the JSON reply into (1, "") on a match or (0, server message),
 * and stores failcode in the inherited errorTimes. On a match with actionCode
 * RequestCodeCloseGesture, the server gesture is deleted before updateStatus(CORRECT); otherwise
 * the status updates right away. The forget button deletes the server gesture, marks it closed
 * locally and quits login.
 */
package com.quaralia.app.view;

import android.content.DialogInterface;
import android.util.Pair;

import com.quaralia.app.R;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.ui.component.lockpattern.util.LockPatternUtil;
import com.quaralia.ui.component.lockpattern.util.constant.Constant;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 安全页面手势校验界面
 */
public class SecurityGestureLoginActivity extends GestureLoginActivity {
    @Override
    protected void onPatternComplete(List<LockPatternView.Cell> pattern) {
        showLoading();
        checkGesturePassword(LockPatternUtil.patternToAesString(pattern), new SimpleCallBack<Pair<Integer, String>>() {
            @Override
            public void onResponse(Pair<Integer, String> result) {
                // A null result is sent to this callback's own onFailure, which shows the
                // data-error toast and hides loading.
                if (result == null) {
                    onFailure(-1, getString(R.string.status_data_error), null);
                    return;
                }
                // Only codes 1 (match) and 0 (mismatch) are handled; the close-gesture branch
                // waits for the server delete before reporting success.
                if (result.first == 1) {
                    //校验成功

                    if (actionCode == Constant.RequestCodeCloseGesture) {//关闭手势
                        //删除服务端手势密码
                        deleteGesturePassword(new SimpleCallBack<Void>() {
                            @Override
                            public void onResponse(Void result) {
                                //更新状态
                                hideLoading();
                                // CORRECT is reported only after the delete succeeds; if it fails,
                                // the user sees the close-failed toast instead.
                                updateStatus(Status.CORRECT);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                                hideLoading();
                                toast(getString(R.string.gesture_close_failed));
                            }
                        });
                    } else {
                        hideLoading();
                        //更新状态
                        updateStatus(Status.CORRECT);
                    }

                } else if (result.first == 0) {
                    //校验失败
                    hideLoading();
                    // errorTimes was set from failcode in checkGesturePassword just before this
                    // callback. For example, failcode 0 brings up the dialog that ends the login,
                    // while failcode 2 shows the server message through updateErrorStatus.
                    if (errorTimes <= 0) {
                        //达到最多提示，退出登录
                        DialogUtil.showConfirmDialog(SecurityGestureLoginActivity.this, getResources().getString(R.string.prompt), result.second, false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the dialog logs the user out; the dialog has no other
                                // action.
                                EpointAppManager.getInstance().quitLogin();
                            }
                        });
                    } else {
                        updateErrorStatus(result.second);
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                // Covers network and server errors as well as the null-result case above.
                toast(errorMsg);
                hideLoading();
            }
        });
    }

    /**
     * 提交手势密码校验
     */
    public void checkGesturePassword(String gesturePassword, SimpleCallBack<Pair<Integer, String>> callBack) {
        FrameApiCall.checkGesturePassword(gesturePassword).compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int errorCode, String errorMsg, JsonObject data) {
                        callBack.onFailure(errorCode, errorMsg, data);
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        // A null body goes through this observer's onError, so the caller sees
                        // error code -1 with the data-error text.
                        if (data == null) {
                            onError(-1, getString(R.string.status_data_error), data);
                            return;
                        }
                        int status = data.get("calibratesuccess").getAsInt();
                        // errorTimes is updated before the callback runs, so onPatternComplete
                        // sees the current count. "message" is read only when the check fails.
                        errorTimes = data.get("failcode").getAsInt();
                        if (status == 1) {
                            callBack.onResponse(new Pair<>(1, ""));
                        } else {
                            callBack.onResponse(new Pair<>(0, data.get("message").getAsString()));
                        }
                    }
                });
    }

    @Override
    public void onClickForgetGestureBtn() {
        // Asks for confirmation first; the second button has no listener.
        DialogUtil.showConfirmDialog(SecurityGestureLoginActivity.this, getString(com.quaralia.ui.R.string.gesture_forget_gesture), getString(com.quaralia.ui.R.string.gesture_relogin), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                // 忘记手势密码
                deleteGesturePassword(new SimpleCallBack<Void>() {
                    @Override
                    public void onResponse(Void result) {
                        //手势密码状态存储为关闭状态
                        LockPatternUtil.setLockpatterClose();
                        // The local state is marked closed and loading is hidden only after the
                        // server delete succeeds; then the user is logged out to sign in again.
                        hideLoading();

                        //重新登录
                        EpointAppManager.getInstance().quitLogin();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                        hideLoading();
                        toast(getString(R.string.gesture_close_failed));
                    }
                });
            }
        }, null);
    }

    /**
     * 删除服务端手势密码
     */
    public void deleteGesturePassword(SimpleCallBack<Void> callBack) {
        FrameApiCall.deleteGesturePassword()
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int errorCode, String errorMsg, JsonObject data) {
                        callBack.onFailure(errorCode, errorMsg, data);
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        // Success carries no data, and the reply body is not passed on.
                        callBack.onResponse(null);
                    }
                });
    }
}
