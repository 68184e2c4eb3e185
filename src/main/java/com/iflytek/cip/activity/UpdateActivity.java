/*
 * Shows the current version and, when the VersionVo passed in the "VersionVo" extra reports an
 * update, the update notes one per row. The update button starts MyService with the package name
 * and download URL. initView must run before the extra is used, because onCreate fills the views
 * right after. A forced update blocks the back button, and onResume re-enables the update button
 * that onClick disabled.
 */
package com.iflytek.cip.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cip.R;
import com.iflytek.cip.domain.VersionVo;
import com.iflytek.cip.service.MyService;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VersionUtil;

public class UpdateActivity extends BaseActivity implements View.OnClickListener {

    private Button btnUpdate;
    private LinearLayout btnBack;
    private TextView tvVersionName;
    private TextView tvLastVersion;
    private RelativeLayout rlUpdateContent;
    private LinearLayout llUpdateContent;
    private VersionVo versionVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        initView();

        // A missing extra leaves versionVo null, and both onCreate and onClick dereference it, so
        // callers must supply it.
        versionVo = (VersionVo) getIntent().getSerializableExtra("VersionVo");
        // The shown version is the application name plus a fixed " 1.2.2"; it is not read from the
        // package.
        tvVersionName.setText(VersionUtil.getApplicationName(this) + " 1.2.2");

        if (versionVo.isUpdate()) {
        	tvLastVersion.setVisibility(View.GONE);
        	rlUpdateContent.setVisibility(View.VISIBLE);
        	paserContent();
		} else {
			tvLastVersion.setVisibility(View.VISIBLE);
			rlUpdateContent.setVisibility(View.GONE);
		}
    }
    
    /**
     * 初始化
     */
    private void initView() {
        btnBack = (LinearLayout) findViewById(R.id.ll_back);
        btnBack.setOnClickListener(this);

        btnUpdate = (Button) findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(this);

        tvVersionName = (TextView) findViewById(R.id.tv_version_name);
        tvLastVersion = (TextView) findViewById(R.id.tv_latest_version);
        rlUpdateContent = (RelativeLayout) findViewById(R.id.rl_update_content);
        llUpdateContent = (LinearLayout) findViewById(R.id.ll_update_content);
    }
    /**
     * 解析更新内容
     */
    @SuppressLint("InflateParams")
    private void paserContent(){
    	String content = versionVo.getUpkDescripton();
    	// Each ';'-separated piece becomes one row, so "fix A;fix B" gives two TextViews. split
    	// drops trailing empty pieces, so "fix A;" gives only one.
    	String [] contents = content.split(";");
    	for(int i=0;i<contents.length;i++){
    		// Inflated without a parent, so the root view of item_update must itself be a TextView
    		// for this cast to succeed.
    		TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_update,null);
    		Log.i("lxj", contents[i]);
    		tv.setText(contents[i]);
    		llUpdateContent.addView(tv);  
    	}  
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_back:
            // Back only finishes when no forced update is pending; otherwise a toast asks the user
            // to confirm the update.
            if (versionVo.isUpdate() && versionVo.isUpdateForce()) {
                BaseToast.showToastNotRepeat(this, "该版本是强制更新版本，请确认更新",
                        SysCode.TOAST_TIME);
            } else {
                finish();
            }
            break;
        case R.id.btn_update:
            // Disabled so repeated taps cannot start the service again. onResume restores it, and
            // because onResume also runs on first display, the button starts out enabled.
            btnUpdate.setEnabled(false);
            btnUpdate.setBackgroundResource(R.drawable.bg_login_btn_unable);
            Intent intent = new Intent(this, MyService.class);
            intent.putExtra("apk_name", versionVo.getUpkName());
            intent.putExtra("url", versionVo.getDownloadUrl());
            startService(intent);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        btnUpdate.setEnabled(true);
        btnUpdate.setBackgroundResource(R.drawable.btn_selector);
    }
}
