/*
 * Decodes two service lists and two id lists from the intent, shows the service lists in two
 * stacked ListViews, and moves a service between them on each tap. Each move also updates the id
 * lists, which act as a change log: the id is dropped from the opposite log and added once to its
 * own. refresh rebuilds both adapters after every change, and 完成 serialises the shown list and
 * both id lists to JSON.
 */
package com.iflytek.cip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.cip.domain.ServiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制服务: the services shown on the home page (extra "showList") above the others on offer
 * ("recommendList"). Tapping a shown one takes it off, tapping another puts it on; 完成 hands back
 * the services now shown and the ids put on and taken off ("showListJson", "addListJson",
 * "deleteListJson").
 */
public class CustomMadeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private final Gson gson = new Gson();
    private List<ServiceBean> showList;
    private List<ServiceBean> recommendList;
    /**
     * Both id lists come from the caller and must be present; they are changed in place and
     * returned as JSON.
     */
    private ArrayList<String> addList;
    private ArrayList<String> deleteList;
    private ListView shown;
    private ListView offered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        java.lang.reflect.Type type = new TypeToken<List<ServiceBean>>() {
        }.getType();
        showList = gson.fromJson(getIntent().getStringExtra("showList"), type);
        recommendList = gson.fromJson(getIntent().getStringExtra("recommendList"), type);
        addList = getIntent().getStringArrayListExtra("addList");
        deleteList = getIntent().getStringArrayListExtra("deleteList");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("定制服务");
        shown = new ListView(this);
        shown.setId(android.R.id.list);
        shown.setOnItemClickListener(this);
        TextView more = new TextView(this);
        more.setText("更多服务");
        offered = new ListView(this);
        // Distinct ids keep the two lists' saved state apart.
        offered.setId(android.R.id.text2);
        offered.setOnItemClickListener(this);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("showListJson", gson.toJson(showList))
                        .putExtra("addListJson", gson.toJson(addList)).putExtra("deleteListJson", gson.toJson(deleteList)));
                finish();
            }
        });
        root.addView(title);
        root.addView(shown);
        root.addView(more);
        root.addView(offered);
        root.addView(done);
        setContentView(root);
        refresh();
    }

    private void refresh() {
        // Each view's source is picked by identity: shown takes showList, offered takes
        // recommendList.
        for (ListView list : new ListView[]{shown, offered}) {
            List<String> names = new ArrayList<>();
            for (ServiceBean s : list == shown ? showList : recommendList) {
                names.add(s.getName());
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list that was tapped decides the direction: a tap in offered puts the service on, a
        // tap in shown takes it off.
        boolean on = parent == offered;
        // The service moves to the end of the other list. For example, tapping row 2 of offered
        // removes recommendList[2] and appends it to showList.
        ServiceBean s = (on ? recommendList : showList).remove(position);
        (on ? showList : recommendList).add(s);
        (on ? deleteList : addList).remove(s.getId());
        // The contains check stops an id from being logged twice when a service is moved the same
        // way again after a round trip.
        if (!(on ? addList : deleteList).contains(s.getId())) {
            (on ? addList : deleteList).add(s.getId());
        }
        refresh();
    }
}
