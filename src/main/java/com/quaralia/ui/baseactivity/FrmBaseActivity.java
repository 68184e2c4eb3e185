/*
 * Base activity that hands its page chrome to an IPageControl. onCreate builds a PageControl over
 * this activity, and the layout, title, loading, toast and lifecycle methods forward to it, most
 * of them guarded against a null pageControl. Subclasses call super.onCreate, set their layout,
 * and then call initOnCreate last, which applies the screenshot policy, the slide-to-close setting
 * and an optional restart check. Those settings come from string resources compared with "1". An
 * optional IBaseActivityServiceProvider may wrap the base context, and getResources pins the font
 * scale to the default.
 */
package com.quaralia.ui.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.core.structure.R;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.core.util.toast.NToastUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.baseactivity.service.IBaseActivityServiceProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * 界面父类
 */

public abstract class FrmBaseActivity extends AppCompatActivity implements INbControl.INbOnClick {

    // 初始化异步任务
    private FrmAsynTask task;

    public IPageControl pageControl;
    /**
     * Resolved during construction, which comes before the framework calls attachBaseContext, so
     * the field is already set there; it is null when no provider is registered.
     */
    private IBaseActivityServiceProvider activityServiceProvider =
            EpointServiceLoader.getNullable(IBaseActivityServiceProvider.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null savedInstanceState, together with the app manager reporting the app as
        // killed, triggers a relaunch from the package's launch intent followed by killing this
        // process. The init activity is exempt; its class name is compared ignoring case.
        if (savedInstanceState != null && EpointAppManager.getInstance().isAppKilled()
                && !this.getClass().getName().equalsIgnoreCase(EpointAppManager.getInstance().initActivityClass)) {
            try {
                // Looked up by reflection, so the relaunch still goes ahead when that class or its
                // static method is absent; the exception is only printed.
                Class clazz = Class.forName("com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager");
                Method method = clazz.getMethod("finishAllAndCloseFloat");
                method.invoke(null);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // A new PageControl is created on every onCreate, so pageControl is null only before
        // super.onCreate has run, which is the case the null checks below guard against.
        pageControl = new PageControl(this, this);
        pageControl.initBaseView(LayoutInflater.from(this), null);

        boolean enableSlidClose = TextUtils.equals(getString(R.string.enable_slid_close), "1");
        // Slide-to-close is enabled only when both the resource flag and the subclass's
        // enableSlidClose() return true.
        pageControl.enableSlidClose(enableSlidClose && enableSlidClose());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        IBaseActivityServiceProvider service = activityServiceProvider;
        if (service != null) {
            // The provider may return a different, wrapped context, and that context becomes the
            // activity's base.
            newBase = service.attachBaseContext(newBase);
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * 在子类onCreate中最后调用,初始化操作
     */
    public void initOnCreate() {
        // One FrmAsynTask is reused if initOnCreate is called more than once.
        if (task == null) {
            task = new FrmAsynTask();
        }
        task.start(() -> {
            //设置截屏
            setScreenShotEnable();
            // Applied again here because the call in onCreate ran before the subclass's own
            // onCreate, where the state behind enableSlidClose() may first be set.
            pageControl.enableSlidClose(TextUtils.equals(getString(R.string.enable_slid_close), "1") && enableSlidClose());

            //是否要重启进程
            if ("1".equals(getString(R.string.enable_verify_restart_app)) && EpointAppManager.getInstance()
                    .isAppKilled()) {
                restartApp();
            }
            return null;
        }, null);
    }

    /**
     * 设置界面截屏是否可用
     */
    public void setScreenShotEnable() {
        boolean enableShotScreen = TextUtils.equals(getString(R.string.enable_shot_screen), "1");
        if (!enableShotScreen) {
            // FLAG_SECURE blocks screenshots and screen recording of this window; this class only
            // ever adds the flag and never clears it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * 重启app
     */
    public void restartApp() {
        RuntimeUtil.openApp(this);
        // Calls super.finish() directly, so this class's finish() override, and with it
        // pageControl.finish() and the toast cancel, is skipped.
        super.finish();
    }

    /**
     * 设置布局
     *
     * @param layout 布局ID,也可直接传入布局View
     */
    public void setLayout(@LayoutRes int layout) {
        pageControl.setLayout(layout);
    }

    public void setLayout(View layout) {
        pageControl.setLayout(layout);
    }

    public void setTitle(String title) {
        pageControl.setTitle(title);
    }

    @Override
    public void setTitle(int rsId) {
        // Sends the resource title to the page control instead of the window title.
        pageControl.setTitle(getString(rsId));
    }

    /**
     * 获取导航栏的ViewHolder
     */
    public INbControl.ViewHolder getNbViewHolder() {
        // Needs onCreate to have built pageControl; called earlier, it throws a
        // NullPointerException.
        return pageControl.getNbBar().getViewHolder();
    }

    /**
     * 显示正在载入
     */
    public void showLoading() {
        if (pageControl != null) {
            pageControl.showLoading();
        }

    }

    /**
     * 显示正在载入
     */
    public void showLoading(String text) {
        if (pageControl != null) {
            pageControl.showLoading(text);
        }

    }

    /**
     * 显示正在载入
     */
    public void showLoading(String text, Boolean isCancel) {
        if (pageControl != null) {
            pageControl.showLoading(text, isCancel);
        }
    }

    /**
     * 隐藏正在载入
     */
    public void hideLoading() {
        if (pageControl != null) {
            pageControl.hideLoading();
        }
    }

    public void toast(String msg) {
        if (pageControl != null) {
            pageControl.toast(msg);
        }
    }

    public Context getContext() {
        if (pageControl != null) {
            return pageControl.getContext();
        }
        // Returns null before onCreate has created pageControl.
        return null;
    }

    /**
     * 导航栏左边点击
     */
    @Override
    public void onNbLeft(View v) {

    }

    /**
     * 导航栏标题点击
     */
    @Override
    public void onNbTitle(View v) {

    }

    /**
     * 导航栏右边点击
     *
     * @param index 点击位置
     */
    @Override
    public void onNbRight(View v, int index) {

    }

    @Override
    public void onNbSearch(String query) {

    }

    @Override
    public void onNbSearchClear() {

    }

    /**
     * 导航栏返回按钮返回事件
     */
    @Override
    public void onNbBack() {
        finish();
    }

    /**
     * 界面激活<br/>
     * 调用startActivity启动一个新界面时,后一个界面并没有完全覆盖到前个界面上,所以前个界面会被调用onResume方法<br/>
     * 比如显示一个DialogActivity,并不会完全覆盖上一个Activity,对于那个Activity会调用onResume
     */

    @Override
    protected void onResume() {
        super.onResume();
        if (pageControl != null) {
            pageControl.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Teardown order: cancel any toast and loading indicator, drop an EventBus registration
        // that a subclass may have made, let pageControl release its state, and only then call
        // super.
        NToastUtil.cancelToast();

        hideLoading();
        //事件注册解除
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (pageControl != null) {
            pageControl.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (pageControl != null) {
            pageControl.onStop();
        }
        super.onStop();

    }

    /**
     * 界面关闭
     */
    @Override
    public void finish() {
        super.finish();
        if (pageControl != null) {
            pageControl.finish();
        }
        NToastUtil.cancelToast();
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (pageControl != null) {
            pageControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 启动界面
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Activity routes plain startActivity calls through this method with requestCode -1, so
        // pageControl is notified of ordinary launches too.
        super.startActivityForResult(intent, requestCode, options);
        if (pageControl != null) {
            pageControl.startActivity();
        }
    }

    /**
     * 配置改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 尝试关闭字体放大
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // 非默认值
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 子类不需要滑动关闭时重写该方法
     *
     * @return boolean
     */
    protected boolean enableSlidClose() {
        return true;
    }

    public Activity getActivity() {
        return this;
    }
}
