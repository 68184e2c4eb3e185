/*
 * Keeps one process-wide record of the app's activities and foreground state. Once
 * registerActivityLifecycleCallback is called, the activity callbacks add each created activity to
 * activityList, track the resumed one in foreActivity and drop destroyed ones. A
 * ProcessLifecycleOwner observer, added when the single instance is built, flips isActive and
 * notifies background listeners on process start and stop. quitLogin either hands the work to a
 * registered overrider, or clears the token through the common-info provider and finishes every
 * tracked activity.
 */
package com.quaralia.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序的全局管理类.
 */
public class EpointAppManager {

    /**
     * Passed to listeners as the top activity when the process returns to the foreground.
     */
    protected Activity foreActivity;//记录当前最上层界面,onResume就赋值，onDestroy清空，如果被强杀，因为没销毁，值是有的
    public String initActivityClass;//入口activity名称
    private boolean isActive = false;//app当前是否在前台
    /**
     * Starts true and becomes false only when an activity named by initActivityClass is created,
     * so setInitActivityClass must run before that activity's onCreate for the flag to clear.
     */
    private boolean isKilled = true;//伪杀状态
    private List<AppBackgroundListener> mBackgroundListeners;
    /**
     * Stays 0 until the first ON_STOP, which is how onForeground tells the first start of the
     * process from later returns.
     */
    private long lastActiveTime;//最后一次进后台时间
    /**
     * Kept in creation order, so the last element is the most recently created activity not yet
     * destroyed; entries stay referenced until onActivityDestroyed or quitLogin removes them.
     */
    private final List<Activity> activityList = new ArrayList<>();//activity栈
    private QuitLoginOverrider mQuitLoginOverrider;

    /**
     * The holder class is initialised on the first call, so the instance and its process observer
     * are created once, lazily.
     */
    public static EpointAppManager getInstance() {
        return EpointAppManagerHolder.sInstance;
    }

    private EpointAppManager() {
        addGlobalObserver();
    }

    private static class EpointAppManagerHolder {
        private static EpointAppManager sInstance = new EpointAppManager();
    }

    public Activity getForeActivity() {
        return foreActivity;
    }

    public void registerActivityLifecycleCallback(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Appending on create keeps creation order, which getStackTopActivity relies on.
                activityList.add(activity);
                // If initActivityClass was never set, no class name matches and the killed flag
                // stays true.
                if (TextUtils.equals(activity.getClass().getName(), initActivityClass)) {
                    setAppIsKilled(false);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set on each resume and not cleared on pause, so while in background it still
                // points at the last resumed activity.
                foreActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed activity is the current one, so destroying a
                // background activity leaves foreActivity alone.
                if (activity == foreActivity) {
                    foreActivity = null;
                }
                activityList.remove(activity);
            }
        });
    }

    private void addGlobalObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onAppForeground() {
                // The guard stops a second ON_START without an ON_STOP in between from notifying
                // listeners twice.
                if (!isActive) {
                    isActive = true;
                    if (mBackgroundListeners != null) {
                        for (AppBackgroundListener backgroundListener : mBackgroundListeners) {
                            if (backgroundListener != null) {
                                // fromLaunch is true while lastActiveTime is still 0, that is,
                                // before any ON_STOP in this process.
                                backgroundListener.onForeground(foreActivity, lastActiveTime <= 0);
                            }
                        }
                    }
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onAppBackground() {
                isActive = false;
                // Recorded before notifying, so listeners reading getLastActiveTime see this stop
                // time, and later foregrounds report fromLaunch false.
                lastActiveTime = System.currentTimeMillis();
                if (mBackgroundListeners != null) {
                    for (AppBackgroundListener backgroundListener : mBackgroundListeners) {
                        if (backgroundListener != null) {
                            backgroundListener.onBackground();
                        }
                    }
                }
            }
        });
    }

    /**
     * 判断是否为主要进程
     */
    public boolean isMainProcess() {
        // Returns false only when the running-process entry with this pid has a name other than
        // the package name; a null service or no entry for this pid gives true.
        ActivityManager am = (ActivityManager) EpointUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
            String mainProcessName = EpointUtil.getApplication().getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfo) {
                if (info.pid == myPid && !TextUtils.equals(info.processName, mainProcessName)) {
                    return false;
                }
            }
        }

        return true;
    }

    public void setAppIsKilled(boolean isAppKilled) {
        this.isKilled = isAppKilled;
    }

    public boolean isAppKilled() {
        return isKilled;
    }


    public boolean isAppForeground() {
        return isActive;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    /**
     * 设置入口activity
     */
    public void setInitActivityClass() {
        // Must run before the entry activity is created, or onActivityCreated cannot match it and
        // isKilled stays true.
        initActivityClass = RuntimeUtil.getInitActivity(EpointUtil.getApplication());
    }

    /**
     * 获取当前activity栈内的全部activity
     */
    public List<Activity> getStackActivityList() {
        // Hands out the live list, so callers see later changes and any change they make alters
        // the tracked stack.
        return activityList;
    }

    /**
     * 获取栈顶Activity
     */
    public Activity getStackTopActivity() {
        if (activityList.isEmpty()) {
            return null;
        }
        // For activities created as Main then Detail, the list is [Main, Detail] and Detail is
        // returned.
        return activityList.get(activityList.size() - 1);
    }

    /**
     * 用户主动退出登录
     */
    public void quitLogin() {
        quitLogin(true);
    }

    /**
     * The parameter is unrelated to the foreground flag; with true and an overrider registered,
     * the overrider does all the work and nothing here is cleared, while false always takes the
     * built-in path.
     */
    public void quitLogin(boolean isActive) {
        if (isActive && mQuitLoginOverrider != null) {
            mQuitLoginOverrider.quitLogin();
        } else {
            //移除token
            clearToken();

            //关闭当前屏幕上所有界面
            for (Activity activity : activityList) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            // Cleared at once instead of waiting for each onActivityDestroyed, so the stack reads
            // empty right after logout; later destroy callbacks then find nothing to remove.
            activityList.clear();
        }
    }

    public void clearToken() {
        // The provider is looked up on each call and does the actual clearing.
        ICommonInfoProvider infoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        infoProvider.clearToken();
    }

    /**
     * 注册全局监听事件
     */
    public void registerBackgroundListener(AppBackgroundListener listener) {
        // Created on first registration; duplicates are not checked, so a listener registered
        // twice is notified twice.
        if (mBackgroundListeners == null) {
            mBackgroundListeners = new ArrayList<>();
        }
        mBackgroundListeners.add(listener);
    }

    /**
     * 取消注册全局监听事件
     */
    public void unregisterBackgroundListener(AppBackgroundListener listener) {
        // Removes one occurrence per call, so a twice-registered listener needs two unregister
        // calls.
        if (mBackgroundListeners != null && mBackgroundListeners.contains(listener)) {
            mBackgroundListeners.remove(listener);
        }
    }

    public void registerQuitLoginOverrider(QuitLoginOverrider overrider) {
        mQuitLoginOverrider = overrider;
    }

    /**
     * Callbacks from the process observer, run each time the whole app moves between foreground
     * and background.
     */
    public interface AppBackgroundListener {

        /**
         * 后台切换到前台
         *
         * @param fromLaunch 是否是冷启动
         */
        void onForeground(Activity topActivity, boolean fromLaunch);

        /**
         * 前台切换到后台
         */
        void onBackground();
    }


    /**
     * When registered, replaces the whole body of quitLogin() and quitLogin(true).
     */
    public interface QuitLoginOverrider {
        void quitLogin();
    }
}
