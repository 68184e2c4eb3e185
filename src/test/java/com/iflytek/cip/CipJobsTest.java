/*
 * End-to-end Robolectric tests that start the program's activities and fragments, drive their
 * views or the plugin calls their web pages make, and check what the app stores, shows, starts and
 * sends to a CipRouteServer created fresh for each test. setUp points the app's "route_url"
 * setting at that server, and assertions read the server's recorded state (calls, accounts,
 * passwords, invitations and the like) alongside Robolectric shadows of toasts, popups and started
 * activities. The helpers build on one another: signIn writes the local session, start runs the
 * splash and home screen, web and find locate a page's SystemWebView, and call runs a plugin
 * action and returns the script the native side answered with. Asynchronous work is waited out
 * with CipScreens.settle and settleUntil before each assertion.
 */
package com.iflytek.cip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.cip.activity.CrossActivity;
import com.iflytek.cip.activity.HomeActivity;
import com.iflytek.cip.activity.WelcomeActivity;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.croods.cross.core.webcore.SystemWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The cip program's jobs, each run from its start (splash, then HomeActivity) against the
 * route-server stand-in; the pages' plugin calls are made the way the pages make them
 * (crossNative.exec on the tab's web view).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CIPApplication.class)
public class CipJobsTest {
    /**
     * Built in setUp and stopped in tearDown, so each test sees a server holding only the
     * accounts, messages and records that test adds itself.
     */
    private CipRouteServer server;
    /**
     * The Robolectric application instance; tests read and write its stored strings (such as
     * "route_url", "area_code" and "scorePoint") both to set up state and to check results.
     */
    private CIPApplication app;

    @Before
    public void setUp() throws Exception {
        server = new CipRouteServer();
        app = (CIPApplication) RuntimeEnvironment.getApplication();
        // Must be set before any activity starts, because the app's requests go to whatever
        // address this setting holds; a test that rewrites it later, as the paging test does with
        // port 1, makes the requests that follow go elsewhere.
        app.setString("route_url", server.url());
        // Grants the same runtime permissions the start-up tests use, so screens that check them
        // proceed without a permission prompt.
        shadowOf(app).grantPermissions(CipStartTest.PERMISSIONS);
    }

    @After
    public void tearDown() {
        // Stops the server after every test, whether it passed or failed, so the server does not
        // keep running into the next test.
        server.stop();
    }

    /** A user signed in on this device, as the login leaves it: the encoded user id and the stored account. */
    private void signIn(String id, String token, String nickName) throws Exception {
        // The local session has two parts: the account row, saved through the DAO, whose login
        // name is "user" + id (so "u10" gives "useru10", the name the bike and hotel tests expect
        // in their addresses), and the encoded id under "userId". The token is stored exactly as
        // given; tests that need the server to accept it first get it from server.addAccount,
        // while the refused-session test passes one the server never issued.
        CIPAccount account = new CIPAccount();
        account.setId(id);
        account.setLoginName("user" + id);
        account.setNickName(nickName);
        account.setToken(token);
        app.cipAccountDao.saveOrUpdateAccount(account);
        // The id is stored encoded, not plain;
        // accountsAreStoredWithTheTokenEncodedAndReadBackPlain checks isLogin right after this
        // helper, so these two writes are enough for the app to count the user as signed in.
        app.setString("userId", AESEncryptorUtils.encode(id));
    }

    /** A fix from the device's GPS, as the location service would report it. */
    private void gpsFix(double latitude, double longitude) {
        // The fix is delivered through the shadow LocationManager, which passes it to listeners
        // registered for the GPS provider and keeps it as that provider's last known location.
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private HomeActivity start() {
        // CipStartTest.runSplash drives the welcome screen and yields the intent the splash would
        // start next; a null there means the splash never handed over, and the assertion stops the
        // test before HomeActivity is built without that intent's extras.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = CipStartTest.runSplash(welcome);
        assertNotNull(next);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Home counts as ready only once it has fetched and stored an area code; waiting up to
        // 10000 ms here lets every test that calls start() assume "area_code" is already set.
        CipScreens.settleUntil(() -> !app.getString("area_code").isEmpty(), 10000);
        return home;
    }

    /**
     * Looks up a tab's fragment by its tag ("home", "type" or "mine" in these tests) and returns
     * the first SystemWebView inside it. A tab that has not been added yields a null fragment and
     * a NullPointerException, which is why the services and mine tests click the tab's menu item
     * and settle before calling this.
     */
    private static SystemWebView web(HomeActivity home, String tag) {
        return find(home.getSupportFragmentManager().findFragmentByTag(tag).getView());
    }

    private static SystemWebView find(View v) {
        return find(v, SystemWebView.class);
    }

    /**
     * Depth-first search in child order that checks the root first and returns the first view of
     * the requested type, or null if there is none. Several tests rely on this order: on a form
     * with one EditText and one Button, find(root, EditText.class) and find(root, Button.class)
     * pick them without ids, so an earlier view of the same type added to the layout would
     * retarget them.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T w = find(((ViewGroup) v).getChildAt(i), type);
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** The page's plugin call; returns the last script the native side ran in the page. */
    private static String call(SystemWebView web, String service, String action, String args) {
        // Records the last loaded address before the call so the wait below can detect the native
        // side's answer as a change; every call uses callback id "cb1", which is why the
        // assertions look for cross.callback("cb1", ...).
        String before = shadowOf(web).getLastLoadedUrl();
        web.exec(service, action, "cb1", args);
        // Waits at most 5000 ms for a new load. An answer identical to the previously loaded
        // script is not seen as a change.
        CipScreens.settleUntil(() -> !java.util.Objects.equals(before, shadowOf(web).getLastLoadedUrl()), 5000);
        // The result is whatever the web view loaded last, usually a "javascript:" callback
        // script, so callers assert on substrings rather than on the whole text.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void homeTabGetsTheDefaultAreaAndTheServicesOfAnAlias() {
        HomeActivity home = start();
        // The server keeps the code of each request it receives in calls; this asserts that
        // start-up sent the request with this code.
        assertTrue(server.calls.contains("3149ec3257a04a6c9be0c46cdd32abb3"));
        assertEquals(CipRouteServer.AREA_ID, app.getString("area_code"));
        SystemWebView web = web(home, "home");
        // getData answers by loading a "javascript: HomeRefresh(" script whose data carries the
        // city name of the area start-up picked.
        String refresh = call(web, "HomePlugin", "getData", "{}");
        assertTrue(refresh, refresh.startsWith("javascript: HomeRefresh(") && refresh.contains("新余市"));
        // CXJF answers with the services of the current area. One expected service must be present
        // and another must be absent, so a reply listing every service would fail.
        String query = call(web, "HomePlugin", "CXJF", "{}");
        assertTrue(query, query.contains("setQueryServicesData") && query.contains("水费缴纳") && !query.contains("社保查询"));
    }

    @Test
    public void aSessionTheServerRefusesShowsTheProgramsMessage() throws Exception {
        // The token is stored locally but was never issued by the server, so the server refuses
        // the session when the page asks for services.
        signIn("u9", "stale-token", "旧会话");
        HomeActivity home = start();
        call(web(home, "home"), "HomePlugin", "CXJF", "{}");
        // The refusal surfaces as the app's re-login toast rather than as a page callback.
        assertEquals("用户信息失效,请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void servicesTabTellsThePageTheArea() {
        HomeActivity home = start();
        home.findViewById(R.id.home_menu_service).performClick();
        // The services fragment (tag "type") exists only after its menu item is clicked; the 300
        // ms settle gives the fragment transaction time to run before web() looks it up.
        CipScreens.settle(300);
        String answer = call(web(home, "type"), "ServicePlugin", "getData", "{}");
        // The answer must be the cb1 callback carrying code 10000 together with the area id that
        // start-up stored.
        assertTrue(answer, answer.contains("cross.callback(\"cb1\", 10000") && answer.contains(CipRouteServer.AREA_ID));
    }

    @Test
    public void mineTabGetsTheUsersInfoAndKeepsIt() throws Exception {
        // addAccount returns the token the server issued for u1, and signIn stores that same
        // token, so the server accepts the session; the local nickname starts out different from
        // the server's so the overwrite can be seen.
        String token = server.addAccount("u1", "13800000000", "小明");
        signIn("u1", token, "旧名");
        HomeActivity home = start();
        home.findViewById(R.id.home_menu_mine).performClick();
        CipScreens.settle(300);
        call(web(home, "mine"), "MinePlugin", "getUser", "{}");
        // getUser must fetch the user from the server, and the fetched data must replace the
        // stored nickname while the stored token stays the one issued above.
        assertTrue(server.calls.contains("5eaaef1ea4dd48258e28910ab8b42ae6"));
        CIPAccount stored = app.cipAccountDao.getAccountByUserId("u1");
        assertEquals("小明", stored.getNickName());
        assertEquals(token, stored.getToken());
    }

    @Test
    public void routePluginOpensAThirdPartyPageInTheContainer() {
        HomeActivity home = start();
        // The thirdUrl parameter is carried unchanged into CrossActivity's "extra_url" extra.
        call(web(home, "home"), "CIPRoutePlugin", "thirdActivity", "{\"thirdUrl\":\"http://bikeshare.example/order\"}");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CrossActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://bikeshare.example/order", opened.getStringExtra("extra_url"));
    }

    @Test
    public void areaDialogListsTheFollowedAreasAndSwitchesToTheChosenOne() {
        HomeActivity home = start();
        call(web(home, "home"), "HomePlugin", "areaClick", "{}");
        // areaClick opens a Dialog whose grid lists the followed areas; the assertion below
        // expects exactly two of them from the server's data.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.GridView grid = dialog.findViewById(R.id.select_dialog_gv);
        assertEquals(2, grid.getAdapter().getCount());
        // Clearing the recorded calls first means the wait below sees only the requests caused by
        // choosing the area, not those made during start-up.
        server.calls.clear();
        // getView(1, ...) builds the second item's view and clicks it, choosing the second
        // followed area. The choice stores both its code ("a-shangrao") and its encoded form
        // ("361100000000"), sends the request waited for below, and closes the dialog.
        grid.getAdapter().getView(1, null, grid).performClick();
        CipScreens.settleUntil(() -> server.calls.contains("7ee87ff61dcf418caeca4fa8ff750ccf"), 5000);
        assertEquals("a-shangrao", app.getString("area_code"));
        assertEquals("361100000000", app.getString("area_encode"));
        assertTrue("the area's page version is asked for", server.calls.contains("7ee87ff61dcf418caeca4fa8ff750ccf"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void userPluginGivesTheSignedInUserOrOpensLogin() throws Exception {
        HomeActivity home = start();
        // With no one signed in, isLogin answers by starting LoginActivity instead of returning a
        // user.
        call(web(home, "home"), "UserPlugin", "isLogin", "{}");
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(com.iflytek.cip.activity.LoginActivity.class.getName(), login.getComponent().getClassName());

        // Signing in after home is already running still works, because getUser reads the stored
        // account at the moment it is called.
        signIn("u3", "t-u3", "小红");
        String user = call(web(home, "home"), "UserPlugin", "getUser", "{}");
        assertTrue(user, user.contains("cross.callback(\"cb1\", 10000") && user.contains("小红"));
    }

    @Test
    public void userPluginGivesTheStoredAreaInOneAnswer() {
        HomeActivity home = start();
        // A single getData answer carries both the area's name and its id.
        String area = call(web(home, "home"), "UserPlugin", "getData", "{}");
        assertTrue(area, area.contains("新余市") && area.contains(CipRouteServer.AREA_ID));
    }

    @Test
    public void loginKeepsTheAccountAndAWrongPasswordIsRefused() {
        String token = server.addAccount("u5", "13900000005", "小李");
        // The account is given a known password so the form can be tried with a wrong one first
        // and the right one second.
        server.passwords.put("13900000005", "right-pw");
        HomeActivity home = start();
        call(web(home, "home"), "UserPlugin", "isLogin", "{}");
        Intent open = shadowOf(home).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<com.iflytek.cip.activity.LoginActivity> login =
                Robolectric.buildActivity(com.iflytek.cip.activity.LoginActivity.class, open).setup();
        // The login form is read by position under the content view: child 1 is the login name,
        // child 2 the password and child 3 the submit view. Reordering or wrapping these children
        // breaks this test and the logIn helper, which use the same indexes.
        android.view.ViewGroup form = (android.view.ViewGroup) login.get().findViewById(android.R.id.content);
        android.view.ViewGroup fields = (android.view.ViewGroup) form.getChildAt(0);
        ((android.widget.EditText) fields.getChildAt(1)).setText("13900000005");
        ((android.widget.EditText) fields.getChildAt(2)).setText("wrong");
        fields.getChildAt(3).performClick();
        // Waits for any toast at all; the next lines then require it to be the wrong-credentials
        // message and the session to be still absent.
        CipScreens.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!app.isLogin());

        ((android.widget.EditText) fields.getChildAt(2)).setText("right-pw");
        fields.getChildAt(3).performClick();
        // With the right password the screen finishes with RESULT_OK, the app counts as signed in,
        // and the stored token is the one the server issued to this account.
        CipScreens.settleUntil(() -> login.get().isFinishing(), 5000);
        assertTrue(login.get().isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
        assertTrue(app.isLogin());
        assertEquals(token, app.cipAccountDao.getAccountByUserId("u5").getToken());
    }

    @Test
    public void aRouteThatNeedsLoginWaitsForItThenOpensTheAboutPage() throws Exception {
        HomeActivity home = start();
        // This route is held until login: the app first starts LoginActivity for result with
        // request code 100, and only afterwards opens the page named in jumpUrl.
        call(web(home, "home"), "CIPRoutePlugin", "action",
                "{\"type\":\"1\",\"pageType\":\"1\",\"jumpUrl\":\"AboutForH5Activity?linkUrl=about-us.html\"}");
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(com.iflytek.cip.activity.LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);

        // The result is delivered by hand. signIn creates the session, then receiveResult delivers
        // RESULT_OK for the login request and home resumes the held route; the query of jumpUrl,
        // linkUrl=about-us.html, becomes the "linkUrl" extra of the started intent.
        signIn("u6", "t-u6", "小周");
        shadowOf(home).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(com.iflytek.cip.activity.AboutForH5Activity.class.getName(), about.getComponent().getClassName());
        assertEquals("about-us.html", about.getStringExtra("linkUrl"));

        // AboutForH5Activity loads linkUrl under the app's "/page/" path, so the loaded address
        // ends with /page/about-us.html.
        com.iflytek.cip.activity.AboutForH5Activity page = Robolectric.buildActivity(com.iflytek.cip.activity.AboutForH5Activity.class, about).setup().get();
        SystemWebView web = find(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/about-us.html"));
        // CustomPlugin getMessage answers with the about text taken from the app's string
        // resources.
        String message = call(web, "CustomPlugin", "getMessage", "{}");
        assertTrue(message, message.contains(page.getString(R.string.txt_about_describe)));
    }

    @Test
    public void profileShowsTheUserAndLogsOut() throws Exception {
        String token = server.addAccount("u7", "13900000007", "小王");
        signIn("u7", token, "小王");
        org.robolectric.android.controller.ActivityController<com.iflytek.cip.activity.MyInfoActivity> screen =
                Robolectric.buildActivity(com.iflytek.cip.activity.MyInfoActivity.class).setup();
        com.iflytek.cip.activity.MyInfoActivity info = screen.get();
        // MyInfoActivity fills the nickname from the stored account; the settle lets its setup
        // finish before the view is read.
        CipScreens.settle(300);
        assertEquals("小王", ((android.widget.TextView) info.findViewById(R.id.tv_person_info_nickname)).getText().toString());
        info.findViewById(R.id.person_info_exitlogin).performClick();
        // The logout confirmation is a PopupWindow, not a Dialog, so it is found through the
        // application shadow's latest popup.
        android.widget.PopupWindow ask = shadowOf(app).getLatestPopupWindow();
        ask.getContentView().findViewById(R.id.dialog_btnOK).performClick();
        // Logout counts as complete once the server no longer holds a session for this token; the
        // extra settle lets the success toast appear before it is read.
        CipScreens.settleUntil(() -> !server.accounts.containsKey(token), 5000);
        CipScreens.settle(300);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!app.isLogin());
        // Drives the screen through the rest of its lifecycle after logout, so its teardown code
        // runs with no session present.
        screen.pause().stop().destroy();
    }

    @Test
    public void accountsAreStoredWithTheTokenEncodedAndReadBackPlain() throws Exception {
        signIn("u2", "secret-token", "甲");
        // Reads the raw column from the app's "CIP" database, bypassing the DAO: the stored token
        // must differ from the plain one, while the DAO hands it back plain. Mode 0 opens the
        // existing private database that the DAO created.
        android.database.Cursor c = app.openOrCreateDatabase("CIP", 0, null).rawQuery("SELECT token FROM CIPAccount WHERE id = ?", new String[]{"u2"});
        assertTrue(c.moveToFirst());
        assertNotEquals("secret-token", c.getString(0));
        c.close();
        assertEquals("secret-token", app.cipAccountDao.getAccountByUserId("u2").getToken());
        assertTrue(app.isLogin());
    }

    @Test
    public void contactInviteSendsEachNumberWithTheName() throws Exception {
        String token = server.addAccount("u8", "13900000008", "小赵");
        signIn("u8", token, "小赵");
        // The numbers arrive as one comma-separated string with spaces inside; the screen makes
        // one row per number, so "138 0013,139 0014" gives two rows.
        Intent intent = new Intent(app, com.iflytek.cip.activity.ContactDetailsActivity.class)
                .putExtra("cdaName", "Li").putExtra("cdaNumber", "138 0013,139 0014");
        com.iflytek.cip.activity.ContactDetailsActivity page =
                Robolectric.buildActivity(com.iflytek.cip.activity.ContactDetailsActivity.class, intent).setup().get();
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.contactHolder)).getChildCount());
        page.findViewById(R.id.sendInvitation).performClick();
        CipScreens.settleUntil(page::isFinishing, 5000);
        // Each number is sent with the name and with its spaces removed, so "138 0013" becomes
        // "1380013"; the screen finishes after sending, which is what the wait above keys on.
        assertEquals("[Li|1380013,Li|1390014]", server.invitations.toString());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gestureSwitchReadsTheServersStateAndTurnsItOff() throws Exception {
        String token = server.addAccount("u9", "13900000009", "小钱");
        signIn("u9", token, "小钱");
        // The server's gesture record is {pattern, status}; here the pattern is 1478 with status
        // "0", which the screen shows as the switch checked.
        server.gestures.put(token, new String[]{"1478", "0"});
        com.iflytek.cip.activity.GestureSettingActivity page =
                Robolectric.buildActivity(com.iflytek.cip.activity.GestureSettingActivity.class).setup().get();
        android.widget.CheckBox sw = page.findViewById(R.id.gesture_setting_cb);
        CipScreens.settleUntil(sw::isChecked, 5000);
        sw.performClick();
        // Clicking the switch turns the gesture off: the server status becomes "1" while the
        // pattern stays 1478, and the local account's gesture status becomes "1" as well, so "0"
        // means on and "1" means off in both places.
        CipScreens.settleUntil(() -> "1".equals(server.gestures.get(token)[1]), 5000);
        CipScreens.settle(300);
        assertEquals("1478", server.gestures.get(token)[0]);
        assertEquals("1", app.cipAccountDao.getAccountByUserId("u9").getGestureCbStatus());
        assertEquals("手势密码已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemMessageDetailShowsTheNoticeAndMarksItRead() {
        // Only the message id is set; the detail screen needs nothing more to report the message
        // read and to build its page address.
        com.iflytek.cip.domain.MsgSysContent msg = new com.iflytek.cip.domain.MsgSysContent();
        msg.setMid("m42");
        Intent intent = new Intent(app, com.iflytek.cip.activity.SystemMsgDetailActivity.class).putExtra("msgSysContent", msg);
        com.iflytek.cip.activity.SystemMsgDetailActivity page =
                Robolectric.buildActivity(com.iflytek.cip.activity.SystemMsgDetailActivity.class, intent).setup().get();
        // Opening the detail reports the message read to the server, and the record must hold
        // exactly that one id.
        CipScreens.settleUntil(() -> !server.readMessages.isEmpty(), 5000);
        assertEquals("[m42]", server.readMessages.toString());
        // The page address ends with system-notice.html and the message id as its "id" query.
        assertTrue(shadowOf(find(page.getWindow().getDecorView())).getLastLoadedUrl().endsWith("/page/system-notice.html?id=m42"));
    }

    @Test
    public void aScannedBikeCodeOpensTheOrderPageWithTheUserAndABlankOneIsRefused() throws Exception {
        signIn("u10", "t-u10", "小孙");
        com.iflytek.cip.activity.CaptureActivity scan =
                Robolectric.buildActivity(com.iflytek.cip.activity.CaptureActivity.class).setup().get();
        scan.onScanQRCodeSuccess("BK42"); // what the camera's scanner hands its delegate
        // The scan opens ThirdUrlActivity, whose thirdUrl puts the raw code in "qrcode" and the
        // signed-in login name "useru10" (derived by signIn) in "name"; the address is checked
        // only up to the next "&".
        Intent order = shadowOf(scan).getNextStartedActivity();
        assertEquals(com.iflytek.cip.activity.ThirdUrlActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("thirdUrl"), order.getStringExtra("thirdUrl").startsWith("http://bikeshare.example:11253/order?qrcode=BK42&name=useru10&"));
        com.iflytek.cip.activity.CaptureActivity again =
                Robolectric.buildActivity(com.iflytek.cip.activity.CaptureActivity.class).setup().get();
        // A code that is only whitespace is refused with a toast, and the screen finishes without
        // starting the order page.
        again.onScanQRCodeSuccess(" ");
        assertEquals("请扫描正确的二维码!", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aScannedCodeThatIsAnAddressReachesTheOrderPageWhole() {
        com.iflytek.cip.activity.CaptureActivity scan =
                Robolectric.buildActivity(com.iflytek.cip.activity.CaptureActivity.class).setup().get();
        scan.onScanQRCodeSuccess("http://bike.example/b?id=42&lock=7");
        String order = shadowOf(scan).getNextStartedActivity().getStringExtra("thirdUrl");
        assertEquals(order, "http://bike.example/b?id=42&lock=7", android.net.Uri.parse(order).getQueryParameter("qrcode"));
    }

    @Test
    public void updateScreenListsTheChangesAndAForcedUpdateKeepsTheUser() {
        com.iflytek.cip.domain.VersionVo v = new com.iflytek.cip.domain.VersionVo();
        v.setUpdate(true);
        v.setUpdateForce(true);
        // The description is split on ";" into one line each, so "faster;fixes" gives two children
        // in ll_update_content.
        v.setUpkDescripton("faster;fixes");
        v.setUpkName("cip.apk");
        v.setDownloadUrl("http://127.0.0.1/cip.apk");
        com.iflytek.cip.activity.UpdateActivity page = Robolectric.buildActivity(com.iflytek.cip.activity.UpdateActivity.class,
                new Intent(app, com.iflytek.cip.activity.UpdateActivity.class).putExtra("VersionVo", v)).setup().get();
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.ll_update_content)).getChildCount());
        // A forced update ignores the back control, so the screen must not finish.
        page.findViewById(R.id.ll_back).performClick();
        assertTrue(!page.isFinishing());
        page.findViewById(R.id.btn_update).performClick();
        // Started services accumulate over the test, so the last one is the download just
        // requested: the app's MyService, given the package name and address from the VersionVo.
        java.util.List<Intent> started = shadowOf(app).getAllStartedServices();
        Intent download = started.get(started.size() - 1);
        assertEquals(com.iflytek.cip.service.MyService.class.getName(), download.getComponent().getClassName());
        assertEquals("cip.apk", download.getStringExtra("apk_name"));
        assertEquals("http://127.0.0.1/cip.apk", download.getStringExtra("url"));
    }

    /**
     * Starts the given activity with the intent retargeted to it and returns the address its first
     * SystemWebView, in view order, loaded last. setClass changes the caller's intent, so each
     * call should pass a new Intent.
     */
    private String loaded(Class<? extends android.app.Activity> page, Intent intent) {
        android.app.Activity a = Robolectric.buildActivity(page, intent.setClass(app, page)).setup().get();
        return shadowOf(find(a.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void webContainersLoadTheirPagesWithTheUser() throws Exception {
        String token = server.addAccount("u11", "13900000011", "小吴");
        signIn("u11", token, "小吴");
        assertEquals("http://127.0.0.1:1/t.html", loaded(CrossActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("cip://cross?url=http%3A%2F%2F127.0.0.1%3A1%2Ft.html"))));
        // An extra_url for this portal's hall is not loaded as given; it is replaced by the
        // portal's appLogin.do address carrying the signed-in user's id.
        assertTrue(loaded(CrossActivity.class, new Intent().putExtra("extra_url", "http://gov-portal.example/bsdt-h5/ywt-hall"))
                .startsWith("http://gov-portal.example/bsdt-h5/user/appLogin.do?userId=u11&"));
        assertEquals("http://127.0.0.1:1/bus.html", loaded(com.iflytek.cip.activity.TrafficActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("cip://traffic?url=http%3A%2F%2F127.0.0.1%3A1%2Fbus.html"))));
        assertEquals("http://127.0.0.1:1/o", loaded(com.iflytek.cip.activity.ThirdUrlActivity.class, new Intent().putExtra("thirdUrl", "http://127.0.0.1:1/o")));
        // HallWebActivity builds its address itself. The encoded redirect "ywt-hall%3Fmode%3Dapp"
        // decodes to ywt-hall?mode=app, and userType appears as the literal text null for this
        // test account.
        assertTrue(loaded(com.iflytek.cip.activity.HallWebActivity.class, new Intent()).endsWith("userId=u11&userType=null&redirectUrl=ywt-hall%3Fmode%3Dapp"));
        assertTrue(loaded(com.iflytek.cip.activity.MyComplaintActivity.class, new Intent()).endsWith("redirectUrl=bsdt-complaint-list%3Fmode%3Dapp"));
        // SpecialActivity prefixes its fixed page path with the "special_host" setting, so the
        // setting must be in place before the screen starts.
        app.setString("special_host", "http://127.0.0.1:1");
        assertEquals("http://127.0.0.1:1/public/wcportal/0.0.1/page/special.html", loaded(com.iflytek.cip.activity.SpecialActivity.class, new Intent()));
    }

    @Test
    public void theUsersServicePagesLeaveHisIdOutOfTheLog() throws Exception {
        signIn("u17", "t-u17", "小蒋");
        // Each of these screens must put the user id into its page address, so the id is certainly
        // in use in the process; the loop below then requires that no log line recorded so far in
        // the test contains it.
        for (Class<? extends android.app.Activity> page : java.util.Arrays.asList(com.iflytek.cip.activity.MyTransactionActivity.class,
                com.iflytek.cip.activity.MyComplaintActivity.class, com.iflytek.cip.activity.MyEvaluationActivity.class,
                com.iflytek.cip.activity.HallWebActivity.class)) {
            assertTrue(loaded(page, new Intent()).contains("userId=u17"));
        }
        // ShadowLog holds every log message of the test, including any logged during signIn and
        // the four loads above.
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            assertTrue(item.msg, !item.msg.contains("u17"));
        }
    }

    @Test
    public void shareSheetOpensAfterTheGuideAndChecksTheChosenApp() {
        HomeActivity home = start();
        home.findViewById(R.id.home_menu_speech).performClick();
        // A plain click on the speech menu first starts the guide for result with request code
        // 10001; the share sheet opens only after that result comes back OK.
        org.robolectric.shadows.ShadowActivity.IntentForResult guide = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(10001, guide.requestCode);
        shadowOf(home).receiveResult(guide.intent, android.app.Activity.RESULT_OK, null);
        android.widget.PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        android.widget.GridView grid = sheet.getContentView().findViewById(R.id.popup_share_gv);
        // The sheet lists four targets. Choosing the first one without its app installed gives a
        // toast that begins with the not-installed text and closes the sheet; the moments-share
        // test installs a package first and gets a send instead.
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("您未安装"));
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void followedAreasAreListedFromTheServer() throws Exception {
        String token = server.addAccount("u12", "13900000012", "小郑");
        signIn("u12", token, "小郑");
        com.iflytek.cip.activity.AttentionAreaActivity page =
                Robolectric.buildActivity(com.iflytek.cip.activity.AttentionAreaActivity.class).setup().get();
        android.widget.ListView list = page.findViewById(R.id.lv_attention_area);
        // The account follows two areas in the server's data, and loading the list sends the
        // request whose code is checked below.
        CipScreens.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(server.calls.contains("37c5fe0bf8d646b4bbe3b4a267c95275"));
    }

    @Test
    public void serviceHallPluginGivesTheAppAndUserInfoAndClosesThePage() throws Exception {
        String token = server.addAccount("u13", "13900000013", "小冯");
        signIn("u13", token, "小冯");
        android.app.Activity hall = Robolectric.buildActivity(com.iflytek.cip.activity.ThirdUrlActivity.class,
                new Intent().putExtra("thirdUrl", "http://127.0.0.1:1/hall")).setup().get();
        SystemWebView web = find(hall.getWindow().getDecorView());
        // The local variable named app hides the field app: from this line on, app is the plugin's
        // answer string, not the application.
        String app = call(web, "BsdtPlugin", "appInfo", "{}");
        // appInfo answers with an area code and the user's id, and userInfo answers with a colour
        // value; both are checked by substring.
        assertTrue(app, app.contains("411400000000") && app.contains("u13"));
        assertTrue(call(web, "BsdtPlugin", "userInfo", "{}").contains("#ff7f29"));
        // exit with "false" must leave the page open and exit with "true" must finish it. Separate
        // callback ids cb2 and cb3 are used and no answer is awaited, so settle and settleUntil
        // take the place of call().
        web.exec("BsdtPlugin", "exit", "cb2", "{\"exit\":\"false\"}");
        CipScreens.settle(300);
        assertTrue(!hall.isFinishing());
        web.exec("BsdtPlugin", "exit", "cb3", "{\"exit\":\"true\"}");
        CipScreens.settleUntil(hall::isFinishing, 3000);
        assertTrue(hall.isFinishing());
    }

    @Test
    public void systemMessagesArePagedAndAnUnreachableServerShowsNoNetwork() {
        com.iflytek.cip.fragment.message.SystemMsgFragment list = openSystemMessages();
        View host = list.getView();
        android.widget.ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) host.findViewById(R.id.lv_system_msg)).getRefreshableView();
        // Pulling up asks for the next page of the seven messages; the first load already showed
        // more than two rows, and this page must add exactly two.
        int first = rows.getAdapter().getCount();
        list.onPullUpToRefresh(null);
        CipScreens.settleUntil(() -> rows.getAdapter().getCount() > first, 5000);
        assertEquals(2, rows.getAdapter().getCount() - first);

        // Nothing is expected to accept connections on port 1 of the loopback address, so the
        // refresh fails; the failure must show the status view cdsv_data and hide the list.
        app.setString("route_url", "http://127.0.0.1:1/mserver");
        list.onPullDownToRefresh(null);
        View status = host.findViewById(R.id.cdsv_data);
        CipScreens.settleUntil(() -> status.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, host.findViewById(R.id.lv_system_msg).getVisibility());
    }

    @Test
    public void comingBackFromAMessageOnTheSecondPageListsEachMessageOnce() {
        com.iflytek.cip.fragment.message.SystemMsgFragment list = openSystemMessages();
        View host = list.getView();
        android.widget.ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) host.findViewById(R.id.lv_system_msg)).getRefreshableView();
        int first = rows.getAdapter().getCount();
        list.onPullUpToRefresh(null);
        CipScreens.settleUntil(() -> rows.getAdapter().getCount() > first, 5000);
        int paged = rows.getAdapter().getCount();
        // The recorded calls are counted before returning from the detail, so the wait below can
        // see the reload that RESULT_OK triggers.
        int asked = server.calls.size();
        list.onActivityResult(0, android.app.Activity.RESULT_OK, null); // back from the message's detail
        CipScreens.settleUntil(() -> server.calls.size() > asked, 5000);
        CipScreens.settle(500);
        // After the reload the list must hold as many rows as it did after paging: the reload
        // neither repeats rows already shown nor drops the second page.
        assertEquals(paged, rows.getAdapter().getCount());
    }

    /** Seven system messages on the server, and their list in a page of its own with the first page shown. */
    private com.iflytek.cip.fragment.message.SystemMsgFragment openSystemMessages() {
        // Adds m1 to m7 in order, each with a title numbered to match its id.
        for (int i = 1; i <= 7; i++) {
            com.google.gson.JsonObject m = new com.google.gson.JsonObject();
            m.addProperty("mid", "m" + i);
            m.addProperty("title", "通知" + i);
            server.messages.add(m);
        }
        // A bare FragmentActivity hosts the fragment on its own; commitNow attaches it
        // synchronously, so its view and list exist once the call returns.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.iflytek.cip.fragment.message.SystemMsgFragment list = new com.iflytek.cip.fragment.message.SystemMsgFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        android.widget.ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) host.findViewById(R.id.lv_system_msg)).getRefreshableView();
        // Returns once the first page shows more than two rows; the paging tests take the count at
        // that point as their starting value.
        CipScreens.settleUntil(() -> rows.getAdapter().getCount() > 2, 5000);
        return list;
    }

    @Test
    public void customPluginDialsGivesAFileAsBase64AndOpensTheServices() throws Exception {
        com.iflytek.cip.activity.AboutForH5Activity page = Robolectric.buildActivity(com.iflytek.cip.activity.AboutForH5Activity.class,
                new Intent().putExtra("linkUrl", "about-us.html")).setup().get();
        SystemWebView web = find(page.getWindow().getDecorView());
        // telClick takes the number from params.tel and starts ACTION_DIAL with a tel: address,
        // which opens the dialer without placing a call.
        web.exec("CustomPlugin", "telClick", "cb1", "{\"params\":{\"tel\":\"0790123\"}}");
        CipScreens.settle(300);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0790123", dial.getDataString());
        // The file holds "hello", whose Base64 is "aGVsbG8="; the answer is checked for the text
        // before the padding, together with the file name and its extension given as fileType.
        java.io.File file = new java.io.File(app.getFilesDir(), "note.txt");
        java.nio.file.Files.write(file.toPath(), "hello".getBytes("UTF-8"));
        String answer = call(web, "CustomPlugin", "fileBase64", "{\"params\":{\"filePath\":\"" + file.getPath() + "\"}}");
        assertTrue(answer, answer.contains("aGVsbG8") && answer.contains("note.txt") && answer.contains("fileType") && answer.contains("txt"));
        web.exec("CustomPlugin", "toService", "cb3", "{\"params\":{}}");
        CipScreens.settle(300);
        Intent services = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), services.getComponent().getClassName());
        assertEquals("service", services.getStringExtra("type"));
    }

    @Test
    public void customPluginGivesNoPrivateFileOutsideTheAppsFiles() throws Exception {
        com.iflytek.cip.activity.AboutForH5Activity page = Robolectric.buildActivity(com.iflytek.cip.activity.AboutForH5Activity.class,
                new Intent().putExtra("linkUrl", "about-us.html")).setup().get();
        // The file is written under the app's database directory, outside getFilesDir();
        // fileBase64 must not return its content, so the Base64 of "hello" must be absent from the
        // answer.
        java.io.File db = app.getDatabasePath("note.db");
        db.getParentFile().mkdirs();
        java.nio.file.Files.write(db.toPath(), "hello".getBytes("UTF-8"));
        String answer = call(find(page.getWindow().getDecorView()), "CustomPlugin", "fileBase64", "{\"params\":{\"filePath\":\"" + db.getPath() + "\"}}");
        assertTrue(answer, !answer.contains("aGVsbG8"));
    }

    @Test
    public void aGainedScoreIsShownOnceAndCleared() throws Exception {
        String token = server.addAccount("u14", "13900000014", "小陈");
        signIn("u14", token, "小陈");
        com.iflytek.cip.activity.MyInfoActivity info = Robolectric.buildActivity(com.iflytek.cip.activity.MyInfoActivity.class).setup().get();
        // The score is stored in "scorePoint" before the broadcast, because the popup that the
        // broadcast brings up shows the stored value.
        app.setString("scorePoint", "5");
        info.sendBroadcast(new Intent("showScorePopInfo"));
        CipScreens.settle(300);
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof com.iflytek.cip.customview.ScorePopup && popup.isShowing());
        // The popup shows the stored score followed by the unit text, so "5" becomes "5麦粒".
        assertEquals("5麦粒", ((android.widget.TextView) popup.getContentView().findViewById(R.id.score_point)).getText().toString());
        // Confirming closes the popup and clears "scorePoint" to an empty string, so the same
        // score is not shown a second time.
        popup.getContentView().findViewById(R.id.score_btn).performClick();
        assertTrue(!popup.isShowing());
        assertEquals("", app.getString("scorePoint"));
    }

    @Test
    public void newsListLoadsTheCommonPageAndGivesItsTitle() {
        // The list's title arrives in the "params" extra, while the page itself is the shared
        // list-common-news.html.
        com.iflytek.cip.activity.NewInformationListActivity page = Robolectric.buildActivity(com.iflytek.cip.activity.NewInformationListActivity.class,
                new Intent().putExtra("params", "政务要闻")).setup().get();
        SystemWebView web = find(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/cip/public/wcportal/0.0.1/page/list-common-news.html"));
        String title = call(web, "InformationPlugin", "getTitle", "{}");
        assertTrue(title, title.contains("cross.callback(\"cb1\", 10000") && title.contains("政务要闻"));
    }

    @Test
    public void bannerPageLoadsItsAddressAndTellsItTheUserAfterLogin() throws Exception {
        com.iflytek.cip.activity.BannerDetailActivity page = Robolectric.buildActivity(com.iflytek.cip.activity.BannerDetailActivity.class,
                new Intent().putExtra("extra_url", "url=http://127.0.0.1:1/banner.html")).setup().get();
        SystemWebView web = find(page.getWindow().getDecorView());
        assertEquals("http://127.0.0.1:1/banner.html", shadowOf(web).getLastLoadedUrl());
        signIn("u15", "t-u15", "小蒋");
        // Delivers request code 1 with result code 12307 straight to onActivityResult; with a user
        // now signed in, the screen runs newInfo in the page with that user's nickname.
        shadowOf(page).callOnActivityResult(1, 12307, null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript: newInfo(") && shadowOf(web).getLastLoadedUrl().contains("小蒋"));
    }

    @Test
    public void aReplyFromMyCommentsIsPostedToTheComment() throws Exception {
        String token = server.addAccount("u16", "13900000016", "小沈");
        signIn("u16", token, "小沈");
        com.iflytek.cip.activity.MyCommentsActivity page = Robolectric.buildActivity(com.iflytek.cip.activity.MyCommentsActivity.class).setup().get();
        SystemWebView web = find(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/my-comments.html"));
        // reply takes the comment id, the author's name for the hint, and majorId; the input's
        // hint then reads as a reply to that name.
        web.exec("myCommentsPlugin", "reply", "cb1", "{\"params\":{\"id\":\"c1\",\"name\":\"老张\",\"majorId\":\"n7\",\"majorType\":\"\"}}");
        CipScreens.settle(300);
        android.widget.EditText text = page.findViewById(R.id.et_comment_send);
        assertEquals("回复老张的评论", text.getHint().toString());
        text.setText("同意");
        page.findViewById(R.id.btn_send).performClick();
        // Sending posts the typed text for comment c1 on n7, and the server must record exactly
        // one comment.
        CipScreens.settleUntil(() -> !server.comments.isEmpty(), 5000);
        CipScreens.settle(300);
        assertEquals("[n7|1|c1|同意]", server.comments.toString());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFormThatMyCommentsSubmitsGoesToTheServiceItNames() {
        com.iflytek.cip.activity.MyCommentsActivity page = Robolectric.buildActivity(com.iflytek.cip.activity.MyCommentsActivity.class).setup().get();
        // SubmitForm sends the form under the requestCode it carries, here
        // SysCode.REQUEST_CODE.SELECT_AREA with isAuth "false", so the server must receive that
        // code.
        find(page.getWindow().getDecorView()).exec("myCommentsPlugin", "SubmitForm", "cb2",
                "{\"requestCode\":\"" + com.iflytek.cip.util.SysCode.REQUEST_CODE.SELECT_AREA + "\",\"isAuth\":\"false\",\"params\":{}}");
        CipScreens.settleUntil(() -> server.calls.contains(com.iflytek.cip.util.SysCode.REQUEST_CODE.SELECT_AREA), 5000);
        assertTrue(server.calls.contains(com.iflytek.cip.util.SysCode.REQUEST_CODE.SELECT_AREA));
    }

    @Test
    public void contactSearchFindsByNameAndInvitesTheChosen() throws Exception {
        String token = server.addAccount("u17", "13900000017", "小韩");
        signIn("u17", token, "小韩");
        // Both contacts are marked selected and share a small PNG as their photo bytes; the search
        // screen receives them as the dataList extra.
        java.util.ArrayList<com.iflytek.cip.domain.SearchBean> contacts = new java.util.ArrayList<>();
        java.io.ByteArrayOutputStream photo = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, photo);
        for (String[] c : new String[][]{{"Li", "138 0013,139 0014"}, {"Wang", "1500"}}) {
            com.iflytek.cip.domain.SearchBean bean = new com.iflytek.cip.domain.SearchBean();
            bean.setUserName(c[0]);
            bean.setUserPhone(c[1]);
            bean.setSelected(true);
            bean.setBitmapByte(photo.toByteArray());
            contacts.add(bean);
        }
        com.iflytek.cip.activity.ContactSearchActivity page = Robolectric.buildActivity(com.iflytek.cip.activity.ContactSearchActivity.class,
                new Intent().putExtra("dataList", contacts)).setup().get();
        ((android.widget.EditText) page.findViewById(R.id.edt_contact_search)).setText("Zh");
        // A search matching no name shows the no-data view with the contact_no_person text.
        CipScreens.settleUntil(() -> page.findViewById(R.id.cdsv_data).getVisibility() == View.VISIBLE, 5000);
        assertEquals(page.getString(R.string.contact_no_person), ((android.widget.TextView) page.findViewById(R.id.area_no_data_text)).getText().toString());
        ((android.widget.EditText) page.findViewById(R.id.edt_contact_search)).setText("Li");
        // Searching "Li" leaves one contact listed. Sending then invites only the listed contact,
        // so Wang, although selected, is not sent, and Li's two numbers go out as two invitations
        // with their spaces removed.
        android.widget.ListView list = page.findViewById(R.id.contact_list);
        CipScreens.settleUntil(() -> list.getVisibility() == View.VISIBLE, 5000);
        assertEquals(1, list.getAdapter().getCount());
        page.findViewById(R.id.search_send).performClick();
        CipScreens.settleUntil(page::isFinishing, 5000);
        assertEquals("[Li|1380013,Li|1390014]", server.invitations.toString());
    }

    @Test
    public void nearbyTabTakesOneFixAndANotFoundSearchListsNothing() throws Exception {
        gpsFix(27.8, 114.9);
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.iflytek.cip.fragment.DiscoverFragment tab = new com.iflytek.cip.fragment.DiscoverFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        CipScreens.settle(300);
        // DiscoverFragment keeps its point in the private field "loc", read here by reflection, so
        // renaming that field breaks this test. The point must lie within 0.02 degrees of the
        // fix's latitude 27.8 without equalling it, so the fragment keeps a converted point rather
        // than the raw GPS value.
        java.lang.reflect.Field loc = com.iflytek.cip.fragment.DiscoverFragment.class.getDeclaredField("loc");
        loc.setAccessible(true);
        com.baidu.mapapi.model.LatLng at = (com.baidu.mapapi.model.LatLng) loc.get(tab);
        assertTrue(String.valueOf(at), at != null && Math.abs(at.latitude - 27.8) < 0.02 && at.latitude != 27.8);
        // The suggestion list has no adapter, meaning nothing was listed.
        assertEquals(null, ((android.widget.ListView) host.findViewById(R.id.list_sug)).getAdapter());
    }

    @Test
    public void pickAPointOnTheMapHandsBackTheDevicesFixForACallersPointWithNoStreet() {
        gpsFix(27.8, 114.9);
        // getBdLocation(true) is called to start locating, and the wait runs until
        // getBdLocation(false) returns a non-null location; every test here that needs the
        // device's location prepares it with this same pair of calls.
        app.getBdLocation(true);
        CipScreens.settleUntil(() -> app.getBdLocation(false) != null, 3000);
        // The caller passes a point together with an address naming only a city and a district,
        // with no street. Submitting returns RESULT_OK with the device's last location in latitude
        // and longitude, not the caller's 27.81 and 114.92.
        Intent intent = new Intent().putExtra("latitude", "27.81").putExtra("longitude", "114.92").putExtra("address", "新余市渝水区");
        android.app.Activity map = Robolectric.buildActivity(com.iflytek.cip.activity.map.ReportPointOnMapActivity.class,
                intent.setClass(app, com.iflytek.cip.activity.map.ReportPointOnMapActivity.class)).setup().get();
        map.findViewById(R.id.feedback_submit).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent picked = shadowOf(map).getResultIntent();
        assertEquals(app.getBdLocation(false).getLatitude(), picked.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(app.getBdLocation(false).getLongitude(), picked.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void aPhotoTakenForTheAvatarIsCutSquareAndUploaded() throws Exception {
        String token = server.addAccount("u18", "13900000018", "小杨");
        signIn("u18", token, "小杨");
        // External storage is marked as mounted before the screen starts; the photo flow below
        // writes to the file the app names in EXTRA_OUTPUT.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.iflytek.cip.activity.MyInfoActivity info = Robolectric.buildActivity(com.iflytek.cip.activity.MyInfoActivity.class).setup().get();
        CipScreens.settle(300);
        info.findViewById(R.id.person_info_head).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        android.net.Uri shot = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot.getPath())) { // what the camera writes
            // The photo is 60 wide and 40 high, so a square cut must take the smaller side, and
            // the uploaded image is expected to be 40 by 40.
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        // After the camera result, MyInfoActivity starts ClipImageActivity for result; the third
        // child of the clipper's form confirms the cut, and the clipper's result is passed back to
        // MyInfoActivity by hand.
        Intent clip = shadowOf(info).getNextStartedActivityForResult().intent;
        android.app.Activity clipper = Robolectric.buildActivity(com.iflytek.cip.activity.ClipImageActivity.class, clip).setup().get();
        android.view.ViewGroup form = (android.view.ViewGroup) ((ViewGroup) clipper.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(2).performClick();
        shadowOf(info).receiveResult(clip, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
        CipScreens.settleUntil(() -> server.photos.containsKey(token), 5000);
        // The server keeps the upload as Base64 text keyed by token; decoding it gives back the
        // image whose size is checked.
        byte[] jpeg = android.util.Base64.decode(server.photos.get(token), android.util.Base64.DEFAULT);
        android.graphics.Bitmap sent = android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, sent.getWidth());
        assertEquals(40, sent.getHeight());
        CipScreens.settle(300);
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddressIsSavedWithTheCommunityPickedByCountyAndStreet() throws Exception {
        String token = server.addAccount("u19", "13900000019", "小朱");
        signIn("u19", token, "小朱");
        CIPAccount me = app.cipAccountDao.getAccountByUserId("u19");
        // The stored address is kept both as its full form and as the detail "1号" on its own.
        me.setRESIDENCE_DETAIL("1号");
        me.setRESIDENCE_FULL("渝水区城南街道仙来社区1号");
        app.cipAccountDao.saveOrUpdateAccount(me);
        app.setString("area_encode", "360500000000");
        gpsFix(27.8, 114.9);
        app.getBdLocation(true);
        CipScreens.settleUntil(() -> app.getBdLocation(false) != null, 3000);
        com.iflytek.cip.activity.map.ModifyAddressActivity page =
                Robolectric.buildActivity(com.iflytek.cip.activity.map.ModifyAddressActivity.class).setup().get();
        page.findViewById(R.id.rl_community).performClick();
        Intent choose = shadowOf(page).getNextStartedActivityForResult().intent;
        android.app.Activity zones = Robolectric.buildActivity(com.iflytek.cip.activity.ChooseZoneActivity.class, choose).setup().get();
        android.widget.ListView list = zones.findViewById(android.R.id.list);
        CipScreens.settleUntil(() -> list.getAdapter() != null, 5000);
        assertEquals(2, list.getAdapter().getCount());
        // Choosing takes two levels: clicking item 0 loads the next level, and the wait watches
        // for the expected community at position 1 before clicking it.
        list.performItemClick(null, 0, 0);
        CipScreens.settleUntil(() -> "城北街道胜利社区".equals(list.getAdapter().getItem(1)), 5000);
        list.performItemClick(null, 1, 1);
        shadowOf(page).receiveResult(choose, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        page.findViewById(R.id.btn_ok).performClick();
        CipScreens.settleUntil(page::isFinishing, 5000);
        // The saved area code is the picked community's code, and the full address is rebuilt from
        // the county part, the picked street and community, and the kept detail: 渝水区 + 城北街道胜利社区 +
        // 1号.
        assertEquals("360502002001", server.accounts.get(token).get("AREA_CODE").getAsString());
        assertEquals("渝水区城北街道胜利社区1号", app.cipAccountDao.getAccountByUserId("u19").getRESIDENCE_FULL());
    }

    @Test
    public void nicknameAndGenderAreChangedOnTheServerAndShown() throws Exception {
        String token = server.addAccount("u20", "13900000020", "小秦");
        signIn("u20", token, "小秦");
        com.iflytek.cip.activity.MyInfoActivity info = Robolectric.buildActivity(com.iflytek.cip.activity.MyInfoActivity.class).setup().get();
        CipScreens.settle(300);
        info.findViewById(R.id.person_info_nickname).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult nick = shadowOf(info).getNextStartedActivityForResult();
        android.app.Activity edit = Robolectric.buildActivity(com.iflytek.cip.activity.NickNameActivity.class, nick.intent).setup().get();
        // The nickname editor opens with the current nickname already filled in.
        android.widget.EditText field = find(edit.getWindow().getDecorView(), android.widget.EditText.class);
        assertEquals("小秦", field.getText().toString());
        field.setText("秦先生");
        find(edit.getWindow().getDecorView(), android.widget.Button.class).performClick();
        CipScreens.settleUntil(edit::isFinishing, 5000);
        // Only the result code goes back, with null data, yet the profile must show the new
        // nickname.
        shadowOf(info).receiveResult(nick.intent, shadowOf(edit).getResultCode(), null);
        assertEquals("秦先生", server.accounts.get(token).get("nickName").getAsString());
        assertEquals("秦先生", ((android.widget.TextView) info.findViewById(R.id.tv_person_info_nickname)).getText().toString());
        info.findViewById(R.id.person_info_gender).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult sex = shadowOf(info).getNextStartedActivityForResult();
        android.app.Activity choose = Robolectric.buildActivity(com.iflytek.cip.activity.GenderActivity.class, sex.intent).setup().get();
        ((ViewGroup) find(choose.getWindow().getDecorView(), android.widget.RadioGroup.class)).getChildAt(1).performClick();
        CipScreens.settleUntil(choose::isFinishing, 5000);
        shadowOf(info).receiveResult(sex.intent, shadowOf(choose).getResultCode(), null);
        // Clicking the second radio button picks the female choice, so the server stores SEX "2"
        // and the profile shows 女.
        assertEquals("2", server.accounts.get(token).get("SEX").getAsString());
        assertEquals("女", ((android.widget.TextView) info.findViewById(R.id.tv_person_info_gender)).getText().toString());
    }

    @Test
    public void aPagesImagesOpenLargeAtThePageItAsks() {
        com.iflytek.cip.activity.AboutForH5Activity page = Robolectric.buildActivity(com.iflytek.cip.activity.AboutForH5Activity.class,
                new Intent().putExtra("linkUrl", "about-us.html")).setup().get();
        // src is itself a JSON array encoded as a string inside params, and position is a string
        // index; the viewer gets two pages and opens at page 1, which is the second image.
        find(page.getWindow().getDecorView()).exec("CIPRoutePlugin", "BigImage", "cb1",
                "{\"params\":{\"src\":\"[\\\"http://127.0.0.1:1/a.jpg\\\",\\\"http://127.0.0.1:1/b.jpg\\\"]\",\"position\":\"1\"}}");
        CipScreens.settle(300);
        Intent open = shadowOf(page).getNextStartedActivity();
        android.app.Activity big = Robolectric.buildActivity(com.iflytek.cip.activity.BigImageActivity.class, open).setup().get();
        android.support.v4.view.ViewPager pager = big.findViewById(android.R.id.list);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void hotelPageLoadsItsAddressWithTheUserAndThePageClosesIt() throws Exception {
        signIn("u21", "t-u21", "小何");
        android.app.Activity hotel = Robolectric.buildActivity(com.iflytek.cip.activity.ThridUrlHotelActivity.class,
                new Intent().putExtra("extra_url", "http://127.0.0.1:1/hotel?")).setup().get();
        android.webkit.WebView web = find(hotel.getWindow().getDecorView(), android.webkit.WebView.class);
        // The hotel address ends with "?", and the screen appends id and username as one
        // percent-encoded chunk: "id=u21&username=useru21" becomes
        // "id%3Du21%26username%3Duseru21", using the login name that signIn derived.
        assertEquals("http://127.0.0.1:1/hotel?id%3Du21%26username%3Duseru21", shadowOf(web).getLastLoadedUrl());
        // The page closes the screen through a JavaScript interface registered under the name
        // "closeAndroidPage"; its pageClose method is called here by reflection, the same way the
        // page's script would call it.
        Object close = shadowOf(web).getJavascriptInterface("closeAndroidPage");
        java.lang.reflect.Method pageClose = close.getClass().getMethod("pageClose");
        pageClose.setAccessible(true);
        pageClose.invoke(close);
        assertTrue(hotel.isFinishing());
    }

    @Test
    public void theGuidesMenuOpensFeedbackAndItIsSent() {
        HomeActivity home = start();
        home.findViewById(R.id.home_menu_speech).performClick();
        Intent guide = shadowOf(home).getNextStartedActivityForResult().intent;
        android.app.Activity menu = Robolectric.buildActivity(com.iflytek.cip.activity.NewhandGuideActivity.class, guide).setup().get();
        // In the guide menu, the iv_share view is the one that starts HelpFeedbackActivity.
        menu.findViewById(R.id.iv_share).performClick();
        android.app.Activity feedback = Robolectric.buildActivity(com.iflytek.cip.activity.HelpFeedbackActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        find(feedback.getWindow().getDecorView(), android.widget.EditText.class).setText("希望增加公交查询");
        find(feedback.getWindow().getDecorView(), android.widget.Button.class).performClick();
        CipScreens.settleUntil(feedback::isFinishing, 5000);
        // The server records the submitted feedback text, and sending finishes the screen.
        assertEquals("[feedback|希望增加公交查询]", server.feedback.toString());
    }

    @Test
    public void certificationTakesOnlyAValidIdNumberAndTheProfileShowsIt() throws Exception {
        String token = server.addAccount("u22", "13900000022", "小许");
        signIn("u22", token, "小许");
        com.iflytek.cip.activity.MyInfoActivity info = Robolectric.buildActivity(com.iflytek.cip.activity.MyInfoActivity.class).setup().get();
        CipScreens.settle(300);
        info.findViewById(R.id.person_info_certify).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult ways = shadowOf(info).getNextStartedActivityForResult();
        // Certification is a chain of screens started for result: the list of ways (request code
        // 10086), then the form started from that list's button.
        assertEquals(10086, ways.requestCode);
        android.app.Activity list = Robolectric.buildActivity(com.iflytek.cip.activity.CertifyConfirmListActivity.class, ways.intent).setup().get();
        find(list.getWindow().getDecorView(), android.widget.Button.class).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult form = shadowOf(list).getNextStartedActivityForResult();
        android.app.Activity certify = Robolectric.buildActivity(com.iflytek.cip.activity.CertifyConfirmActivity.class, form.intent).setup().get();
        ViewGroup fields = (ViewGroup) ((ViewGroup) certify.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) fields.getChildAt(1)).setText("许明");
        ((android.widget.EditText) fields.getChildAt(2)).setText("110105194912310021");
        // The two numbers differ only in their last character; …0021 is refused with the 身份证号码有误
        // toast and leaves the form open, while …002X is accepted.
        fields.getChildAt(3).performClick();
        CipScreens.settleUntil(() -> "身份证号码有误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(!certify.isFinishing());
        ((android.widget.EditText) fields.getChildAt(2)).setText("11010519491231002X");
        fields.getChildAt(3).performClick();
        CipScreens.settleUntil(certify::isFinishing, 5000);
        // Results are passed back up the chain by hand: the form's result finishes the list, and
        // the list's result makes the profile show 已认证 with AUTH_STATUS "1" stored.
        shadowOf(list).receiveResult(form.intent, shadowOf(certify).getResultCode(), null);
        assertTrue(list.isFinishing());
        shadowOf(info).receiveResult(ways.intent, shadowOf(list).getResultCode(), null);
        android.widget.TextView state = info.findViewById(R.id.tv_person_info_certify);
        CipScreens.settleUntil(() -> "已认证".equals(state.getText().toString()), 5000);
        assertEquals("1", app.cipAccountDao.getAccountByUserId("u22").getAUTH_STATUS());
    }

    @Test
    public void aPasswordIsChangedOnlyWithTheRightOldOne() throws Exception {
        String token = server.addAccount("u23", "13900000023", "小吕");
        server.passwords.put("13900000023", "old-pw");
        signIn("u23", token, "小吕");
        com.iflytek.cip.activity.MyInfoActivity info = Robolectric.buildActivity(com.iflytek.cip.activity.MyInfoActivity.class).setup().get();
        info.findViewById(R.id.person_info_change_password).performClick();
        android.app.Activity psw = Robolectric.buildActivity(com.iflytek.cip.activity.PswActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // The password form reads child 1 as the old password, children 2 and 3 as the new one
        // twice, and child 4 as submit; a wrong old password must leave the server's password
        // unchanged.
        ViewGroup fields = (ViewGroup) ((ViewGroup) psw.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) fields.getChildAt(1)).setText("wrong");
        ((android.widget.EditText) fields.getChildAt(2)).setText("new-pw");
        ((android.widget.EditText) fields.getChildAt(3)).setText("new-pw");
        fields.getChildAt(4).performClick();
        CipScreens.settleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("old-pw", server.passwords.get("13900000023"));
        ((android.widget.EditText) fields.getChildAt(1)).setText("old-pw");
        fields.getChildAt(4).performClick();
        CipScreens.settleUntil(psw::isFinishing, 5000);
        assertEquals("new-pw", server.passwords.get("13900000023"));
    }

    @Test
    public void anAreaPickedFromAllAreasIsFollowedAndListed() throws Exception {
        String token = server.addAccount("u24", "13900000024", "小施");
        signIn("u24", token, "小施");
        com.iflytek.cip.activity.AttentionAreaActivity page =
                Robolectric.buildActivity(com.iflytek.cip.activity.AttentionAreaActivity.class).setup().get();
        android.widget.ListView followed = page.findViewById(R.id.lv_attention_area);
        // The followed list starts out with the two areas from the server.
        CipScreens.settleUntil(() -> followed.getAdapter().getCount() == 2, 5000);
        page.findViewById(R.id.ll_add_area).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(page).getNextStartedActivityForResult();
        android.app.Activity select = Robolectric.buildActivity(com.iflytek.cip.activity.SelectAreaActivity.class, add.intent).setup().get();
        android.widget.ListView all = select.findViewById(android.R.id.list);
        CipScreens.settleUntil(() -> all.getAdapter() != null, 5000);
        // SelectAreaActivity lists all areas; position 2 is expected to be 宜春市, and clicking it
        // follows that area and finishes the screen.
        assertEquals("宜春市", all.getAdapter().getItem(2));
        all.performItemClick(null, 2, 2);
        CipScreens.settleUntil(select::isFinishing, 5000);
        shadowOf(page).receiveResult(add.intent, shadowOf(select).getResultCode(), null);
        // After the result comes back, the followed list grows from two areas to three.
        CipScreens.settleUntil(() -> followed.getAdapter().getCount() == 3, 5000);
        assertEquals(3, followed.getAdapter().getCount());
    }

    @Test
    public void aServicePutOnTheHomePageIsSavedForTheUser() throws Exception {
        String token = server.addAccount("u25", "13900000025", "小孔");
        signIn("u25", token, "小孔");
        HomeActivity home = start();
        call(web(home, "home"), "HomePlugin", "CXJF", "{}"); // as the page asks when it opens; the services on offer follow
        // Waits for the request that loads the services on offer, then a little longer so its
        // answer is applied before "more" is clicked.
        CipScreens.settleUntil(() -> server.calls.contains("0a1d48306bba45a8b237d0db5586dcb7"), 5000);
        CipScreens.settle(500);
        web(home, "home").exec("HomePlugin", "more", "cb1", "{}");
        CipScreens.settle(300);
        Intent custom = shadowOf(home).getNextStartedActivityForResult().intent;
        android.app.Activity page = Robolectric.buildActivity(com.iflytek.cip.activity.CustomMadeActivity.class, custom).setup().get();
        // The customisation screen keeps two lists, android.R.id.text2 for the services on offer
        // and android.R.id.list for those shown on the home page; clicking an offered service
        // appends it to the end of the shown list.
        android.widget.ListView offered = page.findViewById(android.R.id.text2);
        assertTrue(offered.getAdapter().getCount() > 0);
        String name = (String) offered.getAdapter().getItem(0);
        offered.performItemClick(null, 0, 0);
        android.widget.ListView shown = page.findViewById(android.R.id.list);
        assertEquals(name, shown.getAdapter().getItem(shown.getAdapter().getCount() - 1));
        // The button returns the choice to home, which saves it on the server as one
        // comma-separated string with one entry per shown service.
        find(page.getWindow().getDecorView(), android.widget.Button.class).performClick();
        shadowOf(home).receiveResult(custom, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        CipScreens.settleUntil(() -> server.customServices.containsKey(token), 5000);
        assertEquals(shown.getAdapter().getCount(), server.customServices.get(token).split(",").length);
    }

    @Test
    public void aSearchListsTheMessagesWhoseTitleHoldsTheWordsAndOpensOne() {
        // The titles are chosen so that "停水" matches m1 and m3 but not m2.
        for (String[] t : new String[][]{{"m1", "停水通知"}, {"m2", "停电通知"}, {"m3", "城南停水延长"}}) {
            com.google.gson.JsonObject m = new com.google.gson.JsonObject();
            m.addProperty("mid", t[0]);
            m.addProperty("title", t[1]);
            server.messages.add(m);
        }
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.iflytek.cip.fragment.message.SystemMsgFragment()).commitNow();
        host.findViewById(R.id.system_msg_iv).performClick();
        android.app.Activity search = Robolectric.buildActivity(com.iflytek.cip.activity.SearchSystemMsgActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        find(search.getWindow().getDecorView(), android.widget.EditText.class).setText("停水");
        find(search.getWindow().getDecorView(), android.widget.Button.class).performClick();
        android.widget.ListView list = search.findViewById(android.R.id.list);
        CipScreens.settleUntil(() -> list.getAdapter() != null, 5000);
        // Results keep the server's order, so m3's title sits at position 1; clicking it opens the
        // detail with message m3 as its msgSysContent extra.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("城南停水延长", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("m3", ((com.iflytek.cip.domain.MsgSysContent) detail.getSerializableExtra("msgSysContent")).getMid());
    }

    @Test
    public void aGestureResetIsDrawnTwiceAlikeAndSent() throws Exception {
        String token = server.addAccount("u26", "13900000026", "小曹");
        signIn("u26", token, "小曹");
        // Setting "thirdLogin" lets the reset go straight to drawing; after a password login, as
        // in aPasswordLoginLetsTheGestureResetAskForThatPassword, a password prompt comes first.
        app.setString("thirdLogin", "true");
        server.gestures.put(token, new String[]{"1478", "0"});
        com.iflytek.cip.activity.GestureSettingActivity page =
                Robolectric.buildActivity(com.iflytek.cip.activity.GestureSettingActivity.class).setup().get();
        CipScreens.settle(500);
        page.findViewById(R.id.gesture_resetting_ll).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult draw = shadowOf(page).getNextStartedActivityForResult();
        android.app.Activity gesture = Robolectric.buildActivity(com.iflytek.cip.activity.GestureActivity.class, draw.intent).setup().get();
        // The points are the children of the root's second child, and '1' maps to child 0, so each
        // digit d clicks child d - '1' (for "1236" that is children 0, 1, 2 and 5); the root's
        // third child confirms each drawing.
        ViewGroup root = (ViewGroup) ((ViewGroup) gesture.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup points = (ViewGroup) root.getChildAt(1);
        // The drawings go "1236", then a mismatched "1239", then "1236" twice; the screen finishes
        // only after two equal drawings, and the pattern sent is 1236.
        for (String pattern : new String[]{"1236", "1239", "1236", "1236"}) {
            for (char p : pattern.toCharArray()) {
                points.getChildAt(p - '1').performClick();
            }
            root.getChildAt(2).performClick();
        }
        assertTrue(gesture.isFinishing());
        shadowOf(page).receiveResult(draw.intent, shadowOf(gesture).getResultCode(), shadowOf(gesture).getResultIntent());
        CipScreens.settleUntil(() -> "1236".equals(server.gestures.get(token)[0]), 5000);
        // Resetting the pattern leaves the gesture switched on, with status "0".
        assertEquals("0", server.gestures.get(token)[1]);
    }

    @Test
    public void aNewPhoneNumberIsTakenWithTheCodeSentToIt() throws Exception {
        String token = server.addAccount("u27", "13900000027", "小严");
        signIn("u27", token, "小严");
        com.iflytek.cip.activity.MyInfoActivity info = Robolectric.buildActivity(com.iflytek.cip.activity.MyInfoActivity.class).setup().get();
        info.findViewById(R.id.person_info_telephone).performClick();
        android.app.Activity phone = Robolectric.buildActivity(com.iflytek.cip.activity.PhonePswActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) phone.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) form.getChildAt(1)).setText("13700000027");
        // Asking for a code sends one to the new number; the server's captcha record supplies the
        // expected code, and prefixing "x" turns it into a wrong one.
        form.getChildAt(2).performClick();
        CipScreens.settleUntil(() -> server.captchas.containsKey("13700000027"), 5000);
        ((android.widget.EditText) form.getChildAt(3)).setText("x" + server.captchas.get("13700000027"));
        form.getChildAt(4).performClick();
        CipScreens.settleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        ((android.widget.EditText) form.getChildAt(3)).setText(server.captchas.get("13700000027"));
        form.getChildAt(4).performClick();
        // With the right code, the new number is saved both on the server and in the local
        // account.
        CipScreens.settleUntil(phone::isFinishing, 5000);
        assertEquals("13700000027", server.accounts.get(token).get("MOBILE_PHONE").getAsString());
        assertEquals("13700000027", app.cipAccountDao.getAccountByUserId("u27").getMOBILE_PHONE());
    }

    @Test
    public void anEnterpriseIsCertifiedOnlyWithAValidCreditCode() throws Exception {
        String token = server.addAccount("u28", "13900000028", "小华");
        signIn("u28", token, "小华");
        com.iflytek.cip.activity.MyInfoActivity info = Robolectric.buildActivity(com.iflytek.cip.activity.MyInfoActivity.class).setup().get();
        CipScreens.settle(300);
        info.findViewById(R.id.legal_person_info_certify).performClick();
        android.app.Activity legal = Robolectric.buildActivity(com.iflytek.cip.activity.LegalPersonInfoActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) legal.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) form.getChildAt(1)).setText("新余某某公司");
        ((android.widget.EditText) form.getChildAt(2)).setText("91350100M000100Y44");
        // The two credit codes differ only in their last character; …Y44 is refused with the
        // 统一社会信用代码有误 toast and …Y43 is accepted.
        form.getChildAt(3).performClick();
        CipScreens.settleUntil(() -> "统一社会信用代码有误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        ((android.widget.EditText) form.getChildAt(2)).setText("91350100M000100Y43");
        form.getChildAt(3).performClick();
        CipScreens.settleUntil(legal::isFinishing, 5000);
        assertEquals("91350100M000100Y43", server.accounts.get(token).get("USC_CODE").getAsString());
        assertEquals("91350100M000100Y43", app.cipAccountDao.getAccountByUserId("u28").getUSC_CODE());
    }

    @Test
    public void aKindOfPlaceIsSoughtAroundTheDeviceAndAPlaceShowsHowFarItIs() {
        gpsFix(27.8, 114.9);
        app.getBdLocation(true);
        CipScreens.settleUntil(() -> app.getBdLocation(false) != null, 3000);
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.iflytek.cip.fragment.DiscoverFragment()).commitNow();
        View decor = host.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920); // the pager lays out its first page of kinds
        // Clicking the first item of the first grid found picks the first kind of place, which
        // starts NearbyFastChooseActivity with that kind as a FastChooseVo extra.
        find(decor, android.widget.GridView.class).performItemClick(null, 0, 0);
        Intent kind = shadowOf(host).getNextStartedActivity();
        com.iflytek.cip.domain.FastChooseVo vo = (com.iflytek.cip.domain.FastChooseVo) kind.getSerializableExtra("fast_choose_vo");
        android.app.Activity places = Robolectric.buildActivity(com.iflytek.cip.activity.NearbyFastChooseActivity.class, kind).setup().get();
        // The places screen shows the kind's title in its first TextView.
        assertEquals(vo.getTitle(), find(places.getWindow().getDecorView(), android.widget.TextView.class).getText().toString());
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast()); // the map service stand-in finds no place
        android.app.Activity route = Robolectric.buildActivity(com.iflytek.cip.activity.RoutePlanActivity.class, new Intent()
                .putExtra("startLat", 27.8).putExtra("startLng", 114.9).putExtra("endLat", 27.81).putExtra("endLng", 114.9).putExtra("address", "仙来路1号")).setup().get();
        ViewGroup texts = (ViewGroup) ((ViewGroup) route.findViewById(android.R.id.content)).getChildAt(0);
        String distance = ((android.widget.TextView) texts.getChildAt(1)).getText().toString();
        // From latitude 27.8 to 27.81 at the same longitude is 0.01 degree, about 0.01 × 111195 m
        // ≈ 1112 m; the pattern accepts anything from 1100 to 1119 m.
        assertTrue(distance, distance.matches("直线距离约11[01]\\d米"));
    }

    /** The phone's contacts, as the contacts provider gives them. */
    public static class PhoneContacts extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            // Every query gets the same four rows, whatever the address, selection or order. Each
            // row has two values, display name then number, so the caller must ask for exactly two
            // columns or MatrixCursor rejects the row.
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            c.addRow(new Object[]{"Li Lei", "138 0013"});
            c.addRow(new Object[]{"Wang Fang", "1500"});
            c.addRow(new Object[]{"Liu Yang", "1390014"});
            c.addRow(new Object[]{"刘洋", "1370"});
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // The provider only serves reads: type lookups return null and writes change nothing.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void theAddressBookGroupsThePhonesContactsAndInvitesOne() {
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to
        // PhoneContacts.
        Robolectric.buildContentProvider(PhoneContacts.class).create(android.provider.ContactsContract.AUTHORITY);
        android.app.Activity book = Robolectric.buildActivity(com.iflytek.cip.activity.MobilePhoneAddressBookActivity.class).setup().get();
        android.widget.ExpandableListView list = book.findViewById(android.R.id.list);
        android.widget.ExpandableListAdapter groups = list.getExpandableListAdapter();
        // The four contacts form two groups, three under L and one under W.
        assertEquals(2, groups.getGroupCount()); // 刘洋 goes under L, the initial of liu
        assertEquals(3, groups.getChildrenCount(0));
        // Child 1 of group 0 is the second L contact, and its invite button opens the contact
        // details with that contact's name and number.
        groups.getChildView(0, 1, false, null, list).findViewById(R.id.sendInv).performClick();
        Intent invite = shadowOf(book).getNextStartedActivity();
        assertEquals("Liu Yang", invite.getStringExtra("cdaName"));
        assertEquals("1390014", invite.getStringExtra("cdaNumber"));
        // The page's button passes all four contacts on as the dataList extra.
        find(book.getWindow().getDecorView(), android.widget.Button.class).performClick();
        assertEquals(4, ((java.util.List<?>) shadowOf(book).getNextStartedActivity().getSerializableExtra("dataList")).size());
    }

    @Test
    public void whatIsAskedForFindsTheServicesAndOneOpens() {
        HomeActivity home = start();
        // A long click on the speech menu opens IntelligentSpeechActivity, while a plain click
        // starts the guide.
        home.findViewById(R.id.home_menu_speech).performLongClick();
        android.app.Activity speech = Robolectric.buildActivity(com.iflytek.cip.activity.IntelligentSpeechActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        find(speech.getWindow().getDecorView(), android.widget.EditText.class).setText("缴纳");
        find(speech.getWindow().getDecorView(), android.widget.Button.class).performClick();
        android.widget.ListView list = speech.findViewById(android.R.id.list);
        CipScreens.settleUntil(() -> list.getAdapter() != null, 5000);
        // The query matches two services, and choosing position 1 opens CrossActivity with that
        // service's address.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(speech).getNextStartedActivity();
        assertEquals(CrossActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/service/s2.html", open.getStringExtra("extra_url"));
    }

    @Test
    public void theFontSizeSetIsTheOneThePagesShow() {
        HomeActivity home = start();
        home.findViewById(R.id.home_menu_speech).performClick();
        android.app.Activity menu = Robolectric.buildActivity(com.iflytek.cip.activity.NewhandGuideActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        menu.findViewById(R.id.iv_feedback).performClick();
        android.app.Activity settings = Robolectric.buildActivity(com.iflytek.cip.activity.SettingActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ((ViewGroup) find(settings.getWindow().getDecorView(), android.widget.RadioGroup.class)).getChildAt(2).performClick();
        // The third size choice in settings sets the text zoom that the web pages use, 125
        // percent, and a page started afterwards must apply it.
        android.app.Activity page = Robolectric.buildActivity(com.iflytek.cip.activity.ThridUrlHotelActivity.class,
                new Intent().putExtra("extra_url", "http://127.0.0.1:1/hotel?")).setup().get();
        assertEquals(125, find(page.getWindow().getDecorView(), android.webkit.WebView.class).getSettings().getTextZoom());
    }

    @Test
    public void aPageAsksForAPointOnTheMapAndGetsThePointPicked() {
        gpsFix(27.8, 114.9);
        app.getBdLocation(true);
        CipScreens.settleUntil(() -> app.getBdLocation(false) != null, 3000);
        com.iflytek.cip.activity.AboutForH5Activity page = Robolectric.buildActivity(com.iflytek.cip.activity.AboutForH5Activity.class,
                new Intent().putExtra("linkUrl", "about-us.html")).setup().get();
        SystemWebView web = find(page.getWindow().getDecorView());
        // choosePoint starts ReportPointOnMapActivity for result and passes the params through as
        // string extras.
        web.exec("MapPlugin", "choosePoint", "cb1", "{\"params\":{\"latitude\":\"27.81\",\"longitude\":\"114.92\",\"address\":\"新余市渝水区\"}}");
        CipScreens.settle(300);
        Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("27.81", ask.getStringExtra("latitude"));
        android.app.Activity map = Robolectric.buildActivity(com.iflytek.cip.activity.map.ReportPointOnMapActivity.class, ask).setup().get();
        map.findViewById(R.id.feedback_submit).performClick();
        // The map's result is handed back, and the page receives it as a cb1 callback carrying the
        // picked latitude.
        shadowOf(page).receiveResult(ask, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        CipScreens.settle(300);
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cross.callback(\"cb1\", 10000") && answer.contains("latitude"));
    }

    /** Logs in through the program's login screen, which the home page's UserPlugin opens. */
    private android.app.Activity logIn(HomeActivity home, String loginName, String password) {
        // Uses callback id cb0 and never delivers the login screen's result to home, so callers
        // that need home to react must deliver it themselves.
        web(home, "home").exec("UserPlugin", "isLogin", "cb0", "{}");
        CipScreens.settle(300);
        android.app.Activity login = Robolectric.buildActivity(com.iflytek.cip.activity.LoginActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup fields = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) fields.getChildAt(1)).setText(loginName);
        ((android.widget.EditText) fields.getChildAt(2)).setText(password);
        fields.getChildAt(3).performClick();
        // Waits for the login screen to finish, which happens on a successful login, as
        // loginKeepsTheAccountAndAWrongPasswordIsRefused shows.
        CipScreens.settleUntil(login::isFinishing, 5000);
        return login;
    }

    @Test
    public void anOlderAppIsOfferedTheReleaseAndItsDownloadStarts() {
        // A release record with version 1030 makes start-up offer the update, and its package name
        // becomes the download's apk_name.
        server.releases.get("app").addProperty("upkVersion", "1030");
        server.releases.get("app").addProperty("upkName", "cip-1030.apk");
        start();
        // The offer is a CachePopupwindow; waiting on that type skips any other popup that was
        // shown first.
        CipScreens.settleUntil(() -> shadowOf(app).getLatestPopupWindow() instanceof com.iflytek.cip.customview.CachePopupwindow, 5000);
        android.widget.PopupWindow offer = shadowOf(app).getLatestPopupWindow();
        assertTrue(offer instanceof com.iflytek.cip.customview.CachePopupwindow && offer.isShowing());
        offer.getContentView().findViewById(R.id.dialog_btnOK).performClick();
        java.util.List<Intent> started = shadowOf(app).getAllStartedServices();
        assertEquals("cip-1030.apk", started.get(started.size() - 1).getStringExtra("apk_name"));
        assertTrue(!offer.isShowing());
    }

    @Test
    public void theFirstLoginOpensTheNewUsersGuide() {
        server.addAccount("u40", "13900000040", "小尤");
        server.passwords.put("13900000040", "pw-u40");
        HomeActivity home = start();
        logIn(home, "13900000040", "pw-u40");
        web(home, "home").exec("HomePlugin", "showGuide", "cb1", "{}");
        // peekNextStartedActivity looks without taking the intent from the queue, so
        // getNextStartedActivityForResult can still read it; the login screen's intent was already
        // taken inside logIn.
        CipScreens.settleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 5000);
        org.robolectric.shadows.ShadowActivity.IntentForResult guide = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(com.iflytek.cip.activity.NewhandGuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        // The guide opens with flag 0, and afterwards the "homeGuide" setting reads false.
        assertEquals(0, guide.intent.getIntExtra("flag", -1));
        assertTrue(!app.getBoolean("homeGuide"));
    }

    @Test
    public void anUnreadSystemMessageMarksTheMineTab() throws Exception {
        for (String mid : new String[]{"n40", "n41"}) {
            com.google.gson.JsonObject m = new com.google.gson.JsonObject();
            m.addProperty("mid", mid);
            m.addProperty("title", "停水通知" + mid);
            server.messages.add(m);
        }
        // n40 is marked read before start, leaving only n41 unread, and that one unread message is
        // enough to show the badge.
        server.readMessages.add("n40");
        signIn("u41", server.addAccount("u41", "13900000041", "小何"), "小何");
        HomeActivity home = start();
        home.findViewById(R.id.home_menu_mine).performClick();
        View badge = home.findViewById(R.id.iv_new_status);
        CipScreens.settleUntil(() -> badge.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void aNicknameChangeEarnsItsPointsOnlyOnce() throws Exception {
        String token = server.addAccount("u42", "13900000042", "小吕");
        signIn("u42", token, "小吕");
        String[] earned = new String[2];
        // Each round clears "scorePoint", saves a new nickname and waits until this request code
        // has been recorded as many times as the round number.
        for (int i = 0; i < 2; i++) {
            app.setString("scorePoint", "");
            android.app.Activity edit = Robolectric.buildActivity(com.iflytek.cip.activity.NickNameActivity.class).setup().get();
            find(edit.getWindow().getDecorView(), android.widget.EditText.class).setText("吕" + i);
            find(edit.getWindow().getDecorView(), android.widget.Button.class).performClick();
            // asked copies i because the lambda needs an effectively final value.
            int asked = i + 1;
            CipScreens.settleUntil(() -> java.util.Collections.frequency(server.calls, "ec8d0dccc5984f60ad2131736ad3f003") == asked, 5000);
            CipScreens.settle(300);
            earned[i] = app.getString("scorePoint");
        }
        // The first change earns "5" and the second earns nothing (an empty string), and the
        // server's total stays at 5.
        assertEquals("[5, ]", java.util.Arrays.toString(earned));
        assertEquals(5, server.accounts.get(token).get("points").getAsInt());
    }

    @Test
    public void aUserWithNoAddressOrCertificationIsRefreshedAndOpensTheAddressScreen() {
        server.addAccount("u43", "13900000043", "小施");
        server.passwords.put("13900000043", "pw-u43");
        HomeActivity home = start();
        logIn(home, "13900000043", "pw-u43");
        // refreshUser answers with the user's data; this account has no address, so the address
        // screen later opens with an empty address field.
        String user = call(web(home, "home"), "UserPlugin", "refreshUser", "{}");
        assertTrue(user, user.contains("cross.callback(\"cb1\", 10000") && user.contains("小施"));
        gpsFix(27.8, 114.9);
        app.getBdLocation(true);
        CipScreens.settleUntil(() -> app.getBdLocation(false) != null, 3000);
        com.iflytek.cip.activity.map.ModifyAddressActivity page =
                Robolectric.buildActivity(com.iflytek.cip.activity.map.ModifyAddressActivity.class).setup().get();
        assertEquals("", ((android.widget.EditText) page.findViewById(R.id.edt_address)).getText().toString());
    }

    @Test
    public void aShareToMomentsIsHandedToWeChatWithoutAKey() {
        // Registering the package makes the app see the target app as installed, so the share goes
        // ahead.
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        HomeActivity home = start();
        home.findViewById(R.id.home_menu_speech).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        android.widget.GridView grid = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_share_gv);
        // Item 1 of the share grid is the moments target.
        grid.performItemClick(null, 1, 1);
        CipScreens.settle(300);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Intent sent;
        // Drains the started activities in order until the first ACTION_SEND; if there is none the
        // loop ends with null, and the next assertion fails with a NullPointerException.
        do {
            sent = shadowOf(app).getNextStartedActivity();
        } while (sent != null && !Intent.ACTION_SEND.equals(sent.getAction()));
        // The share goes to that package as a send intent carrying the app's subject line.
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("缴费、办事、出行，尽在示例服务网", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aPasswordLoginLetsTheGestureResetAskForThatPassword() {
        server.addAccount("u44", "13900000044", "小张");
        server.passwords.put("13900000044", "pw-u44");
        logIn(start(), "13900000044", "pw-u44");
        com.iflytek.cip.activity.GestureSettingActivity page =
                Robolectric.buildActivity(com.iflytek.cip.activity.GestureSettingActivity.class).setup().get();
        CipScreens.settle(500);
        // After a password login, resetting the gesture first asks for that password in a dialog,
        // and entering it starts GestureActivity for result.
        page.findViewById(R.id.gesture_resetting_ll).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        find(ask.getWindow().getDecorView(), android.widget.EditText.class).setText("pw-u44");
        find(ask.getWindow().getDecorView(), android.widget.Button.class).performClick();
        Intent draw = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(com.iflytek.cip.activity.GestureActivity.class.getName(), draw.getComponent().getClassName());
    }
}
