/*
 * Runs the app's start-up data work: it fetches start parameters from the server, stores them in
 * the key-value store and cache, wipes the login state when the platform address or app key has
 * changed, and downloads default and festival launch images into local folders. The constructor
 * takes a snapshot of the provider's platform values through updateLastParams. requestAppConfig
 * later compares the provider's current values against that snapshot in clearCommonInfo, before it
 * applies the new parameters. Other entry points fetch the tab list, report a hot start, and check
 * the gesture-password and app-version status. Others upload crash logs or report a one-time
 * channel tag. Methods that take a SimpleCallBack also accept a null one.
 */
package com.quaralia.app.model;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.app.bean.FestivalLanuchBean;
import com.quaralia.app.callback.DownLoadCallBack;
import com.quaralia.app.impl.IInit;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.app.util.DownloadUtil;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.v820.util.CacheUtil;
import com.quaralia.core.db.FrmDbUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.CustomDataTransformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.rxjava.observer.TObserver;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.crashcatch.CrashFileUtil;
import com.quaralia.ejs.epth5.db.Epth5ShareDbUtil;
import com.quaralia.message.model.MessageModel;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.component.lockpattern.util.LockPatternUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.okdownload.core.cause.EndCause;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Model side of the init flow. It keeps the platform values seen at construction, reads and writes
 * persistent settings through LocalKVUtil and CacheUtil, and reaches user and platform data
 * through the ICommonInfoProvider service.
 */
public class InitModel implements IInit.IModel {

    /**
     * 平台地址
     */
    private String lastPlatformURL;
    /**
     * 平台id
     */
    private String lastAppKey;
    /**
     * 平台类型
     */
    private String lastPlatformType;
    /**
     * The security type from the same snapshot as the three fields above. It is set only by
     * updateLastParams.
     */
    private String lastSecurityType;
    /**
     * The app key the provider reports after a successful requestAppConfig. It stays null until
     * then.
     */
    private String currentAppKey;
    /**
     * Read from the stored "app-init-jump-url" setting by initData. It is refreshed when
     * clearCommonInfo wipes the platform data.
     */
    private String jumpUrl;
    /**
     * True while no "key_isFirst" value has been stored. Only initData sets it.
     */
    private boolean isFirst;
    /**
     * Created lazily and reused by appHotStart and uploadErrorLog, so both run their work on the
     * same task object.
     */
    private FrmAsynTask uploadtask;

    /**
     * A completion flag kept in LocalKVUtil. "1" means the last launch image download completed, and
     * "0" means one is pending.
     */
    final String picDownloadCompeteTag = "picDownloadCompeteTag";
    /**
     * Both values are compared as strings against the stored flag. A missing flag counts as not
     * completed, so launch images download again.
     */
    final String picDownLoadSuccess = "1";
    final String picDownLoadNoCompete = "0";
    private final Gson gson;

    public String getCurrentAppKey() {
        return currentAppKey;
    }

    public FrmAsynTask getUploadtask() {
        return uploadtask;
    }

    public InitModel() {
        // Must come first, because updateLastParams reads every platform value from this provider
        // and would fail on a null field.
        mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        // Takes the platform snapshot that clearCommonInfo later compares the provider's current
        // values against.
        updateLastParams();
        initData();
        gson = new Gson();
    }

    @Override
    public String getLastPlatformURL() {
        return lastPlatformURL;
    }

    @Override
    public String getLastAppKey() {
        return lastAppKey;
    }

    @Override
    public String getLastPlatformType() {
        return lastPlatformType;
    }

    @Override
    public String getLastSecurityType() {
        return lastSecurityType;
    }

    @Override
    public boolean getIsLogin() {
        return mCommonInfoProvider.isLogin();
    }

    @Override
    public boolean getIsFirst() {
        return isFirst;
    }

    @Override
    public String getJunmUrl() {
        return jumpUrl;
    }

    @Override
    public void requestAppConfig(final SimpleCallBack callBack) {
        // A null observable means no request could be built. The caller then gets onFailure with
        // code -1 and no message.
        Observable<BaseData<JsonObject>> observable = SystemApiCall.getAppStartParams();
        if (observable == null) {
            if (callBack != null) {
                callBack.onFailure(-1, null, null);
            }
            return;
        }
        // Responses are parsed on an io thread. The callback is then delivered on the main thread.
        observable.compose(Transformer.switchSchedulers(false))
                .observeOn(Schedulers.io())
                .compose(new CustomDataTransformer<JsonObject, Boolean>() {
                    @Override
                    public Boolean handleCustomData(JsonObject data) throws Exception {
                        // Runs before the new params are stored. If the provider's address or key
                        // already differs from the construction snapshot, the user session is
                        // cleared first.
                        clearCommonInfo();
                        if (data.has("launchpic")) {
                            JsonObject bean = data.get("launchpic")
                                    .getAsJsonObject();
                            // Compares the launch-image JSON with the stored copy and may start
                            // image downloads.
                            getLaunchPic(bean);
                        }
                        if (data.has("params")) {
                            JsonObject object = data.get("params").getAsJsonObject();
                            // Caches the start params and configures messaging, but only when they
                            // differ from the cached copy.
                            getParams(object);
                        }
                        if (data.has("hasface")) {
                            // The value is stored as its string form. For example, true becomes
                            // "true".
                            String hasface = data.get("hasface").getAsString();
                            LocalKVUtil.INSTANCE.setConfigValue("hasface", hasface);
                        }
                        if (data.has("hassms")) {
                            String hassms = data.get("hassms").getAsString();
                            LocalKVUtil.INSTANCE.setConfigValue("hassms", hassms);
                        }
                        // Called after the params are cached, so the provider reloads its EMP
                        // values from the newly written data.
                        mCommonInfoProvider.initEMPParams();
                        currentAppKey = mCommonInfoProvider.getAppKey();
                        LocalKVUtil.INSTANCE.setConfigValue("key_PlatformURL", mCommonInfoProvider.getPlatformRestUrl());
                        LocalKVUtil.INSTANCE.setConfigValue("key_AppKey", currentAppKey);
                        // The same app key is stored under two setting names, "key_AppKey" and
                        // "oauth-client-id".
                        LocalKVUtil.INSTANCE.setConfigValue("oauth-client-id", currentAppKey);

                        // Any exception thrown above reaches the TObserver's onError instead,
                        // which reports it through callBack.onFailure.
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TObserver<Boolean>() {

                    @Override
                    protected void onError(int errCode, String errDesc, JsonObject exception) {
                        if (callBack != null) {
                            callBack.onFailure(errCode, errDesc, exception);
                        }
                    }

                    @Override
                    protected void onSuccess(Boolean data) {
                        if (callBack != null) {
                            // Success carries no data. The results live in the stored settings.
                            callBack.onResponse(null);
                        }
                    }
                });

    }

    /**
     * Syncs the server's start params into the cache when they differ from the stored
     * "params_startappparams" copy. When CacheUtil reports them as the same, nothing runs, so the
     * messaging config is not re-initialised either.
     */
    public void getParams(JsonObject object) {
        boolean same = CacheUtil.compareNewAndOldData("params_startappparams", object);
        if (!same) {
            JsonObject oldStartAppParams;
            // A missing stored copy is replaced by an empty object. In that case no old key gets
            // cleared.
            oldStartAppParams = gson.fromJson(LocalKVUtil.INSTANCE.getConfigValue("params_startappparams"),
                    new TypeToken<JsonObject>() {
                    }.getType());
            if (oldStartAppParams == null) {
                oldStartAppParams = new JsonObject();
            }
            Set<String> oldKeys = oldStartAppParams.keySet();//原始数据的keys
            Set<String> newKeys = object.keySet();//最新数据的keys
            Iterator<String> iterator = oldKeys.iterator();//原始数据的keys的迭代器，用于查找对比
            // Blanks each cached key that the new data no longer contains. For example, old keys
            // {a, b} and new keys {b, c} clear only a.
            while (iterator.hasNext()) {//遍历原始数据，对比新的数据
                String oldKey = iterator.next();
                if (!newKeys.contains(oldKey)) {//新的数据并不包含原始数据中得数据，将原始数据中的数据清除
                    CacheUtil.writeCache(oldKey, "");
                }
            }
            //缓存
            CacheUtil.writeCache("params_startappparams", object, false);

            String messageChannelID = "";
            String messageRestUrl = "";
            String messageWSUrl = "";
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                String key = entry.getKey();
                // Each value is read as a string. Empty values are not written under their own key
                // but can still fill the message fields below.
                String value = entry.getValue().getAsString();
                if (!TextUtils.isEmpty(value)) {
                    CacheUtil.writeCache(key, value, false, true);
                }
                if (TextUtils.equals("message-channel-id", key)) {
                    messageChannelID = value;
                }
                if (TextUtils.equals("message-rest-url", key)) {
                    messageRestUrl = value;
                }
                if (TextUtils.equals("message-mqtt-uri", key)) {
                    messageWSUrl = value;
                }

            }
            // Message keys missing from the params reach initConfig as empty strings.
            MessageModel.getInstance().initConfig(messageChannelID, messageRestUrl, messageWSUrl);
            Epth5ShareDbUtil.savePlatformShareParams(object);
        }
    }

    /**
     * Stores the "default" and "fes" launch-image JSON under fixed setting names. It downloads
     * images again when the JSON text changed or the shared completion flag is not "1".
     */
    public void getLaunchPic(JsonObject bean) {
        //缓存默认数据
        if (bean.has("default")) {
            JsonObject jsonObject = bean.get("default")
                    .getAsJsonObject();
            String jsonObjectStr = jsonObject.toString();
            // The old value must be read before the new one overwrites it, or the comparison below
            // could never see a change.
            String defaultLanuch = LocalKVUtil.INSTANCE.getConfigValue("defaultLanuch");
            LocalKVUtil.INSTANCE.setConfigValue("defaultLanuch", jsonObjectStr);
            DefaultLanuchBean defaultLanuchBean;
            try {
                // Malformed JSON falls back to an empty bean. Its null image paths are then
                // skipped by downloadImg.
                defaultLanuchBean = gson.fromJson(jsonObject, new TypeToken<DefaultLanuchBean>() {
                }.getType());
            } catch (Exception e) {
                defaultLanuchBean = new DefaultLanuchBean();
            }
            //两种情况需要重新下载
            //１、接口返回内容发生变化，２、之前的图片未下载完成
            if (!TextUtils.equals(jsonObjectStr, defaultLanuch) || !TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue(picDownloadCompeteTag), picDownLoadSuccess)) {
                //直接下载图片
                downloadDefaultLanuchDir(defaultLanuchBean);
            }
        }
        //缓存节日数据
        if (bean.has("fes")) {
            JsonArray jsonArray = bean.get("fes")
                    .getAsJsonArray();
            String jsonObjectStr = jsonArray.toString();
            String festivalLanuch = LocalKVUtil.INSTANCE.getConfigValue("festivalLanuch");
            LocalKVUtil.INSTANCE.setConfigValue("festivalLanuch", jsonObjectStr);
            List<FestivalLanuchBean> festivalLanuchBean;
            try {
                // On a parse failure the list is empty, so the download loop does nothing.
                festivalLanuchBean = gson.fromJson(jsonArray, new TypeToken<List<FestivalLanuchBean>>() {
                }.getType());
            } catch (Exception e) {
                festivalLanuchBean = new ArrayList<>();
            }
            //两种情况需要重新下载
            //１、接口返回内容发生变化，２、之前的图片未下载完成
            if (!TextUtils.equals(jsonObjectStr, festivalLanuch) || !TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue(picDownloadCompeteTag), picDownLoadSuccess)) {
                //直接下载图片
                downloadFesLanuchDir(festivalLanuchBean);
            }
        }
    }

    @Override
    public String getDefaultLanuchDir() {
        // Default launch images go to a fixed "defaultLanuch" folder under the app storage path.
        // downloadImg also uses this path to check that file names stay inside it.
        return FileSavePath.getStoragePath() + File.separator + "defaultLanuch";
    }

    @Override
    public String getFesLanuchDir() {
        return FileSavePath.getStoragePath() + File.separator + "fesLanuch";
    }

    /**
     * Rebuilds the default launch bean from the copy stored by getLaunchPic. Gson returns null for
     * a missing stored string, so callers can get null as well as an empty bean.
     */
    @Override
    public DefaultLanuchBean getDefaultLanuchBean() {
        DefaultLanuchBean defaultLanuchBean;
        String defaultLanuch = LocalKVUtil.INSTANCE.getConfigValue("defaultLanuch");
        try {
            defaultLanuchBean = gson.fromJson(defaultLanuch, new TypeToken<DefaultLanuchBean>() {
            }.getType());
        } catch (Exception e) {
            defaultLanuchBean = new DefaultLanuchBean();
        }
        return defaultLanuchBean;
    }

    /**
     * Reads the festival list back from the "festivalLanuch" setting. Malformed JSON gives an
     * empty list, and a missing setting lets Gson return null.
     */
    @Override
    public List<FestivalLanuchBean> getFestivalLanuchBeans() {
        List<FestivalLanuchBean> festivalLanuchBeans;
        String festivalLanuch = LocalKVUtil.INSTANCE.getConfigValue("festivalLanuch");
        try {
            festivalLanuchBeans = gson.fromJson(festivalLanuch, new TypeToken<List<FestivalLanuchBean>>() {
            }.getType());
        } catch (Exception e) {
            festivalLanuchBeans = new ArrayList<>();
        }
        return festivalLanuchBeans;
    }


    /**
     * Caches the server's tab list under a key built from the current user's loginid.
     */
    @Override
    public void getTabList(final SimpleCallBack<Void> callBack) {
        SystemApiCall.getTabList()
                .compose(Transformer.<BaseData<JsonObject>>switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int errCode, String errDesc, JsonObject exception) {
                        if (callBack != null) {
                            // On failure the caller still gets a success if a tab list for this
                            // user is already cached. Only a missing cache is reported as a
                            // failure.
                            if (CacheUtil.getCacheIsNull("tab_list_" + mCommonInfoProvider.getUserInfo().optString("loginid"))) {
                                callBack.onFailure(errCode, null, null);
                            } else {
                                callBack.onResponse(null);
                            }
                        }

                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        // A response without "tablist" leaves the cache untouched but still
                        // reports success.
                        if (data != null && data.has("tablist")) {
                            CacheUtil.writeCache("tab_list_" + mCommonInfoProvider.getUserInfo().optString("loginid"), data.get("tablist"));
                        }
                        if (callBack != null) {
                            callBack.onResponse(null);
                        }
                    }
                });
    }

    @Override
    public void appHotStart(final SimpleCallBack<JsonObject> callBack) {
        if (uploadtask == null) {
            uploadtask = new FrmAsynTask();
        }
        uploadtask.start(new Callable() {
            @Override
            public Object call() throws Exception {

                SystemApiCall.appHotStart(true)
                        .compose(Transformer.<BaseData<JsonObject>>switchSchedulers())
                        .subscribe(new DataObserver<JsonObject>() {
                            @Override
                            protected void onError(int errCode, String errDesc, JsonObject exception) {
                                if (callBack != null)
                                    callBack.onFailure(errCode, errDesc, exception);
                            }

                            @Override
                            protected void onSuccess(JsonObject data) {
                                // A null payload is turned into a failure with the localized
                                // data_error text.
                                if (data == null) {
                                    onError(-1, EpointUtil.getApplication().getBaseContext()
                                            .getString(R.string.data_error), data);
                                } else {
                                    if (callBack != null)
                                        callBack.onResponse(data);
                                }
                            }
                        });
                return null;
            }
        }, null);
    }

    /**
     * Set once in the constructor and used by nearly every method.
     */
    ICommonInfoProvider mCommonInfoProvider;

    /**
     * Copies the provider's current URL, app key, platform type and security type. These copies
     * become the baseline that clearCommonInfo checks.
     */
    public void updateLastParams() {
        lastPlatformURL = mCommonInfoProvider.getPlatformRestUrl();
        lastAppKey = mCommonInfoProvider.getAppKey();
        lastPlatformType = mCommonInfoProvider.getPlatformType();
        lastSecurityType = mCommonInfoProvider.getSecurityType();

    }

    /**
     * Treats the platform as changed only when a remembered value is non-empty and differs from
     * the provider's current one. An empty snapshot, as on a first install, never triggers a wipe.
     */
    @Override
    public void clearCommonInfo() {
        boolean changePlatformParams = false;

        // For example, if the remembered URL is "A" and the provider now returns "B", the flag is
        // set.
        if (!TextUtils.isEmpty(lastPlatformURL) && !lastPlatformURL.equals(mCommonInfoProvider.getPlatformRestUrl())) {
            changePlatformParams = true;
        }

        if (!TextUtils.isEmpty(lastAppKey) && !lastAppKey.equals(mCommonInfoProvider.getAppKey())) {
            changePlatformParams = true;
        }

        if (changePlatformParams) {
            // Clears the platform config, token, user info, password and login state together, so
            // no session from the old platform survives.
            mCommonInfoProvider.clearPlatformConfig();
            mCommonInfoProvider.clearToken();
            mCommonInfoProvider.setUserInfo(null);
            mCommonInfoProvider.setUserPwd("");
            mCommonInfoProvider.setLoginState(false);
            // Reloads jumpUrl and isFirst from storage after the wipe.
            initData();
        }
    }

    @Override
    public void checkIsEnableGesturePassword(final SimpleCallBack<Void> callBack) {
        // Only a logged-in user with network gesture checks enabled triggers a request. Every
        // other case reports success at once.
        if (getIsLogin()) {
            if (VersionUtil.enableGestureNet()) {
                FrameApiCall.checkEnableGesturePassword()
                        .compose(Transformer.<BaseData<JsonObject>>switchSchedulers(false))
                        .subscribe(new DataObserver<JsonObject>() {

                            @Override
                            protected void onError(int errCode, String errDesc, JsonObject exception) {
                                if (callBack != null)
                                    callBack.onFailure(errCode, errDesc, exception);

                            }

                            @Override
                            protected void onSuccess(JsonObject data) {
                                if (data == null) {
                                    onError(-1, EpointUtil.getApplication().getBaseContext()
                                            .getString(R.string.status_data_error), data);
                                } else {
                                    // 判断是否启用手势密码（1、启用;0、禁用）
                                    String lockStatus = data.get("enablegesturepassword")
                                            .getAsBoolean() ? "1" : "0";
                                    LockPatternUtil.changeLockpatterStatus(lockStatus);
                                    if (callBack != null)
                                        callBack.onResponse(null);
                                }
                            }
                        });
            } else {
                if (callBack != null)
                    callBack.onResponse(null);
            }
        } else {
            if (callBack != null)
                callBack.onResponse(null);
        }
    }

    /**
     * 验证APP的版本是否符合要求
     */
    @Override
    public void checkMobileVersion(final SimpleCallBack callBack) {
        String mobile_version_support = "";
        // Looks up the string resource by name. An id of 0 means the resource is not defined, so
        // no version check is made.
        int id = ResManager.getStringInt("mobile_version_support");
        if (id != 0) {
            mobile_version_support = EpointUtil.getApplication().getBaseContext().getString(id);
        }
        // With an empty required version, the check is skipped and reported as a success.
        if (!TextUtils.isEmpty(mobile_version_support)) {
            EmpApiCall.checkMobileVersion(mobile_version_support)
                    .compose(Transformer.<BaseData<JsonObject>>switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {
                        @Override
                        protected void onError(int errCode, String errDesc, JsonObject exception) {
                            if (callBack != null)
                                callBack.onFailure(errCode, errDesc, null);
                        }

                        @Override
                        protected void onSuccess(JsonObject data) {
                            if (callBack != null)
                                callBack.onResponse(null);
                        }
                    });
        } else {
            if (callBack != null)
                callBack.onResponse(null);

        }
    }

    /**
     * Uploads error-log rows from the database, one SM2-encrypted request per row, on the shared
     * FrmAsynTask.
     */
    @Override
    public void uploadErrorLog() {
        if (uploadtask == null) {
            uploadtask = new FrmAsynTask();
        }
        uploadtask.start(() -> {
            List<Map<String, String>> errorlogalllist = FrmDbUtil.getErrorLogAll();
            for (int i = 0; i < errorlogalllist.size(); i++) {
                Map<String, String> map = errorlogalllist.get(i);
                // Rows are handled in database order. The first row that lacks a time or a log
                // text stops the loop, so later rows wait for a future call.
                if (!TextUtils.isEmpty(map.get("time")) && !TextUtils.isEmpty(map.get("log"))) {
                    Map<String, String> params = new HashMap<>();
                    params.put("method", "encryptSM2");
                    params.put("plaintext", map.get("log"));
                    PluginRouter.getInstance()
                            .route(EpointUtil.getApplication(), "sm.provider.operation", params, new SimpleCallBack<JsonObject>() {
                                @Override
                                public void onResponse(JsonObject Object) {
                                    //加密完成，上传到服务器
                                    String result = Object.get("result").getAsString();
                                    map.put("log", result);
                                    SystemApiCall.uploaderrorlog(map).subscribe(new DataObserver<String>() {
                                        @Override
                                        protected void onError(int errCode, String errDesc, JsonObject exception) {
                                            // The row is deleted by its time value and the Crash
                                            // folder is removed whether the upload succeeds or
                                            // fails, so a failed upload is not retried.
                                            FrmDbUtil.deleteErrorLog(map.get("time"));
                                            FileUtil.deleteFile(new File(FileSavePath.getStoragePath() + "Crash/"));
                                        }

                                        @Override
                                        protected void onSuccess(String data) {
                                            FrmDbUtil.deleteErrorLog(map.get("time"));
                                            FileUtil.deleteFile(new File(FileSavePath.getStoragePath() + "Crash/"));
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int errCode, String errDesc, JsonObject exception) {

                                }
                            });
                } else {
                    break;
                }
            }
            return null;
        }, null);
    }

    /**
     * Uploads crash files collected by CrashFileUtil on an io thread. Java crash text is encrypted
     * before upload, while native crash files are sent as files.
     */
    @Override
    public void uploadErrorLog2() {
        Observable.just(1)
                .map(o -> {

                    for (final File file : crashCatchErrorJavaFile()) {
                        // When uploads are not allowed for this build, each crash file is simply
                        // deleted.
                        if (!enableUploadErrorLog()) {
                            clearCrashInfo(file);
                            continue;
                        }
                        // A file that cannot be read yields an empty string, which is still
                        // encrypted and sent.
                        String content = readFile(file);

                        Map<String, String> params = new HashMap<>();
                        params.put("method", "encryptSM2");
                        params.put("plaintext", content);
                        // One latch per file makes this io thread wait for the encryption
                        // callback, so Java crash files are encrypted one at a time.
                        final CountDownLatch latch = new CountDownLatch(1);

                        PluginRouter.getInstance().route(EpointUtil.getApplication(), "sm.provider.operation",
                                params, new SimpleCallBack<JsonObject>() {
                                    @Override
                                    public void onResponse(JsonObject data) {
                                        // 加密完成，上传到服务器
                                        try {
                                            // A reply without "result" uploads nothing and leaves
                                            // the file in place.
                                            if (data != null && data.has("result")) {
                                                String result = data.get("result").getAsString();
                                                Map<String, String> params = new HashMap<>(1);
                                                params.put("log", result);
                                                Observable<BaseData<String>> observable = SystemApiCall.uploaderrorlog(params);
                                                if (observable != null) {
                                                    observable.subscribe(new DataObserver<String>() {
                                                        @Override
                                                        protected void onError(int errCode, String errDesc, JsonObject exception) {

                                                        }

                                                        @Override
                                                        protected void onSuccess(String data) {
                                                            // A Java crash file is deleted only after a
                                                            // successful upload. An upload error keeps it for a
                                                            // later run.
                                                            clearCrashInfo(file);
                                                        }
                                                    });
                                                }
                                            }
                                        } finally {
                                            // Counting down in finally releases the waiting thread
                                            // even if reading the reply throws.
                                            latch.countDown();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errCode, String errDesc, JsonObject exception) {
                                        latch.countDown();
                                    }
                                });

                        // Waits only for encryption. The upload subscribed above runs on its own
                        // and is not awaited.
                        latch.await();

                    }

                    for (final File file : crashCatchErrorNativeFile()) {
                        if (!enableUploadErrorLog()) {
                            clearCrashInfo(file);
                            continue;
                        }
                        // Native crash files are sent as files and deleted on success or error
                        // alike, so each is tried once.
                        Observable<BaseData<String>> observable = SystemApiCall.uploaderrorlog(file);
                        if (observable != null) {
                            observable.subscribe(new DataObserver<String>() {
                                @Override
                                protected void onError(int errCode, String errDesc, JsonObject exception) {
                                    clearCrashInfo(file);
                                }

                                @Override
                                protected void onSuccess(String data) {
                                    clearCrashInfo(file);
                                }
                            });
                        }
                    }

                    return o;
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Allows uploads in a release build, or in a debug build whose allow_debug_upload_error_log
     * string is "1".
     */
    public boolean enableUploadErrorLog() {
        return TextUtils.equals(EpointUtil.getApplication().getString(R.string.allow_debug_upload_error_log), "1")    //debug包可以发送错误日志
                || !EpointUtil.getDebug();    //release包可以发生错误日志
    }

    /**
     * Sends the download-channel tag once per install. It runs only when the
     * start_multi_channel_count string is "1" and the stored "multi_channel_tag" is not yet "1".
     */
    @Override
    public void startMultiChannel() {
        boolean startMultiChannelCount = TextUtils.equals(EpointUtil.getApplication().getBaseContext().getString(R.string.start_multi_channel_count), "1");
        boolean startMultiChannelTag = TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue("multi_channel_tag"), "1");
        if (startMultiChannelCount && !startMultiChannelTag) {
            Observable<BaseData<JsonObject>> observable = SystemApiCall.uploadAppDownloadTag();
            if (observable != null) {
                observable.compose(Transformer.<BaseData<JsonObject>>switchSchedulers())
                        .subscribe(new DataObserver<JsonObject>() {
                            @Override
                            protected void onError(int errCode, String errDesc, JsonObject exception) {
                                EpointLogger.d(() -> errDesc);
                            }

                            @Override
                            protected void onSuccess(JsonObject data) {
                                // The tag is stored only on success, so a failed report is sent
                                // again on the next call.
                                LocalKVUtil.INSTANCE.setConfigValue("multi_channel_tag", "1");
                            }
                        });
            }
        }
    }

    /*---------------------------------init内部使用--------------------------------*/

    private List<File> crashCatchErrorJavaFile() {
        return CrashFileUtil.getInstance().getJavaCrashFiles();
    }

    private List<File> crashCatchErrorNativeFile() {
        return CrashFileUtil.getInstance().getNativeCrashFiles();
    }

    /**
     * Deletes a single crash file once it is uploaded or skipped.
     */
    final void clearCrashInfo(File file) {
        FileUtil.deleteFile(file);
    }


    /*--------------------------------- end init内部使用--------------------------------*/


    private static String readFile(File file) {
        // try-with-resources closes the reader on every path.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String result = "";
            String line = reader.readLine();
            while (line != null) {
                // Every line, the last one included, gets a trailing "\n". For example, lines "a"
                // and "b" give "a\nb\n".
                result += line + "\n";
                line = reader.readLine();
            }
            return result;
        } catch (Exception e) {
            // Any read error yields an empty string instead of an exception.
            return "";
        }
    }

    /**
     * Refreshes the fields taken from storage. It is called from the constructor and after
     * clearCommonInfo wipes the platform.
     */
    @Override
    public void initData() {
        jumpUrl = LocalKVUtil.INSTANCE.getConfigValue("app-init-jump-url");
        // Any non-empty stored value, whatever its content, marks the app as already launched.
        isFirst = TextUtils.isEmpty(LocalKVUtil.INSTANCE.getConfigValue("key_isFirst"));
    }

    /**
     * Downloads all three variants, phone, pad landscape and pad portrait, into the default
     * folder. Empty paths are skipped inside downloadImg.
     */
    public void downloadDefaultLanuchDir(DefaultLanuchBean defaultLanuchBean) {
        //phone
        downloadImg(defaultLanuchBean.phone, true);
        //pad横屏
        downloadImg(defaultLanuchBean.pad_horizontal, true);
        //pad竖屏
        downloadImg(defaultLanuchBean.pad_vertical, true);
    }

    /**
     * Downloads one launch image when the URL has a "filename=" parameter. The text after it
     * becomes the local file name.
     */
    public void downloadImg(String path, boolean isDefault) {
        if (!TextUtils.isEmpty(path) && path.contains("filename=")) {
            String filename = path.substring(path.indexOf("filename=") + 9);
            String filePath = isDefault ? getDefaultLanuchDir() : getFesLanuchDir();
            // Names that would resolve outside the target folder are dropped before anything is
            // written.
            if (!isInsideDir(filePath, filename)) {
                return;
            }
            // The flag is shared by all launch images. It is set to "0" before each download and
            // back to "1" by whichever download completes.
            LocalKVUtil.INSTANCE.setConfigValue(picDownloadCompeteTag, picDownLoadNoCompete);
            DownloadUtil.download(path, filename, filePath, false, null, new DownLoadCallBack() {

                @Override
                public void connectStart() {

                }

                @Override
                public void connectEnd() {

                }

                @Override
                public void taskStart() {

                }

                @Override
                public void infoReady(long totalLength) {

                }

                @Override
                public void progressBlock() {

                }

                @Override
                public void progress(long currentLength) {

                }

                @Override
                public void blockEnd() {

                }

                @Override
                public void taskEnd(EndCause cause) {
                    // Only a completed download sets the flag. Errors and cancels leave it at "0",
                    // so getLaunchPic downloads again next time.
                    if (cause == EndCause.COMPLETED) {
                        LocalKVUtil.INSTANCE.setConfigValue(picDownloadCompeteTag, picDownLoadSuccess);
                    }
                }

            });
        }
    }

    /**
     * Resolves both paths canonically and requires the target to sit strictly below the base. With
     * base /s/defaultLanuch, "a.png" passes, but "../x.png" resolves to /s/x.png and fails.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // Adding the separator rejects a sibling folder such as /s/defaultLanuch2. It also
            // rejects a name that resolves to the base folder itself.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the name is treated as outside the folder.
            return false;
        }
    }

    public void downloadFesLanuchDir(List<FestivalLanuchBean> festivalLanuchBean) {
        // Every festival entry downloads its three variants into the festival folder. All of them
        // share the same completion flag.
        for (FestivalLanuchBean bean : festivalLanuchBean) {
            //phone
            downloadImg(bean.phone, false);
            //pad横屏
            downloadImg(bean.pad_horizontal, false);
            //pad竖屏
            downloadImg(bean.pad_vertical, false);
        }
    }

}
