/*
 * Resolves the configured workflow applet id, opens that applet from local files or bundled assets
 * in an activity named by a string resource, and checks the server for updates in the background.
 * The static file manager and update checker are shared by these methods, and a stored
 * subscription keeps a second update check from starting while one is still running. After a
 * successful decompression, the new resources are promoted and the workflow provider, if one is
 * registered, is notified.
 */
package com.quaralia.ejs.h5applets.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.constants.ApiError;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.bean.IEpth5DetailBean;
import com.quaralia.ejs.epth5.common.Epth5FileManager;
import com.quaralia.ejs.epth5.db.Epth5PriDbUtil;
import com.quaralia.ejs.epth5.updater.UpdateChecker;
import com.quaralia.ejs.service.IWorkflowProvider;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import kotlin.text.StringsKt;

public class WorkflowHelper {
    /**
     * Overwritten on every `getWorkflowAppid` call, so it holds the most recent resolution.
     */
    private static String workflowAppid;
    private static Epth5FileManager epth5FileManager;
    private static UpdateChecker updateChecker;
    private static Disposable checkUpdateDisposable;
    private static final IWorkflowProvider iWorkflowProvider = EpointServiceLoader.getNullable(IWorkflowProvider.class);

    public static String getWorkflowAppid() {
        // Enabled only when the flag resource is exactly "1"; a non-empty local config value then
        // replaces the id from resources, and a disabled flag yields an empty id.
        if (TextUtils.equals("1", EpointUtil.getApplication().getString(R.string.mini_workflow_enable))) {
            workflowAppid = EpointUtil.getApplication().getString(R.string.mini_workflow);
            String tempKey = LocalKVUtil.INSTANCE.getConfigValue("ejs_mini_workflow_appid");
            if (!TextUtils.isEmpty(tempKey)) {
                workflowAppid = tempKey;
            }
        } else {
            workflowAppid = "";
        }
        return workflowAppid;
    }

    /**
     * Builds a fresh file manager on each call while an id is configured; otherwise it returns
     * whatever instance the field already holds, which may be null.
     */
    public static synchronized Epth5FileManager getEpth5FileManager() {
        String workflowAppid = getWorkflowAppid();
        if (!TextUtils.isEmpty(workflowAppid)) {
            epth5FileManager = new Epth5FileManager(workflowAppid, false);
        }
        return epth5FileManager;
    }

    /**
     * The checker is created only once, reusing the existing file manager when there is one; while
     * no id is configured it stays null and creation is retried on the next call.
     */
    public static synchronized UpdateChecker getUpdateChecker() {
        if (updateChecker == null) {
            String workflowAppid = getWorkflowAppid();
            if (!TextUtils.isEmpty(workflowAppid)) {
                if (epth5FileManager == null) {
                    epth5FileManager = new Epth5FileManager(workflowAppid, false);
                }
                updateChecker = new UpdateChecker(workflowAppid, false, epth5FileManager);
            }
        }
        return updateChecker;
    }

    /**
     * APP退到后台时候检查更新
     */
    public static void checkWorkflowUpdateWhenAppBackground() {
        if (!TextUtils.isEmpty(getWorkflowAppid())) {
            checkWorkflowUpdateByNextTimeMechanism(null);
        }
    }

    /**
     * A pending decompressed update is promoted first, so that the newest resources are the ones
     * opened. A usable local version gives a file URL; otherwise the bundled asset path is used,
     * carrying over the query of the index page (for example "index.html?x=1" contributes "?x=1").
     * `Class.forName` throws when the configured class is missing, and `Epth5Launcher` then falls
     * back to a normal launch.
     */
    public static void openWorkflow(Context context, Intent intent, Epth5Bean epth5Bean, Epth5Bean appletsEnvBean) throws Exception {
        Epth5FileManager epth5FileManager = getEpth5FileManager();
        if (epth5FileManager.localEpth5DeCompressedResourceAvailable()) {
            epth5FileManager.renameDeCompressedDir();
        }
        String versionPath = epth5FileManager.appendEpth5Path(epth5Bean);
        String url = "";

        if (!TextUtils.isEmpty(versionPath) && epth5FileManager.localEpth5ResourceAvailable()) {
            url = "file:///" + StringsKt.trimStart(versionPath, new char[]{});
        } else {
            url = "file:///android_asset/" + StringsKt.trimStart(EpointUtil.getApplication().getString(R.string.workflow_assets_path), new char[]{});
            String indexUri = epth5Bean.epth5UriBean.getIndexPage();
            int i = indexUri.indexOf("?");
            if (i > -1) {
                url = url + indexUri.substring(i);
            }
        }

        intent.setClass(context, Class.forName(EpointUtil.getApplication().getString(R.string.workflow_class_name)));
        intent.putExtra("url", url);
        Epth5AppletsPageManager.markAppletsEnv(intent, appletsEnvBean);

        context.startActivity(intent);
    }

    public static void checkWorkflowUpdateWhenOpen(Epth5Bean updateEpth5Bean) {
        checkWorkflowUpdateByNextTimeMechanism(updateEpth5Bean);
    }

    /**
     * 基于下次机制的更新检查
     */
    public static void checkWorkflowUpdateByNextTimeMechanism(Epth5Bean optEpth5Bean) {
        // Skips the check while an earlier subscription is still running.
        if (checkUpdateDisposable != null && !checkUpdateDisposable.isDisposed()) {
            return;
        }
        // Without a bean, one is built from the configured workflow id.
        if (optEpth5Bean == null) {
            optEpth5Bean = new Epth5Bean();
            optEpth5Bean.epth5UriBean = Epth5UriBean.parse("" + getWorkflowAppid());
        }
        final Epth5Bean epth5Bean = optEpth5Bean;
        final UpdateChecker finalUpdateChecker = getUpdateChecker();

        // A null observable means no check can be made, so the method returns.
        Observable<BaseData<IEpth5DetailBean>> observableServerDetail = finalUpdateChecker.getServerDetailObservable(false, epth5Bean);
        if (null == observableServerDetail) {
            return;
        }

        checkUpdateDisposable = observableServerDetail.compose(Transformer.switchSchedulers())
                .observeOn(Schedulers.io())
                .map(baseData -> {
                    // A missing status is an error; only codes 1 and 200 count as success, and any
                    // other code becomes an `ApiError` with the server text, which is only printed
                    // by the subscriber.
                    BaseData.StatusBean status = baseData.getStatus();
                    if (status == null) {
                        throw new ApiError(-1, EpointUtil.getApplication().getString(R.string.epth5_load_server_error));
                    }
                    int errorCode = status.getCode();
                    if (errorCode != 1 && errorCode != 200) {
                        throw new ApiError(errorCode, status.getText());
                    }
                    IEpth5DetailBean epth5Detail = baseData.getCustom();
                    //保存详情

                    epth5Bean.epth5Detail = epth5Detail;
                    // The detail and any platform private params are saved before versions are
                    // compared, so they are stored even when no update follows.
                    Epth5PriDbUtil.saveEpth5Detail(epth5Detail, epth5Bean.isDebug());
                    //保存系统私有参数
                    HashMap<String, String> platformParams = epth5Detail.getParams();
                    EpointLogger.d(() -> "接口获取到的小程序详情:");
                    EpointLogger.d(() -> epth5Detail);
                    if (null != platformParams && !platformParams.isEmpty()) {
                        Epth5PriDbUtil.getEpth5PriDbUtil(epth5Bean.getAppid(), epth5Bean.isDebug()).savePlatformPrivateParams(platformParams);
                    }

                    return epth5Detail;
                })
                .map(detail -> {
                    // The listener is registered before `handleCompareResult`, so it is in place
                    // for the decompression callback. On success it promotes the decompressed
                    // directory and notifies the provider; on failure it reports the failure.
                    int compareResult = finalUpdateChecker.compareServerEpth5Data(detail);
                    if (finalUpdateChecker.canUpdate(compareResult)) {
                        finalUpdateChecker.setDeCompressResultListener(rs -> {
                            if (rs) {
                                if (epth5FileManager.localEpth5DeCompressedResourceAvailable()) {
                                    epth5FileManager.renameDeCompressedDir();
                                    if (iWorkflowProvider != null) {
                                        iWorkflowProvider.onWorkflowUpdated();
                                    }
                                }
                            } else {
                                if (iWorkflowProvider != null) {
                                    iWorkflowProvider.onWorkflowUpdatedFail("");
                                }
                            }
                        });
                        finalUpdateChecker.handleCompareResult(new Pair<>(4,detail));
                    }
                    return compareResult;
                })
                .subscribe(rs -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Reports whether decompressing downloaded resources succeeded.
     */
    public interface DeCompressResultListener {
        void onDeCompressCallback(boolean isSuccess);
    }
}
