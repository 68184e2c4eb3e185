package com.quaralia.app.v820;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quaralia.app.databinding.WplBindPhoneActivityBinding;
import com.quaralia.app.v820.main.bind_phone.BindPhoneActivity;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.sso.SsoMessageContactPluginsTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * Binding a new phone number (BindPhoneActivity) against the server stand-in: the code that the
 * server "sends" (a line on its stdout) binds the number; a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SsoMessageContactPluginsTest.TestApplication.class)
public class BindPhoneTest {
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theSentCodeBindsTheNumberAndAWrongOneIsRefused() throws Exception {
        server.signIn();
        ActivityController<BindPhoneActivity> controller = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra(BindPhoneActivity.PWD, "Pass1234")).setup();
        BindPhoneActivity activity = controller.get();
        WplBindPhoneActivityBinding binding = activity.getBinding();

        binding.etPhone.setText("13900000001");
        binding.btObtainVerification.performClick();
        String sms = server.smsLine();
        assertTrue(sms, sms.startsWith("sms 13900000001 "));
        String code = sms.substring(sms.lastIndexOf(' ') + 1);
        ServerStandIn.waitFor(() -> !binding.btObtainVerification.isClickable());

        binding.etVerification.setText(code.equals("000000") ? "111111" : "000000");
        binding.btConfirm.performClick();
        ServerStandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        binding.etVerification.setText(code);
        binding.btConfirm.performClick();
        ServerStandIn.waitFor(activity::isFinishing);
        assertEquals("13900000001", LocalKVUtil.INSTANCE.getConfigValue("zhangsan_mobile"));
    }
}
