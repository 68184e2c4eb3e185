/*
 * Dialog that requests a list of areas for the current account's token and shows them in a grid,
 * or an empty-state text when there are none. onCreate reads the token, sets up a Handler whose
 * callback is this dialog, and sends the request; the reply comes back to handleMessage under the
 * same code used when sending. The grid adapter passes item taps to the listener given at
 * construction, and the extra text view opens SelectAreaActivity.
 */
package com.iflytek.cip.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.activity.HomeActivity;
import com.iflytek.cip.activity.SelectAreaActivity;
import com.iflytek.cip.adapter.SelectAreaDialogAdapter;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.AreaBean;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.OnItemListener;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAreaDialog extends Dialog implements View.OnClickListener, Handler.Callback{

	private Context context;
	private MyGridViewMaxHeight mGridView;
	private TextView noneTextView;
	private TextView otherTextView;
	private SelectAreaDialogAdapter adapter;
	private List<AreaBean> mDataList = new ArrayList<>();
	private CIPAccountDao cipAccountDao;
	private String token = "";
	private CIPApplication application;
	private Gson gson;
	private Handler mHandler;
	private VolleyUtil mVolleyUtil;
	private OnItemListener listener;

	/**
	 * The listener is only handed on to the grid adapter; a tap outside the dialog cancels it.
	 */
	public SelectAreaDialog(Context context, OnItemListener onItemListener) {
		super(context, R.style.select_area_dialog);
		this.context = context;
		listener = onItemListener;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_area);
		cipAccountDao = new CIPAccountDao(context);
		// Requires the dialog's context to be a HomeActivity; any other context fails this cast.
		application = (CIPApplication) ((HomeActivity)context).getApplication();
		String userID = "";
		try {
			// A failed decode is only logged and leaves userID empty, which in turn leaves token
			// empty.
			userID = AESEncryptorUtils.decode(application.getString("userId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		CIPAccount c = cipAccountDao.getAccountByUserId(userID);
		// The token is taken only when a user id was decoded and a matching account exists;
		// otherwise the request goes out with an empty token.
		if(!TextUtils.isEmpty(userID) && c != null){
			token = c.getToken();
		}

		// With this dialog as the Handler's callback, replies posted by VolleyUtil land in
		// handleMessage.
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(context, mHandler);
		gson = new Gson();
		mGridView = (MyGridViewMaxHeight) findViewById(R.id.select_dialog_gv);
		noneTextView = (TextView) findViewById(R.id.select_dialog_none);
		otherTextView = (TextView) findViewById(R.id.select_dialog_tv);
		otherTextView.setOnClickListener(this);
		requstAttentionAreaList();

	}

	/**
	 * Builds an adapter over mDataList and shows either the grid or the empty text, the same
	 * choice handleMessage makes.
	 */
	private void initGridView(){
		adapter = new SelectAreaDialogAdapter(context, mDataList, this, listener);
		if(mDataList != null && mDataList.size() > 0){
			mGridView.setVisibility(View.VISIBLE);
			mGridView.setAdapter(adapter);
		}else{
			noneTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求关注的地区列表
	 */
	private void requstAttentionAreaList(){
		Map<String, String> dataMap = new HashMap<>();
		dataMap.put("token", token);
		// The 12360 passed here must match the case in handleMessage; a reply under any other code
		// falls into the default branch and is ignored.
		mVolleyUtil.init("37c5fe0bf8d646b4bbe3b4a267c95275", dataMap, 12360, false, true,"");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_dialog_tv://选择其他城市
			// Opens SelectAreaActivity with mode 0 and then closes this dialog.
			Intent intent = new Intent(context, SelectAreaActivity.class);
			intent.putExtra("mode", 0);
			context.startActivity(intent);
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 12360://请求地区列表
			SoapResult result = (SoapResult) msg.obj;
			// A fresh adapter is built over the same mDataList on every reply; clearing and
			// refilling that list below is what it then shows.
			adapter = new SelectAreaDialogAdapter(context, mDataList, this,listener);
			if(result.isFlag()){
				// A reply whose data parses to null changes nothing on screen, so neither the grid
				// nor the empty text appears.
				if(gson.fromJson(result.getData(), new TypeToken<List<AreaBean>>(){
				}.getType()) != null){
					List<AreaBean> items = gson.fromJson(result.getData(),
							new TypeToken<List<AreaBean>>(){
							}.getType());
					mDataList.clear();
					mDataList.addAll(items);
					// An empty list, such as data "[]", shows the empty text instead of the grid.
					if(mDataList != null && mDataList.size() > 0){
						mGridView.setVisibility(View.VISIBLE);
						mGridView.setAdapter(adapter);
					}else{
						noneTextView.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
			}else{
				JsonParser jparser = new JsonParser();
				// The error code must parse as a JSON number here; a non-numeric code makes the
				// parser throw before any toast is shown.
				int infoCode = jparser.parse(result.getErrorCode()).getAsInt();
				String errorMsg = result.getErrorName();
				// Shows the server's error name when it has one, otherwise a generic server-error
				// message.
				if(StringUtils.isNotBlank(errorMsg)){
					BaseToast.showToastNotRepeat(context, errorMsg, SysCode.TOAST_TIME);
				}else{
					BaseToast.showToastNotRepeat(context, "服务端错误", SysCode.TOAST_TIME);	
				}
			}
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, which for a plain
		// Handler does nothing.
		return false;
	}
}
