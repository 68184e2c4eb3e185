/*
 * An Application base class that reads logic class names from a string-array resource. It creates
 * an instance of each class that directly extends PluginApplicationLogic and forwards terminate,
 * low-memory, trim-memory and configuration callbacks to every instance it created. onCreate here
 * does not call initPlugins, so a subclass must call it. Logic instances receive callbacks only
 * after they are registered, and the list keeps them in registration order without duplicates by
 * class name.
 */
package com.quaralia.plugin.application;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.util.reflect.ResManager;

import java.util.ArrayList;

/**
 * 组件Application
 *
 */
public abstract class PluginApplication extends FrmApplication {
    /**
     * The list is created on first registration and stays null until then, which is why each
     * forwarding callback checks it first.
     */
    private ArrayList<PluginPriorityLogicWrapper> mLogicList;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 从资源数组plugin_provider中读取并初始化组件
     */
    public void initPlugins() {
        // A lookup result of 0 or less means the array resource is absent, and no plugins are
        // loaded.
        int resID = ResManager.getResourseIdByName("array", "plugin_provider");
        if (resID > 0) {
            String[] providerList = getResources().getStringArray(resID);
            initPlugins(providerList);
        }
    }

    /**
     * 初始化组件
     *
     * @param providerList 组件类名的列表
     */
    public void initPlugins(String[] providerList) {
        initializeLogic(providerList);
    }

    protected void initializeLogic(final String[] providerList) {
        for (String providerClassStr : providerList) {
            // Null or empty entries are skipped silently.
            if (TextUtils.isEmpty(providerClassStr)) {
                continue;
            }
            try {
                Class<?> providerClass = Class.forName(providerClassStr);
                // Only direct subclasses pass this check. A class that extends a subclass of
                // PluginApplicationLogic is ignored, and so is an unrelated class. An unknown name
                // prints a stack trace, and the loop moves on to the next entry.
                if ((providerClass != null) && (providerClass.getSuperclass() == PluginApplicationLogic.class)) {
                    @SuppressWarnings("unchecked")
                    Class<? extends PluginApplicationLogic> logicClass = (Class<? extends PluginApplicationLogic>) providerClass;
                    registerApplicationLogic(logicClass);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    protected void registerApplicationLogic(final Class<? extends PluginApplicationLogic> logicClass) {
        if (mLogicList == null) {
            mLogicList = new ArrayList<>();
        }

        // Duplicates are matched by class name, so a class listed twice gets only one instance.
        // The scan continues past the first match.
        if (mLogicList.size() > 0) {
            boolean find = false;
            for (PluginPriorityLogicWrapper tmp : mLogicList) {
                if (logicClass.getName().equals(tmp.logicClass.getName())) {
                    find = true;
                }
            }

            if (find) {
                return;
            }
        }
        PluginPriorityLogicWrapper logicWrapper = new PluginPriorityLogicWrapper(logicClass);
        // The instance is created before the wrapper is added, so the logic's onCreate runs before
        // it can receive any forwarded callback.
        instantiateLogic(logicWrapper);
        mLogicList.add(logicWrapper);
    }

    private void instantiateLogic(final PluginPriorityLogicWrapper logicWrapper) {
        if (logicWrapper != null) {
            try {
                // This needs an accessible no-argument constructor. On those failures the trace is
                // printed and instance stays null. The wrapper is still added, but it is skipped
                // by every forwarded callback.
                logicWrapper.instance = logicWrapper.logicClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
            if (logicWrapper.instance != null) {
                logicWrapper.instance.setApplication(this);
                logicWrapper.instance.onCreate();
            }
        }
        // This runs after every registration attempt, whether or not an instance was created.
        setInitActivityClass();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if ((mLogicList != null) && (mLogicList.size() > 0)) {
            // Forwarding happens after the framework's own handling, and wrappers whose instance
            // is null are skipped.
            for (PluginPriorityLogicWrapper tmp : mLogicList) {
                if ((tmp != null) && (tmp.instance != null)) {
                    tmp.instance.onTerminate();
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if ((mLogicList != null) && (mLogicList.size() > 0)) {
            for (PluginPriorityLogicWrapper tmp : mLogicList) {
                if ((tmp != null) && (tmp.instance != null)) {
                    tmp.instance.onLowMemory();
                }
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if ((mLogicList != null) && (mLogicList.size() > 0)) {
            for (PluginPriorityLogicWrapper tmp : mLogicList) {
                if ((tmp != null) && (tmp.instance != null)) {
                    tmp.instance.onTrimMemory(level);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ((mLogicList != null) && (mLogicList.size() > 0)) {
            // Each created logic instance receives the new configuration in registration order.
            for (PluginPriorityLogicWrapper tmp : mLogicList) {
                if ((tmp != null) && (tmp.instance != null)) {
                    tmp.instance.onConfigurationChanged(newConfig);
                }
            }
        }
    }

}
