/*
 * Runs startup checks for the guide screen and decides where the user goes after tapping the
 * button. When the launching intent sets isInitData, start runs the checks on an IO thread. They
 * report through two replay subjects: one for the local checks and one for the remote config
 * reply. goLogin waits for both values, up to interval seconds. Then it opens the login page, or
 * the init status page on timeout or error, and closes the guide. Every subscription is held in
 * one composite disposable that destroy releases.
 */
package com.quaralia.app.v820.openbox.guide;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IInit;
import com.quaralia.app.model.InitModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;
import com.lahm.library.EasyProtectorLib;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.util.concurrent.TimeUnit;

@Deprecated
public class GuidePresenter implements IGuide.IPresenter {

    public final IGuide.IView view;

    public final IPageControl control;

    /**
     * Timeout for goLogin, in seconds.
     */
    long interval = 6;

    public long getInterval() {
        return interval;
    }

    public final CompositeDisposable mCompositeDisposable;

    public final IInit.IModel initModel;

    /**
     * Replay subjects keep earlier values, so goLogin still receives them when the user taps after
     * the checks have already finished.
     */
    public final ReplaySubject<Boolean> initDataSubject = ReplaySubject.create();
    public final ReplaySubject<Boolean> requestConfigSubject = ReplaySubject.create();

    public GuidePresenter(IGuide.IView view, IPageControl control) {
        this.view = view;
        this.control = control;
        mCompositeDisposable = new CompositeDisposable();
        initModel = new InitModel();
    }

    @Override
    public void start() {
        // Without this extra, initInfo never runs, initDataSubject never emits, and goLogin ends
        // in its timeout branch.
        boolean isInitData = control.getActivity().getIntent().getBooleanExtra("isInitData", false);
        if (isInitData) {
            initInfo();
        }
    }

    public void initInfo() {
        // The steps run in order on an IO thread. An exception from either check skips all later
        // steps and goes to the error handler.
        Disposable disposable = Observable.just(1)
                .map(integer -> {
                    //检测安全环境
                    checkSafeEnvironment();
                    //检查apk hash合法性
                    chechApkHash();
                    //上传错误日志
                    initModel.uploadErrorLog2();
                    //请求appconfig
                    requestAppConfig();
                    // Returns as soon as the config request is sent. The reply is tracked
                    // separately through requestConfigSubject.
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(initDataSubject::onNext, throwable -> {
                    // A failure with an empty message shows no dialog, and initDataSubject stays
                    // empty.
                    if (!TextUtils.isEmpty(throwable.getMessage()) && view != null) {
                        view.showWarning(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void goLogin() {
        // Emits only after both subjects have produced a value. If either one is still silent
        // after interval seconds, the timeout sends the flow to the error branch.
        Disposable disposable = Observable.combineLatest(initDataSubject, requestConfigSubject, (b, b1) -> {
            return b && b1;
        }).timeout(interval, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    if (b && view != null) {
                        String versionName = "";
                        if (control != null) {
                            versionName = RuntimeUtil.getVersionName(control.getContext());
                        }
                        // Stores the running version name, or an empty string when there is no
                        // control, before opening login.
                        LocalKVUtil.INSTANCE.setConfigValue("current_version", versionName);
                        PageRouter.getsInstance().build("/activity/loginaccount").navigation();
                        finish();
                    }
                }, throwable -> {
                    PageRouter.getsInstance().build("/activity/initstatus").navigation();
                    finish();
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * 检测当前app hash
     */
    public void chechApkHash() throws Exception {
        Context context = EpointUtil.getApplication();
        String needCheckApk = context.getString(R.string.app_checkhash_enable);
        // The check runs only when the string resource equals "1".
        if ("1".equals(needCheckApk)) {
            String aip_hash = LocalKVUtil.INSTANCE.getConfigValue("app-apk-hash");
            String runtime_hash = RuntimeUtil.getApkHash(context);
            // The stored value only has to contain the runtime hash, so it may list several
            // hashes. An empty runtime hash always fails.
            if (runtime_hash.isEmpty() || !aip_hash.contains(runtime_hash)) {
                throw new Exception(context.getString(R.string.warn_hash_wrong));
            }
        }
    }

    /**
     * 检测当前安全环境
     */
    public void checkSafeEnvironment() throws Exception {
        Context context = EpointUtil.getApplication();
        String needCheckEvn = context.getString(R.string.app_env_check);
        if (TextUtils.equals("1", needCheckEvn)) {
            // Any one of emulator, root or Xposed detection is enough to fail. The message reaches
            // the user through the error handler in initInfo.
            if (EasyProtectorLib.checkIsRunningInEmulator(context, null)
                    || EasyProtectorLib.checkIsRoot() || EasyProtectorLib.checkIsXposedExist()) {
                throw new Exception(context.getString(R.string.warn_device_unsafe));
            }
        }
    }

    /**
     * 获取配置信息
     */
    public void requestAppConfig() {
        initModel.requestAppConfig(new SimpleCallBack<Object>() {
            @Override
            public void onResponse(Object o) {
                requestConfigSubject.onNext(true);
            }

            @Override
            public void onFailure(int i, String s, JsonObject jsonObject) {
            }
        });
    }

    public void finish() {
        if (control != null) {
            // Also hides the loading state that the activity showed in goLogin.
            control.hideLoading();
            control.getActivity().finish();
            control.finish();
        }
    }

    @Override
    public void destroy() {
        // Cancels pending checks and any running goLogin wait, including its timeout.
        mCompositeDisposable.dispose();
    }
}
