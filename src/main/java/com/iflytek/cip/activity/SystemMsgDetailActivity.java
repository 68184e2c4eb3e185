/*
 * Shows one system notice in a local web page and lets that page open other activities named in
 * the notice's extend JSON. onCreate reads the MsgSysContent passed in the intent, loads the
 * notice page for the user's area, and sends a no-auth request that marks the message read. A
 * plugin registered in loadConfig answers the page. Its detail action returns the notice as JSON
 * at once, while newsMore posts the page's arguments to mHandler, where handleMessage parses them
 * and calls skipToOtherActivity. That method builds an intent with user and community extras,
 * takes the target class from goPath and the URL prefix from type, then starts it.
 */
package com.iflytek.cip.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.CustomDataStatusView;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.domain.JsRequest;
import com.iflytek.cip.domain.MsgSysContent;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;
import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.IFlyPreferences;
import com.iflytek.mobilex.hybrid.PluginEntry;
import com.iflytek.mobilex.hybrid.base.BaseWebActivity;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class SystemMsgDetailActivity extends BaseWebActivity implements
        Handler.Callback, View.OnClickListener {
    
    /**
     * Message id taken from msgSysContent. It is appended to the notice page URL and sent as the
     * key of the read-status request.
     */
    private String id;
    
    private Handler mHandler;
    
    private VolleyUtil mVolleyUtil;
    private LinearLayout loginBtnBack;
    
    /**
     * Same view the base class uses as the web container (web_layout), so hiding it hides the
     * page.
     */
    LinearLayout webLayout;

    private CIPApplication application;

    private CustomDataStatusView mView;
    private Gson gson;
    private CIPAccountDao cipAccountDao;
    private CIPAccount cipAccount;
    /**
     * Set once in onCreate from the intent. The detail plugin action serializes it for the page.
     */
    private MsgSysContent msgSysContent;
    private String readStatus;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg_detail);

        // Views are looked up first because the retry listener and the error handling use mView
        // and webLayout.
        initView();
        // The intent must carry a msgSysContent extra; without it getMid throws and the activity
        // fails to start.
        msgSysContent=(MsgSysContent) getIntent().getSerializableExtra("msgSysContent");
        id = msgSysContent.getMid();
        readStatus = msgSysContent.getReadStatus();
        application = (CIPApplication) getApplication();
        cipAccountDao = new CIPAccountDao(this);
        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(this, mHandler);
        
        mView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mView.setVisibility(View.GONE);
                webLayout.setVisibility(View.VISIBLE);
                refreshHtml();
            }
        });
        refreshHtml();
        gson = new Gson();
        
        // Sent on every open and tagged with request code 4101, which handleMessage receives and
        // ignores.
        setMsgReadStatus(id);
    }
    
    @Override
    protected ViewGroup buildWebContainer() {
        return (ViewGroup) findViewById(R.id.web_layout);
    }
    
    /**
     * 修改信息的已读状态
     */
    private void setMsgReadStatus(String msgIds){
    	Map<String, String> dataMap = new HashMap<String, String>();
    	dataMap.put("msgIds", msgIds);
    	// The first argument is a fixed service identifier. The map holds a single id under
    	// msgIds.
    	mVolleyUtil.initNoAuth("6800f1fb6c7941b8bc938dc8d01322a1", dataMap, 4101, false, false, "", "");
    }

    public void initView() {
        loginBtnBack = (LinearLayout) findViewById(R.id.login_btnBack);
        loginBtnBack.setOnClickListener(this);
        
        webLayout=(LinearLayout) findViewById(R.id.web_layout);
        mView=(CustomDataStatusView) findViewById(R.id.cdsv_data);
    }
    
    /**
     * Picks the notice page from the files directory. The area-specific copy under
     * wcportal/0.0.1/<areaCode> is used when that folder exists, otherwise the shared page. Both
     * get ?id=<id> so the page knows which notice to show. For example, area code 3401 with its
     * folder present loads .../0.0.1/3401/page/system-notice.html?id=<id>.
     */
    private void refreshHtml() {
		String areaCode = application.getString("area_encode","");
       
		if (!TextUtils.isEmpty(areaCode)) {//分社区广场
			File f = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + areaCode);
			if (f.exists()) {
				loadUrl("file://" + getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + areaCode+ "/page/system-notice.html?id="+id);
			}else {
				loadUrl("file://" + getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/system-notice.html?id="+id);
			}
		}else{
			loadUrl("file://" + getApplicationContext().getFilesDir().getAbsolutePath()
		                + "/cip/public/wcportal/0.0.1/page/system-notice.html?id="+id);
		}
        
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = null;
        // msg.what separates three cases: the mark-read reply (4101), navigation requests from the
        // plugin (12405), and everything else, which is treated as a SoapResult.
        switch (msg.what) {
            case 4101:
            	// The mark-read reply needs no handling.
            	break;
            case 12405:
                // Here msg.obj is the raw JSON argument string from the plugin. Its params must
                // hold an obj entry that is itself a JSON string of a MsgSysContent.
                String rawArgs=(String) msg.obj;
                JsRequest jsRequest=gson.fromJson(rawArgs,JsRequest.class);
                Map<String, Object> hashMap=jsRequest.getParams();
                String obj=(String) hashMap.get("obj");
                MsgSysContent sysNotice=gson.fromJson(obj,MsgSysContent.class);
                Intent intent=new Intent();
                // Any failure while building or starting the intent, including a missing target
                // activity, ends in a failed-jump toast instead of a crash.
                try {
                    skipToOtherActivity(sysNotice);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseToast.showToastNotRepeat(this, "跳转失败", SysCode.TOAST_TIME);
                }
                break;
            default:
                // Other codes carry a SoapResult. A successful result with non-empty data runs as
                // a JavaScript call in the page; empty data is ignored.
                result = (SoapResult) msg.obj;
                if (result.isFlag()) {
                    if(result.getData()!=null && !TextUtils.isEmpty(result.getData())) {
                        mAppView.loadUrl(CommUtil.formatJsMethod(result.getJsMethod(), result.getData()));
                    }
                }else{
                    // Every failure shows a toast first. Code 100004 then shows the no-network
                    // panel with a retry hint, and any other code shows a generic error panel.
                    // Either way the web container stays hidden until the user taps to retry.
                    BaseToast.showToastNotRepeat(this, "加载详情失败", SysCode.TOAST_TIME);
                    if (result.getErrorCode() == "100004") {
                    	mView.setVisibility(View.VISIBLE);
                    	mView.setTextViewText("世界上最遥远的距离就是没有网络~");
                    	mView.setTextViewTextTwo("轻点屏幕重试");
                    	mView.setImageViewResource(R.drawable.no_network);
                        webLayout.setVisibility(View.GONE);
        			}else{
        				mView.setVisibility(View.VISIBLE);
        				mView.setTextViewText("出错了");
        				mView.setImageViewResource(R.drawable.search_data_error);
        				webLayout.setVisibility(View.GONE);
        			}
                }
                break;
        }
        return false;
    }
    
    @Override
    public void onClick(View view) {
        // This local id shadows the message id field and holds the tapped view's id.
        int id = view.getId();
        switch (id) {
            case R.id.login_btnBack:
                finish();
                break;
        }
    }
    
    /**
     * 跳转到别的应用
     */
    private void skipToOtherActivity(MsgSysContent msn) throws Exception{
   	       
   	    // A null message does nothing. user_info is added only when an account is available, as
   	    // the CIPAccount serialized to JSON.
   	    if(null!=msn){
   	    	Intent intent = new Intent();
            if (application.isLogin()) {
            	// The stored userId is encrypted and is decoded before the lookup. A decode error
            	// propagates to the catch in handleMessage.
            	cipAccount =cipAccountDao.getAccountByUserId(AESEncryptorUtils.decode(application.getString("userId","")));
            }
           	if(cipAccount!=null){
                intent.putExtra("user_info", new Gson().toJson(cipAccount));
            }
            intent.putExtra("community_code", application.getString("community_code"));
            intent.putExtra("community_name", application.getString("community_name"));
   	    	// extend must be JSON object text. A null or empty extend parses to null, and then
   	    	// nothing starts. A missing goPath also returns without starting anything.
   	    	JsonObject jo = gson.fromJson(msn.getExtend(), JsonObject.class);
   	    	if(jo!=null){
   	    		if (jo.get("goPath") == null) {
   	   	    		return;
   	   	    	}
   	    		// goPath holds a class name, optionally followed by @ and more text, and only the
   	    		// part before the first @ is used. For example a.b.C@x starts a.b.C, while @x
   	    		// leaves an empty first part and starts nothing.
   	    		String[] path = jo.get("goPath").getAsString().split("@");
   		   	    if(path.length > 0 && StringUtils.isNotBlank(path[0])){
   		   	    	//跳转不同包下的class，需使用setComponent指定目标包名和class名
   		   	    	//交给插件处理就是com.iflytek.cip.activity.CrossActivity
			    	intent.setComponent(new ComponentName("com.iflytek.smartsq",path[0]));
	    	    	// Without a type, no intent is started, even when goPath is valid.
	    	    	if (jo.get("type") != null) {
	    	    		String type=jo.get("type").getAsString();
		    	    	String head="";
			    		// type chooses the URL prefix. Type 1 leaves it empty, so url must be a
			    		// full address. Type 2 points at the bundled pages, using the
			    		// area-specific folder when it exists. Type 3 points at CIP_DOWNLOAD on
			    		// external storage. Any other value also leaves the prefix empty.
			    		if("1".equals(type)){
			    			//网络
			    		}else if("2".equals(type)){
			    			//安装包本地
			    			String areaCode = application.getString("area_encode","");
			    			if (!TextUtils.isEmpty(areaCode)) {//分社区广场
			    				File f = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + areaCode);
			    				if (f.exists()) {
			    					head= "file://"+getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/" + areaCode
			    				        			+"/page/";
			    				}else {
			    					head= "file://"+getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/" ;
			    				}
			    			}else{
			    				head= "file://"+getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/" ;
			    			}
			    		}else if("3".equals(type)){
			    			//本地sdcard/CIP_DOWNLOAD
			    			head="file://"+Environment.getExternalStorageDirectory()+File.separator+"CIP_DOWNLOAD"+File.separator;
			    		}
			    		// CrossActivity reads the address from extra_url and other targets read it
			    		// from url. Spaces are removed from url, and the whole extend JSON is
			    		// appended as is as the params value. For example, type 2 with url "a
			    		// b.html" gives <prefix>ab.html?params={...}.
			    		if (jo.get("url") != null) {
			    			if(("com.iflytek.cip.activity.CrossActivity").equals(path[0])){
			    				intent.putExtra("extra_url", head+jo.get("url").getAsString().replaceAll(" ", "")+"?params="+msn.getExtend());	
			    			}else{
			    				intent.putExtra("url", head+jo.get("url").getAsString().replaceAll(" ", "")+"?params="+msn.getExtend());	
			    			}
			    		}
		    			// Starts even when url is absent; the intent then carries only the user
		    			// and community extras.
		    			startActivity(intent);
			    	}
		   	    }
   	    	}
   	    }
   	}
    
    private String getPackageName(String action){
    	String pkgName=null;
    	
    	StringBuilder sb=new StringBuilder();
    	String[] actions = action.split("\\.");
    	if(actions.length>3){
    		sb.append(actions[0]).append(".").append(actions[1]).append(".").append(actions[2]);
    		if(actions[2].equals("cip")){
    			pkgName = sb.toString();
    		}else{
    			pkgName = sb.toString();
    		}
    	}
    	
    	return pkgName;
    }
    
    /**
     * Copies a JSON object's top-level entries into a string map through getAsString, and returns
     * null for a null object. Each value must be a JSON primitive, or getAsString throws.
     */
    public static Map<String, String> toMap(JsonObject json) {
		Map<String, String> map = null;
		if (json == null) {
		return null;
		} else {
		map = new HashMap<String, String>();
		Set<Map.Entry<String, JsonElement>> entrySet = json.entrySet();
		Iterator<Map.Entry<String, JsonElement>> iter = entrySet.iterator();
		while (iter.hasNext()) {
		Map.Entry<String, JsonElement> entry = iter.next();
		String key = entry.getKey();
		String value = entry.getValue().getAsString();
		map.put(key, value);
		}
		}
		return map;
		} 
    
    @Override
    public void onDestroy(){
        // The null check covers a teardown that happens before onCreate created the VolleyUtil.
        if(mVolleyUtil!=null){
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }
    
    @Override
    protected void loadConfig(IFlyPreferences p, List<PluginEntry> plugins) {
        // Registers the plugin as systemNoticePlugin after the base configuration, so the page can
        // call newsMore and detail through it.
        super.loadConfig(p, plugins);
        plugins.add(new PluginEntry("systemNoticePlugin", new SystemNoticePlugin()));
    }
    
    private class SystemNoticePlugin extends AbsPlugin{
        @Override
        public boolean execute(String action, String rawArgs,
                CallbackContext callbackContext) throws JSONException {
            // Returns true for the two known actions and false for any other action.
            boolean multipart = true;
            // newsMore does not navigate here. It hands the raw arguments to mHandler under code
            // 12405, so skipToOtherActivity runs in handleMessage on the handler's thread.
            if(TextUtils.equals("newsMore", action)){
                Message msg=new Message();
                msg.obj=rawArgs;
                msg.what=12405;
                mHandler.sendMessage(msg);
            }else if(TextUtils.equals("detail", action)){
            	// detail replies at once with {"msg": <notice JSON>}, where the notice is a JSON
            	// string nested inside the outer object.
            	Map<String, String> map=new HashMap<String, String>();
            	map.put("msg", gson.toJson(msgSysContent));
            	callbackContext.success(gson.toJson(map));
            }
            else {
                multipart = false;
            }
            return multipart;
        }
    }
    
    @Override
    protected void onPageStarted(String url) {
        super.onPageStarted(url);
        CommUtil commUtil = CommUtil.getInstance(this);
	    // A stored size of 0 means no preference and leaves the default text zoom. Other values go
	    // through exchangeFontSize to become a zoom percentage.
	    float fontSize = commUtil.getFontSize();
	    if (fontSize != 0) {
	      ((SystemWebView)mAppView.getView()).getSettings().setTextZoom(commUtil.exchangeFontSize(fontSize));
		}
    }
}
