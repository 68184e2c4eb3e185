/*
 * Delivers native events to a web page through ports the page registered. portMap maps an event
 * name, or a request code, to a port id, and callJS answers that port with a data map. Each event
 * method picks a fixed key and optional payload and goes through callJS, which skips keys with no
 * port, replaces a null payload with an empty map, and lets an optional provider consume the event
 * first. The map is the caller's own instance, so registrations the caller makes later are visible
 * here.
 */
package com.quaralia.ejs.control;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.service.IAutoCallbackEventProvider;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.EpointServiceLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生事件回调页面：页面注册事件时登记端口（portMap 事件名 -> 端口），事件发生时按端口回调
 */
public class AutoCallbackEvent {
    private final EJSWebView wv;
    private final HashMap<String, String> portMap;
    /**
     * Looked up once per instance; when it is null every event goes straight to the page.
     */
    private final IAutoCallbackEventProvider provider = EpointServiceLoader.getNullable(IAutoCallbackEventProvider.class);

    public AutoCallbackEvent(EJSWebView wv, HashMap<String, String> portMap) {
        this.wv = wv;
        this.portMap = portMap;
    }

    public boolean isRegist(String key) {
        return portMap.containsKey(key);
    }

    public EJSWebView getWv() {
        return wv;
    }

    protected void callJS(String key, Map<String, Object> obj) {
        callJS(key, wv, obj);
    }

    /**
     * Answers the port that the page registered for key, on the given web view.
     */
    public void callJS(String key, EJSWebView wv, Map<String, Object> obj) {
        // Keys are case-sensitive: onLocationChange uses lowercase "onLocationChange" while the
        // other events start with an upper-case letter, so a page must register that exact
        // spelling.
        String port = portMap.get(key);
        if (port == null) {
            return;
        }
        if (obj == null) {
            obj = new HashMap<>();
        }
        // A provider that returns true has handled the event, and the page port is not answered.
        if (provider != null && provider.interceptCallJS(key, wv, obj)) {
            return;
        }
        // A new Callback is built for each call from the port and the given web view, which may
        // differ from the one passed to the constructor.
        new Callback(port, wv).applySuccess(obj);
    }

    public void onPageCreated() {
        callJS("OnPageCreated", null);
    }

    public void onPageInit() {
        callJS("OnPageInit", null);
    }

    public void onPageStart() {
        callJS("OnPageStart", null);
    }

    public void onPageResume() {
        callJS("OnPageResume", null);
    }

    public void onMiniPageResume() {
        callJS("OnMiniPageResume", null);
    }

    public void onPagePause() {
        callJS("OnPagePause", null);
    }

    public void onPageDestroy() {
        callJS("OnPageDestroy", null);
    }

    public void onClickBack() {
        callJS("OnClickBack", null);
    }

    public void onClickNbBack() {
        callJS("OnClickNbBack", null);
    }

    public void onClickNbLeft() {
        callJS("OnClickNbLeft", null);
    }

    public void onClickNbTitle(int which) {
        Map<String, Object> map = new HashMap<>();
        map.put("which", which);
        callJS("OnClickNbTitle", map);
    }

    public void onClickNbRight(int which) {
        Map<String, Object> map = new HashMap<>();
        map.put("which", which);
        // Each right button has its own key: which = 2 answers the port registered as
        // "OnClickNbRight2", and the payload still carries which.
        callJS("OnClickNbRight" + which, map);
    }

    public void onCardClickNbRight(int which) {
        // Card pages reuse the plain right-button keys.
        onClickNbRight(which);
    }

    public void onClickSearch(Map<String, Object> map) {
        callJS("OnClickSearch", map);
    }

    public void onSearch(Map<String, Object> map) {
        callJS("OnSearch", map);
    }

    public void onSwipeRefresh() {
        callJS("OnSwipeRefresh", null);
    }

    public void onPullRefresh() {
        callJS("OnPullRefresh", null);
    }

    public void onScanCode(Map<String, Object> map) {
        callJS("OnScanCode", map);
    }

    public void onChoosePic(Map<String, Object> map) {
        callJS("OnChoosePic", map);
    }

    public void onChooseFile(Map<String, Object> map) {
        callJS("OnChooseFile", map);
    }

    /**
     * page.open 以端口作请求码登记（见 WebloaderControl.addPort），结果回到该端口，一次有效
     */
    public void onPageResult(int requestCode, Map<String, Object> map) {
        // Request codes share portMap with event names as decimal strings, e.g. code 1001 looks up
        // "1001".
        String key = String.valueOf(requestCode);
        if (portMap.containsKey(key)) {
            callJS(key, map);
            // Removed after the first answer, so a second result with the same code goes to the
            // general OnPageResult port instead.
            portMap.remove(key);
        } else {
            // Codes with no registered port fall back to the general OnPageResult event.
            callJS("OnPageResult", map);
        }
    }

    public void onRequestPermissions(Map<String, Object> map) {
        callJS("OnRequestPermissions", map);
    }

    public void onNetChanged(Map<String, Object> map) {
        callJS("OnNetChanged", map);
    }

    public void onLocationChange(Map<String, Object> map) {
        callJS("onLocationChange", map);
    }

    public void onTitleChanged(Map<String, Object> map) {
        callJS("OnTitleChanged", map);
    }

    public void OnPageResultMiniH5Close(Map<String, Object> map) {
        callJS("OnPageResultMiniH5Close", map);
    }

    public void OnClickMiniH5Close() {
        callJS("OnClickMiniH5Close", null);
    }
}
