/*
 * Runs the program from its start through sign-in, then drives a ringing phone through the
 * broadcast path to PhoneService and checks the overlay it shows and later removes. Before the
 * call, the test syncs the organization through PluginRouter, turns on the caller ID setting for
 * the signed-in account, grants the phone-state permission and allows overlays. Robolectric
 * records started services without running them, so startedService reads each start intent and the
 * test builds and drives the service by hand, once for ringing and once for idle. tearDown ends
 * the process and destroys the SsoModel after the test.
 */
package com.quaralia.app.v820;

import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.quaralia.app.service.PhoneService;
import com.quaralia.app.widget.PhoneWindowManager;
import com.quaralia.core.db.FrmConfigKeys;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.AppMainScreenTest;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.WplHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The incoming-call overlay from the program's start: signed in with the caller ID on and the org
 * synced, the phone's ringing broadcast reaches the program's AppReceiver, whose lookup hands the
 * colleague to PhoneService (as the manifest declares it), which shows him over the screen until
 * the phone is idle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class IncomingCallOverlayTest {
    /**
     * The test's Robolectric application cast to the program's class; shadowOf uses it to read
     * started services and to grant permissions.
     */
    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        WplHost.endProcess(app);
        com.quaralia.sso.model.SsoModel.destroySsoModel();
    }

    /** The service that the program asked Android to start, as Android finds it by the manifest. */
    private Intent startedService() {
        Intent[] started = new Intent[1];
        // The one-element array lets the condition keep the intent it dequeued; settleUntil waits
        // up to 10000 ms for a started service.
        assertTrue("a service is started", WplHost.settleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, 10000));
        // A non-null resolveService result shows that the intent matches a service declared in the
        // manifest.
        assertNotNull("the manifest declares it", app.getPackageManager().resolveService(started[0], 0));
        return started[0];
    }

    @Test
    public void theColleagueWhoRingsIsShownUntilThePhoneIsIdle() throws Exception {
        // useOwnServer and the sign-in helpers come from other test classes; callerid is the
        // screen name handed to bootToLogin.
        AppMainScreenTest.useOwnServer();
        ProgramStartTest.signIn(ProgramStartTest.bootToLogin(app, "callerid"), "lisi", "Lisi5678");
        WplHost.next(app, 20000);
        // the caller ID setting's part: the org synced, the switch on, the phone and overlay allowed
        Map<String, String> sync = new HashMap<>();
        sync.put("method", "synOrganization");
        sync.put("issynall", "1");
        AtomicBoolean synced = new AtomicBoolean();
        // Only onResponse sets the flag, so a failed sync leaves synced false and the assertion
        // below fails after 15000 ms.
        PluginRouter.getInstance().route(app, "contact.provider.serverOperation", sync, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                synced.set(true);
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
            }
        });
        assertTrue("the org is synced", WplHost.settleUntil(synced::get, 15000));
        // The caller ID switch is stored per account under the key SET_ComingCall gives for lisi,
        // with the value 1.
        LocalKVUtil.INSTANCE.setConfigValue(FrmConfigKeys.SET_ComingCall("lisi"), "1");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        // Services started during sign-in are cleared, so startedService reads the one that the
        // ringing broadcast causes.
        shadowOf(app).clearStartedServices();

        // zhangsan's mobile rings
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // The shadow reports ringing with the caller's number, and the broadcast carries the same
        // number as EXTRA_INCOMING_NUMBER.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000001"));
        // The service is created from the intent the receiver asked to start, and its command is
        // run with start id 1.
        ServiceController<PhoneService> service = Robolectric.buildService(PhoneService.class, startedService()).create();
        service.startCommand(0, 1);
        assertTrue(WplHost.settleUntil(PhoneWindowManager::isWindowShowing, 5000));
        // The overlay text is the colleague's name and department on two lines.
        assertEquals("张三\n办公室", PhoneWindowManager.mTextView.getText().toString());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // The idle broadcast starts the service again; the same controller gets the new intent
        // with start id 2, which must hide the overlay within 5000 ms.
        service.withIntent(startedService()).startCommand(0, 2);
        assertTrue(WplHost.settleUntil(() -> !PhoneWindowManager.isWindowShowing(), 5000));
        service.destroy();
    }
}
