/*
 * Runs the com.quaralia.app start and login screens end to end under AppApplication with native
 * graphics, against the server that AppMainScreenTest.useOwnServer points the program at. Most
 * tests start the program to its login screen with ProgramStartTest.bootToLogin and click views by
 * id. WplHost.next then waits for the next started activity, typed as the caller's variable.
 * WplHost.show records a screen under a name, and its result is searched for expected text. SMS
 * codes are read back with WplHost.smsSentTo, and some steps reach the server directly over OkHttp
 * through post. After each test the process is ended and the sso model destroyed.
 */
package com.quaralia.workplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.quaralia.app.R;
import com.quaralia.app.view.ChangeEnvironmentActivity;
import com.quaralia.app.view.InitActivity;
import com.quaralia.app.view.LoginAccountActivity;
import com.quaralia.app.view.LoginDeviceCheckActivity;
import com.quaralia.app.view.LoginDeviceCodeActivity;
import com.quaralia.app.view.LoginPasswordActivity;
import com.quaralia.app.view.LoginSetNewPwdActivity;
import com.quaralia.app.view.LoginSmsTipActivity;
import com.quaralia.app.view.LoginSmsInputActivity;
import com.quaralia.app.view.LoginSmsValidateActivity;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.workplatform.features.init.WplInitActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start and login screens of com.quaralia.app from the program's start against the server stand-in:
 * the older start screen, the server environment switch, the SMS login, the password login of a
 * known user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLoginScreensTest {
    private AppApplication app;

    @Before
    public void setUp() throws Exception {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        // The program is pointed at its own server before each test, so every test starts from
        // that configuration.
        AppMainScreenTest.useOwnServer();
    }

    @After
    public void tearDown() throws Exception {
        WplHost.endProcess(app);
        com.quaralia.sso.model.SsoModel.destroySsoModel(); // the login's state, which ends with the process
    }

    @Test
    public void theOlderStartScreenFetchesTheAppsConfigAndOpensTheLogin() throws Exception {
        // a second start: the privacy agreement was accepted, the permissions granted
        LocalKVUtil.INSTANCE.setConfigValue("PrivacyisAgree", "1");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        WplHost.show("login1-init", init);
        // The test waits up to 20 s for the login screen, which opens after the start screen has
        // its config; by then the start screen must be finishing.
        LoginAccountActivity login = WplHost.next(app, 20000);
        assertTrue(init.isFinishing());
        WplHost.show("login1-login", login);
    }

    /**
     * Types a name, REST URL and app key into the environment screen and saves. The check against
     * the server runs after the click, so callers wait for its outcome.
     */
    private static void fill(ChangeEnvironmentActivity env, String name, String url, String key) {
        ((EditText) env.findViewById(R.id.et_platform_name)).setText(name);
        ((EditText) env.findViewById(R.id.et_platform_url)).setText(url);
        ((EditText) env.findViewById(R.id.et_platform_key)).setText(key);
        env.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void theEnvironmentSwitchTakesOnlyAServerThatAnswers() throws Exception {
        // The login screen's platform config link opens the environment switch.
        LoginAccountActivity login = ProgramStartTest.bootToLogin(app, "login2");
        login.findViewById(R.id.tv_platform_config).performClick();
        ChangeEnvironmentActivity env = WplHost.next(app, 5000);
        WplHost.show("login2-changeenv", env);
        ICommonInfoProvider info = EpointServiceLoader.get(ICommonInfoProvider.class);
        // The working URL from the start is kept to compare with after a refused switch and reused
        // for the later tries.
        String url = info.getPlatformRestUrl();

        fill(env, "Nowhere", "http://127.0.0.1:9/rest/mobile/", "workplatform"); // a port where nothing listens
        // A failed check must put the URL back; settleUntil gives up and returns false after 15 s.
        assertTrue("the settings are put back", WplHost.settleUntil(() -> url.equals(info.getPlatformRestUrl()), 15000));
        assertTrue("the refusal is shown", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(env.isFinishing());
        // The dialog is dismissed so that the next isShowing check can only pass on a newly shown
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();

        fill(env, "Local", url, "no-such-app"); // the server answers, but knows no such app
        assertTrue("the unknown app is refused", WplHost.settleUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 15000));
        assertFalse(env.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        fill(env, "Local", url, "workplatform");
        assertTrue(WplHost.settleUntil(env::isFinishing, 10000));
        // Only the third try is taken: the screen closes, the success toast shows and the name is
        // saved as the current environment.
        assertEquals(env.getString(R.string.change_env_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Local", LocalKVUtil.INSTANCE.getConfigValue("current-env-app-name"));
    }

    /** Signs the account in from the program's start; returns the main screen. */
    private MainActivity signedIn(String screen, String account, String password) throws Exception {
        // The main screen is waited for up to 20 s and then given 2 s for its start-up requests.
        ProgramStartTest.signIn(ProgramStartTest.bootToLogin(app, screen), account, password);
        MainActivity main = WplHost.next(app, 20000);
        WplHost.settle(2000);
        return main;
    }

    /** Asks the server for the user's personal detail through the contact plugin; returns its answer or failure message once it comes. */
    private static Object[] personalDetail(MainActivity main) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("method", "getPersonalDetailInfo");
        // The one-element array hands the answer out of the callback. It stays null until the
        // plugin answers, then holds a JsonObject on success or the message text on failure.
        Object[] answer = new Object[1];
        com.quaralia.plugin.router.PluginRouter.getInstance().route(main, "contact.provider.serverOperation", params, new com.quaralia.core.net.SimpleCallBack<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(com.google.gson.JsonObject data) {
                answer[0] = data;
            }

            @Override
            public void onFailure(int code, String message, com.google.gson.JsonObject data) {
                // String.valueOf turns a null message into "null", so a failure always leaves a
                // non-null value for the waiting test.
                answer[0] = String.valueOf(message);
            }
        });
        // The array is returned at once, before any answer, so callers poll its first element.
        return answer;
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestAskedAgain() throws Exception {
        MainActivity main = signedIn("login11", "wushi", "Wush1357"); // the server's sessions of wushi last 6 s
        // The token in use before the session expires is kept to compare with after the refresh.
        String token = com.quaralia.core.net.OkHttpUtil.getHeaderToken();
        // Waiting 6.5 s outlasts the account's 6 s session, so the next request first meets an
        // expired token.
        WplHost.settle(6500);
        Object[] detail = personalDetail(main);
        assertTrue("the detail comes with a new token", WplHost.settleUntil(() -> detail[0] != null, 15000));
        assertEquals(String.valueOf(detail[0]), "wushi", ((com.google.gson.JsonObject) detail[0]).get("loginid").getAsString());
        // A different header token shows that the refresh replaced it.
        assertNotEquals(token, com.quaralia.core.net.OkHttpUtil.getHeaderToken());
    }

    @Test
    public void aSessionThatTheServerEndedIsKickedOut() throws Exception {
        MainActivity main = signedIn("login12", "chener", "Chen1357");
        // chener changes his password on another phone, which ends the other sessions
        String base = EpointServiceLoader.get(ICommonInfoProvider.class).getPlatformRestUrl();
        // A second sign-in of the same account goes straight to the server, outside the program,
        // and its token authorises the password change below.
        String other = post(base + "mobilelogin/applogin", null, new JSONObject().put("loginid", "chener").put("password", "Chen1357")).getString("access_token");
        post(EpointServiceLoader.get(ICommonInfoProvider.class).getBusinessRestUrl() + "personalpasswod_edit_v7", other,
                new JSONObject().put("loginid", "chener").put("oldpwd", "Chen1357").put("newpwd", "Chen2468x"));
        // The next app request uses the ended session; its answer is ignored, and only the dialog
        // it leads to is checked.
        personalDetail(main);
        assertTrue("the kick-out is told", WplHost.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 15000));
        assertTrue("the dialog says why", WplHost.show("login12-kicked", ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog")
                .contains(app.getString(R.string.ui_417_message)));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the dialog's positive button leads to sign-out, and the provider's isLogin is
        // polled for up to 5 s.
        assertTrue("the user is signed out", WplHost.settleUntil(() -> !EpointServiceLoader.get(ICommonInfoProvider.class).isLogin(), 5000));
        android.app.Activity relogin = WplHost.next(app, 8000);
        WplHost.show("login12-relogin", relogin);
        // Either of the two login screens passes.
        assertTrue("the login screen opens: " + relogin, relogin instanceof LoginPasswordActivity || relogin instanceof LoginAccountActivity);
    }

    /**
     * smsCodeScreen keeps the login screen here so a test can return to it after finishing the
     * code screen.
     */
    private LoginAccountActivity login;

    /** From the program's start to the SMS code screen for 13800000001 (zhangsan's mobile). */
    private LoginSmsValidateActivity smsCodeScreen(String screen) throws Exception {
        login = ProgramStartTest.bootToLogin(app, screen);
        login.findViewById(R.id.iv_agreement).performClick();
        login.findViewById(R.id.tv_phone_login).performClick();
        LoginSmsInputActivity input = WplHost.next(app, 5000);
        WplHost.show(screen + "-smsinput", input);
        ((EditText) input.findViewById(R.id.et_login_phone)).setText("13800000001");
        // Sending asks the server for a code, and the validation screen is waited for up to 10 s.
        input.findViewById(R.id.btn_send).performClick();
        LoginSmsValidateActivity validate = WplHost.next(app, 10000);
        WplHost.show(screen + "-smsvalidate", validate);
        return validate;
    }

    private MainActivity smsLogin(String screen) throws Exception {
        LoginSmsValidateActivity validate = smsCodeScreen(screen);
        ((VerifyCodeView) validate.findViewById(R.id.verifycode)).setText(validate, WplHost.smsSentTo("13800000001"));
        // A full code entered into the VerifyCodeView submits it, so no button is clicked before
        // waiting for the main screen.
        return WplHost.next(app, 20000);
    }

    @Test
    public void theSmsLoginTakesTheCodeSentToTheMobileAndOpensTheMainScreen() throws Exception {
        MainActivity main = smsLogin("login3");
        WplHost.show("login3-main", main);
        // The loginid in the provider's user info shows whose session was opened.
        assertEquals("zhangsan", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    @Test
    public void afterAnSmsLoginAndASignOutTheKnownUserSignsInWithThePassword() throws Exception {
        MainActivity main = smsLogin("login7");
        WplHost.settle(2000);
        // The drawer is opened and given a second before its settings item is clicked.
        main.openDrawer();
        WplHost.settle(1000);
        main.findViewById(R.id.setting_item_setting).performClick();
        android.app.Activity setting = WplHost.next(app, 5000);
        // Logout asks for confirmation, and the next line presses the dialog's positive button.
        setting.findViewById(R.id.btn_logout).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After the sign-out the password screen of the known account opens, so only the password
        // is typed.
        LoginPasswordActivity known = WplHost.next(app, 15000);
        WplHost.show("login7-loginpassword", known);
        ((EditText) known.findViewById(R.id.et_login_password)).setText("Pass1234");
        known.findViewById(R.id.btn_login).performClick();
        MainActivity again = WplHost.next(app, 20000);
        WplHost.show("login7-main", again);
        assertEquals("zhangsan", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    @Test
    public void aPasswordLoginAfterAMistypedSmsCodeIsCheckedAsAPassword() throws Exception {
        LoginSmsValidateActivity validate = smsCodeScreen("login8");
        String code = WplHost.smsSentTo("13800000001");
        ((VerifyCodeView) validate.findViewById(R.id.verifycode)).setText(validate, wrong(code));
        // A wrong code shows the error tip on the same screen instead of leading on.
        assertTrue("the code is refused", WplHost.settleUntil(() -> validate.findViewById(R.id.tv_code_error_tip).getVisibility() == View.VISIBLE, 10000));
        validate.finish(); // back to the login screen, where the user signs in with the password
        WplHost.settle(2500); // as a user takes: the sso answers a login within 2 s of the last with that one's answer
        ((EditText) login.findViewById(R.id.et_login_account)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("Pass1234");
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = WplHost.next(app, 20000);
        assertEquals("zhangsan", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    /** Another code of the same length. */
    private static String wrong(String code) {
        // Drops the first digit and appends 9, or 0 when that digit was 9, so the result keeps the
        // length and always differs from a non-empty code. For example, "123456" becomes "234569"
        // and "987654" becomes "876540".
        return code.substring(1) + (code.charAt(0) == '9' ? '0' : '9');
    }

    /** Sunqi's old, trusted phone (outside the program) signs in and asks for a device code. */
    private static String deviceCodeOfTheOldPhone() throws Exception {
        String base = EpointServiceLoader.get(ICommonInfoProvider.class).getPlatformRestUrl();
        // The sign-in sends the old phone's device id in deviceinfo, and its access token then
        // authorises the device-code request.
        JSONObject token = post(base + "mobilelogin/applogin", null, new JSONObject().put("loginid", "sunqi")
                .put("password", "Sun13579").put("deviceinfo", new JSONObject().put("deviceid", "sunqi-old-phone").toString()));
        return post(base + "mobilelogin/getdevicecode", token.getString("access_token"), new JSONObject()).getString("code");
    }

    /**
     * Posts the JSON as one form field named params, with a bearer token when one is given, and
     * returns the "custom" object of the JSON answer. getJSONObject throws when that key is
     * missing, and try-with-resources closes the response.
     */
    private static JSONObject post(String url, String token, JSONObject params) throws Exception {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url)
                .post(new okhttp3.FormBody.Builder().add("params", params.toString()).build());
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("custom");
        }
    }

    @Test
    public void aNewDeviceIsTrustedWithTheCodeOfTheOldOneAndSignsIn() throws Exception {
        LoginAccountActivity login = ProgramStartTest.bootToLogin(app, "login9");
        ProgramStartTest.signIn(login, "sunqi", "Sun13579");
        LoginDeviceCheckActivity check = WplHost.next(app, 20000);
        // The device check screen must offer the old device's code as a way in; the first of the
        // other ways below opens its entry.
        assertTrue(WplHost.show("login9-devicecheck", check).contains(check.getString(R.string.old_device_code)));
        ((ViewGroup) check.findViewById(R.id.ll_other_ways_container)).getChildAt(0).performClick();
        LoginDeviceCodeActivity enter = WplHost.next(app, 5000);
        WplHost.show("login9-devicecode", enter);
        String code = deviceCodeOfTheOldPhone();
        VerifyCodeView box = enter.findViewById(R.id.verifycode);
        TextView prompt = enter.findViewById(R.id.tv_prompt);
        // A wrong code of the same length must bring up the prompt before the right one is typed
        // into the same box.
        box.setText(enter, wrong(code));
        assertTrue("a wrong code is refused", WplHost.settleUntil(() -> prompt.getVisibility() == View.VISIBLE
                && "设备码错误".contentEquals(prompt.getText()), 10000));
        // The right code in the same box leads on to the main screen.
        box.setText(enter, code);
        MainActivity main = WplHost.next(app, 20000);
        WplHost.show("login9-main", main);
        assertEquals("sunqi", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    @Test
    public void leavingTheOldDeviceCodeLeavesTheDeviceCheckToo() throws Exception {
        LoginAccountActivity login = ProgramStartTest.bootToLogin(app, "login9b");
        // as the login opens it for an account that this device is not trusted for
        PageRouter.getsInstance().build("/activity/logindevicecheck").withString("loginid", "sunqi")
                .withString("pwd", "Sun13579").navigation(login, 1003);
        // The check screen is opened through the router with request code 1003, so it is the page
        // that receives the code screen's result.
        LoginDeviceCheckActivity check = WplHost.next(app, 5000);
        ((ViewGroup) check.findViewById(R.id.ll_other_ways_container)).getChildAt(0).performClick();
        LoginDeviceCodeActivity enter = WplHost.next(app, 5000);
        // The nav bar's back icon ends the code screen.
        enter.getNbViewHolder().nbLeftIv2.performClick();
        assertTrue(enter.isFinishing());
        // Android hands the code page's result to the page that opened it
        shadowOf(check).receiveResult(enter.getIntent(), shadowOf(enter).getResultCode(), null);
        // Handing the code screen's result to the check screen makes it finish too.
        assertTrue(check.isFinishing());
    }

    @Test
    public void aNewDeviceIsLetInByAnSmsCodeToTheBoundMobile() throws Exception {
        LoginAccountActivity login = ProgramStartTest.bootToLogin(app, "login10");
        ProgramStartTest.signIn(login, "zhouba", "Zhou2468");
        LoginDeviceCheckActivity check = WplHost.next(app, 20000);
        ((ViewGroup) check.findViewById(R.id.ll_other_ways_container)).getChildAt(1).performClick();
        // The second of the other ways sends an SMS code to the mobile bound to the account.
        LoginSmsValidateActivity validate = WplHost.next(app, 10000);
        WplHost.settle(2500); // the sso answers a login within 2 s of the last with that one's answer (the refusal)
        ((VerifyCodeView) validate.findViewById(R.id.verifycode)).setText(validate, WplHost.smsSentTo("13800000008"));
        MainActivity main = WplHost.next(app, 20000);
        WplHost.show("login10-main", main);
        assertEquals("zhouba", EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    @Test
    public void aMobileBoundToNoAccountGetsNoSmsCode() throws Exception {
        LoginAccountActivity login = ProgramStartTest.bootToLogin(app, "login5");
        login.findViewById(R.id.iv_agreement).performClick();
        login.findViewById(R.id.tv_phone_login).performClick();
        LoginSmsInputActivity input = WplHost.next(app, 5000);
        ((EditText) input.findViewById(R.id.et_login_phone)).setText("13900000000");
        input.findViewById(R.id.btn_send).performClick();
        // A mobile bound to no account only gets a toast. peekNextStartedActivity reads without
        // taking, and it must find no code screen.
        assertTrue(WplHost.settleUntil(() -> ShadowToast.showedToast("该手机号未绑定账号"), 10000));
        assertNull("no code screen", shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentToTheBoundMobile() throws Exception {
        // as the password screen of a known user opens it for "forgot password"
        PageRouter.getsInstance().build("/activity/loginsmstip").withString("phone", "138****0002")
                .withString("loginid", "lisi").withBoolean("isphonelogin", false).navigation(app);
        // The route opens the tip screen directly from the application with a masked number and
        // isphonelogin false.
        LoginSmsTipActivity tip = WplHost.next(app, 5000);
        WplHost.show("login6-smstip", tip);
        tip.findViewById(R.id.btn_ok).performClick();
        LoginSmsValidateActivity validate = WplHost.next(app, 10000);
        ((VerifyCodeView) validate.findViewById(R.id.verifycode)).setText(validate, WplHost.smsSentTo("13800000002"));
        LoginSetNewPwdActivity reset = WplHost.next(app, 10000);
        WplHost.show("login6-setnewpwd", reset);
        ((EditText) reset.findViewById(R.id.et_pwd)).setText("NewLisi99");
        ((EditText) reset.findViewById(R.id.et_pwd_again)).setText("NewLisi98");
        // Two different entries are refused with the not-same toast.
        reset.findViewById(R.id.btn_confirm).performClick();
        assertEquals(reset.getString(R.string.pwd_notsame_error), ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.et_pwd_again)).setText("NewLisi99");
        // With matching entries the screen finishes and hands back result code 100.
        reset.findViewById(R.id.btn_confirm).performClick();
        assertTrue(WplHost.settleUntil(reset::isFinishing, 10000));
        assertEquals(100, shadowOf(reset).getResultCode());
    }
}
