/*
 * Bootstraps the application process and then turns app-wide events into user-facing prompts.
 * onCreate runs a fixed sequence: timing start, util injection, the parent plugin onCreate, then
 * EventBus and peripheral-receiver registration, library setup, plugins, page routing, language,
 * daily-record upload, JS API registration followed by H5 init, navbar theme, the quit-login
 * override and two sets of activity lifecycle callbacks. onReceiveMsg listens on the default
 * EventBus for message types 257, 258, 8199 and 8449 and shows a toast or confirm dialog on the
 * top activity of the main stack. onForeground and onBackground post events, flush records and
 * notify AppLockChecker.
 */
package com.quaralia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.app.application.AppLockChecker;
import com.quaralia.app.application.Epth5Initializer;
import com.quaralia.app.jsapi.EjsApiExpander;
import com.quaralia.app.jsapi.EjsApiRegister;
import com.quaralia.app.receiver.peripheral.PeripheralHandlerAction;
import com.quaralia.app.router.CustomRouteRoot;
import com.quaralia.app.util.RecordsUtil;
import com.quaralia.app.view.ChangePwdActivity;
import com.quaralia.app.view.LoginPasswordActivity;
import com.quaralia.core.db.FrmDbUtil;
import com.quaralia.core.net.AuthImageDownloader;
import com.quaralia.core.net.DownloadHttpsConnection;
import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.net.SSLSocketClient;
import com.quaralia.core.net.manager.NoCacheApiBuilder;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.receiver.PeripheralBroadcastReceiver;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.NotificationUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.core.util.toast.NToastUtil;
import com.quaralia.dailyrecords.Records;
import com.quaralia.dailyrecords.RecordsConfig;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.pagerouter.core.template.IRouteRoot;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.application.PluginApplication;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.NbMarginBean;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.baseactivity.control.ThemeControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.features.init.WplInitActivity;
import com.quaralia.workplatform.features.init.WplInitTimeHelper;
import com.quaralia.workplatform.features.notice.WplNoticeFloatingLifecycleCallbacks;
import com.quaralia.workplatform.helper.WplGrayModeHelper;
import com.quaralia.workplatform.helper.WplLogoutHepler;
import com.quaralia.workplatform.util.WplLanguageUtil;
import com.huya.rxjava2.schedulers.suppress.AndroidSchedulerSuppress;
import com.huya.rxjava2.schedulers.suppress.SchedulerSuppress;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.connection.DownloadConnection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public final class AppApplication extends PluginApplication {


    /**
     * Looked up once in the constructor and reused for the upload URL and for every login-state
     * read and write in the event handler.
     */
    private final ICommonInfoProvider mCommonInfoProvider;

    public AppApplication() {
        super();
        mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is replaced by the one WplLanguageUtil builds from the raw base before
        // the parent attaches it.
        super.attachBaseContext(WplLanguageUtil.INSTANCE.getConfigurationContext(base));
    }

    @Override
    public void onCreate() {
        // Marked before any initialization so the measured span covers the whole of onCreate.
        WplInitTimeHelper.INSTANCE.start("Application 开始");
        EpointUtil.INSTANCE.inject(this, false);
        super.onCreate();
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated onCreate call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 添加外设action，开启外设监听广播
        if (PeripheralHandlerAction.appPeripheralLevel > 0) {
            // Same condition as in onTerminate, so the receiver is only unregistered when it was
            // registered here.
            PeripheralBroadcastReceiver.RECEIVER_ACTIONS.add(PeripheralHandlerAction.INSTANCE);
            PeripheralBroadcastReceiver.register(this);
        }
        // init open library
        initOpenLibrary();
        // Replaces the API builder after the open libraries are set up, so later OkHttpUtil
        // requests go through NoCacheApiBuilder.
        OkHttpUtil.apiBuilder = new NoCacheApiBuilder();

        // 插件体系相关的初始化工作
        initPlugins();

        // 初始化路由系统
        PageRouter.init(this, new IRouteRoot[]{
                new CustomRouteRoot()
        }, "ui", "ec", "ec_business", "workplatform");
        WplLanguageUtil.INSTANCE.initLanguage();
        // Daily records upload to the platform REST URL from the provider, with the file limit set
        // to 15.
        Records.init(new RecordsConfig.Builder()
                .setUploadUrl(mCommonInfoProvider.getPlatformRestUrl())
                .setMaxFile(15L)
                .build()
        );
        // Registration runs before expansion, and both finish before the H5 initializer below.
        EjsApiRegister.doRegister();
        EjsApiExpander.doExpander();

        // 在EpJsApi注册完成后调用
        Epth5Initializer.getInstance().initEpth5();

        initNbBackAndSearch();

        //注入自己的退出流程覆写协议
        EpointAppManager.getInstance().registerQuitLoginOverrider(() -> WplLogoutHepler.INSTANCE.quitAndReLogin(false, false));
        // Two independent callback objects are registered. The floating-notice one is added first.
        registerActivityLifecycleCallbacks(new WplNoticeFloatingLifecycleCallbacks());
        // Only creation and resume are used here; the other callbacks are empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Gray mode is applied to each activity as it is created, before it is shown.
                WplGrayModeHelper.INSTANCE.initGrayMode(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Every resume hands the activity to the lock checker, so a lock screen can be
                // shown over whatever page returns to view.
                AppLockChecker.getInstance().whenActivityResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onTerminate() {
        // 注销外设action，关闭外设监听广播
        if (PeripheralHandlerAction.appPeripheralLevel > 0) {
            // Android only calls onTerminate in emulated process environments, so this cleanup
            // does not run on a real device.
            PeripheralBroadcastReceiver.unregister(this);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The H5 initializer is torn down before the parent class terminates.
        Epth5Initializer.getInstance().destroy();
        super.onTerminate();
    }

    /*
     * 前后台切换
     */
    public void onForeground(Activity foreActivity, boolean isForeground) {
        // Going to background records "1" and posts a plain event 3270. Foreground posts 3280 as
        // sticky, so a subscriber that registers later still receives the last one.
        if (!isForeground) {
            // 进后台记录日志
            RecordsUtil.recordW("1");
            EventBus.getDefault().post(new MessageEvent(3270));
        } else {
            EventBus.getDefault().postSticky(new MessageEvent(3280));
        }
        // Runs in both branches, after the event is posted, regardless of isForeground.
        AppLockChecker.getInstance().whenAppFore();
        RuntimeUtil.cancelAllNotify(foreActivity);
    }

    /**
     * Records are flushed first so pending logs are written before the app may be stopped.
     */
    public void onBackground() {
        Records.flush();
        AppLockChecker.getInstance().whenAppBackground();
        // On API levels below 21 only, a warning notification is posted if the password login or
        // change-password page was foreground, with the launch intent as its tap target.
        if (Build.VERSION.SDK_INT < 21) {
            Activity fore = getForeActivity();
            if (fore instanceof LoginPasswordActivity || fore instanceof ChangePwdActivity) {
                NotificationUtil notify = new NotificationUtil(this);
                notify.setTicker(getString(R.string.warn_background));
                notify.setText(getString(R.string.warn_background));
                notify.setIntent(RuntimeUtil.getLaunchAppIntent(this));
                notify.showNotify(0, "2");
            }
        }
    }

    /**
     * MAIN thread mode delivers every event on the UI thread, so the dialogs and toasts below can
     * be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
        // 处理token失效的情况
        if (257 == msg.type) {
            // Type 257 is token expiry. With no main-stack activity, nothing happens.
            Activity activity = Epth5AppletsPageManager.getMainStackTopActivity();
            if (activity != null) {
                // On the init page, no dialog is shown. Login state is cleared and a short toast
                // is shown instead.
                if (activity instanceof WplInitActivity) {
                    //初始化页被token失效不处理但设置是否已经登录状态
                    mCommonInfoProvider.setLoginState(false);
                    ToastUtil.toastShort(getString(R.string.login_expired));
                } else {
                    // The "Token401-showRelogin" extra on the activity's intent stops dialogs from
                    // stacking. The first 257 sets it true, a second 257 arriving before
                    // confirmation sees true and is skipped, and confirming resets it to false.
                    if (!activity.getIntent().getBooleanExtra("Token401-showRelogin", false)) {
                        if (activity instanceof FrmBaseActivity) {
                            ((FrmBaseActivity) activity).hideLoading();
                        }
                        // The dialog is only offered while still logged in.
                        if (mCommonInfoProvider.isLogin()) {
                            activity.getIntent().putExtra("Token401-showRelogin", true);
                            DialogUtil.showConfirmDialog(activity, getString(R.string.prompt), getString(R.string.login_expired), false, (dialog, which) -> {
                                mCommonInfoProvider.setLoginState(false);
                                activity.getIntent().putExtra("Token401-showRelogin", false);
                                EpointAppManager.getInstance().quitLogin();
                            });
                        }
                    }
                }
            }
        } else if (258 == msg.type) {
            // 被踢下线
            if (!mCommonInfoProvider.isLogin()) {
                return;
            }
            // Resource ids are resolved by name. An id of 0 means the string is missing, and title
            // or message falls back to empty.
            int titleId = ResManager.getStringInt("ui_417_title");
            int msgId = ResManager.getStringInt("ui_417_message");
            String title = titleId != 0 ? getString(titleId) : "";
            String message = msgId != 0 ? getString(msgId) : "";

            Activity activity = Epth5AppletsPageManager.getMainStackTopActivity();
            if (activity != null) {
                if (activity instanceof WplInitActivity) {
                    ToastUtil.toastShort(message);
                } else {
                    Intent intent = activity.getIntent();
                    // A null intent is replaced and set on the activity so the guard extra below
                    // persists across later events.
                    if (intent == null) {
                        intent = new Intent();
                    }
                    activity.setIntent(intent);
                    // Same stacking guard as for 257, using the "kickedTokendDialog" extra.
                    if (intent.getBooleanExtra("kickedTokendDialog", false)) {
                        return;
                    }
                    intent.putExtra("kickedTokendDialog", true);
                    if (activity instanceof FrmBaseActivity) {
                        ((FrmBaseActivity) activity).hideLoading();
                    }
                    // The lambda needs an effectively final reference because intent may be
                    // reassigned above.
                    Intent finalIntent = intent;
                    DialogUtil.showConfirmDialog(activity, title, message, false, (dialog, which) -> {
                        // Uses setLogin rather than setLoginState, then relogs in with (true,
                        // true) instead of the (false, false) used by the quit-login override.
                        mCommonInfoProvider.setLogin(false);
                        finalIntent.putExtra("kickedTokendDialog", false);
                        WplLogoutHepler.INSTANCE.quitAndReLogin(true, true);
                    });
                }
            }

        } else if (8199 == msg.type) {
            // 登录过期
            if (mCommonInfoProvider.isLogin()) {
                // Login is cleared before anything is shown, so repeated 8199 events after the
                // first fail the isLogin check and are ignored.
                mCommonInfoProvider.setLogin(false);
                try {
                    Activity activity = Epth5AppletsPageManager.getMainStackTopActivity();
                    RuntimeUtil.cancelAllNotify(activity);
                    if (activity != null) {
                        String message = getString(R.string.login_expired);
                        // A String under "msg" in the event data overrides the default expired
                        // text. Other types keep the default.
                        if (msg.data != null) {
                            Object msgObj = msg.data.get("msg");
                            if (msgObj instanceof String)
                                message = (String) msgObj;
                        }
                        // If the top activity is the app's init activity, a long toast is used
                        // instead of a dialog.
                        if (TextUtils.equals(RuntimeUtil.getInitAcitivy(activity), activity.getClass().getName())) {
                            ToastUtil.toastLong(message);
                        } else {
                            DialogUtil.showConfirmDialog(activity, activity.getString(R.string.prompt), message, false,
                                    (dialog, which) -> WplLogoutHepler.INSTANCE.quitAndReLogin(true, true));
                        }
                    }
                } catch (Exception e) {
                    // Any failure while showing the prompt is printed and swallowed. Login has
                    // already been cleared by then.
                    e.printStackTrace();
                }
            }
        } else if (8449 == msg.type) {
            //网络状态为缺失
            int netType = DeviceUtil.getNetWorkType(this);
            // Only a network type of -1 shows the failure toast. Other types are ignored.
            if (netType == -1)
                NToastUtil.toastFail(this, getString(R.string.init_non_net));
        }
    }

    /**
     * Sets up RxJava hooks first, then the image loader, then the download connection factory.
     */
    private void initOpenLibrary() {
        // fix rx's exception
        initRxJava();
        // universal Image loader
        initImageLoader();
        // okdownload connection factory
        DownloadConnection.Factory factory = url -> {
            // Each download connection gets its own client with 60-second connect and read
            // timeouts, plus the SSL factory, trust manager and hostname verifier from
            // SSLSocketClient.
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.provideTrustManager())
                    .hostnameVerifier(SSLSocketClient.getHostnameVerifier());
            return new DownloadHttpsConnection(builder.build(), url);
        };

        // The factory is installed on the OkDownload singleton so all later downloads use
        // DownloadHttpsConnection.
        OkDownload.setSingletonInstance(new OkDownload.Builder(this).connectionFactory(factory).build());
    }

    private void initRxJava() {
        SchedulerSuppress.SuppressIo();
        SchedulerSuppress.SuppressCompute();
        SchedulerSuppress.SuppressBackground();
        AndroidSchedulerSuppress.SuppressMain();
        // Errors RxJava cannot deliver are printed instead of going to its default handler, which
        // rethrows them on the current thread.
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        // lockdown freezes RxJavaPlugins, so any later attempt to change a hook, including the
        // error handler, throws IllegalStateException.
        RxJavaPlugins.lockdown();
    }

    /**
     * Prints the crash, then stores its full stack trace text in the error log.
     */
    public void dealCrash(Throwable ex) {
        ex.printStackTrace();
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        String stackTrace = sw.toString();
        // Traces over 0x1ffff (131071) characters are cut to 131047 characters plus the
        // 24-character suffix, which gives exactly 131071.
        if (stackTrace.length() > 0x1ffff) {
            stackTrace = stackTrace.substring(0, 0x1ffe7) + " [stack trace too large]";
        }
        FrmDbUtil.setErrorLog(stackTrace);
    }

    public void initImageLoader() {
        // Images are fetched through AuthImageDownloader, built with this application.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.
                Builder(getApplicationContext())
                .imageDownloader(new AuthImageDownloader(this))
                .build();
        // ImageLoader keeps the first configuration it receives and ignores later init calls, so
        // calling this public method again has no effect.
        ImageLoader.getInstance().init(config);
    }

    private void initNbBackAndSearch() {
        List<ThemeBean> list = new ArrayList<>();
        // Defines one theme, "theme_default_black": a white top bar with black title and button
        // text and the standard back icon.
        ThemeBean bean = new ThemeBean();
        bean.themeId = "theme_default_black";
        bean.topbarBackground = R.color.white;
        bean.topbarBackImage = R.mipmap.nav_btn_back;
        bean.topbarButtonTextColor = R.color.black;
        bean.topbarTitleTextColor = R.color.black;

        NbMarginBean nbMarginBean = new NbMarginBean();
        // Navbar and search-bar spacing is given in dp and converted to pixels through DensityUtil
        // before it is stored in the theme.
        nbMarginBean.rightMargin = DensityUtil.dp2px(8);
        nbMarginBean.leftMargin = DensityUtil.dp2px(2);
        nbMarginBean.searchRootRightMargin = DensityUtil.dp2px(24);
        nbMarginBean.searchRootleftMargin = DensityUtil.dp2px(24);
        nbMarginBean.searchIconRightMargin = DensityUtil.dp2px(9);
        nbMarginBean.searchIconleftMargin = DensityUtil.dp2px(14);
        nbMarginBean.voiceIconLeftMargin = DensityUtil.dp2px(30);
        nbMarginBean.voiceIconRightMargin = DensityUtil.dp2px(16);
        nbMarginBean.searchCancleLeftMargin = DensityUtil.dp2px(15);
        bean.nbMarginBean = nbMarginBean;
        list.add(bean);
        // ThemeControl receives a list holding only this one theme.
        ThemeControl.getInstance().initTheme(list);
    }
}
