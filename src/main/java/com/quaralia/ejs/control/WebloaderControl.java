/*
 * Binds one web page to its host fragment. The constructor sets up the web view's page and chrome
 * clients, its download handling and the status page's retry action. loadPage then loads the
 * bean's URL, shows an offline status, or renders the text itself. Port keys that page scripts
 * register live in portMap, which the shared AutoCallbackEvent reads, so many lifecycle hooks and
 * results reach the page only when a matching key is registered. onDestroy tears down the web
 * views and nulls the auth bridge and page loader, so no other method should run after it.
 */
package com.quaralia.ejs.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.core.util.device.PhotoSelector;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.core.util.shake.ShakeUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.api.AudioApi;
import com.quaralia.ejs.api.AuthApi;
import com.quaralia.ejs.api.DeviceApi;
import com.quaralia.ejs.api.EventApi;
import com.quaralia.ejs.api.IOApi;
import com.quaralia.ejs.api.MiniH5Api;
import com.quaralia.ejs.api.NavigatorApi;
import com.quaralia.ejs.api.PageApi;
import com.quaralia.ejs.api.RuntimeApi;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.api.StreamApi;
import com.quaralia.ejs.api.UIApi;
import com.quaralia.ejs.api.UtilApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.h5applets.control.Epth5AppletsLoaderControl;
import com.quaralia.ejs.h5applets.view.Epth5AppletsFragment;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.jsbridge.JSBridgeAuth;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebChromeClient;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ejs.view.webview.EJSWebviewClient;
import com.quaralia.ejs.view.webview.IActivityResult;
import com.quaralia.ejs.view.webview.ILoadPage;
import com.quaralia.ejs.view.webview.IPermissionsResult;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.scan.CaptureHelper;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.segbar.ActionBarSeg;
import com.google.gson.JsonObject;
import com.zhihu.matisse.Matisse;

import me.iwf.photopicker.PhotoPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four callback interfaces so the host can send permission results, activity results,
 * action-bar segment taps and web downloads to one object.
 */
public class WebloaderControl implements IPermissionsResult, IActivityResult, ActionBarSeg.SegActionCallBack, DownloadListener {
    /**
     * Supplies the user info used for URL placeholders, for the login id in onDestroy and for
     * choosing a scan plugin.
     */
    private final ICommonInfoProvider mCommonInfoProvider;
    @Deprecated
    public static int INTENT_REQUEST_CODE = 4112;
    /**
     * These request codes are public and not final, so other code can reassign them; onResult
     * compares against whatever values they hold at that time.
     */
    public static int CAMERA_REQUEST_CODE = 4114;
    public static int VIDEO_REQUEST_CODE = 4117;
    public static int REQUEST_PERMISSIONS_REQUEST_CODE = 4116;
    public static int FILE_CHOOSE_REQUEST_CODE = 4115;
    /**
     * Values returned to the page under RESULT_DATA by onRequestPermissionsResult: "0" when all
     * are granted, "1" when refused and the util reports a rationale, "2" when refused without
     * one.
     */
    public static final String PERMISSION_GRANTED = "0";
    public static final String PERMISSION_REFUSE = "1";
    public static final String PERMISSION_REMIND = "2";
    public static final String RESULT_DATA = "resultData";
    public static final String GROUP_DATA = "groupData";
    public static final String TALK_DATA = "roomData";
    public static final String OU_DATA = "ouData";
    protected PhotoSelector photoSelector;
    public EJSWebView wv;
    public EJSBean bean;
    public ILoadPage pageLoad;
    protected IEJSFragment ejsFragment;
    /**
     * The same map instance is handed to AutoCallbackEvent in the constructor, so ports added or
     * removed here change what it can call back.
     */
    protected HashMap<String, String> portMap;
    public HashMap<String, Object> ejsApiParams;
    /**
     * Stays -1 until setPermissionType is called. The value is passed to both PermissionUtil
     * checks when a permission result arrives.
     */
    public int permissionType = -1;
    public AutoCallbackEvent autoCallbackEvent;
    public boolean isCloseAll = false; //是否全部关闭
    protected JSBridgeAuth authBridge;
    public static String BLANK = "about:blank";
    /**
     * Page-created is reported only once both this flag and pageCreated are true.
     */
    protected boolean domContentLoaded = false;
    protected boolean pageCreated = false;
    protected boolean pageResumedOnce = false; //首次onResume
    /**
     * Holds the names of init or start events that fired while the page had no handler registered
     * for them.
     */
    public HashSet<String> eventport;

    /**
     * Fields are assigned in this order because AutoCallbackEvent needs wv and portMap, and
     * initWebView needs ejsFragment and wv.
     */
    public WebloaderControl(IEJSFragment ejsFragment, EJSBean bean, EJSWebView webView) {
        mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        portMap = new HashMap<>();
        ejsApiParams = new HashMap<>();
        eventport = new HashSet<>();
        this.ejsFragment = ejsFragment;
        this.bean = bean;
        this.wv = webView;
        // Built from the current wv and portMap.
        autoCallbackEvent = new AutoCallbackEvent(wv, portMap);
        photoSelector = new PhotoSelector();
        authBridge = new JSBridgeAuth();
        initWebView();
        //设置重试事件
        ejsFragment.getPageControl().getStatusPage().setReloadListener(v -> loadPage());
    }

    /**
     * Static and tied to no instance: it maps each built-in API name to its class in JSBridge so
     * page calls can reach it.
     */
    public static void registerFrmApi() {
        JSBridge.register(AuthApi.RegisterName, AuthApi.class);
        JSBridge.register(DeviceApi.RegisterName, DeviceApi.class);
        JSBridge.register(EventApi.RegisterName, EventApi.class);
        JSBridge.register(NavigatorApi.RegisterName, NavigatorApi.class);
        JSBridge.register(PageApi.RegisterName, PageApi.class);
        JSBridge.register(RuntimeApi.RegisterName, RuntimeApi.class);
        JSBridge.register(StreamApi.RegisterName, StreamApi.class);
        JSBridge.register(UIApi.RegisterName, UIApi.class);
        JSBridge.register(UtilApi.RegisterName, UtilApi.class);
        JSBridge.register(StorageApi.RegisterName, StorageApi.class);
        JSBridge.register(AudioApi.RegisterName, AudioApi.class);
        JSBridge.register(IOApi.RegisterName, IOApi.class);
        JSBridge.register(MiniH5Api.RegisterName, MiniH5Api.class);
    }

    public static void registerExtraFrmApis() {
        // A null or empty extra map registers nothing. Each key is cast to the API name and each
        // value to its class.
        if (JSBridge.extraApiClazzMap != null && !JSBridge.extraApiClazzMap.isEmpty()) {
            for (Map.Entry entry : JSBridge.extraApiClazzMap.entrySet()) {
                JSBridge.register((String) entry.getKey(), (Class) entry.getValue());
            }
        }
    }


    /**
     * 初始化WEBVIEW
     */
    private void initWebView() {
        // One PageLoad is shared by both clients, so navigation history and the file chooser live
        // in one place for this control.
        pageLoad = new PageLoad(ejsFragment);
        wv.setWebViewClient(new EJSWebviewClient(pageLoad));
        wv.setWebChromeClient(new EJSWebChromeClient(pageLoad));
        wv.setDownloadListener(this);
    }

    public void loadPage() {
        // Without a bean or URL there is nothing to show, so the user gets a toast and the
        // activity closes.
        if (bean == null || bean.pageUrl == null) {
            ejsFragment.getPageControl().toast(ejsFragment.getPageControl().getContext().getString(R.string.status_data_error));
            ejsFragment.getPageControl().getActivity().finish();
            return;
        }
        // Only network, file and asset URLs go to the web view. Any other string is shown as text
        // by loadNormalUrl.
        if (URLUtil.isNetworkUrl(bean.pageUrl) || URLUtil.isFileUrl(bean.pageUrl) || URLUtil.isAssetUrl(bean.pageUrl)) {
            int isConnect = DeviceUtil.getNetWorkType(wv.getContext());
            // A network type of -1 blocks only network URLs, so file and asset pages still load
            // offline; status 0 is shown instead.
            if (isConnect == -1 && URLUtil.isNetworkUrl(bean.pageUrl)) {
                ejsFragment.getPageControl().getStatusPage().showStatus(0);
            } else {
                // Placeholders are replaced and extra parameters added before encoding.
                String url = StringUtil.encode(dealLoadUrl(bean.pageUrl));
                wv.loadUrl(url);
                // Example: "...?a=1&showh5detailfromappkey=abc&b=2" splits into a tail "abc&b=2",
                // and the text before the first "&" gives appkey "abc". A tail with no "&" is
                // taken whole.
                if (url.contains("showh5detailfromappkey")) {
                    // The -1 limit keeps a trailing empty piece, so a URL ending in
                    // "showh5detailfromappkey=" still yields urls[1] as "".
                    String[] urls = url.split("showh5detailfromappkey=", -1);
                    String appkey = "";
                    if (urls[1].contains("&")) {
                        String[] appkeys = urls[1].split("&");
                        appkey = appkeys[0];
                    } else {
                        appkey = urls[1];
                    }
                    // An empty key is not stored, but the menu is still loaded and the more icon
                    // shown.
                    if (!TextUtils.isEmpty(appkey) && !TextUtils.equals(appkey, "")) {
                        LocalKVUtil.INSTANCE.setConfigValue("showh5detailfromappkey", appkey);
                    }
                    ejsFragment.loadEpth5Menu();
                    ejsFragment.getEpth5NavRightView().getMoreIv().setVisibility(View.VISIBLE);
                } else {
                    // Pages without the key hide the more icon, but only when the nav view exists.
                    if (ejsFragment.getEpth5NavRightView() != null) {
                        ejsFragment.getEpth5NavRightView().getMoreIv().setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            loadNormalUrl(bean.pageUrl);
        }
    }

    /**
     * 加载上一页
     */
    public void loadLastPage(boolean isLoad) {
        // When isLoad is true, the newest entry is reloaded without trimming. Otherwise the page
        // steps back. Example: history [A,B,C] removes C and loads B, leaving [A,B]. With zero or
        // one entry the activity finishes.
        List<String> urls = pageLoad.getHistoryUrl();
        if (urls.isEmpty()) {
            if (isLoad) {
                loadPage();
            } else {
                ejsFragment.getPageControl().getActivity().finish();
            }
        } else {
            if (isLoad) {
                wv.loadUrl(StringUtil.encode(urls.get(urls.size() - 1)));
            } else if (urls.size() == 1) {
                ejsFragment.getPageControl().getActivity().finish();
            } else {
                String url = urls.get(urls.size() - 2);
                // The entry is removed from the list returned by getHistoryUrl before loading the
                // previous page.
                urls.remove(urls.size() - 1);
                wv.loadUrl(StringUtil.encode(url));
            }
        }
    }

    public JSBridgeAuth getAuthBridge() {
        return authBridge;
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }

    /**
     * Example: key "OnPageResult" with port "4112" parses to 4112 in range 0..65535, so it is
     * stored as "4112" -> "4112" and several page-result ports can coexist. Any other key, or a
     * port that does not parse (giving -1), is stored under the key and replaces an earlier port.
     */
    public void addPort(String key, String port) {
        int result = StringUtil.parse2int(port, -1);
        if (result < 65536 && result >= 0) {
            if ("OnPageResult".equals(key)) {
                portMap.put(port, port);
            } else {
                portMap.put(key, port);
            }
        } else {
            portMap.put(key, port);
        }
    }

    /**
     * Takes the map key. For numeric OnPageResult ports that key is the port itself.
     */
    public void removePort(String port) {
        portMap.remove(port);
    }

    public boolean containsPort(String port) {
        return portMap.containsKey(port);
    }

    public void setPhotoSelect(PhotoSelector photoSelector) {
        this.photoSelector = photoSelector;
    }

    public PhotoSelector getPhotoSelect() {
        return photoSelector;
    }

    /**
     * Either setter may arrive first; each one retries the page-created callback.
     */
    public void setDomContentLoaded(boolean domContentLoaded) {
        this.domContentLoaded = domContentLoaded;
        tryCallbackPageCreate();
    }

    public void domUnloaded() {
        Activity ac = ejsFragment.getPageControl().getActivity();
        // EJSWebLoader hosts are closed through forceFinish; any other activity gets a plain
        // finish.
        if (ac instanceof EJSWebLoader) {
            ((EJSWebLoader) ac).forceFinish();
        } else {
            ac.finish();
        }
    }

    public void onPageCreated() {
        pageCreated = true;
        tryCallbackPageCreate();
    }

    /**
     * Fires on every call made while both flags are true and OnPageCreated is registered.
     */
    protected void tryCallbackPageCreate() {
        if (pageCreated && domContentLoaded) {
            if (autoCallbackEvent.isRegist("OnPageCreated")) {
                autoCallbackEvent.onPageCreated();
            }
        }
    }

    public void onResume() {
        // The flag is set before the check, so a call from here always passes the pageResumedOnce
        // test.
        pageResumedOnce = true;
        wv.onResume();
        tryCallbackPageResume();
    }

    protected void tryCallbackPageResume() {
        if (pageResumedOnce) {
            if (autoCallbackEvent.isRegist("OnPageResume")) {
                autoCallbackEvent.onPageResume();
            }
        }
    }

    /**
     * Without a handler, the event name is kept in eventport instead of being sent.
     */
    public void onPageInit() {
        if (autoCallbackEvent.isRegist("OnPageInit")) {
            autoCallbackEvent.onPageInit();
        } else {
            eventport.add("OnPageInit");
        }
    }

    public void onStart() {
        if (autoCallbackEvent.isRegist("OnPageStart")) {
            autoCallbackEvent.onPageStart();
        } else {
            eventport.add("OnPageStart");
        }
    }

    /**
     * The pause event is sent before the web view itself is paused.
     */
    public void onPause() {
        if (autoCallbackEvent.isRegist("OnPagePause")) {
            autoCallbackEvent.onPagePause();
        }
        wv.onPause();
    }

    /**
     * @return true 表示拦截
     */
    public boolean onDestroyView() {
        // True only when the page registered OnPageDestroy; the caller treats that as the page
        // taking over the destroy.
        boolean result = autoCallbackEvent.isRegist("OnPageDestroy");
        if (result) autoCallbackEvent.onPageDestroy();
        return result;
    }

    public void onDestroy() {
        // Reads the app id before wv is nulled: applet controls take it from their applet bean,
        // others from the web view.
        ShakeUtil.getInstance().stopShaka();
        authBridge.unRegister();
        authBridge = null;
        String loginId = mCommonInfoProvider.getUserInfo().optString("loginid");
        String mAppId = "";
        if (this instanceof Epth5AppletsLoaderControl) {
            Epth5AppletsLoaderControl control = (Epth5AppletsLoaderControl) this;
            mAppId = control.appletsBean.getAppid();
        } else {
            mAppId = wv.appid;
        }
        if (wv != null) {
            destoryWebView(wv);
            wv = null;
        }
        // The fragment's own web view is also detached and cleared.
        if (pageLoad.getFragment().getEjsWebView() != null) {
            destoryWebView(pageLoad.getFragment().getEjsWebView());
        }
        if (pageLoad != null) {
            pageLoad.getFileChooser().onDestroy();
            pageLoad = null;
        }
        // Location updates are removed, keyed by login id and app id, only when an app id was
        // found.
        if (!TextUtils.isEmpty(mAppId)) {
            EJSActualLocationManager.getInstance().removeLocationUpdate(loginId, mAppId);
        }
    }

    /**
     * Returns whether the page took the pull-to-refresh, and triggers it when it did.
     */
    public boolean onPullRefresh() {
        boolean result = autoCallbackEvent.isRegist("OnPullRefresh");
        if (result) {
            autoCallbackEvent.onPullRefresh();
        }
        return result;
    }

    //第三方原生页面的返回
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are routed to the page. Every result, whatever its code, is still
        // passed to the file chooser at the end.
        if (resultCode == Activity.RESULT_OK) {
            Map<String, Object> map = new HashMap<>();
            map.put("resultCode", resultCode);
            // 二维码扫描请求码
            if (requestCode == ScanCaptureActivity.REQUEST_CODE) {
                // The scan text is returned to the page only when the launching intent set
                // "ejs.util.scan#needResult"; otherwise dealScanResult opens it.
                CaptureHelper.INSTANCE.startScan(true, null, s -> {
                    boolean isCallback = data != null && data.getBooleanExtra("ejs.util.scan#needResult", false);
                    if (isCallback) {
                        map.put(RESULT_DATA, s == null ? "" : s);
                        autoCallbackEvent.onScanCode(map);
                    } else {
                        dealScanResult(s);
                    }
                    return null;
                });
            } else if ((requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666) && autoCallbackEvent.isRegist("OnChoosePic")) {
                ArrayList<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                map.put("resultData", photos == null ? "" : photos);
                autoCallbackEvent.onChoosePic(map);
            } else if (requestCode == VIDEO_REQUEST_CODE && autoCallbackEvent.isRegist("OnChoosePic")) {
                List<String> filePaths = null;
                if (data != null) {
                    filePaths = Matisse.obtainPathResult(data);
                }
                map.put(RESULT_DATA, filePaths == null ? "" : filePaths);
                autoCallbackEvent.onChoosePic(map);
            } else if (requestCode == CAMERA_REQUEST_CODE && autoCallbackEvent.isRegist("OnChoosePic")) {
                if (photoSelector != null) {
                    // The camera path is delivered through the callback, and only then is the
                    // event sent.
                    photoSelector.handleCamera(s -> {
                        map.put(RESULT_DATA, s);
                        autoCallbackEvent.onChoosePic(map);
                    });
                }
            } else if (requestCode == FILE_CHOOSE_REQUEST_CODE && autoCallbackEvent.isRegist("OnChooseFile")) {
                String filePath = "";
                if (data != null) {
                    filePath = FileUtil.getFilePathFromFileChooser(ejsFragment.getPageControl().getContext(), data);
                }
                ArrayList<String> filePaths = new ArrayList<>();
                if (filePath.startsWith("[") && filePath.endsWith("]")) {
                    String temp = filePath.substring(2, filePath.length() - 2);
                    String[] tempPs = temp.split("\",\"");
                    filePaths.addAll(Arrays.asList(tempPs));
                    map.put(RESULT_DATA, filePaths);
                } else {
                    map.put(RESULT_DATA, filePath);
                }
                autoCallbackEvent.onChooseFile(map);
            } else if (requestCode != FileChooser.CAMERA_REQUEST_CODE && requestCode != FileChooser.IMAGE_REQUEST_CODE && requestCode != FileChooser.FILE_REQUEST_CODE && requestCode != FileChooser.CAMERA_VIDEO_REQUEST_CODE && requestCode != FileChooser.IMAGE_VIDEO_REQUEST_CODE) {
                // 其余请求码的返回数据交给页面
                if (data != null && data.getExtras() != null) {
                    // Each extra is read as a string. Values that look like JSON objects or arrays
                    // are sent as parsed JSON.
                    for (String str : data.getExtras().keySet()) {
                        map.put(str, parseToJSON(data.getStringExtra(str)));
                    }
                }
                autoCallbackEvent.onPageResult(requestCode, map);
            }
        }
        pageLoad.getFileChooser().onChooseFileResult(requestCode, resultCode, data);
    }

    public void dealScanResult(String ewmString) {
        // Empty scan text is ignored. If both plugins are enabled, rongy is used because it is
        // checked second.
        if (!TextUtils.isEmpty(ewmString)) {
            String pluginName = null;
            if (mCommonInfoProvider.pluginEnable("ccim")) {
                pluginName = "ccim";
            }
            if (mCommonInfoProvider.pluginEnable("rongy")) {
                pluginName = "rongy";
            }
            if (!TextUtils.isEmpty(pluginName)) {
                Map<String, String> map = new HashMap<>();
                map.put("method", "goOtherClientLogin");
                map.put("qrcoderesult", ewmString);
                PluginRouter.getInstance().route(ejsFragment.getPageControl().getContext(), pluginName, "provider", "openNewPage", map, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject o) {

                    }

                    @Override
                    public void onFailure(int status, String message, JsonObject data) {
                        // If the plugin route fails, the scanned text is opened as a page URL
                        // instead.
                        Map<String, String> map = new HashMap<>();
                        map.put("pageurl", ewmString);
                        openNewPage(map);
                    }
                });
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("pageurl", ewmString);
                openNewPage(map);
            }
        }
    }


    /**
     * Routes to the open-new-page provider with the given map. On failure, the provider's message
     * is shown as a toast.
     */
    protected void openNewPage(Map<String, String> map) {
        IPageControl pageControl = ejsFragment.getPageControl();
        PluginRouter.getInstance().route(pageControl.getContext(), "ejs.provider.openNewPage", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject o) {

            }

            @Override
            public void onFailure(int status, String message, JsonObject data) {
                pageControl.toast(message);
            }
        });
    }

    /**
     * Only results for REQUEST_PERMISSIONS_REQUEST_CODE are handled. The outcome for the stored
     * permissionType is sent to the page as one of the three codes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            try {
                Map<String, Object> map = new HashMap<>();
                if (PermissionUtil.checkPermissionAllGrantedForType(ejsFragment.getPageControl().getContext(), permissionType)) {
                    map.put(RESULT_DATA, PERMISSION_GRANTED);
                } else {
                    boolean showReq = PermissionUtil.shouldShowRequestPermissionRationale(ejsFragment.getPageControl().getActivity(), permissionType);
                    if (showReq) {
                        map.put(RESULT_DATA, PERMISSION_REFUSE);
                    } else {
                        map.put(RESULT_DATA, PERMISSION_REMIND);
                    }
                }
                autoCallbackEvent.onRequestPermissions(map);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the tapped segment's position to the page under "index".
     */
    @Override
    public void segAction(int index) {
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        autoCallbackEvent.onTitleChanged(map);
    }

    /**
     * The URL is handed to an ACTION_VIEW intent for other apps to open. The MIME type, content
     * length and other arguments are not used.
     */
    @Override
    public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ejsFragment.getPageControl().getActivity().startActivity(intent);
    }

    /**
     * 处理加载的URL中的参数
     *
     * @param url 源url
     * @return String
     */
    protected String dealLoadUrl(String url) {
        if (mCommonInfoProvider.getUserInfo() != null) {
            url = url.replace("{userguid}", mCommonInfoProvider.getUserInfo().optString("userguid"))
                    .replace("{username}", mCommonInfoProvider.getUserInfo().optString("displayname"))
                    .replace("{loginid}", mCommonInfoProvider.getUserInfo().optString("loginid"))
                    .replace("{ouname}", mCommonInfoProvider.getUserInfo().optString("ouname"))
                    .replace("{ouguid}", mCommonInfoProvider.getUserInfo().optString("ouguid"))
                    .replace("{headurl}", mCommonInfoProvider.getMyHeadUrl());
        }
        return WebLoadManager.getInstance().addParams(url);
    }

    private Object parseToJSON(String value) {
        // Null passes through unchanged. Text that fails to parse as JSON is returned as the
        // original string.
        if (value == null) {
            return value;
        } else {
            try {
                if (value.startsWith("{")) {
                    return new JSONObject(value);
                } else if (value.startsWith("[")) {
                    return new JSONArray(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return value;
        }
    }

    protected void loadNormalUrl(String url) {
        // The text is HTML-encoded, so it is displayed rather than interpreted as markup. No base
        // URL is set.
        wv.loadDataWithBaseURL(null, "<html><body><h2>" + TextUtils.htmlEncode(url) + "</h2></body></html>", "text/html", "utf-8", null);
    }

    private void destoryWebView(WebView webView) {
        // The view is detached from its parent before being cleared.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        // The cache is cleared only when the enable_clear_cache resource equals "1".
        if (TextUtils.equals(EpointUtil.getApplication().getString(R.string.enable_clear_cache), "1")) { // 清除缓存
            webView.clearCache(true);
        }
        // An applet fragment with isforcerefresh set keeps its current page; every other case
        // loads about:blank.
        if (ejsFragment instanceof Epth5AppletsFragment) {
            if (!((Epth5AppletsFragment) ejsFragment).isforcerefresh) { //判断是否需要将网页置为空白
                webView.loadUrl(BLANK);
            }
        } else {
            webView.loadUrl(BLANK);
        }
        webView.removeAllViews();
        webView.destroyDrawingCache();
    }
}
