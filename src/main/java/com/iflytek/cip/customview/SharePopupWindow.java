/*
 * Full-screen share sheet that lists share targets in a grid and, on a tap, hands the chosen
 * target and the given content to ShareSDK's one-key share dialog. The constructor writes a
 * bundled image to local storage for use as the shared picture, loads the current account, and
 * wires the grid, the cancel text and a close on tapping above the content. share decides per
 * target: one target starts an activity instead of sharing, others are checked for their app being
 * installed, then title, link, text and image are picked with fallbacks. setActivity must be
 * called before a tap, because activities are started from mActivity and the success callback
 * passes it on to the score request.
 */
package com.iflytek.cip.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cip.R;
import com.iflytek.cip.activity.LoginActivity;
import com.iflytek.cip.activity.MobilePhoneAddressBookActivity;
import com.iflytek.cip.adapter.ShareGvAdapter;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.domain.ShareContent;
import com.iflytek.cip.domain.ShareItem;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

public class SharePopupWindow extends PopupWindow{
	
	private View mMenuView;
	private Context context;
	private GridView gv;
	private List<ShareItem> lsShare;
	private ShareGvAdapter adapter;
	private TextView cancel;
	private ShareContent shareContent;
	private CIPApplication ap;
	private String imagePath;
	private Activity mActivity;
	private CIPAccountDao accountDao;
	private CIPAccount cipAccount;
	private String shareUrl = ""; 
	private TextView copy;

	
	/**
	 * mActivity stays null until this is called, and share and the success callback both use it.
	 */
	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	public SharePopupWindow(final Context context,ShareContent sharecontent) {
		super(context);
		this.context=context;
		this.shareContent = sharecontent;
		initImagePath();
		ap = (CIPApplication)context.getApplicationContext();
		lsShare = ShareItem.getLsShare();
		LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView=inflater.inflate(R.layout.popupwindow_share, null);
		accountDao = new CIPAccountDao(context);
		CIPApplication application = (CIPApplication)context.getApplicationContext();
		try {
			// A failed decode or lookup is only logged and leaves cipAccount null; the success
			// callback then skips the score request.
			cipAccount = accountDao.getAccountByUserId(AESEncryptorUtils.decode(application.getString("userId")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		//设置view    
         this.setContentView(mMenuView);    
         //设置宽高    
         this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);    
         this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);    
         //设置可聚焦    
         this.setFocusable(true);    
         this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
         //实例化一个背景颜色的画笔，颜色就是半透明的。    
         ColorDrawable dw= new ColorDrawable(0xb0000000);    
         this.setBackgroundDrawable(dw);    
         //设置触摸监听    
       mMenuView.setOnTouchListener(new View.OnTouchListener() { 
        	  
           @Override 
           public boolean onTouch(View v, MotionEvent event) { 
              //点击内容区域上方时关闭   
        	  int height=mMenuView.findViewById(R.id.rootView).getTop(); 
             
        	  // The touch y is in the root view's coordinates, so comparing it to rootView's top
        	  // closes the popup only on a release in the dimmed area above the content; returning
        	  // true consumes every touch on the root view.
        	  int y=(int) event.getY(); 
        	  if(event.getAction()==MotionEvent.ACTION_UP){ 
        	      if(y<height){ 
        	         dismiss(); 
        	        } 
        	     } 
        	     return true;        
          } 
       });  
    
      gv=(GridView) mMenuView.findViewById(R.id.popup_share_gv);
      gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The position indexes lsShare, the same list the adapter was built from, so the
			// tapped cell and the share item match.
			ShareItem share=lsShare.get(position);
			share(share);
			// The popup closes right after share returns, whether the share went ahead or stopped
			// on a toast.
			dismiss();
		}
	});

      cancel=(TextView) mMenuView.findViewById(R.id.popup_share_cancle);
      cancel.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
			
		}
	});
      adapter=new ShareGvAdapter(context, lsShare);
      gv.setAdapter(adapter);

	}
	/**
	 * 分享
	 */
	private void share(ShareItem share){
		ShareSDK.initSDK(context);
		if(share.getSharePackage() != null){
			// The target named "通讯录" starts MobilePhoneAddressBookActivity when logged in,
			// otherwise shows a toast and starts LoginActivity.
			if("通讯录".equals(share.getAppName())) {
				CIPApplication application=(CIPApplication)context.getApplicationContext();
				if(application.isLogin()){
					Intent intent=new Intent(mActivity,MobilePhoneAddressBookActivity.class);
					mActivity.startActivity(intent);
				}else{
					BaseToast.showToastNotRepeat(context, "请先登录", SysCode.TOAST_TIME);
					Intent intent=new Intent(mActivity,LoginActivity.class);
					mActivity.startActivity(intent);
				}
			}else{
				// Any other target with a package name stops here with a toast when that app is
				// not installed; targets without a package name skip this check.
				if(!isInstallApp(share.getSharePackage())){
					BaseToast.showToastNotRepeat(context, "您未安装"+share.getAppName()+"客户端，请先安装", SysCode.TOAST_TIME);
					return;
				}
			}	
		}
		OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
		oks.setSilent(false);
		oks.setDialogMode();
		String platform = share.getMarkStr();
		oks.setPlatform(platform);
		
		// The target name checked here always gets the fixed default title; other targets use the
		// content title, falling back to the default when it is empty.
		if("朋友圈".equals(share.getName())) {
			oks.setTitle("缴费、办事、出行，尽在示例服务网");
		} else if(TextUtils.isEmpty(shareContent.getTitle())) {
			oks.setTitle("缴费、办事、出行，尽在示例服务网");
		} else {
			oks.setTitle(shareContent.getTitle());
		}
		
		// A null or empty link falls back to the default share page, used as both the title link
		// and the page link.
		if(shareContent.getTitleUrl() == null || "".equals(shareContent.getTitleUrl())){
			oks.setTitleUrl("http://portal.example/download/mobile-share/share.html");
			oks.setUrl("http://portal.example/download/mobile-share/share.html");
		} else {
			oks.setTitleUrl(shareContent.getTitleUrl());
			oks.setUrl(shareContent.getTitleUrl());
		}

		// For this target the second setText replaces the first, so the text that stays is the
		// title, or the content when the title is empty, followed by the default share page link.
		if ("新浪微博".equals(share.getName())) {
			if (shareContent.getTitleUrl() == null) {
				oks.setText(shareContent.getContent() + "http://portal.example/download/mobile-share/share.html\n城市令");
			} else {
				oks.setText(shareContent.getContent() + shareContent.getTitleUrl() + "\n城市令");
			}
			if (TextUtils.isEmpty(shareContent.getTitle())) {
				oks.setText(shareContent.getContent()+ "http://portal.example/download/mobile-share/share.html");
			} else {
				oks.setText(shareContent.getTitle()+ "http://portal.example/download/mobile-share/share.html");
			}
		} else {
			// Other targets get the title as text, or the content when the title is empty.
			if (TextUtils.isEmpty(shareContent.getTitle())) {
				oks.setText(shareContent.getContent());
			} else {
				oks.setText(shareContent.getTitle());
			}
		}

		// Only a null image URL falls back to the default logo; an empty string is passed through.
		// The local file from initImagePath is set too and may be null if writing it failed.
		if(shareContent.getImgUrl() == null){
			oks.setImageUrl("http://portal.example/download/mobile-share/images/logo.png");
		} else {
			oks.setImageUrl(shareContent.getImgUrl());
		}
		oks.setImagePath(imagePath);
		oks.setCallback(new shareCallback());
		// The "通讯录" target was handled above by starting an activity, so no share dialog is shown
		// for it.
		if(!("通讯录").equals(share.getAppName())) {
			oks.show(context);
		}
	}
	/**
	 * 初始化图片路径
	 */
	private void initImagePath(){
        // Writes the bundled share image as JPEG at quality 100 to share.png under the download
        // directory, replacing earlier content; a null directory result leaves imagePath null, and
        // any Throwable on the way resets it to null, so share then passes a null image path.
        try {
        	imagePath = Util.downloadSDCardDir("share.png");
        	if(imagePath != null){
        		File file = new File(imagePath);
        		if(!file.exists())
        			file.createNewFile();
        		Bitmap pic = BitmapFactory.decodeResource(context.getResources(), R.drawable.shareimg);
        		FileOutputStream fos = new FileOutputStream(file);
        		pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        		fos.flush();
        		fos.close();
        	}
        } catch(Throwable t) {
            t.printStackTrace();
            imagePath = null;
        }
	}
	
	/**
	 * NameNotFoundException means the package manager does not know the package; with
	 * GET_UNINSTALLED_PACKAGES, packages removed but with their data kept also count as installed.
	 */
	public boolean isInstallApp(String appPkg) {
		boolean bInstalled = false;
		try {
			context.getPackageManager().getApplicationInfo(appPkg,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			bInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			bInstalled = false;
		}
		return bInstalled;
	}
	
	/**
	 * Cancel is only logged, an error shows a failure toast and logs it, and success shows a toast
	 * and requests a score for the loaded account.
	 */
	public class shareCallback implements PlatformActionListener{

		@Override
		public void onCancel(Platform arg0, int arg1) {
			Log.i("ShareLog=====", "分享取消=="+arg0.getName()+"code=="+arg1);
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			 BaseToast.showToastNotRepeat(context, "分享成功", SysCode.TOAST_TIME);
			 if(cipAccount != null){
				 // Uses mActivity from setActivity and the token of the account loaded in the
				 // constructor; the fixed string and 0 go straight to CommUtil.requestScore.
				 CommUtil.requestScore(mActivity, "BCC23A0BE4CBD48CD048C72B5A291255", cipAccount.getToken()
						 , 0);
			 }
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			BaseToast.showToastNotRepeat(context, "分享失败", SysCode.TOAST_TIME);
			Log.i("ShareLog=====", "分享失败=="+arg0.getName()+"code=="+arg1+"error="+arg2.getMessage());
		}
	}	
}
