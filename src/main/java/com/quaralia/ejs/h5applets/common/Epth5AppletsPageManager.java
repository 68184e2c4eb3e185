/*
 * Keeps every live Activity of the app in three static structures: a list in creation order,
 * per-task lists keyed by task id, and per-appId groups of applet pages. An applet page is an
 * activity that implements IEpth5AppletsPage or whose Intent carries an Epth5Bean under
 * "applets_env". The lifecycle callbacks feed addActivity and removeActivity and show or hide the
 * floating window. The other methods read these structures to find top activities, bring tasks to
 * the front or finish applets. The main task id always comes from ICommonInfoProvider, and nothing
 * here is synchronised; lifecycle callbacks arrive on the main thread.
 */
package com.quaralia.ejs.h5applets.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.ejs.control.EJSActualLocationManager;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.control.IEpth5LoaderControl;
import com.quaralia.ejs.epth5.view.IEpth5Fragment;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Epth5AppletsPageManager {
    /**
     * Resolved once when the class loads; only forceFinishEpth5 uses it, for the login id. Other
     * methods fetch the provider again on each call.
     */
    private final static ICommonInfoProvider sCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    /**
     * The three collections are only maintained while this object is registered with the
     * Application. Creation adds the activity and destruction removes it. Resume and background
     * drive the applet floating window.
     */
    public static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Matches on the fully qualified class name, so entries added by Class or by String
            // must use the same form.
            if (CANNOT_SHOW_FLOAT_ACTIVITY_LIST.contains(activity.getClass().getName())) {
                AppletsFloatWindowManger.hide();
            } else {
                AppletsFloatWindowManger.showOnAppFore(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // A stop alone can mean another activity of the app took over. The float is hidden and
            // the workflow check runs only when the whole app has left the foreground.
            if (!RuntimeUtil.isRunningForeground(activity)) {
                //进入到后台
                AppletsFloatWindowManger.hide();
                WorkflowHelper.checkWorkflowUpdateWhenAppBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Exceptions from removeActivity are printed and swallowed so that bookkeeping never
            // breaks the destroy callback.
            try {
                removeActivity(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 不可显示悬浮窗的页面
     */
    public final static List<String> CANNOT_SHOW_FLOAT_ACTIVITY_LIST = new ArrayList<>();

    /**
     * Stores getName() of each class, the same form onActivityResumed compares against. Duplicates
     * are not filtered.
     */
    public static void addCannotShowFloatActivities(Class<?>... activities) {
        for (Class<?> activity : activities) {
            CANNOT_SHOW_FLOAT_ACTIVITY_LIST.add(activity.getName());
        }
    }

    public static void addCannotShowFloatActivities(String... activities) {
        CANNOT_SHOW_FLOAT_ACTIVITY_LIST.addAll(Arrays.asList(activities));
    }

    /**
     * Ordered by creation, so the last element is the newest activity still tracked. Several
     * methods declare a local with this same name that shadows this field.
     */
    public static final List<Activity> activities = new ArrayList<>();//这是所有的Activity
    /**
     * The key is Activity.getTaskId(). Each list is ordered by creation within its task, and empty
     * lists are removed by removeActivity and getTaskTopActivity.
     */
    public static final SparseArray<ArrayList<Activity>> taskArray = new SparseArray<>(8);//Activity以taskId为分组

    /**
     * The key is the applet appId. A page appears at most once in a list, because addEpth5Page
     * removes it before appending it.
     */
    public static final Map<String, List<Activity>> epth5ListMap = new HashMap<>();//H5页面分组


    /**
     * 快速获取top activity
     */
    @Deprecated
    public static Activity getTopActivity() {
        // Throws IndexOutOfBoundsException when no activity is tracked.
        return activities.get(activities.size() - 1);
    }

    /**
     * 获取最上层activity 如果taskArray没有存储那么也会返回null
     * 要快速获取topAcitivity 请使用 getTopActicity
     */
    public static Activity getTaskTopActivity(int taskID) {
        // Reading has a side effect: an empty list found for the task is dropped from taskArray
        // and null is returned.
        ArrayList<Activity> list = taskArray.get(taskID);
        if (list != null) {
            if (list.size() > 0) {
                return list.get(list.size() - 1);
            } else {
                taskArray.remove(taskID);//删除
            }
        }
        return null;
    }

    /**
     * 优先获取当前主栈顶部Activity
     */
    public static Activity getMainStackTopActivity() {
        // Falls back to the newest activity of any task when the main task has no tracked entry.
        // That fallback throws if nothing is tracked at all.
        int taskID = EpointServiceLoader.get(ICommonInfoProvider.class).getTaskId();
        Activity topActivity = getTaskTopActivity(taskID);
        if (topActivity == null) {
            topActivity = getTopActivity();
        }
        return topActivity;
    }

    public static Activity getTaskSecondActivity(int taskID) {
        ArrayList<Activity> list = taskArray.get(taskID);
        // Needs at least two entries. For a task holding [A, B, C] this returns B.
        if (list != null && list.size() > 1) {
            return list.get(list.size() - 2);
        }
        return null;
    }

    /**
     * 添加一个Activity，然后检查维护的taskArray，size大于6的时候会去清理主栈以外的其他任务栈
     */
    public static void addActivity(Activity activity) {
        if (activity != null) {
            // Added to the flat list before the per-task list, so both keep the same relative
            // order.
            activities.add(activity);//先只是这么记录着
            int taskId = activity.getTaskId();
            //从数组里面判断获取指定taskId的array
            ArrayList<Activity> ja = taskArray.get(taskId);
            // A new list is created for the first activity of a task. The put below stores it, and
            // re-putting an existing list is harmless.
            if (ja == null) {
                ja = new ArrayList<>();
            }
            ja.add(activity);

            //假如这是一个Epth5AppletsPage 那么就特殊对待一下
            addEpth5Page(activity);

            taskArray.put(taskId, ja);
            checkTaskArray();
        }
    }

    /**
     * 检查taskArray 如果多于6个任务栈，则清理多余的非主栈任务栈
     */
    private static void checkTaskArray() {
        // Only more than six tasks triggers cleanup, and the count brings the total back to six.
        // For example, 8 tasks give count = 8 - 5 - 1 = 2, so two non-main tasks are finished.
        int size = taskArray.size();
        if (size > 6) {
            int count = size - 5 - 1;//需要清理的个数
            // Each removal shifts later entries of the SparseArray down. The loop also stops early
            // through count rather than relying on the index alone.
            for (int i = 0; i < size; i++) {//由于taskArray是动态大小，所以多次循环可能会有不坚定，所以写成全遍历
                if (count <= 0) {
                    return;
                }
                // The main task id is looked up again on every iteration, and that task is never
                // finished.
                if (EpointServiceLoader.get(ICommonInfoProvider.class).getTaskId() == taskArray.keyAt(i)) {//主栈跳过
                    continue;
                }
                ArrayList<Activity> activities = taskArray.valueAt(i);
                // On API 21+ finishing the first activity with finishAndRemoveTask closes the
                // whole task. Older versions fall to the branch below and finish each activity one
                // by one.
                if (activities != null
                        && !activities.isEmpty()
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    count--;
                    activities.get(0).finishAndRemoveTask();
                    taskArray.remove(taskArray.keyAt(i));
                } else if (activities != null) {
                    count--;
                    for (Activity activity : activities) {
                        if (activity instanceof EJSWebLoader) {
                            ((EJSWebLoader) activity).forceFinish();
                        } else {
                            activity.finish();
                        }
                    }
                    taskArray.remove(taskArray.keyAt(i));
                }
            }
        }
    }

    /**
     * 制作应用小程序业务页面分组
     *
     * @param appId 业务类型名
     * @param page  应用小程序业务页面
     */
    public static void addEpth5Page(String appId, IEpth5AppletsPage page) {
        // Pages that are not Activities are ignored. Only Activity instances can be grouped.
        if (page instanceof Activity) {//仅支持Activity类型的
            addEpth5Page(appId, (Activity) page);
        }
    }

    /**
     * 制作应用小程序业务页面分组 主动将页面分类到{@link IEpth5AppletsPage#getAppId()} 中
     *
     * @param activity 应用小程序业务页面
     */
    public static void addEpth5Page(Activity activity) {
        // The appId comes from the page's own bean or from the Intent mark. A page with no bean or
        // an empty appId is not grouped.
        Epth5Bean bean = getAppletEnvBean(activity);
        if (bean != null) {
            String appId = bean.getAppid();
            if (!TextUtils.isEmpty(appId)) {
                addEpth5Page(appId, activity);
            }
        }
    }

    /**
     * 制作应用小程序业务页面分组
     *
     * @param appId    业务类型名
     * @param activity 应用小程序业务页面
     */
    public static void addEpth5Page(String appId, Activity activity) {
        // Rechecks the applet condition, so an ordinary activity passed with any appId is not
        // grouped.
        if (isAppletsEnvPage(activity)) {
            //管理appid和对应的web容器
            List<Activity> activities = epth5ListMap.get(appId);
            if (activities == null) {
                activities = new ArrayList<>();
            }
            // Removing first and then appending moves an already grouped page to the end instead
            // of listing it twice. Adding A, B, then A again gives [B, A].
            activities.remove(activity);
            activities.add(activity);
            epth5ListMap.put(appId, activities);
        }
    }

    /**
     * 删除一个Activity：
     * ①在taskArray中删除这个activity②在H5分组对应的appid列表中删除这个Activity，假如删掉之后列表为空，会删除整个key对应的value
     */
    public static void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            int taskID = activity.getTaskId();
            // A task id of -1 means the activity can't be placed in its task. Every task list is
            // then searched, and any list left empty is dropped.
            if (taskID == -1) {//taskId指定异常，遍历吧
                for (int i = 0; i < taskArray.size(); i++) {
                    int key = taskArray.keyAt(i);
                    ArrayList<Activity> ja = taskArray.get(key);
                    if (ja != null) {
                        ja.remove(activity);
                        if (ja.isEmpty()) {
                            taskArray.remove(key);//按照key删除这个数组
                            // Removing a key shifts later entries down one index. Stepping i back
                            // makes the next pass read the entry that moved into this slot.
                            i--;
                        }
                    }
                }
            } else {//taskId指定正常
                ArrayList<Activity> ja = taskArray.get(taskID);
                if (ja != null) {
                    ja.remove(activity);
                    if (ja.isEmpty()) {
                        taskArray.remove(taskID);//按照key删除这个数组
                    }
                }
            }

            if (isAppletsEnvPage(activity)) {
                //管理appid和对应的web容器
                String appId = getEnvAppletsId(activity);
                List<Activity> activities = epth5ListMap.get(appId);
                if (activities != null) {
                    activities.remove(activity);
                    if (activities.isEmpty()) {//为空就删除这个key 对应的value(list)
                        epth5ListMap.remove(appId);
                    }
                } else {
                    // Used when the looked-up appId has no group, for example after the group was
                    // removed earlier. Only the first group that held the page is changed, and the
                    // iterator removes that key if the group is now empty.
                    Iterator<String> iterator = epth5ListMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        activities = epth5ListMap.get(key);
                        if (activities.remove(activity)) {
                            if (activities.isEmpty()) {
                                iterator.remove();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断epth5ListMap的key为 appId的value arr里面，是不是存在任意一个RAMContainer
     *
     * @param appId epth5ListMap的key
     */
    public static boolean isRAMAlive(String appId) {
        // Walks the group in insertion order and returns true at the first page reporting that its
        // RAM is alive.
        List<Activity> activities = epth5ListMap.get(appId);
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                // One page without a task makes the whole group count as dead. The group is
                // removed from epth5ListMap even when a later page might still be alive.
                if (activity.getTaskId() == -1) { //丢失了taskID
                    epth5ListMap.remove(appId);
                    return false;
                }
                if (activity instanceof Epth5AppletsWebLoader) {
                    if (((Epth5AppletsWebLoader) activity).isCurrentPageRAMAlive()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 结束该应用小程序所在的整个任务栈
     */
    public static void finishAndRemoveTask(String appId) {
        List<Activity> activities = epth5ListMap.get(appId);
        if (activities != null && activities.size() > 0) {
            // On versions below API 21 nothing happens, and the group stays in the map.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The group is removed before the task is finished. The later destroy callbacks
                // then find no group for this appId and fall back to scanning the other groups.
                epth5ListMap.remove(appId);
                activities.get(0).finishAndRemoveTask();
            }
        }
    }

    /**
     * 判断epth5ListMap的key为 appId的value arr里面，是不是存在任意一个RAMContainer 如果有活，直接置顶其中一个Activity 如果都死了直接返回false
     *
     * @return true存在活   false 阴间了
     */
    public static boolean broughtFrontIfAlive(String appId) {
        // Bringing the task forward is attempted only after isRAMAlive passes. That check may also
        // remove a group that holds a task-less page.
        if (Epth5AppletsPageManager.isRAMAlive(appId)) {
            return broughtFront(appId);
        }
        return false;
    }

    /**
     * 置顶主栈
     */
    public static void broughtMainToFront() {
        int taskID = EpointServiceLoader.get(ICommonInfoProvider.class).getTaskId();
        broughtTaskFront(taskID);
    }

    /**
     * 置顶H5容器，进入应用小程序首页 取分组中第一个Activity所在的任务栈进行置顶
     */
    public static boolean broughtFront(String appId) {
        List<Activity> activities = epth5ListMap.get(appId);
        if (activities != null && activities.size() > 0) {
            // Only the task of the oldest grouped page is used. Pages of the same applet in other
            // tasks are not brought forward.
            int taskID =activities.get(0).getTaskId();
            if (taskID == -1) {
                return false;
            } else {
                return broughtTaskFront(taskID);
            }

        } else {
            return false;
        }
    }

    /**
     * 置顶一整个任务栈
     */
    public static boolean broughtTaskFront(int taskID) {
        ActivityManager am = (ActivityManager) EpointUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getAppTasks lists only this app's tasks, and the first one whose id matches is moved
            // to the front.
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
            if (appTasks != null && appTasks.size() > 0) {
                for (int i = 0; i < appTasks.size(); i++) {
                    ActivityManager.AppTask task = appTasks.get(i);
                    if (task.getTaskInfo().id == taskID) {
                        task.moveToFront();
                        return true;
                    }
                }
                // True is returned on API 21+ whenever the ActivityManager exists, even when no
                // task id matched or the task list was empty. False means only a missing manager
                // or an older version.
                return true;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 关闭应用小程序 如果在进程存活期间，直接移出对应的停留在每个ActiveTask的top的 IEpth5AppletsPage 如果不存活，则关闭容器WebViewLoader,直接关闭
     */
    public static void forceFinishEpth5(String appId) {
        // When the applet is alive, its whole task is removed and the location update is not
        // stopped here. Otherwise location updates for the current login id and this appId are
        // stopped, and each page is finished separately.
        if (isRAMAlive(appId)) {
            finishAndRemoveTask(appId);
        } else {

            EJSActualLocationManager.getInstance().stopLocationUpdate(sCommonInfoProvider.getUserInfo().optString("loginid"), appId);
            List<Activity> activities = epth5ListMap.get(appId);
            // The group is taken out of the map before its pages are finished, so the destroy
            // callbacks fall back to scanning the other groups.
            epth5ListMap.remove(appId);
            if (activities != null && activities.size() > 0) {
                for (Activity activity : activities) {
                    // Pages already finishing are skipped. IEpth5AppletsPage pages go through
                    // forceFinish and other activities through finish.
                    if (!activity.isFinishing()) {
                        if (activity instanceof IEpth5AppletsPage) {
                            ((IEpth5AppletsPage) activity).forceFinish();
                        } else {
                            activity.finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Finishes every non-index page of the applet and returns how many it finished. Pages already
     * finishing, and index pages, are not counted. With [index, detail, detail] it returns 2. The
     * group itself is left to the destroy callbacks to shrink.
     */
    public static int closeEpth5PageIfNotIndexPage(String appId) {
        int count = 0;
        List<Activity> activities = epth5ListMap.get(appId);
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (!activity.isFinishing()) {
                    if (activity instanceof IEpth5AppletsPage) {
                        IEpth5AppletsPage epth5AppletsPage = (IEpth5AppletsPage) activity;
                        if (epth5AppletsPage.isIndexPage()) {
                            continue;
                        }
                        epth5AppletsPage.forceFinish();
                    } else {
                        activity.finish();
                    }
                    count++;
                }
            }
        }
        return count;
    }

    public static void finishAll() {
        // Finishing is asynchronous. The loop reads the list before any destroy callback can
        // change it, and the clears below run before those callbacks fire.
        for (Activity ac : activities) {
            if (ac != null && !ac.isFinishing()) {
                if (ac instanceof EJSWebLoader) {
                    ((EJSWebLoader) ac).forceFinish();
                } else {
                    ac.finish();
                }
            }
        }

        // All tracking is reset at once, so the later removeActivity calls find nothing to remove.
        activities.clear();
        taskArray.clear();
        epth5ListMap.clear();
    }

    /**
     * 关闭所有应用小程序
     */
    public static void killAllApplets() {
        // Every tracked activity outside the main task calls finishAndRemoveTask. This has no
        // version check, and the task lists are left for the destroy callbacks to shrink.
        for (int i = 0; i < taskArray.size(); i++) {
            ArrayList<Activity> activities = taskArray.get(taskArray.keyAt(i));
            if (activities != null) {
                for (Activity appletsPage : activities) {
                    if (appletsPage != null && appletsPage.getTaskId() != EpointServiceLoader.get(ICommonInfoProvider.class).getTaskId()) {
                        appletsPage.finishAndRemoveTask();
                    }
                }
            }

        }
    }

    /**
     * 结束所有Activity 并关闭悬浮窗
     */
    public static void finishAllAndCloseFloat() {
        // The float window's bean lists are cleared before it is hidden, and the activities are
        // finished last.
        AppletsFloatWindowManger.showingBeans.clear();
        AppletsFloatWindowManger.allReadyBeans.clear();
        AppletsFloatWindowManger.hide();
        finishAll();
    }

    /**
     * 打标记
     *
     * @param activity 当前Activity {@link #getAppletEnvBean(Activity)} 获取
     */
    public static void markAppletsEnv(Activity activity, Epth5Bean data) {
        // Marks the activity's own Intent. For addActivity to group the page, the mark must be
        // there when onActivityCreated fires.
        if (activity != null) {
            Intent intent = activity.getIntent();
            markAppletsEnv(intent, data);
        }
    }

    /**
     * 打标记 必须是当前页面的Intent，后续在销毁{@link com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager#removeActivity(Activity)}的适合需要activity->intent->env
     *
     * @param intent 当前Intent 从Activity->getIntent()获取，假如直接传值到页面，则需要调用该方法，并传入Intent
     */
    public static void markAppletsEnv(Intent intent, Epth5Bean data) {
        if (intent != null) {
            // "applets_env" is the one key read by getAppletEnvBean, getEnvAppletsId and
            // isAppletsEnvPage. Overwriting it changes which group removeActivity looks in.
            intent.putExtra("applets_env", data);
        }
    }

    /**
     * 打标记
     *
     * @param bundle 假如直接传值到页面，则需要调用该方法，并传入bundle
     */
    public static void markAppletsEnv(Bundle bundle, Epth5Bean data) {
        if (bundle != null) {
            // Same key as the Intent form. putSerializable shows that Epth5Bean is Serializable.
            bundle.putSerializable("applets_env", data);
        }
    }

    /**
     * 取标记
     *
     * @param fragment 当前IEJSWAppletPage的页面的EJSFragment 可以直接从该占位布局的fragment获取
     */
    public static Epth5Bean getAppletEnvBean(IEJSFragment fragment) {
        // An IEpth5Fragment answers from its loader control. A null control returns null instead
        // of falling back to the host activity.
        if (fragment instanceof IEpth5Fragment) {
            IEpth5LoaderControl epth5LoaderControl = ((IEpth5Fragment) fragment).getLoaderControl();
            if (epth5LoaderControl != null) {
                return epth5LoaderControl.getEpth5Bean();
            }
        } else if (fragment instanceof Fragment) {
            // Other fragments answer through their host activity, which is null when the fragment
            // is not attached. In that case the result is null.
            return getAppletEnvBean(((Fragment) fragment).getActivity());
        }

        return null;
    }

    /**
     * 取标记
     *
     * @param activity 当前Activity
     */
    public static Epth5Bean getAppletEnvBean(Activity activity) {
        // An IEpth5AppletsPage answers itself and its Intent mark is not read. Other activities
        // need an Epth5Bean under "applets_env".
        if (activity instanceof IEpth5AppletsPage) {
            return ((IEpth5AppletsPage) activity).getEpth5Bean();
        } else if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Object object = intent.getSerializableExtra("applets_env");
                if (object instanceof Epth5Bean) {
                    return (Epth5Bean) object;
                }
            }
        }
        return null;
    }

    /**
     * 获取应用小程序的ID
     *
     * @param activity IEJSWAppletPage的当前活动
     */
    public static String getEnvAppletsId(Activity activity) {
        // Same lookup order as getAppletEnvBean, but it returns only the appid. "" means no id was
        // found.
        if (activity instanceof IEpth5AppletsPage) {
            return ((IEpth5AppletsPage) activity).getAppId();
        } else if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Object object = intent.getSerializableExtra("applets_env");
                if (object instanceof Epth5Bean) {
                    return ((Epth5Bean) object).getAppid();
                }
            }
        }

        return "";
    }

    /**
     * 获取应用小程序的ID
     *
     * @param fragment IEJSWAppletPage的占位Fragment
     */
    public static String getEnvAppletsId(Fragment fragment) {
        if (fragment instanceof IEpth5Fragment) {
            // Calls getAppid on the loader control directly, with no null check on the control.
            return ((IEpth5Fragment) fragment).getLoaderControl().getAppid();
        } else if (fragment != null) {
            return getEnvAppletsId(fragment.getActivity());
        }

        return "";
    }

    /**
     * 获取应用小程序的ID
     *
     * @param fragment IEJSWAppletPage的占位Fragment
     */
    public static String getEnvAppletsId(IEJSFragment fragment) {
        // Same rule as the Fragment overload, for fragments seen through the IEJSFragment type. An
        // IEJSFragment that is not a Fragment yields "".
        if (fragment instanceof IEpth5Fragment) {
            return  ((IEpth5Fragment) fragment).getLoaderControl().getAppid();
        } else if (fragment instanceof Fragment) {
            return getEnvAppletsId(((Fragment) fragment).getActivity());
        }

        return "";
    }

    /**
     * 该Activity是应用小程序页面，或者打标记
     *
     * @param activity 当前Activity
     */
    public static boolean isAppletsEnvPage(Activity activity) {
        // Implementing the interface is enough, even without an Intent mark. That is why
        // removeActivity still processes such pages and reads their appId from the page.
        if (activity instanceof IEpth5AppletsPage) {
            return true;
        }

        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Object object = intent.getSerializableExtra("applets_env");
                if (object instanceof Epth5Bean) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 该Activity是应用小程序页面，或者打标记
     *
     * @param fragment 当前fragment
     */
    public static boolean isAppletsEnvPage(Fragment fragment) {
        // An IEpth5Fragment counts as an applet page even when its host activity does not.
        if (fragment instanceof IEpth5Fragment) {
            return true;
        }

        if (fragment != null) {
            return isAppletsEnvPage(fragment.getActivity());
        }

        return false;
    }

    /**
     * 该Activity是应用小程序页面，或者打标记
     *
     * @param fragment 当前fragment
     */
    public static boolean isAppletsEnvPage(IEJSFragment fragment) {
        // Only a Fragment can be resolved through its activity. Any other IEJSFragment gives
        // false.
        if (fragment instanceof IEpth5Fragment) {
            return true;
        } else if (fragment instanceof Fragment) {
            return isAppletsEnvPage(((Fragment) fragment).getActivity());
        }

        return false;
    }
}
