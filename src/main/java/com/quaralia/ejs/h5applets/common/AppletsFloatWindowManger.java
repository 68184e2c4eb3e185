/*
 * Keeps two static lists for the applet floating window: up to five applets the user has pinned,
 * and the subset currently shown in a FloatView. The pinned list is stored as JSON in LocalKVUtil
 * under a key for each login id; readSaveBeans restores it and merges it into the shown list
 * without duplicates. When an applet's page appears, onAppletsShow drops it from the shown list,
 * and onAppletsHide puts it back; each change refreshes the ball icon only while the window is
 * visible. show builds the window only when none is visible and something is left to show. Item
 * clicks open the applet or bring the main page forward, and closing an item unpins it and
 * dismisses the window once the shown list is empty.
 */
package com.quaralia.ejs.h5applets.common;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.quaralia.ejs.epth5.bean.IEpth5DetailBean;
import com.quaralia.ejs.epth5.db.Epth5PriDbUtil;
import com.quaralia.ejs.h5applets.bean.FloatBean;
import com.quaralia.ejs.h5applets.widget.floatview.FloatView;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 应用的悬浮管理类
 */
public class AppletsFloatWindowManger {

    /**
     * Caps only allReadyBeans: addShowingBean refuses a new bean once five are stored, but still
     * accepts a bean that is already stored.
     */
    public final static int MAX_SHOW_COUNT = 5;

    /**
     * Stays null until createFloatWindow runs, and stays unchanged when overlay permission is
     * missing.
     */
    protected static FloatView floatView;//悬浮窗
    //所有已加入悬浮的集合
    protected static List<FloatBean> allReadyBeans = new ArrayList<>();//最大只有5个

    //悬浮窗中显示的集合
    protected final static List<FloatBean> showingBeans = new ArrayList<>();

    /**
     * Gson cannot build an interface, so on reading every IEpth5DetailBean becomes an
     * Epth5DetailBean. On writing, an Epth5DetailBean is serialized as that class and any other
     * implementation by its runtime type, but it still reads back as Epth5DetailBean.
     */
    protected static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(IEpth5DetailBean.class, new JsonDeserializer<IEpth5DetailBean>() {
                @Override
                public IEpth5DetailBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    return context.deserialize(json, Epth5DetailBean.class);
                }
            })
            .registerTypeAdapter(IEpth5DetailBean.class, new JsonSerializer<IEpth5DetailBean>() {
                //保存的时候只支持，存E5的
                @Override
                public JsonElement serialize(IEpth5DetailBean src, Type typeOfSrc, JsonSerializationContext context) {
                    if (src instanceof Epth5DetailBean) {
                        return context.serialize(src, Epth5DetailBean.class);
                    } else {
                        return context.serialize(src);
                    }
                }
            }).create();

    /**
     * Only allReadyBeans is saved; showingBeans is rebuilt from it in readSaveBeans. The key is
     * "float_applets-" plus the current loginid, so each account keeps its own list.
     */
    public static void saveAllReadyBeans() {
        String json = gson.toJson(allReadyBeans);
        LocalKVUtil.INSTANCE.setConfigValue("float_applets-" + EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid", ""), json);
    }

    /**
     * Replaces allReadyBeans with the stored list. If parsing throws, the previous list is kept. A
     * missing value makes fromJson return null, which is reset to an empty list.
     */
    public static void readSaveBeans() {
        String loginid = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid", "");
        String configValue = LocalKVUtil.INSTANCE.getConfigValue("float_applets-" + loginid);
        try {
            allReadyBeans = gson.fromJson(configValue, new TypeToken<List<FloatBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (allReadyBeans == null) {
            allReadyBeans = new ArrayList<>();
        }
        // Appends the restored beans and then de-duplicates, so calling this twice does not double
        // the shown entries.
        showingBeans.addAll(allReadyBeans);
        // distinct compares with FloatBean equals/hashCode and keeps the first occurrence in list
        // order.
        List<FloatBean> distinct = CollectionsKt.distinct(showingBeans);
        showingBeans.clear();
        showingBeans.addAll(distinct);
    }

    /**
     * 是否可以添加，最大是5个
     */
    public static boolean addShowingBean(FloatBean floatBean) {
        // These log lines at error and warn level only trace ids; they do not affect the result.
        for (FloatBean allReadyBean : allReadyBeans) {
            EpointLogger.e(() -> allReadyBean.getId());
        }
        EpointLogger.w(() -> floatBean.getId());
        // Membership uses FloatBean equals. With five stored, a new bean returns false and nothing
        // changes, but a stored bean always passes. This is why onAppletsHide can re-show any
        // pinned applet.
        if (!allReadyBeans.contains(floatBean)) {
            if (allReadyBeans.size() >= MAX_SHOW_COUNT) {
                return false;
            }
            allReadyBeans.add(floatBean);
        }
        if (!showingBeans.contains(floatBean)) {
            showingBeans.add(floatBean);
        }
        // Saves on every successful call, even when both lists already held the bean.
        saveAllReadyBeans();
        return true;
    }

    /**
     * 应用需要显示了
     *
     * @param appid
     */
    public static void onAppletsShow(String appid) {
        // Removes only the first bean with a matching id. The break is required because removing
        // from an ArrayList and continuing the for-each loop would throw
        // ConcurrentModificationException.
        for (FloatBean showingBean : showingBeans) {
            if (TextUtils.equals(appid, showingBean.getId())) {
                showingBeans.remove(showingBean);
                break;
            }
        }
        updateBollIcon();
    }

    /**
     * 应用隐藏了
     *
     * @param appid
     */
    public static void onAppletsHide(String appid) {
        // Only applets already pinned are re-shown. addShowingBean cannot return false here,
        // because the bean is already in allReadyBeans.
        for (FloatBean allReadyBean : allReadyBeans) {
            if (TextUtils.equals(appid, allReadyBean.getId())) {
                addShowingBean(allReadyBean);
                updateBollIcon();
                break;
            }
        }
    }

    protected static void createFloatWindow() {
        Application application = EpointUtil.getApplication();
        // On Android 6.0 and later without overlay permission, this returns quietly, so a later
        // show() call tries again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(application)) {
            return;
        }
        // The view is built over the shared showingBeans list, which the click callbacks below
        // also modify.
        floatView = new FloatView(application, showingBeans, new FloatView.IOnItemClicked() {
            @Override
            public void onClickListItem(FloatBean floatBean) {
                // APP_BASE_BEAN is matched by equals; clicking it calls broughtMainToFront instead
                // of opening an applet.
                if (FloatBean.APP_BASE_BEAN.equals(floatBean)) {
                    Epth5AppletsPageManager.broughtMainToFront();
                } else {
                    Epth5Bean epth5Bean = floatBean.getEpth5Bean();
                    if (epth5Bean != null) {
                        String appid = epth5Bean.getAppid();
                        Epth5Launcher.openApplets(application, appid);
                    } else {
                        // A bean without an Epth5Bean cannot be opened, so it is removed from the
                        // shown list only and stays pinned.
                        showingBeans.remove(floatBean);
                        updateBollIcon();
                    }
                }
                // Runs after every item click, whichever branch was taken.
                if (floatView != null) {
                    floatView.showBoll();
                }
            }

            @Override
            public void onClickItemClose(FloatBean floatBean) {
                // Removes the bean from both lists and persists the change, unlike the click path
                // above, which only touches showingBeans.
                allReadyBeans.remove(floatBean);
                showingBeans.remove(floatBean);
                saveAllReadyBeans();//再保存一下

                //可能这个Bean没有对应的应用
                Epth5Bean epth5Bean = floatBean.getEpth5Bean();
                if (epth5Bean != null) {
                    // Clears the float flag stored for this applet, keyed by its id and debug
                    // flag; this is skipped when the bean has no Epth5Bean.
                    Epth5PriDbUtil.getEpth5PriDbUtil(floatBean.getId(), epth5Bean.isDebug()).saveAppletIsFloat(false);
                }
                if (showingBeans.isEmpty()) {//如果集合都空了，就隐藏
                    hide();
                }
            }

            @Override
            public void onMenuShow() {

            }

            @Override
            public void onMenuClose() {

            }
        });
        floatView.show();
    }

    public static boolean isWindowShowing() {
        return floatView != null && floatView.isShowing();
    }

    /**
     * Does not refresh a window that is already visible; that is updateBollIcon's job.
     */
    public static void show() {
        if (!isWindowShowing() && showingBeans.size() > 0) {
            createFloatWindow();
        }
    }

    public static void hide() {
        if (isWindowShowing()) {
            floatView.dismiss();
        }
    }

    /**
     * 要从前台显示的界面显示悬浮窗
     */
    public static void showOnAppFore(Activity activity) {
        // When the activity belongs to the task id reported by ICommonInfoProvider, the main-app
        // entry is removed from the shown list before showing.
        if (activity.getTaskId() == EpointServiceLoader.get(ICommonInfoProvider.class).getTaskId()) {
            showingBeans.remove(FloatBean.APP_BASE_BEAN);
            updateBollIcon();
        }
        show();
    }

    /**
     * Does nothing while the window is hidden or not yet created.
     */
    public static void updateBollIcon() {
        if (isWindowShowing()) {
            floatView.updateBollLogo();
        }
    }

    /**
     * Unpins and saves, but neither refreshes the icon nor hides the window.
     */
    public static void cancelFloat(FloatBean floatBean) {
        showingBeans.remove(floatBean);
        allReadyBeans.remove(floatBean);
        saveAllReadyBeans();
    }

}
