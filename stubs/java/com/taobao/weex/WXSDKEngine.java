/* Stand-in for the Weex SDK (com.taobao.weex), which renders through a native JS engine that does not run on the JVM: only the members that com.quaralia.ec calls. */
package com.taobao.weex;

import android.app.Application;
import android.content.Context;

import com.taobao.weex.bridge.ModuleFactory;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    static InitConfig config;
    static final Map<String, Class<?>> components = new HashMap<>();
    static final Map<String, Object> modules = new HashMap<>();

    public static void initialize(Application application, InitConfig initConfig) { config = initConfig; WXEnvironment.sApplication = application; }

    public static InitConfig getConfig() { return config; }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) { components.put(type, clazz); return true; }

    public static boolean registerModule(String name, Class<? extends WXModule> clazz) { modules.put(name, clazz); return true; }

    public static <T extends WXModule> boolean registerModule(String name, ModuleFactory<T> factory, boolean global) { modules.put(name, factory); return true; }

    public static void unregisterModule(String name, String instanceId, boolean global) { modules.remove(name); }

    /** The module registered under name: a module class or a ModuleFactory. */
    public static Object getModule(String name) { return modules.get(name); }

    public static void reload(Context context, boolean remoteDebug) { }

    public static abstract class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
