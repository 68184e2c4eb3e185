/*
 * Routes a page's bridge call to native code. parseUrl splits the prompt text into port, module,
 * method and JSON body. callNewAndroidMethod takes an IBridgeImpl and a method name, first looks
 * in exposedMethods under that implementation's module and invokes a match by reflection, and
 * otherwise falls back to the implementation's own callMethod. The three maps are static and
 * shared by the whole process; getAllMethod builds a table of the same shape as the values of
 * exposedMethods.
 */
package com.quaralia.ejs.jsbridge;

import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JS 桥：页面经 prompt 发来 "EpointJSBridge://模块:端口/方法?{参数}"，按模块交给注册的 IBridgeImpl。
 */
public class JSBridge {
    /**
     * 模块名 -> API 实现
     */
    public static Map<String, IBridgeImpl> registeredApiMap = new HashMap<>();
    /**
     * 其它模块登记、由 WebloaderControl.registerExtraFrmApis 注册的 API 类
     */
    public static Map<String, Class<? extends IBridgeImpl>> extraApiClazzMap = new HashMap<>();
    /**
     * 模块名 -> 扩展的静态方法（参数为 IEJSFragment, EJSWebView, JSONObject, Callback）
     */
    public static Map<String, HashMap<String, Method>> exposedMethods = new HashMap<>();

    /**
     * Creates one instance through the no-argument constructor and replaces any earlier entry
     * under the same name; if creation fails, the error is printed and the map is left unchanged.
     */
    public static void register(String moduleName, Class<? extends IBridgeImpl> clazz) {
        try {
            registeredApiMap.put(moduleName, clazz.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 类中形如 (IEJSFragment, EJSWebView, JSONObject, Callback) 的公开方法
     */
    public static HashMap<String, Method> getAllMethod(Class<?> clazz) {
        HashMap<String, Method> methods = new HashMap<>();
        // getMethods lists public methods, inherited ones included. Parameter types must match
        // exactly, so a subclass type does not qualify, and among matches sharing a name only one
        // is kept.
        for (Method method : clazz.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 4 && types[0] == IEJSFragment.class && types[1] == EJSWebView.class
                    && types[2] == JSONObject.class && types[3] == Callback.class) {
                methods.put(method.getName(), method);
            }
        }
        return methods;
    }

    /**
     * @return {端口, 模块, 方法, 参数}；格式不对时为 {端口, 错误信息}
     */
    public static String[] parseUrl(String url) {
        // Example: the prefix followed by ui:12/toast?{"msg":"hi"} gives port 12, module ui,
        // method toast and body {"msg":"hi"}.
        String prefix = "EpointJSBridge://";
        if (url == null || !url.startsWith(prefix)) {
            return new String[]{"", "不是 JSBridge 的调用：" + url};
        }
        String rest = url.substring(prefix.length());
        int colon = rest.indexOf(':');
        // The slash is searched from the colon onward, so a slash before the colon stays in the
        // module name; with no colon, max keeps the start index at 0 and the colon check below
        // rejects the URL.
        int slash = rest.indexOf('/', Math.max(colon, 0));
        if (colon <= 0 || slash < 0) {
            return new String[]{"", "JSBridge 调用格式错误：" + url};
        }
        String module = rest.substring(0, colon);
        String port = rest.substring(colon + 1, slash);
        String methodAndBody = rest.substring(slash + 1);
        int question = methodAndBody.indexOf('?');
        String method = question < 0 ? methodAndBody : methodAndBody.substring(0, question);
        // Without a question mark the body is empty, which callNewAndroidMethod turns into an
        // empty JSONObject.
        String body = question < 0 ? "" : methodAndBody.substring(question + 1);
        if (method.isEmpty()) {
            return new String[]{port, "JSBridge 调用缺少方法名：" + url};
        }
        // Error results have two entries and a success has four, so the two can be told apart by
        // length; the port is kept where known so a failure can still be answered.
        return new String[]{port, module, method, body};
    }

    public static void callNewAndroidMethod(IBridgeImpl bridgeImpl, String methodName, IEJSFragment fragment, String body, Callback callback) throws Exception {
        // Any body that is not blank must be a JSON object, otherwise the JSONException goes to
        // the caller.
        JSONObject param = body == null || body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        EJSWebView webView = fragment.getEjsWebView();
        // The map is keyed by name, so the module is found by scanning for this exact instance.
        for (Map.Entry<String, IBridgeImpl> entry : registeredApiMap.entrySet()) {
            if (entry.getValue() == bridgeImpl) {
                HashMap<String, Method> methods = exposedMethods.get(entry.getKey());
                Method method = methods == null ? null : methods.get(methodName);
                if (method != null) {
                    // A static method gets a null receiver and an instance method runs on
                    // bridgeImpl; exceptions thrown inside arrive wrapped in
                    // InvocationTargetException.
                    method.invoke(Modifier.isStatic(method.getModifiers()) ? null : bridgeImpl, fragment, webView, param, callback);
                    return;
                }
            }
        }
        // Reached when no module holds this instance or its module exposes no method of this name.
        bridgeImpl.callMethod(methodName, fragment, webView, param, callback);
    }
}
