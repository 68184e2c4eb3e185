/*
 * Searches system messages. 搜索 sends page 1 with twenty per page and the trimmed keywords, tagged
 * SEARCH_WHAT, and the reply returns to handleMessage through the Handler on this activity. Gson
 * parses a successful reply's data into a list of MsgSysContent kept in found. The titles, in the
 * same order, fill a simple ArrayAdapter. Tapping a row passes found.get(position) to
 * SystemMsgDetailActivity, which relies on the list rows and found sharing one order.
 */
package com.iflytek.cip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cip.domain.MsgSysContent;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索系统消息: the system messages whose title holds the words written (route service
 * SYSTEM_MSG_LIST with "keywords"); a message tapped opens its detail.
 */
public class SearchSystemMsgActivity extends BaseActivity implements Handler.Callback, AdapterView.OnItemClickListener {
    private static final int SEARCH_WHAT = 0x3208;
    private VolleyUtil mVolleyUtil;
    private EditText keywords;
    private ListView list;
    /**
     * Replaced whole by each successful reply; list positions index straight into it.
     */
    private List<MsgSysContent> found = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        keywords = new EditText(this);
        keywords.setHint("搜索系统消息");
        Button search = new Button(this);
        search.setText("搜索");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> dataMap = new HashMap<>();
                // Only the first page of 20 is fetched; no later page is requested from this
                // screen.
                dataMap.put("currentPageNo", "1");
                dataMap.put("pageSize", "20");
                // No check blocks empty keywords; they are sent as an empty string.
                dataMap.put("keywords", keywords.getText().toString().trim());
                mVolleyUtil.init(SysCode.REQUEST_CODE.SYSTEM_MSG_LIST, dataMap, SEARCH_WHAT, true, true, "搜索中...");
            }
        });
        list = new ListView(this);
        list.setId(android.R.id.list);
        list.setOnItemClickListener(this);
        root.addView(keywords);
        root.addView(search);
        root.addView(list);
        setContentView(root);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        SoapResult result = (SoapResult) msg.obj;
        // On failure the previous results stay on screen.
        if (!result.isFlag()) {
            BaseToast.showToastNotRepeat(this, "搜索失败", SysCode.TOAST_TIME);
            return false;
        }
        // The TypeToken keeps the generic element type, so Gson builds MsgSysContent objects
        // rather than plain maps.
        found = new Gson().fromJson(result.getData(), new TypeToken<List<MsgSysContent>>() {
        }.getType());
        List<String> titles = new ArrayList<>();
        for (MsgSysContent m : found) {
            titles.add(m.getTitle());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // An empty result still replaces the adapter, clearing old rows, before the toast says
        // nothing matched.
        if (found.isEmpty()) {
            BaseToast.showToastNotRepeat(this, "没有找到相关消息", SysCode.TOAST_TIME);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes found directly, because titles were built from it one for one.
        startActivity(new Intent(this, SystemMsgDetailActivity.class).putExtra("msgSysContent", found.get(position)));
    }
}
