/*
 * Resolves slash-separated paths to route metadata and opens their targets. init stores the
 * Application and fills groupsIndex from custom roots and from per-module root tables found by
 * class name. build wraps a path in a Postcard, whose navigation calls back into navigation here.
 * findRoute loads a group's tables on the first lookup in that group. navigation then creates a
 * Fragment, invokes an IFunc or starts an Activity by route type, reporting to an optional
 * callback.
 */
package com.quaralia.pagerouter.core;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.core.callback.NavigationCallback;
import com.quaralia.pagerouter.core.template.IFunc;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;
import com.quaralia.platform.log.EpointLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面路由：路径形如 "/分组/名称"（如 "/activity/mainActivity"、"/fragment/mainstatus"、"/func/scan"）。
 * <p>init 时按模块名加载根路由表 com.quaralia.pagerouter.routes.PageRouter_Root_$module，
 * 各分组的路由表（PageRouter_Group_*）在该分组第一次被访问时才加载。
 */
public class PageRouter {
    /**
     * A module name is appended, so "ui" names PageRouter_Root_ui in this package.
     */
    private static final String ROOT_TABLE_PREFIX = "com.quaralia.pagerouter.routes.PageRouter_Root_";

    /**
     * volatile lets the double-checked locking in getsInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile PageRouter sInstance;
    private static Application sApplication;

    /** 分组名 -> 尚未加载的分组路由表 */
    private final Map<String, List<Class<? extends IRouteGroup>>> groupsIndex = new HashMap<>();
    /** 路径 -> 路由元信息 */
    private final Map<String, AbsMate> routes = new HashMap<>();

    private PageRouter() {
    }

    public static PageRouter getsInstance() {
        if (sInstance == null) {
            synchronized (PageRouter.class) {
                if (sInstance == null) {
                    sInstance = new PageRouter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化路由
     *
     * @param application 无其他上下文时用它启动页面
     * @param roots       自定义根路由表
     * @param modules     模块名，加载对应的 PageRouter_Root_$module；不存在的模块被跳过
     */
    public static void init(Application application, IRouteRoot[] roots, String... modules) {
        // Set before any table loads, so an init with no roots or modules still provides the
        // fallback launch context.
        sApplication = application;
        PageRouter router = getsInstance();
        // Locks the same monitor as the synchronized findRoute, so no lookup runs while the index
        // is half filled.
        synchronized (router) {
            if (roots != null) {
                // Custom roots load before module roots, so their group tables come first in a
                // shared group list.
                for (IRouteRoot root : roots) {
                    root.loadInto(router.groupsIndex);
                }
            }
            if (modules != null) {
                for (String module : modules) {
                    IRouteRoot root = newInstance(ROOT_TABLE_PREFIX + module, IRouteRoot.class);
                    // Null when the class is missing or is not an IRouteRoot; the module is then
                    // only logged.
                    if (root != null) {
                        root.loadInto(router.groupsIndex);
                    } else {
                        EpointLogger.w(() -> "PageRouter: no route table for module " + module);
                    }
                }
            }
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * 查找路由；分组未加载时先加载该分组的全部路由表
     */
    synchronized AbsMate findRoute(String path) {
        if (path == null) {
            return null;
        }
        AbsMate mate = routes.get(path);
        if (mate == null) {
            // Removing the entry loads each group at most once: "/activity/x" loads every table
            // listed under "activity", and a later path of that group missing from them resolves
            // to null without another load.
            List<Class<? extends IRouteGroup>> groups = groupsIndex.remove(groupOf(path));
            if (groups != null) {
                for (Class<? extends IRouteGroup> groupClass : groups) {
                    // A table that cannot be created reflectively is skipped without a log.
                    IRouteGroup group = newInstance(groupClass.getName(), IRouteGroup.class);
                    if (group != null) {
                        group.loadInto(routes);
                    }
                }
                mate = routes.get(path);
            }
        }
        return mate;
    }

    Object navigation(Object context, Postcard postcard, int requestCode, NavigationCallback callback) {
        AbsMate mate = findRoute(postcard.path);
        // A route lacking a class or type counts as missing: only onLost fires, and the result is
        // null.
        if (mate == null || mate.getDestination() == null || mate.getType() == null) {
            EpointLogger.w(() -> "PageRouter: route not found " + postcard.path);
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            // onFound fires before creation or launch, so it is reported even when either fails
            // afterwards.
            callback.onFound(postcard);
        }
        // withTarget wins over the context argument; if both are null, Activity routes use the
        // Application.
        Object target = postcard.target != null ? postcard.target : context;
        Object result;
        switch (mate.getType()) {
            case FRAGMENT:
            case EXTEND_FRAGMENT:
                // Created as Object, so a destination that is not a Fragment is still returned,
                // only without arguments.
                result = newInstance(mate.getDestination().getName(), Object.class);
                if (result instanceof Fragment) {
                    ((Fragment) result).setArguments(postcard.extras);
                }
                break;
            case FUNC:
                IFunc func = newInstance(mate.getDestination().getName(), IFunc.class);
                if (func != null) {
                    func.invoke(target, mate, postcard.extras);
                }
                // Success means only that the function was created; invoke returns nothing, so its
                // outcome is not checked.
                result = func == null ? null : postcard;
                break;
            default:
                result = startActivity(target, mate, postcard, requestCode);
                break;
        }
        // onArrival fires only for a non-null result.
        if (result != null && callback != null) {
            callback.onArrival(postcard);
        }
        return result;
    }

    private Object startActivity(Object target, AbsMate mate, Postcard postcard, int requestCode) {
        // Only an attached Fragment is used, since requireActivity throws on a detached one; a
        // detached Fragment is neither Context nor View, so it falls back to the Application.
        Fragment fragment = target instanceof Fragment && ((Fragment) target).isAdded() ? (Fragment) target : null;
        Context context = null;
        if (fragment != null) {
            context = fragment.requireActivity();
        } else if (target instanceof Context) {
            context = (Context) target;
        } else if (target instanceof View) {
            context = ((View) target).getContext();
        }
        if (context == null) {
            context = sApplication;
        }
        if (context == null) {
            EpointLogger.w(() -> "PageRouter: no context to open " + postcard.path);
            return null;
        }
        Intent intent = new Intent(context, mate.getDestination());
        intent.putExtras(postcard.extras);
        if (postcard.flags != 0) {
            intent.addFlags(postcard.flags);
        }
        if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context such as the Application requires a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // A Fragment target receives the result itself; a request code with a non-Activity
            // context is ignored and the Activity starts normally.
            if (fragment != null && requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // Returning null makes navigation skip onArrival.
            EpointLogger.e(() -> "PageRouter: " + e.getMessage());
            return null;
        }
        // Needs both animations set and an Activity context, which a Fragment target supplies
        // through its host.
        if (postcard.enterAnim != -1 && postcard.exitAnim != -1 && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(postcard.enterAnim, postcard.exitAnim);
        }
        return postcard;
    }

    /**
     * "/activity/mainActivity" 的分组为 "activity"
     */
    private static String groupOf(String path) {
        // For "/activity/mainActivity" the second slash is at index 9, giving "activity";
        // "/activity" or a path without a leading slash gives null.
        int end = path.indexOf('/', 1);
        return path.startsWith("/") && end > 1 ? path.substring(1, end) : null;
    }

    private static <T> T newInstance(String className, Class<T> type) {
        try {
            // Needs a public no-argument constructor; a missing class or constructor, a failing
            // constructor or a wrong type all give null.
            return type.cast(Class.forName(className).getConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
