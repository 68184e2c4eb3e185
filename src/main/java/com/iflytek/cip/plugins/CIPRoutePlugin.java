/*
 * Routes web-page requests to native screens: an image viewer, a general route through
 * RootManager, and CrossActivity for third-party URLs. execute parses rawArgs into a JsRequest
 * with the shared Gson. For the "action" route it stores the target url, an AppInfo and the page
 * type in fields, then posts message 12401. handleMessage reads those fields and calls
 * RootManager.routeUrl, so a later request overwrites what an earlier queued message will route.
 * Rapid repeat taps are suppressed through a timestamp kept on the application object.
 */
package com.iflytek.cip.plugins;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.activity.BigImageActivity;
import com.iflytek.cip.activity.CrossActivity;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.AppInfo;
import com.iflytek.cip.domain.JsRequest;
import com.iflytek.cip.util.LogUtil;
import com.iflytek.cip.util.RootManager;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CIPRoutePlugin extends AbsPlugin implements Handler.Callback {

	public Gson gson;
	public static final String PLUGIN_NAME = "CIPRoutePlugin";
	public CIPApplication application;
	public CIPAccountDao cipAccountDao;
	/**
	 * Cleared on each BigImage call, so the viewer only receives the current request's images.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	private String imageUrl;
	/**
	 * appInfo, type and url are written by execute and consumed later by handleMessage, so they
	 * must be set before message 12401 is handled.
	 */
	private AppInfo appInfo;
	private String type;
	private String url;
	/**
	 * 执行插件的主线程
	 */
	private Handler mHandler;

	@Override
	protected void pluginInitialize() {
		super.pluginInitialize();
		gson = new Gson();
		application = (CIPApplication) activityInterface.getActivity().getApplication();
		cipAccountDao = new CIPAccountDao(activityInterface.getActivity());
		// Handler(this) binds to the looper of the thread running pluginInitialize, so routing
		// runs there rather than inside execute.
		mHandler = new Handler(this);
	}

	@Override
	public boolean onOverrideUrlLoading(String url) {
		return super.onOverrideUrlLoading(url);
	}

	@Override
	public boolean execute(String action, String rawArgs,
						   CallbackContext callbackContext) throws JSONException {
		LogUtil.getInstance().i("CIPRoutePlugin==ifltyek=====进入==CIPRoutePlugin" + rawArgs + "action==" + action);
		boolean isSuccess = true;
		JsRequest jsRequest = new JsRequest();
		Map<String, String> params = new HashMap<String, String>();
		// The JsRequest created above is replaced here; rawArgs must parse as a JSON object
		// matching JsRequest.
		jsRequest = gson.fromJson(rawArgs, JsRequest.class);
		if (StringUtils.isEquals("BigImage", action)) {
			params = jsRequest.getParams();
			imageList.clear();
			// src is a JSON array string of image URLs, such as ["a.jpg","b.jpg"]. If it is empty
			// or missing, the viewer opens with an empty list.
			imageUrl = params.get("src");
			String position = params.get("position");
			if ("".equals(imageUrl) || imageUrl == null) {
			} else {
				List<String> imgList = gson.fromJson(imageUrl
						, new TypeToken<List<String>>() {
						}.getType());
				imageList.addAll(imgList);
			}
			Intent big = new Intent(activityInterface.getActivity(),
					BigImageActivity.class);
			big.putStringArrayListExtra("addimagelist", imageList);
			// position is parsed with Integer.parseInt, so "1" opens the second image and
			// non-numeric text throws.
			if (position != null) {
				big.putExtra("currentpage", Integer.parseInt(position));
			}
			big.putExtra("title", "图片查看");// 大图标题
			activityInterface.getActivity().startActivity(big);
		} else if (StringUtils.isEquals("action", action)) {
			Log.i("tag", "进来了");
			jsRequest.getIsAuth();
			// Only type "1" routes; "0" and any other type do nothing and still return true.
			if (!"0".equals(jsRequest.getType())) {
				if ("1".equals(jsRequest.getType())) {
					url = jsRequest.getJumpUrl();
					appInfo = new AppInfo();
					appInfo.setIntnetParams(jsRequest.getParams());
					appInfo.setCallbackMethod(callbackContext.getCallbackId());
					type = "";
					if (StringUtils.isNotBlank(jsRequest.getPageType())) {
						type = jsRequest.getPageType();
					}
					Long currtTime = System.currentTimeMillis();
					// The first tap ever (timestamp 0) routes at once. After that, a tap within
					// 1000 ms of the previous one is dropped but still moves the timestamp. For
					// example, taps at T, T+800 and T+1600 route only the first, because each gap
					// is 800 ms.
					if (application.clickTimestamp == 0) {
						application.clickTimestamp = currtTime;
						android.os.Message msg = new android.os.Message();
						msg.what = 12401;
						this.mHandler.sendMessage(msg);
					} else {
						// 1秒内重复点击忽略
						if ((currtTime - application.clickTimestamp) <= 1000L) {
							application.clickTimestamp = currtTime;
							// Reports the action as handled even though nothing is routed.
							return true;
						}
						application.clickTimestamp = currtTime;
						android.os.Message msg = new android.os.Message();
						msg.what = 12401;
						this.mHandler.sendMessage(msg);
					}
				}
			}
		} else if (StringUtils.isEquals("thirdActivity", action)) {
			// The third URL is handed to CrossActivity as extra_url, and no callback is sent back.
			String url = jsRequest.getThirdUrl();
			Intent intent = new Intent(activityInterface.getActivity(), CrossActivity.class);
			intent.putExtra("extra_url", url);
			activityInterface.getActivity().startActivity(intent);
		} else {
			isSuccess = false;
		}
		return isSuccess;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
			case 12401:
				// In URLs containing BannerDetail, every occurrence of extra_url is renamed to
				// appLinkUrl before routing, e.g. a key extra_url=x becomes appLinkUrl=x.
				if (url.contains("BannerDetail")) {
					url = url.replace("extra_url", "appLinkUrl");
				}
				try {
					// Routing exceptions are printed and swallowed, so the handler keeps running
					// after a failed route.
					RootManager.routeUrl(this, activityInterface, url, appInfo, type, webView);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
		// Returning false lets Handler also run its own handleMessage, which does nothing by
		// default.
		return false;
	}
}
