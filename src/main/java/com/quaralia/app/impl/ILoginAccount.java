/*
 * Declares the contracts for account-and-password login. The presenter starts the login, the model
 * requests a token and user info through SimpleCallBack, and the view learns of success, failure,
 * the agreement checkbox state, or a new device that may need checking.
 */
package com.quaralia.app.impl;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

import java.util.Map;

public interface ILoginAccount {
	interface IView extends IBaseView {

		void loginSuccess();

		void selectedAgreement();

		void noSelectAgreement();

		void newDevice(String msg, boolean needCheck, boolean isBoundphonePrompt, String phone);


		void loginFail(String msg);


	}


	interface IModel {
		/**
		 * 请求token
		 */
		void requestToken(Context activity, String loginId, String accessToken, Map<String, String> params,
						  SimpleCallBack<JsonObject> callBack);

		void requestUserInfo(Context activity, SimpleCallBack<JsonObject> callBack);


	}

	interface IPresenter extends IBasePresenter {
		/**
		 * 开始登陆
		 */
		void startLogin(String loginId, String password, Map<String, String> params);

		void onDestroy();

		Boolean isFirstLogin();

	}
}
