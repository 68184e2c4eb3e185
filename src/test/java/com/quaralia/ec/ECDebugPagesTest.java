package com.quaralia.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaralia.ec.view.ECWebActivity;
import com.quaralia.ec.view.debug.ECInnerDebugFragment;
import com.quaralia.ec.weex.ECWeexCardView;
import com.quaralia.ec.weex.ECWeexDebugFragment;
import com.quaralia.plugin.application.PlatformTestApplication;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The debug pages: an applet opened in inner debug mode (h5://<appId>.ecdebug:inner?<page>), and
 * the Weex debug page, which takes the devtool proxy from its address and renders its bundle
 * again when the engine broadcasts a refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlatformTestApplication.class)
public class ECDebugPagesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ECTestServer.start();
    }

    @Test
    public void innerDebugPageOpensTheAppletsPage() throws Exception {
        ECAppletLaunchTest.cache("idbg");
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ECRouterHelper(caller).pageUrl("h5://idbg.ecdebug:inner?pages/home.html").route();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ECWebActivity.class.getName(), intent.getComponent().getClassName());
        ECWebActivity host = Robolectric.buildActivity(ECWebActivity.class, intent).setup().get();
        ECInnerDebugFragment page = (ECInnerDebugFragment) host.getSupportFragmentManager().findFragmentByTag("1");
        assertEquals("idbg", page.provideAppId());
        ECTestServer.waitFor("the page", () -> shadowOf(page.getWvContainer()).getLastLoadedUrl() != null);
        String url = shadowOf(page.getWvContainer()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/idbg/2.1.0/pages/home.html"));
    }

    @Test
    public void weexDebugPageRendersAgainOnRefresh() throws Exception {
        ECWebActivity host = Robolectric.buildActivity(ECWebActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("pageUrl", "http://127.0.0.1:18765/dev/index.js?_wx_devtool=ws://127.0.0.1:18765/debugProxy&appid=wxdev");
        ECWeexDebugFragment page = ECWeexDebugFragment.Companion.newInstance(args);
        host.push(null, -1, page);
        ShadowLooper.idleMainLooper();
        assertEquals("ws://127.0.0.1:18765/debugProxy", WXEnvironment.sRemoteDebugProxyUrl);
        ECWeexCardView card = page.getBinding().wxCardView;
        ECTestServer.waitFor("the render", () -> ReflectionHelpers.getField(card, "sdkInstance") != null);
        WXSDKInstance first = ReflectionHelpers.getField(card, "sdkInstance");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH));
        ShadowLooper.idleMainLooper();
        WXSDKInstance second = ReflectionHelpers.getField(card, "sdkInstance");
        assertTrue(second != first && second.getBundleUrl().startsWith("http://127.0.0.1:18765/dev/index.js"));
    }
}
