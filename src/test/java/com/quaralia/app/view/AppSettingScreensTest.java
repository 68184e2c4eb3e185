/*
 * Runs the settings and security activities against a Python server script started once for the
 * class. The script's output also reports each SMS code it sends. Before each test the program is
 * booted to its login screen, and the platform and business REST URLs are pointed at the script.
 * Sign-in then runs through the sso and contact plugin routes, so the user info comes from that
 * server. Tests drive FeedbackActivity, EditCardActivity, OtherSettingActivity and
 * SecuritySettingActivity, or call SystemApiCall directly. They wait with await, which pumps the
 * main looper until a condition holds or 15 seconds pass.
 */
package com.quaralia.app.view;

import org.junit.After;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaralia.app.R;
import com.quaralia.app.bean.ICardBean;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.sso.SsoMessageContactPluginsTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The settings and security screens of the user centre against the server stand-in, signed in as
 * zhangsan through the sso and contact plugins: feedback, the home cards' order, clearing the
 * cache, the device code for a new device, the password reset by an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AppSettingScreensTest {
    /**
     * The Python server process, shared by every test in the class and destroyed after the last
     * one.
     */
    private static Process server;
    /**
     * Reader over the process's merged stdout and stderr. startServer reads its first line, and
     * smsSentTo reads on from there, so a line consumed once is gone for later readers.
     */
    private static BufferedReader serverOut;
    /**
     * Root of the REST paths, ending in /rest/, on which the platform and business URLs are built.
     */
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port. The socket is closed again so that the
        // script can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // stderr is merged into stdout so that one reader sees all of the script's output in
        // order.
        server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "" + port).redirectErrorStream(true).start();
        serverOut = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        // Blocks until the script prints its first line. If startup fails, the first line is not
        // the ready banner, and the class fails here with that line as the message.
        String line = serverOut.readLine();
        assertTrue(line, line != null && line.startsWith("server stand-in on"));
        // The trailing slash matters, because the mobile/ and business/ suffixes below are
        // appended directly to it.
        base = "http://127.0.0.1:" + port + "/rest/";
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Polls every 10 ms, idling the main looper each time so posted callbacks run, for at most 15
     * seconds. A final check decides the result, so a condition that becomes true at the deadline
     * still passes.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs before each test, after the previous test's endProcess, so every test gets a fresh boot
     * and sign-in.
     */
    @Before
    public void signIn() throws Exception {
        // the program's start up to its login screen: its launcher starts the plugins
        WplHost.startServer(RuntimeEnvironment.getApplication());
        ProgramStartTest.bootToLogin((AppApplication) RuntimeEnvironment.getApplication(), "settings");
        ICommonInfoProvider info = EpointServiceLoader.get(ICommonInfoProvider.class);
        // The URLs are set after the boot, so they are the values in place when the plugin routes
        // and the tests call the server.
        info.setPlatformRestUrl(base + "mobile/");
        info.setBusinessRestUrl(base + "business/");
        // The business URL is also stored in LocalKVUtil under business-rest-url, so code that
        // reads it from there gets the same address.
        LocalKVUtil.INSTANCE.setConfigValue("business-rest-url", base + "business/");
        Map<String, JsonObject> answers = new HashMap<>();
        // getToken signs in with the given login id and password. Its answer is only awaited,
        // never read, but it must finish before the user-info call.
        route("sso.provider.serverOperation", answers, "method", "getToken", "loginid", "zhangsan", "password", "Pass1234", "encrypttype", "0");
        route("contact.provider.serverOperation", answers, "method", "getUserInfo");
        // The user info is the contact route's JSON answer turned into text. It is {} if that
        // callback received null.
        info.setUserInfo(answers.get("contact.provider.serverOperation").toString());
    }

    /**
     * keyValues are read in pairs, key then value. An odd count would index past the end and
     * throw.
     */
    private static void route(String path, Map<String, JsonObject> answers, String... keyValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        PluginRouter.getInstance().route(RuntimeEnvironment.getApplication(), path, params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject obj) {
                // A null response is stored as an empty object, so the key still appears and await
                // ends.
                answers.put(path, obj == null ? new JsonObject() : obj);
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                // A failed route fails the test with its path and the server's message.
                throw new AssertionError(path + ": " + msg);
            }
        });
        // route returns only once the callback has stored an answer for this path, so the sign-in
        // steps run one after the other.
        await(() -> answers.containsKey(path));
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackIsRefused() throws Exception {
        // The first tap, with no text entered, must be refused by a toast while the page stays
        // open. After text is entered, the second tap sends it and the page finishes once the
        // server answers.
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        activity.onNbRight(null, 0);
        assertEquals(activity.getString(R.string.wpl_feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.binding.etContent.setText("The search misses last week's notices");
        activity.onNbRight(null, 0);
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.wpl_feedback_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Keeps list order, so the comparisons below check the cards' order as well as which cards are
     * present.
     */
    private static List<String> ids(List<ICardBean> cards) {
        List<String> ids = new ArrayList<>();
        for (ICardBean card : cards) {
            ids.add(card.getId());
        }
        return ids;
    }

    /**
     * The portal and tab guids select the card set. The helper waits until favAdapter has been
     * assigned before returning the activity.
     */
    private static EditCardActivity openEditCard() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCardActivity.class)
                .putExtra("portalguid", "portal-work").putExtra("tabguid", "tab-home");
        EditCardActivity activity = Robolectric.buildActivity(EditCardActivity.class, intent).setup().get();
        await(() -> activity.favAdapter != null);
        return activity;
    }

    @Test
    public void cardOrderIsSavedOnTheServerForTheUser() throws Exception {
        EditCardActivity activity = openEditCard();
        assertEquals(List.of("card-news", "card-apps"), ids(activity.presenter.getDisplayCards()));
        assertEquals(List.of("card-todo", "card-weather"), ids(activity.presenter.getHiddedCards()));

        // a tap on a hidden card (its view tagged false) shows it at the end; on a shown card hides it
        View hidden = new View(activity);
        hidden.setTag(false);
        activity.presenter.getItemClickListener().onItemClick(activity.otherAdapter, hidden, 1);
        View shown = new View(activity);
        shown.setTag(true);
        // Position 0 of the shown list is card-news. Hiding it leaves [card-apps, card-weather],
        // which is the order asserted next.
        activity.presenter.getItemClickListener().onItemClick(activity.favAdapter, shown, 0);
        assertEquals(List.of("card-apps", "card-weather"), ids(activity.presenter.getDisplayCards()));
        assertEquals(2, activity.favAdapter.getItemCount());

        // Saving finishes the page with RESULT_OK only after the server answers, hence the await.
        activity.onNbRight(null, 0);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A second, newly opened activity loads its cards again. Seeing the new order there shows
        // the order was stored for the user on the server.
        assertEquals(List.of("card-apps", "card-weather"), ids(openEditCard().presenter.getDisplayCards()));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        // A 4096-byte file in the app's cache folder gives the cache size something to count and
        // the clearing something to delete.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // the program's Application sets up the image loader whose caches are cleared too
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        OtherSettingActivity activity = Robolectric.setupActivity(OtherSettingActivity.class);
        String before = activity.binding.tvCache.getText().toString();
        activity.binding.llClearCache.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the dialog raised by the clear-cache row. The looper is then idled so the
        // clearing and its toast run before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertEquals(activity.getString(R.string.set_clear_cache_success), ShadowToast.getTextOfLatestToast());
        // The size text only has to change after clearing; the test does not depend on its exact
        // format.
        assertFalse(before.equals(activity.binding.tvCache.getText().toString()));
    }

    /** The code that the stand-in "sent" to the mobile (it prints "sms <mobile> <code>"). */
    private static String smsSentTo(String mobile) throws Exception {
        for (String line; (line = serverOut.readLine()) != null; ) {
            if (line.startsWith("sms " + mobile + " ")) {
                return line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("no SMS to " + mobile);
    }

    @Test
    public void smsCodeToTheBoundMobileResetsThePassword() throws Exception {
        // The first number gets status 0. The second gets status 200, and the server prints an SMS
        // line for it.
        assertEquals(0, SystemApiCall.sendSmsCode("13900000000", "2").blockingFirst().getStatus().getCode());
        assertEquals(200, SystemApiCall.sendSmsCode("13800000002", "2").blockingFirst().getStatus().getCode());
        String code = smsSentTo("13800000002");
        // Picks a code sure to differ from the real one: 000000, unless that is the real code, in
        // which case 111111.
        String wrong = "000000".equals(code) ? "111111" : "000000";
        assertEquals(0, SystemApiCall.verifySms("13800000002", wrong).blockingFirst().getStatus().getCode());

        BaseData<JsonObject> verified = SystemApiCall.verifySms("13800000002", code).blockingFirst();
        assertEquals(200, verified.getStatus().getCode());
        // The verifyurl field of a successful verification is the ticket that authorises the
        // password change.
        String ticket = verified.getCustom().get("verifyurl").getAsString();
        assertEquals(200, SystemApiCall.changePasswordBySms("lisi", ticket, "NewLisi99").blockingFirst().getStatus().getCode());
        assertEquals("a ticket is used once", 0,
                SystemApiCall.changePasswordBySms("lisi", ticket, "Other999").blockingFirst().getStatus().getCode());
    }

    @Test
    public void deviceCodeFromTheSecurityScreenLetsANewDeviceInOnce() throws Exception {
        // Opened after the before-test sign-in, so the login id shown is the one used in getToken.
        SecuritySettingActivity activity = Robolectric.setupActivity(SecuritySettingActivity.class);
        assertEquals("zhangsan", activity.binding.tvLoginid.getText().toString());
        activity.binding.btnGetDeviceCode.performClick();
        // Waits until the shown device code has six characters, which marks the server's answer as
        // displayed.
        await(() -> activity.binding.tvDeviceCode.getText().length() == 6);
        String code = activity.binding.tvDeviceCode.getText().toString();

        // A wrong password gets status 0 without using up the code, since the right password then
        // succeeds with the same code.
        assertEquals(0, SystemApiCall.addReliableByDeviceCode("zhangsan", "nope", code).blockingFirst().getStatus().getCode());
        assertEquals(200, SystemApiCall.addReliableByDeviceCode("zhangsan", "Pass1234", code).blockingFirst().getStatus().getCode());
        assertEquals("a code is used once", 0,
                SystemApiCall.addReliableByDeviceCode("zhangsan", "Pass1234", code).blockingFirst().getStatus().getCode());
    }
}
