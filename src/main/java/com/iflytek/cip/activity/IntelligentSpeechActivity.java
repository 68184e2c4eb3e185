/*
 * When the query button is tapped, sends the trimmed query text and the stored area code through
 * VolleyUtil. The reply's data is parsed into found, whose names fill the list. found and the list
 * rows share positions, so a tap opens that row's url through CrossActivity.launch. A failed or
 * cancelled search leaves the previous results in place.
 */
package com.iflytek.cip.activity;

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
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.domain.ServiceBean;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能语音: what the user asks for (the words heard, or typed) finds the services of the area
 * (route service SPEECH_SEARCH); a service tapped opens in the H5 container.
 */
public class IntelligentSpeechActivity extends BaseActivity implements Handler.Callback, AdapterView.OnItemClickListener {
    private static final int SPEECH_WHAT = 0x320c;
    private VolleyUtil mVolleyUtil;
    private EditText words;
    private ListView list;
    /**
     * Current results, replaced whole on each successful search and indexed by list position.
     */
    private List<ServiceBean> found = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        words = new EditText(this);
        words.setHint("您想办什么？");
        Button ask = new Button(this);
        ask.setText("查询");
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> dataMap = new HashMap<>();
                // An empty query is still sent; no check is made here.
                dataMap.put("keyword", words.getText().toString().trim());
                // Reads "area_code", a different stored key from the "area_encode" used when
                // choosing a zone.
                dataMap.put("areaId", ((CIPApplication) getApplication()).getString("area_code"));
                mVolleyUtil.init(SysCode.REQUEST_CODE.SPEECH_SEARCH, dataMap, SPEECH_WHAT, true, true, "查询中...");
            }
        });
        list = new ListView(this);
        list.setId(android.R.id.list);
        list.setOnItemClickListener(this);
        root.addView(words);
        root.addView(ask);
        root.addView(list);
        setContentView(root);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply for a cancelled search is dropped once and the cancel code is reset to -1.
        if (mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        SoapResult result = (SoapResult) msg.obj;
        if (!result.isFlag()) {
            BaseToast.showToastNotRepeat(this, "查询失败", SysCode.TOAST_TIME);
            return false;
        }
        found = new Gson().fromJson(result.getData(), new TypeToken<List<ServiceBean>>() {
        }.getType());
        List<String> names = new ArrayList<>();
        for (ServiceBean s : found) {
            names.add(s.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The adapter is set before the emptiness check, so an empty reply also clears the old
        // rows before the toast.
        if (found.isEmpty()) {
            BaseToast.showToastNotRepeat(this, "没有找到相关服务", SysCode.TOAST_TIME);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into found, because the adapter was built from found in the
        // same order.
        CrossActivity.launch(this, found.get(position).getUrl());
    }
}
