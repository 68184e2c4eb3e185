/*
 * When the plugin application is created, it registers a SpeechProvider under the "speech" plugin
 * name and initializes the iFlytek SDK with the app id read from string resources.
 */
package com.quaralia.speech.plugin;

import com.quaralia.plugin.application.PluginApplicationLogic;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.speech.R;
import com.iflytek.cloud.SpeechUtility;

public class ApplicationLogic extends PluginApplicationLogic {

	private String pluginName = "speech";

	@Override
	public void onCreate() {
		super.onCreate();

		//注册插件
		PluginRouter.getInstance().registerProvider(pluginName, "provider", new SpeechProvider());

		//初始化讯飞
		SpeechUtility.createUtility(mApplication, "appid=" + mApplication.getString(R.string.speech_appid));
	}
}
