/*
 * Hosts one EJS web page in an activity: the page's EJSBean comes from saved state or from the
 * "bean" extra that go puts on the intent, and an EJSFragment built from it fills the base content
 * area. Back presses, connectivity broadcasts, permission results and activity results are passed
 * on to the fragment's WebloaderControl. Closing goes through finish, which tears down the web
 * control and then removes the activity from its task's list in Epth5AppletsPageManager.
 * forceFinish chooses the exit animation from the bean's openStyle and URL.
 */
package com.quaralia.ejs.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.quaralia.core.receiver.FrmBroadcastReceiver;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.control.WebloaderControl;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.screenshot.wvscreen.ActivityScreenShotUtils;
import com.quaralia.ejs.service.IEjsWebLoaderServiceProvider;
import com.quaralia.ejs.view.webview.EJSWebChromeClient;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EJSWebLoader extends FrmBaseActivity implements FrmBroadcastReceiver.ReceiverAction {
    /**
     * Page description, set by initEJSBean and saved under the key "bean" so it survives
     * recreation; openStyle 1 selects the bottom slide-in and turns off swipe-to-close.
     */
    public EJSBean bean;
    /**
     * Set by addFragment; finish and onReceive check it for null before use.
     */
    public EJSFragment fragment;
    /**
     * Created and registered once by registerNetChangeReceiver; onDestroy unregisters it.
     */
    public FrmBroadcastReceiver broadcastReceiver;
    /**
     * May be null, so onActivityResult checks it before passing results on.
     */
    private IEjsWebLoaderServiceProvider webLoaderServiceProvider = EpointServiceLoader.getNullable(IEjsWebLoaderServiceProvider.class);

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        pageControl.getNbBar().hide();
        initEJSBean(saveInstanceState);

        // 上弹方式打开的页面使用自下而上的动画并禁用侧滑关闭
        if (bean != null && bean.openStyle == 1) {
            overridePendingTransition(R.anim.frm_epth5_slide_in_from_bottom, R.anim.frm_epth5_slide_out_to_bottom);
            pageControl.enableSlidClose(false);
        }
        // Must run after initEJSBean, since the fragment is built from bean.
        addFragment(R.id.baseContent);

        registerNetChangeReceiver();
    }

    /**
     * Saved state takes priority over the launch intent, so a recreated activity uses the bean it
     * saved rather than reading the extra again. When neither source has a bean, it shows a
     * data-error toast and calls finish.
     */
    public void initEJSBean(Bundle saveInstanceState) {
        if (saveInstanceState != null && saveInstanceState.containsKey("bean")) {
            bean = (EJSBean) saveInstanceState.getSerializable("bean");
        } else {
            if (getIntent().hasExtra("bean")) {
                bean = (EJSBean) getIntent().getSerializableExtra("bean");
            }
        }
        if (bean == null) {
            toast(getString(R.string.status_data_error));
            finish();
        }
    }


    /**
     * Builds the fragment from the current bean and keeps it in fragment, which later methods use
     * to reach the web control.
     */
    public void addFragment(int viewId) {
        fragment = EJSFragment.newInstance(bean);
        getSupportFragmentManager().beginTransaction().add(viewId, fragment).commit();
    }


    /**
     * The null check means repeated calls register only once, which matches the single unregister
     * in onDestroy.
     */
    public void registerNetChangeReceiver() {
        if (broadcastReceiver == null) {
            broadcastReceiver = new FrmBroadcastReceiver(this);
            // 实例化过滤器
            IntentFilter intentFilter = new IntentFilter();
            // 添加动作
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // 注册广播
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    public void finish() {
        // The web control is paused and its view destroyed before the activity itself finishes.
        WebloaderControl webLoaderControl = fragment != null ? fragment.getWebloaderControl() : null;
        if (webLoaderControl != null) {
            webLoaderControl.onPause();
            webLoaderControl.onDestroyView();
        }
        forceFinish();
        // taskArray is keyed by task id, and this activity removes itself from its own task's list
        // when it closes.
        List<?> activities = Epth5AppletsPageManager.taskArray.get(getTaskId());
        if (activities != null && activities.contains(this)) {
            activities.remove(this);
        }
    }

    /**
     * Finishes without the web teardown that finish does, then picks the exit animation. A URL
     * that Epth5UriBean.parse accepts always slides out to the bottom. Any other URL does so only
     * when the web control set isCloseAll or the page was opened with openStyle 1. With no bean,
     * no custom animation is used.
     */
    public void forceFinish() {
        super.finish();
        boolean needAnim = false;
        if (bean != null) {
            if (Epth5UriBean.parse(bean.pageUrl) == null) {
                // 不是minipage
                if ((fragment != null && fragment.getWebloaderControl() != null && fragment.getWebloaderControl().isCloseAll) || bean.openStyle == 1) {
                    // 关闭全部页面或者上弹页面中需要overridePendingTransition
                    needAnim = true;
                }
            } else {
                needAnim = true;
            }
        }
        if (needAnim) {
            // Called after super.finish, so it sets the transition for this exit.
            overridePendingTransition(R.anim.frm_epth5_slide_in_from_bottom, R.anim.frm_epth5_slide_out_to_bottom);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set only when the receiver is registered, so this never unregisters a
        // receiver that was not registered.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before the super call, so the bean is in the bundle that initEJSBean and
        // onRestoreInstanceState read back.
        if (bean != null) {
            outState.putSerializable("bean", bean);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("bean")) {
            this.bean = (EJSBean) savedInstanceState.getSerializable("bean");
        }
    }

    /**
     * If the page registered an OnClickBack callback, the page handles back. Otherwise the
     * fragment's onDoBack runs. Without a web control, the base activity's onNbBack runs.
     */
    @Override
    public void onBackPressed() {
        WebloaderControl webloaderControl = fragment.getWebloaderControl();
        if (webloaderControl != null) {
            if (webloaderControl.autoCallbackEvent.isRegist("OnClickBack")) {
                webloaderControl.autoCallbackEvent.onClickBack();
            } else {
                fragment.onDoBack();
            }
        } else {
            super.onNbBack();
        }
    }

    /**
     * Only connectivity changes are handled, and the page hears of them only if it registered
     * OnNetChanged. It gets a map whose "netWorkType" key holds DeviceUtil's network type for the
     * context.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                if (fragment == null) {
                    return;
                }
                WebloaderControl webloaderControl = fragment.getWebloaderControl();
                if (webloaderControl != null) {
                    if (webloaderControl.autoCallbackEvent.isRegist("OnNetChanged")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("netWorkType", DeviceUtil.getNetWorkType(context));
                        webloaderControl.autoCallbackEvent.onNetChanged(map);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The web control gets the same arguments after the base class has handled them.
        WebloaderControl webloaderControl = fragment.getWebloaderControl();
        webloaderControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request that the fragment started goes back to the fragment under its own code (the
        // activity-result registry holds the code it was given); the rest go to the web control.
        if (getActivityResultRegistry().dispatchResult(requestCode, resultCode, data)) return;
        WebloaderControl webloaderControl = fragment.getWebloaderControl();
        // The web control gets the low 16 bits; the screenshot check and the service provider get the raw code.
        webloaderControl.onResult(requestCode & 0x0000FFFF, resultCode, data);
        // The screenshot helper is called only for RESULT_OK and only when the raw code equals
        // EVENT_SCREENSHOT.
        if (resultCode == RESULT_OK) {
            if (requestCode == ActivityScreenShotUtils.EVENT_SCREENSHOT) {
                ActivityScreenShotUtils.getSingleton().takeScreenShotResult(requestCode, resultCode, data);
            }
        }
        // The provider gets every result the registry did not claim, whatever its code or result.
        if (webLoaderServiceProvider != null) {
            webLoaderServiceProvider.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Acts only while the static isShowingCustomView flag of EJSWebChromeClient is set. Landscape
     * switches the window to full screen. Portrait leaves full screen and clears the flag, so
     * later rotations change nothing while it stays false.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (EJSWebChromeClient.isShowingCustomView) {
            int ori = newConfig.orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                EJSWebChromeClient.isShowingCustomView = false;
            }
        }
    }

    /**
     * Starts this activity with the bean as the "bean" extra, which initEJSBean reads on creation.
     */
    public static void go(Context context, EJSBean bean) {
        Intent intent = new Intent(context, EJSWebLoader.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    /**
     * Wraps a bare page URL in a new EJSBean and delegates to the bean form.
     */
    public static void go(Context context, String pageUrl) {
        go(context, new EJSBean(pageUrl));
    }
}
