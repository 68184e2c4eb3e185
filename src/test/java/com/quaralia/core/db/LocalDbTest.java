/*
 * Checks two local stores after the library is wired to the Robolectric application and MMKV is
 * started. Config values are written through FrmDbUtil and read back after the key-value copy is
 * removed, which shows the read reaches the database. Search history from SearchDbUtil is switched
 * between users by changing the login id in the common info provider. That login id is expected to
 * scope both writes and reads.
 */
package com.quaralia.core.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Local config database (through the WCDB stand-in) and per-user search history (a repeated keyword is stored once). AppApplication
 * is not in the build yet, so the test runs on a plain Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDbTest {

    /**
     * Shared common info service; calling setUserInfo on it chooses whose search history is read
     * and written.
     */
    private ICommonInfoProvider commonInfo;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        // MMKV has to be initialised before LocalKVUtil is used.
        MMKV.initialize(app);
        commonInfo = EpointServiceLoader.get(ICommonInfoProvider.class);
    }

    @Test
    public void configValueIsStoredEncryptedAndReadBackFromTheDatabase() {
        FrmDbUtil.setConfigValueSync("oauth-client-id", "client-42");
        // Removing the key-value copy makes the next read come from the database row.
        LocalKVUtil.INSTANCE.deleteConfigValue("oauth-client-id");

        assertEquals("client-42", FrmDbUtil.getConfigValue("oauth-client-id"));
        // The stored blob must not hold the plain value, which shows the value is kept encrypted.
        assertEquals(false, new String(FrmDbUtil.getConfigBlob("oauth-client-id")).contains("client-42"));
        // A key that was never written reads as an empty string, not null.
        assertEquals("", FrmDbUtil.getConfigValue("missing-key"));
    }

    @Test
    public void searchHistoryIsPerUserAndTypeWithoutRepeats() {
        commonInfo.setUserInfo("{\"loginid\":\"zhangsan\"}");
        SearchDbUtil.addSearchRecord("天气", "app");
        SearchDbUtil.addSearchRecord("会议", "app");
        // Repeats the first keyword for the same user and type; the later count of 2 shows it is
        // stored only once.
        SearchDbUtil.addSearchRecord("天气", "app");
        SearchDbUtil.addSearchRecord("通讯录", "contact");

        commonInfo.setUserInfo("{\"loginid\":\"lisi\"}");
        SearchDbUtil.addSearchRecord("请假", "app");
        // The second user sees only their own app record and none of the first user's.
        assertEquals(Arrays.asList("请假"), SearchDbUtil.getSearchRecordByType("app"));

        commonInfo.setUserInfo("{\"loginid\":\"zhangsan\"}");
        // Compared as sets because the order of records is not asserted; the size check after it
        // rules out a duplicate.
        assertEquals(new java.util.HashSet<>(Arrays.asList("天气", "会议")), new java.util.HashSet<>(SearchDbUtil.getSearchRecordByType("app")));
        assertEquals(2, SearchDbUtil.getSearchRecordByType("app").size());
        // Deleting by type for this user leaves the contact type untouched, as the last assertion
        // checks.
        SearchDbUtil.deleteSearchRecordByType("app");
        assertEquals(0, SearchDbUtil.getSearchRecordByType("app").size());
        assertEquals(Arrays.asList("通讯录"), SearchDbUtil.getSearchRecordByType("contact"));
    }
}
