/*
 * Server-side operations of the unified identity service: obtaining a token with credentials and
 * extra parameters, refreshing it, refreshing the authorization code and cancelling the token. All
 * results are returned asynchronously through a SimpleCallBack.
 */
package com.quaralia.sso.impl;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 统一身份服务器端接口
 */

public interface IServerAction {
	/**
	 * 获取token
	 */
	void getToken(Context context, Map<String, String> extraParams, String loginid, String password, String encryptType, SimpleCallBack<JsonObject> callback);

	/**
	 * @param loginid  登录用户名
	 * @param password 登录密码
	 */
	void refreshToken(String loginid, String password, SimpleCallBack<JsonObject> callback);

	/**
	 * 获取授权码
	 */
	void refreshAuthCode(SimpleCallBack<JsonObject> callback);

	/**
	 * 注销token
	 */
	void cancelToken(SimpleCallBack<JsonObject> callback);


	/**
	 * Each value matches a method name above, for callers that dispatch by string.
	 */
	String GetToken = "getToken";
	String RefreshToken = "refreshToken";
	String RefreshAuthCode = "refreshAuthCode";
	String CancelToken = "cancelToken";
}
