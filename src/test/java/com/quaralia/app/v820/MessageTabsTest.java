/*
 * Checks that the message centre fragment lists the latest message of each type and that a long
 * click on a listed row opens a three-item menu. One ServerStandIn process serves the class: it is
 * started before the tests and stopped after them. The test signs in through it and points the
 * message model at its message/ path. It then fetches the latest messages through the plugin
 * router and hands them to the fragment itself.
 */
package com.quaralia.app.v820;

import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertArrayEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.v820.main.message.MessageCenterFragment;
import com.quaralia.message.model.MessageModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/**
 * The map-based message tab (MessageCenterFragment with its notice page, route /fragment/msg_notice):
 * the latest centre message of each type, as its presenter hands them on, is listed, and a long
 * click on one offers the presenter's menu (no disturb, top, remove).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class MessageTabsTest {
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
    public void aLongClickOnANoticeOffersItsMenu() throws Exception {
        server.signIn();
        // Sign-in has to come first, since it boots the program and sets the user whose messages
        // the router call below asks for; the message model then sends its requests under base
        // plus message/.
        MessageModel.getInstance().initConfig("wpl-channel", server.base + "message/", "");
        // The infolist array of the getLastMsg answer becomes a list of string-keyed maps, the
        // form refreshTopItems takes; a failed route makes route return null, and getAsJsonArray
        // then throws here.
        List<Map<String, Object>> latest = new Gson().fromJson(server.route("message.provider.serverOperation", "method", "getLastMsg")
                .getAsJsonArray("infolist"), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageCenterFragment centre = new MessageCenterFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the waits below
        // start polling.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        View root = activity.getWindow().getDecorView();
        // No frames run, so each poll lays the window out itself before searching for the label;
        // waitFor fails the test after 15 seconds.
        ServerStandIn.waitFor(() -> {
            ServerStandIn.layout(root);
            return ServerStandIn.shown(root, "通知") != null;
        });

        // The rows are fed in directly, and the wait that follows holds until both type labels are
        // shown before any row is picked.
        centre.refreshTopItems(latest);
        ServerStandIn.waitFor(() -> {
            ServerStandIn.layout(root);
            return ServerStandIn.shown(root, "通知公告") != null && ServerStandIn.shown(root, "待办事项") != null;
        });
        View row = ServerStandIn.shown(root, "通知公告");
        // The label itself is not long-clickable, so the loop climbs parents until it reaches the
        // view holding the long-click listener; if none has one, the cast past the root throws.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // Robolectric's shadow records the last AlertDialog shown; its list adapter gives the menu
        // labels in display order.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        assertArrayEquals(new Object[]{"关闭通知", "置顶", "删除"}, new Object[]{items.getItem(0), items.getItem(1), items.getItem(2)});
    }
}
