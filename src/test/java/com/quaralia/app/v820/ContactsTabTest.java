/*
 * Drives the contacts tab fragment, hosted in a bare FragmentActivity, against the server that
 * ServerStandIn starts once before all tests and stops after them. The single test signs in and
 * waits for the address book's heading to show. It then follows taps from an OU row to the
 * department activity, into a sub-department and onto a person, checking the intent extras each
 * screen receives. Finally it switches the pager to its second page and opens the same person from
 * there; the @After hook calls WplHost.endProcess after each test.
 */
package com.quaralia.app.v820;

import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.address_book.ContactCenterFragment;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentActivity;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The v8 contacts tab (route /fragment/m820contact) against the server stand-in: the address book
 * lists the dimension's top OUs, an OU opens the department browser with its people, a person
 * opens his detail; the common tab lists the starred users.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppApplication.class)
public class ContactsTabTest {
    /**
     * Shared by every test of the class: created in startServer and stopped in stopServer, so it
     * is only usable between those two hooks.
     */
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void endProcess() throws Exception {
        com.quaralia.workplatform.WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anOuOpensItsPeopleAndTheCommonTabListsTheStarred() throws Exception {
        server.signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactCenterFragment tab = ContactCenterFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its views exist before the decor view
        // is read below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = host.getWindow().getDecorView();

        // Layout runs inside the condition, so each check searches a freshly laid-out tree; the
        // rows only appear once the server has answered.
        ServerStandIn.waitFor(() -> {
            ServerStandIn.layout(root);
            return ServerStandIn.shown(root, "行政组织") != null;
        });
        com.quaralia.workplatform.WplHost.show("v820-contacts", host);
        ServerStandIn.tap(root, "市政府", R.id.lin_content_organization);
        // The OU tap starts NextDepartmentActivity, whose ouGuid extra must carry the top OU's id
        // from the server data.
        NextDepartmentActivity department = ServerStandIn.next(NextDepartmentActivity.class);
        assertEquals("ou-root", department.getIntent().getStringExtra("ouGuid"));
        ServerStandIn.tap(department.getWindow().getDecorView(), "财务处", R.id.lin_ou_next);
        ServerStandIn.tap(department.getWindow().getDecorView(), "李四", R.id.lin_person);
        // The person row's click is read back as the next started intent; the detail activity is
        // not built for this path.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity", detail.getComponent().getClassName());
        assertEquals("u-0002", detail.getStringExtra("userguid"));
        // The address book path passes both the user id and the dimension id, while the common tab
        // below is checked for the user id only.
        assertEquals("dim-admin", detail.getStringExtra("dimensionguid"));

        ServerStandIn.tap(root, "常用");
        // The 常用 tap switches the tab's pager, and the person row is tapped only once page index 1
        // is current.
        ServerStandIn.waitFor(() -> tab.getBinding().vpFragment.getCurrentItem() == 1);
        ServerStandIn.tap(root, "李四", R.id.lin_person);
        // the detail that the common tab opens (by user id alone) shows him
        ContactPeopleDetailActivity person = Robolectric.buildActivity(ContactPeopleDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()).setup().get();
        // Waits for the detail screen to fill in the name from the server before WplHost.show is
        // called with it.
        ServerStandIn.waitFor(() -> "李四".contentEquals(((TextView) person.findViewById(R.id.tv_name)).getText()));
        com.quaralia.workplatform.WplHost.show("v820-common-detail", person);
        // peekNextStartedActivity above left the intent queued, so this call reads and consumes
        // that same intent; the common tab must pass userguid u-0002.
        assertEquals("u-0002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("userguid"));
    }
}
