/*
 * A lazily created singleton that routes older page-opening calls to WplOpenUtil, Epth5Launcher,
 * the page router or a plain activity Intent. Most methods first choose a LifecycleOwner for the
 * call. They start from the process-wide owner and use the passed Context instead when it is an
 * activity of the type checked there. openAndroidPage picks its route from the shape of the path
 * string, and postCardWithParams copies map values into the router's Postcard for the "/" route.
 * tryGetContext resolves a Context from several kinds of UI object.
 */
package com.quaralia.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quaralia.app.bean.Entrance;
import com.quaralia.ec.view.ECWebActivity;
import com.quaralia.ejs.h5applets.common.Epth5Launcher;
import com.quaralia.ejs.plugin.OpenNewPageAction;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.pagerouter.core.Postcard;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.workplatform.util.WplOpenUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 跳转打开工具类,通过appEnter的类型进行页面跳转
 * .已废弃,子模块使用WplOpenUtil方法进行跳转
 */
@Deprecated
public class OpenModuleUtil {

    /**
     * Holds the single instance; it is set on the first getInstance call and never reset.
     */
    private static OpenModuleUtil openModuleUtil;

    /**
     * Creates the instance on first use, with no locking; the private constructor makes this the
     * only way to get one.
     */
    public static OpenModuleUtil getInstance() {
        if (openModuleUtil == null) {
            openModuleUtil = new OpenModuleUtil();
        }
        return openModuleUtil;
    }

    private OpenModuleUtil() {
    }

    public void openEntrance(Object target, Context context, Entrance e) {
        openEntrance(target, context, e, null);
    }

    /**
     * 由于已经弃用，所以最终的实现还是由WplOpenUtil执行
     */
    @Deprecated
    public void openEntrance(Object target, Context context, Entrance e, Map<String, ?> params) {
        // Uses the process-wide owner unless the context is a FrmBaseActivity or ECWebActivity, so
        // any other activity type is passed on as the process owner.
        LifecycleOwner owner = ProcessLifecycleOwner.get();

        //获取当前展示页面的lifecycle
        if (context instanceof FrmBaseActivity) {
            owner = (FrmBaseActivity) context;
        } else if (context instanceof ECWebActivity) {
            owner = (ECWebActivity) context;
        }
        WplOpenUtil.INSTANCE.openEntrance(owner, e, params);

    }


    @Deprecated
    public void openUrl(Context context, String filepath) {
        openUrl(context, filepath, false);
    }

    @Deprecated
    public void openUrl(Context context, String filepath, boolean isLogined) {
        // openScanResult gets the activity itself when the context is a FragmentActivity,
        // otherwise the process-wide owner.
        if (context instanceof FragmentActivity) {
            WplOpenUtil.INSTANCE.openScanResult((FragmentActivity) context, filepath);
        } else {
            WplOpenUtil.INSTANCE.openScanResult(ProcessLifecycleOwner.get(), filepath);
        }
    }


    @Deprecated
    public void openH5Page(Context context, String pageUrl) {
        openH5Page(context, pageUrl, false);
    }

    @Deprecated
    public void openH5Page(Context context, String url, String oauthAppId) {
        // This check is broader than the one in openEntrance: any FragmentActivity replaces the
        // process owner here.
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
        if (context instanceof FragmentActivity) {
            lifecycleOwner = ((FragmentActivity) context);
        }
        WplOpenUtil.INSTANCE.openH5Application(lifecycleOwner, url, oauthAppId, null);
    }

    /**
     * 尝试打开应用页面
     */
    @Deprecated
    public void openH5Page(Context context, String url, boolean oauthCode) {
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
        if (context instanceof FragmentActivity) {
            lifecycleOwner = ((FragmentActivity) context);
        }
        WplOpenUtil.INSTANCE.openH5Page(lifecycleOwner, url, oauthCode);
    }

    @Deprecated
    public void openH5Page(Context context, Map<String, String> params) {
        // Only the "pageurl" entry decides whether anything opens; if it is absent or null the
        // call does nothing. params must not be null because get is called on it directly. When it
        // opens, the whole map, including "pageurl", is passed on.
        String url = params.get("pageurl");
        if (url != null) {
            LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
            if (context instanceof FragmentActivity) {
                lifecycleOwner = ((FragmentActivity) context);
            }
            WplOpenUtil.INSTANCE.openH5Page(lifecycleOwner, url, params);
        }
    }

    /**
     * 核心实现：本地原生为主：打开其他App为辅
     * 原生页面分为“绝对路径”和“系统类”两种，分别使用不同方式进行打开
     *
     * @return true:打开操作(包括成功拦截或失败拦截)， false:不是原生打开操作
     */
    @Deprecated
    public boolean openAndroidPage(Object target, Context context, String filepath, Map<String, ?> params) {
        //拦截打开插件协议页面
        if (OpenNewPageAction.openPluginUri(context, filepath, null)) {
            // Plugin URIs are checked before the three path forms below, and a true result from
            // openPluginUri ends handling at once.
            return true;
        }

        // 原生两种模式：1，绝对路径打开; 2。全类名打开
        if (filepath.startsWith("/")) {
            // 1，绝对路径的页面
            Postcard postcard = PageRouter.getsInstance().build(filepath);
            // Each entry is added by its runtime type, so {"id": 5, "name": "a"} adds an int extra
            // "id" and a string extra "name". Types postCardWithParams does not handle are dropped
            // silently.
            if (params != null) {
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    postcard = postCardWithParams(postcard, key, value);
                }
            }
            // The result reports whether navigation produced an object: a null result from
            // navigation() makes this method return false.
            Object object = postcard.withTarget(target).navigation();
            return object != null;

        } else if (filepath.contains("://")) {
            // 其他协议打开
            WplOpenUtil.INSTANCE.openOtherClient(context, filepath, params);
            // This branch takes any scheme-style string that does not start with "/"; it returns
            // true without checking what openOtherClient did.
            return true;
        } else {
            // 2，使用全类名、系统类 打开
            try {
                // Any other string is treated as a fully qualified class name. The Intent carries
                // no params from the map, and only ClassNotFoundException is caught and turned
                // into a false result.
                Class<?> aClass = Class.forName(filepath);
                Intent intent = new Intent(context, aClass);
                context.startActivity(intent);
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * postcard添加参数
     */
    public Postcard postCardWithParams(Postcard postcard, String key, Object value) {
        //根据数据类型添加参数
        if (value instanceof Integer) {
            // Each with* call returns the Postcard, which is reassigned so calls can chain. Boxed
            // primitives, String, primitive arrays and String[] map to their matching typed
            // method; a null value matches no branch.
            postcard = postcard.withInt(key, (Integer) value);
        } else if (value instanceof Byte) {
            postcard = postcard.withByte(key, (Byte) value);
        } else if (value instanceof Short) {
            postcard = postcard.withShort(key, (Short) value);
        } else if (value instanceof Long) {
            postcard = postcard.withLong(key, (Long) value);
        } else if (value instanceof Float) {
            postcard = postcard.withFloat(key, (Float) value);
        } else if (value instanceof Double) {
            postcard = postcard.withDouble(key, (Double) value);
        } else if (value instanceof Boolean) {
            postcard = postcard.withBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            postcard = postcard.withString(key, ((String) value));
        } else if (value instanceof Character) {
            postcard = postcard.withChar(key, (Character) value);
        } else if (value instanceof int[]) {
            postcard = postcard.withIntArray(key, (int[]) value);
        } else if (value instanceof byte[]) {
            postcard = postcard.withByteArray(key, (byte[]) value);
        } else if (value instanceof short[]) {
            postcard = postcard.withShortArray(key, (short[]) value);
        } else if (value instanceof long[]) {
            postcard = postcard.withLongArray(key, (long[]) value);
        } else if (value instanceof float[]) {
            postcard = postcard.withFloatArray(key, (float[]) value);
        } else if (value instanceof double[]) {
            postcard = postcard.withDoubleArray(key, (double[]) value);
        } else if (value instanceof boolean[]) {
            postcard = postcard.withBooleanArray(key, (boolean[]) value);
        } else if (value instanceof char[]) {
            postcard = postcard.withCharArray(key, (char[]) value);
        } else if (value instanceof String[]) {
            postcard = postcard.withStringArray(key, (String[]) value);
        } else if (value instanceof ArrayList<?>) {
            // 列表类型暂不添加
        }
        // The Postcard comes back unchanged for null, ArrayList or any other unlisted type such as
        // a Map.
        return postcard;
    }

    /**
     * 打开Epth5小程序
     */
    @Deprecated
    public void openEpth5(Context context, String appId) {
        // Unlike the H5 methods, only a FrmBaseActivity context replaces the process-wide owner
        // here.
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
        if (context instanceof FrmBaseActivity) {
            lifecycleOwner = ((FrmBaseActivity) context);
        }
        WplOpenUtil.INSTANCE.openApplet(lifecycleOwner, appId);
    }

    @Deprecated
    public void openEpth5(Context context, String appId, Bundle bundle) {
        // Delegates with oauth false to the four-argument overload.
        openEpth5(context, appId, false, bundle);
    }

    /**
     * 带code参数
     * src?appId=<APP_ID>
     */
    @Deprecated
    public void openEpth5(Context context, String appId, boolean oauth) {
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
        if (context instanceof FrmBaseActivity) {
            lifecycleOwner = ((FrmBaseActivity) context);
        }
        WplOpenUtil.INSTANCE.openApplet(lifecycleOwner, appId, oauth);
    }

    @Deprecated
    public void openEpth5(Context context, String appId, boolean oauthCode, Bundle bundle) {
        // This overload goes straight to Epth5Launcher with the raw context rather than through
        // WplOpenUtil, leaving the other optional arguments null.
        Epth5Launcher.openAppletsByUri(context, appId, oauthCode, null, null, bundle, null);
    }

    @Deprecated
    public void scan(IPageControl context) {
    }

    /**
     * Both Fragment kinds resolve through getActivity, which yields null when the fragment is not
     * attached. A null object or any unlisted type also gives null.
     */
    public static Context tryGetContext(Object object) {
        if (object instanceof Context) {
            return (Context)object;
        } else if (object instanceof Fragment) {
            return ((Fragment)object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment)object).getActivity();
        } else {
            return object instanceof View ? ((View)object).getContext() : null;
        }
    }
}
