/*
 * Tests the list template through the scan history screen, which reads SearchDbUtil records of
 * ScanHistoryActivity.SEARCH_TYPE. Each test does its own setup and seeds records before building
 * the screen, so the first load already shows them. The first test checks that the codes are
 * listed and that tapping row 0 closes the screen with that code under SCAN_RESULT. The second
 * long-presses a row, picks the first menu item, and checks the store no longer holds the code.
 */
package com.quaralia.ui.component.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.quaralia.core.db.SearchDbUtil;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/**
 * The list template (FrmListActivity) through its one screen, the scan history: the kept codes
 * are listed, and a tap hands the code back to the scanner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanHistoryActivityTest {

    @Test
    public void keptCodesAreListedAndATapReturnsOne() {
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        MMKV.initialize(app);
        EpointServiceLoader.get(ICommonInfoProvider.class).setUserInfo("{\"loginid\":\"zhangsan\"}");
        // Two records are seeded; which one lists first is not checked.
        SearchDbUtil.addSearchRecord("https://example.org/a", ScanHistoryActivity.SEARCH_TYPE);
        SearchDbUtil.addSearchRecord("TEXT-42", ScanHistoryActivity.SEARCH_TYPE);

        ScanHistoryActivity history = Robolectric.buildActivity(ScanHistoryActivity.class).setup().get();
        assertEquals(2, history.adapter.getCount());
        // Each list item is a map with the code under "text".
        String first = ((Map<?, ?>) history.adapter.getItem(0)).get("text").toString();
        assertTrue(first, first.equals("TEXT-42") || first.equals("https://example.org/a"));

        // Row 0 exists as a child because setup has laid the list out.
        history.listView.performItemClick(history.listView.getChildAt(0), 0, 0);
        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        assertEquals(first, shadowOf(history).getResultIntent().getStringExtra(ScanCaptureActivity.SCAN_RESULT));
    }

    @Test
    public void aDeletedCodeStaysDeletedWhenTheListIsReloaded() {
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        MMKV.initialize(app);
        EpointServiceLoader.get(ICommonInfoProvider.class).setUserInfo("{\"loginid\":\"zhangsan\"}");
        SearchDbUtil.addSearchRecord("TEXT-43", ScanHistoryActivity.SEARCH_TYPE);

        ScanHistoryActivity history = Robolectric.buildActivity(ScanHistoryActivity.class).setup().get();
        // The record's index in the store is used as both the row position and the id for the long
        // press.
        int at = SearchDbUtil.getSearchRecordByType(ScanHistoryActivity.SEARCH_TYPE).indexOf("TEXT-43");
        history.listView.getOnItemLongClickListener().onItemLongClick(history.listView, history.listView.getChildAt(at), at, at);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0); // delete

        // what a reload of the list reads
        assertFalse(SearchDbUtil.getSearchRecordByType(ScanHistoryActivity.SEARCH_TYPE).contains("TEXT-43"));
    }
}
