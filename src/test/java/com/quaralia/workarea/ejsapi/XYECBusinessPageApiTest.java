/*
 * Builds ECApiWrapperPackage for a Robolectric activity with only the "page" scope and checks that
 * its wrapper holds XYECBusinessPageApi. It then invokes open with a link that is not http. The
 * shadow application records started activities, so the test reads the next one and expects an
 * ACTION_VIEW intent carrying the same link.
 */
package com.quaralia.workarea.ejsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.ec.core.bridge.ECApiWrapperPackage;
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The bridge's "page" API as ECApiWrapperPackage loads it from the ServiceLoader: the CST page
 * opener (level 3) wins over the business one and hands a payment-app link to the system.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XYECBusinessPageApiTest {

    @Test
    public void aUnionPayLinkOpensTheUnionPayAppOutsideTheWebPage() {
        EpointUtil.inject(RuntimeEnvironment.getApplication(), true);
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ECApiWrapperPackage apis = new ECApiWrapperPackage(activity);
        // Only the "page" scope is initialised, so provideApiWrapper below resolves that name
        // alone.
        apis.initScope(Collections.singleton("page"));
        IECLifecycleWrapper<?> page = apis.provideApiWrapper("page");
        assertTrue(page.provideApi() instanceof XYECBusinessPageApi);

        JsonObject params = new JsonObject();
        params.addProperty("pageUrl", "upwrp://pay?tn=8086");
        // The first argument and the callback are null; only the intent that gets started is
        // checked.
        page.invoke(null, "open", params, null, null);

        // getNextStartedActivity takes the next intent from Robolectric's record of started
        // activities, including starts made from the activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("upwrp://pay?tn=8086", started.getDataString());
    }
}
