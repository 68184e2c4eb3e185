/*
 * Lets the user pick an area in three levels (province, city, county) from the lists in the
 * AreaBean passed in, all shown in one RecyclerView whose adapter is refilled at each level. Taps
 * on list rows move selectIndex forward and record each choice in pos and the three bean fields.
 * Taps on the tab labels move back to a level and clear the choices below it. selectCity redraws
 * the tabs for the current level. On commit the chosen code and name are stored in LocalKVUtil and
 * posted as a MessageEvent on the default EventBus.
 */
package com.quaralia.workarea.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.workarea.R;
import com.quaralia.workarea.adapter.AreaAdapter;
import com.quaralia.workarea.bean.AreaBean;
import com.quaralia.workarea.bean.CityAreaBean;
import com.quaralia.workarea.bean.CountyareaBean;
import com.quaralia.workarea.bean.ProvinceAreaBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AreaDialog extends Dialog implements View.OnClickListener {

    public LinearLayout llProvince;
    public TextView tvProvince;
    public ImageView ivProvince;
    public LinearLayout llCity;
    public TextView tvCity;
    public ImageView ivCity;
    public LinearLayout llCounty;
    public TextView tvCounty;
    public ImageView ivCounty;
    public RecyclerView rvChoose;
    public Button btCommit;
    /**
     * The entries currently chosen at each level. A tab click clears those below its level, and
     * commit reads only cityAreaBean or countyareaBean.
     */
    public CityAreaBean cityAreaBean;
    public CountyareaBean countyareaBean;
    public ProvinceAreaBean provinceAreaBean;

    /** 选择器数据 */
    public List<ProvinceAreaBean> provinceAreaList;

    /**
     * One adapter serves all three levels; setCityList swaps its list, so the meaning of a row
     * position depends on selectIndex at tap time.
     */
    public AreaAdapter areaProvinceAdapter;

    /**
     * Row index chosen at province, city and county level. The city and county tab clicks use
     * pos[0] and pos[1] to rebuild the list of the level they return to.
     */
    public int[] pos = new int[]{0, 0, 0};

    /**
     * Level the next row tap applies to: 0 province, 1 city, 2 county. A county tap raises it to
     * 3, so the row listener clamps it back to 2.
     */
    public int selectIndex = 0;

    /**
     * True while the chosen city has no county list; the city itself then becomes the committable
     * result and the list keeps showing cities.
     */
    private boolean isDirectCity = false;
    public AreaBean areaBean;
    public Context context;

    public AreaDialog(Context context, AreaBean areaBean) {
        super(context, R.style.citypass_city_select_dialog_style);
        this.areaBean = areaBean;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.citypass_home_dialog_city_select);
        initView();
    }

    private void initView() {
        // The cast needs the dialog to be built with an Activity context; any other Context throws
        // ClassCastException here.
        Activity activity = (Activity) context;

        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        // Full screen width and four fifths of the height, e.g. a 1920 pixel tall display gives
        // 1536.
        p.height = d.getHeight() * 4 / 5;
        getWindow().setAttributes(p); // 设置生效

        llProvince = (LinearLayout) findViewById(R.id.ll_province);
        tvProvince = (TextView) findViewById(R.id.tv_province);
        ivProvince = (ImageView) findViewById(R.id.iv_province);

        llCity = (LinearLayout) findViewById(R.id.ll_city);
        tvCity = (TextView) findViewById(R.id.tv_city);
        ivCity = (ImageView) findViewById(R.id.iv_city);

        llCounty = (LinearLayout) findViewById(R.id.ll_county);
        tvCounty = (TextView) findViewById(R.id.tv_county);
        ivCounty = (ImageView) findViewById(R.id.iv_county);

        rvChoose = (RecyclerView) findViewById(R.id.rv_choose);

        provinceAreaList = areaBean.getProvinceArea();

        areaProvinceAdapter = new AreaAdapter(provinceAreaList);
        rvChoose.setAdapter(areaProvinceAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvChoose.setLayoutManager(linearLayoutManager);

        areaProvinceAdapter.setOnItemClickListener((view, position) -> {
            // After a county is picked selectIndex is 3; clamping keeps later taps on the county
            // list counted as county choices.
            if (selectIndex >= 2) {
                selectIndex = 2;
            }

            String userName = "";
            boolean next = false;

            // A city without counties left selectIndex at 2 while the list still shows cities, so
            // taps are forced back to city level.
            if(isDirectCity){
                selectIndex =1;
            }

            if (selectIndex == 0) {
                provinceAreaBean = provinceAreaList.get(position);
                // Provinces with no city list are ignored: next stays false, so neither the tab
                // nor selectIndex changes.
                if (provinceAreaBean != null && provinceAreaBean.getCityarea() != null && provinceAreaBean.getCityarea().size() > 0) {
                    areaProvinceAdapter.setSelectPos(-1);
                    areaProvinceAdapter.setCityList(provinceAreaBean.getCityarea());
                    userName = provinceAreaBean.getProvince_areaname();
                    next = true;
                }
            } else if (selectIndex == 1) {
                cityAreaBean = provinceAreaBean.getCityarea().get(position);
                if (cityAreaBean.getCountyarea() != null && cityAreaBean.getCountyarea().size() > 0) {
                    if (cityAreaBean != null && cityAreaBean.getCountyarea() != null && cityAreaBean.getCountyarea().size() > 0) {
                        isDirectCity = false;
                        areaProvinceAdapter.setSelectPos(-1);
                        areaProvinceAdapter.setCityList(cityAreaBean.getCountyarea());
                        userName = cityAreaBean.getCity_areaname();
                        next = true;
                    }
                }else{
                    // No counties: the city row is marked selected and the city list reloaded, so
                    // the user stays on cities and may commit or pick another city.
                    isDirectCity = true;
                    areaProvinceAdapter.setSelectPos(position);
                    areaProvinceAdapter.setCityList(provinceAreaBean.getCityarea());
                    userName = cityAreaBean.getCity_areaname();
                    next = true;
                }

            } else if (selectIndex == 2) {
                // A county tap ends the chain; the list stays on the same counties with the tapped
                // row marked selected.
                countyareaBean = cityAreaBean.getCountyarea().get(position);
                userName = countyareaBean.getCounty_areaname();
                areaProvinceAdapter.setSelectPos(position);
                areaProvinceAdapter.setCityList(cityAreaBean.getCountyarea());
                next = true;
            }

            // The tab title is set for the level just chosen before selectIndex moves on. For
            // example, tapping row 3 of the provinces calls selectCity(0, name), sets pos[0] = 3
            // and makes selectIndex 1.
            if (next) {
                selectCity(selectIndex, userName);
                pos[selectIndex] = position;
                selectIndex++;
            }
        });

        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvCounty.setOnClickListener(this);

        btCommit = (Button) findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);

        // Starts on the province level with the placeholder title and commit disabled.
        selectCity(0, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_province:
                selectIndex = 0;
                areaProvinceAdapter.setSelectPos(-1);
                areaProvinceAdapter.setCityList(provinceAreaList);
                isDirectCity = false;
                provinceAreaBean = null;
                cityAreaBean = null;
                countyareaBean = null;

                selectCity(selectIndex, "");
                break;
            case R.id.tv_city:
                selectIndex = 1;
                areaProvinceAdapter.setSelectPos(-1);
                // Rebuilds the city list from the province index saved in pos[0], because
                // provinceAreaBean is cleared by a province tab click.
                provinceAreaBean = provinceAreaList.get(pos[selectIndex - 1]);
                areaProvinceAdapter.setCityList(provinceAreaBean.getCityarea());
                isDirectCity = false;
                cityAreaBean = null;
                countyareaBean = null;
                selectCity(selectIndex, "");
                break;
            case R.id.tv_county:
                selectIndex = 2;
                areaProvinceAdapter.setSelectPos(-1);
                // Uses the current provinceAreaBean and the city index saved in pos[1] to rebuild
                // the county list.
                cityAreaBean = provinceAreaBean.getCityarea().get(pos[selectIndex - 1]);
                areaProvinceAdapter.setCityList(cityAreaBean.getCountyarea());
                isDirectCity = false;
                countyareaBean = null;
                selectCity(selectIndex, "");
                break;

            case R.id.bt_commit:
                // Commit does nothing until a county is chosen or the chosen city has no counties.
                if(countyareaBean == null && !isDirectCity){
                   break;
                }
                if(isDirectCity){
                    // The same key pair is written in both cases, so a city code replaces any
                    // county code stored before.
                    LocalKVUtil.INSTANCE.setConfigValue("ejs_WSSB_Area", cityAreaBean.getCity_areacode());
                    LocalKVUtil.INSTANCE.setConfigValue("ejs_WSSB_Area_Name",cityAreaBean.getCity_areaname());
                }else{
                    LocalKVUtil.INSTANCE.setConfigValue("ejs_WSSB_Area", countyareaBean.getCounty_areacode());
                    LocalKVUtil.INSTANCE.setConfigValue("ejs_WSSB_Area_Name",countyareaBean.getCounty_areaname());
                }
                // Event id 4097 carries a map with the marker entry "weather" plus the committed
                // code and name, the same values just stored.
                MessageEvent messageEvent = new MessageEvent(4097);
                Map<String, Object> map = new HashMap<>();
                map.put("weather","weather");
                if(isDirectCity){
                    map.put("code", cityAreaBean.getCity_areacode());
                    map.put("name",cityAreaBean.getCity_areaname());
                }else{
                    map.put("code", countyareaBean.getCounty_areacode());
                    map.put("name",countyareaBean.getCounty_areaname());
                }
                messageEvent.data = map;
                EventBus.getDefault().post(messageEvent);
                dismiss();
                break;
            case R.id.bt_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 选择地区
     */
    private void selectCity(int level, String title) {

        // Each level shows the tabs up to that level, moves the indicator icon to its own tab,
        // highlights its text colour and sets the commit state. An empty title shows the
        // placeholder.
        if (level == 0) {
            llProvince.setVisibility(View.VISIBLE);
            llCity.setVisibility(View.INVISIBLE);
            llCounty.setVisibility(View.INVISIBLE);

            ivProvince.setVisibility(View.VISIBLE);
            ivCity.setVisibility(View.INVISIBLE);
            ivCounty.setVisibility(View.INVISIBLE);

            tvProvince.setText(TextUtils.isEmpty(title) ? "请选择" : title);
            tvProvince.setTextColor(getContext().getResources().getColor(R.color.citypass_choose_area_text_color));
            tvCity.setTextColor(getContext().getResources().getColor(R.color.black));
            tvCounty.setTextColor(getContext().getResources().getColor(R.color.black));
            btCommit.setEnabled(false);

        } else if (level == 1) {
            llProvince.setVisibility(View.VISIBLE);
            llCity.setVisibility(View.VISIBLE);
            llCounty.setVisibility(View.INVISIBLE);

            ivProvince.setVisibility(View.INVISIBLE);
            ivCity.setVisibility(View.VISIBLE);
            ivCounty.setVisibility(View.INVISIBLE);

            tvCity.setText(TextUtils.isEmpty(title) ? "请选择" : title);
            tvProvince.setTextColor(getContext().getResources().getColor(R.color.black));
            tvCity.setTextColor(getContext().getResources().getColor(R.color.citypass_choose_area_text_color));
            tvCounty.setTextColor(getContext().getResources().getColor(R.color.black));
            // At city level commit is enabled only when the chosen city has no counties.
            btCommit.setEnabled(isDirectCity);
        } else if (level == 2) {
            llProvince.setVisibility(View.VISIBLE);
            llCity.setVisibility(View.VISIBLE);
            llCounty.setVisibility(View.VISIBLE);

            ivProvince.setVisibility(View.INVISIBLE);
            ivCity.setVisibility(View.INVISIBLE);
            ivCounty.setVisibility(View.VISIBLE);

            tvCounty.setText(TextUtils.isEmpty(title) ? "请选择" : title);
            tvProvince.setTextColor(getContext().getResources().getColor(R.color.black));
            tvCity.setTextColor(getContext().getResources().getColor(R.color.black));
            tvCounty.setTextColor(getContext().getResources().getColor(R.color.citypass_choose_area_text_color));
            // County level always enables commit; the commit handler still checks that a county
            // was actually chosen.
            btCommit.setEnabled(true);
        }

    }
}
