/*
 * Lets the user turn gesture-password unlock on or off and redraw the gesture, keeping the server
 * record, app storage and the local account in step. On open it decodes stored credentials and
 * loads the account. It then asks the server for the saved gesture and switch state; the reply
 * lands in handleMessage, which caches both and sets the checkbox through judgeCbStatus. Clicking
 * the checkbox or the reset row does one of three things, depending on whether a gesture is cached
 * and on the thirdLogin flag: it sends the new state at once, asks for the login password in a
 * PersonAuthEditDialog, or opens GestureActivity to draw a gesture. GestureActivity results come
 * back through onActivityResult and trigger setCbStatus or setGesturePassword, whose replies again
 * arrive in handleMessage. Switch values use "0" for on and "1" for off, in storage and in
 * requests alike.
 */
package com.iflytek.cip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.gesture.PersonAuthEditDialog;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 手势密码设置
 *
 */
public class GestureSettingActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private CheckBox gestureSettingCb;
    private LinearLayout gestureResettingLl;
    private LinearLayout llBack;
    private CIPApplication mAPP;
    /**
     * Login password decoded in onCreate and handed to the password dialog in
     * showGesturePopWindow.
     */
    String userPwd_gesture = "";
    /**
     * Decoded value of the stored GESTURE_USER_PASSWARD entry; dialog input must equal it exactly
     * before any gesture change goes ahead.
     */
    private String mGesturePassword;
    private PersonAuthEditDialog mPWDDialog;
    /**
     * Request code for drawing a first gesture in GestureActivity: RESULT_OK turns the switch on,
     * RESULT_CANCELED clears the checkbox.
     */
    public static final int GESTURE_ONLY_FIRST = 0x01;

    /**
     * Request code for redrawing the gesture; only RESULT_OK is acted on, by sending the new
     * gesture.
     */
    public static final int GESTURE_ONLY_RESET = 0x02;

    private String gesture_switch;
    private String isSetting;
    private String isChecked;
    private String gesturePassword;


    /**
     * Built with this activity as its callback, so network replies reach handleMessage on the
     * thread that created it in onCreate.
     */
    private Handler handler;
    private VolleyUtil mVolleyUtil;
    private CIPAccountDao cipAccountDao;
    /**
     * Loaded once in onCreate; its token goes into every request. Reply handlers re-read the
     * account by userID before saving, so they never write through this copy.
     */
    private CIPAccount cipAccount;
    /**
     * Switch value ("0" on, "1" off) of the last setCbStatus request, read when its reply arrives
     * to decide which state to apply; cleared in finish.
     */
    private String gestureTag = "";
    private String accoutPassword;
    /**
     * Gesture returned by GestureActivity after a reset; written to the local account only after
     * the server confirms.
     */
    private String gPassword;//只包含手势密码
    private RelativeLayout gestureSettingRl;
    /**
     * Decoded user id, used to look up the account both at startup and when saving replies.
     */
    private String userID = "";

    public GestureSettingActivity() throws Exception {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_setting);
        mAPP = (CIPApplication) getApplication();
        // All of these run in one try block, so an exception in any decode or lookup skips every
        // step after it, including creating the handler and the request helper.
        try {
            userPwd_gesture = AESEncryptorUtils.decode(mAPP.getString("userPwd_gesture"));
            mGesturePassword = AESEncryptorUtils.decode(mAPP.getString("GESTURE_USER_PASSWARD"));
            userID = AESEncryptorUtils.decode(mAPP.getString("userId"));
            handler = new Handler(this);
            mVolleyUtil = new VolleyUtil(GestureSettingActivity.this, handler);
            cipAccountDao = new CIPAccountDao(GestureSettingActivity.this);
            cipAccount = cipAccountDao.getAccountByUserId(userID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views are bound before the status request is sent so its reply can update the checkbox.
        initView();
        initCbStatus();
    }

    private void initView() {
        gestureSettingCb = (CheckBox) findViewById(R.id.gesture_setting_cb);
        gestureResettingLl = (LinearLayout) findViewById(R.id.gesture_resetting_ll);
        gestureSettingRl = (RelativeLayout) findViewById(R.id.gesture_setting_rl);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        gestureSettingCb.setOnClickListener(this);
        gestureResettingLl.setOnClickListener(this);
        llBack.setOnClickListener(this);

        // Fires on every change, including the programmatic setChecked calls made after replies.
        // The stored gesture_switch therefore follows whatever the checkbox shows, and the
        // settings panel is visible only while it is checked.
        gestureSettingCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mAPP.setString("gesture_switch", "0");
                    gestureSettingRl.setVisibility(View.VISIBLE);
                } else {
                    mAPP.setString("gesture_switch", "1");
                    gestureSettingRl.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取手势密码cb开关状态
     */
    private void initCbStatus() {
        // Only the token is sent; the reply is handled under GESTURE_GET in handleMessage.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("token", cipAccount.getToken());
        mVolleyUtil.init("edb715cf1e174cd595dbe9103ecbcad5", dataMap,
                SysCode.HANDLE_MSG.GESTURE_GET, true, true, "查询中...");
    }

    /**
     * 设置手势密码cb开关状态
     */
    private void setCbStatus(String isChecked) {
        // Remembered so the GESTURE_SET reply knows which state was requested.
        gestureTag = isChecked;
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("token", cipAccount.getToken());
        try {
            // The gesture sent is the one cached in app storage, decoded; if decoding fails the
            // key is left out and the request is still made.
            dataMap.put("gesturePassword",
                    AESEncryptorUtils.decode(mAPP
                            .getString("gesture_password")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataMap.put("gestureCbStatus", isChecked);
        // The reply arrives in handleMessage under GESTURE_SET.
        mVolleyUtil.init("bae39ca0539741679003fabb46100dd2", dataMap,
                SysCode.HANDLE_MSG.GESTURE_SET, true, true, "设置中...");
    }

    /**
     * 设置手势密码
     */
    private void setGesturePassword() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("token", cipAccount.getToken());
        try {
            dataMap.put("gesturePassword",
                    AESEncryptorUtils.decode(mAPP
                            .getString("gesture_password")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same request identifier as setCbStatus but sends an empty value under the key
        // gestureCbsStatus, and its reply is routed to GESTURE_PASSWORD_SET instead.
        dataMap.put("gestureCbsStatus", "");
        mVolleyUtil.init("bae39ca0539741679003fabb46100dd2", dataMap,
                SysCode.HANDLE_MSG.GESTURE_PASSWORD_SET, true, true, "设置中...");
    }

    // 返回数据处理
    @Override
    public boolean handleMessage(Message msg) {
        // When the what code matches the one the request helper marked as cancelled, the message
        // is dropped and the mark reset to -1, so later replies with that code are handled again.
        if (mVolleyUtil != null
                && mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
        } else {
            SoapResult result = (SoapResult) msg.obj;
            switch (msg.what) {
                case SysCode.HANDLE_MSG.GESTURE_GET:
                    boolean isSucess = result.isFlag();
                    if (isSucess) {
                        if (result.getData() != null) {
                            JsonParser jsonParser = new JsonParser();
                            // The data string must be a JSON object with gesturePassword and
                            // gestureCbStatus as strings. The gesture is stored encrypted under
                            // gesture_password and the status in plain form under
                            // gesture_password_cbs.
                            JsonObject jo = jsonParser.parse(result.getData())
                                    .getAsJsonObject();
                            String gesturePassword = jo.get("gesturePassword")
                                    .getAsString();
                            String gestureCbStatus = jo.get("gestureCbStatus")
                                    .getAsString();
                            try {
                                mAPP.setString("gesture_password",
                                        AESEncryptorUtils.encode(gesturePassword));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mAPP.setString("gesture_password_cbs", gestureCbStatus);
                            // judgeCbStatus runs on every GESTURE_GET path, so a failed query
                            // still sets the checkbox from the last cached status.
                            judgeCbStatus();
                        } else {
                            BaseToast
                                    .showToastNotRepeat(
                                            GestureSettingActivity.this,
                                            "网络连接异常", SysCode.TOAST_TIME);
                            judgeCbStatus();
                        }
                    } else {
                        judgeCbStatus();
                        BaseToast.showToastNotRepeat(
                                GestureSettingActivity.this, "网络连接异常",
                                SysCode.TOAST_TIME);
                    }
                    break;
                case SysCode.HANDLE_MSG.GESTURE_SET:
                    boolean result1 = result.isFlag();
                    if (result1) {
                        System.out.println("GESTURE_SET  " + result.getData());
                        // Example: enabling sends gestureTag "0", and on success the box is
                        // checked, the account's gesture status is saved as "0" and the panel is
                        // shown; "1" does the reverse. Any other tag changes nothing.
                        if (gestureTag.equals("0")) {
                            gestureSettingCb.setChecked(true);
                            CIPAccount tempc = cipAccountDao.getAccountByUserId(userID);
                            tempc.setGestureCbStatus("0");
                            cipAccountDao.saveOrUpdateAccount(tempc);
                            Toast.makeText(GestureSettingActivity.this,
                                    "手势密码已开启", Toast.LENGTH_SHORT).show();
                            gestureSettingRl.setVisibility(View.VISIBLE);
                        } else if (gestureTag.equals("1")) {
                            gestureSettingCb.setChecked(false);
                            CIPAccount tempc = cipAccountDao.getAccountByUserId(userID);
                            tempc.setGestureCbStatus("1");
                            cipAccountDao.saveOrUpdateAccount(tempc);
                            Toast.makeText(GestureSettingActivity.this,
                                    "手势密码已关闭", Toast.LENGTH_SHORT).show();
                            gestureSettingRl.setVisibility(View.GONE);
                        }
                    } else {
                        // On failure the checkbox reverts to the opposite of the requested state:
                        // a failed "0" leaves it unchecked, a failed "1" leaves it checked, and
                        // the panel follows.
                        boolean restoreChecked = !"0".equals(gestureTag);
                        gestureSettingCb.setChecked(restoreChecked);
                        gestureSettingRl.setVisibility(restoreChecked ? View.VISIBLE : View.GONE);
                        BaseToast.showToastNotRepeat(
                                GestureSettingActivity.this, "网络连接异常",
                                SysCode.TOAST_TIME);
                    }
                    break;
                case SysCode.HANDLE_MSG.GESTURE_PASSWORD_SET://设置手势密码
                    boolean gesture_result = result.isFlag();
                    if (gesture_result) {
                        System.out.println("GESTURE_PASSWORD_SET  " + result.getData());
                        // Only the local account receives gPassword, and only after the server
                        // accepts; a failure leaves it unchanged.
                        CIPAccount tempc = cipAccountDao.getAccountByUserId(userID);
                        tempc.setGesturePassword(gPassword);
                        cipAccountDao.saveOrUpdateAccount(tempc);
                        BaseToast.showToastNotRepeat(GestureSettingActivity.this, "手势密码设置成功", SysCode.TOAST_TIME);
                    } else {
                        BaseToast.showToastNotRepeat(GestureSettingActivity.this,
                                "网络连接异常", SysCode.TOAST_TIME);
                    }
                    break;

                default:
                    break;
            }
        }
        // Returning false reports the message as not consumed, so the Handler's own handleMessage
        // still runs.
        return false;
    }

    /**
     * 判断cb开关状态
     */
    private void judgeCbStatus() {
        // Reads the status cached by the GESTURE_GET reply; "0" means on and any other value means
        // off.
        if (mAPP.getString("gesture_password_cbs").equals("0")) {
            gestureSettingCb.setChecked(true);
            gestureSettingRl.setVisibility(View.VISIBLE);
        } else {
            gestureSettingCb.setChecked(false);
            gestureSettingRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.gesture_setting_cb:
                // The checkbox has already toggled when onClick runs, so isChecked gives the
                // requested new state. Example: with a gesture cached, unchecking sends "1" with
                // no password check, while checking needs the login password unless thirdLogin is
                // "true".
                if (StringUtils.isNotBlank(mAPP.getString("gesture_password"))) {
                    if (gestureSettingCb.isChecked()) {
                        if (mAPP.getString("thirdLogin").equals("true")) {
                            setCbStatus("0");
                        } else {
                            showGesturePopWindow();
                        }
                    } else {
                        setCbStatus("1");
                    }
                } else {
                    // With no cached gesture, one must be drawn first; third-party logins skip the
                    // password dialog.
                    if (mAPP.getString("thirdLogin").equals("true")) {
                        // 第三方账号登陆
                        Intent intent = new Intent(GestureSettingActivity.this, GestureActivity.class);
                        intent.putExtra("title_name", "first");
                        startActivityForResult(intent, GESTURE_ONLY_FIRST);
                    } else {
                        showGesturePopWindow();
                    }
                }
                break;
            case R.id.gesture_resetting_ll:

                // Reset opens GestureActivity at once for third-party logins, and otherwise only
                // after the password dialog succeeds.
                if (mAPP.getString("thirdLogin").equals("true")) {
                    // 第三方账号登陆
                    Intent intent = new Intent(GestureSettingActivity.this, GestureActivity.class);
                    intent.putExtra(SysCode.GESTURES_SETTING, "");
                    intent.putExtra("title_name", "first");
                    intent.putExtra("gesture_password", "");
                    startActivityForResult(intent, GESTURE_ONLY_RESET);
                } else {
                    resetGesturePopWindow();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Clears the pending tag, so a GESTURE_SET reply that arrives after closing matches
        // neither "0" nor "1" in the success branch.
        gestureTag = "";
        super.finish();
    }

    private void showGesturePopWindow() {
        // The login password is passed to the dialog along with the prompt, the button texts and
        // the listener.
        mPWDDialog = new PersonAuthEditDialog("为保障您的数据安全，请先填写登录密码", "取消",
                "确定", this, userPwd_gesture, new PersonAuthEditDialog.OnClickConfirmListener() {

            @Override
            public void onClickConfirm(String msg) {
                if (StringUtils.isNotBlank(msg)) {
                    // On a match the dialog closes and either a first gesture is drawn (when none
                    // is cached) or the switch is turned on directly.
                    if (mGesturePassword.equals(msg)) {
                        if (StringUtils.isBlank(mAPP.getString("gesture_password"))) {
                            Intent intent = new Intent(GestureSettingActivity.this, GestureActivity.class);
                            intent.putExtra("title_name", "first");
                            startActivityForResult(intent, GESTURE_ONLY_FIRST);
                        } else {
                            setCbStatus("0");
                        }
                        mPWDDialog.dismiss2();
                    } else {
                        // On wrong or blank input the dialog stays open and the checkbox is
                        // flipped from its current state; e.g. a box the click had checked becomes
                        // unchecked.
                        boolean isChecked = gestureSettingCb.isChecked();
                        gestureSettingCb.setChecked(isChecked ? false : true);
                    }
                } else {
                    boolean isChecked = gestureSettingCb.isChecked();
                    gestureSettingCb.setChecked(isChecked ? false : true);
                }
            }

            @Override
            public void onClickCancel() {
                if (gestureSettingCb.isChecked()) {
                }
                // Cancel always leaves the switch unchecked.
                gestureSettingCb.setChecked(false);
                mPWDDialog.dismiss2();
            }
        });
        if (!mPWDDialog.isShowing()) {
            mPWDDialog.showInCenter();
        }
    }

    private void resetGesturePopWindow() {
        // Unlike showGesturePopWindow, no password is passed to this dialog.
        mPWDDialog = new PersonAuthEditDialog("为保障您的数据安全，请先填写登录密码", "取消",
                "确定", this, new PersonAuthEditDialog.OnClickConfirmListener() {

            @Override
            public void onClickConfirm(String msg) {
                if (StringUtils.isNotBlank(msg)) {
                    // A wrong password shows a toast and keeps the dialog open; blank input is
                    // ignored.
                    if (mGesturePassword.equals(msg)) {
                        Intent intent = new Intent(GestureSettingActivity.this, GestureActivity.class);
                        intent.putExtra(SysCode.GESTURES_SETTING, "");
                        intent.putExtra("title_name", "first");
                        intent.putExtra("gesture_password", "");
                        startActivityForResult(intent, GESTURE_ONLY_RESET);
                        mPWDDialog.dismiss();
                    } else {
                        Toast.makeText(GestureSettingActivity.this,
                                "密码错误，请重新输入密码", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onClickCancel() {
                mPWDDialog.dismiss2();
            }
        });
        if (!mPWDDialog.isShowing()) {
            mPWDDialog.showInCenter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A finished first drawing turns the switch on; setCbStatus sends whatever
        // gesture_password holds in app storage, not a value read from data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GESTURE_ONLY_FIRST:// 首次设置手势密码
                    setCbStatus("0");
                    break;
                case GESTURE_ONLY_RESET://重置手势密码
                    // The drawn gesture comes back in the gesturePassword extra.
                    // setGesturePassword still sends the stored gesture_password, and gPassword is
                    // saved locally only when that reply succeeds.
                    gPassword = data.getStringExtra("gesturePassword");
                    setGesturePassword();
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                // Cancelling a first drawing unchecks the box the click had checked; a cancelled
                // reset needs nothing, since the checkbox was never touched.
                case GESTURE_ONLY_FIRST:
                    gestureSettingCb.setChecked(false);
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
