/*
 * Robolectric tests that drive the handwriting plugin through the plugin router. Each test boots
 * the program to its login screen and routes an openNewPage request from a plain caller Activity.
 * It then builds the Activity that the router asked to start, using the recorded intent. Strokes
 * are fed in as synthetic MotionEvent sequences, onNbRight finishes the pad, and the bitmap file
 * named in the result intent is decoded and checked. Router failures from every routed request
 * collect in one list, which the last test compares.
 */
package com.quaralia.epointhandwrite;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.epointhandwrite.util.SignPad;
import com.quaralia.epointhandwrite.view.SignPadView;
import com.quaralia.epointhandwrite.view.WhiteBoard;
import com.quaralia.plugin.router.PluginRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class SignPadTest {
    /**
     * Error codes that onFailure receives from every route made in the current test. JUnit builds
     * a new test instance per method, so the list starts empty in each test.
     */
    private final List<Integer> failures = new ArrayList<>();

    /**
     * Routes openNewPage with only the method key, then returns the next activity-for-result start
     * recorded on the caller. The shadow is read straight after route returns, so the test depends
     * on the start happening inside that call.
     */
    private ShadowActivity.IntentForResult open(Activity caller, String method) {
        Map<String, String> map = new HashMap<>();
        map.put("method", method);
        PluginRouter.getInstance().route(caller, "epointhandwrite.provider.openNewPage", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                // Only failures are recorded; a successful response is ignored.
                failures.add(code);
            }
        });
        return shadowOf(caller).getNextStartedActivityForResult();
    }

    /**
     * xy holds flattened x,y pairs and must have an even length of at least 2. The first pair
     * becomes ACTION_DOWN, each later pair an ACTION_MOVE, and the last pair is sent again as
     * ACTION_UP. For example, stroke(v, 20,20, 60,40, 100,30) sends DOWN(20,20) at t, MOVE(60,40)
     * at t+2, MOVE(100,30) at t+4 and UP(100,30) at t+6. An odd length makes the loop read past
     * the array.
     */
    private static void stroke(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** the program's start up to its login screen: its launcher starts the plugins */
    @Before
    public void startTheProgram() throws Exception {
        // The host server is started on the same application instance before the boot, and the
        // routes used by the tests rely on the plugins that the boot starts.
        WplHost.startServer(RuntimeEnvironment.getApplication());
        ProgramStartTest.bootToLogin((AppApplication) RuntimeEnvironment.getApplication(), "signpad");
    }

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signPadSavesTheSignatureAndReturnsItsPath_emptyPadReturnsNothing() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity.IntentForResult request = open(caller, SignPad.METHOD_SIGNPAD);
        // The routed request must use the sign pad's own request code, which the caller would
        // match in onActivityResult.
        assertEquals(SignPad.CODE_SIGNPAD, request.requestCode);
        // The pad is built from the routed intent, so every extra the router put in reaches it.
        EpointSignPadActivity pad = Robolectric.buildActivity(EpointSignPadActivity.class, request.intent).setup().get();
        // Runs posted main-looper work so the pad's fragment exists before the fragment list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Finishing before anything is drawn must leave no result intent at all.
        pad.onNbRight(null, 0);
        assertNull(shadowOf(pad).getResultIntent());

        // The test expects the sign fragment to be the first fragment of the support fragment
        // manager.
        SignPadView signPad = ((EpointSignFragment) pad.getSupportFragmentManager().getFragments().get(0)).getSignPadView();
        // These points span x 20 to 100 and y 20 to 40.
        stroke(signPad, 20, 20, 60, 40, 100, 30);
        pad.onNbRight(null, 0);
        String path = shadowOf(pad).getResultIntent().getStringExtra(SignPad.PATH);
        // The same path is returned under two keys, SignPad.PATH and "resultData".
        assertEquals(path, shadowOf(pad).getResultIntent().getStringExtra("resultData"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertTrue(new File(path).getName().startsWith("Signature_"));
        // The stroke covers 80 by 20 pixels. The checks require an image at least 80 wide and 10
        // high, so it can't be smaller than the drawn width.
        assertTrue(saved.getWidth() >= 80 && saved.getHeight() >= 10);
    }

    @Test
    public void whiteBoardClearedBeforeACharacterIsTakenStartsAgainAtTheFirstCell() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // SIGN_WHITEBOARD_FIRST is set to "1" on the routed intent before the pad is built, so the
        // fragment offers a WhiteBoard.
        Intent intent = open(caller, SignPad.METHOD_SIGNPAD).intent.putExtra(SignPad.SIGN_WHITEBOARD_FIRST, "1");
        EpointSignPadActivity pad = Robolectric.buildActivity(EpointSignPadActivity.class, intent).setup().get();
        // Advances the paused clock 100 ms and runs what falls due, letting the board set up and
        // get its size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        WhiteBoard board = ((EpointSignFragment) pad.getSupportFragmentManager().getFragments().get(0)).getWhiteBoard();

        stroke(board, 20, 20, 60, 40, 100, 30);
        // Only the position and id (both 5) are given; parent and view are null.
        pad.onItemClick(null, null, 5, 5); // 清除, within the second before the character is taken
        // Waits past the point where the first stroke would have been taken, so it can only vanish
        // if the clear removed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        stroke(board, 20, 20, 60, 40, 100, 30);
        // Gives the second stroke time to be taken as a character before finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pad.onNbRight(null, 0);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(pad).getResultIntent().getStringExtra(SignPad.PATH));
        // The saved image must be exactly one cell wide, board width divided by lineNums using
        // integer division. With a 720-pixel board and lineNums 8, that is 90. A wider image would
        // mean the cleared stroke still took a cell.
        assertEquals(board.getWidth() / WhiteBoard.lineNums, saved.getWidth());
    }

    @Test
    public void signMenuReturnsThePickedPictures_andABadWidthIsRefused() {
        // This caller is a FragmentActivity rather than a plain Activity.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShadowActivity.IntentForResult request = open(caller, SignPad.METHOD_SIGNMENU);
        EpointSignMenuActivity menu = Robolectric.buildActivity(EpointSignMenuActivity.class, request.intent).setup().get();
        GridView grid = menu.findViewById(R.id.gv_menu);
        // Clicking grid position 2 must start the photo picker for a result.
        grid.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult picker = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, picker.requestCode);
        Intent picked = new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS,
                new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg")));
        // Delivers a picker result holding one path to the menu, as the picker would on RESULT_OK.
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // The menu returns a JSON array with one object per picked picture, holding its path, type
        // "img" and an empty extra.
        assertEquals("[{\"path\":\"/sdcard/DCIM/a.jpg\",\"type\":\"img\",\"extra\":\"\"}]",
                shadowOf(menu).getResultIntent().getStringExtra(SignPad.INFO_LIST));

        Map<String, String> badWidth = new HashMap<>();
        badWidth.put("method", SignPad.METHOD_SIGNPAD);
        // A stroke width that is not a number.
        badWidth.put("strokewidth", "thick");
        PluginRouter.getInstance().route(caller, "epointhandwrite.provider.openNewPage", badWidth,
                new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                    }

                    @Override
                    public void onFailure(int code, String msg, JsonObject data) {
                        failures.add(code);
                    }
                });
        // Exactly one failure, code -1, proves two things. The routed signmenu request earlier in
        // this test raised none, and only the non-numeric width was refused.
        assertEquals(Arrays.asList(-1), failures);
    }
}
