/*
 * Loads a list of areas from the server and acts on the tapped one in a way chosen by the intent's
 * "mode" extra. onCreate builds the layout in code and starts the area request. VolleyUtil
 * delivers each reply to handleMessage through the Handler made here, and msg.what tells the
 * replies apart. The areas field is shared state: handleMessage fills it and onItemClick indexes
 * it by row. Rows line up with areas only because the adapter is built from that same list in the
 * same order.
 */
package com.iflytek.cip.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.domain.AreaBean;
import com.iflytek.cip.util.MessageBus;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择区域: lists the areas (route service SELECT_AREA). With the extra "mode" 1 the area picked
 * is followed (ATTENTION_ARES) and the caller gets RESULT_OK; with mode 0 the program switches to
 * it (the AreaBean is posted on the bus, as the area dialog does).
 */
public class SelectAreaActivity extends BaseActivity implements Handler.Callback, AdapterView.OnItemClickListener {
    /**
     * Message codes handed to VolleyUtil so handleMessage can tell the area-list reply from the
     * follow reply.
     */
    private static final int AREAS_WHAT = 0x3206;
    private static final int FOLLOW_WHAT = 0x3207;
    private VolleyUtil mVolleyUtil;
    private ListView list;
    /**
     * Starts empty so onItemClick never meets null before the reply arrives; the reply replaces it
     * wholesale.
     */
    private List<AreaBean> areas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is created in onCreate and wraps this activity, so replies reach
        // handleMessage on the main thread.
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择区域");
        list = new ListView(this);
        list.setId(android.R.id.list);
        list.setOnItemClickListener(this);
        root.addView(title);
        root.addView(list);
        setContentView(root);
        mVolleyUtil.init(SysCode.REQUEST_CODE.SELECT_AREA, new HashMap<String, String>(), AREAS_WHAT, true, true, "正在加载，请稍后...");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message whose what equals the cancel code is dropped. The code is then reset to -1 so
        // that later messages are handled again.
        if (mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        SoapResult result = (SoapResult) msg.obj;
        // A failure of either request shows the server's error name, or the generic text when that
        // is blank, and leaves the screen open.
        if (!result.isFlag()) {
            BaseToast.showToastNotRepeat(this, StringUtils.isNotBlank(result.getErrorName()) ? result.getErrorName() : "加载失败", SysCode.TOAST_TIME);
        } else if (msg.what == AREAS_WHAT) {
            areas = new Gson().fromJson(result.getData(), new TypeToken<List<AreaBean>>() {
            }.getType());
            List<String> names = new ArrayList<>();
            for (AreaBean a : areas) {
                names.add(a.getAreaName());
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        } else {
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AreaBean picked = areas.get(position);
        // Mode defaults to 0 when the extra is absent, so only an explicit 1 follows the area. In
        // that case the screen stays open until the follow reply arrives.
        if (getIntent().getIntExtra("mode", 0) == 1) {
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("areaId", picked.getAreaId());
            mVolleyUtil.init(SysCode.REQUEST_CODE.ATTENTION_ARES, dataMap, FOLLOW_WHAT, true, true, "正在关注，请稍后...");
        } else {
            MessageBus.getBusInstance().post(picked);
            finish();
        }
    }
}
