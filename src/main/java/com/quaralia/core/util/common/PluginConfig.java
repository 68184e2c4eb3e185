/*
 * Reads the app BuildConfig fields pluginConfig and AESKey by reflection once, at class load,
 * decrypts the former with the latter, and parses the result as "key=value" entries separated by
 * ";". Keys starting with plugin_provider add their values, in order, to the provider array; all
 * other keys go into the map read by getConfig.
 */
package com.quaralia.core.util.common;

import android.text.TextUtils;

import com.quaralia.core.util.reflect.ReflectUtil;
import com.quaralia.core.util.security.AESCrypto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App插件配置类
 *
 */
@Deprecated
public class PluginConfig {
	/**
	 * Stays null when the decrypted text is empty or when any step of loading throws.
	 */
	private static String[] pluginProvider;
	private static Map<String, String> configMap;

	static{
		paserConfig();
	}
	private static void paserConfig() {
		configMap = new HashMap<String, String>();
		List<String> provider = new ArrayList<String>();
		try {
			String config = (String) ReflectUtil.getField("com.quaralia.app.BuildConfig", "pluginConfig");
			String AEKKey = (String) ReflectUtil.getField("com.quaralia.app.BuildConfig", "AESKey");
			config = AESCrypto.decryptData(AEKKey, config);
			if (!TextUtils.isEmpty(config)) {
				String[] contents = config.split(";");
				for (int i = 0; i < contents.length; i++) {
					String content = contents[i];
					if (content.contains("=")) {
						// The limit of 2 keeps any later "=" in the value, so "a=b=c" gives key
						// "a" and value "b=c". A repeated key overwrites the earlier value.
						String[] values = content.split("=", 2);
						String key = values[0].trim();
						String value = values[1].trim();
						if (!TextUtils.isEmpty(key)) {
							if (key.startsWith("plugin_provider")) {
								provider.add(value);
							} else {
								configMap.put(key, value);
							}
						}
					}
				}
				pluginProvider = new String[provider.size()];
				pluginProvider = provider.toArray(pluginProvider);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A missing key gives an empty string, never null.
	 */
	public static String getConfig(String key){
		if(configMap.containsKey(key)){
			return configMap.get(key);
		}else{
			return "";
		}
	}
	public static String[] getProvider(){
		return pluginProvider;
	}
}
