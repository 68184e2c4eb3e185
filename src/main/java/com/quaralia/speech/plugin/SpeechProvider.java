/*
 * Speech plugin provider that exposes RecognizeAction under the action name "recognize".
 */
package com.quaralia.speech.plugin;

import com.quaralia.plugin.PluginProvider;

public class SpeechProvider extends PluginProvider {

    public SpeechProvider()
    {
        super();
    }

    @Override
    protected void registerActions() {
        registerAction("recognize", new RecognizeAction());
    }
}
