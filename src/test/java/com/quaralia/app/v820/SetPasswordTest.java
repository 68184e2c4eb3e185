/*
 * Drives the set-password page through Robolectric. The program is booted to its login screen and
 * signed in, and the page is opened through PageRouter from the main activity that follows. Each
 * confirm click is followed by idling the main looper so that the toast it posts can be read. Two
 * entries that disagree are refused first. A pair that agrees but breaks the rule is refused next.
 * Only the last pair reaches the server and finishes the page.
 */
package com.quaralia.app.v820;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaralia.app.v820.main.set_password.SetPasswordActivity;
import com.quaralia.app.view.MainActivity;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.WplHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Setting the password (SetPasswordActivity) of a signed-in user: the two entries must agree, and
 * the password must pass the complexity rule that the server gives with the user's info, whose
 * message is shown otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class SetPasswordTest {
    private AppApplication app;

    @After
    public void tearDown() throws Exception {
        // Uses the app field that the test assigns first. Each test therefore starts with a new
        // program process.
        WplHost.endProcess(app);
    }

    @Test
    public void aPasswordMustBeRepeatedAndPassTheServersRule() throws Exception {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        WplHost.startServer(app);
        ProgramStartTest.signIn(ProgramStartTest.bootToLogin(app, "v820-setpwd"), "zhengshi", "Zheng2468x");
        MainActivity main = WplHost.next(app, 20000);
        WplHost.settle(1000);
        // Empties Robolectric's record of started activities, so nothing started during sign-in is
        // left ahead of the page routed below.
        shadowOf(app).clearNextStartedActivities();
        PageRouter.getsInstance().build("/activity/setPasswordActivity").navigation(main);
        SetPasswordActivity activity = WplHost.next(app, 10000);
        assertEquals("郑十", activity.getBinding().tvName.getText().toString());
        assertEquals("密码须8位以上，含字母和数字", activity.getBinding().tvPwdHint.getText().toString());

        // The entries differ only by a trailing digit, so the toast expected is the mismatch
        // string and not the rule message.
        activity.getBinding().etNewPwd.setText("Abcd1234");
        activity.getBinding().etNewPwd2.setText("Abcd12345");
        activity.onClick(activity.getBinding().btConfirm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(com.quaralia.app.R.string.pwd_notsame_error), ShadowToast.getTextOfLatestToast());

        // The entries are equal but have eight letters and no digit. They pass the agreement
        // check, so the toast now carries the same rule text shown in tvPwdHint.
        activity.getBinding().etNewPwd.setText("abcdefgh");
        activity.getBinding().etNewPwd2.setText("abcdefgh");
        activity.onClick(activity.getBinding().btConfirm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码须8位以上，含字母和数字", ShadowToast.getTextOfLatestToast());

        // one that passes is taken by the server, which ends the page
        activity.getBinding().etNewPwd.setText("Zheng1357x");
        activity.getBinding().etNewPwd2.setText("Zheng1357x");
        activity.onClick(activity.getBinding().btConfirm);
        // The page finishes only after the server has answered. The test therefore polls
        // isFinishing with a 10-second limit instead of idling the looper once.
        assertTrue("the server takes the new password", WplHost.settleUntil(activity::isFinishing, 10000));
    }
}
