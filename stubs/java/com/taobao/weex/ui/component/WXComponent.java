/* Stand-in for the Weex SDK (com.taobao.weex), which renders through a native JS engine that does not run on the JVM: only the members that com.quaralia.ec calls. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

/**
 * Keeps only the instance and parent; isLazy, type, instanceId and the component data are dropped.
 * createViewImpl sets the host view from initComponentHostView only when the instance gives a
 * context, and otherwise leaves it null.
 */
public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXVContainer<?> parent;
    private T mHost;
    private Object extra;

    public WXComponent(WXSDKInstance instance, WXVContainer<?> parent, String instanceId, boolean isLazy, BasicComponentData<?> data) {
        this.instance = instance;
        this.parent = parent;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer<?> parent, boolean isLazy, BasicComponentData<?> data) {
        this(instance, parent, null, isLazy, data);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer<?> parent, BasicComponentData<?> data) {
        this(instance, parent, null, false, data);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer<?> parent, int type, BasicComponentData<?> data) {
        this(instance, parent, null, false, data);
    }

    public WXSDKInstance getInstance() { return instance; }

    public Context getContext() { return instance == null ? null : instance.getContext(); }

    protected T initComponentHostView(Context context) { return null; }

    public void createViewImpl() {
        if (getContext() != null) mHost = initComponentHostView(getContext());
    }

    public T getHostView() { return mHost; }

    public void updateExtra(Object extra) { this.extra = extra; }
}
