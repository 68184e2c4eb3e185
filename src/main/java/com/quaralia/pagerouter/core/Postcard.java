/*
 * Collects everything one navigation needs and hands itself to PageRouter. The with* methods fill
 * a Bundle of extras and the launch options and return this for chaining. Each navigation overload
 * ends in PageRouter.navigation with this postcard, which reads the package-private fields
 * directly. A postcard can be navigated more than once and keeps its extras and options between
 * calls.
 */
package com.quaralia.pagerouter.core;

import android.os.Bundle;
import android.os.Parcelable;

import com.quaralia.pagerouter.core.callback.NavigationCallback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一次页面路由：路径、参数、转场动画、Intent flags 与目标对象，由 {@link PageRouter#build(String)} 创建
 */
public final class Postcard {
    /**
     * Routes are looked up by this exact string, which never changes after construction.
     */
    final String path;
    /**
     * Copied into the Intent for activities, set as Fragment arguments, or passed to functions.
     */
    final Bundle extras = new Bundle();
    /**
     * Intent flags OR-ed together by withFlags; 0 means none are added.
     */
    int flags;
    /**
     * -1 means unset; a transition is applied only when both enterAnim and exitAnim are set.
     */
    int enterAnim = -1;
    int exitAnim = -1;
    Object target;

    Postcard(String path) {
        this.path = path;
    }

    /**
     * Like every with* setter below, stores the value under key in extras, replacing any earlier
     * value of that key.
     */
    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Postcard withShort(String key, short value) {
        extras.putShort(key, value);
        return this;
    }

    public Postcard withByte(String key, byte value) {
        extras.putByte(key, value);
        return this;
    }

    public Postcard withChar(String key, char value) {
        extras.putChar(key, value);
        return this;
    }

    public Postcard withFloat(String key, float value) {
        extras.putFloat(key, value);
        return this;
    }

    public Postcard withDouble(String key, double value) {
        extras.putDouble(key, value);
        return this;
    }

    public Postcard withIntArray(String key, int[] value) {
        extras.putIntArray(key, value);
        return this;
    }

    public Postcard withByteArray(String key, byte[] value) {
        extras.putByteArray(key, value);
        return this;
    }

    public Postcard withShortArray(String key, short[] value) {
        extras.putShortArray(key, value);
        return this;
    }

    public Postcard withLongArray(String key, long[] value) {
        extras.putLongArray(key, value);
        return this;
    }

    public Postcard withFloatArray(String key, float[] value) {
        extras.putFloatArray(key, value);
        return this;
    }

    public Postcard withDoubleArray(String key, double[] value) {
        extras.putDoubleArray(key, value);
        return this;
    }

    public Postcard withBooleanArray(String key, boolean[] value) {
        extras.putBooleanArray(key, value);
        return this;
    }

    public Postcard withCharArray(String key, char[] value) {
        extras.putCharArray(key, value);
        return this;
    }

    public Postcard withStringArray(String key, String[] value) {
        extras.putStringArray(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Postcard withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    /**
     * 合并一组参数；null 不改变已有参数
     */
    public Postcard withBundle(Bundle bundle) {
        if (bundle != null) {
            // Keys already present are overwritten by the bundle's values.
            extras.putAll(bundle);
        }
        return this;
    }

    /**
     * 追加 Intent flags（仅 Activity 路由）
     */
    public Postcard withFlags(int flags) {
        // Flags accumulate: withFlags(A) followed by withFlags(B) leaves A | B.
        this.flags |= flags;
        return this;
    }

    /**
     * 转场动画（仅 Activity 路由，且从 Activity 或 Fragment 启动时生效）
     */
    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /**
     * 路由目标：Activity、Fragment、View 或 Context 作为启动上下文；路由函数收到它本身
     */
    public Postcard withTarget(Object target) {
        this.target = target;
        return this;
    }

    /**
     * @return Activity/函数路由返回本 Postcard，Fragment 路由返回新建的 Fragment；路由不存在或失败返回 null
     */
    public Object navigation() {
        // A request code of -1 starts a plain activity; the context comes from withTarget or the
        // Application.
        return navigation(null, -1, null);
    }

    public Object navigation(Object context) {
        return navigation(context, -1, null);
    }

    /**
     * @param requestCode 大于等于0时以 startActivityForResult 启动
     */
    public Object navigation(Object context, int requestCode) {
        return navigation(context, requestCode, null);
    }

    public Object navigation(Object context, int requestCode, NavigationCallback callback) {
        // Always goes through the singleton, so PageRouter.init must already have loaded the
        // tables for the route to be found.
        return PageRouter.getsInstance().navigation(context, this, requestCode, callback);
    }
}
