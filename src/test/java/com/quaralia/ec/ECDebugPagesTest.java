/*
 * Drives three debug screens from the outside and checks what they show. An applet opened in inner
 * debug mode must load its page from the applet's cached edition. The Weex debug page must build a
 * new render instance when a refresh is broadcast or when its dev server's WebSocket says
 * "refresh", which a loopback ServerSocket and a hand-written handshake stand in for here. A
 * development edition's about page must lead to a perf page showing the downloaded package's size.
 * Each test starts from ECTestServer.start() and ends the program's process afterwards, so state
 * does not carry over between tests.
 */
package com.quaralia.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaralia.ec.process.ECAliveA;
import com.quaralia.ec.view.ECWebActivity;
import com.quaralia.ec.view.ECWebFragment;
import com.quaralia.ec.view.about.ECAboutAppletFragment;
import com.quaralia.ec.view.about.ECPerfAppletFragment;
import com.quaralia.ec.view.about.ECPerfItemView;
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView;
import com.quaralia.ec.view.debug.ECInnerDebugFragment;
import com.quaralia.ec.weex.ECWeexCardView;
import com.quaralia.ec.weex.ECWeexDebugFragment;
import com.quaralia.workplatform.AppApplication;
import org.robolectric.RuntimeEnvironment;
import com.quaralia.workplatform.WplHost;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * The debug pages: an applet opened in inner debug mode (h5://<appId>.ecdebug:inner?<page>), and
 * the Weex debug page, which takes the devtool proxy from its address and renders its bundle
 * again when the engine broadcasts a refresh or its dev server's socket says "refresh", and the
 * perf page of an applet's development edition.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class ECDebugPagesTest {
    private Application app;

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        // Runs after every test so the next test starts a fresh program process.
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() throws Exception {
        // Starts the local test server and returns the application that the routed intents are
        // started from.
        app = ECTestServer.start();
    }

    @Test
    public void innerDebugPageOpensTheAppletsPage() throws Exception {
        // Puts applet idbg in place first; the loaded URL is checked below for its 2.1.0 edition
        // folder, so the page has to be resolved inside that cached edition.
        ECAppletLaunchTest.cache("idbg");
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The ":inner" suffix asks for inner debug mode, and the query names the page to open
        // inside the applet.
        new ECRouterHelper(caller).pageUrl("h5://idbg.ecdebug:inner?pages/home.html").route();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ECWebActivity.class.getName(), intent.getComponent().getClassName());
        ECWebActivity host = Robolectric.buildActivity(ECWebActivity.class, intent).setup().get();
        ECInnerDebugFragment page = (ECInnerDebugFragment) host.getSupportFragmentManager().findFragmentByTag("1");
        assertEquals("idbg", page.provideAppId());
        ECTestServer.waitFor("the page", () -> shadowOf(page.getWvContainer()).getLastLoadedUrl() != null);
        String url = shadowOf(page.getWvContainer()).getLastLoadedUrl();
        // Only the end of the URL is checked, so the test does not depend on where the applet
        // folder sits on disk.
        assertTrue(url, url.endsWith("/idbg/2.1.0/pages/home.html"));
    }

    @Test
    public void weexDebugPageRendersAgainOnRefresh() throws Exception {
        ECWebActivity host = Robolectric.buildActivity(ECWebActivity.class).setup().get();
        Bundle args = new Bundle();
        // The _wx_devtool parameter carries the devtool proxy address; nothing listens on port 9,
        // and only the value copied into WXEnvironment is checked.
        args.putString("pageUrl", ECTestServer.base() + "/dev/index.js?_wx_devtool=ws://127.0.0.1:9/debugProxy&appid=wxdev");
        ECWeexDebugFragment page = ECWeexDebugFragment.Companion.newInstance(args);
        // The fragment is pushed directly rather than routed, so the arguments reach it unchanged.
        host.push(null, -1, page);
        ShadowLooper.idleMainLooper();
        assertEquals("ws://127.0.0.1:9/debugProxy", WXEnvironment.sRemoteDebugProxyUrl);
        ECWeexCardView card = page.getBinding().wxCardView;
        // sdkInstance is a private field of the card view, so it is read by reflection; rendering
        // finishes asynchronously, hence the wait.
        ECTestServer.waitFor("the render", () -> ReflectionHelpers.getField(card, "sdkInstance") != null);
        WXSDKInstance first = ReflectionHelpers.getField(card, "sdkInstance");
        // The refresh broadcast is sent locally, and idling the main looper delivers it before the
        // card is inspected again.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH));
        ShadowLooper.idleMainLooper();
        WXSDKInstance second = ReflectionHelpers.getField(card, "sdkInstance");
        // The assertion needs a different object with the same bundle, which tells a re-render
        // apart from a kept instance.
        assertTrue(second != first && second.getBundleUrl().startsWith(ECTestServer.base() + "/dev/index.js"));
    }

    /**
     * A Weex dev server's page address (bundle in _wx_tpl, hot-reload socket port in wsport) opens
     * the Weex debug page; it connects to ws://host:wsport and renders its bundle again when the
     * socket says "refresh". The dev server is a plain WebSocket endpoint on this machine.
     */
    @Test
    public void weexDevServerPageReloadsWhenItsSocketSaysRefresh() throws Exception {
        // Port 0 takes any free loopback port; the 15 s timeout makes accept() fail instead of
        // hanging if the page never connects.
        try (ServerSocket devServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            devServer.setSoTimeout(15000);
            int port = devServer.getLocalPort();
            String bundle = ECTestServer.base() + "/dev/index.js";
            FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The same port appears in the page address and in wsport, and the bundle URL is
            // encoded so that it stays a single _wx_tpl value.
            new ECRouterHelper(caller).pageUrl("http://127.0.0.1:" + port + "/index.html?_wx_tpl="
                    + URLEncoder.encode(bundle, "UTF-8") + "&wsport=" + port).route();
            Intent intent = shadowOf(app).getNextStartedActivity();
            ECWebActivity host = Robolectric.buildActivity(ECWebActivity.class, intent).setup().get();
            ECWeexDebugFragment page = (ECWeexDebugFragment) host.getSupportFragmentManager().findFragmentByTag("1");
            ECWeexCardView card = page.getBinding().wxCardView;
            ECTestServer.waitFor("the render", () -> ReflectionHelpers.getField(card, "sdkInstance") != null);
            WXSDKInstance first = ReflectionHelpers.getField(card, "sdkInstance");
            assertEquals(bundle, first.getBundleUrl());
            // The page connects on its own once it opens; the backlog of 1 holds that connection
            // until it is accepted here.
            try (Socket socket = devServer.accept()) {
                acceptWebSocket(socket);
                // A server-to-client text frame: 0x81 marks it final and of text type, 7 is the
                // unmasked payload length, followed by the 7 letters of "refresh".
                socket.getOutputStream().write(new byte[]{(byte) 0x81, 7, 'r', 'e', 'f', 'r', 'e', 's', 'h'});
                // Waits until the card holds a different instance than before, meaning the reload
                // has happened.
                ECTestServer.waitFor("the reload", () -> ReflectionHelpers.getField(card, "sdkInstance") != first);
            }
            WXSDKInstance second = ReflectionHelpers.getField(card, "sdkInstance");
            assertEquals(bundle, second.getBundleUrl());
            // The replaced instance must have been destroyed, not merely dropped.
            assertTrue(first.isDestroy());
        }
    }

    /** answers the WebSocket handshake (RFC 6455) on the accepted socket */
    private static void acceptWebSocket(Socket socket) throws Exception {
        // Reads header lines up to the blank line that ends the HTTP upgrade request.
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String key = null;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            // The header name is compared in lower case; "sec-websocket-key:" is 18 characters
            // long, so the key starts after them.
            if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
        }
        // The accept value is the Base64 of SHA-1 over the key followed by the GUID that the
        // WebSocket standard fixes, so the client can verify the reply.
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
        OutputStream out = socket.getOutputStream();
        // After this 101 reply the socket carries WebSocket frames; nothing more is read from the
        // client.
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** a development edition's about page (h5://<appId>.debug) leads to its perf page, which shows the downloaded package */
    @Test
    public void debugAppletsAboutPageLeadsToItsPerfPage() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ECRouterHelper(caller).pageUrl("h5://demo.debug").route();
        // The routed intent opens ECAliveA, and its first page is tagged "1".
        ECWebActivity host = Robolectric.buildActivity(ECAliveA.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ECWebFragment page = (ECWebFragment) host.getSupportFragmentManager().findFragmentByTag("1");
        ECTestServer.waitFor("the start page", () -> shadowOf(page.getWvContainer()).getLastLoadedUrl() != null);
        ((ECPrimeAuxiliaryView) page.requireView().findViewById(R.id.toolbar_right_a)).getIvMain().performClick();
        // The more button opens a dialog whose title opens the about page, pushed as tag "2".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).performClick();
        ECAboutAppletFragment about = (ECAboutAppletFragment) host.getSupportFragmentManager().findFragmentByTag("2");
        // The perf entry must be visible for this development edition before it is clicked.
        assertEquals(View.VISIBLE, about.getBinding().llPerf.getVisibility());
        about.getBinding().llPerf.performClick();
        // The perf page is the third push, tag "3".
        ECPerfAppletFragment perf = (ECPerfAppletFragment) host.getSupportFragmentManager().findFragmentByTag("3");
        long size = Long.parseLong(ECAppletLaunchTest.stored("demo", "perf_filesize"));  // the zip's length, under 1 KB
        assertTrue(size > 0 && size < 1024);
        ECPerfItemView packageSize = ReflectionHelpers.getField(perf, "appletZipFileSize");
        // The size is shown with two decimals and the unit "B", for example 512 bytes gives
        // "512.00 B", which is why the expected text is built with %.2f.
        assertEquals(String.format("%.2f", (float) size) + " B", packageSize.getNumStr() + " " + packageSize.getUnitStr());
        // The zip holds no assets, so the count reads "0".
        assertEquals("0", ((ECPerfItemView) ReflectionHelpers.getField(perf, "appletAssetsCount")).getNumStr());
    }
}
