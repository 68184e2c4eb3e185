/*
 * Hosts a hybrid web page: onCreate reads the target address, the optional title extras and the
 * stored account, rewrites some addresses, and loads the result into the web view that the base
 * activity builds inside the container. A private plugin, registered in loadConfig, watches
 * navigation and shows the title bar when certain payment hosts load. Two broadcast receivers are
 * created on the way in and unregistered in onDestroy. One installs a finished update download and
 * is registered only while a stored install flag is set; the other vibrates and passes stored
 * bus-line data into the page. The activity is its own Handler callback, so activity results can
 * reload the page through a posted message.
 */
package com.iflytek.cip.activity;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alarm.daemon.utils.TimeUitl;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.floatWindow.DesktopLayout;
import com.iflytek.cip.customview.slideScroll.XCMoveView;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.props.SystemBarTintManager;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.LogUtil;
import com.iflytek.cip.util.frameconfig.CrossLadder;
import com.iflytek.cip.util.frameconfig.CrossVersionHandler;
import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.croods.cross.update.IVersionHandler;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.hybrid.IFlyPreferences;
import com.iflytek.mobilex.hybrid.PluginEntry;
import com.iflytek.mobilex.hybrid.base.BaseWebActivity;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.utils.PreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;

/**
 * 跨平台公共activity
 * 
 * 
 */
public class CrossActivity extends BaseWebActivity implements Handler.Callback {

	// 检查更新用的广播接收者
	private BroadcastReceiver mUpdateReceiver = null;

	/**
	 * Key shared by launch, which writes the address, and onCreate, which reads it back.
	 */
	private static final String EXTRA_URL = "extra_url";
	private static final String TAG = CrossActivity.class.getSimpleName();
	private long startTime;
	private String url = "";
	private String serviceName = "";
	/**
	 * Only the exact value "1" makes onCreate show the title bar.
	 */
	private String isAddHeader = "";
	private TextView title_txt;
	private RelativeLayout cross_title;// 自定义标题栏
	private LinearLayout cross_back;
	private LinearLayout webViewParent;



	/**
	 * Created in onCreate and cleared in onDestroy; onActivityResult posts reload messages through
	 * it.
	 */
	private Handler mhandler;// Handler消息机制对象

	/***** 消息提醒定义的部分 *****/
	// 消息震动提醒器
	private Vibrator mVibrator;

	/**
	 * Sets only the address extra, so serviceName and isAddHeader arrive null and onCreate leaves
	 * the title bar as the layout defines it.
	 */
	public static void launch(Context context, String url) {
		Intent intent = new Intent(context, CrossActivity.class);
		intent.putExtra(EXTRA_URL, url);
		context.startActivity(intent);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before setContentView because the fallback path calls requestWindowFeature, which
		// Android accepts only before content is set.
		setStatusBarColor(getStatusBarColor());
		setContentView(R.layout.activity_cross);

		application = (CIPApplication) getApplication();
		// 从数据库拿出userId，然后通过id在数据库中将用户匹配出来
		cipAccountDao = new CIPAccountDao(this);

		try {
			// The stored user id is decrypted before lookup; if this throws, cipAccount stays null
			// and every later account-dependent step is skipped.
			cipAccount = cipAccountDao.getAccountByUserId(AESEncryptorUtils.decode(application.getString("userId")));

		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
		initUpdateReceiver();

		Intent intent = getIntent();
		// Bound to this activity, so posted messages arrive in handleMessage below.
		mhandler = new Handler(this);
		// 此处的url特殊处理，防止为空
		url = intent.getStringExtra(EXTRA_URL);
		LogUtil.getInstance().i("CrossActivity加载的网页地址url=" + url);
		serviceName = intent.getStringExtra("serviceName");

		isAddHeader = intent.getStringExtra("isAddHeader");

		// Fallback for links opened from outside: the address is taken from the decoded "url"
		// query parameter of a VIEW intent's data URI.
		if (TextUtils.isEmpty(url)) {
			String action = intent.getAction();
			if (Intent.ACTION_VIEW.equals(action)) {
				Uri uri = intent.getData();
				if (uri != null) {
					String encodedUrl = uri.getQueryParameter("url");
					if (encodedUrl != null) {
						url = encodedUrl;
					}
				}
			}
		}
		// The title text falls back to a fixed label when serviceName is blank.
		if (StringUtils.isNotBlank(isAddHeader) && "1".equals(isAddHeader)) {
			cross_title.setVisibility(View.VISIBLE);
			if (StringUtils.isNotBlank(serviceName)) {
				title_txt.setText(serviceName);
			} else {
				title_txt.setText("服务");
			}
		}

		// Without an account, mId, mUsername and token keep their null defaults.
		if (cipAccount != null) {
			mId = cipAccount.getId();
			mUsername = cipAccount.getLoginName();
			token = cipAccount.getToken();
		}

		if (StringUtils.isNotBlank(url)) {

			// The id and username pairs are appended with no separator, so the incoming address
			// must already end in "?" or "&".
			if (url.contains("questionnaire.example")) {
				String enCode = ConfigParser.parseUrl(url + "id=" + mId + "&username=" + mUsername);
				loadUrl(enCode);
			} else if (url.contains("gov-portal.example/bsdt-h5/ywt-hall")) {
				// 用户已登录时走免登录地址，否则走原来流程
				if (application.isLogin() && cipAccount != null) {
					// For a logged-in user, the redirect target "ywt-hall?mode=app" is URL-encoded
					// to "ywt-hall%3Fmode%3Dapp" so it survives as one parameter value. Otherwise
					// the raw address loads without parseUrl.
					String reUrl = null;
					try {
						// UTF-8 is always available on the platform, so reUrl is normally set
						// here.
						reUrl = URLEncoder.encode("ywt-hall?mode=app", "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String loadUrl = "http://gov-portal.example/bsdt-h5/user/appLogin.do?userId=" + cipAccount.getId() + "&userType=" + cipAccount.getUSER_TYPE() + "&redirectUrl=" + reUrl;
					loadUrl(loadUrl);
				} else {
					loadUrl(url);
				}
			} else {
				loadUrl(ConfigParser.parseUrl(url));
			}

		}


		// Registered whether or not any address was loaded.
		registBroadcast();
	}

	@Override
	protected void loadConfig(IFlyPreferences preferences,
							  List<PluginEntry> entries) {
		super.loadConfig(preferences,
                entries);
		// Added after the base entries, so the page can reach it under the name "ServicePlugin".
		entries.add(new PluginEntry("ServicePlugin", new ServicePlugin()));


	}

	/**
	 * Inner class so it can reach the activity's title views and serviceName.
	 */
	private class ServicePlugin extends AbsPlugin {
		@Override
		public Object onMessage(String action, Object data) {

			return super.onMessage(action, data);
		}

		@Override
		public boolean onOverrideUrlLoading(String url) {
			// Any of the three payment prefixes makes the title bar and its back control visible;
			// loading still follows the base class's decision.
			if (url.toString().startsWith("https://gateway.95516.com") || url.toString().startsWith("https://casher.95516.com") || url.toString().startsWith("https://mcashier.95516.com")) {
				cross_title.setVisibility(View.VISIBLE);
				if (StringUtils.isNotBlank(serviceName)) {
					title_txt.setText(serviceName);
				} else {
					title_txt.setText("服务");
				}
			}
			return super.onOverrideUrlLoading(url);
		}

		@Override
		public boolean execute(String action, String rawArgs,
							   CallbackContext callbackContext)
				throws JSONException {
			// Returns false for every action, so page calls sent to this plugin are not handled
			// here.
			return false;
		}
	}

	@Override
	protected void onPageStarted(String url) {
		super.onPageStarted(url);

		CommUtil.getInstance(this);
		float fontSize = CommUtil.getFontSize();
		// A stored size of 0 leaves the web view's text zoom alone; any other value is converted
		// by exchangeFontSize into a zoom percentage.
		if (fontSize != 0) {
			((SystemWebView) mAppView.getView()).getSettings().setTextZoom(CommUtil.exchangeFontSize(fontSize));
		}
	}

	/**
	 * Must run after setContentView, since the views are looked up in the inflated layout.
	 */
	private void initView() {

		cross_title = (RelativeLayout) findViewById(R.id.cross_title);
		webViewParent = (LinearLayout) findViewById(R.id.cross_container);
		// 返回按钮的初始化
		cross_back = (LinearLayout) findViewById(R.id.cross_back);
		// The back control closes the activity rather than stepping back through web history.
		cross_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 头部标题
		title_txt = (TextView) findViewById(R.id.cross_title_txt);

	}

	@Override
	protected void onResume() {

		super.onResume();


	}

	@Override
	public void onDestroy() {

		// 删除接收的广播
		if (mUpdateReceiver != null) {
			// Each receiver is nulled after unregistering, so a repeated call never unregisters it
			// twice.
			unregisterReceiver(mUpdateReceiver);
			mUpdateReceiver = null;
		}

		// 删除接收的广播，防止内存泄露
		if (mRemindReceiver != null) {
			unregisterReceiver(mRemindReceiver);
			mRemindReceiver = null;
		}

		if (mhandler != null) {

			mhandler = null;
		}

		super.onDestroy();
	}

	@Override
	protected ViewGroup buildWebContainer() {
		// The same container that initView keeps as webViewParent.
		return (ViewGroup) findViewById(R.id.cross_container);
	}

	/*******************
	 * 键盘弹出隐藏的控制
	 ****************************/
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Rect r = new Rect();
		/**
		 * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。 通过decorView获取到程序显示的区域，
		 * 包括标题栏，但不包括状态栏。
		 */

		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		// 获取状态栏的高度
		top = r.top;
		// top takes the visible frame's top edge, which the comment above equates with the status
		// bar height.
		Log.i("top", top + "");
	}

	int top;
	float x;
	float y;

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl) {
		boolean reload = true;

		// Host-lookup failures clear the reload flag, but the empty displayError below means no
		// error is shown either way.
		if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
			reload = false;
		}

		// Handle error
		displayError("Application Error", description + " (" + failingUrl + ")", "OK", reload);
	}

	@Override
	public void displayError(final String title, final String message, final String button, final boolean exit) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1001 reloads through the handler whatever the result code; request 400 refreshes
		// only on RESULT_OK.
		if (1001 == requestCode) {
			mhandler.sendEmptyMessage(12420);

		}

		/**
		 * 请求码400返回成功时刷新页面
		 */
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 400:
					refresh();
					break;
				default:
					break;
			}
		}
	}

	/********************* 版本更新 **************************/

	/**
	 * 初始化更新需要接收广播
	 */
	private void initUpdateReceiver() {
		// Once the stored flag is read it is reset to false before the receiver and upgrade run,
		// so each setting of the flag triggers one upgrade pass.
		if (null == mUpdateReceiver) {
			boolean APK_INSTALL = PreferencesUtils.getBoolean(this, "APK_INSTALL");

			if (APK_INSTALL) {
				PreferencesUtils.putBoolean(this, "APK_INSTALL", false);
				IntentFilter intentFilter = new IntentFilter();

				intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

				mUpdateReceiver = new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						if (null != intent) {
							String action = intent.getAction();
							if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
								long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
								long _id = PreferencesUtils.getLong(context, "croods.upgrade.download.id", -2);
								// The defaults differ (-1 for the broadcast, -2 for the stored
								// id), so a missing value on either side never matches and never
								// starts an install.
								if (id == _id) {
									installAPP(context, _id);
								}
							}

						}

					}

				};
				registerReceiver(mUpdateReceiver, intentFilter);

				CrossLadder ladder = new CrossLadder();
				IVersionHandler versionHandler = new CrossVersionHandler(this, new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {
						UnicLog.i(TAG, "msg:" + msg.what);
						// Upgrade-handler message 111 reloads the page.
						if (111 == msg.what) {
							refresh();
						}
						return false;
					}
				});
				ladder.upgrade(this, versionHandler);
			}

		}
	}

	/**
	 * 安装apk
	 * 
	 * @param context
	 * @param _id
	 */
	private void installAPP(Context context, long _id) {
		DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Intent install = new Intent(Intent.ACTION_VIEW);
		// DownloadManager returns null here when the download did not succeed.
		Uri downloadFileUri = dManager.getUriForDownloadedFile(_id);
		install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
		// Needed because the context may be a receiver's rather than an activity's.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}

	/********************* 版本更新 **********************/

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setStatusBarColor(int colorId) {

		// The resolved ARGB value is boxed to Integer so the Integer overload is chosen; a plain
		// int would call this method again without end.
		setStatusBarColor(Integer.valueOf(getResources().getColor(colorId)));
	}

	/**
	 * Matches one device model by its exact trimmed name.
	 */
	private boolean isSpecPhone() {
		String model = android.os.Build.MODEL.trim();
		if ("Redmi Note 2".equals(model)) {
			return true;
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setStatusBarColor(Integer color) {
		// Because openStatusBar returns false here, this class always takes the no-title branch;
		// subclasses can override it to enable tinting.
		if (!openStatusBar() || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || isSpecPhone()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(color);
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	/**
	 * Hook for subclasses; the default transparent colour has no effect while tinting is off.
	 */
	protected int getStatusBarColor() {
		return android.R.color.transparent;
	}

	protected boolean openStatusBar() {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Same code that onActivityResult posts for request 1001.
		if (msg.what == 12420) {
			mAppView.reload();
		}
		// Returning false lets the Handler's own handleMessage also run.
		return false;
	}

	/********************* 桌面悬浮球 ********************/
	private DesktopLayout mDesktopLayout;

	
	// 传递消息到首页面的接受者
	private BroadcastReceiver mRemindReceiver = null;
	// 当前登录用户信息
	private CIPApplication application;
	private CIPAccountDao cipAccountDao;
	private CIPAccount cipAccount;
	private String mUsername;
	private String mId;
	private String token;
	/**
	 * Action string that the bus-reminder receiver listens for.
	 */
	public static final String WAKE_UP_BUS_REMIND = "wake_up_bus_remind";


	private XCMoveView moveiv;
	/**
	 * 动态注册广播
	 * 
	 */
	private void registBroadcast() {

		// 进入Cross等待车辆广播接收器
		mRemindReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String action = intent.getAction();
					if (WAKE_UP_BUS_REMIND.equals(action)) {
						mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
						// The pattern waits 100 ms, vibrates 100 ms, pauses 100 ms, then vibrates
						// 1000 ms; -1 means it does not repeat.
						mVibrator.vibrate(new long[] { 100, 100, 100, 1000 }, -1); // 震动1秒
						// 获取当前选中的公交线路信息
						String busData = TimeUitl.getString(CrossActivity.this, "bus_line_info", "");
						System.out.println("wakeUpPage: H5 busData=" + busData);
						// The stored string is inserted as the argument without quoting, so the
						// empty default produces "requestBusLocation()" with no argument.
						mAppView.loadUrl("javascript:requestBusLocation(" + busData + ")");
					}

				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WAKE_UP_BUS_REMIND);

		registerReceiver(mRemindReceiver, intentFilter);

	}

	@Override
	public void onBackPressed() {
		
		// Skips the base class's back handling and closes the activity directly.
		finish();
	}

}
