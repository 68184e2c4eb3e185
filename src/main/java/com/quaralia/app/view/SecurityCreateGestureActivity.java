/*
 * Handles a confirmed new lock pattern: it encodes the pattern with
 * LockPatternUtil.patternToAesString and uploads it with switched schedulers. On success the
 * pattern view returns to its default display and setLockPatternSuccess records the new state; on
 * error, loading is hidden and a failure toast is shown.
 */
package com.quaralia.app.view;

import com.quaralia.app.R;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.util.LockPatternUtil;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 安全页面创建手势
 */
public class SecurityCreateGestureActivity extends CreateGestureActivity {
    @Override
    protected void onConfirmCorrect(List<LockPatternView.Cell> pattern) {
        showLoading();
        FrameApiCall.uploadGesturePassword(LockPatternUtil.patternToAesString(pattern)).compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
            @Override
            protected void onError(int errorCode, String errorMsg, JsonObject data) {
                hideLoading();
                toast(getString(R.string.gesture_set_failed));
            }

            @Override
            protected void onSuccess(JsonObject data) {
                // The drawn pattern is reset before the success state is set.
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                //更新状态
                setLockPatternSuccess();
            }
        });
    }
}
