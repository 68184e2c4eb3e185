/*
 * Shows a list of AreaBean entries for the logged-in account and lets the user add more through
 * SelectAreaActivity. onCreate resolves the account from the decrypted stored userId; if there is
 * none, it shows a toast and finishes. Otherwise it binds the adapter and calls submitToWebList,
 * which sends the token through VolleyUtil. The reply returns on the Handler as what 4097, and
 * handleMessage either refills the shared list or shows the status view. Returning from
 * SelectAreaActivity with RESULT_OK sets the refresh flag and requests the list again. The
 * activity registers on the message bus in onCreate and unregisters in onDestroy.
 */
package com.iflytek.cip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cip.R;
import com.iflytek.cip.adapter.AttentionAdapter;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.AreaBean;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.MessageBus;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;
import com.squareup.otto.BasicBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionAreaActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

	private CIPApplication application;
	private CIPAccountDao cipAccountDao;
	private CIPAccount cipAccount;
	private Handler mHandler;
	private VolleyUtil mVolleyUtil;
	/**
	 * This same list instance is given to the adapter. handleMessage clears and refills it in
	 * place, so notifyDataSetChanged is enough for the adapter to see new data.
	 */
	List<AreaBean> mDatas = new ArrayList<AreaBean>();
	private RelativeLayout statusView;
	ListView listView;
	LinearLayout llAddArea;
	private AttentionAdapter adapter;
	private LinearLayout loginBtnBack;
	public BasicBus mBasicBus = MessageBus.getBusInstance();
	private static final int REQUEST_SELECT_AREA = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_area);
		// Runs before the account check, so listView and the click listeners exist even when the
		// activity then finishes early.
		initView();
		application = (CIPApplication) this.getApplication();
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, mHandler);
		cipAccountDao = new CIPAccountDao(this);
		mBasicBus.register(this);
		try {
			// A decode or lookup exception is caught and leaves cipAccount null, which leads to
			// the branch below.
			cipAccount = cipAccountDao.getAccountByUserId(AESEncryptorUtils.decode(application.getString("userId")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cipAccount == null) {
			BaseToast.showToastNotRepeat(AttentionAreaActivity.this, "用户信息失效,请重新登录", SysCode.TOAST_TIME);
			finish();
			// finish does not end onCreate. Without this return, the adapter and the token request
			// below would use a null account.
			return;
		}

		//TODO 设置适配器
		adapter = new AttentionAdapter(this, mDatas, cipAccount);
		listView.setAdapter(adapter);
		submitToWebList();
	}

	//TODO 初始化控件
	public void initView() {
		listView = (ListView) findViewById(R.id.lv_attention_area);
		llAddArea = (LinearLayout) findViewById(R.id.ll_add_area);
		llAddArea.setOnClickListener(this);
		loginBtnBack = (LinearLayout) findViewById(R.id.login_btnBack);
		loginBtnBack.setOnClickListener(this);
		statusView = (RelativeLayout) findViewById(R.id.cdsv_data);
	}

	/**
	 * 获取关注区域列表
	 */
	public void submitToWebList() {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("token", cipAccount.getToken());
		// Sent with what 4097, which is the only case handleMessage handles.
		mVolleyUtil.init("37c5fe0bf8d646b4bbe3b4a267c95275", dataMap, 4097, true, true, "加载关注区域中");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A message whose what equals VolleyUtil's cancel marker is skipped and the marker is
		// reset to -1. Every other message is processed, including any message received when
		// mVolleyUtil is null.
		if (mVolleyUtil == null || mVolleyUtil.getmCancelWhat() != msg.what) {
			SoapResult result = (SoapResult) msg.obj;

			switch (msg.what) {
				case 4097: {
					if (result.isFlag()) {
						Gson gson = new Gson();
						// The data string is read as a JSON array of AreaBean. A null or empty
						// result shows the status view instead of the list.
						List<AreaBean> list = gson.fromJson(result.getData(), new TypeToken<List<AreaBean>>() {
						}.getType());
						//TODO 防止空指针异常
						if (list != null && !list.isEmpty()) {
							statusView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							//TODO 加载之前先清除数据
							mDatas.clear();
							mDatas.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							statusView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					} else {
						// Error "100004" only switches to the status view. Any other error code is
						// parsed as a JSON integer, and 20008 also shows the re-login toast.
						if ("100004".equals(result.getErrorCode())) {
							statusView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							statusView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							int status = new JsonParser().parse(result.getErrorCode()).getAsInt();
							if (20008 == status) {
								BaseToast.showToastNotRepeat(AttentionAreaActivity.this, "用户信息失效,请重新登录", SysCode.TOAST_TIME);
							}
						}
					}
					break;
				}
			}
		} else {
			mVolleyUtil.setmCancelWhat(-1);
		}
		// Returning false from Handler.Callback lets the Handler's own handleMessage run
		// afterwards.
		return false;
	}

	public void notifyDataChange() {
		// Stores true under "isRefresh" on the application before fetching the list again.
		application.setIsRefresh("isRefresh", true);
		submitToWebList();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case R.id.login_btnBack:
				finish();
				break;
			case R.id.ll_add_area:
				Intent intent = new Intent(this, SelectAreaActivity.class);
				// Passes mode 1 and starts the screen for result under REQUEST_SELECT_AREA (999).
				intent.putExtra("mode", 1);
				startActivityForResult(intent, REQUEST_SELECT_AREA);
				break;

			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result other than RESULT_OK, or a different request code, leaves the current list
		// unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SELECT_AREA) {
				notifyDataChange();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		mBasicBus.unregister(this);
		super.onDestroy();
	}

}
