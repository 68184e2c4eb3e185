/*
 * Keeps an in-process publish/subscribe registry, keyed first by event name and then by a page key
 * from getEjsKey. Each entry holds callbacks, and each callback is flagged as once or persistent.
 * register and registerOnce add callbacks and tie cleanup to the Fragment's destroy event. emit
 * calls every callback under an event name, across all pages. unbind and unbindOnDestroy drop a
 * page's callback lists.
 */
package com.quaralia.ejs.control;

import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.IEJSFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 发布订阅模式处理类
 */
public class EventManager {

    /**
     * The structure is event name to page key to a list of (callback, once) pairs. In an applets
     * page the key is the applet id, so all pages of one applet share a single list.
     */
    public final static Map<String, Map<String, List<Pair<Callback, Boolean>>>> EJS_EVENT_MAP = new HashMap<>();

    /**
     * 绑定应用内发布订阅事件(永久性,即使多次触发 emit 事件,依然通知注册进去的事件 callback 回调)
     *
     * @param ejsFragment 当前传递参数的 EJSFragment 实例
     * @param eventName   事件名称
     * @param callback    注册事件的回调实例
     */
    public static void register(final IEJSFragment ejsFragment, String eventName, Callback callback) {
        registerEvent(ejsFragment, eventName, callback, false);
    }

    /**
     * 绑定应用内发布订阅事件(注册后只执行一次)
     *
     * @param ejsFragment 当前传递参数的 EJSFragment 实例
     * @param eventName   事件名称
     * @param callback    注册事件的回调实例
     */
    public static void registerOnce(final IEJSFragment ejsFragment, String eventName, Callback callback) {
        registerEvent(ejsFragment, eventName, callback, true);
    }

    /**
     * 注册事件的通用处理
     *
     * @param ejsFragment 当前传递参数的 EJSFragment 实例
     * @param eventName   事件名称
     * @param callback    注册事件的回调实例
     * @param once        是否只执行一次
     */
    protected static void registerEvent(final IEJSFragment ejsFragment, String eventName, Callback callback, boolean once) {
        // A missing callback returns silently. If a callback is given but the fragment or event
        // name is missing, the callback is told the call failed.
        if (ejsFragment == null || eventName == null || callback == null) {
            if (callback != null) {
                callback.applyFail("参数不正确");
            }
            return;
        }
        // Each registration adds a new observer. A fragment with several registrations therefore
        // runs unbindOnDestroy several times on destroy, and the later runs find nothing left to
        // remove.
        if (ejsFragment instanceof Fragment) {
            final Fragment fragment = (Fragment) ejsFragment;
            fragment.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    unbindOnDestroy(ejsFragment);
                }
            });
        }
        //绑定该实例的事件
        Map<String, List<Pair<Callback, Boolean>>> eventNameMaps = EJS_EVENT_MAP.get(eventName);
        if (eventNameMaps == null) {
            eventNameMaps = new HashMap<>();
            EJS_EVENT_MAP.put(eventName, eventNameMaps);
        }
        String ejsFragmentKey = getEjsKey(ejsFragment);

        if (TextUtils.isEmpty(ejsFragmentKey)) {
            return;
        }
        List<Pair<Callback, Boolean>> pairs = eventNameMaps.get(ejsFragmentKey);
        if (pairs == null) {
            pairs = new ArrayList<>();
            eventNameMaps.put(ejsFragmentKey, pairs);
        }
        // Duplicates are kept, so registering the same callback twice makes it fire twice on each
        // emit.
        pairs.add(new Pair<>(callback, once));
    }

    /**
     * 执行 eventName 下所有监听的事件
     *
     * @param ejsFragment 当前传递参数的 EJSFragment 实例
     * @param eventName   事件名称
     * @param data        当前事件的传递数据
     * @param callback    当前绑定事件的回调实例,注意此处不是监听事件的回调实例
     */
    public static void emit(final IEJSFragment ejsFragment, String eventName, JSONObject data, Callback callback) {
        // ejsFragment plays no part in the lookup, so emit reaches listeners on every page,
        // including the emitter's own page.
        Map<String, List<Pair<Callback, Boolean>>> eventNameMaps = EJS_EVENT_MAP.get(eventName);
        //清空需要执行一次的存储
        Pair<Callback, Boolean> ejsCallbackPair;
        Callback ejsCallback;
        boolean once;
        if (eventNameMaps != null) {
            for (List<Pair<Callback, Boolean>> pairs : eventNameMaps.values()) {
                for (Iterator<Pair<Callback, Boolean>> iterator = pairs.iterator(); iterator.hasNext(); ) {
                    ejsCallbackPair = iterator.next();
                    once = ejsCallbackPair.second;
                    ejsCallback = ejsCallbackPair.first;
                    // A callback with no WebView is treated as once, so it is removed without
                    // being called.
                    if (ejsCallback == null || ejsCallback.getWebView() == null) {
                        once = true;
                    } else {
                        ejsCallback.applySuccess(data);
                    }
                    // Removal goes through the iterator so the list can shrink while it is being
                    // walked.
                    if (once) {
                        iterator.remove();
                    }
                }
            }
        }
        // The emitter's callback gets success after all listeners have run, even when nobody is
        // listening.
        if (callback != null) {
            callback.applySuccess();
        }
    }

    /**
     * 解绑监听事件
     *
     * @param ejsFragment 当前传递参数的 EJSFragment 实例
     * @param eventName   事件名称
     * @param callback    当前绑定事件的回调实例
     */
    public static void unbind(IEJSFragment ejsFragment, String eventName, Callback callback) {
        // Removes all of this page's callbacks for the event, not only the one passed in. The
        // passed callback is used only to report success.
        Map<String, List<Pair<Callback, Boolean>>> eventNameMaps = EJS_EVENT_MAP.get(eventName);
        if (eventNameMaps != null && ejsFragment != null) {
            String ejsFragmentKey = getEjsKey(ejsFragment);
            if (!TextUtils.isEmpty(ejsFragmentKey)) {
                eventNameMaps.remove(ejsFragmentKey);
            }
        }
        callback.applySuccess();
    }

    /**
     * 解绑对应的实例化对象
     *
     * @param ejsFragment 当前传递参数的 EJSFragment 实例
     */
    public static void unbindOnDestroy(IEJSFragment ejsFragment) {
        if (ejsFragment == null) {
            return;
        }
        String ejsFragmentKey = getEjsKey(ejsFragment);
        if (TextUtils.isEmpty(ejsFragmentKey)) {
            return;
        }

        // Empty event names are collected and removed after the loop, because removing from
        // EJS_EVENT_MAP while iterating its entry set would throw ConcurrentModificationException.
        Set<Map.Entry<String, Map<String, List<Pair<Callback, Boolean>>>>> allEventMaps = EJS_EVENT_MAP.entrySet();
        Map<String, List<Pair<Callback, Boolean>>> eventsMap;
        List<String> removeKeys = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<Pair<Callback, Boolean>>>> eventEntry : allEventMaps) {
            eventsMap = eventEntry.getValue();
            eventsMap.remove(ejsFragmentKey);
            if (eventsMap.size() == 0) {
                removeKeys.add(eventEntry.getKey());
            }
        }
        for (String key : removeKeys) {
            EJS_EVENT_MAP.remove(key);
        }
    }

    /**
     * 获取 ejsFragment 的键
     *
     * @param ejsFragment ejsFragment 实例
     * @return 获取 ejsFragment 的键
     */
    protected static String getEjsKey(IEJSFragment ejsFragment) {
        // Outside applets, the fragment's toString value is the key.
        if (Epth5AppletsPageManager.isAppletsEnvPage(ejsFragment)) {//小程序环境下设置当前页面所属小程序的标识，区分各个小程序
            return Epth5AppletsPageManager.getEnvAppletsId(ejsFragment);
        }
        return ejsFragment.toString();
    }
}
