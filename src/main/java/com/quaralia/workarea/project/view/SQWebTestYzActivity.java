/*
 * Edits three stored settings, an app id, a server URL and a page URL, and then opens
 * SQWebYzActivity. The page URL comes from the "url" intent extra, or from config when that is
 * empty. Pressing the button with every field filled saves all three to LocalKVUtil and starts the
 * next screen.
 */
package com.quaralia.workarea.project.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.workarea.R;

public class SQWebTestYzActivity extends FrmBaseActivity {
	private EditText et_appid, et_serverurl, et_pageurl;
	private Button btn;
	/**
	 * These initializers read config when the activity object is constructed, before onCreate
	 * runs.
	 */
	private String appId = LocalKVUtil.INSTANCE.getConfigValue("ejs_yzappid");
	private String serverUrl = LocalKVUtil.INSTANCE.getConfigValue("ejs_yzserverUrl");
	public String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.activity_webyztest);
		// The intent extra takes precedence over the stored ejs_qzmodel_url.
		url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			url = LocalKVUtil.INSTANCE.getConfigValue("ejs_qzmodel_url");
		}
		et_appid = findViewById(R.id.et_appid);
		et_serverurl = findViewById(R.id.et_serverurl);
		et_pageurl = findViewById(R.id.et_pageurl);
		btn = findViewById(R.id.btn);
		et_appid.setText(appId);
		et_serverurl.setText(serverUrl);
		et_pageurl.setText(url);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String et_appid_text = et_appid.getText().toString();
				String et_serverurl_text = et_serverurl.getText().toString();
				String et_pageurl_text = et_pageurl.getText().toString();
				// All three fields are required; if any is empty, the screen only shows a toast.
				if (TextUtils.isEmpty(et_appid_text) || TextUtils.isEmpty(et_serverurl_text) || TextUtils.isEmpty(et_pageurl_text)) {
					pageControl.toast("请输入内容");
				} else {
					LocalKVUtil.INSTANCE.setConfigValue("ejs_yzappid", et_appid_text);
					LocalKVUtil.INSTANCE.setConfigValue("ejs_yzserverUrl", et_serverurl_text);
					// Saving overwrites ejs_qzmodel_url, so a later open without the extra shows
					// this page URL.
					LocalKVUtil.INSTANCE.setConfigValue("ejs_qzmodel_url", et_pageurl_text);
					// No extras are passed; the values entered here are kept only in the saved
					// config keys.
					Intent intent = new Intent(SQWebTestYzActivity.this, SQWebYzActivity.class);
					startActivity(intent);
				}

			}
		});
	}
}
