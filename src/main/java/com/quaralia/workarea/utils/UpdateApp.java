/*
 * Checks the server for a newer app version, shows an update dialog, downloads the APK with
 * OkDownload, verifies its MD5 and opens the system installer. checkUpdate picks the gray or
 * normal endpoint and stores the result; updateOrNot compares versions through hasNew and calls
 * showUpdateDialog, which registers this object as the dialog's click and dismiss listener.
 * onClick then skips for today, opens a browser, or downloads (or reuses a cached file), and
 * solveTaskEnd verifies the file before pullUpInstallActivity. The waitingUpdate flag is shared by
 * every step to block overlapping checks, dialogs and downloads. The listener registered in init
 * defers installation and re-shows forced updates when the app returns to the foreground, so
 * onDestroy must be called to unregister it.
 */
package com.quaralia.workarea.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.app.util.FileMd5Utils;
import com.quaralia.app.util.VersionUtil;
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
import com.quaralia.workarea.R;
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
 * 
 * 类作用描述 升级工具类.
 */
public class UpdateApp implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener
{
    /**
     * Suffix of the preference key onClick writes when the user skips: login id + version + this
     * suffix, so a skip is recorded per user and per version.
     */
    public final String UPDATECANCEL = "UpdateCancel";
    /**
     * Null when built from a null page control, replaced by the main stack's top activity for
     * forced updates, and cleared by onDestroy.
     */
    private Activity activity;
    public UpdateBean updateInfo;
    public String localVersionname;
    /**
     * The APK path is this folder concatenated directly with the version and ".apk", with no
     * separator added, e.g. folder + "2.1.0.apk".
     */
    public String updateFilePath;
    /**
     * True while a check request is in flight, the update dialog is up, or a download runs;
     * checkUpdate and showUpdateDialog return early while it is set.
     */
    public boolean waitingUpdate = false;
    public EpointAppManager.AppBackgroundListener listener;
    public IPageControl pageControl;
    /**
     * 任务是否进行中
     */
    private boolean tasking = false;

    /**
     * 检测更新时，显示toast提示
     */
    public boolean showToast = true;

    public boolean isFromAbout;

    /**
     * Created lazily in onClick only when showProgressDialog is on and an activity exists, then
     * reused for later downloads.
     */
    public FrmProgressDialog progressDialog;
    public boolean showProgressDialog = false;
    /**
     * Set when a download finished while the app was in the background; onForeground consumes it
     * and starts the installer.
     */
    public boolean isInstall = false;
    /**
     * Set once the browser chooser has started; on return to the foreground a forced update
     * re-shows its dialog.
     */
    public boolean isJumpWeb = false;

    /**
     * A null page control leaves activity null, so every later checkUpdate returns at once, yet
     * init still registers the background listener.
     */
    public UpdateApp(IPageControl fragment)
    {
        if (fragment != null)
        {
            activity = fragment.getActivity();
        }

        init();
    }

    public UpdateApp(Activity activity)
    {
        this.activity = activity;
        init();
    }

    /**
     * Registers a listener with the global app manager, so each instance must be paired with
     * onDestroy to avoid leaving it registered.
     */
    private void init()
    {
        localVersionname = RuntimeUtil.getVersionName(activity);
        updateFilePath = FileSavePath.getUpgradeFolder();
        listener = new EpointAppManager.AppBackgroundListener()
        {

            @Override
            public void onBackground()
            {

            }

            @Override
            public void onForeground(Activity activity, boolean isDialogActivity)
            {
                // The APK path is rebuilt from the version the same way onClick builds it, because
                // the finished task is not kept.
                if (isInstall)
                {
                    isInstall = false;
                    String apkPath = updateFilePath + updateInfo.version + ".apk";
                    File apkFile = new File(apkPath);
                    pullUpInstallActivity(apkFile);
                }

                // isforce == 1 marks a forced update; non-forced updates are not re-offered after
                // a browser visit.
                if (isJumpWeb && updateInfo.isforce == 1)
                {
                    isJumpWeb = false;
                    showUpdateDialog();
                }
            }

        };
        EpointAppManager.getInstance().registerBackgroundListener(listener);
    }

    /**
     * Without a callback, a successful check goes on to updateOrNot and an error becomes a toast.
     */
    public void checkUpdate()
    {
        checkUpdate(null);
    }

    public void setFromAbout(boolean isFromAbout)
    {
        this.isFromAbout = isFromAbout;
    }

    public boolean isWaitingUpdate()
    {
        return waitingUpdate;
    }

    public void setShowProgressDialog(boolean showProgressDialog)
    {
        this.showProgressDialog = showProgressDialog;
    }

    /**
     * The flag is set before the request so repeated calls are ignored until the response or an
     * error clears it.
     */
    public void checkUpdate(SimpleCallBack<UpdateBean> callBack)
    {
        if (activity == null || waitingUpdate)
        {
            return;
        }
        waitingUpdate = true;
        Observable<BaseData<UpdateBean>> observable;
        // The gray update endpoint is used only for a logged-in user with gray updates enabled;
        // otherwise the normal update endpoint.
        if (EpointServiceLoader.get(ICommonInfoProvider.class).isLogin() && VersionUtil.enableStartGrayUpdate())
        {
            observable = SystemApiCall.grayUpdate();
        }
        else
        {
            observable = SystemApiCall.update();
        }
        checkUpdate(observable, callBack);
    }

    /**
     * A null observable is reported as failure code 0 with an empty JsonObject, and clears
     * waitingUpdate so later checks can run.
     */
    public void checkUpdate(Observable<BaseData<UpdateBean>> observable, SimpleCallBack<UpdateBean> callBack)
    {
        if (observable != null)
        {
            observable.compose(Transformer.<BaseData<UpdateBean>> switchSchedulers())
                    .subscribe(new DataObserver<UpdateBean>()
                    {
                        @Override
                        protected void onSuccess(UpdateBean data)
                        {
                            // Stored before either branch so a caller using a callback can read
                            // updateInfo or call hasNew; the callback itself receives null, not
                            // the data.
                            setUpdateInfo(data);
                            waitingUpdate = false;
                            if (callBack != null)
                            {
                                callBack.onResponse(null);
                            }
                            else
                            {
                                // Without a callback the dialog is skipped if the activity is gone
                                // or finishing.
                                if (activity != null && !activity.isFinishing())
                                {
                                    updateOrNot();
                                }
                            }
                        }

                        @Override
                        protected void onError(int code, String msg, JsonObject data)
                        {
                            waitingUpdate = false;
                            if (callBack != null)
                            {
                                callBack.onFailure(code, msg, data);
                            }
                            else
                            {
                                ToastUtil.toastShort(msg);
                            }
                        }
                    });
        }
        else
        {
            waitingUpdate = false;
            if (callBack != null)
            {
                callBack.onFailure(0, "service is null", new JsonObject());
            }
        }
    }

    public void setShowToast(boolean showToast)
    {
        this.showToast = showToast;
    }

    public void setUpdateInfo(UpdateBean updateInfo)
    {
        this.updateInfo = updateInfo;
    }

    /**
     * Clears waitingUpdate itself because callers may invoke it directly after setUpdateInfo,
     * outside checkUpdate.
     */
    public void updateOrNot()
    {
        if (hasNew())
        {
            showUpdateDialog();
        }
        else
        {
            waitingUpdate = false;
            if (showToast)
            {
                String noupdate = EpointUtil.getApplication().getString(R.string.about_noupdate);
                ToastUtil.toastShort(noupdate);
            }
        }
    }

    /**
     * Compares dotted versions numerically segment by segment, counting a missing segment as 0:
     * remote "2.10" against local "2.9.1" gives 2 = 2, then 10 > 9, so true; "3.0" against "3.0.0"
     * is equal throughout, so false.
     */
    public boolean hasNew()
    {
        boolean hasNew = false;
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.version) && !TextUtils.isEmpty(localVersionname))
        {
            String[] new_version_codes = updateInfo.version.split("\\.");
            String[] local_version_codes = localVersionname.split("\\.");
            int new_version_lenth = new_version_codes.length;
            int local_version_lenth = local_version_codes.length;
            int maxlength = Math.max(new_version_lenth, local_version_lenth);
            for (int i = 0; i < maxlength; i++)
            {
                int new_version_code = 0;
                int local_version_code = 0;
                if (i < new_version_lenth)
                {
                    new_version_code = StringUtil.parse2int(new_version_codes[i], -1);
                }
                if (i < local_version_lenth)
                {
                    local_version_code = StringUtil.parse2int(local_version_codes[i], -1);
                }
                // A segment that fails to parse yields -1 and ends the comparison with no update,
                // e.g. remote "3.a" against local "3.0".
                if (new_version_code == -1 || local_version_code == -1)
                {
                    hasNew = false;
                    break;
                }
                else if (new_version_code == local_version_code)
                {
                    hasNew = false;
                    continue;
                }
                else if (new_version_code > local_version_code)
                {
                    hasNew = true;
                    break;
                }
                else
                {
                    hasNew = false;
                    break;
                }
            }
        }
        return hasNew;
    }

    /**
     * Clearing the flag here lets the dialog be shown again later, including after a button click
     * dismisses it.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        waitingUpdate = false;
    }

    /**
     * Neutral records a skip for today, negative opens the download URL in a browser, and any
     * other button downloads in-app or installs a cached copy.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_NEUTRAL)
        {
            String keyForCancelUpdate = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid") + updateInfo.version + UPDATECANCEL;
            // Today's date in yyyyMMdd is stored under the per-user, per-version key.
            String currentDate = DateUtil.convertDate(new Date(), "yyyyMMdd");
            LocalKVUtil.INSTANCE.setConfigValue(keyForCancelUpdate, currentDate);
            waitingUpdate = false;
            return;
        }
        // An empty URL stops both the browser and the in-app download paths with an error toast.
        if (TextUtils.isEmpty(updateInfo.downloadurl))
        {
            ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.download_error));
            return;
        }
        if (which == DialogInterface.BUTTON_NEGATIVE)
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri url = Uri.parse(updateInfo.downloadurl);
            intent.setData(url);

            // Checks that some app can handle the URL before showing the chooser; NEW_TASK is
            // needed because the chooser starts from the application context.
            if (intent.resolveActivity(EpointUtil.getApplication().getPackageManager()) != null)
            {
                try
                {
                    Intent chooseIntent = Intent.createChooser(intent, EpointUtil.getApplication().getString(R.string.about_select_browser));
                    chooseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EpointUtil.getApplication().startActivity(chooseIntent);
                    // Set only on a successful launch, so failures never trigger the re-show on
                    // return.
                    isJumpWeb = true;
                    return;
                }
                catch (Exception e)
                {
                    ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.about_start_browser_error));
                    return;
                }
            }
            else
            {
                ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.about_no_browser));
            }
            return;
        }
        // When a standby version is configured and compareVersion against the local version
        // returns zero or more, the URL goes to a system VIEW intent instead of the in-app
        // download.
        String standbyVersion = LocalKVUtil.INSTANCE.getConfigValue("standby-update-version");
        if (activity != null && !TextUtils.isEmpty(standbyVersion))
        {
            int result = VersionUtil.compareVersion(standbyVersion, localVersionname);
            if (result >= 0)
            {
                Intent standbyDownIntent = new Intent();
                standbyDownIntent.setAction(Intent.ACTION_VIEW);
                standbyDownIntent.setData(Uri.parse(updateInfo.downloadurl));
                activity.startActivity(standbyDownIntent);
                return;
            }
        }

        String apkPath = updateFilePath + updateInfo.version + ".apk";
        File apkFile = new File(apkPath);
        // A cached APK is reused only when checkIsExist confirms its MD5.
        if (checkIsExist(apkFile))
        {
            pullUpInstallActivity(apkFile);
        }
        else
        {
            if (activity != null && progressDialog == null && showProgressDialog)
            {
                progressDialog = new FrmProgressDialog(activity);
                progressDialog.setIcon(R.mipmap.img_refresh_pic);
                progressDialog.setMessage(EpointUtil.getApplication().getString(R.string.update_downloading));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
            }
            // A stale or mismatched file is removed so the download writes a fresh copy.
            if (apkFile.exists())
            {
                apkFile.delete();
            }
            // Progress callbacks come at most every 150 ms on the UI thread over one connection,
            // and setPassIfAlreadyCompleted(false) forces a new download even if OkDownload thinks
            // the file is complete.
            final DownloadTask task = new DownloadTask.Builder(updateInfo.downloadurl, apkFile).setMinIntervalMillisCallbackProcess(150).setPassIfAlreadyCompleted(false).setAutoCallbackToUIThread(true).setConnectionCount(1).build();
            // Cancels any running task with the same id and drops its breakpoint record so nothing
            // resumes from partial data.
            OkDownload.with().downloadDispatcher().cancel(task.getId());
            OkDownload.with().breakpointStore().remove(task.getId());

            task.enqueue(new DownloadListener4WithSpeed()
            {
                // Filled by infoReady before progress callbacks; -1 is treated as an unknown size.
                private long totalLength;

                @Override
                public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model)
                {
                    totalLength = info.getTotalLength();
                }

                @Override
                public void taskStart(@NonNull DownloadTask task)
                {
                    // tasking lets solveTaskEnd run its end handling once; waitingUpdate blocks
                    // new checks and dialogs during the download.
                    tasking = true;
                    waitingUpdate = true;
                    if (showProgressDialog && progressDialog != null)
                    {
                        progressDialog.show();
                        progressDialog.startAnimation();
                        progressDialog.setProgress(0, 0d);
                    }
                }

                @Override
                public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed)
                {

                }

                @Override
                public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields)
                {

                }

                @Override
                public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields)
                {

                }

                @Override
                public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed)
                {

                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed)
                {
                    if (showProgressDialog && progressDialog != null)
                    {
                        int percent;
                        if (totalLength == -1)
                        {
                            progressDialog.setIndeterminate(true);
                        }
                        else
                        {
                            // With a known size, 5 MB of 20 MB and a dialog max of 100 gives
                            // percent 25; the size label is parsed by dropping the last character
                            // of formetFileSize's text, which assumes a number followed by a
                            // one-character unit.
                            String totalSize = FileUtil.formetFileSize(totalLength);
                            float fProgress = ((float) currentOffset / totalLength);
                            percent = (int) (fProgress * progressDialog.getMax());
                            progressDialog.setProgress(percent, Double.parseDouble(totalSize.substring(0, totalSize.length() - 1)));
                        }
                    }
                    // Completion is handled as soon as the offset reaches the total; the tasking
                    // guard in solveTaskEnd turns the later taskEnd call into a no-op.
                    if (currentOffset == totalLength)
                    {
                        solveTaskEnd(task, EndCause.COMPLETED);
                    }
                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, Exception realCause, @NonNull SpeedCalculator taskSpeed)
                {
                    solveTaskEnd(task, cause);
                }
            });
        }
    }

    /**
     * Synchronized and guarded by tasking so the early completion from progress and the taskEnd
     * callback cannot both run it.
     */
    private synchronized void solveTaskEnd(@NonNull DownloadTask task, @NonNull EndCause cause)
    {
        if (!tasking)
        {
            return;
        }
        tasking = false;
        task.setTag(null);
        // Cleared before the failure paths because showUpdateDialog returns early while the flag
        // is set.
        waitingUpdate = false;
        if (activity != null && cause == EndCause.COMPLETED)
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                if (!activity.isFinishing())
                {
                    progressDialog.dismiss();
                }
            }
            File updateFile = task.getFile();
            // With no expected MD5 from the server, the file is installed unverified.
            if (TextUtils.isEmpty(updateInfo.md5))
            {
                pullUpInstallActivity(updateFile);
            }
            else
            {
                // If hashing throws, md5 stays "" and never equals a non-empty expected value, so
                // the mismatch prompt is shown.
                String md5 = "";
                try
                {
                    md5 = FileMd5Utils.getFileMD5String(updateFile);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (TextUtils.equals(md5, updateInfo.md5))
                {
                    pullUpInstallActivity(updateFile);
                }
                else
                {
                    if (activity != null)
                    {
                        // On an MD5 mismatch, confirm installs the file anyway, while cancel shows
                        // the update dialog again.
                        DialogUtil.showConfirmDialog(activity, activity.getString(R.string.prompt), activity.getString(R.string.download_md5_error), true, EpointUtil.getApplication().getBaseContext().getString(R.string.confirm), EpointUtil.getApplication().getBaseContext().getString(R.string.cancel), (dialog, which) -> pullUpInstallActivity(updateFile), (dialog, which) -> {
                            showUpdateDialog();

                        });
                    }
                }
            }
        }
        else
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            ToastUtil.toastShort(task.getFilename() + EpointUtil.getApplication().getString(R.string.download_error));
            showUpdateDialog();
        }
    }

    /**
     * In the foreground the installer starts from the application context; in the background
     * isInstall defers it until the listener's onForeground.
     */
    public void pullUpInstallActivity(File updateFile)
    {
        if (EpointAppManager.getInstance().isAppForeground())
        {
            Intent intent = FileUtil.getInstallApkIntent(FileUtil.getFileUri(updateFile));
            EpointUtil.getApplication().startActivity(intent);
        }
        else
        {
            isInstall = true;
        }
    }

    /**
     * A forced update points the dialog at the main stack's top activity, closes applets and
     * brings the main stack forward when a task id is set, hides the float window, and makes the
     * dialog non-cancelable.
     */
    public void showUpdateDialog()
    {
        if (waitingUpdate)
        {
            return;
        }
        else
        {
            waitingUpdate = true;
            if (updateInfo.isforce == 1)
            {
                activity = Epth5AppletsPageManager.getMainStackTopActivity();
                ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
                if (commonInfoProvider.getTaskId() > 0)
                {
                    Epth5AppletsPageManager.killAllApplets();
                    Epth5AppletsPageManager.broughtMainToFront();
                }
                AppletsFloatWindowManger.hide();
            }
            DialogUtil.showImageDialog(activity, R.mipmap.img_update_pic, 0, updateInfo.isforce == 1 ? 0 : 1, EpointUtil.getApplication().getString(R.string.about_hasnew) + ":V" + updateInfo.version, updateInfo.updatedesc, updateInfo.isforce != 1, EpointUtil.getApplication().getString(R.string.update_now), EpointUtil.getApplication().getString(R.string.about_skip_browser), this, this, this);
        }
    }

    /**
     * True only when the server gave an MD5, the file exists and its hash matches, so without an
     * MD5 a cached file is never reused.
     */
    private Boolean checkIsExist(File updateFile)
    {
        Boolean isDownloaded = false;
        if (!TextUtils.isEmpty(updateInfo.md5))
        {
            if (updateFile.exists())
            {

                String md5 = "";
                try
                {
                    md5 = FileMd5Utils.getFileMD5String(updateFile);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (TextUtils.equals(md5, updateInfo.md5))
                {
                    isDownloaded = true;
                }
            }
        }
        return isDownloaded;
    }

    /**
     * After this, activity is null, so checkUpdate returns at once and the background listener no
     * longer fires.
     */
    public void onDestroy()
    {
        activity = null;
        if (listener != null)
        {
            EpointAppManager.getInstance().unregisterBackgroundListener(listener);
        }
    }
}
