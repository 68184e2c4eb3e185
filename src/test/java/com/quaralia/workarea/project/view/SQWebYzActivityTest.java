/*
 * Starts SQWebYzActivity on about:blank under AppApplication and calls its page-facing methods
 * directly. It then reads the last URL loaded into the activity's WebView to see what went back to
 * the page. Answers come as "javascript:<callback>(...)" loads, so the main looper is idled before
 * the check. tearDown ends the program's process after each test.
 */
package com.quaralia.workarea.project.view;

import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.R;
import com.quaralia.workplatform.WplHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The page's JS object "signet" (route /activity/webyzactivity): a transmit call goes through the
 * signing dispatcher and its answer comes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class SQWebYzActivityTest {

    @After
    public void tearDown() throws Exception {
        // This ends what the activity start left running, so the next test begins from a fresh
        // start.
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signetActivationAnswersThePageCallback() {
        // the signing server and app id of the start parameters (ejs_yzserverUrl, ejs_yzappid)
        LocalKVUtil.INSTANCE.setConfigValue("ejs_yzserverUrl", "http://localhost:8089");
        LocalKVUtil.INSTANCE.setConfigValue("ejs_yzappid", "test-app");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SQWebYzActivity.class).putExtra("url", "about:blank");
        SQWebYzActivity activity = Robolectric.buildActivity(SQWebYzActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview);

        // The method name, its JSON arguments and the page's callback name are passed as the
        // page's script would pass them.
        activity.transmit("activationWithCode", "{\"authCodeInfo\":\"code-yz\"}", "onActivated");
        // Running the tasks posted to the main looper makes the reply's load happen before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        String answer = shadowOf(web).getLastLoadedUrl();
        // Only the callback name, the expected result code text and an msspID field are checked;
        // the full URL is the failure message.
        assertTrue(answer, answer.startsWith("javascript:onActivated(") && answer.contains("0x00000000") && answer.contains("msspID"));
    }

    @Test
    public void theUserInfoAPageReadsStaysWholeForTheApp() {
        ICommonInfoProvider info = EpointServiceLoader.get(ICommonInfoProvider.class);
        // The user info carries a display name for the page and a password hint that the app's
        // copy must still hold afterwards.
        info.setUserInfo("{\"displayname\":\"张三\",\"complexpasswordmsg\":\"密码至少8位\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SQWebYzActivity.class).putExtra("url", "about:blank");
        SQWebYzActivity activity = Robolectric.buildActivity(SQWebYzActivity.class, intent).setup().get();

        // getuserinfo answers through the "onUser" callback, so the name is looked for in the
        // WebView's last loaded URL.
        activity.getuserinfo("onUser");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl().contains("张三"));
        assertEquals("密码至少8位", info.getUserInfo().optString("complexpasswordmsg")); // the password screens' hint
    }
}
