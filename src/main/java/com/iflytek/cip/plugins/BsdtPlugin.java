/*
 * Serves three actions to the web page: two return fixed JSON settings along with the user's id,
 * and one closes the host activity. pluginInitialize must run first. It decodes the stored userId
 * and looks up the matching account through CIPAccountDao. That fills userId and userType, which
 * execute then only reads.
 */
package com.iflytek.cip.plugins;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.PluginResult;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BsdtPlugin extends AbsPlugin {
	
	/**
	 * Both stay empty strings when decoding fails or no account matches, so the JSON replies then
	 * carry "" instead of null.
	 */
	private String userId = "";
	private String userType = "";
	private CIPApplication application;
	private CIPAccountDao cipAccountDao;
	private CIPAccount cipAccount;
	
	private static final String APP = "appInfo";
    private static final String HALL = "userInfo";
    private static final String EXIT = "exit";
	
	@Override
	protected void pluginInitialize() {
		super.pluginInitialize();
		application = (CIPApplication) activityInterface.getActivity().getApplication();
		cipAccountDao = new CIPAccountDao(activityInterface.getActivity());
		try {
			userId = AESEncryptorUtils.decode(application.getString("userId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		cipAccount = cipAccountDao.getAccountByUserId(userId);
		if (cipAccount != null ){
			userType = cipAccount.getUSER_TYPE();
		}
	}
	
	@Override
	public boolean execute(String action, String rawArgs,
			CallbackContext callbackContext) throws JSONException {
		boolean isSuccess = true;
        // Both settings actions send their JSON with result code 10000 and keepCallback set, so
        // this one result is not treated as the callback's last.
        if (APP.equals(action)) {
            Map<String, String> jsonMap = new HashMap<String, String>();
            jsonMap.put("loadtype", "2");
            jsonMap.put("color", "#2170F1");
            jsonMap.put("userId", userId);
            jsonMap.put("orgCode", "411400000000");
            String json = new Gson().toJson(jsonMap);
			if (json != null) {
				PluginResult pluginResult = new PluginResult(
						10000, json);
				pluginResult.setKeepCallback(true);
				callbackContext.sendPluginResult(pluginResult);
			}
        } else if (HALL.equals(action)) {
        	Map<String, String> jsonMap = new HashMap<String, String>();
            // Only this reply includes usertype, taken from the looked-up account.
            jsonMap.put("usertype", userType);
            jsonMap.put("userId", userId);
            jsonMap.put("loadtype", "2");
            jsonMap.put("color", "#ff7f29");
            String json = new Gson().toJson(jsonMap);
			if (json != null) {
				PluginResult pluginResult = new PluginResult(
						10000, json);
				pluginResult.setKeepCallback(true);
				callbackContext.sendPluginResult(pluginResult);
			}
        } else if (EXIT.equals(action)) {
            Log.d("dxw", "rawArgs: " + rawArgs);
            JsonParser parser = new JsonParser();
            // rawArgs must be a JSON object with an "exit" member. For example, {"exit":"true"}
            // finishes the activity, while any other value leaves it open. No callback is sent
            // either way.
            JsonObject jsonObject = (JsonObject) parser.parse(rawArgs);
            if ("true".equals(jsonObject.getAsJsonPrimitive("exit").getAsString())) {
                activityInterface.getActivity().finish();
            }
        } else {
			// Unknown actions return false and send no callback.
			isSuccess = false;
		}
		return isSuccess;
	}

}
