/*
 * Declares the contracts for registering the current device as reliable with a verification code.
 * The presenter takes the code, and the model sends it with the user guid and a device id through
 * SimpleCallBack; the model also loads user info and the tab list. The view hears success, or
 * failure with a message.
 */
package com.quaralia.app.impl;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

public interface ILoginDeviceCode {

	interface IView extends IBaseView {
		void addReliableDeviceSuccess();

		void addReliableDeviceFail(String msg);

	}


	interface IModel {
		/**
		 * 获取tab列表
		 */
		void getTabList(SimpleCallBack<JsonObject> callBack);

		void requestUserInfo(Context activity,SimpleCallBack<JsonObject> callBack);

		void addReliableDevice(String code, String userguid, String stdDeviceId,SimpleCallBack<JsonObject> callBack);

		/**
		 * getTabList comes in two forms, with and without a callback.
		 */
		void getTabList();
	}

	interface IPresenter extends IBasePresenter {

		void addReliableDevice(String code);
	}

}
