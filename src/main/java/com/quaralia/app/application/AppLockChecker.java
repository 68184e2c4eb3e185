package com.quaralia.app.application;

import android.app.Activity;

import com.quaralia.app.util.VersionUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockfinger.util.FingerPrintUtil;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.ui.component.lockpattern.util.LockPatternUtil;
import com.quaralia.workplatform.features.init.WplInitActivity;

/**
 * App lock: after the app has been in the background, the next screen that resumes opens the
 * fingerprint or gesture login first, by the same rules as the start screen (fingerprint before
 * gesture; the net gesture check when enableGestureNet). Logging out clears the pending check.
 */
public class AppLockChecker {
    private static final AppLockChecker INSTANCE = new AppLockChecker();

    private boolean wasInBackground;
    private boolean needCheck;

    public static AppLockChecker getInstance() {
        return INSTANCE;
    }

    public void whenAppBackground() {
        wasInBackground = true;
    }

    public void whenAppFore() {
        needCheck = wasInBackground;
        wasInBackground = false;
    }

    public void clearStatus() {
        wasInBackground = false;
        needCheck = false;
    }

    public void whenActivityResume(Activity activity) {
        if (!needCheck) {
            return;
        }
        needCheck = false;
        // The start screen runs its own check; a lock screen must not open another one.
        if (activity instanceof WplInitActivity || activity instanceof FingerLoginActivity
                || activity instanceof GestureLoginActivity
                || !EpointServiceLoader.get(ICommonInfoProvider.class).isLogin()) {
            return;
        }
        String path;
        if (FingerPrintUtil.isFingerOpen()) {
            path = "/activity/fingerLoginActivity";
        } else if (LockPatternUtil.isLockpatternOpen()) {
            path = VersionUtil.enableGestureNet() ? "/activity/securityGestureLoginActivity" : "/activity/gestureLoginActivity";
        } else {
            return;
        }
        PageRouter.getsInstance().build(path).navigation(activity);
    }
}
