/*
 * Tests, under Robolectric with AppApplication, that the main screen's second tab lists message
 * types after a pull-down refresh, and that pinning one from its long-press menu shows up in what
 * the "message.provider.serverOperation" route returns. Each test signs in its own account through
 * AppMainScreenTest.signedIn. messageTab then clicks the tab, starts a refresh on each
 * MainMessageFragment and waits for "待办事项" before it hands back the decor view for searching.
 * setUp points the app at its own server before each test, and tearDown ends the process and
 * destroys the SSO model after it.
 */
package com.quaralia.workplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.view.MainMessageFragment;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/**
 * The message tab of the main screen (the server's tab list gives /fragment/mainmessage), reached
 * from the program's start and sign-in, with the server stand-in's message centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMessageTabTest {
    private AppApplication app;

    @Before
    public void setUp() throws Exception {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        AppMainScreenTest.useOwnServer();
    }

    @After
    public void tearDown() throws Exception {
        WplHost.endProcess(app);
        // This runs after endProcess, so the next test starts without the SSO model this test
        // built.
        com.quaralia.sso.model.SsoModel.destroySsoModel();
    }

    /** Opens the message tab and pulls its list down, which fetches the server's messages (the first load reads the local copy). */
    private static View messageTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(1).performClick();
        // The click on child index 1 of ll_tab opens the second tab, and this settle gives that
        // tab's fragment time to attach before the fragment manager is searched.
        WplHost.settle(1000);
        View root = main.getWindow().getDecorView();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMessageFragment) {
                // autoRefresh is asserted true so that a refresh which does not start fails here
                // and not as a later timeout. Only MainMessageFragment instances are refreshed.
                assertTrue(((CustomRefreshLayout) f.requireView().findViewById(R.id.customRefreshLayout)).autoRefresh());
            }
        }
        // The wait ends once "待办事项" is among the root's texts or after 15000 ms. Its result is not
        // checked here, so each caller asserts on what it finds.
        WplHost.settleUntil(() -> WplHost.texts(root).contains("待办事项"), 15000);
        return root;
    }

    @Test
    public void theMessageTabListsTheServersMessageTypes() throws Exception {
        MainActivity main = AppMainScreenTest.signedIn(app, "msg1");
        messageTab(main);
        // The capture is named "msg1-message-tab", and the returned texts are what the assertion
        // searches.
        java.util.List<String> shown = WplHost.show("msg1-message-tab", main);
        assertTrue("the tab lists the server's message types: " + shown, shown.contains("通知公告") && shown.contains("待办事项"));
    }

    @Test
    public void puttingAMessageTypeOnTopFromItsMenuKeepsItOnTopOnTheServer() throws Exception {
        MainActivity main = AppMainScreenTest.signedIn(app, "msg2");
        View row = shown(messageTab(main), "待办事项");
        // The matched text view need not be long-clickable itself, so the loop climbs its parents
        // to the first one that is, the row that owns the menu.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // Item index 1 of the latest dialog is the pin action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 置顶
        WplHost.settle(2000);

        // A one-element array lets the anonymous callback hand its result out, because captured
        // locals must be effectively final. It stays null until onResponse runs.
        JsonObject[] last = new JsonObject[1];
        PluginRouter.getInstance().route(app, "message.provider.serverOperation", Collections.singletonMap("method", "getLastMsg"),
                new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject o) {
                        last[0] = o;
                    }

                    // This is left empty, so a failed call leaves last[0] null and the settleUntil
                    // below returns false after 15000 ms.
                    @Override
                    public void onFailure(int code, String msg, JsonObject data) {
                    }
                });
        assertTrue(WplHost.settleUntil(() -> last[0] != null, 15000));
        for (JsonElement type : last[0].getAsJsonArray("infolist")) {
            String typeid = type.getAsJsonObject().get("typeid").getAsString();
            assertEquals(typeid, "t-todo".equals(typeid) ? 1 : 0, type.getAsJsonObject().get("istop").getAsInt());
        }
    }

    /** The shown text view under v that reads text, or null. */
    private static View shown(View v, String text) {
        // contentEquals compares the CharSequence straight from getText. isShown skips views that
        // are hidden or sit under a hidden parent. The search is depth-first and the first match
        // wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        // The instanceof check in the condition means a leaf view gets zero iterations and falls
        // through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
