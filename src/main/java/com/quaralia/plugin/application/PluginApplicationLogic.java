/*
 * Base class whose lifecycle hooks all do nothing; subclasses override the ones they need.
 * mApplication stays null until setApplication is called, so hooks that use it depend on that call
 * coming first.
 */
package com.quaralia.plugin.application;

import android.app.Application;
import android.content.res.Configuration;

/**
 * 组件的Application逻辑：由 {@link PluginApplication} 按 plugin_provider 列表创建，
 * 并随Application的生命周期回调
 */
public class PluginApplicationLogic {
    protected Application mApplication;

    public void setApplication(Application application) {
        mApplication = application;
    }

    public void onCreate() {
    }

    public void onTerminate() {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
