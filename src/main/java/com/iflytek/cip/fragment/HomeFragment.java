/*
 * Drives the app's home screen: a hybrid web page, loaded from the app's files directory, whose
 * script calls back into native code through the HomePlugin bridge. createView builds the Handler
 * and VolleyUtil first, then runtime permissions are settled before the default-area request and
 * the update check run. Every network response and every plugin-triggered message lands in
 * handleMessage, which chains further requests: DEL_AREA leads to getHtml, whose HTML_VERSION
 * reply reloads the page; GET_QUERY_SERVICES_CODE leads to ALL_SERVICE, which then asks for the
 * no-show and recommended lists. The current area is kept both in fields (areaId, areaCode) and in
 * the application's "area_code", "area_encode" and "area_bean" strings, which the request builders
 * read back. Otto bus events keep the area, token and login state in step with other screens.
 */
package com.iflytek.cip.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.activity.CustomMadeActivity;
import com.iflytek.cip.activity.HomeActivity;
import com.iflytek.cip.activity.IntelligentSpeechActivity;
import com.iflytek.cip.activity.NewhandGuideActivity;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.CachePopupwindow;
import com.iflytek.cip.customview.CustomDataStatusView;
import com.iflytek.cip.customview.SelectAreaDialog;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.dao.HtmlDao;
import com.iflytek.cip.dao.LocalServiceDao;
import com.iflytek.cip.domain.AreaBean;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.domain.HtmlBean;
import com.iflytek.cip.domain.LocalServiceBean;
import com.iflytek.cip.domain.ServiceBean;
import com.iflytek.cip.domain.VersionVo;
import com.iflytek.cip.service.MyService;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.LogUtil;
import com.iflytek.cip.util.MessageBus;
import com.iflytek.cip.util.OnItemListener;
import com.iflytek.cip.util.PFUtils;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.Util;
import com.iflytek.cip.util.VersionUtil;
import com.iflytek.cip.util.VolleyUtil;
import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.IFlyPreferences;
import com.iflytek.mobilex.hybrid.PluginEntry;
import com.iflytek.mobilex.hybrid.base.BaseWebFragment;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.squareup.otto.BasicBus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Implementing Handler.Callback lets the Handler built in createView send every VolleyUtil
 * response, and the empty messages posted by HomePlugin, to handleMessage.
 */
public class HomeFragment extends BaseWebFragment implements Handler.Callback {
    /**
     * Set in onAttach by casting the host, so this fragment can only be attached to a
     * HomeActivity; any other host throws ClassCastException there.
     */
    private HomeActivity activity;        //主页的activity
    public BasicBus mBasicBus = MessageBus.getBusInstance();
    public static final String START_DOWNLOAD_SERVICE = "start_download_service";
    public static final String REFRESH_MINE = "refresh_mine";
    /**
     * Posted as a String on the bus once per noNetChange, either at once when an area is already
     * known or after the next DEL_AREA response, guarded by autoService.
     */
    public static final String AUTO_SERICE = "auto_serice";
    /**
     * Re-read from the account cache in createView, requestDelArea and a successful
     * GET_QUERY_SERVICES_CODE reply, replaced by a posted CIPAccount, and emptied on "exit_login";
     * requestDelArea and isNeedShow send it to the server.
     */
    private String token = "";      //账户token
    /**
     * Empty until a DEL_AREA reply, a bus AreaBean or the area dialog sets it; the status-view
     * click and noNetChange use emptiness to decide between re-requesting the default area and
     * just refreshing the page.
     */
    private String areaId = "";     //地区id
    private boolean isFirst = true;
    private LinearLayout webLayout;
    private CustomDataStatusView statusView;
    private CIPAccountDao cipAccountDao;
    private LocalServiceDao localServiceDao;
    private CIPApplication application;
    /**
     * Service ids the user added or removed in CustomMadeActivity; restored from the stored
     * LocalServiceBean JSON on ALL_SERVICE and replaced by that activity's result.
     */
    private ArrayList<String> addList = new ArrayList<String>();
    private ArrayList<String> deleteList = new ArrayList<String>();
    /**
     * Replaced wholesale by the GET_RECOMMENT_LIST_CODE reply and sent as JSON to
     * CustomMadeActivity.
     */
    private List<ServiceBean> recommendList = new ArrayList<>();
    private List<ServiceBean> queryList = new ArrayList<>();
    /**
     * Services currently shown on the page; set by GET_CUSTOM_SERVICE_CODE or the
     * CustomMadeActivity result, then pushed to the page and uploaded.
     */
    private List<ServiceBean> showList = new ArrayList<>();
    /**
     * Every service for the current area, from the ALL_SERVICE reply.
     */
    private List<ServiceBean> allList = new ArrayList<>();
    /**
     * Selects the per-area page directory and the cached HtmlBean; for example, area code X loads
     * ".../wcportal/0.0.1/X/page/home.html" when that directory exists.
     */
    public String areaCode = "";
    /**
     * While true, showing the fragment does not re-request the default area; excuteAction1 and
     * noNetChange set it false so the next show requests once and sets it true again.
     */
    private boolean isRepeat = true;
    private Gson gson;
    private String userId = "";
    private HtmlDao htmlDao;
    /**
     * Toast text when a forced update is cancelled; it changes once the user has pressed update,
     * so a later cancel reports that the download is running.
     */
    private String forceUpdateMessage = "该版本是强制更新版本，请确认更新";
    /**
     * Checked one by one in requestPerm on Android M and later; only the entries not yet granted
     * are requested.
     */
    String[] callPermissions = {Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE
            , Manifest.permission.READ_CONTACTS};
    /**
     * Lets onRequestPermissionsResult tell this fragment's request apart from others.
     */
    private static final int MY_PERMISSIONS_REQUEST = 10011;
    /**
     * Only excuteAction writes this field; the DEL_AREA reply and the area dialog work with their
     * own local AreaBean, so HomeRefresh calls that use this field send the area last posted on
     * the bus, or "null" if none was posted.
     */
    private AreaBean areaBean;
    /**
     * Set true only by noNetChange and cleared right after AUTO_SERICE is posted, so each
     * noNetChange posts it at most once.
     */
    private boolean autoService;
    private ImageView ivXiao;
    /**
     * Login count from the ISSHOWGUIDE reply; the guide opens only when it is "1".
     */
    private String loginCount = "";

    /**
     * Matched in onActivityResult to pick up CustomMadeActivity's edited lists.
     */
    private static final int REQUEST_CUSTOM = 999;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so later code can call HomeActivity methods and use it as the Context for the guide
        // intent.
        this.activity = (HomeActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering in onCreate, before any view exists, means a bus event can arrive while
        // mAppView or statusView is still null.
        mBasicBus.register(this);
    }

    @Override
    protected ViewGroup buildWebContainer(View rootView) {
        // The same LinearLayout is also kept as webLayout, which is swapped with statusView when
        // the retry view is shown or hidden.
        return (ViewGroup) rootView.findViewById(R.id.home_web_view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/home.html");
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageStarted".equals(id)) {
            CommUtil.getInstance(getActivity());
            float fontSize = CommUtil.getFontSize();
            // A stored size of 0 leaves the WebView's text zoom as it is; any other value is
            // converted before use.
            if (fontSize != 0.0f) {
                // 设置字体大小
                SystemWebView webView = (SystemWebView) mAppView.getView();
                // WebSettings.setTextZoom expects a percentage, so exchangeFontSize has to turn
                // the stored size into one.
                webView.getSettings().setTextZoom(CommUtil.exchangeFontSize(fontSize));
            }
        }
        // Always passes the message on, so the base fragment still handles page events after the
        // zoom is applied.
        return super.onMessage(id, data);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both the Handler and VolleyUtil must exist before requestPerm runs at the end of this
        // method, because requestPerm can send requests through mVolleyUtil straight away.
        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(activity, mHandler);
        gson = new Gson();
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        cipAccountDao = new CIPAccountDao(getActivity());
        localServiceDao = new LocalServiceDao(getActivity());
        htmlDao = new HtmlDao(getActivity());
        application = (CIPApplication) getActivity().getApplication();
        statusView = (CustomDataStatusView) root.findViewById(R.id.cdsv_data);
        // Starts hidden with the web layout showing; this click listener and noNetChange hide it
        // again.
        statusView.setVisibility(View.GONE);
        webLayout = (LinearLayout) root.findViewById(R.id.home_web_view);
        // Retry tap: swap back to the web layout, tell HomeActivity to refresh its service and
        // discover tabs, then reload data the cheapest way the known state allows.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusView.setVisibility(View.GONE);
                webLayout.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).changeService();
                ((HomeActivity) getActivity()).changeDiscover();

                //请求获取默认区域
                if (TextUtils.isEmpty(areaId)) {
                    // No area known yet, so the default-area request must run first; its reply
                    // fills areaId and loads the page.
                    requestDelArea();
                } else {
                    //refresh
                    mAppView.loadUrl("javascript: HomeRefresh(" + new Gson().toJson(areaBean) + ")");
                }
            }
        });

        try {
            // userId is stored encoded in the application's strings; if decoding throws, userId
            // stays "" and no token is read below.
            userId = AESEncryptorUtils.decode(application.getString("userId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取token，直接从缓存中取
        final CIPAccount c = cipAccountDao.getAccountByUserId(userId);
        // A token is taken only when both a userId and a cached account exist; otherwise it stays
        // "".
        if (!TextUtils.isEmpty(userId) && c != null) {
            token = c.getToken();
        }

        ivXiao = (ImageView) root.findViewById(R.id.iv_xiao_da_ling);
        ivXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the speech screen; no result is expected.
                Intent intent = new Intent(getActivity(), IntelligentSpeechActivity.class);
                startActivity(intent);
            }
        });


        // Runs last, after the DAOs, Handler and VolleyUtil are ready, since it may call
        // requestDelArea and checkUpdate at once.
        requestPerm();

        return root;
    }


    /**
     * 遍历所有要申请的权限
     */
    private void requestPerm() {
        // Runtime permissions exist only from API 23; on older devices they are granted at
        // install, so the area and update requests go out at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermissionList=new ArrayList<>();
            for (int i = 0; i < callPermissions.length; i++) {
                // Activity.checkSelfPermission is available only from API 23, which the check
                // above ensures.
                int hasPermission=  getActivity().checkSelfPermission(callPermissions[i]);
                if(hasPermission != PackageManager.PERMISSION_GRANTED){
                    needPermissionList.add(callPermissions[i]);
                }
            }
            String[] needPremission = getNeedPermission(needPermissionList);
            if(needPremission.length>0){
                // The dialog result comes back through onRequestPermissionsResult, which sends the
                // area and update requests whatever the user chose.
                requestPermissions(needPremission, MY_PERMISSIONS_REQUEST);
            }else{
                // Both calls share one try, so an exception in requestDelArea is only logged and
                // checkUpdate is skipped for that pass.
                try {
                    requestDelArea();
                    //执行检查更新操作
                    checkUpdate();
                }catch (Exception e){
                    LogUtil.getInstance().i("请求默认区域异常="+e.getMessage());
                }
            }
        }else{
            try {
                requestDelArea();
                //执行检查更新操作
                checkUpdate();
            }catch (Exception e){
                LogUtil.getInstance().i("请求默认区域异常="+e.getMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are requested once. requestDelArea and checkUpdate run after the result
        // whether or not every permission was granted, or straight away before Android M.
        if(requestCode == MY_PERMISSIONS_REQUEST){
            //申请返回的结果码
            List<String> unGetPermissionList=new ArrayList<>();
            // grantResults lines up index by index with permissions; if the request is cancelled
            // both arrays are empty and nothing is counted as denied.
            for(int i=0;i<grantResults.length;i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {  //未获得权限的请求加入到需要请求的集合中
                    unGetPermissionList.add(permissions[i]);
                }
            }

            String[] needPremission = getNeedPermission(unGetPermissionList);
            // Denied permissions are only logged; nothing is asked again, and the screen goes on
            // without them.
            if(needPremission.length>0){
                LogUtil.getInstance().i("未获得的权限数="+needPremission.length);
            }
            try {
                requestDelArea();
                //执行检查更新操作
                checkUpdate();
            }catch (Exception e){
                LogUtil.getInstance().i("请求默认区域异常="+e.getMessage());
            }
        }
    }

    //取未获得的权限
    private String[] getNeedPermission(List<String> needPermissionList) {
        // Copies the list into an array of the same size; an empty list gives a zero-length array,
        // which requestPerm reads as all permissions granted.
        String[] needRequestPermission = new String[needPermissionList.size()];
        for(int i=0;i<needPermissionList.size();i++) {
            needRequestPermission[i]=needPermissionList.get(i);
        }
        return needRequestPermission;
    }


    /***
     * 下载html板块
     */
    private void getHtml(String htmlVersion) {

        // Sends the cached page version for the area (or "" when no HtmlBean exists), type "2" and
        // the current areaId; for example, a cached version "3" is sent as "3".
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("version", htmlVersion);
        dataMap.put("type", "2");
        dataMap.put("areaId", areaId);
        // The reply returns as HTML_VERSION, which reloads the page whether or not the call
        // succeeded.
        mVolleyUtil.init("7ee87ff61dcf418caeca4fa8ff750ccf", dataMap, SysCode.HANDLE_MSG.HTML_VERSION, false, true, "");
    }

    /***
     * 检查应用版本更新
     */
    private void checkUpdate() {

        Map<String, String> dataMap = new HashMap<>();
        // The installed app's version code, sent as text so the server can compare it.
        dataMap.put("version", String.valueOf(VersionUtil.getVersionCode(getActivity())));
        if (StringUtils.isBlank(" ")) {
            dataMap.put("type", "5");
        } else {
            dataMap.put("type", "1");
        }
        dataMap.put("areaId", " ");
        // The reply returns as HANDLER_CHECK_UPDATE, where versionVo is stored before showUpdate
        // can read it.
        mVolleyUtil.init("7ee87ff61dcf418caeca4fa8ff750ccf", dataMap, SysCode.HANDLE_MSG.HANDLER_CHECK_UPDATE, false, false, "");
    }


    /**
     * 默认地区
     */
    public void requestDelArea() {
        // Cleared before re-reading so that a missing account or empty userId sends an empty token
        // instead of an older one.
        token = "";
        //获取token，直接从缓存中取
        final CIPAccount c = cipAccountDao.getAccountByUserId(userId);
        if (!TextUtils.isEmpty(userId) && c != null) {
            token = c.getToken();
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("token", token);
        // On success the DEL_AREA reply sets the area and requests the page version; on error
        // 20008 it calls this method again, which re-reads the token first.
        mVolleyUtil.init("3149ec3257a04a6c9be0c46cdd32abb3", dataMap, SysCode.HANDLE_MSG.DEL_AREA, false, true, "");
    }

    /**
     * 刷新获取所有服务
     *
     * @param alias
     */
    private void requestAllService(String alias) {
        Map<String, String> dataMap = new HashMap<>();
        // Uses the areaId field as it is when the call is made, unlike the alias requests, which
        // read the stored "area_bean".
        dataMap.put("areaId", areaId);
        // The alias is passed through so the GET_QUERY_SERVICES_CODE handling can compare
        // result.getJsMethod() with "CXJF".
        mVolleyUtil.init("0a1d48306bba45a8b237d0db5586dcb7", dataMap, SysCode.HANDLE_MSG.ALL_SERVICE, false, true, "", alias);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            //请求获取默认区域
            if (!isRepeat) {
                // Reset before the request so further show/hide cycles do not repeat it until
                // another login or noNetChange clears it.
                isRepeat = true;
                requestDelArea();
            }

            // The guide check needs both a login and the "homeGuide" flag; the ISSHOWGUIDE reply
            // clears that flag when it opens the guide, so it is shown once.
            if (application.isLogin() && application.getBoolean("homeGuide")) {
                isNeedShow();
            }
        }
    }

    @Override
    protected void loadConfig(Context context, IFlyPreferences prefs, List<PluginEntry> pluginEntries) {
        super.loadConfig(context, prefs, pluginEntries);
        // Registered under the name "HomePlugin", which is the name the page's script uses to
        // reach execute below.
        pluginEntries.add(new PluginEntry("HomePlugin", new HomePlugin()));
    }

    /**
     * Bridge that maps action names from the page's script to native work: some become Handler
     * messages, some become requests, and the rest act directly.
     */
    public class HomePlugin extends AbsPlugin {

        @Override
        public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
            // True is returned for the first four actions; the final else sets it false for
            // "more", "update", "showGuide" and unknown actions alike, even when it has acted on
            // them.
            boolean bRet = true;
            if (StringUtils.isEquals("areaClick", action)) {
                // Sent as a message so handleMessage builds and shows SelectAreaDialog; the same
                // message path also carries 12389 and 12408.
                mHandler.sendEmptyMessage(12407);
            } else if (StringUtils.isEquals("getData", action)) {
                // handleMessage answers with a HomeRefresh call built from the stored "area_bean",
                // or from a fixed default area when none is stored.
                mHandler.sendEmptyMessage(12389);
            } else if ("CXJF".equals(action)) {
                LogUtil.getInstance().i("html在首页获取服务=action=alias" + action);
                // The reply returns as GET_QUERY_SERVICES_CODE, which pushes the query list to the
                // page and then requests all services.
                requestByAlias(action);
            } else if ("DZFW".equals(action)) {
                // The reply replaces showList and pushes it to the page with
                // setCustomServicesData.
                getCustomServices();
            } else {
                if (StringUtils.isEquals("more", action)) {
                    // Guests are sent to the service tab through message 12408 instead of the edit
                    // screen.
                    if (!application.isLogin()) {
                        mHandler.sendEmptyMessage(12408);
                    } else {
                        //定制服务
                        Intent intent = new Intent(getActivity(), CustomMadeActivity.class);
                        // The object lists go as JSON strings and the id lists as string array
                        // lists; the edited data comes back in onActivityResult with
                        // REQUEST_CUSTOM.
                        intent.putExtra("showList", gson.toJson(showList));
                        // noShowList holds the raw JSON string from the GET_NO_SHOW_LIST_CODE response.
                        // It is still null if that response has not arrived.
                        intent.putExtra("noShowList", noShowList);
                        intent.putExtra("recommendList", gson.toJson(recommendList));
                        intent.putStringArrayListExtra("addList", addList);
                        intent.putStringArrayListExtra("deleteList", deleteList);
                        startActivityForResult(intent, REQUEST_CUSTOM);
                    }
                } else if (StringUtils.isEquals("update", action)) {
                    // Only raises the application's "isRefresh" flag; nothing is reloaded here.
                    application.setIsRefresh("isRefresh", true);
                } else if (StringUtils.isEquals("showGuide", action)) {
                    if (application.isLogin()&&application.getBoolean("homeGuide")) {
                        isNeedShow();
                    }
                }
                bRet = false;
            }
            return bRet;
        }
    }

    /**
     * Raw JSON text from the GET_NO_SHOW_LIST_CODE reply, handed to CustomMadeActivity as it is.
     */
    private String noShowList;

    /**
     * 获取定制服务未显示的服务列表
     */
    private void requestNoShowList() {
        Map<String, String> dataMap = new HashMap<>();
        // Reads the area from the stored "area_bean" JSON, not from the areaId field, so it
        // follows whatever area was saved last.
        String areaBean = application.getString("area_bean");
        AreaBean ab = new Gson().fromJson(areaBean, AreaBean.class);
        if (ab != null) {
            dataMap.put("areaId", ab.getAreaId());
        } else {
            // When the stored JSON gives no object (Gson returns null for null input), an empty
            // areaId is sent instead of failing.
            dataMap.put("areaId", "");
        }
        mVolleyUtil.init("9544467f8aa141e7bc4ddff2ebc59c6a", dataMap, SysCode.HANDLE_MSG.GET_NO_SHOW_LIST_CODE, false, true, "");
    }

    /**
     * 获取自定义服务的列表数据
     */
    private void getCustomServices() {
        Map<String, String> dataMap = new HashMap<>();
        String areaBean = application.getString("area_bean");
        AreaBean ab = new Gson().fromJson(areaBean, AreaBean.class);
        if (ab != null) {
            dataMap.put("areaId", ab.getAreaId());
        } else {
            dataMap.put("areaId", "");
        }
        // The fixed alias marks this as the custom-service list request.
        dataMap.put("alias", "DZFW");
        mVolleyUtil.init("2a329482ba344616a188699bdcd45427", dataMap, SysCode.HANDLE_MSG.GET_CUSTOM_SERVICE_CODE, false, true, "");
    }

    // 上传服务器定制的服务数据
    private void uploadCustomServices(List<ServiceBean> sList) {
        // Joins ids with commas without a trailing one; ids "a", "b", "c" give "a,b,c", and a null
        // or empty list uploads "".
        String serviceIds = "";
        if (sList != null && sList.size() > 0) {
            for (ServiceBean serviceBean : sList) {
                if (StringUtils.isEmpty(serviceIds)) {
                    serviceIds = serviceBean.getId();
                } else {
                    serviceIds = serviceIds + "," + serviceBean.getId();
                }
            }
        }
        LogUtil.getInstance().i("保存定制服务的ids=" + serviceIds);
        Map<String, String> params = new HashMap<>();
        params.put("serviceIds", serviceIds);
        // The SAVE_CUSTOM_SERVICE_CODE reply is only logged; the page was updated before this
        // upload.
        mVolleyUtil.init("8d269e7128a548f0ac940c3caa20299c", params, SysCode.HANDLE_MSG.SAVE_CUSTOM_SERVICE_CODE, false, true, "");
    }

    /**
     * 根据别名获取对的列表
     *
     * @param alias
     */
    private void requestByAlias(String alias) {
        Map<String, String> dataMap = new HashMap<>();
        String areaBean = application.getString("area_bean");
        AreaBean ab = new Gson().fromJson(areaBean, AreaBean.class);
        if (ab != null) {
            dataMap.put("areaId", ab.getAreaId());
        } else {
            dataMap.put("areaId", "");
        }
        dataMap.put("alias", alias);
        // The alias is also given as the last argument; the GET_QUERY_SERVICES_CODE handling reads
        // result.getJsMethod() and passes it on to requestAllService.
        mVolleyUtil.init("717079b217844cd990d272f1b6c959b1", dataMap, SysCode.HANDLE_MSG.GET_QUERY_SERVICES_CODE, false, true, "", alias);
    }


    /**
     * 选择区域跳转过来后的操作
     */
    @Subscribe
    public void excuteAction(AreaBean action) {
        //重新获取区域id
        areaId = action.getAreaId();
        // A posted AreaBean reaches this subscriber; the fields are set before the page version is
        // requested, so getHtml sends the new areaId.
        areaCode = action.getAreaCode();
        areaBean = action;

        // "area_code" holds the area id and "area_encode" holds the area code. The same keys are
        // written by the area dialog and by the DEL_AREA response.
        application.setString("area_code", areaId);
        application.setString("area_encode", areaCode);
        application.setString("area_bean", new Gson().toJson(areaBean));
        ((HomeActivity) getActivity()).changeService();
        ((HomeActivity) getActivity()).changeMine();
        ((HomeActivity) getActivity()).changeDiscover();

        //请求下载html版本
        HtmlBean h = htmlDao.getByAreaCode(areaCode);
        // A cached HtmlBean gives its version, so the server can answer relative to the copy
        // already on the device; otherwise "" is sent.
        if (h != null) {
            getHtml(h.getVersion());
        } else {
            getHtml("");
        }

    }

    /**
     * 选择登录的账号后的操作
     */
    @Subscribe
    public void excuteAction1(CIPAccount c) {
        // Marks that the next time the fragment is shown the default area must be re-requested
        // with the new account's token.
        isRepeat = false;
        ((HomeActivity) getActivity()).changeService();
        ((HomeActivity) getActivity()).changeMine();
        ((HomeActivity) getActivity()).changeDiscover();

        // The token is taken from the posted account, not from the cache.
        token = c.getToken();
    }

    /**
     * 处理区域状态变更及更新弹窗消息
     *
     * @param action
     */
    @Subscribe
    public void excuteAction2(String action) {
        // Otto delivers each posted String to every String subscriber, so this method and
        // excuteAction3 both run for the same event, including AUTO_SERICE; the JS changeState
        // runs only when the string equals the current areaId.
        if (StringUtils.isNotBlank(action) && areaId.equals(action)) {
            mAppView.loadUrl("javascript: changeState()");
        }

        // "showDialog" repeats the update check, but only while no update popup is showing, so
        // popups do not stack.
        if (StringUtils.isNotBlank(action) && "showDialog".equals(action)
                && (exitLoginDialog == null || !exitLoginDialog.isShowing())) {
            checkUpdate();
        }
    }

    /**
     * 退出时的消息
     */
    @Subscribe
    public void excuteAction3(String action) {
        ((HomeActivity) getActivity()).changeService();
        ((HomeActivity) getActivity()).changeDiscover();

        if (StringUtils.isNotBlank(action)) {
            // Only "exit_login" clears the token and logs the page out; other strings still
            // refresh the two tabs above.
            if ("exit_login".equals(action)) {

                // Cleared so later requests send no token until a new account is posted or read
                // from the cache.
                token = "";
                if (mAppView != null) {
                    mAppView.loadUrl("javascript: loginOut()");
                }

            }
        }
    }

    /**
     * 从首页获取推荐服务
     * GET_RECOMMENT_LIST_CODE
     */
    private void requestReCommentList() {
        // Same endpoint as requestByAlias but with the "TJFW" alias, and the reply goes to
        // GET_RECOMMENT_LIST_CODE, which replaces recommendList.
        LogUtil.getInstance().i("推荐服务=开始获取推荐服务");
        Map<String, String> dataMap = new HashMap<>();
        String areaBean = application.getString("area_bean");
        AreaBean ab = new Gson().fromJson(areaBean, AreaBean.class);
        if (ab != null) {
            dataMap.put("areaId", ab.getAreaId());
        } else {
            dataMap.put("areaId", "");
        }
        dataMap.put("alias", "TJFW");
        mVolleyUtil.init("717079b217844cd990d272f1b6c959b1", dataMap, SysCode.HANDLE_MSG.GET_RECOMMENT_LIST_CODE, false, true, "");
    }


    /**
     * 认证跳转过来刷新页面,使button变为认证状态
     */
    public void refreshAuthState() {
        // Marks the user as certified in the application's strings before updating the cached
        // account.
        application.setString("user_certify", "1");
        // 更新缓存数据库
        CIPAccount c = cipAccountDao.getAccountByUserId(userId);
        // Requires a cached account for userId; the status is saved back so later reads see it as
        // certified.
        c.setAUTH_STATUS("1");
        cipAccountDao.saveOrUpdateAccount(c);

        if (mAppView != null) {
        }
        // Sends the areaBean field as JSON; Gson writes "null" when no AreaBean has been posted on
        // the bus.
        mAppView.loadUrl("javascript: HomeRefresh(" + new Gson().toJson(areaBean) + ")");

    }

    public void loadLogined() {
        // The page script is told to refresh its auth state first, then the same directory choice
        // as the HTML_VERSION reply picks which page to load.
        loadUrl("javascript: refreshAuthState()");
        // This local reads the stored "area_encode" value and hides the areaCode field.
        String areaCode = application.getString("area_encode", "");
        if (!TextUtils.isEmpty(areaCode)) {
            // Loads the area's own page when its directory exists; otherwise, or with no stored
            // code, it falls back to the shared home page.
            File f = new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + areaCode);
            if (f.exists()) {
                loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + areaCode + "/page/home.html");
            } else {
                loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/home.html");
            }
        } else {
            loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/home.html");
        }

    }

    /**
     * 有网络情况下切换到主页
     */
    public void noNetChange() {
        // Called when the network is back: hide the retry view, refresh the tabs, then reload
        // data.
        statusView.setVisibility(View.GONE);
        webLayout.setVisibility(View.VISIBLE);
        ((HomeActivity) getActivity()).changeService();
        ((HomeActivity) getActivity()).changeDiscover();
        // Ensures the next show of the fragment requests the default area again.
        isRepeat = false;
        // With no areaId the flag survives until the DEL_AREA reply posts AUTO_SERICE; with an
        // areaId it is posted just below.
        autoService = true;
        //有网情况下切回默认地区
        if (TextUtils.isEmpty(areaId)) {
            requestDelArea();
        } else {
            //refresh
            mAppView.loadUrl("javascript: HomeRefresh(" + new Gson().toJson(areaBean) + ")");

            // autoService was set a few lines up, so this branch always posts once and clears the
            // flag.
            if (autoService) {
                mBasicBus.post(AUTO_SERICE);
                autoService = false;
            }
        }
    }


    /**
     * 处理定制服务页面返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity m = getActivity();
        // Cancelled or failed returns are ignored, keeping the previous lists.
        if (resultCode == m.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CUSTOM:
                    if (null != data) {
                        // Proceeds if any one of the three extras is non-blank; an absent extra
                        // then parses to null with Gson, so the matching list field becomes null.
                        if (StringUtils.isNotBlank(data.getStringExtra("addListJson")) || StringUtils.isNotBlank(data.getStringExtra("deleteListJson")) || StringUtils.isNotBlank(data.getStringExtra("showListJson"))) {
                            String addListJson = data.getStringExtra("addListJson");
                            // Gson builds an ArrayList for a List type, which is why the result
                            // can be stored in the ArrayList field.
                            addList = new Gson().fromJson(addListJson, new TypeToken<List<String>>() {
                            }.getType());

                            String deleteListJson = data.getStringExtra("deleteListJson");
                            deleteList = new Gson().fromJson(deleteListJson, new TypeToken<List<String>>() {
                            }.getType());

                            String showListJson = data.getStringExtra("showListJson");
                            showList = new Gson().fromJson(showListJson, new TypeToken<List<ServiceBean>>() {
                            }.getType());
                            // The record loaded by the ALL_SERVICE response is reused. When none
                            // exists, a new one is keyed by the current userId and areaId.
                            if (localServiceBean == null) {
                                localServiceBean = new LocalServiceBean();
                                localServiceBean.setUserId(userId);
                                localServiceBean.setAreaId(areaId);
                                localServiceBean.setAddList(addListJson);
                                localServiceBean.setDeleteList(deleteListJson);
                                localServiceDao.saveOrUpdateAccount(localServiceBean);
                            } else {
                                localServiceBean.setAddList(addListJson);
                                localServiceBean.setDeleteList(deleteListJson);
                                localServiceDao.saveOrUpdateAccount(localServiceBean);
                            }
                            //上传服务，保存到服务器
                            String url = "javascript: setCustomServicesData(" + new Gson().toJson(showList) + ")";
                            // The page is given the new list before the upload, so it shows the
                            // change even if the save fails.
                            mAppView.loadUrl(url);

                            // After the upload, the no-show and recommended lists are asked for
                            // again because the edit changes both.
                            uploadCustomServices(showList);

                            requestNoShowList();
                            requestReCommentList();
                        }

                    }
                    break;
            }
        }
    }

    /***
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Stops VolleyUtil's pending work before the fragment goes away.
        if (mVolleyUtil != null) {
            mVolleyUtil.dismiss();
        }
        //解注册
        mBasicBus.unregister(this);
        // Unregistered before super.onDestroy, so no bus event reaches a fragment whose activity
        // is going away.
        super.onDestroy();
    }

    /**
     * Created in createView; every request builder needs it, so none may run before the view is
     * built.
     */
    private VolleyUtil mVolleyUtil;
    /**
     * Stored per userId and areaId; loaded in the ALL_SERVICE reply and reused or created when
     * custom lists come back.
     */
    private LocalServiceBean localServiceBean;
    /**
     * Bound to the thread that ran createView; VolleyUtil and HomePlugin send their messages
     * through it.
     */
    private Handler mHandler;
    /**
     * Set by each successful HANDLER_CHECK_UPDATE reply and read by the update popup's buttons.
     */
    private VersionVo versionVo;
    /**
     * The update popup; its isShowing state is checked so a second check does not open another
     * one.
     */
    private CachePopupwindow exitLoginDialog;

    /**
     * 更新消息
     *
     * @param isForceUpdate
     */
    public void showUpdate(final Boolean isForceUpdate) {
        // A new popup is built only when none exists or the old one is closed.
        if (exitLoginDialog == null || !exitLoginDialog.isShowing()) {
            // The button handler closes over isForceUpdate, so one popup keeps the forced or
            // optional mode it was opened with.
            exitLoginDialog = new CachePopupwindow("版本有更新", "下次再说", "立即更新", getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.dialog_btnOK:
                            //表示更新操作
                            BaseToast.showToastNotRepeat(getActivity(), "开始下载", SysCode.TOAST_TIME);
                            Intent intent = new Intent(getActivity(), MyService.class);
                            // versionVo is the one stored by the latest HANDLER_CHECK_UPDATE response,
                            // which is always set before showUpdate is called.
                            intent.putExtra("apk_name", versionVo.getUpkName());
                            intent.putExtra("url", versionVo.getDownloadUrl());

                            getActivity().startService(intent);
                            // An optional update closes on start; a forced one stays open, and
                            // only its cancel message changes.
                            if (!isForceUpdate) {
                                exitLoginDialog.dismiss();
                            } else {
                                //不关闭,并提示更新
                                forceUpdateMessage = "正在更新，请耐心等待";
                            }
                            break;
                        case R.id.dialog_btnCancel:
                            // A forced popup cannot be cancelled: it shows a toast and posts
                            // Boolean true on the bus instead of closing.
                            if (isForceUpdate) {
                                //未关闭
                                BaseToast.showToastNotRepeat(getActivity(), forceUpdateMessage, SysCode.TOAST_TIME);
                                // The same Boolean true is posted when a forced update is first
                                // found, so bus listeners hear it on each blocked cancel too.
                                mBasicBus.post(true);
                            } else {
                                //表示取消操作
                                exitLoginDialog.dismiss();
                            }
                            break;

                        default:
                            break;
                    }
                }
            }, isForceUpdate, versionVo);
            // The inflated layout is used only as the anchor view for showAtLocation; it is never
            // attached.
            View viewParent = LayoutInflater.from(getActivity()).inflate(R.layout.activity_setting, null);
            exitLoginDialog.showAtLocation(viewParent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Network replies carry a SoapResult in obj; the empty messages 12407, 12389 and 12408
        // carry null, and their cases never read result.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case SysCode.HANDLE_MSG.HANDLER_CHECK_UPDATE:
                // Only a successful reply replaces versionVo; a failed check leaves the old value
                // and shows nothing.
                if (result.isFlag()) {
                    versionVo = new Gson().fromJson(result.getData(), new TypeToken<VersionVo>() {
                    }.getType());
                    //版本比较
                    if (versionVo.isUpdate()) {
                        //需要更新版本,
                        if (versionVo.isUpdateForce()) {
                            //强制更新
                            showUpdate(true);
                            // A forced update also posts Boolean true on the bus right after the
                            // popup opens.
                            mBasicBus.post(true);
                        } else {
                            showUpdate(false);
                        }
                    }
                }
                break;
            case SysCode.HANDLE_MSG.ALL_SERVICE:  //获取所有服务完成的地方
                if (result.isFlag()) {
                    LogUtil.getInstance().i("获取的所有服务为==" + result.getData());
                    // allList is replaced each time, then handed to Util.getAllList together with
                    // the current recommendList.
                    allList = new Gson().fromJson(result.getData(), new TypeToken<List<ServiceBean>>() {
                    }.getType());
                    Util.getAllList(allList, recommendList);
                    // The stored custom lists for this user and area; without a record, addList,
                    // deleteList and showList keep their earlier values.
                    localServiceBean = localServiceDao.getLocalService(userId, areaId);
                    if (localServiceBean != null) {
                        if (!TextUtils.isEmpty(localServiceBean.getAddList())) {
                            addList = gson.fromJson(localServiceBean.getAddList(), new TypeToken<List<String>>() {
                            }.getType());
                        }
                        if (!TextUtils.isEmpty(localServiceBean.getDeleteList())) {
                            deleteList = gson.fromJson(localServiceBean.getDeleteList(), new TypeToken<List<String>>() {
                            }.getType());
                        }
                        // Runs only when a stored record exists, after both id lists have been
                        // restored from it.
                        Util.getOwnList(showList, addList, deleteList, allList);
                    }
                    //有了所有列表就去拿默认显示未显示数据
                    requestNoShowList();
                    requestReCommentList();
                } else {
                    //返回数据失败
                    mAppView.loadUrl("javascript: showList([])");
                }
                break;
            case 12407:    //选择区域的回调函数
                // The dialog callback does what excuteAction does, except that it leaves the
                // areaBean field alone.
                new SelectAreaDialog(getActivity(), new OnItemListener() { //选择区域,选择完区域进行区域的刷新,并重新加载服务
                    @Override
                    public void refresh(final AreaBean areaBean) {
                        // Fields and stored strings are updated before getHtml, which sends the
                        // new areaId.
                        areaId = areaBean.getAreaId();
                        areaCode = areaBean.getAreaCode();

                        application.setString("area_code", areaId);
                        application.setString("area_encode", areaCode);
                        application.setString("area_bean", new Gson().toJson(areaBean));
                        ((HomeActivity) getActivity()).changeService();
                        ((HomeActivity) getActivity()).changeMine();
                        ((HomeActivity) getActivity()).changeDiscover();

                        //请求下载html版本
                        HtmlBean h = htmlDao.getByAreaCode(areaCode);
                        if (h != null) {
                            getHtml(h.getVersion());
                        } else {
                            getHtml("");
                        }

                    }
                }).show();  //展示界面
                break;
            case 12408:
                ((HomeActivity) getActivity()).jumpServiceFragment();
                break;
            case SysCode.HANDLE_MSG.HTML_VERSION:

                // The page is reloaded before the flag is checked, so even a failed reply shows
                // the best page on disk.
                if (StringUtils.isNotBlank(areaCode)) {
                    File f = new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + areaCode);
                    if (f.exists()) {
                        loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + areaCode + "/page/home.html");
                    } else {
                        loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/home.html");
                    }
                } else {
                    loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/home.html");
                }

                // This local VersionVo hides the field; a page update is posted on the bus and
                // does not change the app-update popup's data.
                if (result.isFlag()) {
                    //下载最新应用
                    VersionVo versionVo = new Gson().fromJson(result.getData(), new TypeToken<VersionVo>() {
                    }.getType());
                    if (versionVo.isUpdate()) {
                        mBasicBus.post(versionVo);
                    }
                }
                break;
            case SysCode.HANDLE_MSG.DEL_AREA://获取默认地区更新html
                //成功,获取默认地区更新html
                if (result.isFlag()) {
                    // A successful reply gives the default area, which replaces the current one
                    // everywhere it is stored.
                    AreaBean areaBean = new Gson().fromJson(result.getData(), new TypeToken<AreaBean>() {
                    }.getType());

                    // Same updates as the area dialog, but only the service and discover tabs are
                    // refreshed here.
                    areaId = areaBean.getAreaId();
                    areaCode = areaBean.getAreaCode();
                    application.setString("area_code", areaId);
                    application.setString("area_encode", areaCode);
                    application.setString("area_bean", new Gson().toJson(areaBean));
                    ((HomeActivity) getActivity()).changeService();
                    ((HomeActivity) getActivity()).changeDiscover();

                    // Finishes a pending noNetChange that had no area yet.
                    if (autoService) {
                        mBasicBus.post(AUTO_SERICE);
                        autoService = false;
                    }

                    //请求下载html版本
                    if (htmlDao != null) {
                        HtmlBean h = htmlDao.getByAreaCode(areaCode);
                        if (h != null) {
                            getHtml(h.getVersion());
                        } else {
                            getHtml("");
                        }
                    }


                } else {
                    //失败,获取默认地区更新html
                    if ("100004".equals(result.getErrorCode())) {
                        HtmlBean h = htmlDao.getByAreaCode(areaCode);
                        if (h != null) {
                            getHtml(h.getVersion());
                        } else {
                            getHtml("");
                        }
                        return false;
                    }
                    // The error code must be numeric text: JsonParser turns "20008" into 20008;
                    // any other error code does nothing.
                    int errorCode = new JsonParser().parse(result.getErrorCode()).getAsInt();

                    // A 20008 reply shows a re-login toast and asks for the default area again,
                    // re-reading the token from the cache.
                    if (20008 == errorCode) {
                        BaseToast.showToastNotRepeat(getActivity(), "用户信息失效,请重新登录", SysCode.TOAST_TIME);

                        requestDelArea();
                    }
                }
                break;

            case 12389:
                //获取首页更新数据
                String region = application.getString("area_bean");
                AreaBean ab = new AreaBean();
                // With nothing stored, a fixed default area is built so the page always gets an
                // area.
                if (StringUtils.isNotBlank(region)) {
                    ab = new Gson().fromJson(region, AreaBean.class);
                } else {
                    ab.setAreaName("新余市");
                    ab.setAreaId("2c9f81985a7e35ee015a83dce2360000");
                    ab.setAreaCode("360500000000");
                    ab.setAreaAlias("xinyu");
                    ab.setCountyName("");
                }
                // The page receives the area as a JSON object argument to HomeRefresh.
                mAppView.loadUrl("javascript: HomeRefresh(" + new Gson().toJson(ab) + ")");
                break;
            case SysCode.HANDLE_MSG.GET_QUERY_SERVICES_CODE:

                if (result.isFlag()) {
                    //获取token，直接从缓存中取
                    final CIPAccount c = cipAccountDao.getAccountByUserId(userId);
                    if (!TextUtils.isEmpty(userId) && c != null) {
                        token = c.getToken();
                    }
                    queryList = new Gson().fromJson(result.getData(), new TypeToken<List<ServiceBean>>() {
                    }.getType());
                    LogUtil.getInstance().i("首页获取服务项成功==" + new Gson().toJson(queryList));

                    // The query list is passed to Util.getrecommendList before it is serialized
                    // for the page.
                    Util.getrecommendList(queryList);
                    String queryUrl = "";
                    // Only the "CXJF" jsMethod yields a URL; for other aliases queryUrl stays ""
                    // and nothing is sent to the page.
                    if (result != null && !StringUtils.isEmpty(result.getJsMethod())) {
                        String jsMethod = result.getJsMethod();
                        // The query data is pushed to the page only for the CXJF alias. The full
                        // service list is requested after any successful GET_QUERY_SERVICES_CODE
                        // response.
                        if ("CXJF".equals(jsMethod)) {
                            queryUrl = "javascript: setQueryServicesData(" + new Gson().toJson(queryList) + ")";
                        }
                    }
                    LogUtil.getInstance().i("请求获取的服务器数据为===" + queryUrl);
                    if (!StringUtils.isEmpty(queryUrl)) {
                        mAppView.loadUrl(queryUrl);
                    }
                    //在这里再请求获取所有服务
                    requestAllService(result.getJsMethod());
                } else {
                    LogUtil.getInstance().i("首页获取服务项成功失败==" + result.getErrorCode() + "message==" + result.getErrorName());
                    // Error "100004" shows an empty list; other codes are parsed as numbers, and
                    // only 20008 prompts re-login and a new area request.
                    if ("100004".equals(result.getErrorCode())) {
                        mAppView.loadUrl("javascript: showList([])");
                    } else {
                        int errorCode = new JsonParser().parse(result.getErrorCode()).getAsInt();

                        if (20008 == errorCode) {
                            BaseToast.showToastNotRepeat(getActivity(), "用户信息失效,请重新登录", SysCode.TOAST_TIME);
                            requestDelArea();
                        }
                    }
                }
                break;
            case SysCode.HANDLE_MSG.GET_NO_SHOW_LIST_CODE:
                //获取的未显示的服务列表
                LogUtil.getInstance().i("获取的noShowList数据为==" + result.getData());
                // Stored as text and not parsed; it is read when "more" opens CustomMadeActivity.
                noShowList = result.getData();
                break;
            case SysCode.HANDLE_MSG.GET_CUSTOM_SERVICE_CODE:  //获取自定义服务的列表
                // Parsed without checking isFlag, then pushed straight to the page.
                showList = new Gson().fromJson(result.getData(), new TypeToken<List<ServiceBean>>() {
                }.getType());
                //主动告知前端自定义服务列表
                String url = "javascript: " + "setCustomServicesData" + "(" + new Gson().toJson(showList) + ")";
                mAppView.loadUrl(url);
                break;
            case SysCode.HANDLE_MSG.SAVE_CUSTOM_SERVICE_CODE:
                LogUtil.getInstance().i("定制服务上报保存到服务器成功==" + result.getData());
                break;
            case SysCode.HANDLE_MSG.GET_RECOMMENT_LIST_CODE:
                LogUtil.getInstance().i("推荐服务===获取推荐服务成功=" + result.getData());
                // Replaced as a whole; the next ALL_SERVICE reply passes it to Util.getAllList.
                recommendList = new Gson().fromJson(result.getData(), new TypeToken<List<ServiceBean>>() {
                }.getType());
                break;
            case SysCode.HANDLE_MSG.ISSHOWGUIDE:
                if (result.isFlag()) {
                    // loginCount is read as a string from the reply's JSON object.
                    JsonObject jo = new JsonParser().parse(result.getData()).getAsJsonObject();
                    loginCount = jo.get("loginCount").getAsString();
                    // A count of "1" clears "homeGuide" first, so onHiddenChanged and "showGuide"
                    // stop asking once the guide has opened.
                    if ("1".equals(loginCount)) {
                        //跳转到新手引导界面
                        application.setBoolean("homeGuide", false);
                        isShowGuide();
                    }
                }
                break;
            default:
                // Any other what-code passes the reply to the page script method named by the
                // result, but only when it has non-empty data.
                if (result.isFlag()) {

                    if (result.getData() != null && !TextUtils.isEmpty(result.getData())) {
                        mAppView.loadUrl(CommUtil.formatJsMethod(result.getJsMethod(), result.getData()));
                    }

                } else {
                    if ("100004".equals(result.getErrorCode())) {
                        // Returning false here does the same as the break below; nothing else is
                        // done for this code.
                        return false;
                    } else {
                        int errorCode = new JsonParser().parse(result.getErrorCode()).getAsInt();
                        if (20008 == errorCode) {
                            BaseToast.showToastNotRepeat(getActivity(), "用户信息失效,请重新登录", SysCode.TOAST_TIME);
                            requestDelArea();
                        }
                    }
                }
                break;
        }
        return false;
    }

    private void isShowGuide() {
        // The "direct" flag is set false before the guide opens; the guide's result code is not
        // one onActivityResult acts on.
        PFUtils.putBooleanValue(activity, "direct", false);
        Intent it = new Intent(activity, NewhandGuideActivity.class);
        it.putExtra("flag", 0);
        // flag 0 is passed in the intent for NewhandGuideActivity to read.
        startActivityForResult(it, 20484);
    }

    /**
     * Asks the server whether to show the guide, using the token held now; a stale or empty token
     * is sent as it is.
     */
    private void isNeedShow() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("token", token);
        // The ISSHOWGUIDE response decides whether the new-user guide is shown, using the token
        // currently held.
        mVolleyUtil.init("76015cb3363d42ceb175b5ccda802806", dataMap, SysCode.HANDLE_MSG.ISSHOWGUIDE, false, true, "");
    }

}
