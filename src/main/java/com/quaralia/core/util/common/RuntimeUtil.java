/*
 * Static helpers that read the running app's package, version and launcher entry, build and start
 * launch intents, check whether the app's process is in front, and use the notification and
 * clipboard services. Each method reads what it needs from the Context it is given, and nothing is
 * kept between calls. openApp goes through getLaunchAppIntent, which either targets an explicit
 * class or asks the package manager for the package's launcher entry.
 */
package com.quaralia.core.util.common;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.core.util.security.MD5Util;

import java.io.File;
import java.util.List;

/**
 * 应用运行信息及启动
 */
public class RuntimeUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for the basic package info. versionName can be null when the manifest
            // sets none, so it becomes an empty string, the same as the not-found case.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 启动（或带回前台）本应用的intent
     */
    public static Intent getLaunchAppIntent(Context context) {
        return getLaunchAppIntent(context, context.getPackageName(), null);
    }

    /**
     * 启动指定应用：className 为空时使用该应用的入口；应用未安装时返回null
     */
    public static Intent getLaunchAppIntent(Context context, String packageName, String className) {
        Intent intent;
        // An explicit class name wins. The component is set directly without checking that the
        // package is installed, so only the launcher branch can return null.
        if (!TextUtils.isEmpty(className)) {
            intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry.
            if (intent == null) {
                return null;
            }
        }
        // NEW_TASK is needed to start an activity from a non-activity Context such as the
        // application. RESET_TASK_IF_NEEDED is the flag a launcher uses, so an existing task is
        // brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    public static void openApp(Context context) {
        openApp(context, null);
    }

    /**
     * 打开本应用的入口页面，extras 放入intent
     */
    public static void openApp(Context context, Bundle extras) {
        Intent intent = getLaunchAppIntent(context);
        // Null only when this package has no launcher entry; then nothing is started.
        if (intent == null) {
            return;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * 入口activity的类名
     */
    public static String getInitActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Returns an empty string, not null, when there is no launcher entry or it has no
        // component.
        if (intent == null || intent.getComponent() == null) {
            return "";
        }
        return intent.getComponent().getClassName();
    }

    /**
     * 同 {@link #getInitActivity(Context)}
     */
    public static String getInitAcitivy(Context context) {
        return getInitActivity(context);
    }

    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Both a missing service and a null process list lead to false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches only a process whose name equals the package name, so a component running in
            // a separately named process is not counted.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && TextUtils.equals(process.processName, context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void cancelAllNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * 复制到剪贴板
     */
    public static void clipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The clip label is null. The text goes in as a single plain item and replaces
            // whatever was on the clipboard.
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * 安装包文件的MD5，取不到时为空字符串
     */
    public static String getApkHash(Context context) {
        // sourceDir is the path of the installed base APK, and the hash is taken over that file as
        // it is at call time.
        return MD5Util.getFileMD5(new File(context.getApplicationInfo().sourceDir));
    }
}
