/*
 * Coordinates the main screen after startup: start() runs the password, update, privacy, notice
 * and tab checks, builds the tab list through the model and hands it to the view with a default
 * index. A chain of checkUser, checkToken and getUserInfo validates the session, refreshes user
 * info and then logs into messaging. The isFree flag keeps that chain from running twice at once,
 * and delay() clears it again by posting a follow-up event. Server replies and event-bus messages
 * can end the session, lock the device or change messaging rights through confirm dialogs.
 * onDestroy must run last: it unregisters the network receiver, drops the view and page references
 * and disposes pending timers and retries.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.model.MainModel;
import com.quaralia.app.receiver.peripheral.PeripheralHandlerAction;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.util.UpdateApp;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.widget.dialog.FirstLoginTipDialog;
import com.quaralia.app.widget.view.OtherBindWayItemView;
import com.quaralia.appboot.utils.ClearDataUtil;
import com.quaralia.core.net.NetWorkStateReceiver;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.data.restapi.api.PrivacyApiCall;
import com.quaralia.workplatform.helper.WplAppTypeHelper;
import com.quaralia.workplatform.helper.WplCacheHelper;
import com.quaralia.workplatform.helper.WplLoginHelper;
import com.quaralia.workplatform.helper.WplNoticeHelper;
import com.quaralia.workplatform.service.provider.IWplPrivacyServiceProvider;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.quaralia.workplatform.widget.privacy.WplPrivacyAgreementDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter half of IMain. Network work goes through mainModel and results come back through
 * SimpleCallBack callbacks, so most methods here only start work and finish it inside those
 * callbacks.
 */
public class MainPresenter implements IMain.IPresenter {

    /**
     * Looked up once in the constructor; it supplies the user info JSON, the login state and the
     * feature switches read throughout this class.
     */
    private final ICommonInfoProvider mCommonInfoProvider;
    /**
     * Created lazily by netRecords and unregistered in onDestroy.
     */
    NetWorkStateReceiver netWorkStateReceiver;
    protected IMain.IView mainView;
    protected IPageControl pageControl;
    protected IMain.IModel mainModel;
    protected boolean isFree;  //检查token 到 获取user info 获取已经结束
    protected boolean isFirst;
    /**
     * Replaced with a new instance by each checkUpdateApp call; onDestroy releases it and sets it
     * to null.
     */
    protected UpdateApp updateApp;
    protected Boolean isAuthChange;  //im权限是否发生改变
    /**
     * Built by the first showTipDialog call that needs it and reused afterwards; checkDevice
     * dismisses it, so that method relies on it already existing.
     */
    protected FirstLoginTipDialog firstLoginTipDialog;
    AppCompatActivity activity;
    /**
     * Guid of the tab to open first; getMainPageList clears it once a tab matches, so it applies
     * to one tab list build only.
     */
    public String selectTabGuid;
    /**
     * Holds the delay timers and messaging login retries so onDestroy can cancel them; delay()
     * recreates it if it has been disposed.
     */
    CompositeDisposable compositeDisposable;
    /**
     * Guards loginIm(Boolean) against overlapping attempts. It starts true, so that overload
     * returns early until a call to the two-argument loginIm finishes and clears it.
     */
    private boolean isLoginIm;

    /**
     * Confirm handler for the dialog shown when messaging rights are revoked: when messaging
     * screens are open, it returns to the main screen and closes everything else.
     */
    static class BackHomeListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            List<Activity> activityList = EpointAppManager.getInstance().getStackActivityList();
            boolean kookViewFlg = false;
            boolean hasImMsgOnly = false;

            // Walks the activity stack from the top down to index 1, so the activity at index 0 is
            // never inspected. Each matching ChoosePersonActivity overwrites hasImMsgOnly, so the
            // lowest matching one above index 0 decides its value.
            for (int i = activityList.size() - 1; i > 0; i--) {
                Activity activity = activityList.get(i);
                if (activity.getLocalClassName().contains("com.quaralia.app.widget.chooseperson")) {//应用间共享选人界面存在
                    if (activity instanceof ChoosePersonActivity) {
                        hasImMsgOnly = ((ChoosePersonActivity) activity).getBuilder().isMsgOnly();
                    }
                }
                // Any activity whose local class name contains one of these package prefixes marks
                // a messaging screen as open.
                if (activity.getLocalClassName().contains("com.kook") || activity.getLocalClassName().contains("com.quaralia.ccim.ui")) {
                    kookViewFlg = true;
                }

            }

            //存在im页面或仅选消息的选人页面时，回到主页并关闭其它页面
            if (kookViewFlg || hasImMsgOnly) {
                Epth5AppletsPageManager.broughtMainToFront();
                // Finishes every live activity except MainActivity, including the one at index 0
                // that the scan above skipped.
                for (Activity activity : activityList) {
                    if (activity != null && !activity.isFinishing()) {
                        if (!(activity instanceof MainActivity)) {
                            activity.finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only stores collaborators; no network work starts until start() is called. isFree starts
     * true, so checkUser can run right away.
     */
    public MainPresenter(AppCompatActivity activity, IPageControl pageControl, IMain.IView mainView) {
        mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        isFree = true;
        isFirst = true;
        isAuthChange = false;
        selectTabGuid = "";
        isLoginIm = true;
        this.activity = activity;
        this.pageControl = pageControl;
        this.mainView = mainView;
        compositeDisposable = new CompositeDisposable();
        // The model receives the page's launch intent; start() later reads the languageChange
        // extra from that same intent.
        mainModel = new MainModel(pageControl, pageControl.getActivity().getIntent());
    }

    public IMain.IView getMainView() {
        return mainView;
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public UpdateApp getUpdateApp() {
        return updateApp;
    }

    public Boolean getAuthChange() {
        return isAuthChange;
    }

    public FirstLoginTipDialog getFirstLoginTipDialog() {
        return firstLoginTipDialog;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    //获得mainModel
    @Override
    public IMain.IModel getMainModel() {
        return mainModel;
    }

    /**
     * 开始检测各种权限
     * 获取底部导航
     */
    @Override
    public void start() {
        mCommonInfoProvider.setMainActivityAlive(true);
        // Right after a login, only the password-change check runs here. Otherwise the update
        // check and a user info refresh run, and that refresh goes on to log into messaging.
        if (mainModel.isFromLogin()) {
            checkModifyInitPwd();
        } else {
            checkUpdateApp();
            getUserInfo();
        }

        IWplPrivacyServiceProvider serviceProvider = EpointServiceLoader.get(IWplPrivacyServiceProvider.class);
        // The privacy service provider may take over at this point; the agreement version is
        // checked here only when it does not intercept.
        if (!serviceProvider.interceptCheckUpdate((AppCompatActivity) pageControl.getActivity())) {
            checkPrivacy();
        }
        if (mCommonInfoProvider.isLogin()) {
            WplNoticeHelper.INSTANCE.getNotice();
        }
        if (VersionUtil.enableGestureNet()) {
            mainModel.checkIsEnableGesturePassword(null);
        }
        getAppQuickStart();
        PeripheralHandlerAction.INSTANCE.checkPeripheral(null);
        // After a language switch, the cached tab list is cleared and fetched again before
        // showing. Success and failure both rebuild the list from whatever the model now holds and
        // then show it.
        if (pageControl.getActivity().getIntent().getBooleanExtra("languageChange", false)) {
            WplCacheHelper.INSTANCE.setTabListCache("");
            mainModel.getTabList(new SimpleCallBack<Void>() {
                @Override
                public void onResponse(Void t) {
                    setPageList(null);
                    showPageFragment();
                }

                @Override
                public void onFailure(int code, String msg, JsonObject object) {
                    setPageList(null);
                    showPageFragment();
                }
            });
        } else {
            showPageFragment();
        }
        // Registers the network receiver on every start call; onDestroy unregisters it.
        netRecords();
    }

    @Override
    public TabsBean getMainPage(int index) {
        // Returns null when the model has no page list or the index is out of range; with three
        // tabs, for example, index 3 or -1 gives null.
        if (mainModel.getMainPage() != null) {
            if (index >= 0 && index < mainModel.getMainPage().size()) {
                return mainModel.getMainPage().get(index);
            }
        }
        return null;
    }

    @Override
    public void checkUpdateApp() {
        updateApp = new UpdateApp(pageControl);
        // A progress dialog is shown during the check but no toast.
        updateApp.setShowProgressDialog(true);
        updateApp.setShowToast(false);
        updateApp.checkUpdate();
    }

    @Override
    public void checkModifyInitPwd() {
        // pwdmodifymode decides first. Modes 1 and 2 ask for the initial password change and modes
        // 3 and 4 for a regular one; the odd modes 1 and 3 let the user cancel. Any other value,
        // including the default 0 passed to the parser, falls back to the forcemodifypwd flag.
        String isforce = mCommonInfoProvider.getUserInfo().optString("forcemodifypwd");
        String pwdModifyMode = mCommonInfoProvider.getUserInfo().optString("pwdmodifymode");
        int modifyMode = StringUtil.parse2int(pwdModifyMode, 0);
        // For example, mode 2 gives the initial-password title with isCancelable false, and mode 3
        // gives the regular title with isCancelable true.
        if (modifyMode >= 1 && modifyMode <= 4) {
            boolean isInitPwd = modifyMode == 1 || modifyMode == 2;

            String title = isInitPwd ? pageControl.getActivity().getString(R.string.user_modify_init_pwd) : pageControl.getActivity().getString(R.string.user_modify_regular_pwd);
            boolean isCancelable = modifyMode == 1 || modifyMode == 3;

            this.mainView.goModifyPwd(title, isCancelable);
        } else {
            // This flag applies only right after login and always forces a non-cancelable
            // initial-password change; "1" or "true" in any letter case counts.
            if (("1".equals(isforce) || "true".equalsIgnoreCase(isforce)) && mainModel.isFromLogin()) {
                if (mainView != null) {
                    this.mainView.goModifyPwd(pageControl.getActivity().getString(R.string.user_modify_init_pwd), false);
                }
            }
        }
    }

    @Override
    public void setPageList(List<TabsBean> tabList) {
        // A null list means the model's own tabs are used, via getMainPageList, which also sets
        // the default index. A non-null list is passed on without touching the default index.
        if (tabList == null) {
            tabList = getMainPageList();
        }
        mainModel.addMainPage(tabList);
    }

    @Override
    public void setSelectTabGuid(String guid) {
        selectTabGuid = guid;
    }

    /**
     * Picks the tab selected on launch: a tab whose guid equals selectTabGuid wins, otherwise the
     * first tab with ismaindefault 1, otherwise index 0. For example, tabs A, B (ismaindefault 1)
     * and C (guid matches) give 2; without the guid match they give 1; with neither they give 0.
     */
    public List<TabsBean> getMainPageList() {
        List<TabsBean> tabList = getTabsBean();
        //默认启动时被选中的fragment
        int defaultIndex = -1;
        //有默认启动项的时候，设置的默认启动项index应当在没有被选中的默认项之上
        boolean hasMainDefault = false;
        int mainDefaultIndex = 0;
        if (tabList != null) {
            for (int i = 0; i < tabList.size(); i++) {
                TabsBean tabsBean = tabList.get(i);
                if (TextUtils.equals(selectTabGuid, tabsBean.tabguid)) {
                    // Cleared on the match so the requested tab is honoured only for this build.
                    selectTabGuid = "";
                    defaultIndex = i;
                }
                // Only the first tab flagged as main default counts; later flagged tabs are
                // ignored.
                if (tabsBean.ismaindefault == 1 && !hasMainDefault) {
                    hasMainDefault = true;
                    mainDefaultIndex = i;
                }
            }
        }
        // A null tab list leaves both indices at their starting values, so the default becomes 0
        // and null is returned.
        if (defaultIndex == -1) {
            mainModel.setDefaultIndex(mainDefaultIndex);
        } else {
            mainModel.setDefaultIndex(defaultIndex);
        }

        return tabList;
    }

    @Override
    public void checkUser() {
        // Runs only when no check is in progress. isFree is cleared here and set back by delay(),
        // by the failure callback below, or by a checkToken failure.
        if (isFree) {
            if (pageControl == null) {
                return;
            }
            isFree = false;
            // Straight after a login where isFirstSetNot holds, the server checks are skipped:
            // delay() with 1 posts event 4102 after 500 ms and frees the flag.
            if (mainModel.isFromLogin() && mainModel.isFirstSetNot()) {
                delay(Observable.just(1), 500);
            } else {
                // Otherwise checkEMP runs first. On success the token is checked, which then
                // refreshes user info; on failure the session is ended with the server's message.
                mainModel.checkEMP(null, new SimpleCallBack() {
                    @Override
                    public void onResponse(Object t) {
                        // pageControl becomes null after onDestroy, so a late response stops here.
                        if (pageControl != null) {
                            checkToken();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, JsonObject object) {
                        isFree = true;
                        onLogout(msg);
                    }
                });
            }
        }
    }

    @Override
    public void onReceiveMsg(MessageEvent messageEvent) {
        // Handles two kinds of event. Type 3270 triggers a user info refresh. Types 20481 and
        // 20482 carry messaging-rights changes and are acted on only when the provider has message
        // access control enabled.
        if (messageEvent.type == 3270) {
            getUserInfo();
        }
        if (mCommonInfoProvider.isMsgAccessControl()) {//判断是否开启信息权限控制
            if (20481 == messageEvent.type || 20482 == messageEvent.type) {//群权限控制或成员权限控制
                // The content value must be JSON text holding msgauth; an empty or absent value is
                // ignored.
                Object messageEventData = messageEvent.data.get("content");//权限控制结果
                if (messageEventData != null && !TextUtils.isEmpty(messageEventData.toString())) {
                    String paramsJson = messageEventData.toString();
                    JsonParser jsonParse = new JsonParser();
                    JsonObject paramsObject = jsonParse.parse(paramsJson).getAsJsonObject();
                    if (paramsObject != null && paramsObject.has("msgauth")) {
                        String msgAuth = paramsObject.get("msgauth").getAsString();//权限控制的值 0表示权限被禁用，1表示权限被打开
                        // A dialog appears only when the new right differs from the current state,
                        // judged by whether user info has a sequenceid: msgauth 0 with a
                        // sequenceid present, or msgauth 1 with none. For example, msgauth 1 while
                        // a sequenceid is already set does nothing.
                        if (("0".equals(msgAuth) && !TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid"))) || ("1".equals(msgAuth) && TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid")))) {//如果权限被关闭且用户处于在线状态或权限被打开且用户处于离线状态
                            String promptMessage;
                            DialogInterface.OnClickListener listener = null;
                            if ("0".equals(msgAuth)) {//如果权限被关闭
                                //退出im登录
                                mainModel.logoutIM(EpointUtil.getApplication());
                                //弹窗提示信息权限被关闭
                                promptMessage = pageControl.getContext().getString(R.string.wpl_im_permission_cancle);
                                // Only the revoke case gets BackHomeListener; the grant dialog
                                // closes with no action.
                                listener = new BackHomeListener();
                            } else {//如果权限被打开
                                //弹窗提示信息权限被开通
                                promptMessage = pageControl.getContext().getString(R.string.wpl_im_permission_grant);
                            }
                            // The dialog attaches to the foreground activity when there is one, so
                            // it appears over the current screen; otherwise it falls back to this
                            // page.
                            Activity frontActivity = EpointAppManager.getInstance().getForeActivity();
                            Activity activity = frontActivity != null ? frontActivity : pageControl.getActivity();

                            DialogUtil.showConfirmDialog(activity, pageControl.getContext().getString(R.string.prompt), promptMessage, false, listener);
                            // Marks the change so that the refresh below, through
                            // getUserInfoFinish, logs into messaging with this flag set and then
                            // resets it.
                            isAuthChange = true;
                            getUserInfo();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showPageFragment() {
        if (mainView != null) {
            // Passes the model's page list and default index to the view; does nothing after
            // onDestroy has cleared mainView.
            mainView.showPageFragment(mainModel.getMainPage(), mainModel.getDefaultIndex());
        }
    }

    @Override
    public void appHotStart() {
        // Success needs no action. Only failure codes 1010, 1000 and 1003 are handled; any other
        // code is ignored.
        mainModel.appHotStart(new SimpleCallBack<JsonObject>() {

            @Override
            public void onResponse(JsonObject object) {

            }

            @Override
            public void onFailure(int code, String msg, JsonObject object) {
                // Code 1010 deletes the public and private files behind a loading indicator, then
                // shows a non-cancelable dialog whose button ends the process with System.exit.
                if (code == 1010) {
                    pageControl.showLoading("");
                    ClearDataUtil.getInstance().clearPublicFile();
                    ClearDataUtil.getInstance().clearPrivateFile();
                    pageControl.hideLoading();
                    DialogUtil.showConfirmDialog(pageControl.getContext(), pageControl.getContext().getString(R.string.main_equipment_data_del), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    });
                }
                // Codes 1000 and 1003 show different messages, but both mark the user logged out
                // and quit the login on confirm.
                if (code == 1000) {
                    DialogUtil.showConfirmDialog(pageControl.getContext(), pageControl.getContext().getString(R.string.main_equipment_lock), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EpointServiceLoader.get(ICommonInfoProvider.class).setLoginState(false);
                            EpointAppManager.getInstance().quitLogin();
                        }
                    });
                }
                if (code == 1003) {
                    DialogUtil.showConfirmDialog(pageControl.getContext(), pageControl.getContext().getString(R.string.main_equipment_people_prohibit), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EpointServiceLoader.get(ICommonInfoProvider.class).setLoginState(false);
                            EpointAppManager.getInstance().quitLogin();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showTipDialog() {
        String loginid = mCommonInfoProvider.getUserInfo().optString("loginid");
        // The opt-out value is read once, before the request. A value of "0", stored per login id,
        // means the user ticked the do-not-show box earlier.
        String isShowTip = LocalKVUtil.INSTANCE.getConfigValue(loginid + "_isShowTip");
        mainModel.checkLoginId(new SimpleCallBack<JsonObject>() {

            @Override
            public void onResponse(JsonObject object) {
                if (object != null) {
                    boolean needFaceBinding = false;
                    boolean phoneBinding = false;
                    boolean faceBinding = false;
                    // Face binding is asked for only when the server reports it unbound
                    // (facebinding 0), the arcface plugin is enabled and the local hasface config
                    // is "1".
                    if (object.has("facebinding") && object.get("facebinding").getAsInt() == 0) {
                        if (mCommonInfoProvider.pluginEnable("arcface")) {
                            String hasFace = LocalKVUtil.INSTANCE.getConfigValue("hasface");
                            //只有在开启多因子认证但用户未绑定时才显示
                            if (TextUtils.equals(hasFace, "1")) {
                                needFaceBinding = true;
                            }
                        }
                    }

                    if (object.has("cellphonebinding") && object.get("cellphonebinding").getAsInt() == 1) {
                        phoneBinding = true;
                    }

                    if (object.has("facebinding") && object.get("facebinding").getAsInt() == 1) {
                        faceBinding = true;
                    }

                    // Binding states are cached per login id as "true" or "false" strings, whether
                    // or not the tip is shown.
                    LocalKVUtil.INSTANCE.setConfigValue(loginid + "_isFace", String.valueOf(faceBinding));
                    LocalKVUtil.INSTANCE.setConfigValue(loginid + "_isPhone", String.valueOf(phoneBinding));

                    // The tip is shown when the face needs binding or the phone is not bound.
                    if (needFaceBinding || !phoneBinding) {
                        //没有点击过“不再显示提示”按钮
                        if (!TextUtils.equals(isShowTip, "0")) {
                            // The dialog and its callbacks are built only once, so a later call
                            // reuses the first call's binding states, login id and response
                            // object.
                            if (firstLoginTipDialog == null) {
                                firstLoginTipDialog = new FirstLoginTipDialog();
                                // Copied into effectively final locals so the lambda can capture
                                // them.
                                boolean finalPhoneBinding = phoneBinding;
                                boolean finalNeedFaceBinding = needFaceBinding;
                                firstLoginTipDialog.setOnInitView((dialog, view) -> {
                                    ((FirstLoginTipDialog) dialog).getBinding().tvTitle.setText(pageControl.getContext().getString(R.string.wpl_main_info_add));

                                    // The two lists run in parallel: the explanation and button
                                    // text at index i go with the icon and background colour at
                                    // the same index. For example, an unbound phone and a needed
                                    // face give two rows, SMS first and face second.
                                    List<Pair<String, String>> explainList = new ArrayList<>();
                                    List<Pair<Integer, Integer>> colorList = new ArrayList<>();
                                    if (!finalPhoneBinding) {
                                        explainList.add(new Pair<>(pageControl.getContext().getString(R.string.wpl_main_phone_explain), pageControl.getContext().getString(R.string.sms_verification_code)));
                                        colorList.add(new Pair<>(R.mipmap.img_verify_icon_sms, ContextCompat.getColor(pageControl.getContext(), R.color.item_background_FFF0E4)));
                                    }
                                    if (finalNeedFaceBinding) {
                                        explainList.add(new Pair<>(pageControl.getContext().getString(R.string.wpl_main_face_explain), pageControl.getContext().getString(R.string.face_verification)));
                                        colorList.add(new Pair<>(R.mipmap.img_verify_icon_face, ContextCompat.getColor(pageControl.getContext(), R.color.item_background_E1EDFE)));
                                    }

                                    for (int i = 0; i < explainList.size(); i++) {
                                        OtherBindWayItemView itemView = new OtherBindWayItemView(pageControl.getContext());
                                        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // Each row spans the full width and gets a 20 dp bottom
                                        // margin converted to pixels.
                                        layoutParams.bottomMargin = DensityUtil.dip2px(pageControl.getContext(), 20);

                                        Pair<String, String> explainPair = explainList.get(i);
                                        Pair<Integer, Integer> colorPair = colorList.get(i);
                                        itemView.setText(explainPair.second);
                                        itemView.setTextExplain(explainPair.first);
                                        itemView.setBackgroundColor(colorPair.second);

                                        WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(pageControl.getContext(),
                                                colorPair.first, itemView.getIvIcon(), null, null);

                                        ((FirstLoginTipDialog) dialog).getBinding().llOtherWaysContainer.addView(itemView, layoutParams);

                                        // The icon resource id doubles as the row's identity, and
                                        // checkDevice compares it to choose the SMS or the face
                                        // flow. The phone number comes from the response when
                                        // present and is empty otherwise.
                                        itemView.setOnClickListener(view1 -> {
                                            checkDevice(colorPair.first, loginid, object.has("cellphone") ? object.get("cellphone").getAsString() : "");
                                        });
                                    }
                                });
                                // Both buttons store the opt-out when the box is checked; only the
                                // positive one goes on to the security settings page.
                                firstLoginTipDialog.setOnClickNegativeBtn(view -> {
                                    if (firstLoginTipDialog.isChecked()) {
                                        LocalKVUtil.INSTANCE.setConfigValue(loginid + "_isShowTip", "0");
                                    }
                                    firstLoginTipDialog.dismiss();
                                });
                                firstLoginTipDialog.setOnClickPositiveBtn(view -> {
                                    if (firstLoginTipDialog.isChecked()) {
                                        LocalKVUtil.INSTANCE.setConfigValue(loginid + "_isShowTip", "0");
                                    }
                                    firstLoginTipDialog.dismiss();
                                    //弹框 前往认证
                                    PageRouter.getsInstance().build("/activity/securitysetting").navigation();
                                });
                            }
                            // Shown on every qualifying call, including calls that reuse the
                            // existing dialog.
                            firstLoginTipDialog.show(activity.getSupportFragmentManager(), "first_dialog");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject object) {

            }
        });
    }

    @Override
    public List<TabsBean> getTabsBean() {
        return mainModel.getTabsBean();
    }

    @Override
    public void getAppQuickStart() {
        mainModel.getAppQuickStart(null);
    }

    @Override
    public void checkLoginId() {
        // Skipped for the public app type. Otherwise it refreshes the cached phone and face
        // binding flags for the current login id, the same way showTipDialog does, without any UI.
        if (!WplAppTypeHelper.INSTANCE.isPublicApp()) {
            String loginid = mCommonInfoProvider.getUserInfo().optString("loginid");
            mainModel.checkLoginId(new SimpleCallBack<JsonObject>() {

                @Override
                public void onResponse(JsonObject object) {
                    if (object != null) {
                        boolean phoneBinding = false;
                        boolean faceBinding = false;
                        if (object.has("cellphonebinding") && object.get("cellphonebinding").getAsInt() == 1) {
                            phoneBinding = true;
                        }

                        if (object.has("facebinding") && object.get("facebinding").getAsInt() == 1) {
                            faceBinding = true;
                        }

                        LocalKVUtil.INSTANCE.setConfigValue(loginid + "_isFace", String.valueOf(faceBinding));
                        LocalKVUtil.INSTANCE.setConfigValue(loginid + "_isPhone", String.valueOf(phoneBinding));
                    }
                }

                @Override
                public void onFailure(int code, String msg, JsonObject object) {

                }
            });
        }
    }

    /**
     * Second step of the checkUser chain. Success refreshes user info; failure frees isFree at
     * once.
     */
    public void checkToken() {
        mainModel.checkToken(EpointUtil.getApplication(), new SimpleCallBack() {
            @Override
            public void onResponse(Object t) {
                getUserInfo();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                isFree = true;
                // A 401 ends the session. Any other error is treated as a connection failure, and
                // delay() posts event 4098 after 500 ms.
                if (errorCode == 401 && pageControl != null) {
                    onLogout(errorMsg);
                } else {
                    //网络链接失败
                    delay(Observable.just(0), 500);
                }
            }
        });
    }

    /**
     * Acts only while logged in and before onDestroy. The login state is cleared before the dialog
     * appears, so a second call while the dialog is up does nothing. An empty message falls back
     * to the login-expired text.
     */
    public void onLogout(String message) {
        if (mCommonInfoProvider.isLogin() && pageControl != null) {
            mCommonInfoProvider.setLoginState(false);

            DialogUtil.showConfirmDialog(pageControl.getContext(), pageControl.getContext().getString(R.string.prompt), TextUtils.isEmpty(message) ? pageControl.getContext().getString(R.string.login_expire) : message, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 清空，退出主页
                    EpointAppManager.getInstance().quitLogin();
                }
            });
        }
    }

    public void getUserInfo() {
        // In anonymous status the request is skipped, and only event 4098 is posted after 500 ms,
        // which also frees isFree.
        if (WplLoginHelper.INSTANCE.isAnonymousStatus()) {
            delay(Observable.just(0), 500);
        } else {
            mainModel.requestUserInfo(EpointUtil.getApplication(), new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject user) {
                    // The full response replaces the stored user info before the dependent steps
                    // read it: the messaging plugin name, the password-change check and the
                    // messaging login.
                    String userInfo = user.toString();
                    mCommonInfoProvider.setUserInfo(userInfo);
                    IMAuthUtil.getInstance().setIMPluginName();
                    checkModifyInitPwd();
                    getUserInfoFinish();
                    delay(Observable.just(0), 500);
                }

                @Override
                public void onFailure(int code, String msg, JsonObject object) {
                    // The finish step still runs on failure, so the messaging login and event
                    // 24577 go ahead with the user info held before.
                    getUserInfoFinish();
                    delay(Observable.just(0), 500);
                }
            });
        }
    }

    /**
     * 获取userinfo 结束后登录im并发送通知
     */
    public void getUserInfoFinish() {
        if (pageControl != null) {
            // Consumes isAuthChange: the messaging login gets its current value, and it is reset
            // to false right after.
            loginIm(isAuthChange);
            isAuthChange = false;
            EventBus.getDefault().post(new MessageEvent(24577));
        }
    }


    /**
     * Each attempt calls the model; success posts event 3002 and clears isLoginIm. Failure codes 0
     * to 3 retry after code × 5 seconds with failCount code + 1, so the count follows the failure
     * code rather than the previous failCount. For example, code 2 waits 10 s and retries with
     * count 3; code 4 or a negative code posts 3003 and clears isLoginIm.
     */
    public void loginIm(Boolean isFromLogin, int failCount) {
        if (pageControl != null) {
            mainModel.loginIM(EpointUtil.getApplication(), isFromLogin, failCount, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject json) {
                    EventBus.getDefault().post(new MessageEvent(3002));
                    isLoginIm = false;
                }

                @Override
                public void onFailure(int code, String msg, JsonObject json) {
                    if (code <= 3 && code >= 0) {
                        //延迟 code×5 秒后重试
                        Disposable disposable = Observable.just(code).delay(code * 5 * 1000, TimeUnit.MILLISECONDS).map(integer -> {
                            int nextCount = code + 1;
                            loginIm(isFromLogin, nextCount);
                            return "";
                        }).subscribeOn(Schedulers.io()).subscribe(o -> {
                        }, Throwable::printStackTrace);
                        compositeDisposable.add(disposable);
                    } else {
                        isLoginIm = false;
                        EventBus.getDefault().post(new MessageEvent(3003));
                    }
                }
            });
        }
    }

    /**
     * The entry point used by getUserInfoFinish. It refuses to start while an attempt is marked in
     * progress, and marks one before starting from count 0.
     */
    private void loginIm(Boolean isFromLogin) {
        if (isLoginIm) {
            return;
        }
        isLoginIm = true;
        loginIm(isFromLogin, 0);
    }

    public void netRecords() {
        // Reuses the same receiver instance across calls.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        pageControl.getActivity().registerReceiver(netWorkStateReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Unregisters while pageControl is still set, because the activity is reached through it;
        // this is why this step comes before the references are cleared below.
        if (netWorkStateReceiver != null && pageControl != null) {
            pageControl.getActivity().unregisterReceiver(netWorkStateReceiver);
        }

        if (updateApp != null) {
            updateApp.onDestroy();
            updateApp = null;
        }

        // Clearing the view and page references makes later callbacks that test them for null stop
        // early.
        if (mainView != null) {
            mainView = null;
        }

        if (pageControl != null) {
            pageControl = null;
        }

        // Disposing cancels pending delayed events and messaging login retries.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    public void checkPrivacy() {
        // Compares the server's agreement version with the stored one; nothing happens when they
        // match or the version is absent.
        PrivacyApiCall.INSTANCE.getAgreementVersion().compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onSuccess(JsonObject object) {
                        if (object != null) {
                            if (object.has("agreementVersion")) {
                                // JsonElement.toString keeps JSON form, so a string value keeps
                                // its quotes. The stored value is written in the same form, so
                                // comparisons stay consistent.
                                String newVersion = object.get("agreementVersion").toString();
                                String prevVersion = LocalKVUtil.INSTANCE.getConfigValue("wpl_privacy_version");
                                if (!TextUtils.isEmpty(newVersion) && !TextUtils.equals(newVersion, prevVersion)) {
                                    // Right after a login, or when no version is stored at all,
                                    // the new version is accepted silently without a dialog.
                                    if (mainModel.isFromLogin() || TextUtils.isEmpty(prevVersion)) {
                                        LocalKVUtil.INSTANCE.setConfigValue("wpl_privacy_version", newVersion);
                                    } else {
                                        IWplPrivacyServiceProvider serviceProvider = EpointServiceLoader.get(IWplPrivacyServiceProvider.class);
                                        // A true result from the provider means it took over, and
                                        // its callback stores the version.
                                        boolean unhandledByService = !serviceProvider.interceptUpdatePrivacyDialog(activity.getSupportFragmentManager(), () -> {
                                            LocalKVUtil.INSTANCE.setConfigValue("wpl_privacy_version", newVersion);
                                            return null;
                                        });
                                        if (unhandledByService) {
                                            WplPrivacyAgreementDialog privacyDialog = new WplPrivacyAgreementDialog("",
                                                    "file:///android_asset/service_privacy_update.html");
                                            // Declining the bundled update page ends the process;
                                            // accepting stores the new version so the dialog does
                                            // not come back. The dialog is not cancelable, so one
                                            // of the two must happen.
                                            privacyDialog.setDismissListener(result -> {
                                                if (result) {
                                                    LocalKVUtil.INSTANCE.setConfigValue("wpl_privacy_version", newVersion);
                                                } else {
                                                    System.exit(0);
                                                }
                                                return null;
                                            });
                                            privacyDialog.setCancelable(false);
                                            privacyDialog.show(((AppCompatActivity) pageControl.getActivity()).getSupportFragmentManager());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(int code, String msg, JsonObject object) {
                    }
                });
    }

    /**
     * Routes a tip-dialog row to its binding flow by icon resource id. firstLoginTipDialog must
     * already exist, since it is dismissed first. The phone number is logged through a lazy
     * supplier.
     */
    public void checkDevice(int iconColor, String loginId, String phoneNum) {
        EpointLogger.d(() -> phoneNum);
        firstLoginTipDialog.dismiss();
        if (iconColor == R.mipmap.img_verify_icon_sms) {
            // SMS row: opens the mobile edit page prefilled with the cached mobile for this login
            // id, using request code 2.
            PageRouter.getsInstance().build("/activity/personalinfoedit")
                    .withString("pageTitle", pageControl.getContext().getString(R.string.wpl_main_phone_add_title))
                    .withString("text", LocalKVUtil.INSTANCE.getConfigValue(loginId + "_mobile"))
                    .withString("key", "mobile").navigation(pageControl.getContext(), 2);
        } else if (iconColor == R.mipmap.img_verify_icon_face) {
            // Face row: the plugin call carries the method, the login id as uuid, the display name
            // and a version string. A non-null response caches the face as bound for the current
            // login id, and a failure shows a toast.
            Map<String, String> faceEntity = new HashMap<>(3);
            faceEntity.put("method", "registerface");
            faceEntity.put("uuid", mCommonInfoProvider.getUserInfo().optString("loginid"));
            faceEntity.put("name", mCommonInfoProvider.getUserInfo().optString("displayname"));
            faceEntity.put("version", "8.2.0");

            PluginRouter.getInstance().route(EpointUtil.getApplication(), "arcface.provider.operation",
                    faceEntity, new SimpleCallBack<JsonObject>() {

                        @Override
                        public void onResponse(JsonObject object) {
                            if (object != null) {
                                LocalKVUtil.INSTANCE.setConfigValue(mCommonInfoProvider.getUserInfo().optString("loginid") + "_isFace", "true");
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg, JsonObject object) {
                            pageControl.toast(pageControl.getContext().getString(R.string.wpl_main_face_add_error));
                        }
                    });
        }
    }

    public void delay(Observable<Integer> observable, long delay) {
        // Waits the given milliseconds. An item of 0 then posts event 4098 and an item of 1 posts
        // event 4102, and both free isFree so checkUser can run again; any other value posts
        // nothing and leaves isFree as it is.
        Disposable disposable = observable.delay(delay, TimeUnit.MILLISECONDS).map(integer -> {
            if (integer == 0 || integer == 1) {
                if (integer == 0) {
                    EventBus.getDefault().post(new MessageEvent(4098));
                } else {
                    EventBus.getDefault().post(new MessageEvent(4102));
                }
                isFree = true;
            }
            return "";
        }).subscribeOn(Schedulers.io()).subscribe();
        // The container is recreated after onDestroy has disposed it, so a late call still tracks
        // its timer.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
            compositeDisposable.add(disposable);
        } else {
            compositeDisposable.add(disposable);
        }
    }
}
