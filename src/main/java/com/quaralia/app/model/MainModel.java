/*
 * Holds the main screen's state and the server calls behind it. The constructor reads a
 * "fromlogin" intent extra and whether the sso plugin is enabled; these decide isFromLogin and
 * whether checkToken refreshes anything. Tab data flows from getTabList over the network into
 * WplCacheHelper's cache, and getTabsBean later reads it back and trims it to TAB_NUM_DEFAULT
 * entries. Unit switching runs requestSecondOuList, then dealSecondOuList to fill changeOuList,
 * and changeOU(position) picks from that list before refreshing user info and the IM plugin name.
 * Most calls go through PluginRouter or an ApiCall observable and report to a SimpleCallBack that
 * is usually null-checked.
 */
package com.quaralia.app.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.component.lockpattern.util.LockPatternUtil;
import com.quaralia.workplatform.helper.WplCacheHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页model
 */
public class MainModel implements IMain.IModel {
    //主界面最多显示5个子控件
    public static int TAB_NUM_DEFAULT = 5;
    /**
     * Tab list handed in through addMainPage. It is null until that is called.
     */
    private List<TabsBean> mainPage;
    /**
     * True only when the launching intent carried "fromlogin" as the int 1 or the string "1".
     */
    private boolean isFrmLogin = false;
    /**
     * Consumed by isFirstSetNot; it starts true and is cleared on the first call.
     */
    private boolean isFirst = true;


    private final IPageControl pageControl;
    /**
     * Looked up once per instance. It supplies user info, plugin flags, the platform version and
     * the business REST URL.
     */
    private ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    /**
     * Plain stored index, set and read through the IModel methods with no range check.
     */
    private int defaultIndex = 0;
    /**
     * Raw unit list from the last requestSecondOuList, which can include the user's current unit.
     * The filtered copy lives in changeOuList.
     */
    private List<Map<String, String>> secondOuList = new ArrayList<>();
    Gson gson;

    /**
     * Set to "sso" only when that plugin is enabled, otherwise null. An empty value makes
     * checkToken skip the refresh.
     */
    private String ssoPluginName;

    public MainModel(IPageControl pageControl, Intent intent) {
        this.pageControl = pageControl;
        this.gson = new Gson();
        if (intent != null && intent.hasExtra("fromlogin")) {
            // Both the int and the string form are checked, because getIntExtra returns the
            // default 0 when the extra was stored as a string. For example, int 1 or "1" gives
            // true, and "0" gives false.
            isFrmLogin = 1 == intent.getIntExtra("fromlogin", 0) || TextUtils.equals(intent.getStringExtra("fromlogin"), "1");
        }
        if (mCommonInfoProvider.pluginEnable("sso")) {
            ssoPluginName = "sso";
        }
    }

    public boolean getIsFirst() {
        return isFirst;
    }

    public String getSsoPluginName() {
        return ssoPluginName;
    }

    /**
     * Created lazily by appHotStart and reused by every later call.
     */
    private FrmAsynTask task;

    public FrmAsynTask getTask() {
        return task;
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    public List<Map<String, String>> getSecondOuList() {
        return secondOuList;
    }

    @Override
    public int getDefaultIndex() {
        return defaultIndex;
    }

    @Override
    public void setDefaultIndex(int index) {
        defaultIndex = index;
    }

    @Override
    public List<TabsBean> getMainPage() {
        return mainPage;
    }

    @Override
    public void addMainPage(List<TabsBean> beanList) {
        mainPage = beanList;
    }

    @Override
    public boolean isFromLogin() {
        return isFrmLogin;
    }

    @Override
    public boolean isFirstSetNot() {
        // Returns true exactly once, on the first call, and false on every call after that.
        if (isFirst) {
            isFirst = false;
            return true;
        }
        return false;
    }

    @Override

    public void checkEMP(Context context, SimpleCallBack callBack) {
        // The user's display name from the provider is checked against the server.
        EmpApiCall.checkUser(mCommonInfoProvider.getUserInfo().optString("displayname"))
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int errorCode, String msg, JsonObject errorData) {
                        // Errors are passed on as a normal response carrying the error data, not
                        // as a failure. Only codes 1001 to 1003 reach onFailure.
                        if (callBack != null) {
                            callBack.onResponse(errorData);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject pojo) {
                        if (callBack != null) {
                            // The success payload must contain "code" and "desc"; reading either
                            // when absent throws.
                            int code = pojo.get("code").getAsInt();
                            String desc = pojo.get("desc").getAsString();
                            // The version defaults to "0" when it is absent or not a primitive,
                            // such as an object or array. The same value is saved to the provider
                            // and to the local key "key_PlatformVersion".
                            String platformVersion = "0";
                            if (pojo.has("version") && pojo.get("version") instanceof JsonPrimitive) {
                                platformVersion = pojo.get("version").getAsString();
                            }
                            mCommonInfoProvider.setPlatformVersion(platformVersion);
                            LocalKVUtil.INSTANCE.setConfigValue("key_PlatformVersion", platformVersion);
                            // Codes 1001, 1002 and 1003 are reported as failures with the whole
                            // payload attached. Any other code, for example 0, counts as success.
                            if (code == 1001 || code == 1002 || code == 1003) {
                                callBack.onFailure(code, desc, pojo);
                            } else {
                                callBack.onResponse(pojo);
                            }
                        }
                    }
                });
    }

    /**
     * 刷新token接口
     *
     * @param context
     * @param callBack
     */
    @Override
    public void checkToken(Context context, SimpleCallBack callBack) {
        // Without the sso plugin no refresh happens, and the callback receives null straight away.
        if (!TextUtils.isEmpty(ssoPluginName)) {
            Map<String, String> joData = new HashMap<>();
            joData.put("method", "refreshToken");
            PluginRouter.getInstance()
                    .route(context, ssoPluginName, "provider", "serverOperation", joData, callBack);
        } else {
            if (callBack != null) {
                callBack.onResponse(null);
            }
        }

    }

    /**
     * 刷新用户信息
     *
     * @param context
     */
    @Override
    public void requestUserInfo(Context context, SimpleCallBack<JsonObject> callBack) {

        // When the contact plugin is disabled, the callback gets null instead of user info.
        // Callers that read the result must handle that case.
        if (mCommonInfoProvider.pluginEnable("contact")) {
            Map<String, String> joData = new HashMap<>();
            joData.put("method", "getuserinfo");
            joData.put("photourl_optimize", "1");
            PluginRouter.getInstance().route(context, "contact.provider.serverOperation", joData, callBack);
        } else if (callBack != null) {
            callBack.onResponse(null);
        }

    }

    @Override
    public void loginIM(final Context context, final Boolean isResetLoginId, final int number, final SimpleCallBack<JsonObject> callBack) {

        // Login is routed only when an IM plugin name is known. Otherwise failure is reported with
        // code 0 and null data.
        if (!TextUtils.isEmpty(IMAuthUtil.getInstance().getImPluginName())) {
            Map<String, String> joData = new HashMap<>(2);
            joData.put("method", "login");
            // isResetLoginId is a Boolean and is unboxed here, so it must not be null. When true,
            // the user's loginid is sent with the login request.
            if (isResetLoginId) {
                joData.put("loginid", mCommonInfoProvider.getUserInfo().optString("loginid"));
            }
            PluginRouter.getInstance().route(context, IMAuthUtil.getInstance().getImPluginName(), "provider", "serverOperation", joData, new SimpleCallBack<JsonObject>() {

                @Override
                public void onResponse(JsonObject attachData) {
                    if (callBack != null) {
                        callBack.onResponse(attachData);
                    }
                }

                @Override
                public void onFailure(int errorNo, String errorMsg, JsonObject attachData) {
                    if (callBack != null) {
                        // The caller's number is reported as the error code instead of the
                        // plugin's errorNo, which lets callers tell their attempts apart.
                        callBack.onFailure(number, errorMsg, attachData);
                    }
                }
            });
        } else {
            if (callBack != null) {
                callBack.onFailure(0, null, null);
            }


        }
    }

    @Override
    public void loginIM(final Context context, final Boolean isResetLoginId, final SimpleCallBack callBack) {
        // When no IM plugin name is set, this overload does nothing and never calls the callback.
        if (!TextUtils.isEmpty(IMAuthUtil.getInstance().getImPluginName())) {
            Map<String, String> joData = new HashMap<>(2);
            joData.put("method", "login");
            if (isResetLoginId) {
                joData.put("loginid", mCommonInfoProvider.getUserInfo().optString("loginid"));
            }
            PluginRouter.getInstance().route(context, IMAuthUtil.getInstance().getImPluginName(), "provider", "serverOperation", joData, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject attachData) {
                    if (callBack != null) {
                        callBack.onResponse(attachData);
                    }
                }

                @Override
                public void onFailure(int errorNo, String errorMsg, JsonObject attachData) {
                    // On failure, the login is tried once more, this time always with the loginid.
                    // The original callback goes straight to the retry, so the caller sees only
                    // the second attempt's result, and no third attempt follows.
                    Map<String, String> joData = new HashMap<>(2);
                    joData.put("method", "login");
                    joData.put("loginid", mCommonInfoProvider.getUserInfo().optString("loginid"));
                    PluginRouter.getInstance().route(context, IMAuthUtil.getInstance().getImPluginName(), "provider", "serverOperation", joData, callBack);

                }
            });
        }
    }

    @Override
    public void logoutIM(Context context) {
        // Logout is sent whenever a plugin name is set. No callback is passed, so the result is
        // not observed.
        if (IMAuthUtil.getInstance().getImPluginName() != null) {
            Map<String, String> joData = new HashMap<>();
            joData.put("method", "logout");
            PluginRouter.getInstance().route(context, IMAuthUtil.getInstance().getImPluginName(), "provider", "serverOperation", joData, null);
        }
    }

    @Override
    public void appHotStart(final SimpleCallBack<JsonObject> callBack) {
        // One task instance is kept and reused across calls.
        task = task == null ? new FrmAsynTask() : task;
        task.start(new Callable() {
            @Override
            public Object call() throws Exception {
                // The callable only subscribes and then returns null. The server result arrives
                // later through the observer.
                SystemApiCall.appHotStart(false)
                        .compose(Transformer.switchSchedulers())
                        .subscribe(new DataObserver<JsonObject>() {
                            @Override
                            protected void onError(int errorCode, String msg, JsonObject errorData) {
                                if (callBack != null) {
                                    callBack.onFailure(errorCode, msg, errorData);
                                }
                            }

                            @Override
                            protected void onSuccess(JsonObject pojo) {
                                // A null payload is turned into an error carrying the data_error
                                // string, so callers get onFailure with code -1.
                                if (pojo == null) {
                                    onError(-1, EpointUtil.getApplication().getBaseContext().getString(R.string.data_error), pojo);
                                } else {
                                    if (callBack != null) {
                                        callBack.onResponse(pojo);
                                    }
                                }
                            }
                        });
                return null;
            }
        }, null);
    }


    /**
     * 获取数据
     *
     * @return
     */
    @Override
    public List<TabsBean> getTabsBean() {
        // Reads the JSON written by getTabList. With no cached data, the method returns null
        // instead of an empty list.
        String tabListData = WplCacheHelper.INSTANCE.getTabListCache();
        if (TextUtils.isEmpty(tabListData)) {
            return null;
        }
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(tabListData);
        List<TabsBean> tabsBean_List = gson.fromJson(jsonElement, new TypeToken<List<TabsBean>>() {
        }.getType());
        // Tabs past the limit are removed from the end. For example, 7 tabs lose indices 6 and 5,
        // which keeps the first 5 in order.
        if (tabsBean_List != null) {
            //主页面最多只显示5个切页，超出后显示在更多页面里
            while (tabsBean_List.size() > TAB_NUM_DEFAULT) {
                tabsBean_List.remove(tabsBean_List.size() - 1);
            }
        }
        return tabsBean_List;
    }

    /**
     * 请求快速启动
     *
     * @param callBack
     */
    @Override
    public void getAppQuickStart(SimpleCallBack<List<QuickBean>> callBack) {
        // On success the callback is never invoked. The result reaches the app only through the
        // stored value and the posted event.
        SystemApiCall.getAppQuickStart()
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {

                    @Override
                    protected void onError(int errorCode, String msg, JsonObject errorData) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, msg, errorData);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject pojo) {

                        if (pojo == null) {
                            onError(-1, EpointUtil.getApplication().getBaseContext().getString(R.string.data_error), pojo);
                        } else {
                            // A payload without "quicklist" changes nothing.
                            if (pojo.has("quicklist")) {
                                JsonArray array = pojo.get("quicklist").getAsJsonArray();

                                // The key is the user's "loginid_" value followed by
                                // "AppQuickStart". The serialized array is compared to what is
                                // stored, so an unchanged list skips both the write and the event.
                                if (!TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue(mCommonInfoProvider.getUserInfo().optString("loginid_") + "AppQuickStart"), array.toString())) {
                                    //当快速启动的数据有所变化时才存入数据，以免影响正常需求
                                    LocalKVUtil.INSTANCE.setConfigValue(mCommonInfoProvider.getUserInfo().optString("loginid_") + "AppQuickStart", array.toString());
                                    // Posted only when the stored list actually changed.
                                    EventBus.getDefault().post(new MessageEvent(16642));
                                }

                            }
                        }
                    }
                });
    }

    /**
     * 请求用户登录名
     *
     * @param callBack
     */
    @Override
    public void checkLoginId(SimpleCallBack<JsonObject> callBack) {
        SystemApiCall.checkLoginId(mCommonInfoProvider.getUserInfo().optString("loginid"))
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {

                    @Override
                    protected void onError(int errorCode, String msg, JsonObject errorData) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, msg, errorData);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject pojo) {

                        if (pojo == null) {
                            onError(-1, EpointUtil.getApplication().getBaseContext().getString(R.string.data_error), pojo);
                        } else {
                            if (callBack != null) {
                                callBack.onResponse(pojo);
                            }
                        }
                    }
                });
    }

    //ou多部门切换使用数据
    private final List<Map<String, String>> changeOuList = new ArrayList<>();

    @Override
    public List<Map<String, String>> getChangeOuList() {
        return changeOuList;
    }

    @Override
    public void changeOU(int position, SimpleCallBack callBack) {
        // position must be a valid index into changeOuList, as filled by dealSecondOuList;
        // otherwise get throws.
        Map<String, String> joData = new HashMap<>();
        joData.put("method", "changeSecondOu");
        joData.put("ouguid", changeOuList.get(position)
                .get("ouguid"));
        joData.put("userguid", changeOuList.get(position)
                .get("userguid"));

        PluginRouter.getInstance()
                .route(EpointUtil.getApplication(), "contact.provider.serverOperation", joData, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jo) {
                        // A null response ends here, and the callback is never called.
                        if (jo != null) {
                            try {
                                // After the unit switch, user info is fetched again, stored in the
                                // provider, and the IM plugin name is set again before success is
                                // reported.
                                requestUserInfo(EpointUtil.getApplication(), new SimpleCallBack<JsonObject>() {
                                    @Override
                                    public void onResponse(JsonObject attachData) {
                                        mCommonInfoProvider.setUserInfo(attachData.toString());
                                        // 重新设置IM插件名
                                        IMAuthUtil.getInstance().setIMPluginName();
                                        if (callBack != null) {
                                            callBack.onResponse(null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errorNo, String errorMsg, JsonObject attachData) {
                                        if (callBack != null) {
                                            callBack.onFailure(-1,
                                                    EpointUtil.getApplication().getBaseContext().getString(R.string.wpl_warn_ou_change_error), null);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                if (callBack != null) {
                                    callBack.onFailure(-1,
                                            EpointUtil.getApplication().getBaseContext().getString(R.string.wpl_warn_ou_change_error), null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String errorMsg, JsonObject attachData) {
                        if (callBack != null) {
                            // The plugin's error number is replaced by -1.
                            callBack.onFailure(-1, errorMsg, attachData);
                        }
                    }
                });
    }

    @Override
    public void dealSecondOuList() {
        // The list is rebuilt from scratch. For example, units A, B and C with a current ouguid of
        // B leave A and C.
        changeOuList.clear();
        for (Map<String, String> item : secondOuList) {
            //需要把当前所在单位的部门数据过滤掉
            if (!TextUtils.equals(item.get("ouguid"), mCommonInfoProvider.getUserInfo().optString("ouguid"))) {
                changeOuList.add(item);

            }
        }
    }

    @Override
    @Deprecated
    public void requestSecondOuList(SimpleCallBack callBack) {
        Map<String, String> joData = new HashMap<>(1);
        joData.put("method", "getsecondoulist");
        PluginRouter.getInstance()
                .route(EpointUtil.getApplication(), "contact.provider.serverOperation", joData, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject secondouJson) {
                        //存储第二单位信息
                        secondOuList = gson.fromJson(secondouJson.get("secondoulist")
                                        .getAsJsonArray(),
                                new TypeToken<List<Map<String, String>>>() {
                                }.getType());
                        JsonElement jsonElement = secondouJson.get("isMultiAccountMode");
                        // Any non-empty value other than "0" counts as multi-account mode and
                        // empties changeOuList. For example, "1" clears it, while "0" or an absent
                        // key leads to filtering. An empty secondOuList leaves changeOuList as it
                        // was.
                        if (jsonElement != null && !TextUtils.isEmpty(jsonElement.getAsString()) && !TextUtils.equals(jsonElement.getAsString(), "0")) {
                            //多账号模式下不可切换组织
                            changeOuList.clear();
                        } else if (secondOuList.size() > 0) {
                            dealSecondOuList();
                        }
                        if (callBack != null) {
                            callBack.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String errorMsg, JsonObject attachData) {
                        // Failure is reported as a plain response with null, the same way as
                        // success.
                        if (callBack != null) {
                            callBack.onResponse(null);
                        }
                    }
                });
    }

    @Override
    public void checkIsEnableGesturePassword(SimpleCallBack<Void> callBack) {
        // The stored business-rest-url is pushed into the provider before the request is created.
        mCommonInfoProvider.setBusinessRestUrl(LocalKVUtil.INSTANCE.getConfigValue("business-rest-url"));
        Observable<BaseData<JsonObject>> checkEnableGesturePassword = FrameApiCall.checkEnableGesturePassword();
        if (checkEnableGesturePassword != null) {
            checkEnableGesturePassword.compose(Transformer.switchSchedulers(false))
                    .subscribe(new DataObserver<JsonObject>() {
                        @Override
                        protected void onError(int errorCode, String msg, JsonObject errorData) {
                            if (callBack != null) {
                                callBack.onFailure(errorCode, msg, errorData);
                            }
                        }

                        @Override
                        protected void onSuccess(JsonObject pojo) {
                            if (pojo == null) {
                                onError(-1, EpointUtil.getApplication().getBaseContext().getString(R.string.status_data_error), pojo);
                            } else {
                                // The boolean "enablegesturepassword" is stored as "1" or "0". The
                                // field must be present, or this line throws.
                                LockPatternUtil.changeLockpatterStatus(pojo.get("enablegesturepassword").getAsBoolean() ? "1" : "0");
                                if (callBack != null) {
                                    callBack.onResponse(null);
                                }
                            }
                        }
                    });
        } else if (callBack != null) {
            // With no observable, the failure uses code 0, an empty message and an empty
            // JsonObject.
            callBack.onFailure(0, "", new JsonObject());
        }
    }

    @Override
    public void getTabList(SimpleCallBack<Void> callback) {

        SystemApiCall.getTabList()
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onError(int errorCode, String msg, JsonObject errorData) {
                        if (callback != null) {
                            // A network error still counts as success when a tab list cache is
                            // already available. Failure is reported only when checkTabListCache
                            // returns false.
                            if (!WplCacheHelper.INSTANCE.checkTabListCache()) {
                                callback.onFailure(errorCode, null, null);
                            } else {
                                callback.onResponse(null);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        // Only the raw "tablist" JSON is cached, for getTabsBean to read. Success
                        // is reported even when the key is missing.
                        if (jsonObject != null && jsonObject.has("tablist")) {
                            WplCacheHelper.INSTANCE.setTabListCache(jsonObject.get("tablist").toString());
                        }
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }
                });

    }


}
