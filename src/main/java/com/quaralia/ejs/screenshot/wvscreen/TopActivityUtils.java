/*
 * Tracks the app's live activities in creation order so the most recently created one can be
 * fetched. initTopActivity registers lifecycle callbacks on the application. Each created activity
 * is appended to a shared list and removed when destroyed, and getTopActivity reads the list's
 * last element. Only activities created after registration are tracked.
 */
package com.quaralia.ejs.screenshot.wvscreen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public class TopActivityUtils {
    private static volatile TopActivityUtils singleton;
    private Application mCurrentApplication;

    private TopActivityUtils() {

    }

    public static TopActivityUtils getSingleton() {
        if (singleton == null) {
            synchronized (TopActivityUtils.class) {
                if (singleton == null) {
                    singleton = new TopActivityUtils();
                }
            }
        }
        return singleton;
    }


    /**
     * Must run before the activities to be tracked are created; mCurrentApplication is stored but
     * not read in this class.
     */
    public void initTopActivity(Application application) {
        mCurrentApplication = application;
        initCurrentPage(application);
    }

    public void initCurrentPage(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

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
                activities.remove(activity);
            }
        });
    }

    /**
     * Field initializers run during construction, before any callback can fire, so the list exists
     * even though it is declared after the callbacks that use it.
     */
    private final LinkedList<Activity> activities = new LinkedList<>();

    /**
     * Returns the newest activity by creation that is still alive, not necessarily the one in the
     * foreground; LinkedList.getLast throws NoSuchElementException when the list is empty.
     */
    public Activity getTopActivity() {
        return activities.getLast();
    }


}
