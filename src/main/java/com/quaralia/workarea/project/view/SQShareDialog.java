/*
 * Shows a bottom-anchored, full-width share sheet with five target icons and a cancel button. Each
 * icon reports a fixed id to the ShareDialog.OnShareListener given to setListener, and the dialog
 * stays open after an icon tap. Only cancel dismisses it.
 */
package com.quaralia.workarea.project.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.sharelibrary.view.ShareDialog;
import com.quaralia.workarea.R;

public class SQShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * This must be set before any icon is tapped, because onClick calls it directly.
	 */
	private ShareDialog.OnShareListener listener;
	private ImageView qq, qzon, weibo, wechat, fridends;
	private TextView btnCancel;

	public void setListener(ShareDialog.OnShareListener listener) {
		this.listener = listener;
	}

	public SQShareDialog(Context context) {
		// The look comes from the shareDialog style resource.
		super(context, R.style.shareDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);

		// Views can be looked up only after setContentView in onCreate.
		qq = (ImageView) findViewById(R.id.btn_qq);
		qzon = (ImageView) findViewById(R.id.btn_qzon);
		weibo = (ImageView) findViewById(R.id.btn_weibo);
		wechat = (ImageView) findViewById(R.id.btn_wechat);
		fridends = (ImageView) findViewById(R.id.btn_friends);
		btnCancel = (TextView) findViewById(R.id.cancel);

		qq.setOnClickListener(this);
		qzon.setOnClickListener(this);
		weibo.setOnClickListener(this);
		wechat.setOnClickListener(this);
		fridends.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void show() {
		super.show();
		// The window is adjusted after super.show, anchoring it to the bottom at full width, and
		// the decor padding is removed so it reaches the screen edges.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(layoutParams);
	}

	@Override
	public void onClick(View v) {
		// The ids sent are "qq", "qzon" and "weibo" for those icons, "1" for the wechat icon and
		// "0" for the friends icon.
		if (v == qq) {
			listener.onBeginShare("qq");
		}
		if (v == qzon) {
			listener.onBeginShare("qzon");
		}
		if (v == weibo) {
			listener.onBeginShare("weibo");
		}
		if (v == wechat) {
			listener.onBeginShare("1");
		}
		if (v == fridends) {
			listener.onBeginShare("0");
		}
		if (v == btnCancel) {
			dismiss();
		}
	}

	public interface OnShareListener {
		/**
		 * 开始分享
		 */
		void onBeginShare(String id);

		/**
		 * 分享成功
		 */
		void onShareSuccess(String id);

		/**
		 * 分享失败
		 */
		void onShareError();

		/**
		 * 取消分享
		 */
		void onShareCancle();
	}
}
