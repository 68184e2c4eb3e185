/*
 * Drives the person chooser against a ServerStandIn process that the class starts once and stops
 * once. Each test signs in, opens ChoosePersonActivity through its Builder from a bare activity,
 * and brings up the started chooser with ServerStandIn.next. One test ticks a starred user, opens
 * the review of the chosen, confirms and checks the result intent. The other walks three
 * department levels down, ticks a user and sends back. WplHost.endProcess is called on the
 * application after each test.
 */
package com.quaralia.app.v820;

import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.WplHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.view.activity.ChooseOrderActivity;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.widget.chooseperson.view.fragment.ChoosePersonFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The person chooser: from its main page to the starred users (served by the stand-in), one is
 * ticked, listed in the review of the chosen, confirmed, and the opener gets him in "resultData";
 * the system back in a department goes up one level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class PersonChooserTest {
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
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    /** The shown list that holds the chooser's rows (a user row has choose_person_cb). */
    private static CheckBox firstUserBox(View view) {
        // Returning on any view that is not VISIBLE stops the descent, so a returned box has every
        // ancestor up to the start view visible and boxes on hidden pages are passed over.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof CheckBox && view.getId() == R.id.choose_person_cb) {
            return (CheckBox) view;
        }
        // The search is depth-first in child order, so the first matching box in layout order
        // wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = firstUserBox(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTickedStarredUserIsHandedBack() throws Exception {
        server.signIn();
        // as its callers open it (a contact group's "add members", the JS bridge)
        ChoosePersonActivity.Builder.newInstance(Robolectric.buildActivity(Activity.class).setup().get()).go(1);
        // next checks that the latest started intent names the chooser, then builds and sets up
        // the chooser from that intent.
        ChoosePersonActivity activity = ServerStandIn.next(ChoosePersonActivity.class);
        View[] starred = new View[1];
        // The one-element array lets the lambda keep the entry it found; the wait holds until that
        // entry exists and is shown, so the click lands on a visible view.
        ServerStandIn.waitFor(() -> (starred[0] = activity.findViewById(R.id.ll_choose_person_xbyh)) != null && starred[0].isShown());
        starred[0].performClick();

        View root = activity.getWindow().getDecorView();
        CheckBox[] box = new CheckBox[1];
        // The second supplier adds the window's shown texts to the timeout message, so a failure
        // tells which page was on screen.
        ServerStandIn.waitFor(() -> {
            ServerStandIn.layout(root);
            box[0] = firstUserBox(root);
            return box[0] != null;
        }, () -> ServerStandIn.texts(root, new StringBuilder()).toString());
        box[0].performClick();
        // The layout after the tick sets the bounds compared next: the edit area's right edge must
        // not pass the confirm button's left edge.
        ServerStandIn.layout(root);
        assertTrue("the choice stands before confirm", activity.getBottomActionBar().llEdit.getRight() <= activity.getBottomActionBar().qbtnConfirm.getLeft());
        // the review of the chosen lists him
        activity.getBottomActionBar().llEdit.performClick();
        // Clicking the edit area starts ChooseOrderActivity; the wait then checks that the picked
        // name appears on that review screen.
        ChooseOrderActivity review = ServerStandIn.next(ChooseOrderActivity.class);
        ServerStandIn.waitFor(() -> {
            ServerStandIn.layout(review.getWindow().getDecorView());
            return ServerStandIn.shown(review.getWindow().getDecorView(), "李四") != null;
        }, () -> ServerStandIn.texts(review.getWindow().getDecorView(), new StringBuilder()).toString());

        // Confirm is pressed on the chooser, not on the review screen, and the wait holds until
        // the chooser is finishing.
        activity.getBottomActionBar().qbtnConfirm.performClick();
        ServerStandIn.waitFor(activity::isFinishing);

        // The result is read from the chooser's shadow: RESULT_OK, and a resultData string that
        // must carry both the user's id and name.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String users = shadowOf(activity).getResultIntent().getStringExtra("resultData");
        assertTrue(users, users.contains("u-0002") && users.contains("李四"));
    }

    @Test
    public void theSystemBackInADepartmentGoesUpOneLevelAndKeepsThePick() throws Exception {
        server.signIn();
        ChoosePersonActivity.Builder.newInstance(Robolectric.buildActivity(Activity.class).setup().get()).go(1);
        ChoosePersonActivity activity = ServerStandIn.next(ChoosePersonActivity.class);
        View root = activity.getWindow().getDecorView();
        ServerStandIn.waitFor(() -> activity.findViewById(R.id.ll_choose_person_zzjg) != null && activity.findViewById(R.id.ll_choose_person_zzjg).isShown());
        activity.findViewById(R.id.ll_choose_person_zzjg).performClick(); // 组织架构
        // Each tap waits for its label, lays the window out and clicks the label's nearest
        // clickable parent, so the three taps go down one department level each.
        ServerStandIn.tap(root, "行政组织");
        ServerStandIn.tap(root, "市政府");
        ServerStandIn.tap(root, "办公室");
        CheckBox[] box = new CheckBox[1];
        ServerStandIn.waitFor(() -> {
            ServerStandIn.layout(root);
            return (box[0] = firstUserBox(root)) != null;
        }, () -> ServerStandIn.texts(root, new StringBuilder()).toString());
        box[0].performClick();
        // The department page is fetched from the presenter by its key; the size of its parent
        // list just before back is the current depth.
        ChoosePersonFragment ous = (ChoosePersonFragment) activity.presenter.getFragment(IChoosePerson.FragmentKeys.DimensionOu);
        int depth = ous.getPresenter().getParentOUList().size();

        // Back is sent as a down and up key pair through dispatchKeyEvent, the way a hardware key
        // arrives, rather than by calling onBackPressed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back must pop exactly one level while the chooser stays open, the department page stays
        // visible and the one ticked user is still chosen.
        assertFalse("Back goes up one level", activity.isFinishing());
        assertEquals(depth - 1, ous.getPresenter().getParentOUList().size());
        assertTrue(ous.isVisible());
        assertEquals(1, activity.getChoosedUser().size());
    }
}
