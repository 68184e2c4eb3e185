/*
 * Client-side token operations of the unified identity provider, each answering through a
 * SimpleCallBack. The string constants below repeat the method names so they can be used as action
 * names.
 */
package com.quaralia.sso.impl;

import com.quaralia.core.net.SimpleCallBack;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 统一身份提供者接口
 */

public interface ILocalAction {
	/**
	 * 获取最新的token
	 */
	void getLatestToken(SimpleCallBack<JsonObject> callback);

	/**
	 *获取token
	 */
	void getToken(SimpleCallBack<JsonObject> callback);

	/**
	 * 保存token
	 */
	void saveToken(Map<String, String> tokenParams, SimpleCallBack<JsonObject> callback);

	/**
	 * 注销统一身份model,回收资源
	 */
	void destroySsoModel(SimpleCallBack<JsonObject> callback);

	/**
	 * Each value is the name of the matching method above.
	 */
	String GetLatestToken = "getLatestToken";
	String GetToken = "getToken";
	String SaveToken = "saveToken";
	String DestroySsoModel = "destroySsoModel";
}
