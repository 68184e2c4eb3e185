/*
 * Opens the address from the extra_url extra in an X5WebView with the signed-in account's id and
 * login name appended, and applies the saved font size. It exposes pageClose to the page under the
 * name closeAndroidPage so the page can close the activity, and onDestroy destroys the web view.
 */
package com.iflytek.cip.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.X5WebView;
import com.iflytek.cip.customview.slideScroll.XCMoveView;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 酒店预订入口
 */
public class ThridUrlHotelActivity extends Activity {
	private static final String EXTRA_URL = "extra_url";
    private X5WebView x5Webview;
    private XCMoveView moveiv;
    private String url;
    private CIPApplication application;
    private CIPAccount cipAccount;
    private CIPAccountDao cipAccountDao;
    /**
     * Default to empty so the query still forms without an account, as id=&username=.
     */
    private String mId = "", mUsername = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thrid_url);
        x5Webview = (X5WebView) findViewById(R.id.x5_webview);
        moveiv = (XCMoveView)findViewById(R.id.moveback_iv);
        url = getIntent().getStringExtra(EXTRA_URL);
        application = (CIPApplication) this.getApplication();
        cipAccountDao = new CIPAccountDao(this);
        
        // Any decode or lookup failure is printed and leaves cipAccount null.
        try {
	        String userId = AESEncryptorUtils.decode(application.getString("userId"));
	        cipAccount = cipAccountDao.getAccountByUserId(userId);
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
        if(cipAccount!=null){
        	mId = cipAccount.getId();
            mUsername = cipAccount.getLoginName();
        }
        
        try {
        	// The whole query text is URL-encoded, so = and & become %3D and %26, and it is
        	// appended directly to url. For example, id 7 and name bob give
        	// id%3D7%26username%3Dbob.
        	String param = "id=" + mId + "&username=" + mUsername;
        	String p = URLEncoder.encode(param,"utf-8");
			url += p; 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        LogUtil.getInstance().i("酒店预订服务加载的url地址==="+url);
        CommUtil commUtil = CommUtil.getInstance(this);
	    float fontSize = commUtil.getFontSize();
	    if (fontSize != 0) {
	    	// A saved size of 0 keeps the default zoom. Other values are converted by
	    	// exchangeFontSize into a percentage.
	    	x5Webview.getSettings().setTextZoom(commUtil.exchangeFontSize(fontSize));
		}
        x5Webview.loadUrl(url);
        // The page reaches this object as window.closeAndroidPage and calls pageClose on it.
        x5Webview.addJavascriptInterface(new MyInterface(), "closeAndroidPage");
    }
    // 销毁WebView
    @Override
    protected void onDestroy() {
        // Destroys the web view before the activity's own teardown so it stops its work and
        // releases its resources.
        if(x5Webview!=null){
            x5Webview.destroy();
        }
        super.onDestroy();
    }
    class MyInterface {
		/**
		 * The annotation exposes this method to page scripts. Calling it finishes the hosting
		 * activity.
		 */
		@JavascriptInterface
		public void pageClose() {
			ThridUrlHotelActivity.this.finish();
		}
	}
    
}
