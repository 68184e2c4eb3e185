/*
 * Bottom-sheet share dialog that wires its platform buttons to this dialog and passes picks to an
 * OnShareListener as ShareSDK platform names. Callers set the listener before a share button can
 * be tapped, since clicks call it without a null check. Cancel dismisses the dialog, and share
 * buttons leave it open, so the listener decides when it closes.
 */
package com.quaralia.sharelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quaralia.sharelibrary.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private OnShareListener listener;

    private ImageView qq;

    private ImageView qzon;

    private ImageView weibo;

    private ImageView wechat;

    private ImageView fridends;

    private TextView btnCancel;

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }

    public ShareDialog(Context context) {
        super(context, R.style.shareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_share);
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

    /**
     * Callbacks for one share; EpointWxShare calls onShareError or onShareSuccess with
     * Wechat.NAME.
     */
    public interface OnShareListener {
        void onBeginShare(String platform);
        void onShareError();
        void onShareSuccess(String platform);
        void onShareCancle();
    }

    @Override
    public void show() {
        // onCreate runs inside super.show on first display, so the window exists before these
        // params pin it to the bottom at full width with no decor padding.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Views are matched by identity, and a share click only reports the platform name; it neither
     * shares nor dismisses.
     */
    @Override public void onClick(View v) {

        if (v == weibo) {
            listener.onBeginShare(SinaWeibo.NAME);
        }
        if (v == wechat) {
            listener.onBeginShare(Wechat.NAME);
        }
        if (v == fridends) {
            listener.onBeginShare(WechatMoments.NAME);
        }
        if (v == btnCancel) {
            dismiss();
        }
    }
}
