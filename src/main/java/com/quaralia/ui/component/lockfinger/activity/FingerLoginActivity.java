/*
 * Asks for a fingerprint, either to check the user (the default request code) or, when started
 * through setFinger, under another request code. init reads the intent extras, starts
 * authentication with a cancellation signal that onDestroy cancels, and sets the failure budget.
 * FingerCallBack handles each outcome, and every callback is ignored while the user is not logged
 * in. On success in check mode, the screen opens the named class and the router page, then every
 * mode finishes with RESULT_OK. Failures count down, and errors either finish with ErrorCode or
 * show a dialog. In check mode the back key goes to the home screen.
 */
package com.quaralia.ui.component.lockfinger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.lockpattern.util.constant.Constant;
import com.quaralia.ui.widget.dialog.DialogUtil;

public class FingerLoginActivity extends FrmBaseActivity {
    /**
     * Intent extra holding a router path, which is opened through PageRouter after a successful
     * check.
     */
    public static final String NEXT_PAGE_BUILD = "nextPageBuild";
    // 从外部传入跳转的参数
    private static final String TARGET_ACTIVITY_CLASS = "mainClassName";
    // 请求码参数名称
    private static final String REQUEST_CODE = "requestCode";

    private FingerprintManagerCompat manager;

    private CancellationSignal mCancellationSignal;

    /**
     * Failures still allowed before the relogin message; init sets it to 5 and each failed match
     * takes one away.
     */
    private int errorTimes;
    /**
     * 是否在指纹解锁成功后的跳转页面中标记需要验证 默认不验证
     */
    public static boolean needCheckFingerLogin = false;

    /**
     * 请求码参数
     */
    protected int actionCode;

    private String mainClassName, nextPageBuild;

    private TextView messageTv, changeuserBtn;

    // 是否弹出了dialog
    private boolean isShowDialog = false;

    /**
     * Resolved once when the activity is built; its isLogin gates all four callbacks.
     */
    private ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    public int getActionCode() {
        return actionCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏默认状态页
        pageControl.getStatusPage().getRootView().setWillNotDraw(true);
        pageControl.getStatusPage().getRootView().setVisibility(View.GONE);
        setLayout(R.layout.frm_finger_login_activity);
        pageControl.getNbBar().hide();

        changeuserBtn = (TextView) findViewById(R.id.changeuserBtn);

        changeuserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming clears the login through quitLogin.
                DialogUtil.showConfirmDialog(getActivity(),
                    getString(R.string.gesture_changge_user), getString(R.string.gesture_confirm_changge_user), false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //清除登录信息
                            EpointAppManager.getInstance().quitLogin();
                        }
                    }, null);
            }
        });

        messageTv = (TextView) findViewById(R.id.messageTv);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the authentication started in init when the screen is destroyed; clearing the
        // field lets init create a new signal.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    /**
     * 初始化的操作
     */
    public void init() {
        mainClassName = getIntent().getStringExtra(TARGET_ACTIVITY_CLASS);
        nextPageBuild = getIntent().getStringExtra(NEXT_PAGE_BUILD);
        // 解析action请求码
        actionCode = getIntent().getIntExtra(REQUEST_CODE, Constant.RequestCodeCheckFinger);

        // 设置指纹，不可以切换用户
        if (actionCode != Constant.RequestCodeCheckFinger) {
            // Only check mode offers switching user; INVISIBLE hides the button but keeps its
            // space in the layout.
            changeuserBtn.setVisibility(View.INVISIBLE);
        } else {
            changeuserBtn.setVisibility(View.VISIBLE);
        }

        // A new signal is made only when none exists, and the field is cleared only in onDestroy.
        if (mCancellationSignal == null) {
            mCancellationSignal = new CancellationSignal();
        }
        manager = FingerprintManagerCompat.from(this);
        // Passes no crypto object and flags 0; every result arrives in a new FingerCallBack.
        manager.authenticate(null, 0, mCancellationSignal, new FingerCallBack(), null);

        // With 5, the fifth failed match brings errorTimes to 0 and takes the relogin branch in
        // onAuthenticationFailed.
        setErrorMaxTimes(5);
    }

    /**
     * 设置失败最大次数
     *
     * @param times
     */
    public void setErrorMaxTimes(int times) {
        errorTimes = times;
    }

    /**
     * 校验失败之后进行指纹震动提示
     */
    private void vibrator() {
        Vibrator vibrator = (Vibrator) getSystemService(Activity.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Result code handed back when verification ends without success.
     */
    public static final int ErrorCode = 3;

    /**
     * 指纹校验回调函数
     */
    public class FingerCallBack extends FingerprintManagerCompat.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // 未登录时不处理回调
            if (!mCommonInfoProvider.isLogin()) {
                return;
            }
            // A finishing screen, or one already showing an error dialog, ignores later errors, so
            // no second dialog or finish happens.
            if (isFinishing()) {
                return;
            }
            if (isShowDialog) {
                return;
            }
            // 多次指纹密码验证错误后，进入此方法；并且，不能短时间内调用指纹验证
            if (errMsgId == 7) {
                // Set before the dialog opens, so later errors do not stack another dialog.
                isShowDialog = true;
                // Check mode offers confirm, which finishes with ErrorCode, or relogin, which
                // calls quitLogin. Other modes offer only the finishing button.
                if (actionCode == Constant.RequestCodeCheckFinger) {
                    DialogUtil.showConfirmDialog(getContext(), getString(R.string.prompt), errString.toString(), false,
                        getString(R.string.confirm), getString(R.string.finger_relogin),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(ErrorCode);
                                finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //清除登录信息
                                EpointAppManager.getInstance().quitLogin();
                            }
                        });
                } else {
                    DialogUtil.showConfirmDialog(getContext(), getResources().getString(R.string.prompt),
                        errString.toString(), false, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(ErrorCode);
                                finish();
                            }
                        });
                }
            } else {
                // Any other error code closes the screen at once with ErrorCode and no dialog.
                setResult(ErrorCode);
                finish();
            }
        }

        @Override
        public void onAuthenticationFailed() {
            // 未登录时不处理回调
            if (!mCommonInfoProvider.isLogin()) {
                return;
            }
            // 验证失败时震动提示用户
            vibrator();
            // Starting from 5, failures leave 4, 3, 2, 1 and then 0, which takes the relogin
            // branch. Later failures go below 0 and take the same branch again.
            --errorTimes;
            if (errorTimes <= 0) {
                messageTv.setText(getString(R.string.gesture_error_relogin));
                if (actionCode == Constant.RequestCodeCheckFinger) {
                    // In check mode the dialog is shown once and can only log out, and the screen
                    // stays open. Other modes finish with ErrorCode.
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogUtil.showConfirmDialog(getActivity(), getString(R.string.prompt),
                            getString(R.string.gesture_error_relogin), false, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //清除登录信息
                                    EpointAppManager.getInstance().quitLogin();
                                }
                            }, null);
                    }
                } else {
                    setResult(ErrorCode);
                    finish();
                }
            } else {
                messageTv.setText(getString(R.string.finger_error));
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            // 未登录时不处理回调
            if (!mCommonInfoProvider.isLogin()) {
                return;
            }
            // Appending "" turns a null help text into the string "null" instead of throwing.
            ToastUtil.toastShort(helpString + "");
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            // 未登录时不处理回调
            if (!mCommonInfoProvider.isLogin()) {
                return;
            }
            messageTv.setTextColor(Color.BLACK);
            messageTv.setText(getString(R.string.finger_success));

            // Only check mode navigates onward. Both targets are optional, and each failure is
            // only printed, so a bad class name still lets the router step and the success result
            // run.
            if (actionCode == Constant.RequestCodeCheckFinger) {

                // 指纹校验成功则执行Activity 目录跳转。
                try {
                    if (!TextUtils.isEmpty(mainClassName)) {
                        // The name comes from the mainClassName extra that go writes.
                        Class<?> activityClass = Class.forName(mainClassName);
                        Intent intent = new Intent(FingerLoginActivity.this, activityClass);
                        startActivity(intent);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                // 如果有包路由 就跳转到下个界面
                try {
                    if (!TextUtils.isEmpty(nextPageBuild)) {
                        PageRouter.getsInstance().build(nextPageBuild).navigation();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Reached in every mode, even when navigation failed, so the caller always gets
            // RESULT_OK on success.
            needCheckFingerLogin = false;
            //传递成功标记
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 路由/包直接跳转
     *
     * @param context
     * @param clazz
     */
    public static void go(Context context, Class<?> clazz) {
        // No REQUEST_CODE extra is set, so the screen runs in the default check mode. A null class
        // leaves out the class extra, so success opens no activity by class name.
        Intent intent = new Intent(context, FingerLoginActivity.class);
        if (clazz != null)
            intent.putExtra(TARGET_ACTIVITY_CLASS, clazz.getName());
        context.startActivity(intent);
    }

    public static void go(Context context) {
        go(context, null);
    }

    /**
     * @param activity
     *            设置指纹
     */
    public static void setFinger(Activity activity) {
        Intent intent = new Intent(activity, FingerLoginActivity.class);
        // A code other than check mode hides the change-user button and skips navigation on
        // success. The same code is used as the request code, so the caller receives RESULT_OK or
        // ErrorCode under it.
        intent.putExtra(REQUEST_CODE, Constant.RequestCodeSetFinger);
        activity.startActivityForResult(intent, Constant.RequestCodeSetFinger);
    }

    /**
     * 关闭滑动返回
     */
    @Override
    protected boolean enableSlidClose() {
        return false;
    }

    /**
     * 校验指纹时按返回键回到桌面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only in check mode does the back key open the home screen in a new task and consume the
        // event. This screen is not finished, so it stays in place.
        if (actionCode == Constant.RequestCodeCheckFinger) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                pageControl.getActivity().startActivity(intent);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
