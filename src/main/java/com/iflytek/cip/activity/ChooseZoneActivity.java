/*
 * Runs a two-step picker in one list. On create it requests the counties for the stored
 * "area_encode"; a county tap then requests that county's communities using the county's code. The
 * county field marks the step: null means the list holds counties, non-null means communities, so
 * a tap either starts step two or finishes. Replies reach handleMessage through VolleyUtil,
 * replace items and rebuild the row labels. A cancelled or failed community load clears county, so
 * the next tap is read as a county pick again.
 */
package com.iflytek.cip.activity;

import android.content.Intent;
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
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.domain.AreaBean;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择社区: lists the counties of the user's area (route service LOAD_COUNTY), then the streets'
 * communities of the county picked (LOAD_COMMUNITY). The community picked goes back (RESULT_OK)
 * as the extra "AreaBean", holding the county, street and community codes and names.
 */
public class ChooseZoneActivity extends BaseActivity implements Handler.Callback, AdapterView.OnItemClickListener {
    private static final int COUNTY_WHAT = 0x3101;
    private static final int COMMUNITY_WHAT = 0x3102;
    private VolleyUtil mVolleyUtil;
    private ListView list;
    /**
     * Parsed rows currently on screen; list positions index straight into it.
     */
    private List<AreaBean> items = new ArrayList<>();
    /**
     * County picked in step one. It is set before its communities arrive.
     */
    private AreaBean county;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择社区");
        list = new ListView(this);
        list.setId(android.R.id.list);
        list.setOnItemClickListener(this);
        root.addView(title);
        root.addView(list);
        setContentView(root);
        load(SysCode.REQUEST_CODE.LOAD_COUNTY, ((CIPApplication) getApplication()).getString("area_encode"), COUNTY_WHAT);
    }

    /**
     * Both steps send only "areaCode": the stored area code for counties, and the picked county's
     * code for communities.
     */
    private void load(String serviceId, String areaCode, int what) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("areaCode", areaCode);
        mVolleyUtil.init(serviceId, dataMap, what, true, true, "正在加载，请稍后...");
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            if (msg.what == COMMUNITY_WHAT) {
                county = null;
            }
            return false;
        }
        SoapResult result = (SoapResult) msg.obj;
        if (!result.isFlag()) {
            BaseToast.showToastNotRepeat(this, StringUtils.isNotBlank(result.getErrorName()) ? result.getErrorName() : "加载失败", SysCode.TOAST_TIME);
            if (msg.what == COMMUNITY_WHAT) {
                county = null;
            }
            return false;
        }
        // The list is replaced wholesale, so after the community reply, tap positions refer to
        // communities.
        items = new Gson().fromJson(result.getData(), new TypeToken<List<AreaBean>>() {
        }.getType());
        List<String> names = new ArrayList<>();
        for (AreaBean a : items) {
            // County rows show their name. Community rows join the town name and the community
            // name, so town "X" and community "Y" give "XY".
            names.add(msg.what == COUNTY_WHAT ? a.getName() : a.getTownName() + a.getCommunityName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AreaBean picked = items.get(position);
        if (county == null) {
            county = picked;
            load(SysCode.REQUEST_CODE.LOAD_COMMUNITY, picked.getCode(), COMMUNITY_WHAT);
            return;
        }
        // The community bean is filled with the county's code and name, so the caller gets all
        // three levels in one object. AreaBean must be Serializable or Parcelable for this
        // putExtra to compile.
        picked.setAreaCode(county.getCode());
        picked.setAreaName(county.getName());
        setResult(RESULT_OK, new Intent().putExtra("AreaBean", picked));
        finish();
    }
}
