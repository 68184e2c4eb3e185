/*
 * Lists nearby places of one kind. onCreate reads a FastChooseVo from the "fast_choose_vo" extra
 * for the title and keyword and takes the application's location. It then starts a Baidu POI
 * nearby search for one page of ten within 3000 m, sorted near to far. Results arrive in
 * onGetPoiResult, which keeps them in infos and hands them, with the start point, to
 * NearByResultAdapter. Tapping a row sends start, end, address and the PoiInfo to
 * RoutePlanActivity; onDestroy frees the search object.
 */
package com.iflytek.cip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cip.adapter.NearByResultAdapter;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.domain.FastChooseVo;
import com.iflytek.cip.util.SysCode;

import java.util.List;

/**
 * 周边快选: the places of the kind picked (extra "fast_choose_vo": its title and search keyword)
 * within 3 km of the device, nearest first; a place tapped opens its route plan, as on the
 * nearby tab.
 */
public class NearbyFastChooseActivity extends BaseActivity implements OnGetPoiSearchResultListener, AdapterView.OnItemClickListener {
    /**
     * Device position when the search was made; it is the start of every route opened from this
     * list.
     */
    private LatLng loc;
    /**
     * Results of the last successful search, indexed by list position.
     */
    private List<PoiInfo> infos;
    private ListView list;
    private PoiSearch mPoiSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FastChooseVo vo = (FastChooseVo) getIntent().getSerializableExtra("fast_choose_vo");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(vo.getTitle());
        list = new ListView(this);
        list.setId(android.R.id.list);
        list.setOnItemClickListener(this);
        root.addView(title);
        root.addView(list);
        setContentView(root);
        // Called with false. A null location ends onCreate here with a toast, so no search starts
        // and the list stays empty.
        BDLocation location = ((CIPApplication) getApplication()).getBdLocation(false);
        if (location == null) {
            BaseToast.showToastNotRepeat(this, "定位失败，请稍后再试", SysCode.TOAST_TIME);
            return;
        }
        loc = new LatLng(location.getLatitude(), location.getLongitude());
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // Only page 0 with capacity 10 is requested, so at most ten places are shown.
        mPoiSearch.searchNearby(new PoiNearbySearchOption().location(loc).keyword(vo.getKeyword()).radius(3000)
                .pageNum(0).pageCapacity(10).sortType(PoiSortType.distance_from_near_to_far));
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Any error other than NO_ERROR, including a search with no hits, shows 未找到结果 and leaves
        // the list as it was.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            infos = result.getAllPoi();
            NearByResultAdapter adapter = new NearByResultAdapter(this, infos);
            list.setAdapter(adapter);
            // The adapter is set first and then given the start point that the search used.
            adapter.notifyData(loc);
        } else {
            BaseToast.showToastNotRepeat(this, "未找到结果", SysCode.TOAST_TIME);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, RoutePlanActivity.class);
        intent.putExtra("startLat", loc.latitude);
        intent.putExtra("startLng", loc.longitude);
        intent.putExtra("endLat", infos.get(position).location.latitude);
        intent.putExtra("endLng", infos.get(position).location.longitude);
        intent.putExtra("address", infos.get(position).address);
        // The PoiInfo also travels whole as a Parcelable extra, beside its separate coordinates
        // and address.
        intent.putExtra("poiInfo", (Parcelable) infos.get(position));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // mPoiSearch is null when no location was found, because it is created only after that
        // check.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }
}
