package com.quaralia.app.v820;

import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.quaralia.app.service.PhoneService;
import com.quaralia.app.widget.PhoneWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/**
 * The incoming-call overlay: the caller that the contact lookup found (as ComingCallPresenter hands
 * him to PhoneService) is shown over the screen while the phone rings, and removed once it is idle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class IncomingCallOverlayTest {

    @Test
    public void theCallerShowsWhileItRingsAndGoesWhenIdle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true); // the user allowed the overlay
        PhoneService.startForCommingPhone(app, "李四\n财务处", TelephonyManager.CALL_STATE_RINGING);
        ServiceController<PhoneService> service = Robolectric.buildService(PhoneService.class, shadowOf(app).getNextStartedService()).create();
        service.startCommand(0, 1);
        ServerStandIn.waitFor(PhoneWindowManager::isWindowShowing);
        assertEquals("李四\n财务处", PhoneWindowManager.mTextView.getText().toString());

        service.withIntent(new Intent(app, PhoneService.class).putExtra("phoneState", TelephonyManager.CALL_STATE_IDLE)).startCommand(0, 2);
        ServerStandIn.waitFor(() -> !PhoneWindowManager.isWindowShowing());
        service.destroy();
    }
}
