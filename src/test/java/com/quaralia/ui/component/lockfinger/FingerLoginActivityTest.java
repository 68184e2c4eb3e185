/*
 * Runs the fingerprint unlock screen against Robolectric's shadow fingerprint manager. setUp marks
 * the user as logged in, declares the fingerprint feature, and reports detected hardware with one
 * enrolled finger. start opens the screen with plain Activity as its target. Each test then fires
 * the sensor's success or failure callbacks and checks what the screen does.
 */
package com.quaralia.ui.component.lockfinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * Fingerprint unlock through the device's fingerprint manager: a matching finger opens the
 * target screen, wrong fingers count down.
 * Runs on a plain Application until com.quaralia.workplatform.AppApplication compiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerLoginActivityTest {

    /**
     * Taken from the app's FingerprintManager in each setUp; its calls fire callbacks on whatever
     * authentication the screen started.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        MMKV.initialize(app);
        EpointServiceLoader.get(ICommonInfoProvider.class).setLogin(true);
        // Feature, hardware and an enrolled finger are all set before start(), so the screen finds
        // the sensor ready when it is created.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
    }

    private FingerLoginActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FingerLoginActivity.class)
                .putExtra("mainClassName", Activity.class.getName());
        return Robolectric.buildActivity(FingerLoginActivity.class, intent).setup().get();
    }

    @Test
    public void matchingFingerOpensTheTargetScreen() {
        FingerLoginActivity activity = start();

        // Success comes straight after setup, so the screen must already be listening when setup()
        // returns.
        sensor.authenticationSucceeds();

        assertEquals(Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A match opens the target, reports RESULT_OK and also closes the unlock screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongFingersAreRefusedUntilTheLastTry() {
        FingerLoginActivity activity = start();
        TextView message = activity.findViewById(R.id.messageTv);

        // Four failures show only finger_error and the screen stays open.
        for (int i = 0; i < 4; i++) {
            sensor.authenticationFails();
        }
        assertEquals(activity.getString(R.string.finger_error), message.getText().toString());
        assertFalse(activity.isFinishing());

        // The fifth failure changes the message to gesture_error_relogin, and the screen still
        // does not close itself.
        sensor.authenticationFails();
        assertEquals(activity.getString(R.string.gesture_error_relogin), message.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
