/*
 * Drives the signed-in app under Robolectric and checks what its screens show, store and send
 * against a local HTTP server that WplHost starts. Each test boots to the login screen through
 * ProgramStartTest, signs in, and waits for MainActivity through signedIn. It then opens screens
 * by clicking the mine tab's items, by PageRouter routes, or by PluginRouter and JSBridge calls,
 * and polls with WplHost.settleUntil for the expected text, toast, dialog, stored value or started
 * intent. The static platformUrl and its server are shared by all tests in the JVM. setUp writes
 * that URL into the config and drops the cached CommonInfo before each test, and tearDown ends the
 * process state after it.
 */
package com.quaralia.workplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quaralia.app.R;
import com.quaralia.app.view.AboutActivity;
import com.quaralia.app.view.ComingCallSettingActivity;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.view.DownloadActivity;
import com.quaralia.app.view.FeedbackActivity;
import com.quaralia.app.widget.dialog.EpointVerifyDialog;
import com.quaralia.app.view.LoginAccountActivity;
import com.quaralia.app.view.NotificationSettingActivity;
import com.quaralia.app.view.SearchActivity;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.view.MainMineFragment;
import com.quaralia.app.view.OtherSettingActivity;
import com.quaralia.app.view.PersonalInfoActivity;
import com.quaralia.app.view.SecuritySettingActivity;
import com.quaralia.app.view.SystemSettingActivity;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.ui.component.lockfinger.util.FingerPrintUtil;
import com.quaralia.ui.component.lockpattern.util.LockPatternUtil;
import com.quaralia.workplatform.features.setting.view.WplLanguageSettingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The main screen of com.quaralia.app from the program's start (launcher, login as zhangsan, main screen)
 * against the server stand-in: its tabs and the screens that the "mine" tab opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppMainScreenTest {
    /**
     * The Robolectric application, fetched again in every setUp; each helper that needs a context
     * or WplHost's activity queue takes it.
     */
    private AppApplication app;

    /**
     * Static, so the server is started once per JVM and reused by every later test and by every
     * other caller of useOwnServer; null means no server has been started yet.
     */
    private static String platformUrl;

    @Before
    public void setUp() throws Exception {
        // The cast holds because @Config names AppApplication as the application class.
        app = (AppApplication) RuntimeEnvironment.getApplication();
        // Must run before any sign-in, because the program reads the platform URL from the config
        // value that useOwnServer writes.
        useOwnServer();
    }

    /**
     * The server stand-in on a free port of this machine (the port of R.string.platform_url may be
     * held by another test JVM), set as the switched platform url that the program reads.
     */
    public static void useOwnServer() throws Exception {
        // Only the first call picks a port and starts the server; later calls skip this block and
        // only rewrite the config value and reset CommonInfo.
        if (platformUrl == null) {
            int port;
            // Binding to port 0 lets the system choose an unused port. The try-with-resources
            // closes the socket before WplHost.startServer binds the same port number.
            try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            WplHost.startServer(String.valueOf(port));
            // Keeps the /rest/mobile/ path, which later tests replace to reach the server's
            // /attach/ and /ejs/ files on the same host and port.
            platformUrl = "http://127.0.0.1:" + port + "/rest/mobile/";
        }
        // Written on every call and not only on the first, so each test starts with this URL as
        // the switched platform URL, whatever earlier tests stored.
        com.quaralia.core.util.LocalKVUtil.INSTANCE.setConfigValue("key_PlatformURL", platformUrl);
        // Clears the private static "instance" field of CommonInfo by reflection, so the next
        // access builds a new instance that reads the URL just stored instead of keeping one built
        // by an earlier test.
        java.lang.reflect.Field info = Class.forName("com.quaralia.core.util.common.CommonInfo").getDeclaredField("instance");
        info.setAccessible(true);
        info.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        // Ends the process state that the test built up, so the next test's setUp and boot start
        // from a fresh process.
        WplHost.endProcess(app);
        com.quaralia.sso.model.SsoModel.destroySsoModel(); // the login's state, which ends with the process
    }

    /**
     * Boots to the login screen under the given screen label, signs in with the default test
     * account, and waits up to 20000 ms for the next started activity. The assignment casts that
     * activity to MainActivity, so a different screen fails here. The 2000 ms settle lets the main
     * screen finish its start-up loading before a test touches it.
     */
    static MainActivity signedIn(AppApplication app, String screen) throws Exception {
        ProgramStartTest.signIn(ProgramStartTest.bootToLogin(app, screen), "zhangsan", "Pass1234");
        MainActivity main = WplHost.next(app, 20000);
        WplHost.settle(2000);
        return main;
    }

    /** Switches to the "mine" tab (the fourth of the server's tab list) and returns its fragment. */
    private static MainMineFragment mineTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(3).performClick();
        // The pager index is asserted before the fragment search, so a click that did not switch
        // tabs fails here and not while looking for the fragment.
        WplHost.settle(1000);
        assertEquals(3, main.binding.vp.getCurrentItem());
        // The first MainMineFragment in the fragment manager is returned; the other tabs'
        // fragments are skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMineFragment) {
                return (MainMineFragment) f;
            }
        }
        // Reached only when no attached fragment is a MainMineFragment, for example when the
        // server's tab list puts another page fourth.
        throw new AssertionError("the mine tab shows no MainMineFragment");
    }

    private static void tap(MainMineFragment mine, int id) {
        // requireView throws if the fragment has no view yet, so this also fails when the tab was
        // never shown.
        View item = mine.requireView().findViewById(id);
        // A named assertion instead of a NullPointerException when the server's settings leave the
        // item out of the mine tab.
        assertNotNull("the mine tab lists the item", item);
        item.performClick();
    }

    /**
     * Same steps as the two-argument signedIn, with the account and password chosen by the test.
     */
    static MainActivity signedIn(AppApplication app, String screen, String account, String password) throws Exception {
        ProgramStartTest.signIn(ProgramStartTest.bootToLogin(app, screen), account, password);
        MainActivity main = WplHost.next(app, 20000);
        WplHost.settle(2000);
        return main;
    }

    @Test
    public void aSignInTakesTheServersGestureStateAndQuickStarts() throws Exception {
        // The returned MainActivity is not needed; the test reads only what the sign-in stored.
        signedIn(app, "app17", "qianjiu", "Qian2468");
        com.quaralia.core.util.LocalKVUtil kv = com.quaralia.core.util.LocalKVUtil.INSTANCE;
        // settleUntil polls the condition for up to 10000 ms and returns whether it became true.
        // The quick starts may be stored after the main screen opens, so a single read could miss
        // them.
        assertTrue("the server's quick starts", WplHost.settleUntil(() -> kv.getConfigValue("AppQuickStart").contains("随手记"), 10000));
        // The gesture state is stored under the key that LockPatternUtil.SET_Lockpattern()
        // returns; "0" is the value this server's answer leaves for an account with no gesture.
        assertEquals("the server's gesture state (none set)", "0", kv.getConfigValue(LockPatternUtil.SET_Lockpattern()));
    }

    /**
     * Turns 3×3 grid positions numbered row by row into cells: row i / 3, column i % 3. For
     * example 5 becomes row 1, column 2, and 8 becomes row 2, column 2. Indexes beyond 8 are not
     * checked here.
     */
    private static java.util.List<com.quaralia.ui.component.lockpattern.widget.LockPatternView.Cell> cells(int... indexes) {
        java.util.List<com.quaralia.ui.component.lockpattern.widget.LockPatternView.Cell> cells = new java.util.ArrayList<>();
        for (int i : indexes) {
            cells.add(new com.quaralia.ui.component.lockpattern.widget.LockPatternView.Cell(i / 3, i % 3));
        }
        return cells;
    }

    /** What the lock pattern view hands its screen once a pattern is drawn. */
    private static void draw(Activity screen, String handler, Object cells) throws Exception {
        // getDeclaredMethod finds only methods declared on the activity's own class, not inherited
        // ones, and the handler must take a single List.
        Method method = screen.getClass().getDeclaredMethod(handler, List.class);
        // Lets private handlers be called as well.
        method.setAccessible(true);
        // An exception thrown by the handler reaches the test wrapped in an
        // InvocationTargetException.
        method.invoke(screen, cells);
    }

    @Test
    public void aNewerPlatformGivesTheHomeItsCardsAndQuickStartsInOneAnswer() throws Exception {
        MainActivity main = signedIn(app, "app23", "qianjiu", "Qian2468");
        // setEmpVersion is given 831.0 after the sign-in, so only the later refresh uses the newer
        // platform's request.
        com.quaralia.workplatform.helper.WplEmpVersionHelper.INSTANCE.setEmpVersion(831.0); // the platform is 8.3.1 from now on
        // Emptied so that the following check proves the refresh stored the quick starts again,
        // and not the value that the sign-in left.
        com.quaralia.core.util.LocalKVUtil.INSTANCE.setConfigValue("AppQuickStart", ""); // the sign-in's, so that the answer stores them again
        // The finally resets the version to 0.0 even when an assertion fails, so later tests in
        // the same JVM don't use the newer platform's requests.
        try {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.quaralia.app.view.MainModuleFragment) {
                    // autoRefresh returns true when the pull-to-refresh starts; it runs for each
                    // MainModuleFragment found.
                    assertTrue(WplHost.find(f.requireView(), com.quaralia.ui.widget.refresh.CustomRefreshLayout.class).autoRefresh()); // the user pulls the home down
                }
            }
            assertTrue("the quick starts come with the cards", WplHost.settleUntil(() ->
                    com.quaralia.core.util.LocalKVUtil.INSTANCE.getConfigValue("AppQuickStart").contains("随手记"), 15000));
            // WplHost.show returns the texts on the screen under the given label; a card title
            // must be among them.
            assertTrue(WplHost.show("app23-home", main).contains("请假申请"));
        } finally {
            com.quaralia.workplatform.helper.WplEmpVersionHelper.INSTANCE.setEmpVersion(0.0); // ends with the process
        }
    }

    @Test
    public void aDeletedPortalShowsNoCardsAndItsTitleIsAnswered() throws Exception {
        // Signs in with the default account; the home is the first MainModuleFragment attached to
        // the main screen.
        MainActivity main = signedIn(app, "app27");
        com.quaralia.app.view.MainModuleFragment home = (com.quaralia.app.view.MainModuleFragment) main.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof com.quaralia.app.view.MainModuleFragment).findFirst().get();
        // One-element array, because the anonymous callback can only change state through an
        // effectively final reference; it stays null until either callback runs.
        String[] answer = {null};
        // Asks for the cards of a portal id that the server treats as deleted; the false is passed
        // through to getCards as it stands.
        home.getPresenter().getCards("portal-gone", false, new com.quaralia.core.net.SimpleCallBack<Integer>() {
            @Override
            public void onResponse(Integer shown) {
                answer[0] = "title " + shown;
            }

            @Override
            public void onFailure(int code, String message, com.google.gson.JsonObject data) {
                answer[0] = "failure";
            }
        });
        // Waits until either callback has written its answer.
        assertTrue(WplHost.settleUntil(() -> answer[0] != null, 10000));
        // The answer itself is the failure message, so a failure reports "failure" and a success
        // reports the shown count.
        assertTrue(answer[0], answer[0].startsWith("title"));
        // The status layout stays visible in place of cards.
        assertEquals(View.VISIBLE, home.requireView().findViewById(R.id.fl_status).getVisibility());
    }

    @Test
    public void theGestureUploadedIsTheOneThatTheGestureCheckTakes() throws Exception {
        MainActivity main = signedIn(app, "app18", "weisan", "Wei24680");
        // Opens the gesture-creation screen by its route path, with the main screen as the
        // navigation context.
        PageRouter.getsInstance().build("/activity/securityCreateGestureActivity").navigation(main);
        Activity create = WplHost.next(app, 5000);
        // Simulates a confirmed pattern of cells 0, 4, 8 and 5; the screen uploads it and finishes
        // once the server accepts it.
        draw(create, "onConfirmCorrect", cells(0, 4, 8, 5));
        assertTrue("the server takes the gesture", WplHost.settleUntil(create::isFinishing, 10000));

        // the lock screen that the program opens (the class that proxy_gesture_login_activity names)
        com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity.go(main);
        // The lock screen must be the app's SecurityGestureLoginActivity, as asserted next,
        // because its handler names are what draw calls by reflection.
        Activity check = WplHost.next(app, 5000);
        assertEquals(com.quaralia.app.view.SecurityGestureLoginActivity.class, check.getClass());
        // A pattern that differs from the uploaded one, so the check must refuse it.
        draw(check, "onPatternComplete", cells(0, 1, 2, 5));
        // The refusal text is read from the whole window, so it is found wherever the screen
        // places it.
        assertTrue("another pattern is refused with the tries left", WplHost.settleUntil(() -> WplHost.texts(check.getWindow().getDecorView())
                .contains("手势密码错误，还可以再试4次"), 10000));
        WplHost.show("app18-gesturecheck", check);
        // The same cells that were uploaded, so the lock screen finishes only if it checks against
        // the server's stored gesture.
        draw(check, "onPatternComplete", cells(0, 4, 8, 5));
        assertTrue("the uploaded one is taken", WplHost.settleUntil(check::isFinishing, 10000));
    }

    @Test
    public void aChangedPasswordIsCheckedAgainstTheOldOneAndTakenByTheNextLogin() throws Exception {
        MainActivity main = signedIn(app, "app19", "zhengyi", "Zheng2468");
        PageRouter.getsInstance().build("/activity/changepwd").navigation(main);
        com.quaralia.app.view.ChangePwdActivity change = WplHost.next(app, 5000);
        // typed[i] goes into fields[i], so the old-password field first gets a wrong value while
        // both new-password fields agree.
        String[] typed = {"Wrong2468", "Zheng1357x", "Zheng1357x"};
        int[] fields = {R.id.et_oldpwd, R.id.et_newpwd, R.id.et_confirmnewpwd};
        for (int i = 0; i < 3; i++) {
            ((android.widget.EditText) change.findViewById(fields[i])).setText(typed[i]);
        }
        // onNbRight is the navigation bar's right-button handler, which submits the form; null and
        // 0 stand for a click with no view.
        change.onNbRight(null, 0);
        // Only the old password is wrong, so the server's refusal toast is the expected answer.
        assertTrue("a wrong old password is refused", WplHost.settleUntil(() -> ShadowToast.showedToast("原密码错误"), 10000));
        ((android.widget.EditText) change.findViewById(R.id.et_oldpwd)).setText("Zheng2468");
        // Submits again with the correct old password in the same form.
        change.onNbRight(null, 0);
        // Waits for an AlertDialog that is showing; its positive button then leads back to the
        // login screen.
        assertTrue(WplHost.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        WplHost.show("app19-changed", ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // The login screen opened after the password change, awaited for up to 15000 ms.
        Activity login = WplHost.next(app, 15000);
        ((android.widget.EditText) login.findViewById(R.id.et_login_password)).setText("Zheng1357x");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the screen that follows a successful login; a refused password would leave no
        // new activity and time out.
        WplHost.next(app, 20000);
        // The login id in the stored user info proves that the new password signed the same
        // account in again.
        assertEquals("zhengyi", com.quaralia.platform.service.EpointServiceLoader.get(com.quaralia.platform.service.providers.ICommonInfoProvider.class)
                .getUserInfo().optString("loginid"));
    }

    @Test
    public void anEditedProfileFieldIsKeptByTheServer() throws Exception {
        MainActivity main = signedIn(app, "app20", "qianjiu", "Qian2468");
        // Opens the edit screen for the "email" key with an empty starting text, as the personal
        // info page would.
        PageRouter.getsInstance().build("/activity/personalinfoedit").withString("pageTitle", "邮箱")
                .withString("text", "").withString("key", "email").navigation(main);
        com.quaralia.app.view.PersonalInfoEditActivity edit = WplHost.next(app, 5000);
        ((android.widget.EditText) edit.findViewById(R.id.et)).setText("qianjiu@example.cn");
        // Saves through the navigation bar's right button; the screen finishes once the server
        // accepts the value.
        edit.onNbRight(null, 0);
        assertTrue(WplHost.settleUntil(edit::isFinishing, 10000));
        // Asks the plugin to fetch the user info again, so the stored info reflects the server's
        // copy and not only a local edit; the returned list of answers is not needed.
        route(main, "callbackOperation", "method", "updateUserInfo");
        com.quaralia.platform.service.providers.ICommonInfoProvider info =
                com.quaralia.platform.service.EpointServiceLoader.get(com.quaralia.platform.service.providers.ICommonInfoProvider.class);
        // Polls the stored user info until the email from the server matches the edited value.
        assertTrue("the user info from the server holds it", WplHost.settleUntil(() -> "qianjiu@example.cn".equals(info.getUserInfo().optString("email")), 10000));
    }

    @Test
    public void theSecuritySettingKeepsTheMobileOfTheServersPersonalDetail() throws Exception {
        // Signs in, switches to the mine tab and taps the security item in one call chain.
        tap(mineTab(signedIn(app, "app21", "qianjiu", "Qian2468")), R.id.setting_item_safe);
        SecuritySettingActivity security = WplHost.next(app, 5000);
        // The mobile is stored under the account id followed by "_mobile"; the security screen
        // loads the personal detail from the server and writes it there.
        assertTrue(WplHost.settleUntil(() -> "13800000009".equals(com.quaralia.core.util.LocalKVUtil.INSTANCE.getConfigValue("qianjiu_mobile")), 10000));
    }

    @Test
    public void theSsoPluginRefreshesTheAuthCodeOfTheSignedInUser() throws Exception {
        MainActivity main = signedIn(app, "app22", "qianjiu", "Qian2468");
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("method", "refreshAuthCode");
        com.google.gson.JsonObject[] answer = new com.google.gson.JsonObject[1];
        // Routes to the SSO plugin's serverOperation with refreshAuthCode as the method.
        PluginRouter.getInstance().route(main, "sso.provider.serverOperation", params, new com.quaralia.core.net.SimpleCallBack<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(com.google.gson.JsonObject data) {
                answer[0] = data;
            }

            @Override
            public void onFailure(int code, String message, com.google.gson.JsonObject data) {
                // A failure stores an empty object, so the wait ends at once and the next
                // assertion fails with that object's text.
                answer[0] = new com.google.gson.JsonObject();
            }
        });
        assertTrue(WplHost.settleUntil(() -> answer[0] != null, 10000));
        // The answer's text is the assertion message, so a missing authcode shows what the server
        // sent.
        assertTrue(answer[0].toString(), answer[0].has("authcode"));
    }

    @Test
    public void theMineTabOpensTheSystemSettingItsOtherSettingsTheLanguagesAndTheNotificationSetting() throws Exception {
        MainActivity main = signedIn(app, "app1");
        MainMineFragment mine = mineTab(main);
        // Records the mine tab's texts under the label, before any item is tapped.
        WplHost.show("app1-mine", main);

        tap(mine, R.id.setting_item_setting);
        SystemSettingActivity setting = WplHost.next(app, 5000);
        List<String> shown = WplHost.show("app1-systemsetting", setting);
        assertTrue(shown.contains(setting.getString(R.string.wpl_other_setting)));
        // The default account has no part-time posts, so the login-setting row must be absent; the
        // last test opens the same screen with part_time set and expects the row.
        assertFalse("no login setting without part-time posts", shown.contains(setting.getString(R.string.setting_login)));

        setting.findViewById(R.id.setting_item_other).performClick();
        OtherSettingActivity other = WplHost.next(app, 5000);
        WplHost.show("app1-othersetting", other);
        // Opens the language list from the other-settings screen.
        other.findViewById(R.id.ll_language).performClick();
        WplLanguageSettingActivity languages = WplHost.next(app, 5000);
        WplHost.show("app1-languages", languages);
        // Clicks the message row on the same other-settings screen, after the language screen has
        // been opened.
        other.findViewById(R.id.ll_msg).performClick();
        NotificationSettingActivity notification = WplHost.next(app, 5000);
        // The message types come from the server, so the list is polled until an entry appears.
        assertTrue("the user's message types are listed", WplHost.settleUntil(() -> shows(notification, "通知公告"), 10000));
        WplHost.show("app1-notificationsetting", notification);
    }

    @Test
    public void aboutAsksTheServerForANewerRelease() throws Exception {
        // Signs in, switches to the mine tab and taps the About item in one call chain.
        tap(mineTab(signedIn(app, "app2")), R.id.setting_item_about);
        AboutActivity about = WplHost.next(app, 5000);
        // The update row asks the server for a newer release.
        about.findViewById(R.id.rl_update).performClick();
        // the server's release 8.2.0 is newer than the manifest's 2.1.8
        String offered = about.getString(R.string.about_hasnew) + ":V8.2.0";
        // Polls until an AlertDialog exists and its title, read through the shadow, equals the
        // expected offer.
        assertTrue("the newer release is offered", WplHost.settleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && offered.equals(String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 10000));
        WplHost.show("app2-about", about);
    }

    @Test
    public void theNewerReleaseIsDownloadedWithItsProgressAndHandedToTheInstaller() throws Exception {
        tap(mineTab(signedIn(app, "app24")), R.id.setting_item_about);
        AboutActivity about = WplHost.next(app, 5000);
        about.findViewById(R.id.rl_update).performClick();
        // Waits for the release offer before accepting it with the positive button.
        assertTrue(WplHost.settleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // One-element array, so the polling lambda can keep the intent that it takes from the
        // started-activity queue.
        Intent[] install = new Intent[1];
        // The latest toast is put into the failure message, so a failed download shows what the
        // app reported.
        assertTrue("the downloaded package goes to the installer (last toast: " + ShadowToast.getTextOfLatestToast() + ")",
                WplHost.settleUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 20000));
        // The installer is reached by an intent whose type is the Android package archive MIME
        // type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The latest dialog must be the progress dialog, showing that progress was displayed
        // during the download.
        assertTrue("the progress dialog ran", ShadowDialog.getLatestDialog() instanceof com.quaralia.ui.widget.dialog.loading.FrmProgressDialog);
    }

    @Test
    public void theOfficePhoneIsEditedAndReadUnderTheNameThatThePersonalInfoUses() throws Exception {
        // Uses another account under the app23 label; that account's office phone starts empty on
        // the server.
        MainMineFragment mine = mineTab(signedIn(app, "app23", "hanwu", "Han13579"));
        // Two passes over the same screens: the first expects the empty phone and saves the new
        // number, the second expects that saved number back. This shows that the edit and the read
        // use the same field name.
        for (String phone : new String[]{"", "37150001"}) {
            tap(mine, R.id.tv_head);
            PersonalInfoActivity info = WplHost.next(app, 5000);
            ViewGroup rows = info.findViewById(R.id.ll_parent);
            // The personal info rows are built after the data loads, so the count of 4 is polled
            // for.
            assertTrue(WplHost.settleUntil(() -> rows.getChildCount() == 4, 10000));
            WplHost.settle(1000); // the server's detail, which follows the stored one
            // The first of the rows is the office phone row.
            rows.getChildAt(0).performClick(); // 办公电话
            com.quaralia.app.view.PersonalInfoEditActivity edit = WplHost.next(app, 5000);
            android.widget.EditText field = edit.findViewById(R.id.et);
            assertEquals(phone, field.getText().toString());
            field.setText("37150001");
            // Saves the typed number through the navigation bar's right button; the edit screen
            // finishes once the server accepts it.
            edit.onNbRight(null, 0);
            assertTrue(WplHost.settleUntil(edit::isFinishing, 10000));
            // Finishes the info screen so that the next pass opens a new PersonalInfoActivity and
            // reads the stored value again.
            info.finish();
        }
    }

    @Test
    public void theGestureLockIsTurnedOnThroughTheGestureScreenButNotBesideTheFingerprint() throws Exception {
        tap(mineTab(signedIn(app, "app3")), R.id.setting_item_safe);
        SecuritySettingActivity security = WplHost.next(app, 5000);
        WplHost.show("app3-security", security);

        // a device with a fingerprint reader and an enrolled finger
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        // The shadow of the FingerprintManager system service; setting its hardware and enrolled
        // state makes the app treat the fingerprint lock as available.
        org.robolectric.shadows.ShadowFingerprintManager reader = org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setHasEnrolledFingerprints(true);
        // Empties the queue of started-for-result intents, so the assertNull below sees only what
        // the next click starts.
        while (shadowOf(security).getNextStartedActivityForResult() != null) {
            // the screens started so far
        }
        // With the fingerprint lock on, tapping the gesture switch must only show the toast asking
        // to close the fingerprint lock first.
        FingerPrintUtil.setFingerOpen();
        security.findViewById(R.id.tb_lockpattern_btn).performClick();
        assertTrue(ShadowToast.showedToast(security.getString(R.string.set_toast_lockfinger_close)));
        // Nothing is started, so the gesture screen was not opened beside the fingerprint lock.
        assertNull(shadowOf(security).getNextStartedActivityForResult());

        // With the fingerprint lock off, the same tap opens the gesture screen for a result.
        FingerPrintUtil.setFingerClose();
        security.findViewById(R.id.tb_lockpattern_btn).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult create = shadowOf(security).getNextStartedActivityForResult();
        assertNotNull("the gesture screen is opened", create);
        // Delivers RESULT_OK as if the gesture screen finished with a drawn pattern; the security
        // screen then turns the lock on and checks the switch.
        shadowOf(security).receiveResult(create.intent, Activity.RESULT_OK, new Intent());
        assertTrue(LockPatternUtil.isLockpatternOpen());
        assertTrue(((com.quaralia.ui.widget.SwitchButton) security.findViewById(R.id.tb_lockpattern)).isChecked());
        // Empties the started-activity queue, so the next activity WplHost.next returns is the one
        // that the password row opens.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started so far
        }
        security.findViewById(R.id.rl_pwd).performClick();
        WplHost.show("app3-changepwd", WplHost.next(app, 5000));
    }

    @Test
    public void theHeadOfTheMineTabOpensThePersonalInfo() throws Exception {
        // Signs in, switches to the mine tab and taps its head view in one call chain.
        tap(mineTab(signedIn(app, "app4")), R.id.tv_head);
        PersonalInfoActivity info = WplHost.next(app, 5000);
        // Gives the personal info time to load before its texts are read.
        WplHost.settle(1000);
        List<String> shown = WplHost.show("app4-personalinfo", info);
        // The user's display name and office, as the server answers for the default account, must
        // both be listed.
        assertTrue(shown.contains("张三"));
        assertTrue(shown.contains("办公室"));
    }

    @Test
    public void theFileManagerListsTheDownloadedFiles() throws Exception {
        MainMineFragment mine = mineTab(signedIn(app, "app5"));
        // The file is written into the attach folder after sign-in and before the file manager
        // opens, so the manager's listing must pick it up.
        try (FileOutputStream out = new FileOutputStream(new File(FileSavePath.getAttachFolder(), "report.doc"))) {
            out.write("notes".getBytes());
        }
        tap(mine, R.id.setting_item_file);
        FileManageActivity files = WplHost.next(app, 5000);
        // The listing loads asynchronously, so the text is polled through shows.
        assertTrue(WplHost.settleUntil(() -> shows(files, "report.doc"), 10000));
    }

    @Test
    public void aFileRenamedWithTheNameItOffersKeepsItsName() throws Exception {
        MainMineFragment mine = mineTab(signedIn(app, "app26"));
        // A name with two dots, so the offered name shows how the extension is cut.
        File report = new File(FileSavePath.getAttachFolder(), "report.v2.doc");
        try (FileOutputStream out = new FileOutputStream(report)) {
            out.write("notes".getBytes());
        }
        tap(mine, R.id.setting_item_file);
        FileManageActivity files = WplHost.next(app, 5000);
        assertTrue(WplHost.settleUntil(() -> shows(files, "report.v2.doc"), 10000));
        // Opens the item's more menu; the third entry, at index 2, is the rename action.
        files.findViewById(R.id.iv_more).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        // Only the last extension is cut from the offered name: "report.v2.doc" is offered as
        // "report.v2".
        assertEquals("report.v2", ((android.widget.EditText) rename.findViewById(R.id.im_dialog_et)).getText().toString());
        // Confirms the offered name unchanged; the file must then still exist under its full name,
        // with its extension kept.
        rename.findViewById(R.id.btn_positive).performClick();
        WplHost.settle(1000);
        assertTrue("the file keeps its name", report.exists());
    }

    @Test
    public void contactDetailShowsTheUserFromTheServer() throws Exception {
        MainActivity main = signedIn(app, "app6");
        // Opens the contact detail for a user id that the server knows.
        ContactDetailActivity.go(main, "u-0002");
        ContactDetailActivity detail = WplHost.next(app, 5000);
        // The name is set after the server's answer, so the TextView is polled; contentEquals
        // compares the CharSequence without converting it.
        assertTrue(WplHost.settleUntil(() -> "李四".contentEquals(((android.widget.TextView) detail.findViewById(R.id.tv_name)).getText()), 10000));
        List<String> shown = WplHost.show("app6-contactdetail", detail);
        // The contact's mobile, as the server sends it, must be among the shown texts.
        assertTrue(shown.contains("13800000002"));
        // the page's watermark (the user's name) also draws in a view two pixels wide
        android.graphics.drawable.Drawable water = detail.findViewById(R.id.infoWater).getBackground();
        // Draws the watermark into a 2-by-400 canvas; the test passes this step if drawing in so
        // narrow a view raises no exception.
        water.setBounds(0, 0, 2, 400);
        water.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(2, 400, android.graphics.Bitmap.Config.ARGB_8888)));
        // Finishes the first detail screen before the second visit opens.
        detail.finish();
        ContactDetailActivity.go(main, "u-0002"); // again: now from the copy that the first visit stored
        ContactDetailActivity again = WplHost.next(app, 5000);
        assertTrue(WplHost.settleUntil(() -> "李四".contentEquals(((android.widget.TextView) again.findViewById(R.id.tv_name)).getText()), 10000));
    }

    @Test
    public void theSearchFuncFindsAContactByName() throws Exception {
        MainActivity main = signedIn(app, "app7");
        // Opens the search function with TAG 0 in its extras.
        PageRouter.getsInstance().build("/func/search").withInt("TAG", 0).navigation(main);
        SearchActivity search = WplHost.next(app, 5000);
        // onNbSearch is the navigation bar's search handler, here given a one-character query.
        search.onNbSearch("李");
        assertTrue("the search lists 李四", WplHost.settleUntil(() -> shows(search, "李四"), 10000));
        WplHost.show("app7-search", search);
    }

    private static boolean shows(Activity activity, String text) {
        try {
            // Records the activity's texts under the "probe" label.
            return WplHost.show("probe", activity).contains(text);
        } catch (java.io.IOException e) {
            // WplHost.show declares IOException; wrapping it in an AssertionError lets this helper
            // be used inside settleUntil lambdas.
            throw new AssertionError(e);
        }
    }

    @Test
    public void theOldStyleAuthApiGivesACodeOnlyToASignedInUser() throws Exception {
        // Stops at the login screen, so the first call below is made with no signed-in user.
        LoginAccountActivity login = ProgramStartTest.bootToLogin(app, "app9");
        // The bridge's registry maps module name to method name; "auth" with "getUserAuthCode" is
        // the handler the H5 pages reach.
        Method getUserAuthCode = JSBridge.exposedMethods.get("auth").get("getUserAuthCode");
        List<Object[]> answers = new java.util.ArrayList<>();
        // Records each answer as code, message and result, in call order.
        Callback callback = new Callback("1", null) {
            @Override
            public void apply(int code, String msg, Object result) {
                answers.add(new Object[]{code, msg, result});
            }
        };
        // A proxy for IEJSFragment whose every call returns null; it stands in for the H5 page
        // that the handler expects.
        Object page = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.quaralia.ejs.view.IEJSFragment.class}, (proxy, m, args) -> null);
        // Invoked with a null receiver, since the handler is static.
        getUserAuthCode.invoke(null, page, null, new JSONObject().put("appkey", "oa-mobile"), callback);
        // Read at once with no wait: the failure for an unsigned user must be delivered before
        // invoke returns.
        assertEquals(Callback.CODE_FAIL, answers.get(0)[0]);

        ProgramStartTest.signIn(login, "zhangsan", "Pass1234");
        WplHost.next(app, 20000);
        // After sign-in the same call goes to the server, so its answer is polled for as the
        // second entry.
        getUserAuthCode.invoke(null, page, null, new JSONObject().put("appkey", "oa-mobile"), callback);
        assertTrue(WplHost.settleUntil(() -> answers.size() == 2, 10000));
        assertEquals(Callback.CODE_SUCCESS, answers.get(1)[0]);
        // The result is checked through its text, so it may be any type whose text holds an
        // authcode.
        assertTrue(String.valueOf(answers.get(1)[2]).contains("authcode"));
        // An app key that the server does not know; its answer must be a failure even though the
        // user is signed in.
        getUserAuthCode.invoke(null, page, null, new JSONObject().put("appkey", "no-such-app"), callback);
        assertTrue(WplHost.settleUntil(() -> answers.size() == 3, 10000));
        assertEquals("an app that the server does not know gets no code", Callback.CODE_FAIL, answers.get(2)[0]);
    }

    @Test
    public void aDownloadAskedThroughTheWorkplatformPluginLandsInTheAttachFolder() throws Exception {
        MainActivity main = signedIn(app, "app10");
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("method", "goDownloadFile");
        // Reuses the server's host and port by swapping the REST path for the attach path.
        params.put("url", platformUrl.replace("/rest/mobile/", "/attach/minutes.txt"));
        params.put("filename", "minutes.txt");
        // autostart "1" makes the download start without the user tapping.
        params.put("autostart", "1");
        PluginRouter.getInstance().route(main, "workplatform.provider.openNewPage", params, null);
        DownloadActivity download = WplHost.next(app, 5000);
        File[] got = new File[1];
        // The file is searched for in the whole attach folder tree, and must be non-empty before
        // it counts as downloaded.
        assertTrue("the file is downloaded", WplHost.settleUntil(() -> (got[0] = find(new File(FileSavePath.getAttachFolder()), "minutes.txt")) != null
                && got[0].length() > 0, 15000));
        // Decodes the bytes as UTF-8 and compares them with the exact text that the server serves.
        assertEquals("会议纪要：三楼会议室，周三下午三点。", new String(java.nio.file.Files.readAllBytes(got[0].toPath()), java.nio.charset.StandardCharsets.UTF_8));
        WplHost.show("app10-download", download);
    }

    private static File find(File dir, String name) {
        // listFiles returns null when the path is not a directory or cannot be read; that case is
        // treated as an empty folder.
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            // Searches depth-first: a directory is searched in full before its later siblings. For
            // example, with sub/minutes.txt and minutes.txt side by side, whichever listFiles
            // returns first wins.
            File hit = f.isDirectory() ? find(f, name) : name.equals(f.getName()) ? f : null;
            if (hit != null) {
                return hit;
            }
        }
        // Null when no file in the tree has exactly that name.
        return null;
    }

    private FeedbackActivity sendFeedback(MainActivity main, String text) throws Exception {
        // Opens the feedback screen by route, types the text and submits it; the page is returned
        // so the caller can check whether it finished.
        PageRouter.getsInstance().build("/activity/feedback").navigation(main);
        FeedbackActivity page = WplHost.next(app, 5000);
        ((android.widget.EditText) page.findViewById(R.id.et_content)).setText(text);
        page.onNbRight(null, 0);
        return page;
    }

    /** The password check that the rate limit's answer opens over the screen in front. */
    private static android.app.Dialog passwordCheck(android.app.Dialog before) {
        // The new dialog must differ from before, so the second call does not return the dialog
        // that the first call found. A null before accepts any showing verification dialog.
        assertTrue("the password is asked for", WplHost.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof EpointVerifyDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedbackSentTooOftenGoesThroughOnceTheUsersPasswordIsChecked() throws Exception {
        MainActivity main = signedIn(app, "app12");
        FeedbackActivity first = sendFeedback(main, "搜索找不到上周的通知");
        // The first feedback is under the limit and goes through, so its page finishes.
        assertTrue(WplHost.settleUntil(first::isFinishing, 10000));

        // The second feedback comes right after the first, so the server's rate limit answers and
        // the password check opens.
        FeedbackActivity second = sendFeedback(main, "通讯录的排序不对");
        android.app.Dialog check = passwordCheck(null);
        WplHost.show("app12-ratelimit", check.getWindow().getDecorView(), "dialog");
        ((android.widget.EditText) check.findViewById(R.id.et_password)).setText("Wrong000");
        check.findViewById(R.id.btn_positive).performClick();
        // A wrong password gives the login error toast and leaves the feedback page open, as
        // asserted next.
        assertTrue("a wrong password is refused", WplHost.settleUntil(() -> ShadowToast.showedToast("用户名或密码错误"), 10000));
        assertFalse(second.isFinishing());

        // Resubmits the same text, which opens a new password check.
        second.onNbRight(null, 0);
        check = passwordCheck(check);
        ((android.widget.EditText) check.findViewById(R.id.et_password)).setText("Pass1234");
        check.findViewById(R.id.btn_positive).performClick();
        assertTrue("the feedback is sent again and taken", WplHost.settleUntil(second::isFinishing, 10000));
        // The success toast is the latest, so the resent feedback was taken.
        assertEquals(second.getString(R.string.wpl_feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCallerIdNamesTheColleagueWhoRingsOnceTheOrgIsSynced() throws Exception {
        MainActivity main = signedIn(app, "app13");
        PageRouter.getsInstance().build("/activity/commingcallsetting").navigation(main);
        ComingCallSettingActivity setting = WplHost.next(app, 5000);
        // Turning the caller id on before any org sync must be refused with the no-sync toast.
        setting.findViewById(R.id.tb_btn).performClick();
        assertEquals("not before a sync", setting.getString(R.string.coming_call_no_syn), ShadowToast.getTextOfLatestToast());

        setting.findViewById(R.id.rl_syn_org).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        android.widget.TextView synced = setting.findViewById(R.id.tv_syn_time);
        // The sync time text is filled once the org sync finishes, so a non-empty text marks the
        // sync as done.
        assertTrue("the org is synced", WplHost.settleUntil(() -> synced.getText().length() > 0, 15000));
        // Phone permissions and the overlay permission are granted first, so the switch can turn
        // the caller id on.
        shadowOf(app).grantPermissions(com.quaralia.core.util.device.PermissionUtil.PERMISSION_PHONE);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true); // the user allowed the overlay
        setting.findViewById(R.id.tb_btn).performClick();
        assertTrue(setting.getIsOpen());
        WplHost.show("app13-callerid", setting);

        // lisi's mobile rings
        android.telephony.TelephonyManager phone = app.getSystemService(android.telephony.TelephonyManager.class);
        // The telephony shadow reports a ringing call from a colleague's mobile, and the broadcast
        // then tells the app about the state change.
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING, "13800000002");
        app.sendBroadcast(new Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(android.telephony.TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000002"));
        Intent[] overlay = new Intent[1];
        assertTrue("the caller is shown", WplHost.settleUntil(() -> {
            // Drains the started-service queue on each poll and keeps the last service intent that
            // carries an "info" extra.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (started.hasExtra("info")) {
                    overlay[0] = started;
                }
            }
            return overlay[0] != null;
        }, 10000));
        // The overlay text is the colleague's name and department, joined by a newline.
        assertEquals("李四\n财务处", overlay[0].getStringExtra("info"));
    }

    /** Routes to the workplatform plugin and collects its answers (a failure as its message). */
    private static List<Object> route(android.content.Context context, String action, String... keyValues) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        // keyValues is read in pairs, key then value; an odd count makes the last index out of
        // bounds.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // A thread-safe list, because answers may be added while the test's polling lambdas read
        // it.
        List<Object> answers = new java.util.concurrent.CopyOnWriteArrayList<>();
        PluginRouter.getInstance().route(context, "workplatform.provider." + action, params, new com.quaralia.core.net.SimpleCallBack<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(com.google.gson.JsonObject data) {
                // A success without data is recorded as the string "ok".
                answers.add(data == null ? "ok" : data);
            }

            @Override
            public void onFailure(int code, String message, com.google.gson.JsonObject data) {
                // A failure is recorded by its message alone, so tests compare it with the
                // expected error text.
                answers.add(message);
            }
        });
        // Returned at once and filled as answers arrive; answers given before route returns are
        // already in it.
        return answers;
    }

    @Test
    public void anImageIsSavedToTheAlbumButNoNameLeadsOutOfTheAttachFolder() throws Exception {
        MainActivity main = signedIn(app, "app14");
        String image = platformUrl.replace("/rest/mobile/", "/ejs/icon/notes.png");
        // A file name that climbs out of the attach folder is refused with a parameter error
        // before any download, so the list already holds it without waiting.
        assertEquals(List.of("参数错误"), route(main, "serverOperation", "method", "saveimagetoalbum", "imageurl", image, "filename", "../notes.png"));

        List<Object> saved = route(main, "serverOperation", "method", "saveimagetoalbum", "imageurl", image, "filename", "notes.png");
        // The valid name answers asynchronously, so the list is polled until it is non-empty.
        assertTrue(WplHost.settleUntil(() -> !saved.isEmpty(), 15000));
        assertEquals(List.of("ok"), saved);
        // The image is saved into the attach folder under the given name.
        assertTrue(new File(FileSavePath.getAttachFolder(), "notes.png").length() > 0);
        // The album entry is found in the content resolver's recorded inserts by any inserted
        // value equal to the file name.
        assertTrue("the album gets it", shadowOf(app.getContentResolver()).getInsertStatements().stream().anyMatch(insert ->
                insert.getContentValues().valueSet().stream().anyMatch(v -> "notes.png".equals(String.valueOf(v.getValue())))));
    }

    @Test
    public void theWorkplatformPluginRefreshesTheSignedInUsersInfo() throws Exception {
        MainActivity main = signedIn(app, "app15");
        com.quaralia.platform.service.providers.ICommonInfoProvider info =
                com.quaralia.platform.service.EpointServiceLoader.get(com.quaralia.platform.service.providers.ICommonInfoProvider.class);
        // Stores a changed display name locally, so the refresh below must replace it with the
        // server's value.
        info.setUserInfo(new JSONObject(info.getUserInfo().toString()).put("displayname", "旧名字").toString());
        route(main, "callbackOperation", "method", "updateUserInfo");
        assertTrue("the server's user info is stored again", WplHost.settleUntil(() -> "张三".equals(info.getUserInfo().optString("displayname")), 10000));
        // changeAppState without naming its app is refused with a parameter error, which the
        // returned list holds at once.
        assertEquals("an app state change names its app", List.of("参数错误"), route(main, "callbackOperation", "method", "changeAppState", "added", "1"));
    }

    @Test
    public void anAppletNavigatesToItsPageWithTheExtraDataAsItsQuery() throws Exception {
        // Registers room on the files folder, so the applet package passes its free-space check
        // before it is installed.
        org.robolectric.shadows.ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000); // room for the package
        MainActivity main = signedIn(app, "app16");
        java.util.Map<String, String> open = new java.util.HashMap<>();
        open.put("pageurl", "h5://notes");
        // Opens the applet by its h5 page URL through the EJS plugin.
        PluginRouter.getInstance().route(main, "ejs.provider.openNewPage", open, null);
        Epth5AppletsWebLoader notes = WplHost.next(app, 5000);
        com.quaralia.ejs.view.webview.EJSWebView page = notes.fragment.getEjsWebView();
        // Waits until the applet's web view has loaded its index page, which can take the package
        // download and unpack.
        assertTrue(WplHost.settleUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("index.html"), 20000));
        try {
            // Calls the miniH5 module's navigateTo from the page as a JS prompt would, with
            // callback id 31 and the target path and extraData as JSON.
            com.quaralia.ejs.EjsPageModulesTest.prompt(page, "miniH5", 31, "navigateTo",
                    "{\"appId\":\"notes\",\"path\":\"pages/index.html\",\"extraData\":{\"date\":\"2026-12-17\"}}");
            Activity day = WplHost.next(app, 5000); // the program opens applets through the ec engine
            // Each extraData entry becomes a query parameter on the applet URL joined with the
            // path, so date follows the page path after "?".
            assertEquals("h5://notes/pages/index.html?date=2026-12-17", day.getIntent().getStringExtra("pageUrl"));
        } finally { // what ends with the process: the applet pages that the manager keeps
            com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager.activities.clear();
            com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager.taskArray.clear();
            com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager.epth5ListMap.clear();
            com.quaralia.ejs.h5applets.common.Epth5AppletAliveTimeManager.getAppletStartRecords().clear();
            com.quaralia.ejs.epth5.db.Epth5PriDbUtil.utilMap.clear();
        }
    }

    @Test
    public void aHeadsetPluggedInAfterSignInIsAnnouncedByAToast() throws Exception {
        signedIn(app, "app25");
        // state 1 in the headset-plug broadcast marks a device plugged in.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // The expected toast is the peripheral_tip text formatted with the device name.
        assertTrue(WplHost.settleUntil(() -> ShadowToast.showedToast(app.getString(R.string.peripheral_tip, "耳机/麦克风")), 5000));
    }

    @Test
    public void theSystemSettingOffersTheLoginSettingForPartTimePostsAndTheLogout() throws Exception {
        // Opens the system settings straight from the application context, with no sign-in, and
        // asks for the logout button and the part-time login row.
        PageRouter.getsInstance().build("/activity/systemsetting").withBoolean("show_logout", true)
                .withBoolean("part_time", true).navigation(app);
        SystemSettingActivity setting = WplHost.next(app, 5000);
        // With part_time set, the login-setting row is listed, unlike the signed-in case above.
        assertTrue(WplHost.show("app11-systemsetting", setting).contains(setting.getString(R.string.setting_login)));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.btn_logout).getVisibility());
        // The login-setting row starts an activity that is checked only by its class name taken
        // from the started intent.
        setting.findViewById(R.id.setting_item_login).performClick();
        assertEquals("com.quaralia.app.v820.main.usercenter.setting.login_setting.LoginSettingActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
