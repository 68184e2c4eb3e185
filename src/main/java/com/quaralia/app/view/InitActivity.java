/*
 * Splash screen that either closes at once when the app is only being brought back to the front,
 * or runs the start-up sequence. That sequence sets up the presenter and views, shows a launch
 * picture from a local file or a configured URL, then the privacy dialog, the boot check and the
 * runtime permission request, and only then calls presenter.start(). The presenter then calls back
 * into goMain, goLogin, goEJSPage or goStatus, each of which routes to another page and finishes
 * this one. An IInitActivityProvider taken from the service loader can replace or extend each
 * lifecycle and routing step. EventBus is registered during creation and released in onDestroy.
 */
package com.quaralia.app.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaralia.app.R;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IInit;
import com.quaralia.app.providers.base.IInitActivityProvider;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.v820.init.InitPresenterV8;
import com.quaralia.app.v820.openbox.ShowPrivacyAgreementDialog;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.app.widget.sendto.SendToUtil;
import com.quaralia.appboot.AppBootHelper;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.lockfinger.util.FingerPrintUtil;
import com.quaralia.ui.component.lockpattern.util.LockPatternUtil;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.util.WplDelegatorUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闪屏activity.。
 */
public class InitActivity extends FrmBaseActivity implements IInit.IView {

    /**
     * Shown only when the presenter reports a non-full-screen launch picture; ivFullBg is the
     * full-screen variant, whose height initView sets.
     */
    public ImageView ivBg;// 图片
    public ImageView ivFullBg;// 图片全屏
    /**
     * Made visible by setJumpVisibility; its click handler hides it first, so a second tap cannot
     * call clickOnJump again.
     */
    public Button btJump;

    public ImageView getIvBg() {
        return ivBg;
    }

    public ImageView getIvFullBg() {
        return ivFullBg;
    }

    /**
     * Set only by initPresenter, so it stays null when onCreate is taken over by the provider or
     * the activity finishes early; onDestroy checks for that.
     */
    public IInit.IPresenter presenter;

    public IInit.IPresenter getPresenter() {
        return presenter;
    }

    /**
     * Resolved once per instance; nearly every lifecycle and routing method asks it whether to
     * intercept before running its own logic.
     */
    IInitActivityProvider iInitActivityProvider = EpointServiceLoader.get(IInitActivityProvider.class);

    // 获取手机的实际的高度=手机的总高度-底部退出控制台等按钮的高度
    public int height;

    public int getHeight() {
        return height;
    }

    // 获取退出控制台的导航底部高度
    public int navigationBarHeight;

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    // 获取手机顶部电量时间状态条的高度
    public int statusBarHeight;

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    //获取单纯的内容布局
    public int useHeight;

    public int getUseHeight() {
        return useHeight;
    }

    // 总的高度加上底部退出控制台+加上顶部状态栏的高度
    public int totalHeight;

    public int getTotalHeight() {
        return totalHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 被带到前台，或非任务根且由桌面图标启动时，本页无需重复初始化
        boolean isActionMain = false;
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task holding this activity was only
        // brought forward, so no new start-up is needed.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            isActionMain = true;
        } else if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            isActionMain = true;
        }

        // The skip applies only while the app manager says the app was not killed; otherwise the
        // full start-up runs again.
        boolean actionMainResult = isActionMain && !EpointAppManager.getInstance().isAppKilled();
        super.onCreate(savedInstanceState);
        // When the provider intercepts, selfOnCreate is never called, so the presenter, views and
        // EventBus registration are all left to customOnCreate.
        if (iInitActivityProvider.interceptOnCreate()) {
            iInitActivityProvider.customOnCreate(this, savedInstanceState);
            return;
        }
        selfOnCreate(actionMainResult);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Unlike onCreate, these hooks run after the framework call and add to it rather than
        // replace anything, since there is no own logic here.
        if (iInitActivityProvider.interceptOnStart()) {
            iInitActivityProvider.customOnStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (iInitActivityProvider.interceptOnResume()) {
            iInitActivityProvider.customOnResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (iInitActivityProvider.interceptOnPause()) {
            iInitActivityProvider.customOnPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (iInitActivityProvider.interceptOnStop()) {
            iInitActivityProvider.customOnStop(this);
        }
    }

    /**
     * The flag passed in is actionMainResult from onCreate; when it is true the layout is set and
     * the activity closes without building a presenter.
     */
    public void selfOnCreate(boolean isAppInit) {
        setLayout(R.layout.wpl_init_activity);

        if (isAppInit) {
            finish();
        } else {
            // initPresenter has to come first, because initView asks the presenter for the launch
            // picture file and the full-screen flag.
            initPresenter();
            initView();
            // The guard avoids registering this subscriber twice, which EventBus rejects with an
            // exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            //隐私弹框拦截
            ShowPrivacyAgreementDialog.judgePrivacyDialog(new ShowPrivacyAgreementDialog.DialogPrivacyListener() {
                @Override
                public void dialogPrivacy(String privacyTitle, String privacyContent) {
                    //隐私拦截，弹框
                    showPrivacy(privacyTitle, privacyContent);
                }

                @Override
                public void noNeedDialogPrivacy() {
                    //无需隐私弹框，继续初始化
                    goOnInitBusiness();
                }
            });

        }
    }

    @Override
    public void initView() {
        ivBg = findViewById(R.id.iv_init_bg);
        ivFullBg = findViewById(R.id.iv_init_full_bg);
        btJump = findViewById(R.id.bt_jump);
        // Checking visibility before acting means a hidden button ignores stray clicks, and hiding
        // it before clickOnJump blocks a double tap.
        btJump.setOnClickListener(v -> {
            if (btJump.getVisibility() == View.VISIBLE) {
                btJump.setVisibility(View.INVISIBLE);
                presenter.clickOnJump();
            }
        });
        // Shared by both image views: the launch picture becomes a link to the configured
        // app-init-jump-url, opened through a browser chooser, and nothing happens when that value
        // is empty or no activity can handle it.
        View.OnClickListener onClickListener = v -> {
            String jumpUrl = LocalKVUtil.INSTANCE.getConfigValue("app-init-jump-url");
            if (!TextUtils.isEmpty(jumpUrl)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(jumpUrl));
                if (intent.resolveActivity(EpointUtil.getApplication().getPackageManager()) != null) {
                    try {
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.about_select_browser));
                        // The chooser is started from the Application context rather than this
                        // activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                        chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        EpointUtil.getApplication().startActivity(chooserIntent);
                        // jumpAdvertiseDeal runs only after startActivity returns; the
                        // MessageEvent handled in onReceiveMsg later calls
                        // recoverJumpAdvertiseDeal on the same presenter type.
                        if (presenter instanceof InitPresenterV8) {
                            ((InitPresenterV8) presenter).jumpAdvertiseDeal();
                        }
                    } catch (Exception e) {
                        // If starting the chooser throws, only a toast appears and the presenter
                        // is not told about the jump.
                        ToastUtil.toastShort(getString(R.string.about_start_browser_error));
                    }
                }
            }
        };
        ivBg.setOnClickListener(onClickListener);

        ivFullBg.setOnClickListener(onClickListener);

        // Splash styling: light status-bar icons, no enter or exit animation and no title bar.
        pageControl.setStatusBarFontIconDark(false);
        pageControl.setExitAnimEnable(false);
        pageControl.setEnterAnimEnable(false);
        // 隐藏标题栏
        pageControl.getNbBar().hide();
        // Example: height 2200, statusBarHeight 80 and navigationBarHeight 130 give totalHeight
        // 2410.
        height = DeviceUtil.getPhoneHeight(pageControl.getContext());
        navigationBarHeight = DeviceUtil.getNavigationBarHeight(pageControl.getActivity());
        statusBarHeight = DeviceUtil.getStatusBarHeight(pageControl.getContext());
        useHeight= DeviceUtil.getAllShow(getWindowManager());
        totalHeight = height + statusBarHeight + navigationBarHeight;

        /**
         * 通过改变ivFullBg的高度，保证再次进入页面时高度正确。
         */
        if (ivFullBg != null) {
            // The cast assumes the layout places ivFullBg inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFullBg.getLayoutParams();
            // useHeight wins whenever it is non-zero. Otherwise API levels above 28 use
            // totalHeight and older ones use height, so with the numbers above and useHeight 0 on
            // API 29 the view becomes 2410 high.
            if (useHeight != 0) {
                layoutParams.height = useHeight;

            } else if (Build.VERSION.SDK_INT > 28) {
                layoutParams.height = totalHeight;

            } else {
                layoutParams.height = height;
            }

            //直接从本地获取，此时在本地未找到图片，再去获取网络的地址
            File launchPicFile = presenter.getLanuchPicFile();
            //是否全屏
            boolean isFull = presenter.getIsFull();
            // The full-screen flag chooses the target view in both cases; only the chosen view is
            // made visible and the other keeps its layout visibility.
            if (launchPicFile != null) {
                if (isFull) {
                    ivFullBg.setVisibility(View.VISIBLE);
                    displayInitPic(launchPicFile, ivFullBg);
                } else {
                    ivBg.setVisibility(View.VISIBLE);
                    displayInitPic(launchPicFile, ivBg);
                }
            } else {
                if (isFull) {
                    ivFullBg.setVisibility(View.VISIBLE);
                    displayInitPicToUrl(ivFullBg);
                } else {
                    ivBg.setVisibility(View.VISIBLE);
                    displayInitPicToUrl(ivBg);
                }
            }
        }
    }


    /**
     * 显示隐私协议弹框
     *
     * @param privacyTitle
     * @param privacyContent
     */
    public void showPrivacy(String privacyTitle, String privacyContent) {
        // Agreeing continues start-up. Declining calls System.exit(0), which ends the whole
        // process rather than just this activity.
        presenter.showPrivacy(new IInit.PrivacyCallBack() {
            @Override
            public void agree() {
                goOnInitBusiness();
            }

            @Override
            public void noAgree() {
                System.exit(0);
            }

        }, privacyTitle, privacyContent);
    }

    /**
     * 隐私确认后继续初始化业务处理
     */
    public void goOnInitBusiness() {
        // The permission step runs inside the boot-check callback, so it waits for the boot check.
        // If either permission is missing, they are requested and start-up resumes in
        // onRequestPermissionsResult under REQUESTCODE_PERMISSION_STORAGE; otherwise the presenter
        // starts at once.
        AppBootHelper.checkBoot(this, bootResult -> {
            String[] permission = new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!PermissionUtil.checkPermissionAllGranted(InitActivity.this, permission)) {
                PermissionUtil.startRequestPermissions(InitActivity.this, permission
                        , PermissionUtil.REQUESTCODE_PERMISSION_STORAGE);
            } else {
                presenter.start();
            }
            // The callback must return a value, and null is what it returns.
            return null;
        });
    }

    /**
     * The URL check is a plain, case-sensitive suffix test, so ".../a.gif" loads as an animation
     * while ".../a.GIF" goes through loadImage. Load failures are only printed and leave the view
     * empty.
     */
    public void displayInitPicToUrl(ImageView imageView) {
        String advertise = LocalKVUtil.INSTANCE.getConfigValue("app-advertise-url");
        if (!TextUtils.isEmpty(advertise)) {
            if (advertise.endsWith("gif")) {
                try {
                    WplDelegatorUtil.INSTANCE
                            .getImageDelegator()
                            .loadGif(InitActivity.this, advertise, imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    WplDelegatorUtil.INSTANCE
                            .getImageDelegator()
                            .loadImage(InitActivity.this, advertise, imageView, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * The suffix is taken after the last dot and lowercased: "splash.GIF" gives "gif" and loads as
     * an animation, while a name with no dot leaves the suffix null and is loaded as a still
     * image. Unlike the URL path, load errors here are not caught.
     */
    public void displayInitPic(File file, ImageView imageView) {
        String suffix = null;
        String fileName = file.getName();
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            suffix = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        }
        if (TextUtils.equals(suffix, "gif")) {
            WplDelegatorUtil.INSTANCE
                    .getImageDelegator()
                    .loadGif(InitActivity.this, file.getPath(), imageView);
        } else {
            WplDelegatorUtil.INSTANCE
                    .getImageDelegator()
                    .loadImage(InitActivity.this, file.getPath(), imageView, null, null);
        }
    }

    public void initPresenter() {
        // The presenter is created by the name "InitPresenterV8" and is given this view and
        // pageControl; the casts elsewhere to InitPresenterV8 depend on that choice.
        presenter = (IInit.IPresenter) F.presenter.newInstance("InitPresenterV8", this, pageControl);
    }

    /**
     * Delivered on the main thread. The provider can take over the whole handling, and only type
     * 3270 is acted on, restoring the state set when the launch picture link was opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        if (iInitActivityProvider.interceptOnReceiveMsg()) {
            iInitActivityProvider.customOnReceiveMsg(this, event);
            return;
        }
        // 处理event变化等逻辑。
        switch (event.type) {
            case 3270:
                if (presenter instanceof InitPresenterV8) {
                    ((InitPresenterV8) presenter).recoverJumpAdvertiseDeal();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void goMain() {
        // Fingerprint lock is checked before the gesture lock. Each lock page gets nextPageBuild,
        // which is the send-to page when a share is pending and the main page otherwise.
        if (iInitActivityProvider.interceptGoMain()) {
            iInitActivityProvider.customGoMain(pageControl);
            return;
        }
        if (FingerPrintUtil.isFingerOpen()) {
            if (SendToUtil.getInstance().isSendTo()) {
                PageRouter.getsInstance()
                        .build("/activity/fingerLoginActivity")
                        .withString("nextPageBuild", "/activity/sendto")
                        .navigation();
            } else {
                PageRouter.getsInstance()
                        .build("/activity/fingerLoginActivity")
                        .withString("nextPageBuild", "/activity/mainActivity")
                        .navigation();
            }
        } else if (LockPatternUtil.isLockpatternOpen()) {
            if (SendToUtil.getInstance().isSendTo()) {
                // enableGestureNet chooses the security gesture login page over the plain gesture
                // page, with the same next page either way.
                if (VersionUtil.enableGestureNet()) {
                    PageRouter.getsInstance()
                            .build("/activity/securityGestureLoginActivity")
                            .withString("nextPageBuild", "/activity/sendto")
                            .navigation();
                } else {
                    PageRouter.getsInstance()
                            .build("/activity/gestureLoginActivity")
                            .withString("nextPageBuild", "/activity/sendto")
                            .navigation();
                }

            } else {
                if (VersionUtil.enableGestureNet()) {
                    PageRouter.getsInstance()
                            .build("/activity/securityGestureLoginActivity")
                            .withString("nextPageBuild", "/activity/mainActivity")
                            .navigation();
                } else {
                    PageRouter.getsInstance()
                            .build("/activity/gestureLoginActivity")
                            .withString("nextPageBuild", "/activity/mainActivity")
                            .navigation();
                }
            }
        } else {
            if (SendToUtil.getInstance().isSendTo()) {
                // The return skips the finish() call below, so in this case this activity stays
                // open after SendToActivity is launched.
                SendToActivity.go(this);
                return;
            } else {
                PageRouter.getsInstance()
                        .build("/activity/mainActivity")
                        .withInt("fromlogin", 0)
                        .navigation();
                // appHotStart is called only on the route straight to the main page, not after the
                // lock pages or the send-to page.
                presenter.appHotStart();
            }
        }

        finish();
    }

    /**
     * 跳转到登录页
     */
    @Override
    public void goLogin() {
        if (iInitActivityProvider.interceptGoLogin()) {
            iInitActivityProvider.customGoLogin(pageControl);
            return;
        }
        // An empty stored loginid (a user who never logged in) goes to login-type selection with
        // an update check, while a known account goes straight to the password page.
        if (TextUtils.isEmpty(EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"))) {
            PageRouter.getsInstance()
                    .build("/activity/loginaccount") //登录种类选择页
                    .withBoolean("needCheckUpdate", true) //初始化post 更新
                    .navigation();
        } else {
            PageRouter.getsInstance()
                    .build("/activity/loginpassword") //账号密码登录页
                    .navigation(getContext());
        }
        finish();
    }

    @Override
    public void goEJSPage(String url) {
        Map<String, String> paramMap = new HashMap<>();
        // The URL is passed to the plugin route under the key "pageurl" before this activity
        // closes.
        paramMap.put("pageurl", url);
        PluginRouter.getInstance().route(this, "ejs.provider.openNewPage", paramMap, null);
        finish();
    }


    /**
     * 跳转到 初始化成功的页面
     */
    @Override
    public void goStatus() {
        PageRouter.getsInstance().build("/activity/mainstatus").navigation();
        finish();
    }

    /**
     * 设置 跳过按钮 的显示
     */
    @Override
    public void setJumpVisibility(int countdown) {
        // Shows the skip button and fills in its text at once, so it never appears with stale
        // text.
        btJump.setVisibility(View.VISIBLE);
        setJumpText(countdown);
    }

    /**
     * 设置 跳过按钮 的文字
     */
    @Override
    public void setJumpText(int countdown) {
        // The countdown fills the placeholder in the init_jump string, for example 3 gives that
        // text with "3" in place.
        btJump.setText(String.format(getString(R.string.init_jump), countdown));
    }

    /**
     * 显示 警告弹框
     */
    @Override
    public void showWarning(String warningMsg) {
        DialogUtil.showConfirmDialog(
                InitActivity.this,
                getString(R.string.warn),
                warningMsg,
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the warning closes only this activity, whereas showTip below
                        // ends the whole process.
                        finish();
                    }
                });
    }

    /**
     * 显示 提示弹框
     */
    @Override
    public void showTip(String title, String tip) {

        DialogUtil.showConfirmDialog(InitActivity.this,
                title,
                tip,
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
    }

    @Override
    public void showWarningStatus() {
        // Routes to the initialisation status page in place of the normal flow and closes the
        // splash.
        PageRouter.getsInstance().build("/activity/initstatus").navigation();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only REQUESTCODE_PERMISSION_STORAGE is handled. Grants are checked again through
        // PermissionUtil rather than read from grantResults, and the entries are taken in the
        // order goOnInitBusiness requested them, phone state first and storage second.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (iInitActivityProvider.interceptOnRequestPermissionsResult()) {
            iInitActivityProvider.customOnRequestPermissionsResult(this, requestCode, permissions, grantResults);
            return;
        }
        if (requestCode == PermissionUtil.REQUESTCODE_PERMISSION_STORAGE) {
            try {
                if (PermissionUtil.checkPermissionAllGranted(InitActivity.this, permissions)) {
                    presenter.start();
                } else {
                    // Example: phone state granted and storage refused skips this branch and shows
                    // the storage dialog. With fewer than two entries, neither dialog applies and
                    // the presenter starts anyway.
                    if (permissions.length >= 2
                            && !PermissionUtil.checkPermissionGranted(InitActivity.this
                            , permissions[0])) {
                        goSettingDialog(R.string.permission_read_phone_state);
                    } else if (permissions.length >= 2
                            && !PermissionUtil.checkPermissionGranted(InitActivity.this
                            , permissions[1])) {
                        goSettingDialog(R.string.permission_storage);
                    } else {
                        presenter.start();
                    }
                }
            } catch (IllegalArgumentException e) {
                // Only an IllegalArgumentException is caught, and it is printed without starting
                // the presenter.
                e.printStackTrace();
            }
        }
    }

    /**
     * The positive button opens the app's system settings and closes the splash, while the
     * negative button continues start-up without the permission.
     */
    public void goSettingDialog(int stringId) {
        DialogUtil.remindGoSetting(InitActivity.this, getString(stringId),
                (dialog, which) -> {
                    PermissionUtil.goAppSetting(InitActivity.this);
                    finish();
                },
                (dialog, which) -> presenter.start()
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An intercepting provider returns before the presenter's onDestroy and the EventBus
        // unregister, so it has to handle both itself.
        if (iInitActivityProvider.interceptOnDestroy()) {
            iInitActivityProvider.customOnDestroy(this);
            return;
        }
        // The presenter is null when creation finished early or was taken over by the provider.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
