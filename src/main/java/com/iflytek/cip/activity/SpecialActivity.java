/*
 * Shows a special-topic web page in a hybrid web activity, loaded from a configurable host, and
 * turns results posted to its Handler into JavaScript calls or error feedback. onCreate connects
 * the Handler to a VolleyUtil, looks up the signed-in user's token, and then loads the page.
 * Tapping the status view after a failure hides it, shows the web container again and reloads the
 * same URL. handleMessage either runs a JavaScript callback built from a successful SoapResult or
 * shows a no-network panel or a toast. onPageStarted applies the user's saved font size when a
 * page starts loading.
 */
package com.iflytek.cip.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.File;

public class SpecialActivity extends BaseWebActivity implements Handler.Callback{
	
    /**
     * Holds the web view. It is hidden while statusView shows an error and made visible again on
     * retry.
     */
    private LinearLayout webLayout;
    private CustomDataStatusView statusView;
    private CIPApplication application;
    /**
     * Starts empty and keeps that value unless onCreate finds a stored account for the decoded
     * userId.
     */
    private String token = "";
    private CIPAccountDao cipAccountDao;
    private Gson gson;
    private VolleyUtil mVolleyUtil;
    private Handler mHandler;
    private String appLinkUrl;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_list);
        webLayout = (LinearLayout) findViewById(R.id.web_view);
        // The Handler is built on the creating thread with this activity as its callback, and it
        // must exist before VolleyUtil, which receives it to post results back into handleMessage.
        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(this, mHandler);
        gson=new Gson();
        this.cipAccountDao=new CIPAccountDao(this);
        //获取userId
        application = (CIPApplication) getApplication();
        // Decoding the stored userId or looking up the account can throw. Any failure is printed
        // and leaves token empty, so the page still loads.
        try {
        	String userId = AESEncryptorUtils.decode(application.getString("userId"));
        	CIPAccount c = this.cipAccountDao.getAccountByUserId(userId);
        	// Needs both a non-empty userId and a stored account; otherwise token keeps its empty
        	// default.
        	if(!TextUtils.isEmpty(userId) && c != null){
        		token = c.getToken();
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
        appLinkUrl = getIntent().getStringExtra("appLinkUrl");
        // The host is read from the application settings under special_host, with a built-in
        // default, and the fixed page path is appended. The path begins with a slash, so the host
        // is expected without a trailing one.
        final String specialUrl = application.getString("special_host", "http://172.31.1.24:2001") + "/public/wcportal/0.0.1/page/special.html";
        statusView=(CustomDataStatusView) findViewById(R.id.cdsv_data);
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusView.setVisibility(View.GONE);
                webLayout.setVisibility(View.VISIBLE);
                loadUrl(specialUrl);
            }
        });
        loadUrl(specialUrl);
    }
    private void refreshHtml() {
		String areaCode = application.getString("area_encode","");
		if (!TextUtils.isEmpty(areaCode)) {//分社区广场
			File f = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + areaCode);
			if (f.exists()) {//这个小区有专题服务,也就是在cip/public/wcportal/0.0.1/了有xxxx这个文件夹
				loadUrl("file://" + getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + areaCode +"/page/special.html");
			}else {
				loadUrl("file://" + getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/special.html");
			}
		}else{
			loadUrl("file://" + getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/special.html");
		}
    }
    
    @Override
    protected ViewGroup buildWebContainer() {
        // Gives the base class the web_view layout as the parent of the web view. This is the same
        // view as webLayout, so hiding webLayout also hides the page.
        return (ViewGroup) findViewById(R.id.web_view);
    }

    @Override
    public boolean handleMessage(Message msg) {
    	int what=msg.what;
    	// Every message is cast to a SoapResult, so anything posted to this handler must carry one
    	// in msg.obj.
    	SoapResult result=(SoapResult)msg.obj;
    	if(result.isFlag()){
    		// Builds a JavaScript call from the result's method name and data, and runs it in the
    		// page through loadUrl.
    		mAppView.loadUrl(CommUtil.formatJsMethod(result.getJsMethod(), result.getData()));
        }else{
        	// Error code 100004 selects the no-network panel, which replaces the web container
        	// until the user taps to retry.
        	if(result.getErrorCode()=="100004"){
        		statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
        		statusView.setTextViewTextTwo("轻点屏幕重试");
        		statusView.setImageViewResource(R.drawable.no_network);
        		statusView.setVisibility(View.VISIBLE);
        		webLayout.setVisibility(View.GONE);
			}else{
				// Any other error code is parsed as JSON and read as an int, so a non-numeric code
				// throws here. The toast shows the server's error name, or a generic server-error
				// text when that name is blank.
				JsonParser parser = new JsonParser();
				int errorCode = parser.parse(result.getErrorCode()).getAsInt();
			    String errorMsg = result.getErrorName();
			    if(StringUtils.isNotBlank(errorMsg)) {
			        BaseToast.showToastNotRepeat(this, errorMsg, SysCode.TOAST_TIME);
			    } else {
			        BaseToast.showToastNotRepeat(this, "服务端错误", SysCode.TOAST_TIME);
			    }
			}
        }
    	// Returning false lets Handler also call its own handleMessage, which does nothing for a
    	// plain Handler like this one.
    	return false;
    }
    
    @Override
    public void onDestroy(){
        // The null check covers a teardown that happens before onCreate assigned the VolleyUtil.
        if(mVolleyUtil!=null){
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    	finish();
            super.onBackPressed();
    }
    @Override
    protected void onPageStarted(String url) {
        super.onPageStarted(url);
        CommUtil commUtil = CommUtil.getInstance(this);
	    // A stored size of 0 means no preference and leaves the web view's default text zoom. Any
	    // other value is converted by exchangeFontSize into the percentage that setTextZoom
	    // expects.
	    float fontSize = commUtil.getFontSize();
	    if (fontSize != 0) {
	      ((SystemWebView)mAppView.getView()).getSettings().setTextZoom(commUtil.exchangeFontSize(fontSize));
		}
    }
}
