/*
 * Drives the CST and SQ login, home, password, settings and gesture screens under Robolectric, end
 * to end against a local Python server that WplHost starts. Most tests boot to the login screen
 * with ProgramStartTest.bootToLogin under a scenario name, open screens by their PageRouter paths,
 * and take up whatever screen the program starts next with WplHost.next. The helpers type, tap and
 * awaitToast let the main looper run after each action, so server answers arrive on the main
 * thread before a test asserts on them. setUp readies the server for each test, and tearDown
 * clears the per-process singletons so one test's state does not reach the next.
 */
package com.quaralia.workplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.view.LoginAccountActivity;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.v820.main.bind_phone.BindPhoneActivity;
import com.quaralia.app.widget.card.gridcard.GridCardView;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.ec.core.bridge.ECApiWrapperPackage;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.quaralia.workarea.R;
import com.quaralia.workarea.capthcha.Captcha;
import com.quaralia.workarea.capthcha.PictureVertifyView;
import com.quaralia.workarea.capthcha.TextSeekbar;
import com.quaralia.workarea.project.view.SQCheckPwdActivity;
import com.quaralia.workarea.project.view.SQLogInActivity;
import com.quaralia.workarea.project.view.SQSMainModuleFragment;
import com.quaralia.workarea.project.view.SQWebTestYzActivity;
import com.quaralia.workarea.project.view.SQWebYzActivity;
import com.quaralia.workarea.project.view.SecurityCreateGestureActivity;
import com.quaralia.workarea.project.view.SecurityGestureLoginActivity;
import com.quaralia.workarea.view.CSTAboutActivity;
import com.quaralia.workarea.view.CSTHomeFragment;
import com.quaralia.workarea.view.CSTLoginActivity;
import com.quaralia.workarea.view.CstMainActivity;
import com.quaralia.workarea.widget.AreaDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The CST/SQ ("smartsq") screens from where the program opens them: their routes in the smartsq
 * route table that AppApplication loads, after the launcher has fetched the start parameters, with
 * the server stand-in on 127.0.0.1. CSTLoginActivity, which nothing opens, is started by the host.
 * Retrofit hands a Call's answer to the main thread only on Android's VM, so its platform is chosen
 * under that VM's name before the program's first request in this sandbox, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartsqScreensTest {
    /**
     * The Robolectric application, set in setUp and handed to WplHost for the server, for
     * next-screen lookup and for the process reset.
     */
    private AppApplication app;

    @BeforeClass
    public static void retrofitAsOnADevice() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik"); // what Retrofit's platform detection reads
        try {
            // The true argument makes Class.forName run the static initializer now, while the
            // property is swapped, rather than on first use.
            Class.forName("retrofit2.Platform", true, SmartsqScreensTest.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The cast holds because @Config names AppApplication as the application class.
        app = (AppApplication) RuntimeEnvironment.getApplication();
        // Clears CommonInfo's cached instance for this test's program; the server process itself
        // starts only on the first call in the JVM.
        WplHost.startServer(app);
    }

    @After
    public void tearDown() throws Exception {
        // Without this reset, download threads, locked RxJava plugins, EventBus registrations and
        // lifecycle counters from this test would carry into the next one.
        WplHost.endProcess(app);
    }

    /**
     * Navigates from the given activity, then waits up to 5 s for the intent the program fires and
     * builds that activity. The cast is unchecked, so a route that opens another class fails with
     * ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T route(Activity from, String path) throws Exception {
        PageRouter.getsInstance().build(path).navigation(from);
        return (T) WplHost.next(app, 5000);
    }

    /**
     * Sets the text directly, with no key events; the cast fails if the id names a view that is
     * not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * After the click, 300 ms of looper time lets posted work, dialogs and quick answers land
     * before the caller asserts.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        WplHost.settle(300);
    }

    /**
     * Polls for up to 10 s because server answers arrive asynchronously; on failure the message
     * carries the last toast actually shown.
     */
    private static void awaitToast(String text) {
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), WplHost.settleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void sqLoginAsksForTheAgreementThenForAccountAndPasswordAndOffersThirdPartyLoginToPersonsOnly() throws Exception {
        LoginAccountActivity start = ProgramStartTest.bootToLogin(app, "sq");
        SQLogInActivity login = route(start, "/activity/loginaccount/new");
        // An empty account with the agreement still unticked: the first tap is stopped by the
        // agreement dialog before any field check.
        type(login, R.id.et_login_account, "");
        // Tapping while the agreement is unticked shows the AlertDialog that the next line reads
        // as the latest dialog.
        tap(login, R.id.btn_login);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // agrees
        WplHost.settle(300);

        // Now that the agreement is accepted, the same empty account reaches the account check.
        tap(login, R.id.btn_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_account, "zhangsan");
        tap(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Switching between the legal-person and personal tabs hides and then shows the ll_dsf
        // row.
        tap(login, R.id.tv_law);
        assertEquals(View.GONE, login.findViewById(R.id.ll_dsf).getVisibility());
        tap(login, R.id.tv_person);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_dsf).getVisibility());
    }

    @Test
    public void sqLoginRefusesAWrongPasswordAndSignsInToTheMainScreen() throws Exception {
        LoginAccountActivity start = ProgramStartTest.bootToLogin(app, "sqsign");
        SQLogInActivity login = route(start, "/activity/loginaccount/new");
        // Ticking the agreement box up front means login taps go straight to the checks, with no
        // dialog.
        tap(login, R.id.iv_agreement);
        type(login, R.id.et_login_account, "zhangsan");
        type(login, R.id.et_login_password, "Wrong999");
        tap(login, R.id.btn_login);
        // The refusal comes back from the server, so the toast is awaited rather than read right
        // away.
        awaitToast("用户名或密码错误");

        type(login, R.id.et_login_password, "Pass1234");
        tap(login, R.id.btn_login);
        // A successful sign-in passes through network calls before MainActivity starts, hence the
        // 20 s wait.
        assertTrue(WplHost.next(app, 20000) instanceof MainActivity);
        // The signed-in account is read back from the common-info provider, which the login flow
        // fills.
        assertEquals("zhangsan", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    @Test
    public void sqLegalPersonNamedByItsIdNumberSignsInWithTheSmsCodeSentToItsMobile() throws Exception {
        LoginAccountActivity start = ProgramStartTest.bootToLogin(app, "sqlaw");
        SQLogInActivity login = route(start, "/activity/loginaccount/new");
        // Chooses the legal-person tab, then the SMS-code mode, before the agreement and the
        // account are entered.
        tap(login, R.id.tv_law);
        tap(login, R.id.tv_phone_login); // SMS code
        tap(login, R.id.iv_agreement);
        type(login, R.id.et_login_account, "411402198001011234");
        // Asks for a code for the ID number typed; the success toast below confirms the request
        // went out.
        tap(login, R.id.getcode);
        awaitToast(login.getString(R.string.sms_login_tip));
        assertEquals(View.VISIBLE, login.findViewById(R.id.getcode1).getVisibility()); // counting down

        // smsSentTo reads the server's output lines until one names this mobile. The code is
        // looked up by the mobile the server printed it for, not by the ID number that was typed.
        type(login, R.id.et_login_yzm, WplHost.smsSentTo("13600000005"));
        tap(login, R.id.btn_login);
        assertTrue(WplHost.next(app, 20000) instanceof MainActivity);
        assertEquals("hongda", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    @Test
    public void sqHomeInTheCstMainScreenShowsTheServersServicesShortcutsThemesAndNotices() throws Exception {
        LoginAccountActivity start = ProgramStartTest.bootToLogin(app, "sqhome");
        ProgramStartTest.signIn(start, "zhaoliu", "Zhao2468");
        MainActivity main = WplHost.next(app, 20000);
        CstMainActivity cst = route(main, "/activity/mainActivity/new");
        // A one-element array lets the lambda keep the view it found, so the text check can follow
        // the null check.
        TextView[] shortcut = new TextView[1];
        // Waits until the first shortcut shows the expected label, which is filled only after the
        // home's data arrives.
        assertTrue(WplHost.settleUntil(() -> (shortcut[0] = cst.findViewById(R.id.tv_fasttab_one)) != null
                && "公积金".equals(shortcut[0].getText().toString()), 15000));
        // Saves the screen as sq-home.png and returns every text the window shows, for the
        // membership checks below.
        List<String> shown = WplHost.show("sq-home", cst);
        assertTrue(shown.toString(), shown.contains("社保查询") && shown.contains("生育收养")); // a recommended service, a theme
        assertTrue(WplHost.settleUntil(() -> WplHost.texts(cst.getWindow().getDecorView()).contains("公积金提取指南"), 10000)); // the notices roll
    }

    @Test
    public void theSqBridgesAreaSwitchRefreshesTheSqHomeWithThatAreasServices() throws Exception {
        LoginAccountActivity start = ProgramStartTest.bootToLogin(app, "sqarea");
        ProgramStartTest.signIn(start, "zhaoliu", "Zhao2468");
        MainActivity main = WplHost.next(app, 20000);
        CstMainActivity cst = route(main, "/activity/mainActivity/new");
        View screen = cst.getWindow().getDecorView();
        assertTrue(WplHost.settleUntil(() -> WplHost.texts(screen).contains("社保查询"), 15000));

        // Builds the JS bridge package on the CST screen and limits its scope to XYEjsApi, then
        // calls that API's refreshMain directly with an area code and name.
        ECApiWrapperPackage apis = new ECApiWrapperPackage(cst);
        apis.initScope(Collections.singleton("XYEjsApi"));
        JsonObject params = new JsonObject();
        params.addProperty("areacode", "340100");
        params.addProperty("areaname", "合肥市");
        apis.provideApiWrapper("XYEjsApi").invoke(null, "refreshMain", params, null, null);
        // The refresh reloads the home from the server for the new area, so the wait is on a text
        // that only that area's data holds.
        assertTrue(WplHost.settleUntil(() -> WplHost.texts(screen).contains("合肥通"), 15000)); // the area's recommended service
        assertEquals("合肥市", ((TextView) cst.findViewById(R.id.tv_eare)).getText().toString());
    }

    @Test
    public void aWechatCodeBoundToALegalPersonSignsItInThroughItsSingleUnitAndIdentity() throws Exception {
        LoginAccountActivity start = ProgramStartTest.bootToLogin(app, "sqwechat");
        SQLogInActivity login = route(start, "/activity/loginaccount/new");
        HashMap<String, Object> result = new HashMap<>();
        result.put("code", "wx-code-hongda"); // what WeChat's auth answer hands back
        // Posts the event code 9998 with a WeChat auth code on the default EventBus. The login
        // screen routed to above is the one alive to receive it, which is why it is opened even
        // though the variable goes unused.
        EventBus.getDefault().post(new MessageEvent(9998, result));
        assertTrue(WplHost.next(app, 20000) instanceof MainActivity);
        assertEquals("hongda", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    @Test
    public void theSqHomesAreaButtonOffersTheServersSubAreasAndSwitchesToTheOneChosen() throws Exception {
        LoginAccountActivity start = ProgramStartTest.bootToLogin(app, "sqareas");
        ProgramStartTest.signIn(start, "zhaoliu", "Zhao2468");
        MainActivity main = WplHost.next(app, 20000);
        CstMainActivity cst = route(main, "/activity/mainActivity/new");
        assertTrue(WplHost.settleUntil(() -> WplHost.texts(cst.getWindow().getDecorView()).contains("社保查询"), 15000));
        // The dialog shown before the tap is kept, so the wait below can tell when a new dialog
        // has appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(cst, R.id.tv_eare);
        assertTrue(WplHost.settleUntil(() -> ShadowDialog.getLatestDialog() != before, 10000));
        AlertDialog areas = (AlertDialog) ShadowDialog.getLatestDialog();
        // The server's sub-areas, in the order the dialog lists them.
        assertEquals(Arrays.asList("商丘市", "梁园区", "睢阳区", "民权县"), Arrays.asList(shadowOf(areas).getItems()));
        // Picks the third entry; the label and the stored area code must both follow that choice.
        shadowOf(areas).clickOnItem(2);
        WplHost.settle(300);
        assertEquals("睢阳区", ((TextView) cst.findViewById(R.id.tv_eare)).getText().toString());
        // The chosen area's code is persisted in the config store under ejs_areacode.
        assertEquals("411403", LocalKVUtil.INSTANCE.getConfigValue("ejs_areacode"));
    }

    @Test
    public void aLegalPersonSignedInByPasswordIsOfferedTheLegalPersonsThemesOnItsSqHome() throws Exception {
        LoginAccountActivity start = ProgramStartTest.bootToLogin(app, "sqcorp");
        SQLogInActivity login = route(start, "/activity/loginaccount/new");
        // Chooses the legal-person tab; with the password mode left as it is, the ID number and
        // password are sent as an account login.
        tap(login, R.id.tv_law);
        tap(login, R.id.iv_agreement);
        type(login, R.id.et_login_account, "411402198001011234");
        type(login, R.id.et_login_password, "Hong1357");
        tap(login, R.id.btn_login);
        MainActivity main = WplHost.next(app, 20000);
        CstMainActivity cst = route(main, "/activity/mainActivity/new");
        View screen = cst.getWindow().getDecorView();
        // Waits on the stored account type rather than on screen text, since the themes depend on
        // it and the home may still be loading.
        assertTrue(WplHost.settleUntil(() -> "法人".equals(LocalKVUtil.INSTANCE.getConfigValue("AccountInfo_type")), 15000));

        ECApiWrapperPackage apis = new ECApiWrapperPackage(cst); // the home refreshes, e.g. on an area switch
        apis.initScope(Collections.singleton("XYEjsApi"));
        JsonObject params = new JsonObject();
        params.addProperty("areacode", "411400");
        params.addProperty("areaname", "商丘市");
        apis.provideApiWrapper("XYEjsApi").invoke(null, "refreshMain", params, null, null);
        // The legal-person theme must appear, and the personal theme seen in the earlier home test
        // must not.
        assertTrue(WplHost.settleUntil(() -> WplHost.texts(screen).contains("设立变更"), 15000));
        assertFalse(WplHost.texts(screen).contains("生育收养"));
    }

    @Test
    public void sqPasswordCheckPassesTheSignedInUsersPasswordOnToPhoneBinding() throws Exception {
        LoginAccountActivity start = ProgramStartTest.bootToLogin(app, "sqpwd");
        ProgramStartTest.signIn(start, "zhangsan", "Pass1234");
        MainActivity main = WplHost.next(app, 20000);
        // The password-check screen opens from the main screen by its route, once the user is
        // signed in.
        SQCheckPwdActivity check = route(main, "/activity/checkPwdActivity/new");

        // These ids come from com.quaralia.app.R because this screen's layout belongs to the app
        // module, not the work-area module.
        type(check, com.quaralia.app.R.id.et_new_pwd, "Wrong999");
        tap(check, com.quaralia.app.R.id.bt_confirm);
        awaitToast("用户名或密码错误");
        // A wrong password leaves the screen open so the user can retry.
        assertFalse(check.isFinishing());

        type(check, com.quaralia.app.R.id.et_new_pwd, "Pass1234");
        tap(check, com.quaralia.app.R.id.bt_confirm);
        BindPhoneActivity bind = WplHost.next(app, 10000);
        assertTrue(bind.getIntent().getStringExtra("pwd").length() > 64); // SM2 ciphertext, not the password
        // Once the phone binding screen is open, the check screen finishes.
        assertTrue(check.isFinishing());
    }

    /** Lets the slider captcha's block go on its gap, as the user does. */
    private static void passCaptcha(CSTLoginActivity login) {
        // Gets the captcha from the login's block-puzzle dialog; the dialog only exists once a
        // login tap has shown it.
        Captcha captcha = login.getBlockPuzzleDialog().getBinding().captcha;
        PictureVertifyView picture = captcha.findViewById(R.id.vertifyView);
        TextSeekbar seekbar = captcha.findViewById(R.id.seekbar);
        // Sets progress to the gap position plus half the tolerance, scaled by the seek bar's max.
        // For a gap of 0.4, a TOLERANCE of 0.1 and a max of 100, the progress is round(0.45 × 100)
        // = 45, inside the accepted window.
        seekbar.setProgress(Math.round((picture.getGapPosition() + PictureVertifyView.TOLERANCE / 2) * seekbar.getMax()));
        // setProgress does not end a drag, so the listener's stop-tracking callback is called by
        // hand; that callback is where a drag ends.
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
    }

    @Test
    public void cstLoginSendsAnSmsCodeRefusesAnUnregisteredMobileAndSignsInAfterTheSliderCaptcha() throws Exception {
        ProgramStartTest.bootToLogin(app, "cst");
        // Built with Robolectric directly from an explicit intent, after bootToLogin has prepared
        // the server scenario and settings.
        CSTLoginActivity login = Robolectric.buildActivity(CSTLoginActivity.class, new Intent(app, CSTLoginActivity.class)).setup().get();
        // With no account and the agreement unticked, the first tap yields the input hint toast.
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.cst_login_hint_input), ShadowToast.getTextOfLatestToast());
        tap(login, R.id.iv_agreement_view);

        tap(login, R.id.tv_logintype); // SMS code: the code is sent and the button counts down
        type(login, R.id.et_login_account, "13800000001");
        tap(login, R.id.btn_forgetpwd);
        awaitToast(login.getString(R.string.cst_login_sms_send_success));
        // The send button stays disabled while it counts down, so the code cannot be asked for
        // again at once.
        assertFalse(login.findViewById(R.id.btn_forgetpwd).isEnabled());
        tap(login, R.id.tv_logintype); // account and password

        type(login, R.id.et_login_account, "13900000009"); // a mobile as account is checked first
        type(login, R.id.et_login_password, "Pass1234");
        tap(login, R.id.btn_login);
        // The login tap opens the slider captcha; passing it lets the login request go out.
        passCaptcha(login);
        awaitToast("该手机号未注册");
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_account, "zhangsan");
        tap(login, R.id.btn_login);
        passCaptcha(login);
        // Success finishes the login screen; a method reference serves as the condition to poll.
        assertTrue(WplHost.settleUntil(login::isFinishing, 20000));
        ICommonInfoProvider info = EpointServiceLoader.get(ICommonInfoProvider.class);
        assertTrue(info.isLogin());
        assertEquals("zhangsan", info.getUserInfo().optString("loginid"));
    }

    @Test
    public void cstAboutShowsItsVersionAndTheUpdateRow() throws Exception {
        // A bare Activity is enough as the place to navigate from, since this screen needs no
        // sign-in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CSTAboutActivity about = route(host, "/activity/aboutActivity/new");
        assertEquals("V2.1.8", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // rl_update is an id from the app module's R, whose layout this screen uses.
        assertEquals(View.VISIBLE, about.findViewById(com.quaralia.app.R.id.rl_update).getVisibility());
    }

    @Test
    public void signingTestPageSavesAllThreeSettingsBeforeItOpensTheSigningPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SQWebTestYzActivity page = route(host, "/activity/webtestyzactivity");
        type(page, R.id.et_appid, "app-yz");
        // An empty server URL must block saving and navigation.
        type(page, R.id.et_serverurl, "");
        type(page, R.id.et_pageurl, "http://127.0.0.1/sign.html");
        tap(page, R.id.btn);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also removes the intent it returns, so the check after the second
        // tap sees only the new start.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);

        type(page, R.id.et_serverurl, "http://127.0.0.1/yz");
        tap(page, R.id.btn);
        // All three fields are saved under their config keys before the signing page starts.
        assertEquals("app-yz", LocalKVUtil.INSTANCE.getConfigValue("ejs_yzappid"));
        assertEquals("http://127.0.0.1/yz", LocalKVUtil.INSTANCE.getConfigValue("ejs_yzserverUrl"));
        assertEquals("http://127.0.0.1/sign.html", LocalKVUtil.INSTANCE.getConfigValue("ejs_qzmodel_url"));
        assertEquals(SQWebYzActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Measures with zero (unspecified) specs, then lays the list out at 1080×1500, so the
     * RecyclerView binds view holders. Without that, findViewHolderForAdapterPosition returns null
     * and the click throws NullPointerException.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1500);
        WplHost.settle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void cstHomeShowsTheWeatherAndReminderDotAndTheAreaChosenInThePicker() throws Exception {
        LoginAccountActivity start = ProgramStartTest.bootToLogin(app, "csthome");
        ProgramStartTest.signIn(start, "zhangsan", "Pass1234");
        WplHost.next(app, 20000);
        // Empties the saved area, so the fragment does not start from a value left by an earlier
        // test.
        LocalKVUtil.INSTANCE.setConfigValue("ejs_WSSB_Area", "");
        CSTHomeFragment home = new CSTHomeFragment();
        Bundle args = new Bundle();
        args.putString("tabguid", "tab-home");
        home.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the weather and
        // address checks below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The weather comes from a network call, so the label is polled.
        assertTrue(WplHost.settleUntil(() -> "晴3-12℃".equals(home.tvWeather.getText().toString()), 10000));
        assertEquals("合肥市", home.tvAddress.getText().toString());
        assertTrue(WplHost.settleUntil(() -> home.msg.getVisibility() == View.VISIBLE, 10000)); // one unread reminder

        home.etSearch.performClick(); // no search page configured
        assertEquals(host.getString(R.string.cst_module_function_developing), ShadowToast.getTextOfLatestToast());

        // Tapping the address opens the AreaDialog that the fragment keeps.
        home.tvAddress.performClick();
        AreaDialog picker = home.getAreaDialog();
        assertTrue(picker.isShowing());
        tapRow(picker.rvChoose, 0);   // 安徽省
        tapRow(picker.rvChoose, 1);   // 芜湖市, no counties
        // Committing the pick reloads the weather for the new city.
        picker.btCommit.performClick();
        assertTrue(WplHost.settleUntil(() -> "小雨5-9℃".equals(home.tvWeather.getText().toString()), 10000));
        assertEquals("芜湖市", home.tvAddress.getText().toString());

        // two application cards each keep their own apps
        String card = "{\"rowguid\":\"%s\",\"cardtype\":\"0\",\"defaultheight\":\"160\",\"applicationlist\":[%s]}";
        // Two cards with different rowguids are added at positions 0 and 1, holding one app and
        // two apps respectively.
        home.showCardView(new Gson().fromJson(String.format(card, "c-1", "{\"applicationname\":\"请假申请\"}"), CardDetailBean.class), false, 0);
        home.showCardView(new Gson().fromJson(String.format(card, "c-2", "{\"applicationname\":\"会议室预订\"},{\"applicationname\":\"报销\"}"), CardDetailBean.class), false, 1);
        // The first child of the card container must hold only its own single app, not the apps of
        // the card added after it.
        GridCardView first = (GridCardView) ((ViewGroup) home.getView().findViewById(R.id.ll_card_container)).getChildAt(0);
        assertEquals(1, first.getAppBeans().size());
        assertEquals("请假申请", first.getAppBeans().get(0).getApplicationname());
        // Saves the hosting window as cst-home.png.
        WplHost.show("cst-home", host);
    }

    @Test
    public void cstMainScreensMiddleButtonOpensTheSheetWhoseItemOpensItsPage() throws Exception {
        LoginAccountActivity start = ProgramStartTest.bootToLogin(app, "cstmain");
        ProgramStartTest.signIn(start, "zhaoliu", "Zhao2468");
        MainActivity main = WplHost.next(app, 20000);
        CstMainActivity cst = route(main, "/activity/mainActivity/new");
        // The tab adapter is set once the tab data has loaded, so it is polled before it is
        // counted.
        assertTrue(WplHost.settleUntil(() -> cst.getTabAdapter() != null, 10000));
        assertEquals(5, cst.getTabAdapter().getCount());
        assertTrue(cst.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SQSMainModuleFragment)); // its home tab
        // The middle button opens a sheet dialog whose list is read below.
        cst.getYmtIcon().performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView items = sheet.findViewById(R.id.dialog_recycleView);
        // Lays out the sheet's list by hand so its view holders exist to be clicked.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1500);
        assertEquals(2, items.getAdapter().getItemCount());
        // Clicks the first item's rl_item row, which closes the sheet and starts a page.
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
        assertFalse(sheet.isShowing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        StringBuilder extras = new StringBuilder();
        // Concatenates every extra's value, so the page URL is found whichever key carries it.
        for (String key : opened.getExtras().keySet()) {
            extras.append(opened.getExtras().get(key));
        }
        assertTrue(extras.toString(), extras.toString().contains("/h5/guide.html"));
    }

    @Test
    public void theSheetsRecommendAFriendSharesTheSqLinkToWeChatMoments() throws Exception {
        LoginAccountActivity start = ProgramStartTest.bootToLogin(app, "sqshare");
        ProgramStartTest.signIn(start, "zhaoliu", "Zhao2468");
        CstMainActivity cst = route(WplHost.next(app, 20000), "/activity/mainActivity/new");
        assertTrue(WplHost.settleUntil(() -> cst.getTabAdapter() != null, 10000));
        // Registers a package record named com.tencent.mm, so the share path sees WeChat as
        // installed.
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        cst.getYmtIcon().performClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycleView);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1500);
        items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item).performClick(); // 推荐好友
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_friends).performClick(); // 朋友圈
        WplHost.settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the share policy: agree
        WplHost.settle(300);
        // The share ends with an intent aimed at WeChat's package, whose text ends with the share
        // page path.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("image/*", sent.getType()); // the app's icon, which imgId names by its number
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/h5/share.html"));
    }

    /** Drags a finger over the given cells (row, column pairs) of the 3x3 grid. */
    private static void draw(LockPatternView view, int... rowColumns) {
        // Each cell is a third of the view's size; every point drawn is that cell's centre.
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < rowColumns.length; i += 2) {
            // Column picks x, row picks y: a 900-pixel-wide view gives w = 300, so column 2 maps
            // to x = 300 × 2 + 150 = 750.
            x = w * rowColumns[i + 1] + w / 2;
            y = h * rowColumns[i] + h / 2;
            // The first point goes down and later points move; every event uses the same
            // timestamps.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifts the finger at the last point. With no pairs given, no down event is sent and the
        // up lands at (0, 0).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aGestureDrawnTwiceOnTheCreateScreenUnlocksTheGestureLogin() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SecurityCreateGestureActivity create = route(host, "/activity/securityCreateGestureActivity/new");
        LockPatternView pattern = create.findViewById(com.quaralia.ui.R.id.lockPatternView);
        // Four cells: top-left, centre, bottom-right, then bottom-middle.
        draw(pattern, 0, 0, 1, 1, 2, 2, 2, 1);
        // Between the two draws, the looper gets time to take in the first pattern.
        WplHost.settle(300);
        // The same pattern a second time confirms it; the create screen then finishes with
        // RESULT_OK.
        draw(pattern, 0, 0, 1, 1, 2, 2, 2, 1);
        // On failure, the screen's message text becomes the assertion message.
        assertTrue(((TextView) create.findViewById(com.quaralia.ui.R.id.messageTv)).getText().toString(), create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // The gesture login screen must accept the pattern just saved.
        SecurityGestureLoginActivity unlock = route(host, "/activity/securityGestureLoginActivity/new");
        // The same four cells drawn once unlock it.
        draw(unlock.findViewById(com.quaralia.ui.R.id.lockPatternView), 0, 0, 1, 1, 2, 2, 2, 1);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }
}
