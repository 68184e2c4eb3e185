/*
 * Checks phone binding and password checks against one ServerStandIn, which starts before the
 * first test and stops after the last. Each test signs in first, and endProcess ends the program's
 * process state after it. The first test reads the sent code from the server's sms line and checks
 * that a different code is refused, then that the real code binds the number. The other two load
 * the SM2 public key, then see a wrong password refused and the right one passed on.
 */
package com.quaralia.app.v820;

import org.junit.After;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplBindPhoneActivityBinding;
import com.quaralia.app.v820.main.bind_phone.BindPhoneActivity;
import com.quaralia.app.v820.main.bind_phone.CheckPwdActivity;
import com.quaralia.app.widget.dialog.CheckPasswordDialog;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.core.util.LocalKVUtil;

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
@Config(application = AppApplication.class)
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

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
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
        // The code is the last space-separated word, so "sms 13900000001 123456" gives "123456".
        String code = sms.substring(sms.lastIndexOf(' ') + 1);
        // The obtain button turning unclickable is taken as the sign that the send was handled
        // before the test goes on.
        ServerStandIn.waitFor(() -> !binding.btObtainVerification.isClickable());

        // Picks a code sure to differ from the sent one: 111111 if 000000 was sent, otherwise
        // 000000.
        binding.etVerification.setText(code.equals("000000") ? "111111" : "000000");
        binding.btConfirm.performClick();
        ServerStandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        binding.etVerification.setText(code);
        binding.btConfirm.performClick();
        ServerStandIn.waitFor(activity::isFinishing);
        assertEquals("13900000001", LocalKVUtil.INSTANCE.getConfigValue("zhangsan_mobile"));
    }

    /** The SM2 public key of the start parameters, stored as the program stores it. */
    private static void storeSm2Key() throws Exception {
        // A relative path, resolved against the directory the tests run in. The key is read from
        // apps.workplatform.params.sm2-public-key.
        try (java.io.Reader data = new java.io.InputStreamReader(new java.io.FileInputStream("stubs/server/data.json"), java.nio.charset.StandardCharsets.UTF_8)) {
            LocalKVUtil.INSTANCE.setConfigValue("sm2-public-key", com.google.gson.JsonParser.parseReader(data).getAsJsonObject()
                    .getAsJsonObject("apps").getAsJsonObject("workplatform").getAsJsonObject("params").get("sm2-public-key").getAsString());
        }
    }

    @Test
    public void thePasswordIsCheckedSealedBeforeTheBindingPage() throws Exception {
        server.signIn();
        storeSm2Key();
        // The page is opened through the router rather than built directly, so ServerStandIn.next
        // is used to fetch the started activity.
        PageRouter.getsInstance().build("/activity/checkPwdActivity").withString(CheckPwdActivity.PHONE, "13800000001")
                .navigation(RuntimeEnvironment.getApplication());
        CheckPwdActivity check = ServerStandIn.next(CheckPwdActivity.class);

        check.getBinding().etNewPwd.setText("Wrong123");
        check.getBinding().btConfirm.performClick();
        ServerStandIn.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());

        check.getBinding().etNewPwd.setText("Pass1234");
        check.getBinding().btConfirm.performClick();
        ServerStandIn.waitFor(check::isFinishing);
        String sealed = ServerStandIn.next(BindPhoneActivity.class).getIntent().getStringExtra(BindPhoneActivity.PWD);
        // The sealed value must be present, longer than 64 characters and free of the plain
        // password.
        assertTrue(sealed, sealed != null && sealed.length() > 64 && !sealed.contains("Pass1234"));
    }

    @Test
    public void thePasswordDialogRunsItsActionForTheRightPasswordOnly() throws Exception {
        server.signIn();
        storeSm2Key();
        // A one-element array lets the lambda count calls. The final wait expects exactly one,
        // from the right password.
        int[] confirmed = new int[1];
        // as the set-password page opens it before binding a face
        CheckPasswordDialog dialog = CheckPasswordDialog.Builder.getInstance().setContext(Robolectric.buildActivity(Activity.class).setup().get())
                .setTitle("绑定人脸").setPositionButton("绑定", (d, which) -> confirmed[0]++).create();
        dialog.show();
        EditText password = dialog.findViewById(R.id.et_password);

        password.setText("Wrong123");
        dialog.findViewById(R.id.btn_positive_custom_dialog).performClick();
        ServerStandIn.waitFor(() -> dialog.getContext().getString(R.string.wpl_warn_psw_verification_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        password.setText("Pass1234");
        dialog.findViewById(R.id.btn_positive_custom_dialog).performClick();
        ServerStandIn.waitFor(() -> confirmed[0] == 1);
        assertFalse(dialog.isShowing());
    }
}
