/*
 * Resolves resource ids by type and name with Resources.getIdentifier, which returns 0 when
 * nothing matches. Lookups use the application's resources, and the two-argument form searches the
 * app's own package. The two overloads take type and name in opposite orders.
 */
package com.quaralia.core.util.reflect;

import android.app.Application;

import com.quaralia.core.util.EpointUtil;

/**
 * 按名称取资源id，找不到时为0
 */
public class ResManager {

    public static int getStringInt(String name) {
        return getResourseIdByName("string", name);
    }

    public static int getMipmapInt(String name) {
        return getResourseIdByName("mipmap", name);
    }

    /**
     * 当前应用包中的资源
     */
    public static int getResourseIdByName(String type, String name) {
        Application app = EpointUtil.getApplication();
        return getResourseIdByName(name, type, app.getPackageName());
    }

    /**
     * 指定包中的资源（参数顺序为 名称、类型、包名）
     */
    public static int getResourseIdByName(String name, String type, String packageName) {
        return EpointUtil.getApplication().getResources().getIdentifier(name, type, packageName);
    }
}
