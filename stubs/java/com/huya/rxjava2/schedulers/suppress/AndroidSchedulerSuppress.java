// Stand-in for huya's rxjava2 scheduler suppress (not served): AndroidSchedulers.mainThread()
// posts asynchronously on the main looper, so nothing is queued behind the frame in progress.
package com.huya.rxjava2.schedulers.suppress;

import android.os.Looper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AndroidSchedulerSuppress {

    public static void SuppressMain() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper(), true));
    }
}
