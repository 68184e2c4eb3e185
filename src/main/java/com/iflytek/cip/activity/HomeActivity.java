/*
 * Hosts the four bottom-tab pages (home, service, discover, mine) as fragments stacked in one
 * container and switches among them by showing one and hiding the rest, recolouring the tab bar to
 * match. onCreate binds the views, adds or reuses the fragments by tag, then shows the mine tab or
 * the home tab depending on the launching intent's type extra; onNewIntent repeats that choice for
 * later intents. Events from the message bus set the update-dialog flag and start the download
 * service; the bus is registered in onCreate and unregistered in onDestroy. Back is intercepted so
 * that only a second press within two seconds stops push, location and the process. Activity
 * results trigger routing, a login refresh or a share popup.
 */
package com.iflytek.cip.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.SharePopupWindow;
import com.iflytek.cip.domain.AppInfo;
import com.iflytek.cip.domain.ShareContent;
import com.iflytek.cip.domain.VersionVo;
import com.iflytek.cip.fragment.DiscoverFragment;
import com.iflytek.cip.fragment.HomeFragment;
import com.iflytek.cip.fragment.MineFragment;
import com.iflytek.cip.fragment.ServiceFragment;
import com.iflytek.cip.plugins.CIPRoutePlugin;
import com.iflytek.cip.service.DownLoadService;
import com.iflytek.cip.util.MessageBus;
import com.iflytek.cip.util.NetUtil;
import com.iflytek.cip.util.RootManager;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;
import com.iflytek.mobilex.hybrid.ActivityInterface;
import com.iflytek.mobilex.hybrid.IFlyWebView;
import com.iflytek.pushclient.PushManager;
import com.iflytek.sunflower.FlowerCollector;
import com.squareup.otto.BasicBus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends FragmentActivity implements Handler.Callback,View.OnClickListener{
	private CIPApplication application;
	private Handler handler;
	private boolean isExit = false;// 防止，用户快速退出多次
	private boolean showUpdateDialog = false;// 判断下载弹窗是否弹出
	// 版本更新
	private Intent intentService;// 下载服务的传递
	private VolleyUtil mVolleyUtil;
	// 弹窗
	private SharePopupWindow sharePopupWindow;
	/**
	 * Request code for the guide screen opened from the speech tab. An OK result with the network
	 * available opens the share popup in onActivityResult, whether or not activityInterface is
	 * set.
	 */
	private final int popflag = 10001;

	/**
	 * activityInterface, webView, url, type, appInfo and cipRoutePlugin are only read in this
	 * class. When activityInterface is non-null and request code 100 returns OK, they are passed
	 * to RootManager.routeUrl.
	 */
	public ActivityInterface activityInterface;

	private FrameLayout contentView;
	private RelativeLayout homeView;
	private ImageView homeImg;
	private TextView homeTxt;
	private RelativeLayout serviceView;
	private RelativeLayout mHomeMenuSpeech;
	private RelativeLayout homeMenuSpeech;
	private ImageView serviceImg;
	private RelativeLayout discoverView;
	private ImageView discoverImg;
	private TextView typeTxt;
	private TextView discoverTxt;
	private RelativeLayout mineView;
	private ImageView mineImg;
	private TextView mineTxt;
	private ImageView newStatus;

	public IFlyWebView webView;
	public String url;
	public String type;

	public AppInfo appInfo;

	public CIPRoutePlugin cipRoutePlugin;
	// 四个页面
	private HomeFragment mHomeFragment;
	private ServiceFragment mServiceFragment;
	private DiscoverFragment mDiscoverFragment;
	private MineFragment mMineFragment;

	/**
	 * Every tab fragment, in the order initFragment adds them (home, service, discover, mine).
	 * loadFragment shows the entry that matches by identity and hides all others, so a fragment
	 * missing from this list would never be hidden.
	 */
	private List<Fragment> mFragmentList = new ArrayList<>();
	/**
	 * The tab last shown through loadFragment. It starts as the home fragment, so onCreate shows
	 * home by default.
	 */
	private Fragment fragment;

	public BasicBus mBasicBus = MessageBus.getBusInstance();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ShareContent sharecontent;
		// With activityInterface null, only the share-popup request code is handled; request codes
		// 100 and 10086 are ignored.
		if (activityInterface != null) {
			activityInterface.getActivity();
			if (resultCode == RESULT_OK) {
				if (requestCode == 100) {
					try {
						// Routing exceptions are printed and swallowed, so a failed route does not
						// crash the result callback.
						RootManager.routeUrl(cipRoutePlugin, activityInterface, url, appInfo, type, webView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (requestCode == 10086) {
					// Marks the user as certified and raises the refresh flag for user data.
					application.setString("user_certify", "1");
					application.setIsRefresh("isRefreshUser", true);
					// The mine page is refreshed only while the home fragment is visible.
					if (!mHomeFragment.isHidden()) {
						mHomeFragment.loadLogined();
						//刷新我的页面
						mMineFragment.refresh();
					}
				} else if (requestCode == popflag) {
					if (NetUtil.isNetworkAvailable(this)) {
						sharecontent = new ShareContent(null, "http://share.example/download/mobile-share/share.html", "http://share.example/download/mobile-share/images/logo.png", "缴费、办事、出行，城市通轻松开启智慧城市新生活");
						// A new popup is built only if none exists or the previous one has closed,
						// so a repeated result does not stack popups.
						if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {
							sharePopupWindow = new SharePopupWindow(HomeActivity.this, sharecontent);
							sharePopupWindow.setActivity(HomeActivity.this);
							// The popup is anchored to a newly inflated layout view and placed at
							// the bottom centre with zero offsets.
							View contentView = LayoutInflater.from(this).inflate(R.layout.fragment_mine, null);
							sharePopupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					}
				}
			}
		} else {
			if (requestCode == popflag) {
				if (resultCode == RESULT_OK) {
					if (NetUtil.isNetworkAvailable(this)) {
						sharecontent = new ShareContent(null, "http://share.example/download/mobile-share/share.html", "http://share.example/download/mobile-share/images/logo.png", "缴费、办事、出行，城市通轻松开启智慧城市新生活");
						if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {
							sharePopupWindow = new SharePopupWindow(HomeActivity.this, sharecontent);
							sharePopupWindow.setActivity(HomeActivity.this);
							View contentView = LayoutInflater.from(this).inflate(R.layout.fragment_mine, null);
							sharePopupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The handler calls back into handleMessage on this activity, which is how the delayed
		// exit-reset message arrives.
		handler = new Handler(this);
		application = (CIPApplication) getApplication();
		application.isLogin();
		mVolleyUtil = new VolleyUtil(this, handler);
		// Paired with unregister in onDestroy, so the Boolean and VersionVo subscribers receive
		// events for the activity's whole life.
		mBasicBus.register(this);
		mHomeMenuSpeech = (RelativeLayout) findViewById(R.id.home_menu_speech);
		// A long press on the speech tab opens the speech screen, while a short press opens the
		// guide screen for a result. Returning true consumes the long press, so the click does not
		// also fire.
		mHomeMenuSpeech.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent intelligent = new Intent(HomeActivity.this,IntelligentSpeechActivity.class);
				startActivity(intelligent);
				return true;
			}
		});
		// initView must run before initFragment and jumpMineFragment, because switching tabs
		// recolours the tab views.
		initView();
		initFragment();
		String type = getIntent().getStringExtra("type");
		// Only the exact value "mine" opens the mine tab; any other type, or a missing one, shows
		// the home fragment.
		if (StringUtils.isNotBlank(type) && "mine".equals(type)) {
			jumpMineFragment();
		}else{
			loadFragment(fragment);
		}

	}

	private void initView() {
		contentView = (FrameLayout) findViewById(R.id.home_content);
		homeView = (RelativeLayout) findViewById(R.id.home_menu_home);
		homeView.setOnClickListener(this);
		serviceView = (RelativeLayout) findViewById(R.id.home_menu_service);
		serviceView.setOnClickListener(this);
		discoverView = (RelativeLayout) findViewById(R.id.home_menu_discover);
		discoverView.setOnClickListener(this);
		mineView = (RelativeLayout) findViewById(R.id.home_menu_mine);
		mineView.setOnClickListener(this);
		// This uses the same view id as mHomeMenuSpeech in onCreate, so one view gets both the
		// click and the long-click listener.
		homeMenuSpeech = (RelativeLayout) findViewById(R.id.home_menu_speech);
		homeMenuSpeech.setOnClickListener(this);
		/** 图片 */
		homeImg = (ImageView) findViewById(R.id.home_menu_home_icon);
		serviceImg = (ImageView) findViewById(R.id.home_menu_service_icon);
		discoverImg = (ImageView) findViewById(R.id.home_menu_discover_icon);
		mineImg = (ImageView) findViewById(R.id.home_menu_mine_icon);
		/** 文字 */
		homeTxt = (TextView) findViewById(R.id.home_menu_home_txt);
		typeTxt = (TextView) findViewById(R.id.home_menu_type_txt);
		discoverTxt = (TextView) findViewById(R.id.home_menu_discover_txt);
		mineTxt = (TextView) findViewById(R.id.home_menu_mine_txt);
		/** 提示信息图标 */
		newStatus = (ImageView) findViewById(R.id.iv_new_status);
	}

	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Fragments are looked up by tag first. When the activity is recreated and the fragment
		// manager restores them, the existing instances are reused instead of a second copy being
		// added to the container.
		mHomeFragment = (HomeFragment) fm.findFragmentByTag("home");
		if (mHomeFragment == null) {
			mHomeFragment = new HomeFragment();
			ft.add(R.id.home_content, mHomeFragment, "home");

		}
		fragment = mHomeFragment;
		mFragmentList.add(mHomeFragment);
		mServiceFragment = (ServiceFragment) fm.findFragmentByTag("type");
		if (mServiceFragment == null) {
			mServiceFragment = new ServiceFragment();
			ft.add(R.id.home_content, mServiceFragment, "type");
		}
		mFragmentList.add(mServiceFragment);
		// Each non-home fragment starts with isRepeat false, the same value the change methods
		// below restore.
		mServiceFragment.isRepeat = false;
		mDiscoverFragment = (DiscoverFragment) fm.findFragmentByTag("recommend");
		if (mDiscoverFragment == null) {
			mDiscoverFragment = new DiscoverFragment();
			ft.add(R.id.home_content, mDiscoverFragment, "recommend");
		}
		mFragmentList.add(mDiscoverFragment);
		mDiscoverFragment.isRepeat = false;
		mMineFragment = (MineFragment) fm.findFragmentByTag("mine");
		if (mMineFragment == null) {
			mMineFragment = new MineFragment();
			ft.add(R.id.home_content, mMineFragment, "mine");
		}
		mMineFragment.isRepeat = false;
		mFragmentList.add(mMineFragment);
		// A single transaction adds only the missing fragments. Allowing state loss means the
		// commit does not throw if state was already saved.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 显示对应的fragment
	 *
	 * @param fragment
	 */
	@TargetApi(11)
	public void loadFragment(Fragment fragment) {
        /*
		 * 1.获取到FragmentTransaction
         * 2。调用show/hide
         * 3.commit一下
         */
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Example: with the list [home, service, discover, mine] and the argument service, one
		// transaction shows service, hides home, discover and mine, and sets the field fragment to
		// service. An argument not in the list hides all four and leaves the field unchanged.
		for (Fragment fragmentone : mFragmentList) {
			if (fragmentone == fragment) {
				transaction.show(fragment);
				this.fragment = fragment;
			} else {
				transaction.hide(fragmentone);
			}
		}

		transaction.commitAllowingStateLoss(); // 提交
	}

	/**
	 * 显示对应的fragment
	 *
	 * @param fragment
	 */
	@TargetApi(11)
	public void loadFragmentBug(Fragment fragment) {
        /*
         * 1.获取到FragmentTransaction
         * 2。调用show/hide
         * 3.commit一下
         */
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Same show/hide pass as loadFragment, but the fragment field is left as it was, so after
		// jumpServiceFragment or jumpMineFragment it still names the tab shown earlier.
		for (Fragment fragmentone : mFragmentList) {
			if (fragmentone == fragment) {
				transaction.show(fragment);
			} else {
				transaction.hide(fragmentone);
			}
		}

		transaction.commitAllowingStateLoss(); // 提交
	}

	@Override
	public void onClick(View v) {
		// Each tab case greys every tab through changeState, highlights its own icon and text,
		// then shows its fragment. The speech case switches no tab and leaves the colours
		// unchanged.
		switch (v.getId()) {
			case R.id.home_menu_home:
				changeState();
				homeImg.setBackgroundResource(R.drawable.sq_home);
				homeTxt.setTextColor(getResources().getColor(R.color.sq_tab_text_bg));
				loadFragment(mHomeFragment);
				break;
			case R.id.home_menu_service:
				changeState();
				serviceImg.setBackgroundResource(R.drawable.sq_service);
				typeTxt.setTextColor(getResources().getColor(R.color.sq_tab_text_bg));
				// isShow is set on the service fragment before it is shown, here and in
				// jumpServiceFragment; no other tab sets such a flag.
				mServiceFragment.isShow = true;
				loadFragment(mServiceFragment);
				break;
			case R.id.home_menu_speech:
				Intent its = new Intent(HomeActivity.this,
						NewhandGuideActivity.class);
				its.putExtra("flag", 4); // the sector menu (NewhandGuideActivity.NEWHANDEL_FLAG_FIVE)
				// The result comes back in onActivityResult under popflag.
				startActivityForResult(its, popflag);
				break;
			case R.id.home_menu_discover:
				changeState();
				discoverImg.setBackgroundResource(R.drawable.sq_near);
				discoverTxt.setTextColor(getResources().getColor(R.color.sq_tab_text_bg));
				loadFragment(mDiscoverFragment);
				break;
			case R.id.home_menu_mine:
				changeState();
				mineImg.setBackgroundResource(R.drawable.sq_mine);
				mineTxt.setTextColor(getResources().getColor(R.color.sq_tab_text_bg));
				loadFragment(mMineFragment);
				break;

			default:
				break;
		}
	}

	/**
	 * 设置有新事件还是没有新事件
	 *
	 * @param status
	 */
	public void setNewStatus(boolean status) {
		// GONE rather than INVISIBLE, so the badge takes no layout space when there is nothing
		// new.
		if (status) {
			newStatus.setVisibility(View.VISIBLE);
		} else {
			newStatus.setVisibility(View.GONE);
		}
	}

	// 底部导航栏
	private void changeState() {
		// Resets all four tabs to grey. Callers then highlight only the selected tab, so exactly
		// one tab looks active.
		homeImg.setBackgroundResource(R.drawable.sq_home_gray);
		homeTxt.setTextColor(getResources().getColor(R.color.gray));
		serviceImg.setBackgroundResource(R.drawable.sq_service_gray);
		typeTxt.setTextColor(getResources().getColor(R.color.gray));
		discoverImg.setBackgroundResource(R.drawable.sq_near_gray);
		discoverTxt.setTextColor(getResources().getColor(R.color.gray));
		mineImg.setBackgroundResource(R.drawable.sq_mine_gray);
		mineTxt.setTextColor(getResources().getColor(R.color.gray));
	}

	private void exit() {
		if (!isExit) {
			isExit = true;
			BaseToast.showToastNotRepeat(this, "再按一次退出程序", SysCode.TOAST_TIME);
			Message message = new Message();
			message.what = SysCode.HANDLE_MSG.HOME_EXIT;
			// A first Back shows the toast and arms isExit; message HOME_EXIT clears it after 2000 ms,
			// so only a second Back within that window stops push, stops location and ends the
			// process.
			handler.sendMessageDelayed(message, 2000L);
		} else {
			PushManager.stopWork(this);
			// 停止定位
			application.mLocClient.stop();
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super.onKeyDown and returns false, so the activity's own back
		// handling does not run; other keys go to super.
		boolean eat = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the update-dialog flag is set, Back posts the string event "showDialog" to the
			// bus instead of starting the exit sequence.
			if (showUpdateDialog) {
				mBasicBus.post("showDialog");

			} else {
				exit();
			}
		} else {
			eat = super.onKeyDown(keyCode, event);
		}
		return eat;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// 重置退出标记
			case SysCode.HANDLE_MSG.HOME_EXIT:
				isExit = false;
				break;
			default:
				break;
		}
		// Returning false leaves the message unconsumed; only what == HOME_EXIT is handled.
		return false;
	}

	@Subscribe
	public void excuteAction(String vo) {
	}

	@Subscribe
	public void excuteAction(Boolean vo) {
		// A Boolean posted on the bus records whether the update dialog is showing; onKeyDown
		// reads it on Back.
		this.showUpdateDialog = vo;
	}

	/**
	 * 版本更新切给服务
	 *
	 * @param messageString
	 */
	@Subscribe
	public void excuteAction(VersionVo messageString) {
		// 启动服务
		intentService = new Intent(this, DownLoadService.class);
		// The intent is kept in intentService so onDestroy can stop the same service. Each
		// VersionVo event replaces it and calls startService again.
		intentService.putExtra("downLoadUrl", messageString.getDownloadUrl());
		// areaCode is read from the home fragment at the moment the event arrives.
		intentService.putExtra("areaCode", mHomeFragment.areaCode);
		intentService.putExtra("upkVersion", messageString.getUpkVersion());
		startService(intentService);
	}

	/**
	 * 切换到服务页
	 */
	public void jumpServiceFragment() {
		changeState();
		serviceImg.setBackgroundResource(R.drawable.sq_service);
		typeTxt.setTextColor(getResources().getColor(
				R.color.sq_tab_text_bg));
		mServiceFragment.isShow = true;
		loadFragmentBug(mServiceFragment);
	}

	public void jumpMineFragment() {
		changeState();
		mineImg.setBackgroundResource(R.drawable.sq_mine);
		mineTxt.setTextColor(getResources().getColor(
				R.color.sq_tab_text_bg));
		loadFragmentBug(mMineFragment);
	}

	public void jumpHomeFragment() {
		// Switches no tab and recolours nothing; it only calls noNetChange on the home fragment.
		mHomeFragment.noNetChange();
	}

	/**
	 * 将分类页面在重新改为联网请求
	 */
	public void changeService() {
		// Restores isRepeat to false, the value initFragment sets; changeMine and changeDiscover
		// do the same for their fragments.
		mServiceFragment.isRepeat = false;
	}

	/**
	 * 将我的页面在重新改为联网请求
	 */
	public void changeMine() {
		mMineFragment.isRepeat = false;
	}

	/**
	 * 将发现页面在重新改为联网请求
	 */
	public void changeDiscover() {
		mDiscoverFragment.isRepeat = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to this destroyed instance.
		mBasicBus.unregister(this);
		// 停止服务
		if (intentService != null) {
			stopService(intentService);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This onResume call is paired with the onPause call below for each period the activity is
		// in the foreground.
		FlowerCollector.onResume(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String type = intent.getStringExtra("type");
		// Handles the same type extra as onCreate for intents delivered to an existing instance.
		// "home" goes through loadFragment and updates the fragment field, and any other unlisted
		// value leaves the current tab as it is.
		if (StringUtils.isNotBlank(type) && "mine".equals(type)) {
			jumpMineFragment();
		}else if("home".equals(type)){
			fragment = mHomeFragment;
			changeState();
			homeImg.setBackgroundResource(R.drawable.sq_home);
			homeTxt.setTextColor(getResources().getColor(R.color.sq_tab_text_bg));
			loadFragment(fragment);
		}else if("service".equals(type)){
			jumpServiceFragment();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}
}
