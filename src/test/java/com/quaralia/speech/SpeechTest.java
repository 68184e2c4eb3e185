package com.quaralia.speech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.push.PluginsTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginsTestApplication.class)
public class SpeechTest {
    private final List<Object> answers = new ArrayList<>();

    private void speak(Activity activity, String heard) {
        PluginRouter.getInstance().route(activity, "speech.provider.recognize", new HashMap<>(), new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                answers.add(response.get("voiceString").getAsString());
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                answers.add(code);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(heard);
        root.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recognizeAnswersTheWholeSentence_silenceIsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        speak(activity, "明天 九点 开会");
        speak(activity, "");
        assertEquals("明天九点开会", answers.get(0));
        assertEquals(10118, answers.get(1));
    }
}
