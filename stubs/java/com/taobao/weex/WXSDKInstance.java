/* Stand-in for the Weex SDK (com.taobao.weex), which renders through a native JS engine that does not run on the JVM: only the members that com.quaralia.ec calls. */
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One page of the engine. No JS runs here: a render gives an empty root view and reports success,
 * and the bundle, its options and the global events fired are kept for whoever looks.
 */
public class WXSDKInstance {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "action_debug_instance_refresh";
    private static final AtomicInteger ids = new AtomicInteger();

    public String mInstanceId = String.valueOf(ids.incrementAndGet());
    private final Context context;
    private IWXRenderListener renderListener;
    private String bundleUrl;
    private String template;
    private Map<String, Object> options;
    private boolean destroyed;
    public String lastGlobalEvent;
    public Map<String, Object> lastGlobalEventParams;

    public WXSDKInstance(Context context) { this.context = context; }

    public Context getContext() { return context; }

    public String getInstanceId() { return mInstanceId; }

    public String getBundleUrl() { return bundleUrl; }

    public String getTemplate() { return template; }

    public Map<String, Object> getOptions() { return options; }

    public boolean isDestroy() { return destroyed; }

    public void registerRenderListener(IWXRenderListener listener) { renderListener = listener; }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        bundleUrl = url;
        this.options = options;
        if (WXSDKEngine.config != null && WXSDKEngine.config.uriAdapter != null) {
            WXSDKEngine.config.uriAdapter.rewrite(this, "bundle", android.net.Uri.parse(url));
        }
        renderRoot();
    }

    public void render(String template) {
        this.template = template;
        renderRoot();
    }

    private void renderRoot() {
        if (renderListener == null || destroyed) return;
        renderListener.onViewCreated(this, new FrameLayout(context));
        renderListener.onRenderSuccess(this, 0, 0);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        lastGlobalEvent = eventName;
        lastGlobalEventParams = params;
    }

    public void onActivityCreate() { }

    public void onActivityStart() { }

    public void onActivityResume() { }

    public void onActivityPause() { }

    public void onActivityStop() { }

    public void onActivityDestroy() { }

    public void destroy() { destroyed = true; renderListener = null; }
}
