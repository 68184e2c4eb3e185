/*
 * Routes a WebView's browser-side events to the hosting page (ILoadPage) and its fragment: file
 * choosing, progress, titles, JavaScript dialogs, geolocation prompts and fullscreen video. An
 * optional service provider gets the first chance at file choosing, permission requests, alerts
 * and confirms; when it returns true the default handling is skipped. JavaScript prompt() is the
 * bridge channel. Its message is first reassembled from storage if it is oversized, then handed to
 * the web loader's auth bridge, and the bridge's answer becomes the prompt's return value.
 * Fullscreen video is shown in an overlay on the page's content root, with the navigation bar
 * hidden and the screen in landscape until the view is hidden again.
 */
package com.quaralia.ejs.view.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.control.WebloaderControl;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.db.Epth5PriDbUtil;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.service.IEJSWebChromeClientServiceProvider;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class EJSWebChromeClient extends WebChromeClient {
    /**
     * Callback supplied with the current fullscreen view; onHideCustomView invokes it to tell
     * WebView the view has been dismissed.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private ILoadPage loadPage;
    /**
     * Read from the page's fragment in the constructor, so the fragment must already exist then;
     * used to find the content root, the navigation bar and the activity.
     */
    private final IPageControl pageControl;
    /**
     * Created on first use in handleLongMessage and reused for each later background cleanup.
     */
    private FrmAsynTask task;
    /**
     * 视频容器
     */
    protected FrameLayout flVideo;
    /**
     * 全屏播放的视频视图
     */
    protected View videoView;

    /**
     * Navigation bar visibility saved when fullscreen video starts and restored when it ends; GONE
     * until the first save.
     */
    protected int nbBarVisibility = View.GONE;

    /**
     * Static, so it reflects the most recent show or hide across every instance, not just this
     * one.
     */
    public static boolean isShowingCustomView = false;

    /**
     * Null when no provider is registered; each intercept hook checks for null before asking it.
     */
    private final IEJSWebChromeClientServiceProvider webChromeClientService = EpointServiceLoader.getNullable(IEJSWebChromeClientServiceProvider.class);

    public EJSWebChromeClient(ILoadPage loadPage) {
        this.loadPage = loadPage;
        pageControl = this.loadPage.getFragment().getPageControl();
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The provider also receives the page's own chooser, so it can delegate to it; returning
        // true means it has taken over the callback.
        if (webChromeClientService != null && webChromeClientService.interceptShowFileChooser(webView, filePathCallback, fileChooserParams, loadPage.getFileChooser())) {
            return true;
        }
        loadPage.getFileChooser().showFileChooser(webView, filePathCallback, fileChooserParams);
        // Returning true tells WebView that filePathCallback will be answered later by the
        // chooser.
        return true;
    }

    /**
     * js获取权限
     */
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // If the provider does not claim the request, the base class handles it, and by default it
        // denies the request.
        if (webChromeClientService != null && webChromeClientService.interceptPermissionRequest(request)) {
            return;
        }
        super.onPermissionRequest(request);
    }

    /**
     * 进度
     *
     * @param view:
     * @param newProgress:
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        loadPage.onProgressChanged(view, newProgress);
    }

    /**
     * 定位权限获取
     *
     * @param origin:
     * @param callback:
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // Confirm grants the origin access and cancel refuses it; the final false asks WebView not
        // to remember the choice, so the prompt appears again next time.
        DialogUtil.showConfirmDialog(loadPage.getFragment().getEjsWebView().getContext(), null, origin + " 请求获取您的位置信息", false,
                "确定", "取消",
                (dialog, which) -> callback.invoke(origin, true, false),
                (dialog, which) -> callback.invoke(origin, false, false));
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * 收到页面标题，以 index.html# 开头的标题按空标题处理
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        loadPage.onReceivedTitle(view.getUrl(), title.startsWith("index.html#") ? "" : title);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // An oversized payload arrives as a reference to stored chunks and is reassembled here
        // before it is logged and dispatched.
        message = handleLongMessage(message);
        String finalMessage = message;
        EpointLogger.e(() -> "jsbridge:onjsprompt:" + finalMessage);
        // With a web loader present, the bridge's string result is what the page's prompt() call
        // returns; without one, the view is sent to the blank page and the prompt is confirmed
        // with no result.
        if (loadPage.getFragment().getWebloaderControl() != null) {
            result.confirm(loadPage.getFragment().getWebloaderControl().getAuthBridge().callJava(loadPage.getFragment(), message));
        } else {
            loadPage.getFragment().getEjsWebView().loadUrl(WebloaderControl.BLANK);
            result.confirm();
        }
        // Returning true means the prompt is fully handled here, and WebView shows no dialog of
        // its own.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // If the provider claims the alert, it is responsible for completing result.
        if (webChromeClientService != null && webChromeClientService.interceptJsAlert(result)) {
            return true;
        }
        // Either button completes result, which releases the blocked JavaScript alert() call.
        DialogUtil.showConfirmDialog(view.getContext(), null, message, false,
                "确定", "取消",
                (dialog, which) -> result.confirm(),
                (dialog, which) -> result.cancel());
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (webChromeClientService != null && webChromeClientService.interceptJsConfirm(result)) {
            return true;
        }
        // Confirm maps to true and cancel to false for the page's confirm() call.
        DialogUtil.showConfirmDialog(view.getContext(), null, message, false,
                "确定", "取消",
                (dialog, which) -> result.confirm(),
                (dialog, which) -> result.cancel());
        return true;
    }

    /**
     * 超长消息由多个缓存键拼接而成，取出拼接后在后台删除缓存
     */
    private String handleLongMessage(String message) {
        // Only messages with this prefix are treated as references; any other message is returned
        // unchanged.
        if (message.startsWith("EpointJSBridge://veryLongString")) {
            String json = message.substring(message.indexOf("veryLongString?") + 15);
            try {
                // Any parse or lookup failure is swallowed by the catch below, and the message is
                // returned as received.
                Map<String, List<String>> map = new Gson().fromJson(json, new TypeToken<Map<String, List<String>>>() {
                }.getType());
                if (map.containsKey("storageKey")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    List<String> storageKey = map.get("storageKey");
                    if (storageKey != null) {
                        // Chunks are taken first from the in-memory cache, removed as they are
                        // read and joined in key order; missing keys are skipped.
                        for (String key : storageKey) {
                            String longString = StorageApi.longCacheMap.remove(key);
                            if (longString != null) {
                                stringBuilder.append(longString);
                            }
                        }
                        // Only when the memory cache yielded nothing are the same keys read from
                        // persistent storage: the applet's private database inside an applet,
                        // otherwise the local key-value store under an "ejs_" prefix.
                        if (stringBuilder.toString().isEmpty()) {
                            for (String key : storageKey) {
                                String keyValue = null;
                                if (isEpth5()) {
                                    Epth5Bean epth5Bean = getEpth5Bean();
                                    keyValue = Epth5PriDbUtil.getEpth5PriDbUtil(epth5Bean.getAppid(), epth5Bean.isDebug()).getItem(key);
                                } else {
                                    keyValue = LocalKVUtil.INSTANCE.getConfigValue("ejs_" + key);
                                }
                                if (keyValue != null) {
                                    stringBuilder.append(keyValue);
                                }
                            }
                        }
                    }
                    // The persistent copies are deleted in the background whichever source
                    // supplied the text, so a payload is not left in storage after use.
                    if (task == null) {
                        task = new FrmAsynTask();
                    }
                    task.start(() -> {
                        if (isEpth5()) {
                            Epth5Bean epth5Bean = getEpth5Bean();
                            for (String key : storageKey) {
                                Epth5PriDbUtil.getEpth5PriDbUtil(epth5Bean.getAppid(), epth5Bean.isDebug()).removeItem(key);
                            }
                        } else {
                            for (String key : storageKey) {
                                LocalKVUtil.INSTANCE.deleteConfigValue("ejs_" + key);
                            }
                        }
                        return null;
                    }, null);
                    // If no key produced text, the message becomes empty, and that empty string is
                    // what reaches the bridge.
                    message = stringBuilder.toString();
                }
            } catch (Exception ignored) {

            }
        }
        return message;
    }

    /**
     * A null result means the page's activity is not running as an applet.
     */
    private Epth5Bean getEpth5Bean() {
        return Epth5AppletsPageManager.getAppletEnvBean(pageControl.getActivity());
    }

    private boolean isEpth5() {
        return getEpth5Bean() != null;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        isShowingCustomView = true;
        // The overlay is created once per client, only when the root is a ViewGroup, and is added
        // at full width and height (-1 is MATCH_PARENT).
        if (null == flVideo) {     //只添加一次
            //页面内容的根容器
            View view1 = pageControl.getContentRoot();
            if (view1 instanceof ViewGroup) {
                flVideo = new FrameLayout(view1.getContext());
                //根容器中添加 全屏播放的视频容器
                ((ViewGroup) view1).addView(flVideo, -1, -1);
            }
        }

        // Only one fullscreen view is kept; a second request while one is showing is declined at
        // once through its own callback.
        if (this.videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        this.videoView = view;
        videoView.setVisibility(View.VISIBLE);
        mCustomViewCallback = callback;//退出全屏的回调指针
        flVideo.addView(this.videoView);
        flVideo.setVisibility(View.VISIBLE);
        flVideo.bringToFront();
        Context context = flVideo.getContext();
        if (pageControl != null && pageControl.getNbBar() != null) {
            View rootView = pageControl.getNbBar().getRootView();
            if (rootView != null) {
                // The current visibility is saved before hiding, so onHideCustomView can restore
                // it exactly.
                nbBarVisibility = rootView.getVisibility();
                rootView.setVisibility(View.GONE);
            }
        }
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        isShowingCustomView = false;
        // With no fullscreen view showing there is nothing to undo, but the static flag has
        // already been cleared.
        if (videoView == null) {
            return;
        }
        videoView.setVisibility(View.GONE);
        flVideo.removeView(videoView);
        videoView = null;
        flVideo.setVisibility(View.GONE);

        // Errors from WebView's callback are ignored, so the bar and orientation are still
        // restored.
        try {
            mCustomViewCallback.onCustomViewHidden();//退出全屏的回调指针
        } catch (Exception ignored) {
        }
        Context context = flVideo.getContext();
        if (pageControl != null && pageControl.getNbBar() != null) {
            View rootView = pageControl.getNbBar().getRootView();
            if (rootView != null) {
                rootView.setVisibility(nbBarVisibility);
            }
        }
        // Exit always switches to portrait, not back to whatever orientation the activity had
        // before.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
