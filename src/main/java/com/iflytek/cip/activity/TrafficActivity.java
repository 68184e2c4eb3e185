/*
 * Hosts a hybrid web page in a full-screen activity. launch passes a URL in an extra, and onCreate
 * falls back to the url query parameter of an ACTION_VIEW link before loading it into the web
 * view. onCreate also registers a receiver that reacts to the WAKE_UP_BUS_REMIND broadcast by
 * vibrating and pushing stored bus data into the page through a JavaScript call; onDestroy
 * unregisters it. Status-bar setup runs before setContentView, and each page start applies the
 * saved font size as text zoom. Load errors are shown as a non-cancelable dialog on the UI thread.
 */
package com.iflytek.cip.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alarm.daemon.utils.TimeUitl;
import com.iflytek.cip.R;
import com.iflytek.cip.props.SystemBarTintManager;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.hybrid.base.BaseWebActivity;
import com.iflytek.mobilex.utils.StringUtils;


/**
 * 全量配置Activity
 * 
 */
public class TrafficActivity extends BaseWebActivity implements Handler.Callback
{
	private static final String TAG = TrafficActivity.class.getSimpleName();
	
	private static final String EXTRA_URL = "extra_url";
	/**
	 * 发送唤醒以上公交信息的广播
	 */
	public static final String WAKE_UP_BUS_REMIND = "wake_up_bus_remind";
	/**
	 * Non-null only between registBroadcast and onDestroy. The null check there guards
	 * unregisterReceiver, which throws for a receiver that is not registered.
	 */
	private BroadcastReceiver mRemindReceiver = null;
	private Vibrator mVibrator;
	
	/**
	 * 启动本界面
	 * 
	 * @param context 上下文
	 * @param url 需要加载的url
	 */
	public static void launch(Context context, String url)
	{
		Intent intent = new Intent(context, TrafficActivity.class);
		intent.putExtra(EXTRA_URL, url);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because the fallback branch calls
		// requestWindowFeature, which Android only accepts before content is added.
		setStatusBarColor(getStatusBarColor());
		setContentView(R.layout.activity_cross);
		Intent intent = getIntent();
		String url = intent.getStringExtra(EXTRA_URL);
		// An explicit extra wins. Only when it is empty is an ACTION_VIEW link used; for example,
		// a link whose query is url=page.html yields page.html.
		if (TextUtils.isEmpty(url))
		{
			String action = intent.getAction();
			if (Intent.ACTION_VIEW.equals(action))
			{
				Uri uri = intent.getData();
				if (uri != null)
				{
					// getQueryParameter throws for opaque URIs. The exception is printed and url
					// stays empty, so nothing is loaded.
					try
					{
						String urlParam = uri.getQueryParameter("url");
						url = urlParam;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		// A blank URL skips loading entirely, but the receiver below is registered either way.
		if (StringUtils.isNotBlank(url))
		{
			loadUrl(ConfigParser.parseUrl(url));
		}
		registBroadcast();
	}

	private void registBroadcast(){
		
		mRemindReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context pContext, Intent pIntent) {
				if (pIntent == null) {
					return;
				}
				String action = pIntent.getAction();
				if (WAKE_UP_BUS_REMIND.equals(action)) {
					mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
					// The pattern alternates off and on times in milliseconds: wait 100, vibrate
					// 100, pause 100, vibrate 1000. Repeat index -1 plays it once.
					mVibrator.vibrate( new long[]{100, 100, 100, 1000}, -1); //震动
					//调 JS方法传参数过去
					String busData = TimeUitl.getString(TrafficActivity.this, "bus_line_info", "");
					System.out.println("wakeUpPage: H5 busData="+busData);
					// busData is inserted verbatim as the call's argument, so the stored value has
					// to be a JavaScript literal such as a JSON object.
					mAppView.loadUrl("javascript:requestBusLocation(" + busData + ")");
				}
			}
		};
		
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(WAKE_UP_BUS_REMIND);
		registerReceiver(mRemindReceiver, iFilter);
	}
	@Override
	public boolean handleMessage(Message pMsg) {
		return false;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRemindReceiver != null) {
			unregisterReceiver(mRemindReceiver);
			mRemindReceiver = null;
		}
	}

	@Override
	protected ViewGroup buildWebContainer()
	{
		// Relies on setContentView(R.layout.activity_cross) having run in onCreate; without it
		// findViewById returns null.
		return (ViewGroup)findViewById(R.id.cross_container);
	}
	
	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl)
	{
		// reload is false only for error code -2, and it is passed as the exit argument of
		// displayError.
		boolean reload = errorCode != -2;
		displayError("Application Error", description + " (" + failingUrl + ")", "OK", reload);
	}
	
	/**
	 * Display an error dialog; finishes the activity if the dialog cannot be shown.
	 * @param title Title for the dialog
	 * @param message The message for the dialog
	 * @param button Text for the button
	 * @param exit Passed by the caller; the dialog only dismisses itself
	 */
	@Override
	public void displayError(final String title, final String message, final String button, final boolean exit)
	{
		final TrafficActivity that = this;
		// Dialogs must be built on the UI thread, so this works from any caller thread. If
		// building or showing the dialog throws, the activity finishes instead.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				try
				{
					AlertDialog.Builder dlg = new AlertDialog.Builder(that);
					dlg.setMessage(message);
					dlg.setTitle(title);
					dlg.setCancelable(false);
					dlg.setPositiveButton(button,
						new AlertDialog.OnClickListener()
						{
						    public void onClick(DialogInterface dialog, int which)
						    {
						    	dialog.dismiss();
						    }
						}
					);
					dlg.create();
					dlg.show();
				}
				catch (Exception e)
				{
					finish();
				}
			}
		});
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1001 reloads the current page whatever the resultCode is.
		if (1001 == requestCode) {
			mAppView.reload();
		}
	}
    
	@TargetApi(19)
    private void setStatusBarColor(int resid)
	{
	    	// Boxing to Integer selects the Integer overload below. Passing the plain int would
	    	// resolve back to this method and recurse.
	    	setStatusBarColor(Integer.valueOf(getResources().getColor(resid)));
	}
	
	private boolean isSpecPhone() {
		// Exact, case-sensitive match after trimming. This model always takes the no-title path
		// below.
		String deviceModel = Build.MODEL.trim();
		if("Redmi Note 2".equals(deviceModel)) {
			return true;
		}else {
			return false;
		}
	}
		
    @TargetApi(19)
	private void setStatusBarColor(Integer color)
    {
        // Tinting needs openStatusBar() to return true, API 19 or higher, and a model other than
        // the one isSpecPhone matches. Because the default openStatusBar() returns false, the else
        // branch runs unless a subclass overrides it.
        if (openStatusBar() && Build.VERSION.SDK_INT >= 19 && !isSpecPhone())
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(color);
            tintManager.setStatusBarTintEnabled(true);
        }
        else
        {
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * Overridable hook returning a color resource id, which onCreate resolves to a color through
     * setStatusBarColor(int).
     */
    protected int getStatusBarColor()
    {
    	return android.R.color.transparent;
    }
    
    protected boolean openStatusBar()
    {
    	return false;
    }
    
    public WebView getWebView()
    {
    	return (WebView)mAppView.getView();
    }
    
    @Override
    protected void onPageStarted(String url)
    {
    	super.onPageStarted(url);
    	// A stored size of 0 leaves text zoom untouched. Any other value is converted by
    	// CommUtil.exchangeFontSize and applied on every page start.
    	float fontSize = CommUtil.getInstance(this).getFontSize();
        if(fontSize != 0.0f){
            ((SystemWebView)mAppView.getView()).getSettings().setTextZoom(CommUtil.exchangeFontSize(fontSize));
        }
    }
}
