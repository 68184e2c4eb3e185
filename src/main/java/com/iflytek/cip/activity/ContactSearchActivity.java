/*
 * Searches a contact list passed in as "dataList" by name while the user types or presses the
 * keyboard search key, and lets the user invite the contacts they tick. Each new query cancels any
 * unfinished SearchTask and starts another. That task collects matches on a background thread,
 * then refills filterList on the UI thread and refreshes the adapter. The adapter's selection
 * callback and onPostExecute both call checkSelect, which rebuilds invitationList and updates the
 * send button's count. sendInvitation turns invitationList into one comma-joined "name|phone"
 * string and sends it through VolleyUtil with code 4098; the reply reaches handleMessage through
 * mHandler.
 */
package com.iflytek.cip.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.adapter.SearchContactAdapter;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.domain.SearchBean;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.KeywordUtil;
import com.iflytek.cip.util.NetUtil;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录搜索界面
 * 
 */
public class ContactSearchActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    /** 搜索框 */
    private EditText             mContactSearch = null;
    /** 取消 */
    private TextView             mCancel = null;
    /** 邀请好友（显示已选人数） */
    private TextView             mSend = null;
    /** 无数据区域 */
    private RelativeLayout       mNoData = null;
    /** 列表 */
    private ListView             mList = null;
    /** 显示无数据时的图标 */
    private ImageView            mImage = null;
    /** 显示无数据时的文字 */
    private TextView             mText = null;

    /**
     * Holds the latest search only; each new query replaces it after cancelling it if it has not
     * finished.
     */
    private SearchTask           searchTask;                                   // 异步搜索

    /**
     * Decoded in initView and null if decoding fails, which sendInvitation checks.
     */
    private String               userId;                                       // token
    private KeywordUtil          keywordUtil;
    private CIPApplication       application;

    /**
     * SearchTask scans these beans, and the highlight and selection state is stored on the beans
     * themselves, so it lasts from one search to the next.
     */
    private ArrayList<SearchBean> list;                                         // 待搜索的通信录列表
                                                                                 
    /**
     * This exact instance is given to the adapter, so it is only cleared and refilled, never
     * reassigned.
     */
    List<SearchBean>              filterList = new ArrayList<SearchBean>();    // 符合搜索条件的列表
                                                                                 
    /**
     * Rebuilt by checkSelect from the selected beans in filterList; sendInvitation reads only this
     * list.
     */
    ArrayList<SearchBean>         invitationList = new ArrayList<SearchBean>();// 被选择的列表

    private SearchContactAdapter  searchAdapter;

    /**
     * 消息传递类
     */
    private Handler               mHandler;
    /**
     * 网络请求类
     */
    private VolleyUtil            mVolleyUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_search);
        initView();
    }

    private void initView() {
        list = (ArrayList<SearchBean>) getIntent().getSerializableExtra("dataList");
        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(this, mHandler);
        application = (CIPApplication) getApplication();
        try {
            // A decoding exception is only printed and leaves userId null.
            userId = AESEncryptorUtils.decode(application.getString("userId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        keywordUtil = new KeywordUtil();
        mContactSearch = (EditText) findViewById(R.id.edt_contact_search);
        mContactSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击键盘搜索按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A task cancelled with cancel(true) does not reach onPostExecute, so results
                    // from an older query cannot overwrite the list for a newer one.
                    if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                        searchTask.cancel(true);
                    }
                    searchTask = new SearchTask();
                    // The search key can pass blank text, and an empty query matches every
                    // contact, because contains("") is true.
                    searchTask.execute(v.getText().toString());
                }
                // Returning false leaves the key event to the default editor handling.
                return false;
            }
        });

        mContactSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable s) {
                // 内容为空
                if (StringUtils.isBlank(s.toString())) {
                    searchAdapter.notifyDataSetChanged();
                    mSend.setVisibility(View.GONE);
                    // Blank input, including spaces only, starts no search; it empties the shown
                    // list, hides the send button and shows the placeholder image and text.
                    filterList.clear();
                    mNoData.setVisibility(View.VISIBLE);
                    mList.setVisibility(View.GONE);
                    mImage.setBackground(getResources().getDrawable(R.drawable.daijinquan));
                    mText.setText(getResources().getString(R.string.contact_daijinquan));
                } else {
                    if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                        searchTask.cancel(true);
                    }
                    searchTask = new SearchTask();
                    // Every non-blank edit starts a new search, so typing "ab" runs one search for
                    // "a" and another for "ab".
                    searchTask.execute(s.toString());
                }
            }
        });

        mSend = (TextView) findViewById(R.id.search_send);
        // The button starts with a count of "0", is not clickable and is grey until the first
        // selection enables it.
        mSend.setText(getResources().getString(R.string.search_send, "0"));
        mSend.setClickable(false);
        mSend.setTextColor(getResources().getColor(R.color.gray));
        mSend.setOnClickListener(this);
        mCancel = (TextView) findViewById(R.id.search_cancel);
        mCancel.setOnClickListener(this);
        mNoData = (RelativeLayout) findViewById(R.id.cdsv_data);
        mList = (ListView) findViewById(R.id.contact_list);
        // The adapter shows filterList directly, and its listener runs whenever a row's selection
        // changes.
        searchAdapter = new SearchContactAdapter(ContactSearchActivity.this,
                R.layout.mobile_contact_list_item, filterList,
                new SearchContactAdapter.SearchContactListener() {

                    @Override
                    public void notifySelected() {
                        // 选择人数
                        if (mSend != null) {
                            // checkSelect rebuilds invitationList on every call; with two rows
                            // ticked, the label gets "2".
                            if (checkSelect() > 0) {
                                mSend.setVisibility(View.VISIBLE);
                                mSend.setClickable(true);
                                mSend.setTextColor(getResources().getColor(R.color.white));
                                mSend.setText(getResources().getString(R.string.search_send,
                                        "" + checkSelect()));
                            } else {
                                mSend.setVisibility(View.GONE);
                            }
                        }
                        // 刷新数据
                        if (searchAdapter != null) {
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                });
        mList.setAdapter(searchAdapter);

        mImage = (ImageView) findViewById(R.id.area_no_data);
        mText = (TextView) findViewById(R.id.area_no_data_text);
        // The search box takes focus and the keyboard is set to show as soon as the screen opens.
        showSoftInputFromWindow(this, mContactSearch);
    }

    /**
     * 统计已选联系人并更新邀请列表
     * 
     * @return 已选人数
     */
    private int checkSelect() {
        // With three rows shown and two of them selected, this returns 2 and leaves exactly those
        // two beans in invitationList.
        int checkNum = 0;
        // With an empty filterList, it returns 0 and leaves invitationList as it was.
        if (filterList != null && filterList.size() > 0) {
            invitationList.clear();
            for (SearchBean bean : filterList) {
                if (bean.isSelected()) {
                    checkNum++;
                    invitationList.add(bean);
                }
            }
        }
        return checkNum;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_send:
            // 点击邀请好友
            sendInvitation();
            break;
        case R.id.search_cancel:
            // 点击取消
            this.finish();
            break;
        default:
            break;
        }
    }

    /**
     * 显示软键盘
     * 
     * @param mEditText
     */
    public static void showSoftInputFromWindow(Activity activity, EditText mEditText) {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard when it gains
        // focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    class SearchTask extends AsyncTask<String, Void, Void> {

        /**
         * Each task instance runs once, so every query starts with an empty match list.
         */
        private final List<SearchBean> matches = new ArrayList<SearchBean>();

        @Override
        protected Void doInBackground(String... params) {
            // Runs on a background thread and collects the matches in this task's own list.
            // filterList, which the adapter displays, is only refilled in onPostExecute.
            for (SearchBean contact : list) {
                // A case-sensitive substring test on the name, so the query "张" matches "张三".
                if (contact.getUserName().contains(params[0])) {
                    // The name is highlighted in red at the keyword, and the result is stored on
                    // the bean for the adapter to display.
                    SpannableString spStr = keywordUtil.matcherSearchTitle(
                            getResources().getColor(R.color.red), contact.getUserName(), params[0]);
                    contact.setSpannableString(spStr);
                    matches.add(contact);
                }
            }
            return null;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, so swapping in the matches here is safe for the adapter that
            // reads filterList.
            filterList.clear();
            filterList.addAll(matches);
            searchAdapter.notifyDataSetChanged();
            // 通知列表
            if (filterList.size() > 0) {
                mNoData.setVisibility(View.GONE);
                mList.setVisibility(View.VISIBLE);
                searchAdapter.notifyDataSetChanged();
                // Beans keep isSelected across searches, so matches picked in an earlier search
                // are counted again here. When the count is 0, the send button is hidden.
                int checkNum = checkSelect();
                if (checkNum > 0) {
                    if (mSend != null) {
                        mSend.setVisibility(View.VISIBLE);
                        mSend.setClickable(true);
                        mSend.setTextColor(getResources().getColor(R.color.white));
                        // Calls checkSelect again, which rebuilds invitationList and returns the
                        // same count as checkNum.
                        mSend.setText(getResources().getString(R.string.search_send,
                                "" + checkSelect()));
                    }
                } else if (mSend != null) {
                    mSend.setVisibility(View.GONE);
                }
            } else {
                // When nothing matches, the list is hidden and the no-person placeholder is shown
                // instead.
                mList.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
                mImage.setBackground(getResources().getDrawable(R.drawable.contact_no_person));
                mText.setText(getResources().getString(R.string.contact_no_person));
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Same cancel-code handling as in the details screen: the marker is reset and the message
        // ignored.
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
        } else {
            SoapResult result = (SoapResult) msg.obj;
            switch (msg.what) {
            // 4098 is the code that sendInvitation passes to mVolleyUtil.init.
            case 4098:
                if (result.isFlag()) {
                    // The screen closes first, and the success toast is shown with this activity
                    // as its context.
                    finish();
                    BaseToast.showToastNotRepeat(this, "发送成功", SysCode.TOAST_TIME);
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
        return false;
    }

    /**
     * 发送邀请
     */
    private void sendInvitation() {
        // Every selected contact becomes one entry per phone number.
        ArrayList<String> dataList = new ArrayList<String>();
        for (int i = 0; i < invitationList.size(); i++) {
            // Spaces are removed before splitting, so "138 1,139 2" gives "1381" and "1392".
            String[] contact = invitationList.get(i).getUserPhone().replace(" ", "").split(",");
            if (contact.length > 1) {
                for (int j = 0; j < contact.length; j++) {
                    dataList.add(appendNameAndPhone(invitationList.get(i).getUserName(), contact[j].replace(" ", "")));
                }
            } else {
                // A single number takes this branch and gives one "name|phone" entry.
                dataList.add(appendNameAndPhone(invitationList.get(i).getUserName(), invitationList.get(i).getUserPhone().replace(" ", "")));
            }
        }

        Map<String, String> paMap = new HashMap<String, String>();
        // ArrayList.toString gives "[Li|111, Wang|222]"; the substring drops the brackets and the
        // replace removes the ", " spaces, giving "Li|111,Wang|222". This replace also removes
        // spaces inside names, and an empty list yields "".
        paMap.put("mailList", dataList.toString().substring(1, dataList.toString().length() - 1)
                .replace(" ", ""));
        // Without a token, a toast asks the user to log in again and nothing is sent.
        if (userId == null || userId.length() == 0) {
            BaseToast.showToastNotRepeat(this, "用户信息获取失败，请重新登录", SysCode.TOAST_TIME);
            return;
        }
        paMap.put("token", userId);
        // Code 4098 ties the reply to the handleMessage case that closes the screen on success.
        mVolleyUtil.init("66c432b3cb92402f9f51ee3df64f0199", paMap, 4098, true, true, "正在发送，请稍后...");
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
