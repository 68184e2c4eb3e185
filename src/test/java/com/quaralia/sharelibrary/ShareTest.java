/*
 * Tests the share plugin through epointshare.provider.epointShare, using the activity returned by
 * booting to the login screen. The Mob SDK is set up by setting the privacy flag, routing initSdk,
 * and submitting the policy grant. shareWithDialog then opens the dialog and clicks one platform
 * button. recordAnswer turns each answer into the platform name or the failure message, so the
 * answers list shows the outcome of each share in order.
 */
package com.quaralia.sharelibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mob.MobSDK;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.WplHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class ShareTest {
    /**
     * Holds one entry per answered share, in the order the shares were made.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * The booted activity is the context for routing, dialogs and the package manager.
     */
    private Activity activity;

    /** The program's start up to its login screen: its launcher starts the plugins. */
    @Before
    public void start() throws Exception {
        WplHost.startServer(RuntimeEnvironment.getApplication());
        activity = ProgramStartTest.bootToLogin((AppApplication) RuntimeEnvironment.getApplication(), "share");
    }

    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    /** Writes down each share's answer: the platform it went to, or the failure message. */
    private final SimpleCallBack<JsonObject> recordAnswer = new SimpleCallBack<JsonObject>() {
        @Override
        public void onResponse(JsonObject response) {
            answers.add(response.get("platform").getAsString());
        }

        @Override
        public void onFailure(int code, String msg, JsonObject data) {
            answers.add(msg);
        }
    };

    /**
     * Clicks the given platform button on the newest dialog, then runs the looper so the share
     * finishes and its answer is recorded.
     */
    private void shareWithDialog(Activity activity, int platformButton) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "shareWithDialog");
        map.put("title", "周报");
        map.put("content", "本周工作");
        map.put("url", "https://example.org/report");
        PluginRouter.getInstance().route(activity, "epointshare.provider.epointShare", map, recordAnswer);
        // The newest dialog is the one this route call just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(platformButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareDialogHandsTheContentToTheChosenApp_failsWithoutIt() {
        // the user agreed to the privacy policy earlier
        LocalKVUtil.INSTANCE.setConfigValue("isShowPrivacy", "true");
        Map<String, String> init = new HashMap<>();
        init.put("method", "initSdk");
        // initSdk is routed with a null callback, so nothing is added to answers.
        PluginRouter.getInstance().route(activity, "epointshare.provider.epointShare", init, null);
        MobSDK.submitPolicyGrantResult(true, null);

        // With no Weibo app installed, the share fails, and the failure message is recorded.
        shareWithDialog(activity, R.id.btn_weibo);
        assertEquals("分享失败", answers.get(0));

        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Once the package is installed, the same click succeeds with platform "SinaWeibo" and
        // starts an ACTION_SEND intent aimed at that package.
        shadowOf(activity.getPackageManager()).installPackage(weibo);
        shareWithDialog(activity, R.id.btn_weibo);
        assertEquals("SinaWeibo", answers.get(1));
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.sina.weibo", sent.getPackage());
        // The text is the content followed directly by the URL, with no separator.
        assertEquals("本周工作https://example.org/report", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aShareToWeChatMomentsIsHandedToWeChat() {
        LocalKVUtil.INSTANCE.setConfigValue("isShowPrivacy", "true");
        Map<String, String> init = new HashMap<>();
        init.put("method", "initSdk");
        PluginRouter.getInstance().route(activity, "epointshare.provider.epointShare", init, null);
        MobSDK.submitPolicyGrantResult(true, null);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // The friends button sends to WechatMoments, and that is the only answer.
        shareWithDialog(activity, R.id.btn_friends);
        assertEquals("[WechatMoments]", answers.toString());
    }

    @Test
    public void aMiniProgramWhoseThumbnailFileIsGoneIsStillHandedToWeChat() {
        LocalKVUtil.INSTANCE.setConfigValue("isShowPrivacy", "true");
        Map<String, String> map = new HashMap<>();
        map.put("method", "shareWxProgram");
        map.put("userName", "gh_report");
        map.put("imgId", activity.getCacheDir() + "/deleted.png");
        PluginRouter.getInstance().route(activity, "epointshare.provider.epointShare", map, recordAnswer);
        assertEquals("[Wechat]", answers.toString());
    }
}
