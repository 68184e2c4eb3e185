/*
 * Tests the gesture lock screen by storing a known pattern and drawing patterns on its
 * LockPatternView with synthetic touch events. storePattern keeps the pattern in ACache under the
 * user's gesture key, in the form patternToAesString gives. draw turns row and column pairs into
 * cell centres, so the view must already be laid out. A wrong pattern lowers a remaining count
 * shown in the message, starting at 4, and the fifth opens a dialog asking to log in again. The
 * last test checks that CreateGestureActivity.go started from a fragment hands the result back to
 * that fragment with its request code.
 */
package com.quaralia.ui.component.lockpattern.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.tencent.mmkv.MMKV;
import com.quaralia.ui.R;
import com.quaralia.ui.component.lockpattern.util.LockPatternUtil;
import com.quaralia.ui.component.lockpattern.util.cache.ACache;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * Gesture unlock: a pattern drawn on the lock screen is checked against the stored one; a page
 * that asks for a new gesture gets the answer.
 * Runs on a plain Application until com.quaralia.workplatform.AppApplication compiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureLoginActivityTest {

    @Before
    public void storePattern() {
        // what the program's Application does first
        EpointUtil.inject(RuntimeEnvironment.getApplication(), true);
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // the stored gesture is 1-2-3-6-9 (an "L" turned round), kept the way CreateGestureActivity keeps it
        ACache.get(RuntimeEnvironment.getApplication()).put(LockPatternUtil.getUserGestureKey(),
                LockPatternUtil.patternToAesString(Arrays.asList(cell(0, 0), cell(0, 1), cell(0, 2), cell(1, 2), cell(2, 2))));
    }

    /**
     * Row first, then column, matching the pairs draw takes.
     */
    private static LockPatternView.Cell cell(int row, int column) {
        return new LockPatternView.Cell(row, column);
    }

    /**
     * Drags a finger over the given cells of the 3x3 grid.
     */
    private static void draw(LockPatternView view, int... rowColumns) {
        // Cell size from the laid-out view; a view of width 0 would put every touch at the same
        // point. With a 300x300 view, w and h are 100 and cell (1,2) is touched at x 250, y 150.
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < rowColumns.length; i += 2) {
            // The second value of each pair is the column and sets x; the first is the row and
            // sets y.
            float x = w * rowColumns[i + 1] + w / 2, y = h * rowColumns[i] + h / 2;
            // The first pair goes down and the rest move; all events share one timestamp.
            MotionEvent e = MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
            view.dispatchTouchEvent(e);
            // An UP at the last cell ends the pattern, so the check runs after each draw call.
            if (i == rowColumns.length - 2) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private ActivityController<GestureLoginActivity> start() {
        return Robolectric.buildActivity(GestureLoginActivity.class).setup();
    }

    @Test
    public void rightPatternUnlocks() {
        GestureLoginActivity activity = start().get();
        LockPatternView view = activity.findViewById(R.id.lockPatternView);
        // Proves setup laid the view out, so draw hits real cells.
        assertTrue(view.getWidth() > 0);

        // The same five cells as the stored pattern, in the same order.
        draw(view, 0, 0, 0, 1, 0, 2, 1, 2, 2, 2);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongPatternIsRefusedAndCountsDown() {
        GestureLoginActivity activity = start().get();
        LockPatternView view = activity.findViewById(R.id.lockPatternView);
        TextView message = activity.findViewById(R.id.messageTv);

        // Column 0 from top to bottom, which differs from the stored pattern.
        draw(view, 0, 0, 1, 0, 2, 0);

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.gesture_error, 4), message.getText().toString());
        // Three more wrong patterns take the count from 4 to 1, and the screen stays open.
        for (int i = 0; i < 3; i++) {
            draw(view, 0, 0, 1, 0, 2, 0);
        }
        assertEquals(activity.getString(R.string.gesture_error, 1), message.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fifthWrongPatternAsksToLogInAgain() {
        GestureLoginActivity activity = start().get();
        LockPatternView view = activity.findViewById(R.id.lockPatternView);
        for (int i = 0; i < 5; i++) {
            // Five wrong draws of the bottom row; the fifth opens the dialog instead of another
            // count.
            draw(view, 2, 0, 2, 1, 2, 2);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.gesture_error_relogin),
                org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        // The dialog waits for the user; the screen does not close on its own.
        assertFalse(activity.isFinishing());
    }

    /** A page that asks for a new gesture and notes the request code of the result it gets. */
    public static class AskingFragment extends Fragment {
        /**
         * Stays -1 until a result reaches the fragment.
         */
        int answered = -1;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            answered = requestCode;
        }
    }

    @Test
    public void aFragmentThatAsksForANewGestureGetsTheResult() {
        LocalKVUtil.INSTANCE.setConfigValue("mbframe-check-gesture-local", "1");
        PageRouter.init(RuntimeEnvironment.getApplication(), null, "ui");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AskingFragment fragment = new AskingFragment();
        // commitNow attaches the fragment at once, so it has a host activity before go starts a
        // screen for result.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "ask").commitNow();

        CreateGestureActivity.go(fragment, 7);
        // The start is recorded on the host activity, even though the fragment asked for it.
        Intent started = org.robolectric.Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CreateGestureActivity.class.getName(), started.getComponent().getClassName());
        // The host gets the result and hands it on to the fragment; seeing 7 there shows the
        // fragment's request code survived the trip.
        org.robolectric.Shadows.shadowOf(host).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(7, fragment.answered);
    }
}
