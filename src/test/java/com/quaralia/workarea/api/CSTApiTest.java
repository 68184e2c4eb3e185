package com.quaralia.workarea.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.ec.core.bridge.ECApiWrapperPackage;
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper;
import com.quaralia.workarea.R;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The bridge's "cst" API as ECApiWrapperPackage loads it from the ServiceLoader: the notification
 * switch that a page sets reads back, and a privacy page of an unknown type is refused; the CST
 * level's io and util come before the base ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CSTApiTest {

    @Test
    public void theNotificationSwitchReadsBackAndAnUnknownPrivacyPageIsRefused() {
        EpointUtil.inject(RuntimeEnvironment.getApplication(), true);
        MMKV.initialize(RuntimeEnvironment.getApplication());
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ECApiWrapperPackage apis = new ECApiWrapperPackage(activity);
        apis.initScope(Collections.singleton("cst"));
        IECLifecycleWrapper<?> cst = apis.provideApiWrapper("cst");
        assertTrue(cst.provideApi() instanceof CSTApi);

        List<JsonObject> answers = new ArrayList<>();
        Function1<JsonObject, Unit> answer = a -> {
            answers.add(a);
            return Unit.INSTANCE;
        };
        JsonObject params = new JsonObject();
        params.addProperty("status", "0");
        cst.invoke(null, "setNotificationStatus", params, answer, null);
        cst.invoke(null, "getNotificationStatus", new JsonObject(), answer, null);
        assertEquals("0", answers.get(1).getAsJsonObject("result").get("result").getAsString());

        params.addProperty("type", "cookies");
        cst.invoke(null, "jumpPrivacy", params, answer, null);
        assertEquals(0, answers.get(2).get("code").getAsInt());
        assertEquals(activity.getString(R.string.params_error), answers.get(2).get("msg").getAsString());
    }

    /** a page whose fragment has left its activity asks to clear the cache or open the files: it is answered with a failure */
    @Test
    public void clearStorageAndOpenFileManageWithoutAnActivityAnswerWithAFailure() {
        EpointUtil.inject(RuntimeEnvironment.getApplication(), true);
        List<JsonObject> answers = new ArrayList<>();
        Function1<JsonObject, Unit> answer = a -> {
            answers.add(a);
            return Unit.INSTANCE;
        };
        Fragment detached = new Fragment();
        new CSTApi().clearStorage(detached, new JsonObject(), answer);
        new CSTApi().openFileManage(detached, new JsonObject(), answer);
        assertEquals(2, answers.size());
        assertEquals(0, answers.get(0).get("code").getAsInt());
        assertEquals(0, answers.get(1).get("code").getAsInt());
    }

    /** the CST level's io (selectFile asks for storage first) and util (its own image picking) are what a page gets */
    @Test
    public void theCstIoAndUtilApisAreLoadedOverTheBaseOnes() {
        EpointUtil.inject(RuntimeEnvironment.getApplication(), true);
        MMKV.initialize(RuntimeEnvironment.getApplication());
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ECApiWrapperPackage apis = new ECApiWrapperPackage(activity);
        apis.initScope(new java.util.HashSet<>(java.util.Arrays.asList("io", "util")));
        assertTrue(apis.api("io") instanceof CSTECAppletIOApi);
        assertTrue(apis.api("util") instanceof CSTECAppletUtilApi);
    }
}
