/*
 * Starts workplatform screens and handlers the way the program reaches them: page routes, scheme
 * intents resolved through the manifest, push broadcasts, screenshots and launcher intents, all
 * under Robolectric with native graphics. Most tests first go through signedIn, which boots to
 * login, signs in through the server started in setUp and returns the main screen, with the
 * started-activity queue cleared. WplHost.next and settleUntil bound every wait with a timeout,
 * and tearDown ends the process so that state such as sign-in, locale or privacy consent does not
 * carry over into the next test. signedIn and closeMaintenance are static so that other tests can
 * reuse them.
 */
package com.quaralia.workplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.ml.scan.HmsScan;
import com.quaralia.app.R;
import com.quaralia.app.view.LoginAccountActivity;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.view.MainStatusFragment;
import com.quaralia.epointscreenshot.ScreenShotTest;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workplatform.data.restapi.api.MaintenanceApiCall;
import com.quaralia.workplatform.data.restapi.api.MessageApiCall;
import com.quaralia.scan.middleware.CaptureHolderActivity;
import com.quaralia.workplatform.features.auth.view.AuthActivity;
import com.quaralia.workplatform.features.helpercenter.WplHelperScreenshotDialog;
import com.quaralia.workplatform.features.init.WplInitActivity;
import com.quaralia.workplatform.features.mutualpull.WplProtocolAnalysisActivity;
import com.quaralia.workplatform.features.mutualpull.WplPushTranslaterActivity;
import com.quaralia.workplatform.features.notice.WplNoticeFloatingPanel;
import com.quaralia.workplatform.features.notice.view.WplNoticeMultipleActivity;
import com.quaralia.workplatform.features.notice.view.WplNoticeSingleActivity;
import com.quaralia.workplatform.features.proxy.WplProxyFragementRouterActivity;
import com.quaralia.workplatform.features.setting.view.WplLanguageSettingActivity;
import com.quaralia.workplatform.helper.WplLogoutHepler;
import com.quaralia.workplatform.util.WplLanguageUtil;
import com.quaralia.workplatform.util.WplOpenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


/**
 * The workplatform screens and handlers, each started where the program starts it (its route,
 * the scheme or push intent that reaches it, the screenshot that the app listens for), after a
 * sign-in through the login screen with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WplScreensTest {
    private AppApplication app;

    @Before
    public void setUp() throws Exception {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        WplHost.startServer(app);
    }

    @After
    public void tearDown() throws Exception {
        WplHost.endProcess(app);
    }

    private MainActivity signedIn(String screen) throws Exception {
        return signedIn(app, screen);
    }

    /** Boots to the login screen and signs in as zhangsan; returns the main screen. */
    static MainActivity signedIn(AppApplication app, String screen) throws Exception {
        LoginAccountActivity login = ProgramStartTest.bootToLogin(app, screen);
        ProgramStartTest.signIn(login, "zhangsan", "Pass1234");
        // Waits up to 20000 ms for the main screen, then settles 2000 ms so its start-up requests
        // finish.
        MainActivity main = WplHost.next(app, 20000);
        WplHost.settle(2000);
        // Clears the queue, so that a later getNextStartedActivity sees only what the test itself
        // starts.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /**
     * The result is cast to whatever T the caller assigns; a different screen fails there with a
     * ClassCastException.
     */
    private <T extends Activity> T open(Activity from, String route) throws Exception {
        PageRouter.getsInstance().build(route).navigation(from);
        return WplHost.next(app, 5000);
    }

    @Test
    public void languageSettingSwitchesTheLocaleAndRestartsTheMainScreen() throws Exception {
        MainActivity main = signedIn("lang");
        WplLanguageSettingActivity page = open(main, "/activity/languages");
        RecyclerView list = page.findViewById(R.id.rv_setting_language);
        // Waits for both language rows; row 1 reads "English", and row 0 is clicked before
        // confirming with the nav-bar's right button.
        WplHost.settleUntil(() -> list.getChildCount() == 2, 3000);
        assertEquals("English", WplHost.texts(list).get(1));
        list.getChildAt(0).performClick();
        page.getNbRight().performClick();
        // Confirming starts a new main screen. The test requires it to be a different instance,
        // with the locale now "zh-cn".
        MainActivity restarted = WplHost.next(app, 10000);
        assertEquals("zh-cn", WplLanguageUtil.INSTANCE.getLocale());
        assertTrue(restarted != main);
    }

    @Test
    public void authorisationPageShowsTheAppAndClosesOnceTheCodeIsIssued() throws Exception {
        MainActivity main = signedIn("auth");
        // The appkey extra names the app that asks for the user's account; "oa-mobile" is one the
        // server knows.
        PageRouter.getsInstance().build("/activity/auth").withString("appkey", "oa-mobile").navigation(main);
        AuthActivity page = WplHost.next(app, 5000);
        assertTrue(WplHost.settleUntil(() -> WplHost.texts(page.findViewById(R.id.tv_auth_apply)).contains("移动办公 申请使用您的账号信息"), 10000));
        page.findViewById(R.id.btn_auth_agree).performClick();
        // Agreeing gets a code from the server; the page finishing is the sign that it arrived.
        assertTrue("the page closes with the code", WplHost.settleUntil(page::isFinishing, 10000));
    }

    @Test
    public void authorisationPageForAnUnknownAppShowsTheServersRefusalAndStaysOpen() throws Exception {
        MainActivity main = signedIn("auth-unknown");
        PageRouter.getsInstance().build("/activity/auth").withString("appkey", "no-such-app").navigation(main);
        AuthActivity page = WplHost.next(app, 5000);
        // An unknown appkey is refused by the server; its message is shown as a toast, and the
        // page does not finish.
        assertTrue(WplHost.settleUntil(() -> "应用未注册".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(page.isFinishing());
    }

    @Test
    public void singleNoticeRemindsLaterAndTheServerHoldsItBack() throws Exception {
        MainActivity main = signedIn("single");
        assertTrue("the main screen shows the pushed notices", noticesShown(main));
        WplNoticeSingleActivity page = open(main, "/activity/singlenotice");
        assertTrue(WplHost.texts(page.findViewById(R.id.ll_notice)).contains("系统通知"));
        assertEquals("the menu names its three choices", java.util.Arrays.asList("标为已读", "1小时后提醒", "1天后提醒"), WplHost.texts(page.findViewById(R.id.ll_notice_menu)));
        // The one-hour reminder closes the page at once; the server then stops listing n-0001
        // while n-0002 stays.
        page.findViewById(R.id.tv_onehour_later).performClick();
        assertTrue(page.isFinishing());
        assertTrue("the server holds the notice back", WplHost.settleUntil(() -> !noticesOnServer().contains("n-0001"), 10000));
        assertTrue(noticesOnServer().contains("n-0002"));
    }

    /** Waits until the floating notice panel on the main screen shows the user's notices. */
    private static boolean noticesShown(MainActivity main) {
        // Waits up to 30000 ms, because the notices come by push after sign-in.
        return WplHost.settleUntil(() -> WplHost.texts(main.getWindow().getDecorView()).contains("周五上午全体会议"), 30000);
    }

    private static String noticesOnServer() {
        // Asks the server for page 1 with 10 items, blocking until the first answer, and returns
        // the infolist as text for contains checks.
        return MessageApiCall.INSTANCE.getAllNotice(1, 10).blockingFirst().getCustom().get("infolist").toString();
    }

    @Test
    public void aNoticeMarkedReadStopsComingBack() throws Exception {
        // Signs in as another account, whose notice n-0003 is the one marked read here.
        LoginAccountActivity login = ProgramStartTest.bootToLogin(app, "read");
        ProgramStartTest.signIn(login, "jiangsi", "Jiang1357");
        MainActivity main = WplHost.next(app, 20000);
        assertTrue("the main screen shows the pushed notice", WplHost.settleUntil(() -> WplHost.texts(main.getWindow().getDecorView())
                .contains("年终总结请于周五前提交"), 30000));
        WplNoticeSingleActivity page = open(main, "/activity/singlenotice");
        page.findViewById(R.id.tv_readed).performClick();
        assertTrue(page.isFinishing());
        assertTrue("the server lists it no more", WplHost.settleUntil(() -> !noticesOnServer().contains("n-0003"), 10000));
    }

    @Test
    public void theGroupPageListsTheUsersGroups() throws Exception {
        MainActivity main = signedIn("groups");
        // The proxy host shows the fragment named by the fragmentRouter extra, here the group
        // page.
        PageRouter.getsInstance().build("/activity/proxyfragment").withString("fragmentRouter", "/fragment/group").navigation(main);
        WplProxyFragementRouterActivity host = WplHost.next(app, 5000);
        assertTrue(WplHost.settleUntil(() -> WplHost.texts(host.getWindow().getDecorView()).toString().contains("常用联系人"), 10000));
        WplHost.show("groups", host);
    }

    @Test
    public void theAppBootBlockScreenOffersTheServersRelease() throws Exception {
        ProgramStartTest.bootToLogin(app, "appboot"); // the launcher points the app-boot at the server
        // AppBootActivity is built directly once the boot has pointed the app-boot at the server.
        com.quaralia.appboot.view.AppBootActivity block = Robolectric.buildActivity(com.quaralia.appboot.view.AppBootActivity.class).setup().get();
        // Clicks again on each round, because the release may not be loaded at the first click.
        // peekNextStartedActivity leaves the intent queued for the check below.
        assertTrue("the update button opens the release's download", WplHost.settleUntil(() -> {
            block.findViewById(R.id.tv_update_app).performClick();
            return shadowOf(block).peekNextStartedActivity() != null;
        }, 10000));
        WplHost.show("appboot-block", block);
        Intent view = shadowOf(block).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The ACTION_VIEW intent must point at the release's APK on the server.
        assertTrue(view.getDataString(), view.getDataString().endsWith("/download/workplatform-8.2.0.apk"));
    }

    @Test
    public void noticeListShowsTheUsersNotices() throws Exception {
        MainActivity main = signedIn("multiple");
        WplNoticeMultipleActivity page = open(main, "/activity/multiplenotice");
        View list = page.findViewById(R.id.rv_notice);
        assertTrue(WplHost.texts(list).toString(), WplHost.settleUntil(() -> WplHost.texts(list).contains("周五上午全体会议"), 20000));
        assertEquals(java.util.Collections.singletonList("全部忽略"), WplHost.texts(page.findViewById(R.id.tv_all_ignore)));
    }

    @Test
    public void fragmentHostShowsTheRoutedFragment() throws Exception {
        MainActivity main = signedIn("proxy");
        PageRouter.getsInstance().build("/activity/proxyfragment").withString("fragmentRouter", "/fragment/mainstatus").navigation(main);
        WplProxyFragementRouterActivity host = WplHost.next(app, 5000);
        // The routed fragment is added under the tag "proxyfragment".
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("proxyfragment") instanceof MainStatusFragment);
        assertFalse(host.isFinishing());
    }

    @Test
    public void fragmentHostWithoutARouteClosesAtOnce() {
        Intent empty = new Intent(app, WplProxyFragementRouterActivity.class);
        // With no fragmentRouter extra, the host finishes during setup.
        assertTrue(Robolectric.buildActivity(WplProxyFragementRouterActivity.class, empty).setup().get().isFinishing());
    }

    /** the launcher's net receiver, registered when its start request failed with no network, ends with it */
    @Test
    public void theLaunchersNetReceiverIsReleasedWhenItCloses() throws Exception {
        WplHost.startProcess(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, WplInitActivity.class);
        org.robolectric.android.controller.ActivityController<WplInitActivity> init = Robolectric.buildActivity(WplInitActivity.class, launch).setup();
        // Privacy is agreed first, so the launcher goes on past the agreement before the receiver
        // count is taken.
        WplHost.agreePrivacy(init.get(), "netreceiver");
        Intent netChange = new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        // Receivers for CONNECTIVITY_ACTION are counted, so the test checks only the one the
        // launcher adds and then removes.
        int before = shadowOf(app).getReceiversForIntent(netChange).size();
        init.get().registerNetChangeReceiver();
        assertEquals(before + 1, shadowOf(app).getReceiversForIntent(netChange).size());
        // Destroying the launcher must take the count back to where it was.
        init.destroy();
        assertEquals(before, shadowOf(app).getReceiversForIntent(netChange).size());
    }

    /** the privacy agreement shown when the launcher is re-created is one dialog, and agreeing there is kept */
    @Test
    public void privacyAgreedAfterTheLauncherIsRecreatedIsKept() throws Exception {
        WplHost.startProcess(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, WplInitActivity.class);
        org.robolectric.android.controller.ActivityController<WplInitActivity> init = Robolectric.buildActivity(WplInitActivity.class, launch).setup();
        assertTrue(WplHost.settleUntil(() -> WplHost.shownDialog(init.get()) != null, 15000));
        // After the recreate, the dialog must be shown again; the check below reads the URL its
        // web view loaded.
        init.recreate();
        assertTrue(WplHost.settleUntil(() -> WplHost.shownDialog(init.get()) != null, 15000));
        assertEquals("file:///android_asset/service_privacy.html", shadowOf(((com.quaralia.app.v820.openbox.ShowPrivacyAgreementDialog)
                WplHost.shownDialog(init.get())).getWvPrivacyAgreementContent()).getLastLoadedUrl());
        WplHost.agreePrivacy(init.get(), "recreated");
        // Agreeing stores "1" under PrivacyisAgree, and no dialog is left shown.
        assertEquals("1", com.quaralia.core.util.LocalKVUtil.INSTANCE.getConfigValue("PrivacyisAgree"));
        assertEquals(null, WplHost.shownDialog(init.get()));

        // choices records every callback of the dismiss listener from both dialogs below.
        java.util.List<Boolean> choices = new java.util.ArrayList<>();
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        com.quaralia.workplatform.widget.privacy.WplPrivacyAgreementDialog dialog = new com.quaralia.workplatform.widget.privacy.WplPrivacyAgreementDialog();
        kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> heard = agreed -> {
            choices.add(agreed);
            return kotlin.Unit.INSTANCE;
        };
        dialog.setDismissListener(heard);
        dialog.show(host.get().getSupportFragmentManager());
        WplHost.settle(300);
        // The host is recreated while the first dialog is shown, and a second dialog is then shown
        // with the same listener.
        host.recreate();
        com.quaralia.workplatform.widget.privacy.WplPrivacyAgreementDialog asked = new com.quaralia.workplatform.widget.privacy.WplPrivacyAgreementDialog();
        asked.setDismissListener(heard);
        asked.show(host.get().getSupportFragmentManager());
        WplHost.settle(300);
        WplHost.shownDialog(host.get()).getDialog().findViewById(R.id.btn_privacy_agreement).performClick();
        WplHost.settle(300);
        // Exactly one callback with true: the agree click is reported once, and nothing else is
        // reported as a choice.
        assertEquals(java.util.Collections.singletonList(true), choices);
    }

    /** the app center's list page opens as the list, not as an app's detail */
    @Test
    public void appCenterListOpensTheListPage() {
        androidx.fragment.app.FragmentActivity from = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // Opens the app center list with a search query and true as the last argument; the test
        // needs the started intent to carry the list path.
        new com.quaralia.workplatform.delegators.WplOpenEJSDelegator().openAppCenterList(from, "appsearch_keyword=a", true);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The Epth5Bean sits under an empty extra key, and its path must be the list page from
        // R.string.mini_appcenter_list.
        assertEquals(app.getString(R.string.mini_appcenter_list), ((com.quaralia.ejs.epth5.bean.Epth5Bean) opened.getSerializableExtra("")).path);
    }

    /** Hands an intent that names no class to the screen that the manifest gives it, as Android does. */
    private WplProtocolAnalysisActivity deliver(Intent intent) {
        // Resolves the intent the way the system does; a null result means no manifest entry
        // matches its data.
        ResolveInfo to = app.getPackageManager().resolveActivity(intent, 0);
        assertTrue(intent.getData() + " reaches a screen of the app", to != null);
        // The copy names the resolved class, so the handler gets the intent as it would from the
        // system.
        return Robolectric.buildActivity(WplProtocolAnalysisActivity.class, new Intent(intent).setClassName(app, to.activityInfo.name)).setup().get();
    }

    private Intent nextSent(long maxMillis) {
        // A one-slot array lets the lambda keep the first intent it takes. Once set, the ||
        // short-circuits, so later rounds take nothing more from the queue.
        Intent[] sent = new Intent[1];
        assertTrue("an intent is sent", WplHost.settleUntil(() -> sent[0] != null || (sent[0] = shadowOf(app).getNextStartedActivity()) != null, maxMillis));
        return sent[0];
    }

    @Test
    public void authRouteAsksTheAuthLoginHandlerWhichAnswersTheIssuedCodeThroughTheResultScheme() throws Exception {
        MainActivity main = signedIn("authlogin");
        // /func/auth does not answer on its own; it starts the auth-login action on the scheme,
        // and the test hands that on with deliver.
        PageRouter.getsInstance().build("/func/auth").navigation(main);
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals("/action/authlogin", asked.getData().getPath());
        WplProtocolAnalysisActivity handler = deliver(asked);
        Intent answer = nextSent(15000);
        assertEquals("/action/dealjumpresult", answer.getData().getPath());
        assertTrue(handler.isFinishing());
        assertTrue(deliver(answer).isFinishing());
        // The result scheme's handler toasts the code, which must be 16 lowercase hex digits
        // followed by msg:null.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("authcode:[0-9a-f]{16}msg:null"));
    }

    @Test
    public void autoLoginSignsTheUserBackInWithTheCodeThatTheOpeningAppGot() throws Exception {
        MainActivity main = signedIn("autologin");
        ICommonInfoProvider info = EpointServiceLoader.get(ICommonInfoProvider.class);
        String user = info.getUserInfo().optString("userguid");
        // Opens the autologin action with this app's key; the intent sent back must carry the
        // signed-in user's userguid.
        WplOpenUtil.INSTANCE.openAndroidPage(main, app.getString(R.string.wpl_auth_scheme_url) + "/action/autologin",
                java.util.Collections.singletonMap("appkey", app.getString(R.string.app_key)));
        Intent sent = nextSent(15000);
        assertEquals(user, sent.getData().getQueryParameter("userguid"));
        // Signs out and waits until isLogin is false, then clears the queue so that next sees only
        // the screens the sign-back-in starts.
        WplLogoutHepler.INSTANCE.quitAndReLogin(false, false);
        assertTrue("signed out", WplHost.settleUntil(() -> !info.isLogin(), 10000));
        shadowOf(app).clearNextStartedActivities();
        deliver(sent);
        // Delivering the intent must run the launcher, then login, then main, with the same
        // userguid signed in again.
        WplInitActivity init = WplHost.next(app, 10000);
        LoginAccountActivity login = WplHost.next(app, 30000);
        MainActivity back = WplHost.next(app, 30000);
        assertTrue(info.isLogin());
        assertEquals(user, info.getUserInfo().optString("userguid"));
    }

    @Test
    public void scanRouteOpensTheScannedAddressAsAPage() throws Exception {
        MainActivity main = signedIn("scan");
        // Camera and image permissions are granted first, so the scan route goes straight on to
        // the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        PageRouter.getsInstance().build("/func/scan").navigation(main);
        CaptureHolderActivity holder = WplHost.next(app, 5000);
        Intent camera = shadowOf(holder).getNextStartedActivityForResult().intent;
        String page = "http://127.0.0.1:" + Uri.parse(app.getString(R.string.platform_url)).getPort() + "/page.html";
        // The camera's result is faked with an HmsScan under SCAN_RESULT, holding a QR code with
        // the page URL.
        shadowOf(holder).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(page, HmsScan.QRCODE_SCAN_TYPE)));
        Activity opened = WplHost.next(app, 5000);
        // The scanned address opens as a page, which shows "page: " followed by that URL.
        assertTrue(WplHost.settleUntil(() -> WplHost.texts(opened.getWindow().getDecorView()).toString().contains("page: " + page), 10000));
    }

    @Test
    public void aScreenshotOnTheMainScreenOffersTheHelperDialog() throws Exception {
        // the system's media store, where the screenshot is added
        Robolectric.setupContentProvider(ScreenShotTest.Media.class, MediaStore.AUTHORITY);
        MainActivity main = signedIn("screenshot");
        // Adds a picture under the screenshots folder to the media store registered above; the
        // app's listener reacts to it.
        ScreenShotTest.newPicture("/sdcard/Pictures/Screenshots/Screenshot_20261217.png");
        assertTrue("the helper dialog asks what to do with the screenshot", WplHost.settleUntil(() ->
                main.getSupportFragmentManager().findFragmentByTag("helper_dialog") instanceof WplHelperScreenshotDialog, 5000));
    }

    @Test
    public void passThroughPushOfAForcedNoticeIsShownOnTheMainScreen() throws Exception {
        MainActivity main = signedIn("passthrough");
        // Sends a pass-through push as the push plugin does; forcenotice "1" marks it forced, so
        // it shows on the main screen.
        app.sendBroadcast(new Intent("com.quaralia.pushplugin.PUSH_MESSAGE").setPackage(app.getPackageName()).putExtra("PushMessage",
                "{\"title\":\"紧急通知\",\"content\":\"今天下午停电\",\"customContent\":{\"forcenotice\":\"1\",\"messageguid\":\"n-9\",\"urltype\":\"\",\"url\":\"\"}}"));
        assertTrue(WplHost.settleUntil(() -> WplHost.texts(main.getWindow().getDecorView()).contains("今天下午停电"), 5000));
    }

    /**
     * Sends the same forced push, with the given messageguid and content.
     */
    private void push(String guid, String text) {
        app.sendBroadcast(new Intent("com.quaralia.pushplugin.PUSH_MESSAGE").setPackage(app.getPackageName()).putExtra("PushMessage",
                "{\"title\":\"紧急通知\",\"content\":\"" + text + "\",\"customContent\":{\"forcenotice\":\"1\",\"messageguid\":\"" + guid + "\",\"urltype\":\"\",\"url\":\"\"}}"));
    }

    /** the main screen's notice cards after the panel of another screen has closed the notices */
    @Test
    public void theNoticePanelStillWorksAfterAnotherScreenClosedTheNotices() throws Exception {
        MainActivity main = signedIn("panel");
        assertTrue(noticesShown(main));
        push("n-9", "今天下午停电");
        WplHost.settle(300);
        push("n-11", "今晚九点断网");
        WplNoticeFloatingPanel panel = main.findViewById(R.id.wpl_notice_floating_panel);
        // Waits until the panel shows the newest push and holds 3 cards.
        assertTrue(WplHost.settleUntil(() -> WplHost.texts(panel).contains("今晚九点断网") && panel.getMCardList().size() == 3, 5000));
        // A second WplNoticeFloatingPanel on the same screen closes the notices. The panel found
        // in the layout must still show the next push.
        new WplNoticeFloatingPanel(main).hideView();
        push("n-10", "明天上午停水");
        assertTrue(WplHost.settleUntil(() -> WplHost.texts(panel).contains("明天上午停水"), 5000));
        new WplNoticeFloatingPanel(main).hideView();
        View card = panel.getMCardList().get(0);
        // A down and an up at (10, 10) on the first card make a tap, after which the panel has no
        // children left.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("a tap closes the panel", 0, panel.getChildCount());
    }

    @Test
    public void schemeClientOpenOpensTheNativeRouteForASignedInUser() throws Exception {
        signedIn("clientopen");
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.wpl_auth_scheme_url)
                + "/client/open?router=/activity/languages&entrancetype=3")).setClass(app, WplProtocolAnalysisActivity.class);
        WplProtocolAnalysisActivity handler = Robolectric.buildActivity(WplProtocolAnalysisActivity.class, open).setup().get();
        WplLanguageSettingActivity page = WplHost.next(app, 5000);
        assertTrue(page != null && handler.isFinishing());
    }

    @Test
    public void pushClickOpensTheNativePageThatThePushNames() throws Exception {
        signedIn("push");
        // The url and urltype extras come with androidenter, which names a native screen class;
        // that screen is started instead.
        Intent click = new Intent(app, WplPushTranslaterActivity.class)
                .putExtra("url", "http://127.0.0.1/h5/notice.html?messageguid=n-0001")
                .putExtra("androidenter", WplLanguageSettingActivity.class.getName())
                .putExtra("urltype", "");
        WplPushTranslaterActivity trampoline = Robolectric.buildActivity(WplPushTranslaterActivity.class, click).setup().get();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WplLanguageSettingActivity.class.getName(), opened.getComponent().getClassName());
        // The started screen gets noticeTag "1", and the trampoline finishes.
        assertEquals("1", opened.getStringExtra("noticeTag"));
        assertTrue(trampoline.isFinishing());
    }

    /** Closes the maintenance notice that the main screen shows, as the user does. */
    static void closeMaintenance(MainActivity main) {
        // The notice is the dialog fragment tagged "maintain_dialog", which the main screen shows
        // after sign-in.
        DialogFragment notice = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("maintain_dialog");
        notice.getDialog().findViewById(R.id.view_maintenance_close).performClick();
        WplHost.settle(300);
    }

    @Test
    public void maintenanceNoticeListsTheServersNoticesAndClosingMarksThemRead() throws Exception {
        MainActivity main = signedIn("maintenance");
        DialogFragment notice = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("maintain_dialog");
        View list = notice.getDialog().findViewById(R.id.rv_maintenance);
        assertTrue(WplHost.texts(list).toString(), WplHost.texts(list).toString().contains("12月20日 0:00-2:00 平台维护，期间无法登录"));
        // A width above 0 means the close control was laid out; it is not just present in the view
        // tree.
        assertTrue("the close control can be tapped", notice.getDialog().findViewById(R.id.view_maintenance_close).getWidth() > 0);
        closeMaintenance(main);
        // After closing, the server's unread maintenance list must become empty within 10000 ms.
        assertTrue("the server counts them read", WplHost.settleUntil(() -> unreadMaintenance() == 0, 10000));
    }

    private static int unreadMaintenance() {
        // Asks for unread maintenance notices (0, 10, 1) and counts the noticelist entries; 0
        // means all were counted read.
        return MaintenanceApiCall.INSTANCE.getAllNotice(0, 10, 1).blockingFirst().getCustom().getAsJsonArray("noticelist").size();
    }
}
