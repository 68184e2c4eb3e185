/*
 * Exercises the CST home presenter and the CST login presenter and model against a Python server
 * process, which the class starts once on a free port and destroys after all tests. Before each
 * test the program is started to its "cst" login screen, the platform and business REST URLs and
 * the custom app URL are pointed at that server, and the saved area is blanked. After each test
 * the program's process is ended. Replies arrive asynchronously, so tests poll with await, which
 * pumps the main looper, while a HomeView records every weather, area and reminder callback in
 * call order.
 */
package com.quaralia.workarea;

import org.junit.After;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.sso.SsoMessageContactPluginsTest;
import com.quaralia.workarea.bean.WeatherBean;
import com.quaralia.workarea.impl.ICstHome;
import com.quaralia.workarea.impl.ICstLogin;
import com.quaralia.workarea.presenter.CstLoginActivityPresenter;
import com.quaralia.workarea.presenter.CstMainModulePresenter;
import com.quaralia.workarea.widget.AreaDialog;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The CST home page's weather, area and reminder data and the CST login's SMS code and mobile
 * check, through their presenters and models against the server stand-in. CSTHomeFragment and
 * CSTLoginActivity are not started here, so the presenters are made here as
 * F.presenter.newInstance makes them; the sso plugin signs in for the reminder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class CstHomeAndLoginTest {

    private static Process server;
    /**
     * This is the REST root ending in "/rest/"; setUp appends "mobile/" and "business/" to it.
     */
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port. The socket is closed again so the
        // Python process can listen on that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // redirectErrorStream merges stderr into the stream read below, so an error printed at
        // start-up becomes the first line and shows up in the assertion message.
        server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "" + port).redirectErrorStream(true).start();
        // Reading one line blocks until the process prints, so its banner acts as the ready signal
        // before any request is made.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
        assertTrue(line, line != null && line.startsWith("server stand-in on"));
        base = "http://127.0.0.1:" + port + "/rest/";
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** What the home page was shown. */
    private static class HomeView implements ICstHome.IView {
        /**
         * Both showWeather and showDefaultArea append here, so the size counts weather callbacks
         * of either kind and index 0 is the first one shown.
         */
        final List<WeatherBean> weathers = new ArrayList<>();
        final List<Integer> reminders = new ArrayList<>();

        public void refreshRemindMessage(int count) {
            reminders.add(count);
        }

        public void showWeather(WeatherBean bean) {
            weathers.add(bean);
        }

        public void showDefaultArea(WeatherBean weatherBean) {
            weathers.add(weatherBean);
        }
    }

    /**
     * This list fills through onEvent only while a test has this instance registered on the
     * default EventBus.
     */
    private final List<MessageEvent> events = new ArrayList<>();
    /**
     * The provider is kept from setUp so the reminder test can switch the login state by hand.
     */
    private ICommonInfoProvider info;

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() throws Exception {
        // the program's start up to its login screen: its launcher starts the plugins
        WplHost.startServer(RuntimeEnvironment.getApplication());
        ProgramStartTest.bootToLogin((AppApplication) RuntimeEnvironment.getApplication(), "cst");
        info = EpointServiceLoader.get(ICommonInfoProvider.class);
        // These URLs are set after the start to the login screen, so they replace whatever that
        // start configured.
        info.setPlatformRestUrl(base + "mobile/");
        info.setBusinessRestUrl(base + "business/");
        LocalKVUtil.INSTANCE.setConfigValue("ejs_custom_app_url", base);
        // An empty saved area makes the presenter fall back to its default area, which is why the
        // first weather shown is the default city.
        LocalKVUtil.INSTANCE.setConfigValue("ejs_WSSB_Area", "");
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    /**
     * Polls every 10 ms for up to 15 s, running pending main-looper tasks each round so callbacks
     * posted to the main thread get delivered. It fails with "no answer" if the condition is still
     * false at the end; for example, a reply after 3 s ends the loop after about 300 rounds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    private static void tapRow(AreaDialog dialog, int position) {
        RecyclerView list = dialog.rvChoose;
        // A view holder for a position only exists after layout, so the list is measured and given
        // a 1080 by 1500 frame by hand before the row is looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1500);
        // This runs the tasks the previous tap posted to the main looper before the row is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void homeShowsTheDefaultAreaThenTheWeatherOfTheAreaChosenInTheDialog() throws Exception {
        HomeView view = new HomeView();
        CstMainModulePresenter presenter = new CstMainModulePresenter(null, view, "tab-home");
        presenter.start();
        // start is expected to request both the weather and the area list. The wait ends only when
        // one weather callback has come and the list is loaded.
        await(() -> view.weathers.size() == 1 && presenter.getAreaList() != null);
        assertEquals("合肥市", view.weathers.get(0).getAreaname());
        assertEquals("晴", view.weathers.get(0).getWeather());
        assertEquals(0, (int) view.reminders.get(0)); // signed out: no dot, no request

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AreaDialog dialog = new AreaDialog(activity, presenter.getAreaList());
        dialog.show();
        // The listener is registered only around the taps so that events holds just what the
        // commit posts. The finally block unregisters even when an assertion fails, because the
        // default bus outlives this instance.
        EventBus.getDefault().register(this);
        try {
            tapRow(dialog, 0);   // 安徽省
            tapRow(dialog, 0);   // 合肥市
            assertFalse(dialog.btCommit.isEnabled()); // a city with counties is not chosen itself
            tapRow(dialog, 1);   // 蜀山区
            assertEquals("蜀山区", dialog.tvCounty.getText().toString());
            dialog.btCommit.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The commit saves the county's code under ejs_WSSB_Area and posts a MessageEvent whose
        // data carries the area name.
        assertEquals("340104", LocalKVUtil.INSTANCE.getConfigValue("ejs_WSSB_Area"));
        assertEquals("蜀山区", events.get(0).data.get("name"));

        // requestWeather reads the saved area, so the second weather callback is for the county
        // chosen above.
        presenter.requestWeather();
        await(() -> view.weathers.size() == 2);
        assertEquals("蜀山区", view.weathers.get(1).getAreaname());
        assertEquals("多云", view.weathers.get(1).getWeather());
    }

    @Test
    public void aCityWithoutCountiesIsChosenDirectlyAndAnUnknownSavedAreaFallsBackToTheDefault() throws Exception {
        HomeView view = new HomeView();
        CstMainModulePresenter presenter = new CstMainModulePresenter(null, view, "tab-home");
        // Only the area list is requested here, so no weather callback arrives until
        // requestWeather below.
        presenter.requestAreaList();
        await(() -> presenter.getAreaList() != null);
        AreaDialog dialog = new AreaDialog(Robolectric.buildActivity(Activity.class).setup().get(), presenter.getAreaList());
        dialog.show();
        tapRow(dialog, 0);   // 安徽省
        tapRow(dialog, 1);   // 芜湖市, no counties
        assertTrue(dialog.btCommit.isEnabled());
        dialog.btCommit.performClick();
        assertEquals("340200", LocalKVUtil.INSTANCE.getConfigValue("ejs_WSSB_Area"));

        // This code is absent from the area list. The presenter is expected to clear the saved
        // value and report the default area, and that is the single callback awaited.
        LocalKVUtil.INSTANCE.setConfigValue("ejs_WSSB_Area", "999999");
        presenter.requestWeather();
        await(() -> view.weathers.size() == 1);
        assertEquals("", LocalKVUtil.INSTANCE.getConfigValue("ejs_WSSB_Area"));
        assertEquals("合肥市", view.weathers.get(0).getAreaname());
    }

    @Test
    public void theReminderDotCountsTheSignedInUsersUnreadReminders() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getToken");
        params.put("loginid", "zhangsan");
        params.put("password", "Pass1234");
        params.put("encrypttype", "0");
        // Index 1 marks that the sign-in answered either way, and index 0 that it succeeded. The
        // array lets the anonymous callback write values the test reads afterwards.
        boolean[] signedIn = new boolean[2];
        // A getToken call is routed to the sso plugin so the account is signed in with the server
        // before the reminder request.
        PluginRouter.getInstance().route(RuntimeEnvironment.getApplication(), "sso.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
            public void onResponse(JsonObject obj) {
                signedIn[0] = signedIn[1] = true;
            }

            public void onFailure(int code, String msg, JsonObject data) {
                signedIn[1] = true;
            }
        });
        await(() -> signedIn[1]);
        assertTrue(signedIn[0]);
        // The provider's login state is set by hand because the first test saw a count of 0 while
        // signed out. The finally block puts it back so the state does not leak into other tests.
        info.setLoginState(true);
        try {
            HomeView view = new HomeView();
            new CstMainModulePresenter(null, view, "tab-home").checkRemindMessage();
            await(() -> view.reminders.size() == 1);
            assertEquals(1, (int) view.reminders.get(0));
        } finally {
            info.setLoginState(false);
        }
    }

    @Test
    public void smsCodeIsSentOnceAMinuteAndOnlyARegisteredMobilePassesTheCheck() throws Exception {
        // This counts the calls the presenter makes to the view's callback once a code has been
        // sent.
        int[] sent = new int[1];
        CstLoginActivityPresenter presenter = new CstLoginActivityPresenter(null, () -> sent[0]++);
        presenter.getSMSCode("13800000002");
        // The presenter's request is awaited first, so the model's request for the same number
        // below falls within the one-minute limit and is expected to be refused with 429.
        await(() -> sent[0] == 1);

        List<Object[]> answers = new ArrayList<>();
        // The model is built directly, outside the presenter, so its answer lands in answers and
        // never touches sent.
        new com.quaralia.workarea.model.CstLoginModel(null).getSMSCode("13800000002", (code, msg) -> {
            answers.add(new Object[]{code, msg});
            return kotlin.Unit.INSTANCE;
        });
        presenter.checkMobileIsExist("13800000001", "P", (code, msg) -> {
            answers.add(new Object[]{code, msg});
            return kotlin.Unit.INSTANCE;
        });
        presenter.checkMobileIsExist("13900000009", "P", (code, msg) -> {
            answers.add(new Object[]{code, msg});
            return kotlin.Unit.INSTANCE;
        });
        // The three answers may arrive in any order, so they are collected first and keyed by
        // response code below.
        await(() -> answers.size() == 3);
        // Each answer is expected to carry a distinct code (429, 200, 404); a repeated code would
        // overwrite its entry.
        Map<Integer, String> byCode = new HashMap<>();
        for (Object[] answer : answers) {
            byCode.put((Integer) answer[0], (String) answer[1]);
        }
        assertEquals("验证码已发送，请60秒后再试", byCode.get(429));
        assertNotNull(byCode.get(200));
        assertEquals("该手机号未注册", byCode.get(404));
        // The count is still 1, because the refused request answered through its own callback, not
        // the presenter's view.
        assertEquals(1, sent[0]);
    }
}
