/*
 * Unlock screen that checks a drawn pattern against the encrypted pattern stored in ACache under
 * the user gesture key. The starting intent may carry a target class name, a router path and a
 * request code, which defaults to RequestCodeCheckGesture and sets the mode. On a match,
 * loginGestureSuccess opens pattern creation in reset mode, or otherwise the target page. It then
 * clears needGestureLogin, sets RESULT_OK and finishes. Each wrong drawing uses up one of 5
 * attempts; at zero, and from the change-user and forget buttons, a dialog leads to quitLogin. The
 * forget button also turns the lock off and deletes the stored pattern.
 */
package com.quaralia.ui.component.lockpattern.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.io.ImageUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.lockpattern.util.LockPatternUtil;
import com.quaralia.ui.component.lockpattern.util.cache.ACache;
import com.quaralia.ui.component.lockpattern.util.constant.Constant;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.quaralia.ui.widget.dialog.DialogUtil;

import java.util.List;

public class GestureLoginActivity extends FrmBaseActivity {

    /**
     * Shared across the app; set to false in loginGestureSuccess after every successful unlock.
     */
    public static boolean needGestureLogin = false;

    public int getActionCode() {
        return actionCode;
    }

    /**
     * Intent extra keys read in init: the target class name, the router path and the request code
     * that becomes actionCode.
     */
    protected static final String TARGET_ACTIVITY_CLASS = "mainClassName";

    public static final String NEXT_PAGE_BUILD = "nextPageBuild";

    protected static final String REQUEST_CODE = "requestCode";

    protected LockPatternView lockPatternView;

    protected TextView messageTv;

    protected TextView forgetGestureBtn;

    protected TextView changeuserBtn;

    protected TextView nameTv;

    // 默认5次
    protected int errorTimes;
    protected ACache aCache;

    /**
     * 当前api使用的时候requestCode操作
     */
    protected int actionCode;

    protected String mainClassName;
    private String nextPageBuild;

    /**
     * Obtained once when the activity is constructed and used for the name, head image and colour.
     */
    final ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    protected String gestureAsePwd; // 本地保存的加密手势密码
    protected ImageView ivHead;
    protected TextView tvHead;
    protected LinearLayout llRoot;

    protected LockPatternView.OnPatternListener patternListener =
            new LockPatternView.OnPatternListener() {
                @Override
                public void onPatternStart() {
                    // 取消之前绘制的lockPatternView
                    lockPatternView.removePostClearPatternRunnable();
                }

                @Override
                public void onPatternComplete(List<LockPatternView.Cell> pattern) {
                    // 绘制完成，进行处理
                    GestureLoginActivity.this.onPatternComplete(pattern);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the base page's status view and the nav bar, because this screen draws its own
        // header.
        pageControl.getStatusPage().getRootView().setWillNotDraw(true);
        pageControl.getStatusPage().getRootView().setVisibility(View.GONE);
        setLayout(R.layout.frm_gesture_login_activity);
        pageControl.getNbBar().hide();

        ivHead = findViewById(R.id.iv_head);
        tvHead = findViewById(R.id.tv_head);
        lockPatternView =
                (LockPatternView) findViewById(R.id.lockPatternView);

        messageTv = (TextView) findViewById(R.id.messageTv);
        forgetGestureBtn = (TextView) findViewById(R.id.forgetGestureBtn);
        changeuserBtn = (TextView) findViewById(R.id.changeuserBtn);
        nameTv = (TextView) findViewById(R.id.nameTv);
        llRoot = findViewById(R.id.ll_root);
        // The display name is shown under the head image and is also passed to showUserHead.
        String displayname = commonInfoProvider.getUserInfo().optString("displayname");
        nameTv.setText(displayname);

        // null marks "no colour". A parse failure is logged and leaves it, so the default head style
        // is used.
        Integer color = null;
        String colorStr = commonInfoProvider.getUserInfo().optString("backgroundcolor");
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                color = Color.parseColor(colorStr);
            } catch (Exception e) {
                EpointLogger.e(() -> e);
            }
        }
        if (color != null) {
            ImageUtil.showUserHead(ivHead, tvHead, displayname, commonInfoProvider.getMyHeadUrl(), color, -1);
        } else {
            ImageUtil.showUserHead(ivHead, tvHead, displayname, commonInfoProvider.getMyHeadUrl());
        }

        forgetGestureBtn.setOnClickListener(view -> onClickForgetGestureBtn());
        changeuserBtn.setOnClickListener(view -> onClickChangeUserBtn());

        init();

    }

    public void init() {
        mainClassName = getIntent().getStringExtra(TARGET_ACTIVITY_CLASS);
        nextPageBuild = getIntent().getStringExtra(NEXT_PAGE_BUILD);
        // Without the extra, the screen runs in plain check mode, where back sends the app to the
        // home screen.
        actionCode = getIntent().getIntExtra(REQUEST_CODE, Constant.RequestCodeCheckGesture);
        aCache = ACache.get(this);
        // 获取本地用户手势密码
        gestureAsePwd = aCache.getAsString(LockPatternUtil.getUserGestureKey());
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);
        updateStatus(Status.DEFAULT);
        // A later call to setErrorMaxTimes replaces this count, for example to allow more
        // attempts.
        setErrorMaxTimes(5);

        changeImmerHeight();
    }

    /**
     * 沉浸式下需要代码设置
     */
    protected void changeImmerHeight() {
        // 沉浸式导航栏
        if (pageControl.checkImmersive()) {

            // Adds the status bar height to the current top padding; each call adds it again, so
            // this should run once per layout.
            llRoot.setPadding(llRoot.getPaddingLeft(), llRoot.getPaddingTop() + pageControl.getStatusBarHeight(),
                    llRoot.getPaddingRight(), llRoot.getPaddingBottom());
        }
    }

    public void setErrorMaxTimes(int times) {
        errorTimes = times;
    }

    /**
     * 绘制结束
     */
    protected void onPatternComplete(List<LockPatternView.Cell> pattern) {
        // A null drawing is ignored and does not use up an attempt.
        if (pattern == null) {
            return;
        }
        // 检测密码正确性
        if (LockPatternUtil.checkPattern(pattern, gestureAsePwd)) {
            updateStatus(Status.CORRECT);

        } else {
            // With 5 attempts, the first 4 wrong drawings show 4, 3, 2 and 1 remaining; the fifth
            // brings the count to 0 and shows the relogin dialog instead.
            errorTimes--;
            if (errorTimes <= 0) {
                DialogUtil.showConfirmDialog(getContext(),
                        getResources().getString(R.string.prompt),
                        getString(R.string.gesture_error_relogin),
                        false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EpointAppManager.getInstance().quitLogin();
                            }
                        });

                // Returns before ERROR, so the last wrong drawing shows only the dialog and no
                // remaining count.
                return;
            }
            updateStatus(Status.ERROR);

        }
    }

    /**
     * 更新状态
     */
    protected void updateStatus(Status status) {
        messageTv.setTextColor(ContextCompat.getColor(getContext(), status.colorId));
        switch (status) {
            case DEFAULT:
                messageTv.setText(status.strId);
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                // 错误
                updateErrorStatus(getString(status.strId, errorTimes));
                break;
            case CORRECT:
                messageTv.setText(status.strId);
                loginGestureSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * 更新为错误消息
     */
    protected void updateErrorStatus(String msg) {
        // Sets the error colour itself, so calling it directly, not through updateStatus, still
        // shows red text.
        messageTv.setTextColor(ContextCompat.getColor(getContext(), Status.ERROR.colorId));
        messageTv.setText(msg);
        lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
    }

    /**
     * 登录成功
     */
    public void loginGestureSuccess() {
        try {
            // In reset mode a correct drawing leads to creating a new pattern, and any target
            // class or path is ignored.
            if (actionCode == Constant.RequestCodeResetGesture) {
                CreateGestureActivity.go(this, Constant.RequestCodeResetGesture);
            } else {
                // 传递mainClassName为空的时候，说明就是单纯的验证手势密码进行关闭等操作
                if (!TextUtils.isEmpty(mainClassName)) {
                    // A target class name takes priority over nextPageBuild; with neither, the
                    // check only closes this screen, as in close mode.
                    Class<?> cls = Class.forName(mainClassName);
                    startActivity(new Intent(GestureLoginActivity.this, cls));
                } else if (!TextUtils.isEmpty(nextPageBuild)) {
                    PageRouter.getsInstance().build(nextPageBuild).navigation();
                }
            }
        } catch (Exception e) {
            // A target class that fails to load is only printed; the finally block still clears
            // the flag and finishes with RESULT_OK.
            e.printStackTrace();
        } finally {
            //重置状态
            GestureLoginActivity.needGestureLogin = false;
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    /**
     * 点击切换用户按钮
     */
    public void onClickChangeUserBtn() {
        DialogUtil.showConfirmDialog(GestureLoginActivity.this,
                getString(R.string.gesture_changge_user),
                getString(R.string.gesture_confirm_changge_user),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EpointAppManager.getInstance().quitLogin();
                    }
                },
                null);
    }

    /**
     * 点击忘记手势密码按钮
     */
    public void onClickForgetGestureBtn() {
        DialogUtil.showConfirmDialog(GestureLoginActivity.this,
                getString(R.string.gesture_forget_gesture),
                getString(R.string.gesture_relogin),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The lock is turned off and the stored pattern removed before logging
                        // out, so the next login does not ask for the old pattern.
                        LockPatternUtil.setLockpatterClose();
                        GestureLoginActivity.this.aCache.remove(LockPatternUtil.getUserGestureKey());
                        EpointAppManager.getInstance().quitLogin();

                    }
                },
                null);
    }

    /**
     * 拦截返回按钮
     *
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In check mode, back opens the home screen instead of closing, so the lock cannot be
        // dismissed with back; close and reset modes keep the default back handling.
        if (actionCode != Constant.RequestCodeCloseGesture &&
                actionCode != Constant.RequestCodeResetGesture &&
                keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            //Home
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            pageControl.getActivity().startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 进入手势解锁页面
     * 需要自一个class文件用于解锁成功后跳转到目标页面
     *
     * @param context
     */
    public static void go(Context context, Class cls) {
        // Uses the class resolved from the proxy resource when there is one; with a null cls no
        // target is passed, so success only finishes this screen.
        Intent intent = new Intent(context, getGestureLoginActivityClass());
        if (cls != null) {
            intent.putExtra(TARGET_ACTIVITY_CLASS, cls.getName());
        }
        context.startActivity(intent);
    }

    public static void go(Context context) {
        go(context, null);
    }

    /**
     * closeGesture and resetGesture route the same way; the request code, passed both as an extra
     * and as the result code, alone decides whether success opens pattern creation.
     */
    public static void closeGesture(Activity activity, int requestCode) {
        //跳转到解锁页面进行解锁操作，成功后再关闭。
        PageRouter.getsInstance()
                .build(getPath())
                .withInt(REQUEST_CODE, requestCode)
                .navigation(activity, requestCode);
    }

    public static void resetGesture(Activity activity, int requestCode) {
        //跳转到解锁页面进行解锁操作，成功后进入到创建手势密码页面
        PageRouter.getsInstance()
                .build(getPath())
                .withInt(REQUEST_CODE, requestCode)
                .navigation(activity, requestCode);
    }

    public static String getPath() {
        // Only the config value "1" selects the local route; any other value, including an unset
        // one, selects the security route.
        if (TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue("mbframe-check-gesture-local"), "1")) {
            return "/activity/gestureLoginActivity";
        } else {
            return "/activity/securityGestureLoginActivity";
        }

    }


    /**
     * 状态
     */
    public enum Status {
        // 默认
        DEFAULT(R.string.gesture_default, R.color.text_blue),

        // 密码错误
        ERROR(R.string.gesture_error, R.color.red_warning),

        // 密码正确
        CORRECT(R.string.gesture_correct, R.color.text_blue);

        /**
         * Each status pairs a message with a colour; the ERROR message is a format string that
         * takes the remaining attempt count.
         */
        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;

    }

    /**
     * 获取gesture activity 的class
     *
     * @return
     */
    public static Class<? extends GestureLoginActivity> getGestureLoginActivityClass() {
        // Falls back to this class when the resource is missing or the named class cannot be
        // loaded; the exception is printed and not rethrown.
        Class proxyActivity = GestureLoginActivity.class;
        try {
            int id = ResManager.getStringInt("proxy_gesture_login_activity");
            String className = EpointUtil.getApplication().getString(id);
            proxyActivity = Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return proxyActivity;
    }

    @Override
    protected boolean enableSlidClose() {
        return false;
    }
}
