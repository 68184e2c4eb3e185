/*
 * Drives CommonSearchActivity through its search nav bar and checks which of the history view, the
 * result list and the loading footer are visible. Before each test, start injects the application,
 * initialises MMKV, sets a user with a loginid and saves one history record of type "app", and
 * only then builds the activity. Both tests then act on the nav bar's keyword field or on that
 * history row, and read the activity's fields directly.
 */
package com.quaralia.ui.component.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.core.db.SearchDbUtil;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.NbControl_Search;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Common search page on the base activity with the search nav bar: typing searches after a pause,
 * clearing brings the history back, a history entry searches at once.
 * Runs on a plain Application until com.quaralia.workplatform.AppApplication compiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonSearchActivityTest {

    private CommonSearchActivity activity;
    private NbControl_Search nbBar;

    /**
     * The history record is added before the activity is built, so the page opens with it in its
     * record list, where the second test finds it at row 0.
     */
    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        MMKV.initialize(app);
        EpointServiceLoader.get(ICommonInfoProvider.class).setUserInfo("{\"loginid\":\"zhangsan\"}");
        SearchDbUtil.addSearchRecord("会议", "app");
        // getIntent builds the launch extras, and setClass points the intent at the activity
        // explicitly so Robolectric can start it from the application context.
        Intent intent = CommonSearchActivity.getIntent("app", false)
                .setClass(app, CommonSearchActivity.class);
        activity = Robolectric.buildActivity(CommonSearchActivity.class, intent).setup().get();
        // The nav bar is cast to the search variant because its keyword field etKeyWord is what
        // the tests type into.
        nbBar = (NbControl_Search) activity.pageControl.getNbBar();
    }

    @Test
    public void typingSearchesOnceAfterAPauseAndClearingShowsTheHistory() {
        assertEquals(View.VISIBLE, activity.searchRecordView.getVisibility());
        assertEquals("no 加载中 over the history while nothing loads", View.GONE, activity.footer.getVisibility());

        nbBar.etKeyWord.setText("请");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A second edit 200 ms after the first restarts the delay. 400 ms later (600 ms after the
        // first edit) the keyword is still null, because the second edit's wait has not yet run
        // out.
        nbBar.etKeyWord.setText("请假 ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(activity.keyword);
        assertEquals(View.GONE, activity.rvResult.getVisibility());

        // 200 ms more makes 600 ms since the second edit, so the search runs now, with the
        // trailing space trimmed to "请假".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("请假", activity.keyword);
        assertEquals(View.VISIBLE, activity.rvResult.getVisibility());
        assertEquals(View.GONE, activity.searchRecordView.getVisibility());

        // Clearing takes effect without idling the looper: the keyword empties and the history
        // replaces the results at once.
        nbBar.etKeyWord.setText("");
        assertEquals("", activity.keyword);
        assertEquals(View.GONE, activity.rvResult.getVisibility());
        assertEquals(View.VISIBLE, activity.searchRecordView.getVisibility());
    }

    @Test
    public void aHistoryEntrySearchesAtOnce() {
        // Each record sits inside a row LinearLayout, so the first child of the first row is the
        // saved record's text.
        LinearLayout row = (LinearLayout) activity.searchRecordView.recordContainer.getChildAt(0);
        TextView record = (TextView) row.getChildAt(0);
        assertEquals("会议", record.getText().toString());

        // No looper idling follows the click, so a history entry searches without the typing
        // delay.
        record.performClick();

        assertEquals("会议", nbBar.etKeyWord.getText().toString());
        assertEquals(View.VISIBLE, activity.rvResult.getVisibility());
    }
}
