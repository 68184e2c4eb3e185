/*
 * Lets the user create an unlock pattern by drawing it twice. The first drawing of at least 4
 * cells is kept in mChosenPattern and shown on the indicator. The second drawing is compared with
 * it; a match stores the pattern as an encrypted string in ACache and finishes with RESULT_OK.
 * Back, whether from the nav bar or the hardware key, finishes with RESULT_CANCELED. Callers start
 * the screen through go, whose router path depends on a config flag, and can use
 * getCreateGestureActivityClass to find a subclass named in a string resource.
 */
package com.quaralia.ui.component.lockpattern.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.lockpattern.util.LockPatternUtil;
import com.quaralia.ui.component.lockpattern.util.cache.ACache;
import com.quaralia.ui.component.lockpattern.widget.LockPatternIndicator;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class CreateGestureActivity extends FrmBaseActivity {

    /**
     * UI组件
     */

    protected LockPatternIndicator lockPatternIndicator;
    protected LockPatternView lockPatternView;
    protected TextView resetBtn;
    protected TextView messageTv;
    protected ACache aCache;
    /**
     * 状态信息
     **/
    protected List<LockPatternView.Cell> mChosenPattern = null;

    /**
     * 延迟
     */
    protected static final long DELAYTIME = 600L;

    /**
     * 状态
     */
    protected enum Status {
        // 开始
        DEFAULT(R.string.create_gesture_default, R.color.text_blue),

        // 第一次记录成功
        CORRECT(R.string.create_gesture_correct, R.color.text_blue),

        // 长度过短
        LESSERROR(R.string.create_gesture_less_error, R.color.red_warning),

        // 与上一次绘制不一致，不能保存
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.red_warning),

        // 两次一致，保存成功
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.text_blue);

        /**
         * Each status pairs the message shown in messageTv with its text colour; updateStatus
         * applies both before making its status-specific view changes.
         */
        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }
    // 密码为null，说明第一次绘制手势密码 ，密码不为null，说明正在确认手势密码
    protected LockPatternView.OnPatternListener patternListener =
            new LockPatternView.OnPatternListener() {
                @Override
                public void onPatternStart() {
                    // 取消之前绘制的lockPatternView
                    lockPatternView.removePostClearPatternRunnable();
                    // 设置普通模式
                    lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                }

                @Override
                public void onPatternComplete(List<LockPatternView.Cell> pattern) {
                    // The list is copied so the kept first drawing does not depend on the list the
                    // view passes in.
                    if (mChosenPattern == null && pattern.size() >= 4) {
                        mChosenPattern = new ArrayList<>(pattern);
                        updateStatus(Status.CORRECT, pattern);

                    } else if (mChosenPattern == null && pattern.size() < 4) {
                        // A short first drawing leaves mChosenPattern null, so the next drawing is
                        // treated as a first drawing again; for example, 3 cells gives LESSERROR
                        // and nothing is kept.
                        updateStatus(Status.LESSERROR, pattern);
                    } else if (mChosenPattern != null) {
                        // List.equals compares the cells in order and has no length check, so the
                        // same cells drawn in reverse order, or a shorter drawing, count as a
                        // mismatch.
                        if (mChosenPattern.equals(pattern)) {
                            updateStatus(Status.CONFIRMCORRECT, pattern);
                        } else {
                            updateStatus(Status.CONFIRMERROR, pattern);
                        }
                    }
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base page's status view is hidden so that it does not draw over this layout.
        pageControl.getStatusPage().getRootView().setWillNotDraw(true);
        pageControl.getStatusPage().getRootView().setVisibility(View.GONE);
        setLayout(R.layout.frm_create_gesture_activity);
        setTitle(getResources().getString(R.string.create_gesture_title));
        lockPatternIndicator =
                (LockPatternIndicator) findViewById(R.id.lockPatterIndicator);
        lockPatternView =
                (LockPatternView) findViewById(R.id.lockPatternView);
        resetBtn =
                (TextView) findViewById(R.id.resetBtn);
        messageTv =
                (TextView) findViewById(R.id.messageTv);

        // Called only after every view is found, because init attaches listeners to resetBtn and
        // lockPatternView.
        init();
    }

    protected void init() {

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset drops the kept drawing, so the user starts again from the first drawing
                // with an empty indicator.
                mChosenPattern = null;
                lockPatternIndicator.setDefaultIndicator();
                updateStatus(Status.DEFAULT, null);
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            }
        });
        aCache = ACache.get(this);
        lockPatternView.setOnPatternListener(patternListener);
    }


    @Override
    public void onNbBack() {
        // The result is set before the base handling closes the page, so the caller receives
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        super.onNbBack();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same path as the nav-bar back, so both report a
        // cancel.
        onNbBack();
    }

    /**
     * 更新状态
     */
    protected void updateStatus(Status status, List<LockPatternView.Cell> pattern) {
        messageTv.setTextColor(ContextCompat.getColor(getContext(), status.colorId));
        messageTv.setText(status.strId);
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                resetBtn.setVisibility(View.INVISIBLE);
                break;
            case CORRECT:
                resetBtn.setVisibility(View.VISIBLE);
                // Shows the kept drawing on the indicator and makes reset visible, so the user can
                // start over before confirming.
                updateLockPatternIndicator();
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case LESSERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CONFIRMCORRECT:
                // Here pattern is the confirming drawing, which has just been found equal to
                // mChosenPattern.
                onConfirmCorrect(pattern);
                break;
            case CONFIRMERROR:
                // 显示错误的圆圈
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // 延迟600ms重绘
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                break;
            default:
                break;
        }
    }

    /**
     * 确认两次绘制一致，保存密码返回
     *
     * @param pattern
     */
    protected void onConfirmCorrect(List<LockPatternView.Cell> pattern) {
        // The pattern is saved before setLockPatternSuccess finishes the page, so the caller sees
        // RESULT_OK only after the cache has been written.
        saveChosenPattern(pattern);
        // 设置普通模式
        lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        // 返回到设置页面
        setLockPatternSuccess();
    }

    /**
     * 更新指示器
     */
    protected void updateLockPatternIndicator() {
        if (mChosenPattern == null) {
            return;
        }
        // 更新lockPatternIndicator
        lockPatternIndicator.setIndicator(mChosenPattern);
    }

    /**
     * 设置成功
     */
    protected void setLockPatternSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 将用户密码绘制保存
     *
     * @param userGesture
     */
    protected void saveChosenPattern(List<LockPatternView.Cell> userGesture) {
        // The drawing is turned into an encrypted string by LockPatternUtil, and
        // GestureLoginActivity later checks drawings against this string under the same key.
        String userGestureStr = LockPatternUtil.patternToAesString(userGesture);
        aCache.put(LockPatternUtil.getUserGestureKey(), userGestureStr);
    }

    /**
     * The request code lets the caller receive RESULT_OK or RESULT_CANCELED in its result
     * callback; the flag starts the page without a transition animation.
     */
    public static void go(Activity activity, int requestCode) {
        PageRouter.getsInstance()
                .build(getPath())
                .withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .navigation(activity, requestCode);
    }

    public static void go(Fragment fragment, int requestCode) {
        PageRouter.getsInstance()
                .build(getPath())
                .withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .navigation(fragment, requestCode);
    }

    public static String getPath() {
        // Only the config value "1" selects the local route; any other value, including an unset
        // one, selects the security route.
        if (TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue("mbframe-check-gesture-local"), "1")) {
            return "/activity/createGestureActivity";
        } else {
            return "/activity/securityCreateGestureActivity";
        }

    }

    /**
     * 获取gesture activity 的class
     *
     * @return
     */
    public static Class<? extends CreateGestureActivity> getCreateGestureActivityClass() {
        // Falls back to this class when the resource is missing or the named class cannot be
        // loaded; the exception is printed and not rethrown.
        Class proxyActivity = CreateGestureActivity.class;
        try {
            int id = ResManager.getStringInt("proxy_create_gesture_activity");
            String className = EpointUtil.getApplication().getString(id);
            proxyActivity = Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return proxyActivity;
    }
}
