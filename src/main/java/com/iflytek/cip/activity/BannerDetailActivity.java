/*
 * Hosts the web page named by the "extra_url" intent extra and bridges results into it. onCreate
 * looks up the token of the logged-in account, strips "url=" from the extra and loads it; the
 * status view reloads the page on tap. handleMessage takes VolleyUtil results: a success runs a
 * JavaScript method in the page with the returned data, error "100004" shows a no-network status,
 * and other errors show a toast. After a login round trip, onActivityResult passes the account as
 * JSON to the page's newInfo function. Helpers handle full-screen custom views, and onPageStarted
 * applies the user's font size as text zoom.
 */
package com.iflytek.cip.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.CustomDataStatusView;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;
import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.mobilex.hybrid.base.BaseWebActivity;

import java.util.ArrayList;

public class BannerDetailActivity extends BaseWebActivity implements Handler.Callback {
	// WebChromeClient 相关
	protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * Request code matched together with result code 12307 in onActivityResult.
	 */
	private static final int LOGINED = 1;
	/**
	 * Non-null exactly while a full-screen view is attached. showCustomView and hideCustomView use
	 * it as their state flag.
	 */
	public View customView;
	private Gson gson;
	private String areaId;
	private String areaAlias;
	private CIPApplication application;
	private CustomDataStatusView statusView;
	private LinearLayout webLayout;
	private String imageUrl;
	/**
	 * Stays empty unless the decoded userId is non-empty and an account is found for it.
	 */
	private String token = "";
	private CIPAccount cipAccount;
	private CIPAccountDao cipAccountDao;
	private ArrayList<String> imageList = new ArrayList<String>();
	private Handler mHandler;
	private VolleyUtil mVolleyUtil;
	private String url;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private FrameLayout fullscreenContainer;
	private boolean isShowVideo = false;
	private String pageURl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner_detail);

		webLayout = (LinearLayout) findViewById(R.id.web_view);
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, mHandler);
		gson = new Gson();
		cipAccountDao = new CIPAccountDao(this);
		application = (CIPApplication) this.getApplication();
		String userId = null;
		CIPAccount account = null;
		try {
			// Both steps share one try block, so a failure in either leaves account null and token
			// empty.
			userId = AESEncryptorUtils.decode(application.getString("userId"));
			account = cipAccountDao.getAccountByUserId(userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(userId) && account != null) {
			token = account.getToken();
		}
		// 去掉 "url=" 前缀，只保留地址
		url = getIntent().getStringExtra("extra_url").replace("url=", "");
		statusView = (CustomDataStatusView) findViewById(R.id.cdsv_data);
		webLayout = (LinearLayout) findViewById(R.id.web_view);
		//TODO 点击重新加载
		statusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				statusView.setVisibility(View.GONE);
				webLayout.setVisibility(View.VISIBLE);
				BannerDetailActivity.this.loadUrl(url);
			}
		});
		BannerDetailActivity.this.loadUrl(url);

	}

	/**
	 * Empty override, so calls to displayError show nothing here, whatever the arguments.
	 */
	@Override
	public void displayError(String title, String description,
							 final String failingUrl, boolean hideBootomView) {
	}

	@Override
	protected ViewGroup buildWebContainer() {
		return (ViewGroup) findViewById(R.id.web_view);
	}

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		SoapResult soapResult = (SoapResult) msg.obj;
		if (soapResult.isFlag()) {
			// formatJsMethod combines the result's jsMethod and data into a string that is then
			// loaded into the web view.
			this.mAppView.loadUrl(CommUtil.formatJsMethod(soapResult.getJsMethod(), soapResult.getData()));
		} else {
			if ("100004".equals(soapResult.getErrorCode())) {
				statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
				statusView.setTextViewTextTwo("轻点屏幕重试");
				statusView.setImageViewResource(R.drawable.no_network);
				statusView.setVisibility(View.VISIBLE);
				webLayout.setVisibility(View.GONE);
			} else {
				// The parsed integer is not kept. The toast uses errorName, or "服务端错误" when
				// errorName is blank.
				new JsonParser().parse(soapResult.getErrorCode()).getAsInt();
				String errorMsg = soapResult.getErrorName();
				if (StringUtils.isNotBlank(errorMsg)) {
					BaseToast.showToastNotRepeat(this, errorMsg, SysCode.TOAST_TIME);
				} else {
					BaseToast.showToastNotRepeat(this, "服务端错误", SysCode.TOAST_TIME);
				}
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for result 12307 on request LOGINED. The account is read again; if that fails,
		// the previous cipAccount is used, and a null one is serialised by Gson as "null".
		if (resultCode == 12307 && requestCode == LOGINED) {
			try {
				cipAccount = cipAccountDao.getAccountByUserId(AESEncryptorUtils
						.decode(application.getString("userId")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.mAppView.loadUrl("javascript: newInfo(" + gson.toJson(cipAccount) + ")");
		}
	}

	@Override
	public void onDestroy() {
		if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// finish is called before the default back handling runs.
		this.finish();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The back key-up is consumed here and never reaches super.onKeyUp.
			case KeyEvent.KEYCODE_BACK:
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 显示视频全屏
	 */
	private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// Only one custom view at a time: a second request is refused by telling its callback at
		// once that it is hidden.
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		// The holder is placed over the whole decor view with match-parent params, the status bar
		// is hidden, and the callback is kept for hideCustomView. Sensor orientation lets the
		// video rotate.
		FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		fullscreenContainer = new FullscreenHolder(this);
		fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
		decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
		customView = view;
		setStatusBarVisibility(false);
		customViewCallback = callback;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	/**
	 * 隐藏视频全屏
	 */
	public void hideCustomView() {
		// Does nothing if no view is shown. Otherwise it undoes showCustomView: it restores the
		// status bar, removes the holder, clears the state, notifies the saved callback and locks
		// the screen to portrait.
		if (customView != null) {
			// Hide the custom view.
			setStatusBarVisibility(true);
			FrameLayout decor = (FrameLayout) getWindow().getDecorView();
			decor.removeView(fullscreenContainer);
			fullscreenContainer = null;
			customView = null;
			customViewCallback.onCustomViewHidden();
			// Show the content view.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * 全屏播放配置
	 */
	private void setStatusBarVisibility(boolean isVisible) {
		// setFlags with mask FLAG_FULLSCREEN: a value of 0 clears the flag, and FLAG_FULLSCREEN
		// sets it.
		int flag = isVisible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Black full-screen frame whose onTouchEvent returns true for every event, so touches that
	 * reach it go no further.
	 */
	static class FullscreenHolder extends FrameLayout {

		public FullscreenHolder(Context ctx) {
			super(ctx);
			setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
		}

		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			return true;
		}

	}

	@Override
	protected void onPageStarted(String url) {
		super.onPageStarted(url);
		CommUtil.getInstance(BannerDetailActivity.this);
		float fontSize = CommUtil.getFontSize();
		// The zoom is changed only when getFontSize is nonzero. getInstance is called first with
		// this activity.
		if (fontSize != 0) {
			((SystemWebView) this.mAppView.getView()).getSettings().setTextZoom(CommUtil.exchangeFontSize(fontSize));
		}
	}


}
