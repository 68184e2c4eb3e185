/*
 * Drives a handwriting session end to end. A signature object is submitted to SignatureManager,
 * the manager starts the signature screen, and the screen is rebuilt in Robolectric from the
 * launch intent. The test then draws on it with raw touch events and presses its buttons. Every
 * outcome the result listener reports lands in one shared list, so assertions read it by position.
 * In these tests the title span offsets decide whether the screen opens and whether confirming
 * reports anything.
 */
package cn.org.bjca.anysign.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A handwriting session through SignatureManager and its signature screen. The plain Application
 * stands in until the program's Application is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignatureManagerTest {
    private Activity activity;
    private SignatureManager manager;
    /**
     * Holds results, or the strings "cancel" and "clear", in the order the listener reports them.
     */
    private final List<Object> outcomes = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new SignatureManager(activity) {
        };
        manager.setResultListener(new BJCAAnySignOnSignatureResultListener() {
            @Override
            public void onSignResult(BJCAAnySignSignResult result) {
                outcomes.add(result);
            }

            @Override
            public void onCancel() {
                outcomes.add("cancel");
            }

            @Override
            public void onClear() {
                outcomes.add("clear");
            }
        });
    }

    /**
     * Builds a signature object with the given title span offsets and recording on. The tests use
     * (1, 2) as a span that works, and (0, 1) and (2, 5) as spans that fail.
     */
    private BJCAAnySignSignatureObj signatureObj(int from, int to) {
        BJCAAnySignSignatureObj obj = new BJCAAnySignSignatureObj();
        obj.title = "请张三签名";
        obj.titleSpanFromOffset = from;
        obj.titleSpanToOffset = to;
        obj.enableSignatureRecording = true;
        return obj;
    }

    /**
     * Starts the screen through the manager, expecting 0. It then takes the intent the host
     * activity fired and builds the screen from it, because Robolectric only records launches.
     */
    private BJCAAnySignSignatureActivity open() {
        assertEquals(0, manager.startSignatureActivity());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(BJCAAnySignSignatureActivity.class, intent).setup().get();
    }

    /**
     * Finds buttons by position: the content root's first child holds the button row as its third
     * child. In these tests index 0 cancels and index 2 confirms.
     */
    private static Button button(BJCAAnySignSignatureActivity screen, int index) {
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return (Button) ((ViewGroup) root.getChildAt(2)).getChildAt(index);
    }

    /**
     * Each event gets the current uptime as both its down time and its event time, so a stroke
     * needs no real delay between calls.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void signingOnThePadReturnsTheSignatureAndItsPoints() {
        assertEquals(0, manager.submitSignature(signatureObj(1, 2)));
        BJCAAnySignSignatureActivity screen = open();
        touch(screen.signatureView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(screen.signatureView, MotionEvent.ACTION_MOVE, 40, 30);
        touch(screen.signatureView, MotionEvent.ACTION_UP, 60, 50);
        button(screen, 2).performClick();

        assertEquals(1, outcomes.size());
        BJCAAnySignSignResult result = (BJCAAnySignSignResult) outcomes.get(0);
        assertEquals(0, result.resultCode);
        assertNotNull(result.signature);
        // Down, move and up each add one point, so three events give three entries. The first
        // entry starts with the down position 10, 10 written as floats.
        assertEquals(3, result.pointStack.length);
        assertTrue(result.pointStack[0].startsWith("10.0,10.0,"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void badTitleSpanBlocksTheScreenAndCancelIsReported() {
        BJCAAnySignSignatureActivity screen;
        assertEquals(0, manager.submitSignature(signatureObj(0, 1)));
        screen = open();
        // With span (0, 1) the confirm button reports nothing, yet cancel still reaches the
        // listener.
        button(screen, 2).performClick();
        assertTrue(outcomes.isEmpty());
        button(screen, 0).performClick();
        assertEquals("cancel", outcomes.get(0));

        // A span of (2, 5) is accepted at submit time but refused when the screen is started.
        assertEquals(0, manager.submitSignature(signatureObj(2, 5)));
        assertEquals(31000405, manager.startSignatureActivity());
    }

    @Test
    public void aGoodSpanAfterABadOneOpensTheScreenAgain() {
        assertEquals(0, manager.submitSignature(signatureObj(2, 5)));
        // Submitting span (1, 2) after (2, 5) lets the screen open, so the later object is the one
        // that counts.
        assertEquals(0, manager.submitSignature(signatureObj(1, 2)));
        assertNotNull(open());
    }
}
