/*
 * Declares the view, presenter and model contracts of a login screen in one place. Every model
 * method returns void and takes a SimpleCallBack of JsonObject, so its results arrive only through
 * that callback. Presenter methods also return void, except getPrivacyUrl. The view exposes the
 * outcomes: login success, login failure with a message, a next step, and SMS sent.
 */
package com.quaralia.workarea.project.impl;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

public interface ISQLogin {
	interface IView extends IBaseView {
		void onLoginSuccess();

		void onLoginFail(String error);

		void onLoginNext();

		void onSmsSuccess();
	}

	interface IPresenter extends IBasePresenter {
		void onDestroy();

		void startLogin(String username, String password, String logintype, String usertype);

		void getProtocolUrl();

		String getPrivacyUrl(String protocolUrl);


		/**
		 * The argument order is the reverse of IModel.sendMemMessageCode, which takes the account
		 * first and also takes an smstype.
		 */
		void sendMemMessageCode(String userType, String account);

		void getIdentityList();

		void getWechatInfo(String uuid);

		void getAliInfo(String userId);

		void getOuList(String acessToken);
	}

	interface IModel {
		void requestToken(String username, String password, String logintype, String usertype, SimpleCallBack<JsonObject> callBack);

		void getProtocolUrl(SimpleCallBack<JsonObject> callBack);

		void sendMemMessageCode(String account, String usertype, String smstype, SimpleCallBack<JsonObject> callBack);

		void getIdentityList(SimpleCallBack<JsonObject> callBack);

		void getWechatInfo(String uuid, SimpleCallBack<JsonObject> callBack);

		void getAlipayInfo(String userId, SimpleCallBack<JsonObject> callBack);

		void getOuList(String acessToken, SimpleCallBack<JsonObject> callBack);

		void getisskipcheckidentity(SimpleCallBack<JsonObject> callBack);


	}

}
