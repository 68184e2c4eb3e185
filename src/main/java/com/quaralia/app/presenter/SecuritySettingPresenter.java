/*
 * Backs a security settings screen: it shows whether gesture and fingerprint unlock are on and
 * opens the password-change page. It also starts the gesture create, reset and close screens, and
 * applies the result they return in onActivityResult. Gesture and fingerprint unlock are kept
 * apart: changing either one is refused with a toast while the other is open. Fetching a device
 * code shows the code and runs a 60-second countdown on its button. onDestroy stops that countdown
 * and then drops the view and page control.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.quaralia.app.R;
import com.quaralia.app.impl.ISecuritySetting;
import com.quaralia.app.model.SecuritySettingModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockfinger.util.FingerPrintUtil;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.ui.component.lockpattern.util.LockPatternUtil;
import com.quaralia.ui.component.lockpattern.util.constant.Constant;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 安全设置
 *
 */
public class SecuritySettingPresenter implements ISecuritySetting.IPresenter {
    /**
     * 获取设备码倒计时时长
     */
    public static final long DEVICE_CODE_COUNTDOWN_COUNT = 60;

    /**
     * 数据
     **/
    protected ISecuritySetting.IModel iModel;
    /**
     * 视图
     **/
    protected ISecuritySetting.IView iView;

    /**
     * 获取设备码倒计时Observable
     */
    protected Disposable countDownDisposable;

    /**
     * Supplies the context, the activity and toasts; onDestroy sets it to null, so most entry
     * points check it before use.
     */
    protected IPageControl control;

    /**
     * 获取数据
     *
     * @return i model
     */
    public ISecuritySetting.IModel getiModel() {
        return iModel;
    }

    /**
     * Gets control.
     *
     * @return the control
     */
    public IPageControl getControl() {
        return control;
    }

    /**
     * 获取视图
     *
     * @return i view
     */
    public ISecuritySetting.IView getiView() {
        return iView;
    }

    /**
     * Gets count down.
     *
     * @return the count down
     */
    public Disposable getCountDownDisposable() {
        return countDownDisposable;
    }

    public SecuritySettingPresenter(IPageControl control, ISecuritySetting.IView iView) {
        this.control = control;
        this.iView = iView;
        this.iModel = new SecuritySettingModel();
    }

    /**
     * 重写Presenter处理
     */
    @Override
    public void start() {
        // The gesture row is always refreshed, but the fingerprint row is updated only when
        // fingerprint hardware is detected.
        if(iView != null){
            iView.showLockpatternSetting(LockPatternUtil.isLockpatternOpen());
        }
        //是否支持指纹
        if(FingerPrintUtil.isHardwareDetected()){
            if(iView != null) {
                iView.showLockfingerSetting(FingerPrintUtil.isFingerOpen());            }
        }
    }

    /**
     * 重写Presenter处理
     */
    @Override
    public void changePwd() {
        if(control != null) {
            PageRouter.getsInstance().build("/activity/changepwd").navigation(control.getContext());
        }
    }

    /**
     * 重写Presenter处理
     */
    @Override
    public void setLockfinger() {

        //手势和指纹解锁不同开启
        if(LockPatternUtil.isLockpatternOpen() && control != null){
            control.toast(control.getContext().getString(R.string.set_toast_lockpattern_close));
            return;
        }

        // When no fingerprint is enrolled, a confirm dialog offers the system settings screen and
        // the toggle stops there; otherwise FingerLoginActivity takes over.
        if(!FingerPrintUtil.hasEnrolledFingerprints()){
            if(control != null) {
                DialogUtil.showConfirmDialog(control.getContext(), control.getContext().getString(
                        R.string.prompt), control.getContext().getString(
                        R.string.set_text_lockfinger_remind1), true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        control.getContext().startActivity(intent);
                    }
                });
                return;
            }
        }

        if(control != null){
            FingerLoginActivity.setFinger(control.getActivity());
        }
    }

    /**
     * 重写Presenter处理
     * @param isOpen 手势解锁当前是否开启
     */
    @Override
    public void setLockpattern(boolean isOpen) {

        if(FingerPrintUtil.isFingerOpen() && control != null){
            control.toast(control.getContext().getString(R.string.set_toast_lockfinger_close));
            return;
        }

        // isOpen picks closing the existing gesture over creating a new one.
        if (isOpen) {
            goGesture(Constant.RequestCodeCloseGesture);
        } else {
            goGesture(Constant.RequestCodeSetGesture);
        }
    }

    /**
     * 重置锁屏手势
     */
    @Override
    public void resetLockpattern() {
        goGesture(Constant.RequestCodeResetGesture);
    }

    /**
     * onActivityResult
     *
     * @param requestCode 请求码
     * @param data   回传数据
     */
    @Override
    public void onActivityResult(int requestCode, Intent data) {
        // Results are applied only while the view is attached, and data is not read. The
        // fingerprint result flips the stored flag from its current value instead of setting a
        // fixed state.
        if (requestCode == Constant.RequestCodeSetGesture && iView != null) {
            LockPatternUtil.setLockpatterOpen();
            iView.showLockpatternSetting(true);
        } else if (requestCode == Constant.RequestCodeCloseGesture && iView != null) {
            LockPatternUtil.setLockpatterClose();
            iView.showLockpatternSetting(false);
        } else if(requestCode == Constant.RequestCodeSetFinger && iView != null){

            if(FingerPrintUtil.isFingerOpen()){
                FingerPrintUtil.setFingerClose();
                iView.showLockfingerSetting(false);
            }else{
                FingerPrintUtil.setFingerOpen();
                iView.showLockfingerSetting(true);
            }
        }
    }

    /**
     * 获取设备码
     */
    @Override
    public void getDeviceCode() {

        iModel.getDeviceCode(new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // A response without a code key still shows an empty code and starts the
                // countdown. A null response, or a failure, changes nothing.
                if (jsonObject != null) {
                    String deviceCode = "";
                    if (jsonObject.has("code")) {
                        deviceCode = jsonObject.get("code").getAsString();
                    }
                    if (iView != null) {
                        iView.showDeviceCode(deviceCode);

                        // 获取设备码成功后，开启60s倒计时
                        countDownGetDeviceCodeTime();
                    }
                }
            }

            @Override
            public void onFailure(int resultCode, String errorNo, JsonObject object) {

            }
        });
    }

    /**
     * 倒计时Observable
     */
    public void countDownGetDeviceCodeTime() {
        // intervalRange(1, 60, 0, 1 s) emits 1 through 60 starting at once, and the map turns
        // these into 59 down to 0. The button therefore shows 59, 58 … 1, one per second. At 0 it
        // gets its normal label back and the shown code is cleared.
        countDownDisposable = Observable.intervalRange(1, DEVICE_CODE_COUNTDOWN_COUNT, 0, 1, TimeUnit.SECONDS)
                .map(aLong -> DEVICE_CODE_COUNTDOWN_COUNT - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (aLong == 0) {
                        iView.changeGetDeviceCodeBtnStyle(false, control.getContext().getString(R.string.obtain));
                        iView.showDeviceCode("");
                    } else {
                        iView.changeGetDeviceCodeBtnStyle(true, aLong + "");
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 开启或跳转手势解锁界面
     *
     * @param requestCode 请求码
     */
    public void goGesture(int requestCode) {
        // Each of the three request codes opens its own gesture screen; any other code, or a null
        // control, does nothing.
        if (requestCode == Constant.RequestCodeSetGesture && control != null) {
            CreateGestureActivity.go(control.getActivity(), requestCode);
            return;
        }

        if (requestCode == Constant.RequestCodeResetGesture && control != null) {
            GestureLoginActivity.resetGesture(control.getActivity(), requestCode);
            return;
        }

        if (requestCode == Constant.RequestCodeCloseGesture && control != null) {
            GestureLoginActivity.closeGesture(control.getActivity(), requestCode);
        }
    }

    /**
     * 销毁当前界面
     */
    @Override
    public void onDestroy() {
        // The countdown is disposed first because its ticks call iView and control without null
        // checks, and those references are cleared just below.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        if (iView != null) {
            iView = null;
        }
        if(control != null){
            control = null;
        }
    }
}
