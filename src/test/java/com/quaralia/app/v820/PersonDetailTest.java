package com.quaralia.app.v820;

import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A person's detail page (ContactPeopleDetailActivity) from the stand-in's user detail: the
 * starred user is shown as starred, and the star button unstars him on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class PersonDetailTest {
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
    public void theDetailShowsThePersonAndTheStarButtonUnstarsHim() throws Exception {
        server.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactPeopleDetailActivity.class)
                .putExtra("userguid", "u-0002").putExtra("dimensionguid", "dim-admin");
        ContactPeopleDetailActivity activity = Robolectric.buildActivity(ContactPeopleDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        ServerStandIn.waitFor(() -> "李四".contentEquals(name.getText()) && activity.getIsStartUser());

        View star = null;
        for (View button : activity.getNbViewHolder().nbRightIvs) {
            if (button.getVisibility() == View.VISIBLE && button.hasOnClickListeners()) {
                star = button;
            }
        }
        assertTrue(star != null);
        star.performClick();
        ServerStandIn.waitFor(() -> !activity.getIsStartUser());
        assertEquals(0, server.route("contact.provider.serverOperation", "method", "starUserList",
                "currentpageindex", "1", "pagesize", "10").getAsJsonArray("userlist").size());
    }
}
