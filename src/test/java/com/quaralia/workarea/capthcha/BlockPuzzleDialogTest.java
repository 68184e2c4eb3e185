/*
 * Shows BlockPuzzleDialog on a Robolectric activity, sets the slider to a chosen fraction of its
 * range and calls the captcha's loose to release it. The test then compares the listener calls
 * recorded in calls. The gap position read from PictureVertifyView is used as a fraction. A
 * release at half of TOLERANCE past the gap is expected to pass, while one 0.2 before it is
 * expected to fail.
 */
package com.quaralia.workarea.capthcha;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.quaralia.workarea.widget.BlockPuzzleDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The slider captcha that CSTLoginActivity shows before it logs in: letting the block go on the
 * gap passes, elsewhere fails, and the third failure is the last. The plain Application stands
 * in until AppApplication is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BlockPuzzleDialogTest {

    /**
     * Listener calls are kept in call order as "access", "failed n" or "max"; each test gets its
     * own instance and so its own list.
     */
    private final List<String> calls = new ArrayList<>();

    private BlockPuzzleDialog showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BlockPuzzleDialog dialog = new BlockPuzzleDialog(activity);
        dialog.show();
        // Each callback appends a label, so a test can assert the exact sequence of outcomes.
        dialog.setVerifyListener(new BlockPuzzleDialog.VerifyListener() {
            public void onAccess(long time) {
                calls.add("access");
            }

            public void onFailed(int failCount) {
                calls.add("failed " + failCount);
            }

            public void onMaxFailed() {
                calls.add("max");
            }
        });
        return dialog;
    }

    private static void letGoAt(Captcha captcha, float position) {
        TextSeekbar seekbar = captcha.findViewById(com.quaralia.workarea.R.id.seekbar);
        // The fraction is turned into a progress value; for example, with a max of 100, a position
        // of 0.43 gives progress 43.
        seekbar.setProgress(Math.round(position * seekbar.getMax()));
        // loose ends the drag, so the captcha judges the progress just set.
        captcha.loose();
    }

    @Test
    public void theBlockOnTheGapPasses() {
        Captcha captcha = showDialog().getBinding().captcha;
        PictureVertifyView picture = captcha.findViewById(com.quaralia.workarea.R.id.vertifyView);
        letGoAt(captcha, picture.getGapPosition() + PictureVertifyView.TOLERANCE / 2);
        assertEquals(List.of("access"), calls);
        assertEquals(View.VISIBLE, captcha.findViewById(com.quaralia.workarea.R.id.accessRight).getVisibility());
    }

    @Test
    public void missesCountUpToTheThirdWhichIsTheLast() {
        Captcha captcha = showDialog().getBinding().captcha;
        PictureVertifyView picture = captcha.findViewById(com.quaralia.workarea.R.id.vertifyView);
        // The same miss, 0.2 before the gap, is used for all three releases.
        float miss = picture.getGapPosition() - 0.2f;
        letGoAt(captcha, miss);
        letGoAt(captcha, miss);
        letGoAt(captcha, miss);
        // The third miss reports only onMaxFailed, not a third onFailed.
        assertEquals(List.of("failed 1", "failed 2", "max"), calls);
    }
}
