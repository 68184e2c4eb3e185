/*
 * Checks how MessageDataUtil reads message-list items from the maps Gson builds out of one JSON
 * array. The first element is a message-centre entry keyed by typeid with a nested pushinfo; the
 * second is an IM conversation keyed by sequenceid. Each test takes its item by index from the
 * shared items field.
 */
package com.quaralia.app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message list reads its items as Gson makes them from the plugins' "infolist" (numbers come
 * back as Double): a message-centre type and an IM conversation. The plain Application stands in
 * until the program's Application is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainMessagePresenterTest {

    /**
     * Parsed into untyped maps, so tips arrives as Double 3.0 in the first item and as the string
     * "0" in the second. The tests expect them to read as the ints 3 and 0.
     */
    private final List<Map<String, Object>> items = new Gson().fromJson(
            "[{\"typeid\":\"t1\",\"typename\":\"Notices\",\"tips\":3,\"istop\":1,\"isenable\":0,"
                    + "\"sendtime\":\"2020-01-02 08:30:00\",\"pushinfo\":{\"title\":\"Meeting\",\"icon\":\"i.png\"}},"
                    + "{\"sequenceid\":\"u7\",\"usertype\":2,\"title\":\"Team\",\"content\":\"hi\",\"tips\":\"0\"}]",
            new TypeToken<List<Map<String, Object>>>() {
            }.getType());

    @Test
    public void messageCentreItemIsReadFromItsTypeAndPushInfo() {
        Map<String, Object> notice = items.get(0);
        assertFalse(MessageDataUtil.isImData(notice));
        assertEquals("t1", MessageDataUtil.getTypeId(notice));
        assertEquals("Notices", MessageDataUtil.getTitle(notice));
        assertEquals("Meeting", MessageDataUtil.getSubTitle(notice));
        assertEquals(3, MessageDataUtil.getTips(notice));
        assertTrue(MessageDataUtil.getItemIsTop(notice));
        assertFalse("isenable 0 is do-not-disturb", MessageDataUtil.getItemEnable(notice));
        // The one-argument form cuts the time to its date part, while passing false keeps the
        // whole time string.
        assertEquals("2020-01-02", MessageDataUtil.getTimeStr(notice));
        assertEquals("2020-01-02 08:30:00", MessageDataUtil.getTimeStr(notice, false));
    }

    @Test
    public void imItemIsReadFromItsConversation() {
        Map<String, Object> group = items.get(1);
        assertTrue(MessageDataUtil.isImData(group));
        assertEquals("u7", MessageDataUtil.getChatId(group));
        assertEquals(2, MessageDataUtil.getChatType(group));
        assertEquals("Team", MessageDataUtil.getTitle(group));
        assertEquals(0, MessageDataUtil.getTips(group));
        // The second item has neither isenable nor istop, so these asserts pin the defaults:
        // enabled and not on top.
        assertTrue("no isenable means notifications on", MessageDataUtil.getItemEnable(group));
        assertFalse(MessageDataUtil.getItemIsTop(group));
    }
}
