/*
 * Application subclass that registers itself as a process-wide singleton in onCreate and forces
 * every Resources lookup back to the default font scale. initInstance keeps only the first
 * instance it is given, and getInstance throws until then, so static callers must not run before
 * this class's onCreate. The other instance methods keep no state of their own. App-state queries,
 * the activity stack and logout are passed to the EpointAppManager singleton, and token clearing
 * goes to the ICommonInfoProvider looked up through EpointServiceLoader.
 */
package com.quaralia.core.application;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.multidex.MultiDexApplication;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.List;

/**
 * eapp应用层Application全局管理类，继承自MultiDexApplication
 */
public class FrmApplication extends MultiDexApplication{

    /**
     * Set once by initInstance and never cleared; both static accessors lock the class, so readers
     * see the stored reference.
     */
    private static FrmApplication instance;

    /**
     * Later calls are ignored once an instance is stored, so a second Application object cannot
     * replace the first.
     */
    public static synchronized void initInstance(FrmApplication instance){
        if(FrmApplication.instance == null){
            FrmApplication.instance = instance;
        }
    }

    /**
     * 获取FrmApplication实例
     * <p>该方法已过时
     * @return FrmApplication
     */
    @Deprecated
    public static synchronized FrmApplication getInstance() {
        // Reached when onCreate has not yet run initInstance; callers get an exception rather than
        // null.
        if (instance == null) {
            throw new IllegalStateException("Application未初始化");
        }
        return instance;
    }

    /**
     * 获取当前的前台Activity
     * <p>该方法已过时
     * @return 前台的Activity
     */
    @Deprecated
    public Activity getForeActivity() {
        return EpointAppManager.getInstance().getForeActivity();
    }

    /**
     * 该方法由系统调用
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered after super.onCreate, so the static accessor works for code that runs after
        // this point.
        FrmApplication.initInstance(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a non-default font scale triggers getResources, whose side effect resets the scale
        // before the superclass passes the new configuration on.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Checked on every call. A font scale of 1.3, for example, leads to a fresh default
        // Configuration whose fontScale is 1, so text size ignores the system setting. The whole
        // configuration is replaced, not only the font scale.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public boolean isMainProcess(){
        return EpointAppManager.getInstance().isMainProcess();
    }

    /**
     * 设置App进程是否已经被杀死过
     * @param appIsKilled true已经被杀死过，false没有被杀死
     */
    public void setAppIsKilled(boolean appIsKilled){
        EpointAppManager.getInstance().setAppIsKilled(appIsKilled);
    }

    /**
     * 获取当前的App 进程是否已经被杀死过
     * <p> 该方法已过时
     * @return true已经被杀死过，false没有被杀死
     */
    @Deprecated
    public boolean isAppKilled() {
        return EpointAppManager.getInstance().isAppKilled();
    }

    /**
     * 判断当前App是否处于前台
     * <p> 该方法已过时
     * @return true处于前台，false处于后台
     */
    @Deprecated
    public boolean isAppForeground() {
        return EpointAppManager.getInstance().isAppForeground();
    }

    /**
     * 获取当前App的最后活跃时间
     * <p> 该方法已过时
     * @return 活跃时间
     */
    @Deprecated
    public long getLastActiveTime() {
        return EpointAppManager.getInstance().getLastActiveTime();
    }

    /**
     * 返回当前Activity堆栈的所有Activity
     * <p> 该方法被整体过时
     * <br>{@link EpointAppManager#getStackActivityList()}
     * @return Activity列表
     */
    @Deprecated
    public List<Activity> getStackActivityList() {
        return EpointAppManager.getInstance().getStackActivityList();
    }

    /**
     * 获取当前Activity栈中的栈顶Activity
     * <p> 该方法被整体过时
     * <br>{@link EpointAppManager#getStackTopActivity()}
     * @return 栈顶Activity
     */
    @Deprecated
    public Activity getStackTopActivity() {
        return EpointAppManager.getInstance().getStackTopActivity();
    }

    /**
     * 该方法无逻辑，已过时
     * @deprecated 该方法无逻辑，已过时
     */
    @Deprecated
    public void setInitActivityClass() {}

    /**
     * 退出登录
     * <p> 该方法已过时
     */
    @Deprecated
    public void quitLogin(){
        EpointAppManager.getInstance().quitLogin();
    }

    /**
     * 清除token
     * <p> 该方法已过时
     */
    @Deprecated
    public void clearToken(){
        // Unlike the methods above, this goes through the provider returned by EpointServiceLoader
        // rather than EpointAppManager.
        EpointServiceLoader.get(ICommonInfoProvider.class).clearToken();
    }

}
