/*
 * Shows a comment list page loaded from local HTML in a hybrid web view, with a native input bar
 * at the bottom for replying to comments. The page calls the registered plugin, which turns
 * "reply" and "SubmitForm" actions into messages for the activity's Handler, so the UI work runs
 * in handleMessage on the main thread. A "reply" message opens the input bar and stores the target
 * comment and subject ids in fields that submitCommenting reads later. A successful send hides the
 * bar and reloads the page. When a response arrives with no network, the web container is swapped
 * for a status view that reloads on tap.
 */
package com.iflytek.cip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.CustomDataStatusView;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.domain.JsRequest;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.NetUtil;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;
import com.iflytek.croods.cross.core.webcore.SystemWebView;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.IFlyPreferences;
import com.iflytek.mobilex.hybrid.PluginEntry;
import com.iflytek.mobilex.hybrid.base.BaseWebActivity;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的评论
 */

public class MyCommentsActivity extends BaseWebActivity implements Handler.Callback,View.OnClickListener {
    /**
     * Applies the app's stored font size to the web view each time a page starts loading. A stored
     * value of 0 counts as never set, so the web view keeps its own zoom.
     */
    @Override
    protected void onPageStarted(String url) {
        super.onPageStarted(url);
        CommUtil.getInstance(this);
        float currentFontSize = CommUtil.getFontSize();//获取当前字体大小设置
        //判断用户是否 设置过 字体保持与APP设置一致
        if (currentFontSize != 0) {
            ((SystemWebView) mAppView.getView()).getSettings().setTextZoom(CommUtil.exchangeFontSize(currentFontSize));
        }
    }

    /**
     * The web view goes inside the web_view layout, the same LinearLayout that handleMessage hides
     * when the no-network status view is shown.
     */
    @Override
    protected ViewGroup buildWebContainer() {
        return (ViewGroup) findViewById(R.id.web_view);
    }

    /**
     * Created in onCreate on the main thread; both the plugin and VolleyUtil post to it, and every
     * message ends up in handleMessage.
     */
    private Handler mHandler;
    private static final int SEND_COMMENT = 1;
    private LinearLayout webLayout;
    private VolleyUtil mVolleyUtil;
    private AutoLinearLayout commentSendRl;
    private Button sendBtn;
    private TextView shadowLl;
    private EditText commentSendEt;
    //用户信息
    private CIPApplication application;
    private CIPAccountDao cipAccountDao;
    private CIPAccount cipAccount;
    private String token = "";
    /**
     * Reply target set by a "reply" message from the page and read by submitCommenting; majorType
     * falls back to "1" when the page sends a blank value.
     */
    private String toCommentId = "";
    private String toCommentName = "";
    private String majorId = "";
    private String majorType = "1";

    private Gson gson;

    private CustomDataStatusView statusView;//加载失败后rootView
    /**
     * The decoded user id; an empty value makes the send button open the login screen instead of
     * posting.
     */
    private String userId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before the listeners and refreshHtml below, because they use the views
        // it looks up; the handler and VolleyUtil are also created before the first page load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomments_list);
        initView();
        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(this, mHandler);
        gson = new Gson();
        cipAccountDao = new CIPAccountDao(this);
        application = ((CIPApplication) getApplication());
        // The stored userId is AES-encoded; if decoding throws, userId stays "" and the user is
        // treated as logged out.
        try {
            userId = AESEncryptorUtils.decode(application.getString("userId"));
        }catch (Exception e) {
            e.printStackTrace();
        }
        CIPAccount account = cipAccountDao.getAccountByUserId(userId);
        // The token is taken only when there is a user id and the DAO finds an account for it.
        if (!TextUtils.isEmpty(userId) && account != null) {
            token = account.getToken();
        }
        statusView = (CustomDataStatusView) findViewById(R.id.cdsv_data);
        // Tapping the error view hides it, shows the web container again and reloads the page.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusView.setVisibility(View.GONE);
                webLayout.setVisibility(View.VISIBLE);
                refreshHtml();
            }
        });
        refreshHtml();
        // This replaces the activity-wide listener set in initView, so a tap on the shadow only
        // hides the input bar.
        shadowLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomComment(v);
            }
        });
        //文本改变监听
        txtChangeLisnter();
    }

    /**
     * Each view registered here reports to onClick, which acts only on btn_send and login_btnBack;
     * shadowLl's listener is replaced later in onCreate.
     */
    private void initView() {
        commentSendRl = (AutoLinearLayout) findViewById(R.id.rl_comment_send);
        commentSendRl.setOnClickListener(this);
        shadowLl = (TextView) findViewById(R.id.ll_shadow);
        shadowLl.setOnClickListener(this);
        commentSendEt = (EditText) findViewById(R.id.et_comment_send);
        commentSendEt.setOnClickListener(this);
        sendBtn = (Button) findViewById(R.id.btn_send);
        sendBtn.setOnClickListener(this);
        webLayout = (LinearLayout) findViewById(R.id.web_view);
    }

    //加载评论页面，地区目录存在时优先使用地区目录下的页面
    private void refreshHtml(){
        String area_code  = application.getString("area_encode","");
        if(!TextUtils.isEmpty(area_code)){
            File f = new File(this.getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/" +"wcportal/0.0.1/"+area_code);
            if(f.exists()){
                loadUrl("file://" + this.getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/" + "wcportal/0.0.1/"+area_code+"/page/my-comments.html");
            }else {
                loadUrl("file://" + this.getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/"  + "wcportal/0.0.1/page/my-comments.html");
            }}else {
            loadUrl("file://" + this.getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/"  + "wcportal/0.0.1/page/my-comments.html");
        }
    }

    //文本改变监听
    public void txtChangeLisnter() {
        commentSendEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace alone keeps the button disabled, unclickable
                // and on the grey background.
                if (!TextUtils.isEmpty(commentSendEt.getText().toString().trim())) {
                    sendBtn.setEnabled(true);
                    sendBtn.setClickable(true);
                    sendBtn.setBackgroundResource(R.drawable.send_button_bg_ok);
                } else {
                    sendBtn.setEnabled(false);
                    sendBtn.setClickable(false);
                    sendBtn.setBackgroundResource(R.drawable.send_button_bg_no);
                }
            }
        });
    }

    //底部评论框弹出
    public void popBottomComment(View view) {

        //弹出软键盘
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is requested first, then the bar is made visible.
        inputManager.showSoftInput(view, 0);

        commentSendRl.setVisibility(View.VISIBLE);

        Handler handler = new Handler();

        // After 1000 ms the box takes focus and the caret moves to the end of any text already in
        // it; a new main-thread Handler is made on each call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentSendEt.requestFocus();
                commentSendEt.setSelection(commentSendEt.getText().length());
            }
        }, 1000);

    }

    //底部评论框消失
    public void hideBottomComment(View view) {

        //隐藏软键盘
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The window token comes from the view passed in, so the caller must pass a view that is
        // attached to this window.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        commentSendRl.setVisibility(View.GONE);
    }

    @Override
    protected void loadConfig(final IFlyPreferences preferences, List<PluginEntry> pluginEntries) {
        super.loadConfig(preferences, pluginEntries);
        // Registers the plugin under the name "myCommentsPlugin", the name the page must use for
        // its calls to reach execute.
        pluginEntries.add(new PluginEntry("myCommentsPlugin", new myCommentsPlugin()));
    }

    private void requestCommon(final String serviceCode, final int what, final Map<String, String> dataMap, final String callbackId, String isAuth) {

        // Only the exact string "true" selects requestDataUser; null or any other value selects
        // requestData.
        if ("true".equals(isAuth)) {
            CommUtil.getInstance(MyCommentsActivity.this);
            CommUtil.requestDataUser(true, serviceCode, dataMap, MyCommentsActivity.this);
        } else {
            CommUtil.getInstance(MyCommentsActivity.this);
            CommUtil.requestData(true, serviceCode, dataMap, MyCommentsActivity.this);
        }
        // The what code and callbackId go to VolleyUtil with the request; handleMessage has a case
        // for the code that handleMessage passes here.
        mVolleyUtil.init(serviceCode, dataMap, what, true, true, "加载中...", callbackId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btnBack:
                finish();
                break;
            case R.id.btn_send: //发送
                // With no user id, LoginActivity opens for a result with request code 1; otherwise
                // the box text is sent untrimmed.
                if (TextUtils.isEmpty(userId)){
                    Intent i = new Intent(MyCommentsActivity.this, LoginActivity.class);
                    i.putExtra("app_intent", "LoginActivity");
                    startActivityForResult(i, 1);
                }else{
                    submitCommenting(commentSendEt.getText().toString());
                }
                break;
        }
    }

    private void submitCommenting(String content) {
        // Builds the form from the reply fields that the last "reply" message set; isAdmin is
        // always "0".
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("content", content);//内容
        dataMap.put("isAdmin", "0");//是否属于管理员回复
        dataMap.put("majorId", majorId);//主体id
        dataMap.put("majorType", majorType);//主体类型
        dataMap.put("toCommentId", toCommentId);//回复评论的id
        // The account is looked up again at send time, and an empty token is sent if there is
        // none.
        cipAccount = cipAccountDao.getAccountByUserId(userId);
        if (!TextUtils.isEmpty(userId) && cipAccount != null) {
            dataMap.put("token", cipAccount.getToken());
        } else {
            dataMap.put("token", "");
        }
        // Posted with what 12384, which handleMessage treats as a sent comment.
        mVolleyUtil.init("b91d4ec5f8234e449c983e105a7f6082", dataMap, 12384, true, true, "正在提交信息，请稍后...");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches on the what codes that the plugin and the requests in this class use.
        switch (msg.what) {
            // A "SubmitForm" call from the page: the raw JSON is read from the message bundle and
            // forwarded with what 12386, so its result lands in the case below.
            case 12403:
                //获取html5 信息
                final CallbackContext data2 = (CallbackContext) msg.obj;
                JsRequest jsRequest2 = gson.fromJson(msg.getData().getString("rawArgs"), JsRequest.class);
                String isAuth2 = jsRequest2.getIsAuth();
                requestCommon(jsRequest2.getRequestCode(), 12386, jsRequest2.getParams(), data2.getCallbackId(), isAuth2);
                break;
            case 12384:// 评论
                // Hides the bar and clears the draft before reloading the page, which shows the
                // new comment.
                hideBottomComment(commentSendEt);
                commentSendEt.setText("");
                BaseToast.showToastNotRepeat(this, "发送成功", SysCode.TOAST_TIME);
                refreshHtml();
                break;
            case 12386:
                // Only the no-network case is handled here; when the network is up this case does
                // nothing.
                if(!NetUtil.isNetworkAvailable(MyCommentsActivity.this)){
                    statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
                    statusView.setTextViewTextTwo("轻点屏幕重试");
                    statusView.setImageViewResource(R.drawable.no_network);
                    statusView.setVisibility(View.VISIBLE);
                    webLayout.setVisibility(View.GONE);
                }
                break;
            case 12402:
                // A "reply" call from the page: its params carry "id", "name", "majorId" and
                // "majorType".
                String strStr = (String) msg.obj;
                JsRequest jsRequest = new JsRequest();
                Map<String, String> param = new HashMap<>();
                JsRequest str2Jsonreg = gson.fromJson(strStr, jsRequest.getClass());
                param = str2Jsonreg.getParams();
                commentSendEt.requestFocus();
                popBottomComment(commentSendEt);
                toCommentId = param.get("id");
                toCommentName = param.get("name");
                majorId = param.get("majorId");
                String majorTypeStr = param.get("majorType");
                if (StringUtils.isNotBlank(majorTypeStr)) {
                    majorType = majorTypeStr;
                } else {
                    majorType = "1";
                }
                // Clears any earlier draft so it is not sent to the new target.
                commentSendEt.setText("");
                // An empty name shows as "用户"; a name of "abc" gives the hint "回复abc的评论".
                if("".equals(toCommentName)){
                    toCommentName = "用户";
                }
                commentSendEt.setHint("回复" + toCommentName + "的评论");
                break;
            default:
                // Any other code gets the same no-network swap to the retry view.
                if(!NetUtil.isNetworkAvailable(MyCommentsActivity.this)){
                    statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
                    statusView.setTextViewTextTwo("轻点屏幕重试");
                    statusView.setImageViewResource(R.drawable.no_network);
                    statusView.setVisibility(View.VISIBLE);
                    webLayout.setVisibility(View.GONE);
                }
        }

        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }

    /**
     * Runs page calls from the JavaScript bridge; it only posts messages, so the views are touched
     * in handleMessage on the main thread.
     */
    public class myCommentsPlugin extends AbsPlugin {

        @Override
        public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
            boolean result = true;
            Message msg;
            //获取html5 信息
            JsRequest str2Json = new JsRequest();
            str2Json = gson.fromJson(rawArgs, JsRequest.class);
            final String isAuth = str2Json.getIsAuth();
            // "reply" sends the raw JSON as obj. "SubmitForm" sends the callback context as obj
            // and the raw JSON in the data bundle. Any other action returns false.
            if (TextUtils.equals("reply", action)) {
                msg = new Message();
                msg.what = 12402;
                msg.obj = rawArgs;
                mHandler.sendMessage(msg);
                return result;
            } else if (StringUtils.isEquals("SubmitForm", action)) {
                msg = new Message();
                msg.what = 12403;
                msg.obj = callbackContext;
                msg.getData().putString("rawArgs", rawArgs);
                mHandler.sendMessage(msg);
            } else {
                result = false;
            }
            return result;
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the VolleyUtil before the base class tears down; the null check covers a null
        // mVolleyUtil.
        if (mVolleyUtil != null) {
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly before the default back handling.
        finish();
        super.onBackPressed();
    }
}
