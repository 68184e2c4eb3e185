/*
 * Shows the paged list of system messages in a pull-to-refresh list and records which ones were
 * read. createView builds the request helper on mHandler, sets up the list and requests page 1;
 * pull down resets to page 1, and pull up asks for the next page until a short or empty page marks
 * the end. handleMessage parses each response into the adapter's backing list and switches between
 * the list and the status view. Opening a message saves it as read in a serialized cache and
 * reloads on return; after each successful load that cache is copied into the static mItems.
 */
package com.iflytek.cip.fragment.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.activity.SearchSystemMsgActivity;
import com.iflytek.cip.activity.SystemMsgDetailActivity;
import com.iflytek.cip.adapter.SystemMsgAdapter;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.CustomDataStatusView;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.domain.MsgSysContent;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.DataCacheUtils;
import com.iflytek.cip.util.MessageBus;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;
import com.iflytek.mobilex.hybrid.base.BaseWebFragment;
import com.squareup.otto.BasicBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息标签中系统消息
 */
public class SystemMsgFragment extends BaseWebFragment implements Handler.Callback,
		PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener{
	private static final String TAG = SystemMsgFragment.class.getSimpleName();
	/** 缓存中的已读系统消息 */
	public static final List<MsgSysContent> mItems=new ArrayList<MsgSysContent>();
	
	private PullToRefreshListView mListView;
	/** 数据状态 */
	private CustomDataStatusView mView;
	/** 列表数据 */
	private List<MsgSysContent> mSystemMsgs;
	/** 当前页 */
	private int currentPage = 1;
	/** 每页显示个数 */
	private int pageSize = 5;
	/** 是否加载完所有数据 */
	private boolean isLoadingAll = false;
	/** 是否第一次加载 */
	private boolean isFirst = true;
	/** 在详情页返回 */
	private boolean isBack = false;
	/** 列表配适器 */
	private SystemMsgAdapter mAdapter;
	private VolleyUtil mVolleyUtil;
	private Handler mHandler;
	//activity界面
	private Activity activity;
	private CIPAccountDao cipAccountDao;
	private CIPAccount cipAccount;
	/** 请求系统消息请求码*/
	private static final int REQUEST_CODE_SYSTEM_MSG = 0;
	private List<MsgSysContent> list;
	private DataCacheUtils mDataCacheUtils;
	/**
	 * Key under which saveItemsStatus stores the read messages and handleMessage reads them.
	 */
	public static final String DATA_CACHE_FOR_SYSTEM_MSG = "data_cache_for_system_msg";
	private CIPApplication application;
	private ImageView systemMsgIv;
	/** 消息总线 */
    public BasicBus mBasicBus = MessageBus.getBusInstance();
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    this.activity = activity;
	    // Created here so the cache exists before handleMessage or saveItemsStatus reads it.
	    mDataCacheUtils = DataCacheUtils.getAppConfig(activity.getApplicationContext());
	}

	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(activity, mHandler);
		application = (CIPApplication) activity.getApplication();
		cipAccountDao =new CIPAccountDao(activity);
		try {
			// If decoding or the lookup throws, cipAccount keeps its previous value, null at
			// first.
			cipAccount = cipAccountDao .getAccountByUserId(AESEncryptorUtils.decode(application.getString("userId")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mBasicBus.register(this);
		View view =  inflater.inflate(R.layout.fragment_system_msg, container, false);
		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_system_msg);
		mView = (CustomDataStatusView) view.findViewById(R.id.cdsv_data);
		systemMsgIv = (ImageView) view.findViewById(R.id.system_msg_iv);
		systemMsgIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchSystemMsgActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SYSTEM_MSG);
			}
		});
		//初始化listView
		initListView();
		
		getSystemMsg(true);
		return view;	
	}
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    }
	/**
	 * 初始化listView
	 */
	private void initListView() {
		//设置刷新类型
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mSystemMsgs = new ArrayList<MsgSysContent>();
		mAdapter = new SystemMsgAdapter(mSystemMsgs, activity);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		// The empty listener makes the status view clickable, so taps on it do nothing and do not
		// reach views below.
		mView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
	}
	
	/**
	 * 请求系统消息
	 * @param isShowDialog 加载中效果是否显示
	 */
	private void getSystemMsg(boolean isShowDialog) {
		// Sends the current page number, page size and empty keywords; the reply reaches
		// handleMessage with code 4097, and isShowDialog decides whether the loading dialog with
		// the given text appears.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("currentPageNo", currentPage + "");
		dataMap.put("pageSize", pageSize + "");
		dataMap.put("keywords", "");
		Log.d("城市令结果", "currentPageNo: " + currentPage + "");
		mVolleyUtil.init("69ea625c77b042e68e648ee39df9d6f1", dataMap, 4097,
				isShowDialog, true,
				"系统通知加载中...");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 执行reshComplete,停止刷新
		mListView.onRefreshComplete();
		// msg.obj is null for the -1 message from onPullUpToRefresh; that message falls into the
		// default case after the refresh indicator is stopped.
		SoapResult soapResult = (SoapResult) msg.obj;
		switch (msg.what) {
		//获取系统消息
		case 4097:
			if (soapResult!=null) {
				Log.i("zhaolong", "系统消息结果返回====="+soapResult.getData());
				if (soapResult.isFlag()) {
					if (StringUtils.isNotBlank(soapResult.getData())) {
						list = new Gson().fromJson(soapResult.getData(),new TypeToken<List<MsgSysContent>>(){}.getType());
					} else {
						list = null;
					}
					// 设置是否加载到底
					if (list != null && list.size() > 0) {
						// A non-empty page shorter than pageSize, or an empty page, marks the list
						// as fully loaded.
						if (list.size() < pageSize) {
							isLoadingAll = true;
							// 非首次加载且不是从详情页返回时提示
							if (!isFirst && !isBack) {
								BaseToast.showToastNotRepeat(activity, "已全部加载", SysCode.TOAST_TIME);
							}
						}
					} else {
						isLoadingAll = true;
					}
					
					// 设置列表数据
					if (list != null && list.size() > 0 && (currentPage == 1 || !isBack)) {
						if (currentPage == 1) {
							// 第一页情况下清空list数据重新加载
							mSystemMsgs.clear();
						}
						mSystemMsgs.addAll(list);	
					}
					// Refreshes the shared read list from the cache so the adapter can show read
					// states after the change below.
					List<MsgSysContent> dataCache = (List<MsgSysContent>) mDataCacheUtils.readObject(DATA_CACHE_FOR_SYSTEM_MSG);	
					if (dataCache !=null) {
						mItems.clear();
						mItems.addAll(dataCache);
					}
					// 刷新列表
					mAdapter.notifyDataSetChanged();
					
					// 判断无数据情况下显示
					if (mSystemMsgs.isEmpty()) {
						mView.setVisibility(View.VISIBLE);
						mView.setTextViewText("暂无数据");
						mView.setImageViewResource(R.drawable.search_no);
						mListView.setVisibility(View.GONE);
					} else {
						mView.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					}
				} else {
					// Error code 100004 gets the no-network text; every other failure gets the
					// generic error text.
					if ("100004".equals(soapResult.getErrorCode())) {
						mView.setVisibility(View.VISIBLE);
						mView.setTextViewText("世界上最遥远的距离就是没有网络~");
						mView.setImageViewResource(R.drawable.no_network);
						mListView.setVisibility(View.GONE);
					} else {
						mView.setVisibility(View.VISIBLE);
						mView.setTextViewText("出错了");
						mView.setImageViewResource(R.drawable.search_data_error);
						mListView.setVisibility(View.GONE);
					}
				}
			}	
			break;
		default:
			break;
		}
		return false;
	}


	@Override
	public void onDestroy() {
		if (mVolleyUtil!=null) {
			mVolleyUtil.dismiss();
		}
		mBasicBus.unregister(this);
		super.onDestroy();
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase arg0) {
		// Pull down starts over at page 1 and clears the end flag so paging can resume.
		isFirst = true;
		currentPage = 1;
		isLoadingAll = false;
		isBack = false;
		getSystemMsg(false);
	}

	// 上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase arg0) {
		isFirst = false;
		// 是否已加载完所有数据
		if (!isLoadingAll) {
			currentPage++;
			isBack = false;
			getSystemMsg(false);
		} else {
			BaseToast.showToastNotRepeat(activity, "已全部加载", SysCode.TOAST_TIME);
			// The -1 message only reaches onRefreshComplete in handleMessage, stopping the pull-up
			// indicator without a request.
			mHandler.sendEmptyMessage(-1);
		}
	}
	// 列表点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// The list's positions are one ahead of mSystemMsgs, so position - 1 indexes the backing
		// list.
		MsgSysContent msgSysContent = mSystemMsgs.get(position - 1);
		//把列表中获取出来的实体类作为参数到详情页面
		Intent intent = new Intent(activity, SystemMsgDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("msgSysContent", msgSysContent);
		intent.putExtras(bundle);
		// Saves the message as read before the detail page opens.
		saveItemsStatus(msgSysContent);
		startActivityForResult(intent, REQUEST_CODE_SYSTEM_MSG);
	}

	// 系统消息-详情页-返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the detail and the search screens use this request code, so returning from either
		// reloads the current page with isBack set; resultCode is ignored.
		if (requestCode == REQUEST_CODE_SYSTEM_MSG) {
			isBack = true;
			getSystemMsg(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 保留已读读过信息
	 * @param msgSysNotice 当前点击的消息
	 */
	private void saveItemsStatus(MsgSysContent msgSysNotice) {
		// Puts the clicked message first, removes later entries with the same mid, marks all as
		// read "1" and saves; e.g. cache [B, A] plus click on A becomes [A, B, A], then [A, B].
		// With no cache only the clicked message is saved, and its read status is left unchanged.
		List<MsgSysContent> cacheData = (List<MsgSysContent>) mDataCacheUtils.readObject(DATA_CACHE_FOR_SYSTEM_MSG);
		List<MsgSysContent> list = new ArrayList<MsgSysContent>();
		if (cacheData==null) {
			list.add(msgSysNotice);
		}else {
			cacheData.add(0, msgSysNotice);
			for (int i = 1; i < cacheData.size(); i++) {
				if (cacheData.get(0).getMid().equals(cacheData.get(i).getMid())) {
					cacheData.remove(cacheData.get(i));
				}
			}
			for (int i = 0; i < cacheData.size(); i++) {
				cacheData.get(i).setReadStatus("1");
				list.add(cacheData.get(i));
			}
		}
		mDataCacheUtils.saveObject((Serializable)list, DATA_CACHE_FOR_SYSTEM_MSG);
	}
	
	@Override
	public void onDestroyView() {
		// Dismisses the request helper when the view goes away; onDestroy checks again.
		if (mVolleyUtil!=null) {
			mVolleyUtil.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	protected ViewGroup buildWebContainer(View createView) {
		// The pull-to-refresh list serves as the web container.
		return (ViewGroup) createView.findViewById(R.id.lv_system_msg);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onVisibilityChangedToUser(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Posts "change" each time the tab becomes visible; ServiceFragment.excuteAction also
			// receives String posts while registered but acts only on its own two commands.
			mBasicBus.post("change");
		}
		super.onVisibilityChangedToUser(isVisibleToUser);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
