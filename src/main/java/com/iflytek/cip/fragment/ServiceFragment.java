/*
 * Hosts the services tab as a hybrid web page loaded from a local services.html under the app's
 * files directory, and bridges that page to native code. createView wires the status view,
 * handler, request helper and the logged-in account; onViewCreated then loads the default page.
 * JavaScript calls reach the private ServicePlugin, which answers getData at once or posts codes
 * to mHandler, whose handleMessage either calls page functions through mAppView or swaps the web
 * layout for the status view. String commands on the MessageBus push the stored area code into the
 * page, so the registration in onCreate is paired with the unregister in onDestroy.
 */
package com.iflytek.cip.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.CustomDataStatusView;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.MessageBus;
import com.iflytek.cip.util.NetUtil;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.VolleyUtil;
import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.IFlyPreferences;
import com.iflytek.mobilex.hybrid.PluginEntry;
import com.iflytek.mobilex.hybrid.base.BaseWebFragment;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.squareup.otto.BasicBus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * 首页标签-服务
 */
public class ServiceFragment extends BaseWebFragment implements Handler.Callback{

    private LinearLayout webLayout;
	private CustomDataStatusView statusView;
	private Handler mHandler;
	private CIPAccountDao cipAccountDao;
	private VolleyUtil mVolleyUtil;
	private Gson gson;
	private CIPAccount cipAccount;
	private CIPApplication application;
	private String isAuth;
	/**
	 * Stays empty unless userId decodes to a non-empty value and an account exists for it.
	 */
	private String token="";
	/**
	 * Checked and cleared by the bubble branch of handleMessage, so each time it is set true at
	 * most one bubble check runs; nothing in this class sets it true.
	 */
	public boolean isShow;
	/**
	 * onHiddenChanged reloads the page only while this is false, and sets it back to true so the
	 * reload happens once.
	 */
	public boolean isRepeat=true;
	private String userId="";
	/**
	 * Set when a successful result carries empty or "[]" data; while set, the next bubble request
	 * skips bubbleOut and clears the flag instead.
	 */
	private boolean isNodata;
    /** 消息总线 */
    public BasicBus mBasicBus = MessageBus.getBusInstance();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so excuteAction receives bus commands; the matching unregister is in onDestroy.
		mBasicBus.register(this);
	}
	@Override
    protected ViewGroup buildWebContainer(View createView) {
        // The container is the same LinearLayout held in webLayout, so hiding webLayout hides the
        // web view.
        return (ViewGroup) createView.findViewById(R.id.service_web_view);
    }
	
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Always the default page here; the area-specific page is only chosen in onHiddenChanged.
        loadUrl("file://"+getActivity().getApplicationContext().getFilesDir().getAbsolutePath()+ "/cip/public/wcportal/0.0.1/page/services.html");
    }
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup viewContainer, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_service, viewContainer,false);
        webLayout = (LinearLayout) view.findViewById(R.id.service_web_view);
        statusView = (CustomDataStatusView) view.findViewById(R.id.cdsv_data);
		mHandler = new Handler(this);
		mVolleyUtil=new VolleyUtil(getActivity(), mHandler);
		gson=new Gson();
		cipAccountDao=new CIPAccountDao(getActivity());
		application = (CIPApplication) getActivity().getApplication();
		// If a cached location exists but its address text is blank, asks for a fresh location;
		// the null checks run first so a missing location or address never reaches isBlank.
		if (application.getBdLocation(false)!=null&&application.getBdLocation(false).getAddress()!=null&&StringUtils.isBlank(application.getBdLocation(false).getAddress().address)) {
			application.getBdLocation(true);
		}
		// If decoding throws, userId stays "" and the token stays empty.
		try {
			userId=AESEncryptorUtils.decode(application.getString("userId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		cipAccount = cipAccountDao.getAccountByUserId(userId);
		if (!TextUtils.isEmpty(userId)&&cipAccount!=null) {
			token=cipAccount.getToken();
		}
		// Tapping the error screen retries: the page is reloaded only when the network is
		// available, otherwise the error screen is shown again.
		statusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				statusView.setVisibility(View.GONE);
				webLayout.setVisibility(View.VISIBLE);
				if (NetUtil.isNetworkAvailable(getActivity())) {
					loadUrl("file://"+getActivity().getApplicationContext().getFilesDir().getAbsolutePath()+ "/cip/public/wcportal/0.0.1/page/services.html");
				} else {
					statusView.setVisibility(View.VISIBLE);
					webLayout.setVisibility(View.GONE);
				}
			}
		});
		return view;
	}
    @Override
    public Object onMessage(String id, Object data) {
        Log.i("onMessage", "s="+id+",o="+data.toString());
        if ("onPageStarted".equals(id)) {
       	 CommUtil.getInstance(getActivity());
       	// A font size of 0 is treated as unset and leaves the web view's default text zoom.
       	float fontSize = CommUtil.getFontSize();
       	 if (fontSize!=0) {
       		((SystemWebView) mAppView.getView()).getSettings().setTextZoom(CommUtil.exchangeFontSize(fontSize));
		 }
        }
        return super.onMessage(id, data);
    }
    @Override
    public void displayError(String s, String s1, String s2, boolean b) {
    	super.displayError(s, s1, s2, b);
        Log.i("displayError", "s="+s+",s1="+s1+",s2="+s2);
    }
    @Override
    public void onReceivedError(int errorCode, String description,	String failingUrl) {
    	super.onReceivedError(errorCode, description, failingUrl);
        Log.i("onReceivedError", "s="+description+",s1="+failingUrl);
    }
	@Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	Log.i("service+onHiddenChanged", "change"+hidden);
    	// On becoming visible with isRepeat false, picks the page by the stored area_encode: for
    	// "abc" it loads .../0.0.1/abc/page/services.html if that directory exists, otherwise the
    	// default page.
    	if (!hidden) {
			if (!isRepeat) {
				isRepeat=true;
				String reCode = application.getString("area_encode","");
				if (!TextUtils.isEmpty(reCode)) {
					File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath()+"/cip/public/wcportal/0.0.1/"+reCode);
					if (file.exists()) {
						loadUrl("file://"+getActivity().getApplicationContext().getFilesDir().getAbsolutePath()+"/cip/public/wcportal/0.0.1/"+reCode+"/page/services.html");
				    } else {
						loadUrl("file://"+getActivity().getApplicationContext().getFilesDir().getAbsolutePath()+"/cip/public/wcportal/0.0.1/page/services.html");
					}
				}else {
					loadUrl("file://"+getActivity().getApplicationContext().getFilesDir().getAbsolutePath()+"/cip/public/wcportal/0.0.1/page/services.html");
				}
			}
		}
    }
    
    @Subscribe
    public void excuteAction(String command) {
        // Both commands run the same page function with area_code as areaId.
        if ("auto_serice".equals(command)) {
        	mAppView.loadUrl("javascript: getAreaId({'areaId':'"+application.getString("area_code")+"'})");
        }else if ("update_service_detail_back".equals(command)) {
        	mAppView.loadUrl("javascript: getAreaId({'areaId':'"+application.getString("area_code")+"'})");
		}
    }
    @Override
    protected void loadConfig(Context activityInterface, IFlyPreferences iFlyPreferences, List<PluginEntry> pluginEntries) {
    	super.loadConfig(activityInterface, iFlyPreferences, pluginEntries);
        // Registers the plugin under the name "ServicePlugin" so page script can reach execute.
        pluginEntries.add(new PluginEntry("ServicePlugin", new ServicePlugin()));
    }
    
    private class ServicePlugin extends AbsPlugin {

        @Override
        public boolean execute(String s, String s1, CallbackContext callbackContext) throws JSONException {
            // Returns true for the three handled actions and false for any other; bubble and
            // noDate go through mHandler because its Handler was created in createView, so their
            // UI work runs on that thread.
            boolean b = false;
            application = (CIPApplication) activityInterface.getActivity().getApplication();
            if (StringUtils.isEquals("bubble", s)) {
                mHandler.sendEmptyMessage(12392);
                b = true;
            } else if (StringUtils.isEquals("getData", s)) {
				// Answers synchronously, e.g. {"areaId":"<area_code>"}.
				callbackContext.success("{\"areaId\":\""+application.getString("area_code")+"\"}");
                b = true;
            }else if (StringUtils.isEquals("noDate", s)) {
            	Message message = new Message();
            	message.what = 10006;
            	mHandler.sendMessage(message);
                b = true;
            }
            return b;
        }
    }

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 12392:
            if (isShow) {
            	// 获取气泡信息
            	cipAccountDao=new CIPAccountDao(getActivity());
            	// Reloads the account from the database to read its current isShow value before
            	// deciding.
            	cipAccount = cipAccountDao.getAccountByUserId(userId);
            	isShow=false;
            	// bubbleOut runs when the account says "true" or no account exists, but only if
            	// the last result had data.
            	if (cipAccount!=null&&"true".equals(cipAccount.getIsShow())&&!isNodata) {
					mAppView.loadUrl("javascript: bubbleOut()");
				} else if(cipAccount==null&&!isNodata){
					mAppView.loadUrl("javascript: bubbleOut()");
				} else if (isNodata) {
					isNodata=false;
				}
			}
			break;
		case 10006:
			// Same screen as a failed result with error code 100004.
			statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
			statusView.setTextViewTextTwo("轻点屏幕重试");
			statusView.setImageViewResource(R.drawable.no_network);
			statusView.setVisibility(View.VISIBLE);
			webLayout.setVisibility(View.GONE);
			break;
		default:
			// Every other code is cast to a SoapResult; on success its data goes to the page
			// function it names.
			SoapResult soapResult = (SoapResult) msg.obj;
			if (soapResult.isFlag()) {
				//调用js方法
				mAppView.loadUrl(CommUtil.formatJsMethod(soapResult.getJsMethod(), soapResult.getData()));
				if (TextUtils.isEmpty(soapResult.getData())||"[]".equals(soapResult.getData())) {
					isNodata=true;
				}
			}else {
				if ("100004".equals(soapResult.getErrorCode())) {
					statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
					statusView.setTextViewTextTwo("轻点屏幕重试");
					statusView.setImageViewResource(R.drawable.no_network);
					statusView.setVisibility(View.VISIBLE);
					webLayout.setVisibility(View.GONE);
				}else {
					statusView.setTextViewText("加载失败，请稍后重试");
					statusView.setTextViewTextTwo("轻点屏幕重试");
					statusView.setImageViewResource(R.drawable.no_network);
					statusView.setVisibility(View.VISIBLE);
					webLayout.setVisibility(View.GONE);
				}
			}
			break;
		}
		// Returning false lets the Handler run its own handleMessage as well, which does nothing
		// for a plain Handler.
		return false;
	}
    
	@Override
	public void onDestroy() {
		if (mVolleyUtil!=null) {
			// Dismisses the request helper before base teardown.
			mVolleyUtil.dismiss();
		}
		mBasicBus.unregister(this);
		super.onDestroy();
	}
}
