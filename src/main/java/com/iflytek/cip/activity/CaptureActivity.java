/*
 * Scans a QR code with a ZXing camera view and opens ThirdUrlActivity with a URL built from the
 * scanned text and the current account's fields. onCreate loads the account from the decrypted
 * stored userId, hooks this class up as scan delegate and back-button listener, and makes the
 * checkbox toggle the flashlight. The camera starts and begins spotting in onStart, shows its scan
 * rectangle in onResume and stops in onStop. Every scan result, blank or not, finishes this
 * activity.
 */
package com.iflytek.cip.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.SysCode;
import com.iflytek.mobilex.utils.StringUtils;

public class CaptureActivity extends BaseActivity implements QRCodeView.Delegate , View.OnClickListener {

	private CheckBox light;
	private ImageView mZxingBack;
	private CIPApplication application;
	private CIPAccount cipAccount;
	private CIPAccountDao cipAccountDao;
	/**
	 * phone, mUsername and sfzh are filled only when an account is found, and stay null otherwise.
	 */
	private String phone;
	private QRCodeView qRCodeView;
	private String mUsername;
	private String sfzh;
	private LinearLayout btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		this.application = (CIPApplication) this.getApplication();
		this.cipAccountDao = new CIPAccountDao(this);
		try {
			cipAccount = cipAccountDao.getAccountByUserId(AESEncryptorUtils.decode(application.getString("userId")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.qRCodeView = (ZXingView) findViewById(R.id.zxingview);
		this.qRCodeView.setDelegate(this);
		this.light = (CheckBox) findViewById(R.id.zx_switch);
		this.mZxingBack = (ImageView) findViewById(R.id.zxing_back);
		this.btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		this.light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					qRCodeView.openFlashlight();
				} else {
					qRCodeView.closeFlashlight();
				}
			}
		});

		// cipAccount is null when decoding or the lookup failed, and then the three fields keep
		// their null values.
		if (cipAccount != null) {
			sfzh = cipAccount.getSfzh();
			phone = cipAccount.getMOBILE_PHONE();
			mUsername = cipAccount.getLoginName();
		}

	}


	@Override
	public void onScanQRCodeSuccess(String result) {
		// Scanning and the flashlight are stopped before the result is used, so the same code is
		// not handled twice.
		this.qRCodeView.stopSpot();
		this.qRCodeView.closeFlashlight();
		Log.d("qrString", result);
		if (StringUtils.isNotBlank(result)) {
			// Only the scanned text goes through Uri.encode. The account values are appended as
			// they are, and a null one becomes the text "null".
			String thirdUrl = "http://bikeshare.example:11253/order?qrcode=" + Uri.encode(result) + "&name=" + mUsername + "&mobile=" +
					phone + "&certNo=" + sfzh + "&pid=YOUR_PARTNER_ID";
			Intent intent = new Intent(this, ThirdUrlActivity.class);
			intent.putExtra("thirdUrl", thirdUrl);
			this.startActivity(intent);
			this.finish();
		}else{
			// A blank result shows a toast asking for a valid code, then closes the scanner.
			BaseToast.showToastNotRepeat(this, "请扫描正确的二维码!", SysCode.TOAST_TIME);
			this.finish();
		}
	}

	@Override
	public void onScanQRCodeOpenCameraError() {
		// The activity is finished first, and the toast is shown afterwards.
		finish();
		BaseToast.showToastNotRepeat(this, "请稍后再试", SysCode.TOAST_TIME);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId){
			case R.id.btnBack:
				finish();
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The camera starts before spotting each time the activity becomes visible again. This
		// pairs with stopCamera in onStop.
		this.qRCodeView.startCamera();
		this.qRCodeView.startSpot();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.qRCodeView.showScanRect();
	}


	@Override
	protected void onStop() {
		// The camera is released before super.onStop, in the reverse order of onStart.
		this.qRCodeView.stopCamera();
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


}
