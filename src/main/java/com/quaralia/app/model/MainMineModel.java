/*
 * Backs the user's "mine" page. It fetches the user's subordinate units through the contact plugin
 * route, switches the current unit, loads the tab list from the system API and measures local
 * cache size. requestSecondOuList fills userOuList and sets canChangeOu, and the getters return
 * those values afterwards, so read them only after that request's callback has fired.
 * calculateCache stores its formatted total in allFileCache, and getAllFileCache returns that
 * value until the next calculation. All state lives in plain fields with no synchronization.
 */
package com.quaralia.app.model;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.quaralia.app.impl.IMainMine;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MainMine的业务层实现类
 */
public class MainMineModel implements IMainMine.IModel {

    /**
     * 上下文对象
     */
    protected final Context context;

    /**
     * 所有信息的下级单位
     */
    private List<Map<String, String>> userOuList = new ArrayList<>();

    /**
     * json转换对象
     */
    protected final Gson gson;

    /**
     * 用户是否可以切换组织
     */
    protected boolean canChangeOu = false;

    /**
     * Formatted cache size from the most recent calculateCache call. It holds its initial value
     * until that method runs.
     */
    private String allFileCache = "";

    public MainMineModel(Context context) {
        this.context = context;
        this.gson = new Gson();

    }

    public Context getContext() {
        return context;
    }

    /**
     * 用户是否可以切换组织
     */
    @Override
    public boolean isCanChangeOu() {
        return canChangeOu;
    }

    /**
     * 所有信息的下级单位
     */
    @Override
    public List<Map<String, String>> getUserOuList() {
        return userOuList;
    }

    @Override
    public String getAllFileCache() {
        return allFileCache;
    }

    /**
     * 向服务端请求所有下级单位
     */
    @Override
    public void requestSecondOuList(SimpleCallBack<Void> callBack) {
        // Switching is reset before the request, so a failed request or a single-unit answer
        // leaves it disabled.
        canChangeOu = false;
        Map<String, String> joData = new HashMap<>(1);
        joData.put("method", "getsecondoulist_v8");
        PluginRouter.getInstance()
                .route(context, "contact.provider.serverOperation", joData, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jb) {
                        // The "oulist" array replaces the whole list. If gson yields null, the
                        // null check below keeps switching disabled.
                        userOuList = gson.fromJson(jb.getAsJsonArray("oulist"),
                                new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                        // More than one unit is needed to allow switching. For example, a size of
                        // 1 leaves canChangeOu false, and a size of 2 sets it true.
                        if (userOuList != null && userOuList.size() > 1) {
                            canChangeOu = true;
                        }
                        if (callBack != null) {
                            callBack.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String errorMsg, JsonObject attachObj) {
                        // Failure is reported as a normal response with null. Callers can't tell
                        // it from success, so they have to read isCanChangeOu and getUserOuList to
                        // learn the outcome.
                        if (callBack != null) {
                            callBack.onResponse(null);
                        }
                    }
                });
    }

    /**
     * 切换单位
     *
     * @param ouguid
     */
    @Override
    public void changeOU(String ouguid, SimpleCallBack<JsonObject> callBack) {

        Map<String, String> joData = new HashMap<>(2);
        joData.put("method", "changesecondou_v8");
        joData.put("ouguid", ouguid);

        PluginRouter.getInstance()
                .route(context, "contact.provider.serverOperation", joData, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jb) {
                        if (callBack != null) {
                            callBack.onResponse(jb);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String errorMsg, JsonObject attachObj) {
                        if (callBack != null) {
                            // The plugin's error number is replaced by -1. The message and
                            // attached object pass through unchanged.
                            callBack.onFailure(-1, errorMsg, attachObj);
                        }
                    }
                });
    }

    @Override
    public void getTabList(SimpleCallBack<JsonObject> callback) {
        Observable<BaseData<JsonObject>> tablist = SystemApiCall.getTabList();
        // SystemApiCall may return no observable. In that case the failure is reported at once
        // with code 0 and null message and data.
        if (tablist != null) {
            tablist.compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
                @Override
                protected void onError(int errorCode, String msg, JsonObject errorData) {
                    // Unlike the other methods here, the callback is not null-checked, so callers
                    // must pass one.
                    callback.onFailure(errorCode, msg, errorData);
                }

                @Override
                protected void onSuccess(JsonObject jsonObject) {
                    callback.onResponse(jsonObject);
                }
            });
        } else {
            callback.onFailure(0, null, null);
        }
    }

    //计算缓存
    public String calculateCache() {
        // The result is built by summing the app cache directory and the temp files, adding
        // Glide's photo cache when it lies elsewhere, then formatting the byte total.
        long tmepDirSize = 0;
        long glideSize = 0;
        long fileCacheSize = 0;
        File outNativeCacheDir = new File(context.getCacheDir().getAbsolutePath());
        if (outNativeCacheDir != null) {
            tmepDirSize += FileUtil.getDirSize(outNativeCacheDir);
        }
        // Temp files tracked by FileSavePath count toward the same total as the cache directory.
        tmepDirSize += FileSavePath.getTempFileSizeL();
        // Glide
        File externalCacheDir = Glide.getPhotoCacheDir(context);
        // Counts Glide's photo cache directory only when it lies outside the app cache directory,
        // which is already counted.
        if (externalCacheDir != null && !externalCacheDir.getAbsolutePath().startsWith(
                context.getCacheDir().getAbsolutePath() + File.separator)) {
            glideSize += FileUtil.getDirSize(externalCacheDir);
        }
        // Example: a 3 MB cache directory, 1 MB of temp files and a 2 MB outside Glide directory
        // give 6 MB before formatting.
        fileCacheSize = tmepDirSize + glideSize;
        // The formatted string is cached in the field as well as returned, so getAllFileCache can
        // reuse it without rescanning the disk.
        allFileCache = FileUtil.formetFileSize(fileCacheSize);
        return allFileCache;
    }
}
