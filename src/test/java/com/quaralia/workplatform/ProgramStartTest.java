/*
 * Drives the launcher path under Robolectric. bootToLogin starts the process, launches
 * WplInitActivity with a MAIN/LAUNCHER intent, agrees to privacy and waits for the login screen.
 * signIn fills the form, ticks the agreement and presses login. One test uses the right password
 * and checks the main screen's tabs, home content and top bar layout. The other uses a wrong
 * password and checks the refusal text and that no further activity was started.
 */
package com.quaralia.workplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quaralia.app.R;
import com.quaralia.app.view.LoginAccountActivity;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.view.MainModuleFragment;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.quaralia.workplatform.features.init.WplInitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The README's start command: the program's Application, its launcher and each screen that
 * follows, with the server stand-in on 127.0.0.1. Each screen is saved under target/screens/main/
 * with the texts it shows. Run: mvn -B test -Dtest=ProgramStartTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {
    private AppApplication app;

    @Before
    public void setUp() throws Exception {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        // The server is started here, before bootToLogin calls startProcess, so it is already up
        // when the launcher runs.
        WplHost.startServer(app);
    }

    @After
    public void tearDown() throws Exception {
        WplHost.endProcess(app);
    }

    /** From the launcher to the login screen, as the first start of a device with no one signed in. */
    public static LoginAccountActivity bootToLogin(AppApplication app, String screen) throws Exception {
        WplHost.startProcess(app);
        // setClass targets WplInitActivity directly, while the action and category match what a
        // launcher tap carries.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, WplInitActivity.class);
        // setup() takes the activity through create, start and resume so it is visible before
        // privacy is agreed.
        WplInitActivity init = Robolectric.buildActivity(WplInitActivity.class, launch).setup().get();
        WplHost.agreePrivacy(init, screen);
        WplHost.show(screen + "-launcher", init);
        // This waits up to 20000 ms for the screen the launcher starts after the privacy step.
        LoginAccountActivity login = WplHost.next(app, 20000);
        WplHost.settle(4000); // the login screen's fields fade in one after another
        return login;
    }

    /** Types the account and password on the login screen, ticks the agreement and signs in. */
    public static void signIn(LoginAccountActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // Both fields are filled and the agreement is ticked before btn_login is clicked.
        login.findViewById(R.id.iv_agreement).performClick();
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void bootsFromTheLauncherThroughALoginToTheMainScreen() throws Exception {
        // The "1" prefixes this run's captures, so the launcher screen is saved as "1-launcher".
        LoginAccountActivity login = bootToLogin(app, "1");
        WplHost.show("2-login", login);
        signIn(login, "zhangsan", "Pass1234");
        MainActivity main = WplHost.next(app, 20000);
        WplHost.settle(2000);
        List<String> shown = WplHost.show("3-main", main);
        // shown is the list of texts returned by show, and each tab label must be in it.
        for (String tab : new String[]{"首页", "消息", "通讯录", "我的"}) {
            assertTrue("the main screen shows the server's tab " + tab, shown.contains(tab));
        }
        for (String home : new String[]{"工作门户", "新闻", "请假申请"}) {
            assertTrue("the home tab shows the server's portal, cards and apps: " + home, shown.contains(home));
        }
        // This takes the first MainModuleFragment among the attached fragments. get() throws if
        // there is none.
        INbControl.ViewHolder bar = ((MainModuleFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainModuleFragment).findFirst().get()).getNbViewHolder();
        // Equal left edges of nbBack and nbLeftTv1 mean the name text starts where the avatar view
        // starts, so the two overlap.
        assertEquals("the user's name is drawn over the avatar", bar.nbBack.getLeft(), bar.nbLeftTv1.getLeft());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        LoginAccountActivity login = bootToLogin(app, "4");
        signIn(login, "zhangsan", "Pass9999");
        // settleUntil returns whether the refusal appeared within 15000 ms. The capture below is
        // saved before the assertion, so it exists even when the check fails.
        boolean refused = WplHost.settleUntil(() -> WplHost.texts(login.getWindow().getDecorView()).contains("用户名或密码错误"), 15000);
        WplHost.show("4-wrong-password", login);
        assertTrue("the login screen shows the server's refusal", refused);
        // A null here means the refused sign-in started no other activity.
        assertNull("no next screen", shadowOf(app).getNextStartedActivity());
    }
}
