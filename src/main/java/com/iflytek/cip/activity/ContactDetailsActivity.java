/*
 * Shows one contact handed over in the intent extras "cdaName", "cdaNumber" and "cdaPhoto", and
 * sends that contact an invitation. onCreate runs initView before addView, because addView reads
 * contactNumber and the views that initView fills in. A tap on the invitation button calls
 * sendInvitation, which builds a comma-joined "name|phone" list. It adds the decoded userId as
 * token and passes both to VolleyUtil with message code 4097. The reply comes back through the
 * activity's own Handler into handleMessage, which shows a toast and closes the screen on success.
 */
package com.iflytek.cip.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.ImageUtil;
import com.iflytek.cip.util.NetUtil;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系人详情
 * 
 */
public class ContactDetailsActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    /** 返回 */
    private LinearLayout                  mBack = null;
    /** 联系人头像Icon */
    private ImageView                     mContactIcon = null;
    /** 联系人姓名 */
    private TextView                      mContactName = null;
    /** 联系人电话号码 */
    private LinearLayout                  mContactHolder = null;
    /** 发送邀请 */
    private TextView                      mSendInvitation = null;

    /**
     * Its string store holds the encrypted "userId" that initView decodes into the token.
     */
    private CIPApplication                application;
    /**
     * Stays null when decoding fails in initView; sendInvitation checks for that before any
     * request is made.
     */
    private String                        userId;

    private String                        contactName;                                       // 联系人姓名

    /**
     * Spaces are already removed, and it may hold several numbers separated by commas.
     */
    private String                        contactNumber;                                     // 联系人电话

    /**
     * 消息传递类
     */
    private Handler                       mHandler;
    /**
     * 网络请求类
     */
    private VolleyUtil                    mVolleyUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);

        // Must come after initView, which sets contactNumber, contactName and mContactHolder used
        // here.
        initView();
        addView();
    }

    private void initView() {
        application = (CIPApplication) getApplication();
        try {
            // A decoding exception is only printed, leaving userId null.
            userId = AESEncryptorUtils.decode(application.getString("userId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        contactName = getIntent().getStringExtra("cdaName");
        // Spaces are stripped so "138 0000 0000" becomes "13800000000", while commas stay as
        // number separators.
        contactNumber = getIntent().getStringExtra("cdaNumber").replace(" ", "");

        mBack = (LinearLayout) findViewById(R.id.login_btnBack);
        mBack.setOnClickListener(this);
        mContactIcon = (ImageView) findViewById(R.id.contact_icon);
        mContactHolder = (LinearLayout) findViewById(R.id.contactHolder);
        mContactName = (TextView) findViewById(R.id.contact_name);
        mSendInvitation = (TextView) findViewById(R.id.sendInvitation);
        mSendInvitation.setOnClickListener(this);
        // The Handler uses this activity as its callback, so messages that VolleyUtil posts to it
        // arrive in handleMessage.
        mHandler = new Handler(this);
        // The request helper reports its results through mHandler.
        mVolleyUtil = new VolleyUtil(this, mHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_btnBack:
            this.finish();
            break;
        case R.id.sendInvitation:
            sendInvitation();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message whose what equals the helper's stored cancel code is only acknowledged by
        // resetting that code to -1; any other message is treated as carrying a SoapResult.
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
        } else {
            SoapResult result = (SoapResult) msg.obj;
            switch (msg.what) {
            // 4097 is the code that sendInvitation passes to mVolleyUtil.init.
            case 4097:
                if (result.isFlag()) {
                    BaseToast.showToastNotRepeat(this, "发送成功", SysCode.TOAST_TIME);
                    this.finish();
                } else if (NetUtil.isNetworkAvailable(this)) {
                    BaseToast.showToastNotRepeat(this, result.getErrorName(), SysCode.TOAST_TIME);
                } else {
                    BaseToast.showToastNotRepeat(this, "网络未连接，请先连接网络！", SysCode.TOAST_TIME);
                }
                break;
            default:
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * 按逗号分隔号码，逐条添加联系方式
     */
    private void addView() {
        // 按分隔符分隔
        String[] numberArray = contactNumber.split(",");
        // One inflated row per comma-separated number, so "111,222" gives two rows and a number
        // without commas gives one.
        for (int i = 0; i < numberArray.length; i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.contact_detail_item,
                    null);
            tv.setText(numberArray[i]);
            tv.setTextSize(18);
            mContactHolder.addView(tv);
        }
        // 加入姓名
        mContactName.setText(contactName);
        // 加入头像
        ImageUtil.roundBitmap(this, mContactIcon, (Bitmap) getIntent().getExtras().getParcelable(
                "cdaPhoto"));
    }

    /**
     * 发送邀请
     */
    private void sendInvitation() {


        String mailList = "";
        Map<String, String> paMap = new HashMap<String, String>();
        String[] contact = contactNumber.split(",");

        // With name "Li" and numbers "111,222" the loop yields "Li|111,Li|222,", and the trailing
        // comma is cut off; a single number gives just "Li|111".
        if (contact.length > 1) {
            for (int i = 0; i < contact.length; i++) {
                mailList += appendNameAndPhone(contactName,contact[i]) + ",";
            }
            // 去掉末尾“，”
            paMap.put("mailList", mailList.substring(0, mailList.length() - 1));
        } else {
            // 单个号码
            paMap.put("mailList", appendNameAndPhone(contactName,contactNumber));
        }
        // The token is checked only after the list is built; without one, a toast asks the user to
        // log in again and nothing is sent.
        if (userId == null || userId.length() == 0) {
            BaseToast.showToastNotRepeat(this, "用户信息获取失败，请重新登录", SysCode.TOAST_TIME);
            return;
        }
        paMap.put("token", userId);
        // Code 4097 is what handleMessage matches to process the reply.
        mVolleyUtil.init("66c432b3cb92402f9f51ee3df64f0199", paMap, 4097, true, true, "正在发送，请稍后...");
    }

    /**
     *拼接联系人电话号码和联系人名字＂|＂
     * @param name 联系人姓名
     * @param phone 联系人号码
     * @return 拼接好的联系人信息
     */
    private String appendNameAndPhone(String name,String phone){
        return name + "|" + phone;
    }
}
