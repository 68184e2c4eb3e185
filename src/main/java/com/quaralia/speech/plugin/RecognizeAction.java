/*
 * Plugin action that checks its parameters and callback with checkNotNull and, if that passes,
 * starts dictation through the shared SpeechPresenter, which later answers the callback with the
 * recognized text.
 */
package com.quaralia.speech.plugin;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.PluginAction;
import com.quaralia.speech.SpeechPresenter;
import com.google.gson.JsonObject;

import java.util.Map;

public class RecognizeAction extends PluginAction {

    public RecognizeAction()
    {

    }

	@Override
	public void invoke(Context context, Map<String, String> params, SimpleCallBack<JsonObject> callback) {
        if(!checkNotNull(params, callback))
        {
            return;
        }

        SpeechPresenter.getInstance().startSpeech(context, callback);
	}
}
