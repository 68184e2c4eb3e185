/*
 * Shows the account tab as a local hybrid web page and keeps that page in step with login state,
 * message counts and account data. Lifecycle callbacks, message-bus events and two broadcast
 * receivers decide whether the logged-in page or the logged-out page is loaded, and which
 * JavaScript refresh hooks are called on it. Network replies come back through one Handler whose
 * callback is this fragment. Code 12377 sets the host activity's new-message badge. Code 4099
 * merges fresh account data into the stored account and passes the result back to the page. The
 * page starts that request through the MinePlugin bridge.
 */
package com.iflytek.cip.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.activity.HomeActivity;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.MessageBus;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements Handler.Callback so that the VolleyUtil built in createView can deliver its replies
 * to handleMessage on the thread that created the Handler.
 */
public class MineFragment extends BaseWebFragment implements Handler.Callback {

    /**
     * Built in createView; every account read and write in this class goes through it, keyed by
     * userId.
     */
    private CIPAccountDao cipAccountDao;
    private VolleyUtil mVolleyUtil;
    private Gson gson;
    /**
     * The account whose token authorises requests; it comes from the DAO or from a bus event, and
     * may be null if no stored account matches userId.
     */
    private CIPAccount cipAccount;
    private Handler mHandler;
    private CIPApplication application;
    /**
     * Set to true by loadLogined and to false by loadNoLogin; the shown code only writes it.
     */
    private boolean isLogin;
    private HomeActivity activity;

    public BasicBus mBasicBus = MessageBus.getBusInstance();
    /**
     * False until the first time the fragment becomes visible through onHiddenChanged; after that,
     * later reveals call refresh() instead of reloading the page.
     */
    public boolean isRepeat = false;
    /**
     * Decoded user id; it stays "" when decoding fails, and the empty value is what onViewCreated
     * and onHiddenChanged treat as logged out.
     */
    private String userId = "";
    /**
     * Both receivers are created once in onCreate, and onDestroy unregisters them and sets them
     * back to null.
     */
    private BroadcastReceiver mReceiver = null;
    private BroadcastReceiver mReceiverForRefresh = null;


    /**
     * onAttach runs before onCreate, so getActivity() is already set when the receivers are
     * registered here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBasicBus.register(this);
        initReceiver();
        initReceiverForRefresh();
    }

    /**
     * The host must be a HomeActivity; any other activity fails this cast. The cast field is later
     * used for the badge and to build VolleyUtil.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (HomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs after onViewCreated. Its choice of page here can override the page that onViewCreated
     * loaded using userId alone.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refresh() calls JavaScript on the page, so it is only run once the web view reports that
        // it is initialized.
        if (mAppView != null && mAppView.isInitialized()) {
            refresh();
        }

        // When logged in, it asks the server for the unread count. When logged out, it clears the
        // badge right away and shows the logged-out page.
        if (application.isLogin()) {
            initMsgStatus();
        } else {
            activity.setNewStatus(false);
            loadNoLogin();
        }
    }

    /**
     * Receives CIPAccount events posted on the bus. It replaces the cached account, so later
     * token-based requests use it, and then shows the logged-in page.
     */
    @Subscribe
    public void excuteAction1(CIPAccount c) {
        cipAccount = c;
        loadLogined();
    }

    /**
     * The bus sends every String event to each String subscriber, so this method and excuteAction2
     * both see each message and each one acts only on its own value.
     */
    @Subscribe
    public void excuteAction(String msg) {
        if (TextUtils.equals(msg, "exit_login")) {
            // Puts a "refresh" marker in the application's string store before switching to the
            // logged-out page.
            application.setString("refresh", "refresh");
            loadNoLogin();
        }
    }

    /**
     * On "refresh_mine" it reloads the logged-in page and then asks the page to refresh the score.
     */
    @Subscribe
    public void excuteAction2(String string) {
        if ("refresh_mine".equals(string)) {
            loadLogined();
            loadUrl("javascript:refreshScore()");
        }

    }

    /**
     * The web view is placed inside the mine_web_view container of the layout inflated in
     * createView.
     */
    @Override
    protected ViewGroup buildWebContainer(View view) {
        return (ViewGroup) view.findViewById(R.id.mine_web_view);
    }

    /**
     * Sets up the handler, network helper, application, DAO and account. Everything that reads
     * application or mHandler depends on these fields being set here.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Because the Handler is created on the UI thread with this fragment as its callback,
        // replies are handled on that thread by handleMessage below.
        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(activity, mHandler);
        application = (CIPApplication) activity.getApplication();
        cipAccountDao = new CIPAccountDao(activity);
        // When a cached location exists but its address is blank, it asks again with true; the
        // cached location is never replaced here.
        if (application.getBdLocation(false)!=null
                && application.getBdLocation(false).getAddress()!=null){
            if (StringUtils.isBlank(application.getBdLocation(false).getAddress().address)){
                application.getBdLocation(true);
            }
        }

        // The stored userId is encrypted. If decoding throws, userId keeps its previous value
        // (initially ""), and the DAO lookup below runs with that value.
        try {
            userId = AESEncryptorUtils.decode(application.getString("userId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This may be null when no account is stored for userId. initMsgStatus and getCertifyInfo
        // then send nothing.
        cipAccount = cipAccountDao.getAccountByUserId(userId);
        gson = new Gson();
        return view;
    }

    /**
     * Adds MinePlugin to the plugin list after the base configuration, so the page can call its
     * "getUser" action through the hybrid bridge.
     */
    @Override
    protected void loadConfig(Context context, IFlyPreferences preferences,
                              List<PluginEntry> pluginConfig) {
        super.loadConfig(context, preferences, pluginConfig);
        pluginConfig.add(new PluginEntry("MinePlugin", new MinePlugin()));
    }

    /**
     * Picks the logged-in page. If area_encode is set and the folder
     * files/cip/public/wcportal/0.0.1/<area> exists, it loads <area>/page/my.html. Otherwise it
     * falls back to page/my.html under 0.0.1. For example, area "X" with no X folder loads the
     * shared page.
     */
    public void loadLogined() {
        String areaCode = application.getString("area_encode", "");
        // An empty area code skips the folder check and goes straight to the shared page.
        if (!TextUtils.isEmpty(areaCode)) {
            File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + areaCode);
            if (file.exists()) {
                loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() +
                        "/cip/public/wcportal/0.0.1/" + areaCode + "/page/my.html");
                Log.d("ssssssss","my.html11111");
            } else {
                loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() +
                        "/cip/public/wcportal/0.0.1/page/my.html");
                Log.d("ssssssss","my.html222222");
            }
        } else {
            loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/my.html");
            Log.d("ssssssss","my.html222222");
        }
        // Set after the load request, whichever page was chosen.
        isLogin = true;
    }

    /**
     * Mirrors loadLogined but loads my-login-out.html. It also clears the new-message badge,
     * because a logged-out user has no messages to count.
     */
    public void loadNoLogin() {
        String model = android.os.Build.MODEL;

        System.out.println("model :" + model);

        String areaCode = application.getString("area_encode", "");
        if (!TextUtils.isEmpty(areaCode)) {
            File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + areaCode);
            if (file.exists()) {
                loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() +
                        "/cip/public/wcportal/0.0.1/" + areaCode + "/page/my-login-out.html");
                Log.d("ssssssss","my-login-out.html111111");
            } else {
                loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() +
                        "/cip/public/wcportal/0.0.1/page/my-login-out.html");
                Log.d("ssssssss","my-login-out.html222222");
            }
        } else {
            loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/my-login-out.html");
            Log.d("ssssssss","my-login-out.htm33333");
        }
        isLogin = false;
        // Clearing the badge here covers every logout path, including the bus "exit_login" event
        // and refresh().
        activity.setNewStatus(false);
    }

    /**
     * Called when the tab is shown or hidden. Only showing does work here, and the base class is
     * told about the change after that work.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        System.out.println("hidden :" + hidden);
        // The id is decoded again each time, because a login or logout may have happened while the
        // tab was hidden.
        try {
            userId = AESEncryptorUtils.decode(application.getString("userId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hidden) {
            // The first reveal loads the full page that matches userId. Later reveals only run
            // refresh(), which calls page hooks without reloading.
            if (!isRepeat) {
                isRepeat = true;
                if (TextUtils.isEmpty(userId)) {
                    loadNoLogin();
                } else {
                    loadLogined();
                }
            } else {
                refresh();
            }

            // The score refresh is only requested when a user id is known.
            if (StringUtils.isNotBlank(userId)) {
                loadUrl("javascript:refreshScore()");
            }
            initMsgStatus();

            // Unlike refresh(), this calls newsRefresh on every reveal, whether or not the
            // isRefreshMsg flag is set.
            mAppView.loadUrl("javascript:newsRefresh()");
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Handles web-view events from the hybrid core before passing them on to the base class.
     */
    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageFinished".equals(id) && mAppView != null) {

            // Dropping the back history after each load leaves the web view with no earlier page
            // to go back to.
            mAppView.clearHistory();
        }

        // At every page start it applies the stored font size as text zoom. A size of 0.0f is
        // skipped and the current zoom is left unchanged.
        if ("onPageStarted".equals(id)){
            CommUtil.getInstance(getActivity());
            float textSize = CommUtil.getFontSize();
            if (textSize != 0.0f) {
                ((SystemWebView) (mAppView.getView())).getSettings().setTextZoom(CommUtil.exchangeFontSize(textSize));
            }
        }

        return super.onMessage(id, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Turns application-wide refresh flags into page hook calls. Each flag is reset to false
     * before its hook runs, so a flag triggers the hook only once per time it is set.
     */
    @Override
    public void refresh() {
        Boolean isRefresh = application.getIsRefresh("isRefresh");
        boolean isRefreshMsg = application.getIsRefresh("isRefreshMsg");
        boolean isRefreshCompleteInfo = application.getIsRefresh("isRefreshCompleteInfo");
        boolean isRefreshUser = application.getIsRefresh("isRefreshUser");
        // These are shared part-refresh parameters. When present, they are passed to the page as a
        // JSON object.
        Map<String, String> params = application.params;

        // The account is re-read with the current userId so later token requests use stored data.
        cipAccount = cipAccountDao.getAccountByUserId(userId);
        if (isRefresh) {
        }

        // The hooks run in a fixed order: news, tags, user, comments, partial refresh. The user
        // hook alone checks for a null web view.
        if (isRefreshMsg) {
            application.setIsRefresh("isRefreshMsg",false);
            mAppView.loadUrl("javascript:newsRefresh()");
        }

        if (isRefreshCompleteInfo) {
            application.setIsRefresh("isRefreshCompleteInfo",false);
            mAppView.loadUrl("javascript:tagRefresh()");
        }

        if (isRefreshUser) {
            application.setIsRefresh("isRefreshUser",false);
            if (mAppView!=null) {
                mAppView.loadUrl("javascript:userRefresh()");
            }
        }

        if (application.isLogin()) {
            loadUrl("javascript:MyCommentsRefresh()");
        }

        // For example, params {a=1} becomes the call javascript:partRefresh({"a":"1"}), because
        // Gson writes the map as a JSON object.
        if (params != null && params.size() > 0) {
            mAppView.loadUrl("javascript:partRefresh(" + new Gson().toJson(params) + ")");
        }

        // When not logged in, the logged-out page is loaded after the hook calls above, replacing
        // whatever page those hooks ran on.
        if (!application.isLogin()) {
            loadNoLogin();
        }
    }

    /**
     * Asks for the unread message count with the cached token. With no account or a blank token it
     * sends nothing, and the badge keeps its current state.
     */
    private void initMsgStatus() {
        if (cipAccount != null && StringUtils.isNotBlank(cipAccount.getToken())) {
            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("msgType", "");
            dataMap.put("token", cipAccount.getToken());
            // The reply comes back as code 12377 to handleMessage, which reads the data as a
            // single number.
            mVolleyUtil.init("822ce04590ba4a70a0cab65eb685f29d", dataMap, 12377, false, false, "");
        }
    }

    /**
     * Without a stored token nothing is sent, so the page's "getUser" callback never fires.
     * Replies go to mHandler, whose callback is this fragment, so code 4099 is handled by the
     * fragment's handleMessage, which answers the page.
     */
    private void getCertifyInfo(String callBackMethod){
        if (cipAccount != null && StringUtils.isNotBlank(cipAccount.getToken())) {
            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("token", cipAccount.getToken());
            mVolleyUtil.init("5eaaef1ea4dd48258e28910ab8b42ae6", dataMap, 4099, true, true, "正在加载，请稍后...", callBackMethod);
        }
    }

    /**
     * Loads the first page using only whether userId is empty. It does not look at the area
     * folder, and onActivityCreated may load another page afterwards.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            userId = AESEncryptorUtils.decode(application.getString("userId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If decoding failed or no id is stored, userId is "" and the logged-out page is chosen.
        if (TextUtils.isEmpty(userId)) {
            loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath()
                    + "/cip/public/wcportal/0.0.1/page/my-login-out.html");
        } else {
            loadUrl("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath()
                    + "/cip/public/wcportal/0.0.1/page/my.html");
        }
    }

    /**
     * Every reply is read as a SoapResult, whatever its code. Returning false lets the Handler
     * continue its own dispatch after this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 12377:
                if (result.isFlag()){
                    // The data must be a plain JSON number. For example, "3" turns the badge on
                    // and "0" turns it off. A failed reply leaves the badge as it is.
                    Long count = new JsonParser().parse(result.getData()).getAsLong();
                    if (count > 0) {
                        activity.setNewStatus(true);
                    }else {
                        activity.setNewStatus(false);
                    }

                }
                break;
            // This is the reply to getCertifyInfo. It merges server fields into the stored account
            // and always answers the page's callback afterwards.
            case 4099:
                // The stored account is the base of the merge, so any field the reply leaves out
                // keeps its saved value.
                CIPAccount cipAccountinfo = cipAccountDao.getAccountByUserId(userId);
                if (result.isFlag()){
                    try {
                        String data = result.getData();
                        if (StringUtils.isNotBlank(data)) {
                            JsonObject jo = new JsonParser().parse(result.getData()).getAsJsonObject();
                            JsonObject extInfo = jo.getAsJsonObject("extInfo");
                            // A top-level key missing from the reply throws inside this try block.
                            // That shows the data-error toast and skips the save, but the page is
                            // still answered below.
                            cipAccountinfo.setDid(jo.get("did").getAsString());
                            cipAccountinfo.setId(jo.get("id").getAsString());
                            cipAccountinfo.setLoginName(jo.get("loginName").getAsString());
                            cipAccountinfo.setName(jo.get("name").getAsString());
                            cipAccountinfo.setNickName(jo.get("nickName").getAsString());
                            cipAccountinfo.setPassword(jo.get("password").getAsString());
                            cipAccountinfo.setPhotoUrl(jo.get("photoUrl").getAsString());
                            cipAccountinfo.setSfzh(jo.get("sfzh").getAsString());
                            cipAccountinfo.setToken(jo.get("token").getAsString());

                            // Fields in extInfo are copied only when present and non-empty, so
                            // blank server values never overwrite saved ones.
                            if (extInfo != null) {
                                if (extInfo.get("USER_ID") != null && !TextUtils.isEmpty(extInfo.get("USER_ID").getAsString())) {
                                    cipAccountinfo.setUSER_ID(extInfo.get("USER_ID").getAsString());
                                }
                                if (extInfo.get("USER_TYPE") != null && !TextUtils.isEmpty(extInfo.get("USER_TYPE").getAsString())) {
                                    cipAccountinfo.setUSER_TYPE(extInfo.get("USER_TYPE").getAsString());
                                }
                                if (extInfo.get("MOBILE_PHONE") != null && !TextUtils.isEmpty(extInfo.get("MOBILE_PHONE").getAsString())) {
                                    cipAccountinfo.setMOBILE_PHONE(extInfo.get("MOBILE_PHONE").getAsString());
                                }
                                if (extInfo.get("AUTHENTICATE_LEVEL") != null && !TextUtils.isEmpty(extInfo.get("AUTHENTICATE_LEVEL").getAsString())) {
                                    cipAccountinfo.setAUTHENTICATE_LEVEL(extInfo.get("AUTHENTICATE_LEVEL").getAsString());
                                }
                                if (extInfo.get("REALNAME_CODE") != null && !TextUtils.isEmpty(extInfo.get("REALNAME_CODE").getAsString())) {
                                    cipAccountinfo.setREALNAME_CODE(extInfo.get("REALNAME_CODE").getAsString());
                                }
                                if (extInfo.get("SEX") != null && !TextUtils.isEmpty(extInfo.get("SEX").getAsString())) {
                                    cipAccountinfo.setSEX(extInfo.get("SEX").getAsString());
                                }
                                if (extInfo.get("AREA_CODE") != null && !TextUtils.isEmpty(extInfo.get("AREA_CODE").getAsString())) {
                                    cipAccountinfo.setAREA_CODE(extInfo.get("AREA_CODE").getAsString());
                                }

                                if (extInfo.get("AUTH_STATUS") != null && !TextUtils.isEmpty(extInfo.get("AUTH_STATUS").getAsString())) {
                                    cipAccountinfo.setAUTH_STATUS(extInfo.get("AUTH_STATUS").getAsString());
                                }
                                if (extInfo.get("INVITED_CODE") != null && !TextUtils.isEmpty(extInfo.get("INVITED_CODE").getAsString())) {
                                    cipAccountinfo.setINVITED_CODE(extInfo.get("INVITED_CODE").getAsString());
                                }
                                if (extInfo.get("LATITUDE") != null && !TextUtils.isEmpty(extInfo.get("LATITUDE").getAsString())) {
                                    cipAccountinfo.setLATITUDE(extInfo.get("LATITUDE").getAsString());
                                }
                                if (extInfo.get("LONGITUDE") != null && !TextUtils.isEmpty(extInfo.get("LONGITUDE").getAsString())) {
                                    cipAccountinfo.setLONGITUDE(extInfo.get("LONGITUDE").getAsString());
                                }
                                if (extInfo.get("RESIDENCE_FULL") != null && !TextUtils.isEmpty(extInfo.get("RESIDENCE_FULL").getAsString())) {
                                    cipAccountinfo.setRESIDENCE_FULL(extInfo.get("RESIDENCE_FULL").getAsString());
                                }
                                if (extInfo.get("RESIDENCE_DETAIL") != null && !TextUtils.isEmpty(extInfo.get("RESIDENCE_DETAIL").getAsString())) {
                                    cipAccountinfo.setRESIDENCE_DETAIL(extInfo.get("RESIDENCE_DETAIL").getAsString());
                                }
                                if (extInfo.get("AUTH_TYPE") != null && !TextUtils.isEmpty(extInfo.get("AUTH_TYPE").getAsString())) {
                                    cipAccountinfo.setAUTH_TYPE(extInfo.get("AUTH_TYPE").getAsString());
                                }
                                if (extInfo.get("HAND_PHOTO_URL") != null && !TextUtils.isEmpty(extInfo.get("HAND_PHOTO_URL").getAsString())) {
                                    cipAccountinfo.setHAND_PHOTO_URL(extInfo.get("HAND_PHOTO_URL").getAsString());
                                }
                                if (extInfo.get("IDCARD_BACK_URL") != null && !TextUtils.isEmpty(extInfo.get("IDCARD_BACK_URL").getAsString())) {
                                    cipAccountinfo.setIDCARD_BACK_URL(extInfo.get("IDCARD_BACK_URL").getAsString());
                                }
                                if (extInfo.get("IDCARD_FRONT_URL") != null && !TextUtils.isEmpty(extInfo.get("IDCARD_FRONT_URL").getAsString())) {
                                    cipAccountinfo.setIDCARD_FRONT_URL(extInfo.get("IDCARD_FRONT_URL").getAsString());
                                }
                                // The *_ALL fields and the fields after them are checked with
                                // toString(), which gives JSON text. The *_ALL values are also
                                // stored as that raw JSON text, for example ["1","2"], not as a
                                // plain string.
                                if (extInfo.get("AUTH_STATUS_ALL") != null && !TextUtils.isEmpty(extInfo.get("AUTH_STATUS_ALL").toString())) {
                                    cipAccountinfo.setAUTH_STATUS_ALL(extInfo.get("AUTH_STATUS_ALL").toString());
                                }
                                if (extInfo.get("AUTH_TYPE_ALL") != null && !TextUtils.isEmpty(extInfo.get("AUTH_TYPE_ALL").toString())) {
                                    cipAccountinfo.setAUTH_TYPE_ALL(extInfo.get("AUTH_TYPE_ALL").toString());
                                }
                                if (extInfo.get("LEGAL_PERSON_TYPE") != null && !TextUtils.isEmpty(extInfo.get("LEGAL_PERSON_TYPE").toString())) {
                                    cipAccountinfo.setLEGAL_PERSON_TYPE(extInfo.get("LEGAL_PERSON_TYPE").toString());
                                }
                                if (extInfo.get("LEGAL_REPRESENTATIVE_IDCARD") != null && !TextUtils.isEmpty(extInfo.get("LEGAL_REPRESENTATIVE_IDCARD").toString())) {
                                    cipAccountinfo.setLEGAL_REPRESENTATIVE_IDCARD(extInfo.get("LEGAL_REPRESENTATIVE_IDCARD").toString());
                                }
                                if (extInfo.get("LEGAL_REPRESENTATIVE_NAME") != null && !TextUtils.isEmpty(extInfo.get("LEGAL_REPRESENTATIVE_NAME").toString())) {
                                    cipAccountinfo.setLEGAL_REPRESENTATIVE_NAME(extInfo.get("LEGAL_REPRESENTATIVE_NAME").getAsString());
                                }
                                if (extInfo.get("nickName") != null && !TextUtils.isEmpty(extInfo.get("nickName").toString())) {
                                    cipAccountinfo.setNickName(extInfo.get("nickName").getAsString());
                                }
                                if (extInfo.get("OFFICE_PHONE") != null && !TextUtils.isEmpty(extInfo.get("OFFICE_PHONE").toString())) {
                                    cipAccountinfo.setOFFICE_PHONE(extInfo.get("OFFICE_PHONE").getAsString());
                                }
                                if (extInfo.get("ORG_CODE") != null && !TextUtils.isEmpty(extInfo.get("ORG_CODE").toString())) {
                                    cipAccountinfo.setORG_CODE(extInfo.get("ORG_CODE").getAsString());
                                }
                                if (extInfo.get("TAX_CODE") != null && !TextUtils.isEmpty(extInfo.get("TAX_CODE").toString())) {
                                    cipAccountinfo.setTAX_CODE(extInfo.get("TAX_CODE").getAsString());
                                }
                                if (extInfo.get("USC_CODE") != null && !TextUtils.isEmpty(extInfo.get("USC_CODE").toString())) {
                                    cipAccountinfo.setUSC_CODE(extInfo.get("USC_CODE").getAsString());
                                }
                                if (extInfo.get("AIC_CODE") != null && !TextUtils.isEmpty(extInfo.get("AIC_CODE").toString())) {
                                    cipAccountinfo.setAIC_CODE(extInfo.get("AIC_CODE").getAsString());
                                }
                                if (extInfo.get("OTHER_CODE") != null && !TextUtils.isEmpty(extInfo.get("OTHER_CODE").toString())) {
                                    cipAccountinfo.setOTHER_CODE(extInfo.get("OTHER_CODE").getAsString());
                                }
                                // Some keys map to setters with other names: EMAIL goes to
                                // COMPANY_EMIAL, ORG_TYPE_NAME to COMPANY_TYPE, FOUND_TIME to
                                // BUILD_TIME and LAST_LOGINTIME to LAST_LOGIN_TIME.
                                if (extInfo.get("EMAIL") != null && !TextUtils.isEmpty(extInfo.get("EMAIL").toString())) {
                                    cipAccountinfo.setCOMPANY_EMIAL(extInfo.get("EMAIL").getAsString());
                                }
                                if (extInfo.get("ORG_TYPE_NAME") != null && !TextUtils.isEmpty(extInfo.get("ORG_TYPE_NAME").toString())) {
                                    cipAccountinfo.setCOMPANY_TYPE(extInfo.get("ORG_TYPE_NAME").getAsString());
                                }
                                if (extInfo.get("FOUND_TIME") != null && !TextUtils.isEmpty(extInfo.get("FOUND_TIME").toString())) {
                                    cipAccountinfo.setBUILD_TIME(extInfo.get("FOUND_TIME").getAsString());
                                }
                                if (extInfo.get("LAST_LOGINTIME") != null && !TextUtils.isEmpty(extInfo.get("LAST_LOGINTIME").toString())) {
                                    cipAccountinfo.setLAST_LOGIN_TIME(extInfo.get("LAST_LOGINTIME").getAsString());
                                }
                                // The auth status is copied to the application's store only when
                                // extInfo was present.
                                application.setString("user_certify", cipAccountinfo.getAUTH_STATUS());
                            }
                            // Saved whenever the data string is non-blank, even when extInfo was
                            // missing.
                            cipAccountDao.saveOrUpdateAccount(cipAccountinfo);
                        }
                    } catch (Exception e) {
                        BaseToast.showToastNotRepeat(getActivity(), "后台数据异常", SysCode.TOAST_TIME);
                    }
                }else {
                    // A failed reply only shows a toast. The page below still receives the stored
                    // account.
                    BaseToast.showToastNotRepeat(getActivity(), "获取认证信息失败", SysCode.TOAST_TIME);
                }
                // The account is re-read from the DAO, so the page gets exactly what was saved.
                // The JS method carried by the reply holds the callback id that getCertifyInfo
                // passed in.
                mAppView.loadUrl(CommUtil.formatCrossJsMethod(result.getJsMethod(), gson.toJson(cipAccountDao.getAccountByUserId(userId))));
                break;
            default:
                if (result.isFlag()) {
                }
                break;
        }
        return false;
    }


    /**
     * Undoes the registrations made in onCreate. Setting the receivers back to null lets the init
     * methods register them again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBasicBus.unregister(this);
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if(mReceiverForRefresh != null){
            getActivity().unregisterReceiver(mReceiverForRefresh);
            mReceiverForRefresh = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * The null check stops a second registration of the same receiver.
     */
    private void initReceiver() {
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("showScorePop");
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        String action = intent.getAction();
                        // A "showScorePop" broadcast refreshes the page score only when a
                        // non-blank "scorePoint" value is stored.
                        if ("showScorePop".equals(action)
                                && StringUtils.isNotBlank(application.getString("scorePoint"))) {
                            loadUrl("javascript:refreshScore()");
                        }
                    }
                }
            };
            getActivity().registerReceiver(mReceiver,filter);
        }
    }

    /**
     * Listens for "refreshScore" broadcasts and passes each one on to the page's refreshScore
     * hook, with no extra condition.
     */
    private void initReceiverForRefresh() {
        if (mReceiverForRefresh == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("refreshScore");
            mReceiverForRefresh = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        String action = intent.getAction();
                        if ("refreshScore".equals(action)) {
                            loadUrl("javascript:refreshScore()");
                        }
                    }
                }
            };
            getActivity().registerReceiver(mReceiverForRefresh,filter);
        }
    }

    /**
     * An inner class, so it shares the fragment's DAO, userId, gson and web view. It is registered
     * under the name "MinePlugin" in loadConfig.
     */
    public class MinePlugin extends AbsPlugin implements Handler.Callback {
        @Override
        public boolean execute(String action, String rawArgs,
                               CallbackContext callbackContext) throws JSONException {
            boolean result = false;
            // Only "getUser" is handled, and it returns true. Any other action returns false and
            // does nothing.
            if (TextUtils.equals("getUser", action)) {
                getCertifyInfo(callbackContext.getCallbackId());
                result = true;
            }
            return result;
        }

        /**
         * Applies the same merge as the fragment's 4099 case, but over a shorter list of extInfo
         * fields that ends at AUTH_TYPE_ALL.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4099:
                    SoapResult result = (SoapResult) msg.obj;
                    CIPAccount cipAccountinfo = cipAccountDao.getAccountByUserId(userId);
                    if (result.isFlag()){
                        try {
                            String data = result.getData();
                            if (StringUtils.isNotBlank(data)) {
                                JsonObject jo = new JsonParser().parse(result.getData()).getAsJsonObject();
                                JsonObject extInfo = jo.getAsJsonObject("extInfo");
                                cipAccountinfo.setDid(jo.get("did").getAsString());
                                cipAccountinfo.setId(jo.get("id").getAsString());
                                cipAccountinfo.setLoginName(jo.get("loginName").getAsString());
                                cipAccountinfo.setName(jo.get("name").getAsString());
                                cipAccountinfo.setNickName(jo.get("nickName").getAsString());
                                cipAccountinfo.setPassword(jo.get("password").getAsString());
                                cipAccountinfo.setPhotoUrl(jo.get("photoUrl").getAsString());
                                cipAccountinfo.setSfzh(jo.get("sfzh").getAsString());
                                cipAccountinfo.setToken(jo.get("token").getAsString());
                                // Present and non-empty extInfo values overwrite the stored ones;
                                // missing or blank values leave the saved fields as they are.
                                if (extInfo != null) {
                                    if (extInfo.get("USER_ID") != null && !TextUtils.isEmpty(extInfo.get("USER_ID").getAsString())) {
                                        cipAccountinfo.setUSER_ID(extInfo.get("USER_ID").getAsString());
                                    }
                                    if (extInfo.get("USER_TYPE") != null && !TextUtils.isEmpty(extInfo.get("USER_TYPE").getAsString())) {
                                        cipAccountinfo.setUSER_TYPE(extInfo.get("USER_TYPE").getAsString());
                                    }
                                    if (extInfo.get("MOBILE_PHONE") != null && !TextUtils.isEmpty(extInfo.get("MOBILE_PHONE").getAsString())) {
                                        cipAccountinfo.setMOBILE_PHONE(extInfo.get("MOBILE_PHONE").getAsString());
                                    }
                                    if (extInfo.get("AUTHENTICATE_LEVEL") != null && !TextUtils.isEmpty(extInfo.get("AUTHENTICATE_LEVEL").getAsString())) {
                                        cipAccountinfo.setAUTHENTICATE_LEVEL(extInfo.get("AUTHENTICATE_LEVEL").getAsString());
                                    }
                                    if (extInfo.get("REALNAME_CODE") != null && !TextUtils.isEmpty(extInfo.get("REALNAME_CODE").getAsString())) {
                                        cipAccountinfo.setREALNAME_CODE(extInfo.get("REALNAME_CODE").getAsString());
                                    }
                                    if (extInfo.get("SEX") != null && !TextUtils.isEmpty(extInfo.get("SEX").getAsString())) {
                                        cipAccountinfo.setSEX(extInfo.get("SEX").getAsString());
                                    }
                                    if (extInfo.get("AREA_CODE") != null && !TextUtils.isEmpty(extInfo.get("AREA_CODE").getAsString())) {
                                        cipAccountinfo.setAREA_CODE(extInfo.get("AREA_CODE").getAsString());
                                    }

                                    if (extInfo.get("AUTH_STATUS") != null && !TextUtils.isEmpty(extInfo.get("AUTH_STATUS").getAsString())) {
                                        cipAccountinfo.setAUTH_STATUS(extInfo.get("AUTH_STATUS").getAsString());
                                    }
                                    if (extInfo.get("INVITED_CODE") != null && !TextUtils.isEmpty(extInfo.get("INVITED_CODE").getAsString())) {
                                        cipAccountinfo.setINVITED_CODE(extInfo.get("INVITED_CODE").getAsString());
                                    }
                                    if (extInfo.get("LATITUDE") != null && !TextUtils.isEmpty(extInfo.get("LATITUDE").getAsString())) {
                                        cipAccountinfo.setLATITUDE(extInfo.get("LATITUDE").getAsString());
                                    }
                                    if (extInfo.get("LONGITUDE") != null && !TextUtils.isEmpty(extInfo.get("LONGITUDE").getAsString())) {
                                        cipAccountinfo.setLONGITUDE(extInfo.get("LONGITUDE").getAsString());
                                    }
                                    if (extInfo.get("RESIDENCE_FULL") != null && !TextUtils.isEmpty(extInfo.get("RESIDENCE_FULL").getAsString())) {
                                        cipAccountinfo.setRESIDENCE_FULL(extInfo.get("RESIDENCE_FULL").getAsString());
                                    }
                                    if (extInfo.get("RESIDENCE_DETAIL") != null && !TextUtils.isEmpty(extInfo.get("RESIDENCE_DETAIL").getAsString())) {
                                        cipAccountinfo.setRESIDENCE_DETAIL(extInfo.get("RESIDENCE_DETAIL").getAsString());
                                    }
                                    if (extInfo.get("AUTH_TYPE") != null && !TextUtils.isEmpty(extInfo.get("AUTH_TYPE").getAsString())) {
                                        cipAccountinfo.setAUTH_TYPE(extInfo.get("AUTH_TYPE").getAsString());
                                    }
                                    if (extInfo.get("HAND_PHOTO_URL") != null && !TextUtils.isEmpty(extInfo.get("HAND_PHOTO_URL").getAsString())) {
                                        cipAccountinfo.setHAND_PHOTO_URL(extInfo.get("HAND_PHOTO_URL").getAsString());
                                    }
                                    if (extInfo.get("IDCARD_BACK_URL") != null && !TextUtils.isEmpty(extInfo.get("IDCARD_BACK_URL").getAsString())) {
                                        cipAccountinfo.setIDCARD_BACK_URL(extInfo.get("IDCARD_BACK_URL").getAsString());
                                    }
                                    if (extInfo.get("IDCARD_FRONT_URL") != null && !TextUtils.isEmpty(extInfo.get("IDCARD_FRONT_URL").getAsString())) {
                                        cipAccountinfo.setIDCARD_FRONT_URL(extInfo.get("IDCARD_FRONT_URL").getAsString());
                                    }
                                    if (extInfo.get("AUTH_STATUS_ALL") != null && !TextUtils.isEmpty(extInfo.get("AUTH_STATUS_ALL").toString())) {
                                        cipAccountinfo.setAUTH_STATUS_ALL(extInfo.get("AUTH_STATUS_ALL").toString());
                                    }
                                    if (extInfo.get("AUTH_TYPE_ALL") != null && !TextUtils.isEmpty(extInfo.get("AUTH_TYPE_ALL").toString())) {
                                        cipAccountinfo.setAUTH_TYPE_ALL(extInfo.get("AUTH_TYPE_ALL").toString());
                                    }
                                    // The auth status is written to the application store only
                                    // when extInfo was present.
                                    application.setString("user_certify", cipAccountinfo.getAUTH_STATUS());
                                }
                                cipAccountDao.saveOrUpdateAccount(cipAccountinfo);
                            }
                        } catch (Exception e) {
                            BaseToast.showToastNotRepeat(activityInterface.getActivity(),"后台数据异常", SysCode.TOAST_TIME);
                        }
                    }else {
                        BaseToast.showToastNotRepeat(activityInterface.getActivity(),"获取认证信息失败", SysCode.TOAST_TIME);
                    }
                    // This answers with the in-memory merged account, not a fresh DAO read, and
                    // formats the call with formatJsMethod rather than formatCrossJsMethod.
                    mAppView.loadUrl(CommUtil.formatJsMethod(result.getJsMethod(),gson.toJson(cipAccountinfo)));
                    break;
                default:
                    break;
            }
            return false;
        }

    }
}
