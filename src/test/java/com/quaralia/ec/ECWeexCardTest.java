package com.quaralia.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.ec.weex.ECWeexCardView;
import com.quaralia.ec.weex.ECWeexMessageModule;
import com.quaralia.plugin.application.PlatformTestApplication;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.CustomTypeModuleFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

/**
 * A Weex card as the main screens embed it: ECWeexCardView launches the card through
 * ECWeexCardLauncher (card detail from the server stand-in, download, MD5 check, unzip, cache) and
 * renders its bundle on the engine (a stand-in: no JS runs); the bundle's script reaches the ec
 * APIs through the engine's "ejs" module, which answers with the global event onJSAPIResponse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlatformTestApplication.class)
public class ECWeexCardTest {
    private FragmentActivity activity;
    private ECWeexCardView card;

    @Before
    public void setUp() throws Exception {
        ECTestServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        card = new ECWeexCardView(activity, activity);
        activity.setContentView(card);
    }

    private WXSDKInstance instance() {
        return ReflectionHelpers.getField(card, "sdkInstance");
    }

    @Test
    public void cardIsDownloadedAndItsBundleRenderedAndBridged() throws Exception {
        card.launch("h5://weather.weex");
        ECTestServer.waitFor("the render", () -> instance() != null && instance().getBundleUrl() != null);
        String bundle = instance().getBundleUrl();
        assertTrue(bundle, bundle.endsWith("/weather.weex/2.0.0/index.js"));
        assertTrue(new File(bundle.replace("file://", "")).isFile());
        assertEquals("2.0.0", card.getAppletConfigLiveData().getValue().getVersion());

        // what the bundle's ejs.postMessage(...) does: the engine builds the instance's "ejs" module and calls it
        @SuppressWarnings("unchecked")
        ECWeexMessageModule ejs = ((CustomTypeModuleFactory<ECWeexMessageModule>) WXSDKEngine.getModule("ejs")).buildInstance();
        ejs.mWXSDKInstance = instance();
        ShadowLooper.idleMainLooper();
        ejs.postMessage("EpointJSBridgeURL://runtime:5/getEjsVersion?{}", null);
        ECTestServer.waitFor("the answer", () -> "onJSAPIResponse".equals(instance().lastGlobalEvent));
        Map<String, Object> answer = instance().lastGlobalEventParams;
        assertEquals("5", answer.get("responseId"));
        assertTrue(String.valueOf(answer), String.valueOf(answer.get("responseData")).contains("4.2.3"));
    }

    @Test
    public void cardTheServerDoesntKnowReportsTheError() throws Exception {
        card.launch("h5://nosuch.weex");
        ECTestServer.waitFor("the error", () -> card.getErrorLiveData().getValue() != null);
        assertEquals("小程序不存在", card.getErrorLiveData().getValue().getMessage());
    }
}
