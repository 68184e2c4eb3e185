/*
 * Shows a paged grid of quick-choice categories, a list of places found near the device, and a
 * list of benefits parsed from handler messages. onActivityCreated splits FastChooseVo items into
 * GridView pages inside a ViewPager and keeps a row of dots in step with the current page. It also
 * configures a Baidu LocationClient, which onStart starts. Each location fix triggers a nearby POI
 * search whose results fill list_sug and stay in infos and loc for route planning on tap.
 * handleMessage turns a SoapResult's JSON into benefits, which NearByBenefitAdapter reads
 * directly.
 */
package com.iflytek.cip.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.v4.BaseFragment;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cip.R;
import com.iflytek.cip.activity.NearbyFastChooseActivity;
import com.iflytek.cip.activity.RoutePlanActivity;
import com.iflytek.cip.adapter.NearByResultAdapter;
import com.iflytek.cip.adapter.slidePagerAdapter.GridViewAdapter;
import com.iflytek.cip.adapter.slidePagerAdapter.ViewPagerAdapter;
import com.iflytek.cip.domain.FastChooseVo;
import com.iflytek.cip.domain.NearbyBenefit;
import com.iflytek.cip.util.ImageUtil;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment implements
		OnGetPoiSearchResultListener,Handler.Callback {

	@ViewInject(id = R.id.ll_dot)
	private LinearLayout ll_dot;
	@ViewInject(id = R.id.gv_fast_choose)
	private ViewPager viewPager;
	@ViewInject(id = R.id.list_sug)
	private ListView list_sug;
	private List<FastChooseVo> subjectList = new ArrayList<FastChooseVo>();
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Items per grid page; used both to split subjectList into pages and to turn a page-relative
	 * click position into an absolute index.
	 */
	private final int pageSize = 8;
	/**
	 * Index of the page the ViewPager shows; it starts at 0 and is kept current by the page change
	 * listener.
	 */
	private int currentIndex;
	private FastChooseVo bean;

	@ViewInject(id = R.id.btn_back)
	private LinearLayout mBack;
	private PoiSearch mPoiSearch;
	private LocationClient client;
	private BDLocationListener myListener;
	private LatLng loc;
	/**
	 * Results of the last successful nearby search. list_sug rows map to these by position because
	 * the adapter is built from this same list.
	 */
	private List<PoiInfo> infos;

	private Handler mHandler;
	// 获取优惠信息的Handler类型
	private final int BENEFIT_HANDLER = 0x1001;

	@ViewInject(id = R.id.list_benefit)
	private ListView list_benefit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.activity_nearby_fast_choose, null);
	}

	/**
	 * Filled by handleMessage; NearByBenefitAdapter reads this field on every call rather than
	 * keeping its own copy.
	 */
	private List<NearbyBenefit> benefits;

	public boolean isRepeat = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The handler routes messages to this fragment's handleMessage through the Callback
		// interface.
		mHandler = new Handler(this);
		bean = new FastChooseVo();
		subjectList.addAll(bean.getBeans());

		// Rounds up so a partial last page still gets a grid. For example, 19 items give ceil(19 /
		// 8.0) = 3 pages, and 16 items give 2.
		int pageCount = (int) Math.ceil(subjectList.size() * 1.0 / pageSize);

		for (int i = 0; i < pageCount; i++) {
			GridView gridView = (GridView) getActivity().getLayoutInflater()
					.inflate(R.layout.layout_grid_view, viewPager, false);

			// Every page adapter gets the full list, its page index i and pageSize, rather than a
			// sublist.
			gridView.setAdapter(new GridViewAdapter(getActivity(), subjectList,
					i, pageSize));
			viewList.add(gridView);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Uses currentIndex at click time, not the loop's i. For example, position 3
					// on the second page (currentIndex 1) gives 3 + 1 * 8 = 11.
					int pos = position + currentIndex * pageSize;
					Intent intent = new Intent(getActivity(),
							NearbyFastChooseActivity.class);
					// The item is cast to Serializable to select the putExtra overload that
					// accepts it.
					intent.putExtra("fast_choose_vo",
							(Serializable) bean.getBeans().get(pos));
					startActivity(intent);
				}
			});
		}

		viewPager.setAdapter(new ViewPagerAdapter(viewList));

		// A single page needs no indicator, so the dots are hidden.
		if (pageCount == 1) {
			ll_dot.setVisibility(View.GONE);
		}

		// Adds one dot per page in page order, so each dot's index equals its page index.
		for (int i = 0; i < pageCount; i++) {
			ll_dot.addView(getActivity().getLayoutInflater().inflate(
					R.layout.view_dot, null));
		}

		// Page 0 is shown first, so its dot starts selected.
		ll_dot.getChildAt(0).findViewById(R.id.v_dot)
				.setBackgroundResource(R.drawable.dot_selected);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The old dot is cleared using currentIndex before currentIndex is overwritten, so
				// this order must stay.
				ll_dot.getChildAt(currentIndex).findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.dot_normal);
				ll_dot.getChildAt(position).findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.dot_selected);
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		list_benefit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BaseToast.showToastNotRepeat(getContext(), String.valueOf(position), SysCode.TOAST_TIME);
			}
		});
		list_sug.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps before a location fix and a successful search do nothing, since both loc
				// and infos are needed.
				if (loc != null && infos != null) {
					Intent intent = new Intent(getActivity(),
							RoutePlanActivity.class);
					intent.putExtra("startLat", loc.latitude);
					intent.putExtra("startLng", loc.longitude);
					intent.putExtra("endLat",
							infos.get(position).location.latitude);
					intent.putExtra("endLng",
							infos.get(position).location.longitude);
					intent.putExtra("address", infos.get(position).address);
					// PoiInfo is cast to Parcelable so the whole object is sent alongside the
					// separate coordinate and address extras.
					intent.putExtra("poiInfo", (Parcelable) infos.get(position));
					startActivity(intent);
				}
			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// 获取定位信息
		myListener = new MyLocation();
		client = new LocationClient(getActivity());
		// Scan span 0 asks the client for a single fix rather than periodic updates. GPS is
		// allowed, and coordinates come in bd09ll.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		option.setIsNeedLocationPoiList(true);
		option.setIsNeedLocationDescribe(true);
		client.setLocOption(option);
		client.registerLocationListener(myListener);
		// 创建POI检索数据的管理实例
		mPoiSearch = PoiSearch.newInstance();
		// Search results come back to this fragment's onGetPoiResult.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	
	}

	@Override
	public void onStart() {
		// Guards against starting an already running client when onStart repeats.
		if (!client.isStarted()) {
			client.start();
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stopping here and starting again in onStart means each return to the foreground yields a
		// new fix and hence a new search.
		client.stop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Releases the search instance and detaches the listener registered in onActivityCreated.
		mPoiSearch.destroy();
		client.unRegisterLocationListener(myListener);
		super.onDestroy();
	}

	private class MyLocation implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
				// Stored before searching so the result adapter and route planning use the same
				// origin as the search.
				loc = new LatLng(location.getLatitude(), location
						.getLongitude());
				nearbySearchOption.location(loc);
				nearbySearchOption.keyword("美食");
				// Searches within 3000 metres and returns only the first page: at most 10 places,
				// nearest first.
				nearbySearchOption.radius(3000);
				nearbySearchOption.pageNum(0);
				nearbySearchOption.pageCapacity(10);
				nearbySearchOption
						.sortType(PoiSortType.distance_from_near_to_far);
				mPoiSearch.searchNearby(nearbySearchOption);// 发起周边检索请求

			}

		}

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A failed or null result leaves the previous infos and adapter in place.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			infos = result.getAllPoi();
			NearByResultAdapter adapter = new NearByResultAdapter(getActivity(),
					infos);

			list_sug.setAdapter(adapter);
			adapter.notifyData(loc);

		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
	}

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

	@Override
	public boolean handleMessage(Message msg) {
		// The cast comes before the switch, so any message sent to this handler must carry a
		// SoapResult in obj.
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		case BENEFIT_HANDLER:
			if (result.isFlag()) {
				// The anonymous TypeToken keeps the element type NearbyBenefit, so Gson builds a
				// typed list.
				benefits = new Gson().fromJson(result.getData(),
						new TypeToken<List<NearbyBenefit>>() {
						}.getType());
				// An empty or null list leaves whatever adapter list_benefit already had.
				if (benefits != null && benefits.size() > 0) {
					list_benefit.setAdapter(new NearByBenefitAdapter());
				}
			} else {
				BaseToast.showToastNotRepeat(getActivity().getApplicationContext(),
						result.getErrorName(), SysCode.TOAST_TIME);
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	/**
	 * 优惠信息适配器
	 * 
	 * 
	 */
	private class NearByBenefitAdapter extends BaseAdapter {

		private LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public int getCount() {
			// Reads the fragment's benefits field live, so replacing that field changes what this
			// adapter reports.
			return benefits.size();
		}

		@Override
		public Object getItem(int position) {
			return benefits.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the child views once per row view; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.activity_nearby_benefitt_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Loads the image URL into the icon, using options built from app_icon and the EXACTLY
			// scale type.
			ImageLoader.getInstance().displayImage(
					benefits.get(position).getImg(),
					holder.icon,
					ImageUtil.getImageOption(R.drawable.app_icon, true,
							true, ImageScaleType.EXACTLY));
			holder.name.setText(benefits.get(position).getTitle());
			holder.desc.setText(benefits.get(position).getDescription());
			return convertView;
		}

		private class ViewHolder {
			private ImageView icon;
			private TextView name;
			private TextView desc;
		}
	}
}
