/*
 * Exposes mini-H5 applet operations to page JavaScript through the bridge. callMethod routes a
 * method name to one of nine handlers, and each handler reads its arguments from the JSON object
 * and answers through the Callback. navigateTo and close share miniH5ResultFragments: navigateTo
 * records the opening fragment under the target appId, and close later removes that entry and
 * fires the fragment's OnPageResultMiniH5Close event with the extraData result. applyCard checks a
 * card's local plugin.json and otherwise downloads on a background thread. There, checkerMap,
 * keyed by appkey plus version, lets concurrent requests for the same card share one UpdateChecker
 * until it reports.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5CardDetailBean;
import com.quaralia.ejs.epth5.bean.IEpth5DetailBean;
import com.quaralia.ejs.epth5.bean.PluginJsonBean;
import com.quaralia.ejs.epth5.common.Epth5FileManager;
import com.quaralia.ejs.epth5.updater.UpdateChecker;
import com.quaralia.ejs.h5applets.bean.AppletsBean;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.h5applets.common.Epth5Launcher;
import com.quaralia.ejs.h5applets.control.Epth5AppletsLoaderControl;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.h5applets.view.IEpth5AppletsFragment;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MiniH5相关接口
 */
public class MiniH5Api implements IBridgeImpl {
    /**
     * 注册到JSBridge的key
     */
    public static String RegisterName = "miniH5";
    /**
     * navigate打开的微件h5返回之后需要回调的fragment
     */
    public Map<String, WeakReference<IEJSFragment>> miniH5ResultFragments =
            new HashMap<String, WeakReference<IEJSFragment>>();
    /**
     * Holds in-flight card downloads keyed by appkey concatenated with version. It is synchronized
     * because downloadMiniCardH5 runs on separate threads. Entries are removed on success, on
     * failure or on an invalid URL, so a later request for the same card starts a fresh download.
     */
    private Map<String, UpdateChecker> checkerMap = Collections.synchronizedMap(new HashMap<String, UpdateChecker>());

    /**
     * Opens an applet by appId and arranges for this fragment to receive the close result. On
     * success the callback is not answered here; instead its port is registered for the
     * OnPageResultMiniH5Close event, which close fires later.
     */
    public void navigateTo(IEJSFragment fragment, EJSWebView view, JSONObject js, Callback callback) {
        String appId = js.optString("appId");
        if (TextUtils.isEmpty(appId)) {
            String msg = "缺少appId";
            callback.applyFail(msg);
            return;
        }
        String path = js.optString("path");
        String alive = js.optString("alive", "0");
        String extraData = js.optString("extraData");
        // extraData must be a JSON object with primitive values, so {"a":"1","b":2} becomes
        // "a=1&b=2". Invalid JSON, a non-object or a nested object value makes the parse throw,
        // and the call fails with a parameter error before anything is opened.
        if (!TextUtils.isEmpty(extraData)) {
            StringBuilder params = new StringBuilder();
            try {
                JsonObject obj = new JsonParser().parse(extraData).getAsJsonObject();
                Set<String> keys = obj.keySet();
                for (String key : keys) {
                    params.append("&").append(key).append("=").append(obj.get(key).getAsString());
                }
            } catch (Exception e) {
                callback.applyFail("参数错误");
                return;
            }
            // Each pair was prefixed with '&', so only the leading one is stripped. An empty
            // object leaves an empty string.
            extraData = StringsKt.trimStart(params.toString(), '&');
        }
        Epth5Launcher.openApplets(view.getContext(), appId, TextUtils.equals(alive, "0"), path, extraData);
        // Only the latest caller per appId is kept, so a second navigateTo to the same appId
        // replaces the earlier fragment. The weak reference lets the page be collected, and close
        // then skips delivery.
        miniH5ResultFragments.put(appId, new WeakReference<>(fragment));
        fragment.getWebloaderControl().addPort("OnPageResultMiniH5Close", callback.getPort());
    }

    /**
     * Returns a result to the page that opened this applet, then closes it or moves it to the
     * background. It fails only when the fragment has no applet environment bean, and on success
     * the callback itself is never answered.
     */
    public void close(IEJSFragment fragment, EJSWebView view, JSONObject js, Callback callback) {
        Epth5Bean epth5Bean = Epth5AppletsPageManager.getAppletEnvBean(fragment);
        if (epth5Bean == null) {
            callback.applyFail("关闭失败！");
            return;
        }
        String appId = epth5Bean.getAppid();
        String extraData = js.optString("extraData");
        Map<String, String> tempMap = new HashMap<>();
        Map<String, Object> resData = new HashMap<>(1);
        // A JSON-object extraData becomes a map of string values. If parsing fails, the raw string
        // is passed through instead.
        if (!TextUtils.isEmpty(extraData)) {
            //需要对data进行额外赋值
            tempMap.clear();
            try {
                JsonObject obj = new JsonParser().parse(extraData).getAsJsonObject();
                Set<String> keys = obj.keySet();
                for (String key : keys) {
                    tempMap.put(key, obj.get(key).getAsString());
                }
            } catch (Exception e) {
                resData.put("extraData", extraData);
            }
        }
        // resData is filled here only when parsing did not fail. The three outcomes are the raw
        // string, the parsed map, or "" when extraData was absent, empty, or an empty object.
        if (resData.isEmpty()) {
            if (tempMap.isEmpty()) {
                resData.put("extraData", "");
            } else {
                resData.put("extraData", tempMap);
            }
        }
        // Removing the entry means the result reaches the opener at most once per navigateTo.
        WeakReference<IEJSFragment> miniH5ResultFragmentRef = miniH5ResultFragments.remove(appId);
        if (miniH5ResultFragmentRef != null) {
            IEJSFragment miniH5ResultFragment = miniH5ResultFragmentRef.get();
            if (miniH5ResultFragment != null) {
                miniH5ResultFragment.getWebloaderControl().autoCallbackEvent.OnPageResultMiniH5Close(resData);
            }
        }
        String alive;
        // An explicit alive argument wins, and any value other than "1" closes fully. Otherwise
        // the applet's keepInMemory config decides: "dead" closes, and anything else, including a
        // missing value, keeps the applet alive.
        if (js.has("alive")) {
            alive = js.optString("alive", "1");
        } else {
            UpdateChecker updateChecker = new UpdateChecker(appId, epth5Bean.isDebug());
            String keepInMemory = updateChecker.getEpth5FileManager().getEpth5Config().getKeepInMemory();
            if (TextUtils.equals(keepInMemory, "alive")) {
                alive = "1";
            } else if (TextUtils.equals(keepInMemory, "dead")) {
                alive = "0";
            } else {
                alive = "1";
            }
        }
        // Three cases follow. Not kept alive: finish and bring the main task to the front. Kept
        // alive but isRAMAlive is false: finish only. Otherwise: background the applet.
        if (!TextUtils.equals(alive, "1")) {
            //进程不保活，直接关闭
            Epth5AppletsPageManager.forceFinishEpth5(appId);
            Epth5AppletsPageManager.broughtMainToFront();
        } else if (!Epth5AppletsPageManager.isRAMAlive(appId)) {
            //进程已死，直接关闭
            Epth5AppletsPageManager.forceFinishEpth5(appId);
        } else {
            //进程保活，关闭时退到后台
            Activity appletsActivity = fragment.getPageControl().getActivity();
            if (appletsActivity instanceof Epth5AppletsWebLoader) {
                // The task moves to the back only when this activity is first in its task's
                // recorded list. A deeper page just finishes, which reveals the page below it.
                List<Activity> list = Epth5AppletsPageManager.taskArray.get(appletsActivity.getTaskId());
                if (list != null && list.get(0) == appletsActivity) {
                    ((Epth5AppletsWebLoader) appletsActivity).onMoveToBack();
                } else {
                    appletsActivity.finish();
                }
            } else if (appletsActivity instanceof EJSWebLoader) {
                //miniH5调起的普通h5需直接关闭
                ((EJSWebLoader) appletsActivity).forceFinish();
            } else {
                appletsActivity.finish();
            }
        }
    }

    /**
     * Requires a navigation bar. It rewrites js with this callback's port and the
     * OnClickMiniH5Close key, then delegates to EventApi.registerEvent, so that call answers the
     * callback. The caller's js object is changed in place.
     */
    public void onNavigateBack(IEJSFragment fragment, EJSWebView view, JSONObject js, Callback callback) {
        INbControl nbControl = fragment.getPageControl().getNbBar();
        if (nbControl == null) {
            callback.applyFail("设置失败");
        } else {
            try {
                js.put("port", callback.getPort());
                js.put("key", "OnClickMiniH5Close");
                EventApi.registerEvent(fragment, view, js, callback);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.applyFail(e.toString());
            }
        }
    }

    /**
     * 获取微件信息
     */
    public void getEpointCodeInfo(IEJSFragment fragment, EJSWebView view, JSONObject js, Callback callback) {
        // The name is omitted from the result when the environment has no detail bean; appId is
        // always present.
        Epth5Bean epth5Bean = Epth5AppletsPageManager.getAppletEnvBean(fragment);
        if (epth5Bean != null) {
            Map<String, Object> mp = new HashMap<>();
            mp.put("appId", epth5Bean.getAppid());
            IEpth5DetailBean appletsBean = epth5Bean.epth5Detail;
            if (appletsBean != null) {
                mp.put("name", appletsBean.getName());
            }
            callback.applySuccess(mp);
        } else {
            callback.applyFail("当前页面不支持");
        }
    }

    /**
     * 设置导航栏标题
     */
    public void setNavigationBarTitle(IEJSFragment fragment, EJSWebView view, JSONObject js, Callback callback) {
        // optString yields "" for a missing title, so the title is cleared rather than the call
        // failing.
        INbControl nbControl = fragment.getPageControl().getNbBar();
        if (nbControl == null) {
            callback.applyFail("设置失败");
        } else {
            nbControl.setNbTitle(js.optString("title"));
            callback.applySuccess();
        }
    }

    /**
     * 设置导航栏样式
     */
    public void setNavigationBarColor(IEJSFragment fragment, EJSWebView view, JSONObject js, Callback callback) {
        // Only applet fragments carry an Epth5 navigation style.
        if (!(fragment instanceof IEpth5AppletsFragment)) {
            callback.applyFail("当前页面不支持");
            return;
        }
        IEpth5AppletsFragment epth5AppletsFragment = (IEpth5AppletsFragment) fragment;
        String frontColor = js.optString("frontColor");
        String backgroundColor = js.optString("backgroundColor");
        // At least one colour is required. When only one is given, the other is still passed on as
        // an empty string.
        if (TextUtils.isEmpty(frontColor) && TextUtils.isEmpty(backgroundColor)) {
            callback.applyFail("设置失败");
        } else {
            // Works on a copy, so the control's pageNavStyle is replaced through setEpth5NavStyle
            // rather than edited in place.
            NavStyleConfig navStyleConfig = epth5AppletsFragment.getEpth5Control().pageNavStyle.copy();
            navStyleConfig.setNavigationBarBackgroundColor(backgroundColor);
            navStyleConfig.setNavigationBarTextStyle(frontColor);
            epth5AppletsFragment.setEpth5NavStyle(navStyleConfig, false);
            callback.applySuccess();
        }
    }

    /**
     * 微件检查更新
     */
    public void checkForUpdate(IEJSFragment fragment, EJSWebView view, JSONObject js, Callback callback) {
        // The check runs asynchronously: subscribeOn moves it to the io scheduler, and the result
        // is reported as hasUpdate "1" or "0". No observeOn is applied, so the consumers run on
        // the emitting thread.
        if (fragment instanceof IEpth5AppletsFragment) {
            Epth5AppletsLoaderControl epth5Control = ((IEpth5AppletsFragment) fragment).getEpth5Control();
            if (epth5Control != null) {
                AppletsBean epth5Bean = epth5Control.getEpth5Bean();
                epth5Control
                        .getUpdateChecker()
                        .canUpdateObservable(epth5Control.isCard(), epth5Bean)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<Boolean>() {

                            @Override
                            public void accept(Boolean hasUpdate) throws Exception {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("hasUpdate", hasUpdate ? "1" : "0");
                                callback.applySuccess(jsonObject);
                            }
                        }, new Consumer<Throwable>() {

                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                callback.applyFail(throwable.getMessage());
                            }
                        });
            } else {
                callback.applyFail("数据异常");
            }
        } else {
            callback.applyFail("当前页面不支持");
        }
    }

    /**
     * 应用最新版本小程序
     */
    public void applyUpdate(IEJSFragment fragment, EJSWebView view, JSONObject js, Callback callback) {
        if (fragment instanceof IEpth5AppletsFragment) {
            Epth5AppletsLoaderControl epth5Control = ((IEpth5AppletsFragment) fragment).getEpth5Control();
            if (epth5Control != null) {
                UpdateChecker updateChecker = epth5Control.getUpdateChecker();
                if (updateChecker != null) {
                    if (updateChecker.doUpdate()) {
                        callback.applySuccess();
                        return;
                    }
                }
            }
        }
        callback.applyFail("数据异常");
    }

    /**
     * 下载小程序内置在本地(后台静默下载)
     */
    public void applyCard(IEJSFragment fragment, EJSWebView view, JSONObject js, Callback callback) {
        // Only the exact string "1" turns these flags on. isdebug selects which files folder holds
        // the cards.
        Boolean isforce = js.optString("isforce").equals("1");
        Boolean isdebug = js.optString("isdebug").equals("1");
        String appkey = js.optString("appkey");
        String cardguid = js.optString("cardguid");
        String version = js.optString("version");
        Object onprogress = js.opt("onprogress");
        // appkey, cardguid and version are all required; downloadurl is optional.
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(cardguid) || TextUtils.isEmpty(version)) {
            callback.applyFail("参数缺失");
            return;
        }
        Epth5Bean epth5Bean = Epth5AppletsPageManager.getAppletEnvBean(fragment);
        if (epth5Bean == null) {
            callback.applyFail("当前页面不支持");
            return;
        }
        // Cards live under <files folder>/<current appId>/cardlist/<appkey>. For example, appId A
        // and appkey k give .../A/cardlist/k.
        String root = Epth5FileManager.getEpth5FilesFolder(isdebug) + "/" + epth5Bean.getAppid();
        String cardRootPath = root + "/cardlist";
        File cardRootFile = new File(cardRootPath);
        // Rejects an appkey that resolves outside cardlist, such as "../other", or to cardlist
        // itself, such as ".".
        if (!isInsideFolder(cardRootFile, new File(cardRootFile, appkey))) {
            callback.applyFail("参数错误");
            return;
        }
        // mkdir creates only the cardlist level itself, not any missing parent folders.
        if (!cardRootFile.exists()) {
            cardRootFile.mkdir();
        }
        Callback onProgress = null;
        // The progress callback is optional, and a value that is not a Callback is ignored.
        if (onprogress != null && onprogress instanceof Callback) {
            onProgress = (Callback) onprogress;
        }
        // isforce skips the version comparison and always downloads.
        if (isforce) {
            //不判断直接下载
            downloadMiniCardH5BackgroundThread(js, cardRootPath, epth5Bean, onProgress, callback);
        } else {
            boolean needDownLoad = true;
            String oldCardPluginFilePath = cardRootPath + "/" + appkey + "/plugin.json";
            File oldCardPluginFile = new File(oldCardPluginFilePath);
            // The download is skipped only when the stored plugin.json version equals the
            // requested one as strings, so "1.0" and "1.0.0" count as different. The caller then
            // gets status 1 at once.
            if (oldCardPluginFile.exists()) {
                String oldPluginJsonContent = FilesKt.readText(oldCardPluginFile, Charsets.UTF_8);
                Gson gson = new Gson();
                PluginJsonBean oldPlugin = gson.fromJson(oldPluginJsonContent, PluginJsonBean.class);
                if (oldPlugin.getVersion().equals(version)) {
                    // 已有该版本
                    needDownLoad = false;
                    Map<String, Object> ret = new HashMap<>();
                    ret.put("status", 1);
                    callback.apply(1, "success", ret);
                }
            } else {
                needDownLoad = true;
            }
            if (needDownLoad) {
                //本地没有该版本，下载
                downloadMiniCardH5BackgroundThread(js, cardRootPath, epth5Bean, onProgress, callback);
            }
        }
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the comparison. Appending the
     * separator stops a sibling such as cardlist2 from matching cardlist, and it also means base
     * itself is not counted as inside. An IOException yields false.
     */
    static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts a new plain thread per request, so the callbacks are answered off the calling thread.
     */
    private void downloadMiniCardH5BackgroundThread(JSONObject js, String cardRootPath, Epth5Bean epth5Bean, Callback onProgress, Callback callback) {
        new Thread(() -> {
            downloadMiniCardH5(js, cardRootPath, epth5Bean, onProgress, callback);
        }).start();
    }

    private void downloadMiniCardH5(JSONObject js, String cardRootPath, Epth5Bean epth5Bean, Callback onProgress, Callback callback) {
        // The arguments are re-read from js. The file manager and checker use the page's debug
        // flag, while isdebug only chooses editiontype in the default URL.
        Boolean isdebug = js.optString("isdebug").equals("1");
        String appkey = js.optString("appkey");
        String cardguid = js.optString("cardguid");
        String version = js.optString("version");
        String downloadurl = js.optString("downloadurl");

        Epth5FileManager epth5FileManager = new Epth5FileManager(appkey, epth5Bean.epth5UriBean.isDebug());
        UpdateChecker updateChecker;
        boolean isNewChecker;
        // The lookup and insert share one lock, so two simultaneous requests for the same appkey
        // and version create a single checker. The second request only attaches its move path,
        // listener and callbacks.
        synchronized (checkerMap) {
            updateChecker = checkerMap.get(appkey + version);
            isNewChecker = updateChecker == null;
            if (isNewChecker) {
                updateChecker = new UpdateChecker(appkey, epth5Bean.epth5UriBean.isDebug(), epth5FileManager);
                checkerMap.put(appkey + version, updateChecker);
            }
        }
        if (isNewChecker) {
            updateChecker.ignoreMd5Validate = true;


            // Without a downloadurl, the URL is built from the business base URL with cardmpguid
            // and editiontype, which is 0 for debug and 1 otherwise.
            String tempDownUrl = downloadurl;
            String baseUrl = Epth5Launcher.getEptH5BusinessUrl();
            if (TextUtils.isEmpty(downloadurl)) {
                tempDownUrl = baseUrl + "mp/downloadcardmp?cardmpguid=" + cardguid + "&editiontype=" + ((isdebug) ? 0 : 1);
            }
            // Describes the card as JSON text, with minih5type card and updatetype realtime, which
            // is then parsed into Epth5CardDetailBean.
            StringBuffer cardDetail_gson = new StringBuffer();
            cardDetail_gson.append("{")
                    .append("\"minih5type\":\"card\",")
                    .append("\"cardguid\":\"" + cardguid + "\",")
                    .append("\"cardname\":\"" + cardguid + "\",")
                    .append("\"downloadurl\":\"" + tempDownUrl + "\",")
                    .append("\"updatetype\":\"realtime\",")
                    .append("\"appkey\":\"" + appkey + "\",")
                    .append("\"params\":{},")
                    .append("\"version\":\"" + version + "\",")
                    .append("\"isisv\":0,")
                    .append("\"md5\":\"" + appkey + "\"")
                    .append("}");
            // A URL that is not http or https fails with a localized error. The map entry is
            // removed first, so a retry is not blocked by this attempt.
            if (!URLUtil.isNetworkUrl(tempDownUrl)) {
                tempDownUrl = EpointUtil.getApplication().getString(R.string.epth5_load_server_download_url_error);
                checkerMap.remove(appkey + version);
                callback.applyFail(tempDownUrl);
                return;
            }
            // 直接下载
            Gson gson = new Gson();

            Epth5CardDetailBean cardDetail = gson.fromJson(cardDetail_gson.toString(), Epth5CardDetailBean.class);
            updateChecker.forceDownload(cardDetail);
        }
        // Each request adds its own move target, listener and callbacks, including requests that
        // joined an already-running checker.
        updateChecker.addMovePath(cardRootPath + "/" + appkey);
        updateChecker.addProgressListener(progress -> {
            Map<String, Object> ret = new HashMap<>();
            // Progress is sent as a double under the key "process" to the optional progress
            // callback.
            ret.put("process", (double) progress);
            if (onProgress != null) {
                onProgress.apply(1, "success", ret);
            }
        });
        updateChecker.addCallBacks(new SimpleCallBack<String>() {
            @Override
            public void onResponse(String bean) {
                Map<String, Object> ret = new HashMap<>();
                ret.put("status", 1);
                callback.apply(1, "success", ret);
                checkerMap.remove(appkey + version);
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                // A failure still reports success if plugin.json already exists for this appkey,
                // so an earlier copy counts as installed. Otherwise the caller gets code 0 with
                // the failure message.
                Map<String, Object> ret = new HashMap<>();
                File oldCardPluginFile = new File(cardRootPath + "/" + appkey + "/plugin.json");
                if (oldCardPluginFile.exists()) {
                    //已经存在,下载失败还是要返回成功
                    ret.put("status", 1);
                    callback.apply(1, "success", ret);
                } else {
                    ret.put("status", 0);
                    callback.apply(0, message, ret);

                }
                // The entry is cleared on both outcomes, so the next request builds a new checker.
                checkerMap.remove(appkey + version);
            }
        });
    }

    /**
     * An unknown name matches no case and leaves the callback unanswered. The cases must match
     * provideMethodNames.
     */
    @Override
    public void callMethod(String s, IEJSFragment iejsFragment, EJSWebView view, JSONObject js, Callback callback) {
        switch (s) {
            case "navigateTo":
                navigateTo(iejsFragment, view, js, callback);
                break;
            case "close":
                close(iejsFragment, view, js, callback);
                break;
            case "onNavigateBack":
                onNavigateBack(iejsFragment, view, js, callback);
                break;
            case "getEpointCodeInfo":
                getEpointCodeInfo(iejsFragment, view, js, callback);
                break;
            case "setNavigationBarTitle":
                setNavigationBarTitle(iejsFragment, view, js, callback);
                break;
            case "setNavigationBarColor":
                setNavigationBarColor(iejsFragment, view, js, callback);
                break;
            case "checkForUpdate":
                checkForUpdate(iejsFragment, view, js, callback);
                break;
            case "applyUpdate":
                applyUpdate(iejsFragment, view, js, callback);
                break;
            case "applyCard":
                applyCard(iejsFragment, view, js, callback);
                break;

        }
    }

    /**
     * Lists the nine names that this handler accepts under RegisterName. Keep the list in step
     * with the switch in callMethod.
     */
    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add("navigateTo");
        nameList.add("close");
        nameList.add("onNavigateBack");
        nameList.add("getEpointCodeInfo");
        nameList.add("setNavigationBarTitle");
        nameList.add("setNavigationBarColor");
        nameList.add("checkForUpdate");
        nameList.add("applyUpdate");
        nameList.add("applyCard");
        return nameList;
    }
}
