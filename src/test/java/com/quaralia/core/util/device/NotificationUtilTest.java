/*
 * Builds notifications with NotificationUtil and checks them through the shadow
 * NotificationManager. The same util is shown twice under id 7. Type "-1" is expected to post
 * nothing, and type "0" to post a notification that carries the title and text set here plus a
 * fixed ticker line.
 */
package com.quaralia.core.util.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quaralia.core.util.EpointUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Local notifications. AppApplication is not in the build yet, so the test runs on a plain
 * Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationUtilTest {

    @Test
    public void notificationIsShownUnlessTypeIsMinusOne() {
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The setters run before showNotify, and both calls below reuse these values.
        NotificationUtil util = new NotificationUtil(app);
        util.setTitle("新消息");
        util.setText("明天九点开会");
        util.setIntent(new Intent(Intent.ACTION_VIEW));
        // The type is passed as a string; "-1" leaves the manager with no notifications.
        util.showNotify(7, "-1");
        assertEquals(0, shadowOf(manager).size());

        util.showNotify(7, "0");
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("新消息", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明天九点开会", notification.extras.getString(Notification.EXTRA_TEXT));
        // The ticker is a fixed text, not the title or body set above.
        assertEquals("您收到了一条新消息", notification.tickerText.toString());
    }
}
