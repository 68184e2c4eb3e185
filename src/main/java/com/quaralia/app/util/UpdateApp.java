/*
 * Drives the in-app update flow. checkUpdate fetches version info from the normal or gray
 * endpoint, hasNew compares it with the installed version name, and updateOrNot or a caller's
 * callback decides whether showUpdateDialog runs. The dialog's buttons land in onClick, which
 * records a same-day cancel, hands the URL to a browser, or downloads the APK through OkDownload.
 * That download ends in solveTaskEnd, which checks the MD5 and calls pullUpInstallActivity. All
 * stages share the waitingUpdate flag to refuse a second check, dialog or download while one is
 * pending, and onDestroy must be called to unregister the foreground listener added in init.
 */
package com.quaralia.app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.UpdateBean;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.ejs.h5applets.common.AppletsFloatWindowManger;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.dialog.loading.FrmProgressDialog;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import io.reactivex.Observable;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 应用版本更新：检查新版本、弹出更新提示、下载并安装
 */
public class UpdateApp implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Context for dialogs and intents; it is null when built from a null page control or after
     * onDestroy, which makes checkUpdate a no-op.
     */
    private Activity activity;
    /**
     * Last server response; most later steps dereference it, so they assume a successful check has
     * already run.
     */
    public UpdateBean updateInfo;
    /**
     * Upgrade folder; the APK is saved as this path plus the server version plus ".apk", e.g.
     * folder + "2.3.1.apk".
     */
    public String updateFilePath;
    public String localVersionname;
    public FrmProgressDialog progressDialog;
    /**
     * Set by checkUpdate, showUpdateDialog and taskStart; cleared when a check returns, the dialog
     * is dismissed, the neutral button is pressed or a download ends.
     */
    public boolean waitingUpdate = false;// false，不用等待更新；true:更新时，不能响应其他的更新操作
    public boolean showToast = true;// 是否显示提示版本号等信息
    public boolean isFromAbout;
    public EpointAppManager.AppBackgroundListener listener;
    public boolean showProgressDialog = false;
    /**
     * Set when an install was requested while the app was in the background; the foreground
     * listener consumes it and retries the install.
     */
    public boolean isInstall = false;
    /**
     * Set after the download URL was handed to a browser, so a forced update dialog reappears when
     * the user comes back.
     */
    public boolean isJumpWeb = false;
    /**
     * Suffix of the per-user, per-version key under which the date of a dismissed prompt is
     * stored.
     */
    public final String UPDATECANCEL = "UpdateCancel";
    public IPageControl pageControl;
    /**
     * True only between taskStart and the first solveTaskEnd, so end handling runs once per
     * started download.
     */
    private boolean tasking = false;

    public UpdateApp(Activity activity) {
        this.activity = activity;
        init();
    }

    /**
     * Takes the activity from the page control; a null control leaves activity null.
     */
    public UpdateApp(IPageControl control) {
        if (control != null) {
            activity = control.getActivity();
        }
        init();
    }

    /**
     * Reads the installed version name and upgrade folder and registers the foreground listener;
     * both constructors run it, so each instance registers its own listener.
     */
    private void init() {
        localVersionname = RuntimeUtil.getVersionName(activity);
        updateFilePath = FileSavePath.getUpgradeFolder();
        listener = new EpointAppManager.AppBackgroundListener() {

            @Override
            public void onForeground(Activity activity, boolean isMainPage) {
                // Resumes an install deferred by pullUpInstallActivity, rebuilding the same path
                // the download used.
                if (isInstall) {
                    isInstall = false;
                    String fileName = updateFilePath + updateInfo.version + ".apk";
                    File downloadfile = new File(fileName);
                    pullUpInstallActivity(downloadfile);
                }
                // Only forced updates re-open the dialog after a browser jump; optional ones let
                // the user carry on.
                if (isJumpWeb && updateInfo != null && updateInfo.isforce == 1 ) {
                    isJumpWeb = false;
                    showUpdateDialog();
                }
            }

            @Override
            public void onBackground() {

            }
        };
        EpointAppManager.getInstance().registerBackgroundListener(listener);
    }

    /**
     * 版本更新的检查，先判断是否要更新，再判断更新类型，选择更新的路径进行异步下载
     */
    public void checkUpdate() {
        checkUpdate(null);
    }

    public void setFromAbout(boolean isFromAbout) {
        this.isFromAbout = isFromAbout;
    }

    public boolean isWaitingUpdate() {
        return waitingUpdate;
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    /**
     * 版本更新的检查，先判断是否要更新，再判断更新类型，选择更新的路径进行异步下载
     *
     * @param finishCallBack 更新回调
     */
    public void checkUpdate(final SimpleCallBack<UpdateBean> finishCallBack) {
        // Refused while a check, dialog or download is pending, so repeated taps don't start
        // parallel requests.
        if (activity != null && !waitingUpdate) {
            waitingUpdate = true;
            // The gray endpoint is used only for a logged-in user with the "grayupdate" switch set
            // to "1".
            if (EpointServiceLoader.get(ICommonInfoProvider.class).isLogin() && VersionUtil.enableStartGrayUpdate()) {
                checkUpdate(SystemApiCall.grayUpdate(), finishCallBack);
            } else {
                checkUpdate(SystemApiCall.update(), finishCallBack);
            }
        }
    }

    /**
     * Subscribes with the shared scheduler switch; a null observable fails at once with code 0 and
     * "service is null".
     */
    public void checkUpdate(Observable<BaseData<UpdateBean>> observable, final SimpleCallBack<UpdateBean> callBack) {
        if (observable != null) {
            observable.compose(Transformer.switchSchedulers()).subscribe(new DataObserver<UpdateBean>() {
                @Override
                protected void onError(int errorCode, String msg, JsonObject errorobj) {
                    // Clearing the flag before reporting lets the caller retry immediately.
                    waitingUpdate = false;
                    if (callBack != null) {
                        callBack.onFailure(errorCode, msg, errorobj);
                    } else {
                        ToastUtil.toastShort(msg);
                    }
                }

                @Override
                protected void onSuccess(UpdateBean response) {
                    setUpdateInfo(response);
                    // Cleared before updateOrNot because showUpdateDialog refuses to run while the
                    // flag is set.
                    waitingUpdate = false;
                    if (callBack != null) {
                        // The callback gets null, not the bean; callers read updateInfo or call
                        // updateOrNot themselves.
                        callBack.onResponse(null);
                    } else {
                        // Without a callback the prompt is shown directly, unless the activity is
                        // gone or finishing.
                        if (activity != null && !activity.isFinishing()) {
                            updateOrNot();
                        }
                    }
                }
            });
        } else {
            waitingUpdate = false;
            if (callBack != null) {
                callBack.onFailure(0, "service is null", new JsonObject());
            }
        }

    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    /**
     * 保存服务器返回的版本信息
     *
     * @param bean 版本信息
     */
    public void setUpdateInfo(UpdateBean bean) {
        updateInfo = bean;
    }

    /**
     * 有新版本时弹出更新dialog
     */
    public void updateOrNot() {
        if (hasNew()) {
            // A check from the About page ignores any same-day cancel, so a manual check always
            // prompts.
            if (!isFromAbout) {
                // Key is login id + version + UPDATECANCEL, e.g. "user1" + "2.3.1" +
                // "UpdateCancel".
                String tempcode = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid") + updateInfo.version + UPDATECANCEL;
                String hasUpdateCancel = LocalKVUtil.INSTANCE.getConfigValue(tempcode);
                if (TextUtils.equals(hasUpdateCancel, DateUtil.convertDate(new Date(), "yyyyMMdd"))) {//当天已取消过该版本的更新，不再弹层
                    return;
                }
            }
            showUpdateDialog();
        } else {
            // No newer version: release the flag and, if showToast is set, tell the user.
            waitingUpdate = false;
            if (showToast)
                ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.about_noupdate));
        }
    }

    /**
     * Compares dot-separated parts numerically from the left, padding the shorter version with
     * zeros. Example: server "2.10" vs local "2.9.1": 2 equals 2, then 10 > 9, so true; "1.0" vs
     * "1.0.0" come out equal, so false. A part that yields the -1 fallback passed to parse2int
     * makes the result false, as does a missing version on either side.
     */
    public boolean hasNew() {
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.version) && !TextUtils.isEmpty(localVersionname)) {
            String retCode = updateInfo.version;
            String localCodes[] = retCode.split("\\.");// 服务器版本号
            String tempLocal[] = localVersionname.split("\\.");// 本地版本号

            int serverCodeLength = localCodes.length;
            int tempLocalLength = tempLocal.length;
            int len = Math.max(serverCodeLength, tempLocalLength);
            for (int i = 0; i < len; i++) {
                int serverCode = i < serverCodeLength ? StringUtil.parse2int(localCodes[i], -1) : 0;
                int local = i < tempLocalLength ? StringUtil.parse2int(tempLocal[i], -1) : 0;
                if (serverCode == -1 || local == -1) {
                    return false;
                }

                if (serverCode != local) {
                    // retCode > localVersionname代表服务器版本大于本地版本
                    return serverCode > local;
                }

            }
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any way the dialog closes releases the flag so later checks can prompt again.
        waitingUpdate = false;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -3 is DialogInterface.BUTTON_NEUTRAL: stores today's date under the per-user version
        // key, which updateOrNot compares with today's date to skip the prompt until the day
        // changes.
        if (which == -3) {
            String tempcode = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid") + updateInfo.version + UPDATECANCEL;
            LocalKVUtil.INSTANCE.setConfigValue(tempcode, DateUtil.convertDate(new Date(), "yyyyMMdd"));
            waitingUpdate = false;
            return;
        }

        // Both remaining paths need a URL; an empty one only shows an error toast.
        if (TextUtils.isEmpty(updateInfo.downloadurl)) {
            ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.download_error));
            return;
        }


        // -2 is DialogInterface.BUTTON_NEGATIVE: opens the download URL through a browser chooser
        // started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
        if (which == -2) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(updateInfo.downloadurl));
            if (intent.resolveActivity(EpointUtil.getApplication().getPackageManager()) != null) {// 防止没有安装的情况
                try {
                    Intent chooserIntent = Intent.createChooser(intent, EpointUtil.getApplication().getString(R.string.about_select_browser));
                    chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EpointUtil.getApplication().startActivity(chooserIntent);
                    // Set only after a successful start, so the foreground listener re-shows a
                    // forced dialog on return.
                    isJumpWeb = true;
                } catch (Exception e) {
                    ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.about_start_browser_error));
                }
            } else {
                ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.about_no_browser));
            }
            return;
        }

        // 配置的备用更新版本不低于本地版本时，直接打开下载地址
        String standbyUpdateVersion = LocalKVUtil.INSTANCE.getConfigValue("standby-update-version");
        // compareVersion returns 0 or more when the standby version equals or exceeds the
        // installed one, e.g. "2.0" vs "1.9" gives 1, so the URL is opened instead of downloading.
        if (activity != null && !TextUtils.isEmpty(standbyUpdateVersion) && VersionUtil.compareVersion(standbyUpdateVersion, localVersionname) >= 0) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(updateInfo.downloadurl));
            activity.startActivity(intent);
            return;
        }

        String path = updateFilePath + updateInfo.version + ".apk";
        File downloadfile = new File(path);
        // A file already present whose MD5 matches the server's value is installed without
        // downloading again.
        if (checkIsExist(downloadfile)) {
            pullUpInstallActivity(downloadfile);
            return;
        }

        // The progress dialog is built once per instance and only when the caller enabled it.
        if (activity != null && progressDialog == null && showProgressDialog) {
            progressDialog = new FrmProgressDialog(activity);
            progressDialog.setIcon(R.mipmap.img_refresh_pic);
            progressDialog.setMessage(
                    EpointUtil.getApplication().getString(R.string.update_downloading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        // Any leftover file either failed the MD5 check or cannot be verified, so it is removed
        // before a fresh download.
        if (downloadfile.exists()) {
            downloadfile.delete();
        }
        // One connection, progress callbacks at most every 150 ms delivered on the UI thread, and
        // no skipping when the file looks complete.
        DownloadTask task = new DownloadTask.Builder(updateInfo.downloadurl, downloadfile).setMinIntervalMillisCallbackProcess(150)
                .setPassIfAlreadyCompleted(false).setAutoCallbackToUIThread(true).setConnectionCount(1).build();
        // Cancelling any running task with the same id and dropping its breakpoint makes the
        // download start from byte zero instead of resuming.
        OkDownload.with().downloadDispatcher().cancel(task.getId());
        OkDownload.with().breakpointStore().remove(task.getId());
        task.enqueue(new DownloadListener4WithSpeed() {

            // Total size reported by infoReady; -1 means the length is unknown.
            private long totalLength;
            @Override
            public void taskStart(DownloadTask task) {
                // Marks the download as active and holds the flag so no other update action starts
                // meanwhile.
                tasking = true;
                waitingUpdate = true;
                if (showProgressDialog && progressDialog != null) {
                    progressDialog.show();
                    progressDialog.startAnimation();
                    progressDialog.setProgress(0, 0.0);
                }
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }


            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
            }
            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
                if (showProgressDialog && progressDialog != null) {
                    // An unknown length switches the dialog to indeterminate mode.
                    if (totalLength == -1) {
                        progressDialog.setIndeterminate(true);
                    } else {
                        String totalLengthStr = FileUtil.formetFileSize(totalLength);
                        // Fraction done, scaled to the dialog's maximum: 5,000,000 of 20,000,000
                        // bytes is 0.25, which with a maximum of 100 gives 25. The size text from
                        // formetFileSize has its last character cut off and the rest parsed as a
                        // double.
                        float progress = currentOffset * 1.0f / totalLength;
                        progressDialog.setProgress((int) (progress * progressDialog.getMax()), Double.parseDouble(totalLengthStr.substring(0, totalLengthStr.length() - 1)));
                    }
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                solveTaskEnd(task, cause);
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {

            }


        });
    }

    /**
     * Synchronized and guarded by tasking, so one end event per started task is handled and an end
     * event without taskStart is ignored. Both outcomes release the flag before any install or
     * dialog.
     */
    private synchronized void solveTaskEnd(DownloadTask task, EndCause cause) {
        if (!tasking) {
            return;
        }
        tasking = false;
        task.setTag(null);
        waitingUpdate = false;
        if (activity != null && cause == EndCause.COMPLETED) {
            if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            File downloadfile = task.getFile();
            // With no server MD5 the file is installed unchecked.
            if (TextUtils.isEmpty(updateInfo.md5)) {
                pullUpInstallActivity(downloadfile);
            } else {
                // Starts empty so that a hashing failure counts as a mismatch.
                String md5 = "";
                try {
                    md5 = FileMd5Utils.getFileMD5String(downloadfile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals(md5, updateInfo.md5)) {
                    pullUpInstallActivity(downloadfile);
                } else {
                    if (activity != null) {
                        // On mismatch the user may install anyway (confirm) or get the update
                        // dialog back (cancel).
                        DialogUtil.showConfirmDialog(activity, activity.getString(R.string.prompt), activity.getString(R.string.download_md5_error),
                                true, EpointUtil.getApplication().getBaseContext().getString(R.string.confirm),
                                EpointUtil.getApplication().getBaseContext().getString(R.string.cancel), (dialog, which) -> pullUpInstallActivity(downloadfile), (dialog, which) -> showUpdateDialog());
                    }
                }
            }
        } else {
            // Any end cause other than COMPLETED, or a missing activity, is reported as a failed
            // download and the update dialog is offered again.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtil.toastShort(task.getFilename() + EpointUtil.getApplication().getString(R.string.download_error));
            showUpdateDialog();
        }
    }

    /**
     * Installs now if the app is in the foreground; otherwise sets isInstall so the foreground
     * listener retries when the app returns.
     */
    public void pullUpInstallActivity(File downloadfile) {
        if (EpointAppManager.getInstance().isAppForeground()) {
            Intent intent = FileUtil.getInstallApkIntent(FileUtil.getFileUri(downloadfile));
            EpointUtil.getApplication().startActivity(intent);
        } else {// 退到后台重新回到前台再进行安装操作
            isInstall = true;
        }
    }

    public void showUpdateDialog() {
        // Refused while the flag is set; the flag then stays set until onDismiss or the neutral
        // button clears it.
        if (!waitingUpdate) {
            waitingUpdate = true;
            // A forced update replaces activity with the main stack's top activity, closes all
            // applets when getTaskId() is above zero, brings the main stack forward and hides the
            // floating window, so the prompt appears over the main app.
            if (updateInfo.isforce == 1) {
                activity = Epth5AppletsPageManager.getMainStackTopActivity();
                if (EpointServiceLoader.get(ICommonInfoProvider.class).getTaskId() > 0) {
                    Epth5AppletsPageManager.killAllApplets();
                    Epth5AppletsPageManager.broughtMainToFront();
                }
                AppletsFloatWindowManger.hide();
            }
            // The dialog is cancelable only for optional updates; this instance is passed as the
            // click and dismiss handlers, routing buttons to onClick and closing to onDismiss.
            DialogUtil.showImageDialog(activity, R.mipmap.img_update_pic, 0, updateInfo.isforce == 1 ? 0 : 1,
                    EpointUtil.getApplication().getString(R.string.about_hasnew) + ":V" + updateInfo.version, updateInfo.updatedesc,
                    updateInfo.isforce != 1, EpointUtil.getApplication().getString(R.string.update_now),
                    EpointUtil.getApplication().getString(R.string.about_skip_browser), this, this, this);
        }
    }

    /**
     * True only when the server gave an MD5, the file exists and its hash matches; without an MD5
     * an existing file is never reused.
     */
    private Boolean checkIsExist(File downloadfile) {
        if (TextUtils.isEmpty(updateInfo.md5)) {
            return false;
        }
        if (downloadfile.exists()) {
            String md5 = "";
            try {
                md5 = FileMd5Utils.getFileMD5String(downloadfile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.equals(md5, updateInfo.md5)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the activity and unregisters the listener; checkUpdate does nothing afterwards because
     * activity is null.
     */
    public void onDestroy() {
        if (activity != null) {
            activity = null;
        }
        if (listener != null) {
            EpointAppManager.getInstance().unregisterBackgroundListener(listener);
        }
    }

}
