/*
 * Exercises the contact group list and the login-setting page against a class-wide ServerStandIn,
 * signing in per test and ending the process after each. The first test waits for the groups, lays
 * the list out so rows exist, checks the first row, taps it and waits for a member on the display
 * activity. The second picks the second organisation, then reopens the page to see that choice
 * come back as the default.
 */
package com.quaralia.app.v820;

import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.v820.main.contact.group.my_common_contacts.ContactMyGroupDisplayActivity;
import com.quaralia.app.v820.main.contact.group.my_group.ContactMyGroupActivity;
import com.quaralia.app.v820.main.usercenter.setting.login_setting.LoginSettingActivity;
import com.quaralia.app.v820.main.usercenter.setting.login_setting.LoginSettingBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The v8 contact and user-centre screens against the server stand-in, through the contact plugin.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppApplication.class)
public class ContactJobsTest {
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
    public void myGroupsListTheServersGroupsAndOneOpensOnItsMembers() throws Exception {
        server.signIn();
        ContactMyGroupActivity activity = Robolectric.buildActivity(ContactMyGroupActivity.class).setup().get();
        RecyclerView list = activity.findViewById(com.quaralia.app.R.id.rv_my_group);
        ServerStandIn.waitFor(() -> list.getAdapter().getItemCount() >= 1);
        // The list creates no row views until measured and laid out, so without these two calls at
        // a fixed 1080 by 1920 size, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("常用联系人", ((android.widget.TextView) list.getChildAt(0).findViewById(com.quaralia.app.R.id.tv_group_name)).getText().toString());

        // the group opens on its members
        ServerStandIn.tap(activity.getWindow().getDecorView(), "常用联系人", com.quaralia.app.R.id.lin_person);
        ContactMyGroupDisplayActivity members = ServerStandIn.next(ContactMyGroupDisplayActivity.class);
        // Lays the screen out again on every poll, so rows that arrive after the server answers
        // are laid out before each search.
        ServerStandIn.waitFor(() -> {
            ServerStandIn.layout(members.getWindow().getDecorView());
            return ServerStandIn.shown(members.getWindow().getDecorView(), "李四") != null;
        });
    }

    @Test
    public void loginSettingSavesTheChosenDefaultOu() throws Exception {
        server.signIn();
        LoginSettingActivity activity = Robolectric.buildActivity(LoginSettingActivity.class).setup().get();
        RecyclerView list = activity.getBinding().rvFullOuname;
        ServerStandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Turns the notification toggle on; the reopened page is then awaited until it reads
        // checked as well.
        activity.getBinding().tbNotification.setChecked(true);
        com.quaralia.workplatform.WplHost.show("v820-loginsetting", activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        // Drains the main looper so the row click's work has run before the page is opened again.
        shadowOf(Looper.getMainLooper()).idle();

        // the page opened again reads the default from the server
        LoginSettingActivity again = Robolectric.buildActivity(LoginSettingActivity.class).setup().get();
        ServerStandIn.waitFor(() -> again.getBinding().rvFullOuname.getAdapter().getItemCount() == 2
                && again.getBinding().tbNotification.isChecked());
        LoginSettingBean bean = again.getPartInfoAdapter().getBean();
        // Index 1 is the row clicked above, so it should now be the default login organisation,
        // with ouguid ou-02.
        assertEquals("1", bean.getOulist().get(1).getIsdefaultlogin());
        assertEquals("ou-02", bean.getOulist().get(1).getOuguid());
    }
}
