/*
 * Lets the user edit their home address: a map centered on a saved or located position feeds
 * reverse geocoding that fills the street field, a picker screen supplies the county, town and
 * community codes and names, and the OK button posts both to the server. onCreate runs initView,
 * loads the account through initData, then calls initMap before the first reverse geocode, because
 * initMap creates the GeoCoder that call needs. Each time the map stops moving, updateMapState
 * geocodes the new center, but the result only overwrites the street field when no full residence
 * is saved or the map has moved (isChange). The server reply reaches handleMessage, which on
 * success writes area, address and coordinates into the local account record and returns that
 * account as JSON to the caller.
 */
package com.iflytek.cip.activity.map;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.activity.ChooseZoneActivity;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.dao.CIPAccountDao;
import com.iflytek.cip.domain.AreaBean;
import com.iflytek.cip.domain.CIPAccount;
import com.iflytek.cip.util.AESEncryptorUtils;
import com.iflytek.cip.util.CommUtil;
import com.iflytek.cip.util.SoapResult;
import com.iflytek.cip.util.SysCode;
import com.iflytek.cip.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class ModifyAddressActivity extends BaseActivity implements OnGetGeoCoderResultListener, Handler.Callback, View.OnClickListener {

    /**
     * Location taken from the application; it is replaced by a fresh fix whenever its address text
     * is blank.
     */
    private BDLocation mLocation;
    private CIPApplication application;
    private double positionX = 117.294668;
    private double positionY = 31.747624;
    /**
     * Request code passed to ChooseZoneActivity and matched again in onActivityResult.
     */
    private final static int REQUEST_CODE_SELECT_COMMUNITY = 4369;
    private LinearLayout back;
    private TextView btnOk;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private EditText edtAddress;
    private ImageView ivDelete;
    private RelativeLayout rl_community;
    private TextView tv_community;
    private GeoCoder mSearch;
    /**
     * Coordinates of the latest successful reverse geocode; they are sent and saved only when
     * non-null, so until one succeeds the stored latitude and longitude are left unchanged.
     */
    private LatLng mLatLngNode;
    private ImageView mCenterIv;
    private String address;
    /**
     * Sent as areaCode; starts as the account's AREA_CODE and is replaced by whatever the picker
     * returns.
     */
    private String communityCode;
    private String detailAddress;
    private String residence_full;
    /**
     * cipAccount and account are both loaded for the same userId: cipAccount supplies the token,
     * saved residence and saved coordinates, while account only prefills the form in initData.
     */
    private CIPAccount cipAccount;
    private CIPAccountDao accountDao;
    private CIPAccount account;
    private Handler mHandler;
    private VolleyUtil mVolleyUtil;
    private String userId = "";
    /**
     * Set by every map status change and never reset, so once the map has moved, every later
     * reverse geocode overwrites the street field.
     */
    private boolean isChange;
    private AreaBean mArea, mStreet, mZone,mZone1;
    private String countyCode;
    private String townCode;
    private String countyMc;
    private String townMc;
    private String communityMc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("devuser","进入==ModifyAddressActivity");
        // The map SDK has to be initialized before setContentView inflates the layout that
        // contains the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_modify_address);
        initView();
        application = (CIPApplication) getApplication();
        mLocation = application.getBdLocation(true);
        accountDao = new CIPAccountDao(this);

        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(this, mHandler);

        // userId is stored encoded in the application's string store; if decoding throws, userId
        // keeps its initial value and the account lookup below uses it as is.
        try {
            userId = AESEncryptorUtils.decode(application
                    .getString("userId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cipAccount = accountDao.getAccountByUserId(userId);
        // The missing network is only reported; setup continues and map and geocode calls still
        // run.
        if (!isNetworConnected()) {
            BaseToast.showToastNotRepeat(this, "网络未连接，请先连接网络！",
                    SysCode.TOAST_TIME);
        }

        initData();
        // initMap must come before the reverseGeoCode call below, because it is where mSearch is
        // created and its listener attached.
        initMap();
        // 定位结果没有详细地址时重新获取位置
        if (StringUtils.isBlank(mLocation.getAddress().address)) {
            mLocation = application.getBdLocation(false);
        }
        // This first geocode targets the device position, not the saved address; whether its
        // result replaces the street text is decided in onGetReverseGeoCodeResult.
        LatLng ll = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
        mSearch.reverseGeoCode((new ReverseGeoCodeOption()).location(ll));
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.telephone_back);
        back.setOnClickListener(this);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        edtAddress = (EditText) findViewById(R.id.edt_address);
        ivDelete = (ImageView) findViewById(R.id.iv_del);
        ivDelete.setOnClickListener(this);
        rl_community = (RelativeLayout) findViewById(R.id.rl_community);
        rl_community.setOnClickListener(this);
        tv_community = (TextView) findViewById(R.id.tv_community);
        mMapView = (MapView) findViewById(R.id.mv_mapview);
        mCenterIv = (ImageView) findViewById(R.id.mCenterIv);
    }

    /**
     * 判断网络是否连接
     */
    public boolean isNetworConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null here and the method returns false; otherwise isAvailable
        // decides.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    private void initData() {
        account = accountDao.getAccountByUserId(userId);
        if (account != null) {
            communityCode = account.getAREA_CODE();
            detailAddress = account.getRESIDENCE_DETAIL();
            residence_full = account.getRESIDENCE_FULL();
            countyMc = account.getCountryMc();
            townMc = account.getTownMc();
            communityMc = account.getCommunityMc();
            // handleMessage saves RESIDENCE_FULL as community label plus trimmed detail, so
            // cutting the detail's length off the end gives back the label: "Riverside" + "No. 8"
            // is 14 characters, minus 5 leaves "Riverside".
            if (StringUtils.isNotBlank(residence_full)) {
                tv_community.setText(residence_full.substring(0,
                        residence_full.length() - detailAddress.length()));
            } else {
                tv_community.setText("");
            }
            edtAddress.setText(detailAddress);
            // Puts the cursor after the prefilled detail text.
            edtAddress.setSelection(edtAddress.getText().length());
        }
    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        // Decides where the map opens: the saved coordinates when a full residence exists,
        // otherwise the current location.
        if (StringUtils.isBlank(cipAccount.getRESIDENCE_FULL())) {
            // 没有住址，定位到当前位置
            locSelf();
        } else {
            // 有住址，定位到保存的经纬度
            locAddressSelf();
        }

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // onMapStatusChange marks that the map has moved, and onMapStatusChangeFinish geocodes the
        // new center once movement stops.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                updateMapState(status);
            }
            @Override
            public void onMapStatusChange(MapStatus status) {
                isChange = true;
            }
        });
    }

    /**
     * 定位到指定的经纬度
     */
    private void locAddressSelf() {
        if (mLocation == null || mMapView == null) {
            return;
        }
        // 定位结果没有详细地址时重新获取位置
        if (StringUtils.isBlank(mLocation.getAddress().address)) {
            mLocation = application.getBdLocation(false);
        }

        // Both saved coordinate strings must be non-blank to be parsed with Double.valueOf; if
        // either is blank the map centers on the device location instead.
        if (StringUtils.isNotBlank(cipAccount.getLATITUDE())
                && StringUtils.isNotBlank(cipAccount.getLONGITUDE())) {
            // Fixed direction of 100 with no accuracy radius, because a saved address has no fix
            // accuracy.
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(100).latitude(Double.valueOf(cipAccount.getLATITUDE()))
                    .longitude(Double.valueOf(cipAccount.getLONGITUDE())).build();
            mBaiduMap.setMyLocationData(locData);
            // Zoom 17 matches the level used in locSelf.
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLngZoom(new LatLng(Double.valueOf(cipAccount.getLATITUDE()),
                            Double.valueOf(cipAccount.getLONGITUDE())), 17.0f);
            mBaiduMap.animateMapStatus(u);
        } else {
            locSelf();
        }
    }

    private void locSelf() {
        if (mLocation == null || mMapView == null) {
            return;
        }
        // 定位结果没有详细地址时重新获取位置
        if (StringUtils.isBlank(mLocation.getAddress().address)) {
            mLocation = application.getBdLocation(false);
        }
        // Uses the fix radius as the accuracy circle and the same fixed direction and zoom as
        // locAddressSelf.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(mLocation.getRadius()).direction(100)
                .latitude(mLocation.getLatitude())
                .longitude(mLocation.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(
                mLocation.getLatitude(), mLocation.getLongitude()), 17.0f);
        mBaiduMap.animateMapStatus(u);
    }

    private void updateMapState(MapStatus status) {
        // Bounces the center pin, then geocodes the map's current target, which is the point under
        // that pin.
        anima();
        LatLng mCenterLatLng = status.target;
        double lat = mCenterLatLng.latitude;
        double lng = mCenterLatLng.longitude;
        mSearch.reverseGeoCode((new ReverseGeoCodeOption()).location(new LatLng(
                lat, lng)));
    }

    void anima() {
        // Moves the pin 25 pixels up over 200 ms; with the default fillAfter of false it snaps
        // back, giving a short hop.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
                -25);
        translateAnimation.setDuration(200);
        mCenterIv.startAnimation(translateAnimation);
    }

    private void location(double lat, double lng) {
        mLatLngNode = new LatLng(lat, lng);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(mLatLngNode,
                17.0f);
        mBaiduMap.animateMapStatus(u);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // Reports a failed forward geocode; a successful result is ignored.
        if (geoCodeResult == null
                || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(ModifyAddressActivity.this, "未找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(
            ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(ModifyAddressActivity.this, "未找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        } else {
            // 没有住址，或者地图被移动过，才用地图中心的地址填充
            if (StringUtils.isBlank(cipAccount.getRESIDENCE_FULL()) || isChange) {
                // The only place mLatLngNode is set, so the submitted coordinates are those of the
                // last applied geocode.
                mLatLngNode = reverseGeoCodeResult.getLocation();
                ReverseGeoCodeResult.AddressComponent detail = reverseGeoCodeResult
                        .getAddressDetail();
                // Street and number are joined with no separator: "Changjiang Road" and "88" give
                // "Changjiang Road88".
                address = detail.street + detail.streetNumber;
                edtAddress.setText(address);
                edtAddress.setSelection(address.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.telephone_back:
                finish();
                break;
            case R.id.btn_ok:
                submitToWeb();
                break;
            // The chosen community comes back through onActivityResult under
            // REQUEST_CODE_SELECT_COMMUNITY.
            case R.id.rl_community:
                Intent intent = new Intent(ModifyAddressActivity.this, ChooseZoneActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_COMMUNITY);
                break;
            case R.id.iv_del:
                // Clears only the street field; the community label and codes stay.
                edtAddress.setText("");
                break;
            default:
                break;
        }
    }

    private void submitToWeb() {
        String addrs = tv_community.getText().toString();
        String edtAddress = this.edtAddress.getText().toString().trim();
        // The community label is checked before the trimmed street text, so only the first missing
        // field is reported.
        if (StringUtils.isBlank(addrs)) {
            BaseToast.showToastNotRepeat(this,
                    getString(R.string.toast_no_community), SysCode.TOAST_TIME);
        } else if (StringUtils.isBlank(edtAddress)) {
            BaseToast.showToastNotRepeat(this,
                    getString(R.string.toast_no_detail), SysCode.TOAST_TIME);
        } else {
            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("areaCode", communityCode);
            // The field is read again here, so the text sent is not trimmed, while the check above
            // used the trimmed copy.
            dataMap.put("address", this.edtAddress.getText().toString());
            dataMap.put("token", cipAccount.getToken());
            // Coordinates are optional in the request and left out when no geocode result has been
            // applied.
            if (mLatLngNode != null) {
                dataMap.put("latitude", "" + mLatLngNode.latitude);
                dataMap.put("longitude", "" + mLatLngNode.longitude);
            }
            // 4097 is the code handleMessage matches to recognize this request's reply.
            mVolleyUtil.init("77c36e08f0614a3eba9fcf1d3bc24312", dataMap,
                    4097, true, false,
                    "修改住址中，请稍后...");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message whose what equals VolleyUtil's cancel marker is dropped and the marker reset
        // to -1, so only replies to live requests reach the switch.
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
        } else {
            SoapResult result = (SoapResult) msg.obj;
            switch (msg.what) {
                case 4097:
                    if (result.isFlag()) {
                        BaseToast.showToastNotRepeat(this, "修改住址成功", SysCode.TOAST_TIME);
                        // The account is read again from the database rather than taken from the
                        // fields, so the update is applied to the current stored record.
                        CIPAccountDao accountDao = new CIPAccountDao(this);
                        CIPAccount account = accountDao.getAccountByUserId(userId);
                        if (account != null) {
                            CommUtil.requestScore(ModifyAddressActivity.this, "0B9EF37C408DA9F797515B9ECC2AF68C", account.getToken(), 1);
                            account.setCountryMc(countyMc);
                            account.setTownMc(townMc);
                            account.setCommunityMc(communityMc);
                            account.setAREA_CODE(communityCode);
                            account.setRESIDENCE_DETAIL(edtAddress.getText().toString()
                                    .trim());
                            // Stored as community label plus trimmed detail, the format initData
                            // relies on when it splits RESIDENCE_FULL.
                            account.setRESIDENCE_FULL(tv_community == null ? "" : tv_community.getText()
                                    .toString()
                                    + edtAddress.getText().toString().trim());
                            // Coordinates are written only when a geocode result exists; otherwise
                            // the previously saved ones stay.
                            if (mLatLngNode != null) {
                                account.setLONGITUDE(String.valueOf(mLatLngNode.longitude));
                                account.setLATITUDE(String.valueOf(mLatLngNode.latitude));
                            }
                            accountDao.saveOrUpdateAccount(account);
                            if (mLatLngNode != null) {
                                // Also copies the coordinates into the application's string store,
                                // with positionX holding longitude and positionY holding latitude.
                                application.setString("positionX", String.valueOf(mLatLngNode.longitude));
                                application.setString("positionY", String.valueOf(mLatLngNode.latitude));
                            }
                        }
                        // The caller receives the updated account as JSON under user_info along
                        // with RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("user_info",
                                new Gson().toJson(account));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Connectivity is checked again so the user sees either an offline message
                        // or a plain failure.
                        if (isNetworConnected()) {
                            BaseToast.showToastNotRepeat(this, "修改住址失败", SysCode.TOAST_TIME);
                        } else {
                            BaseToast.showToastNotRepeat(this, "网络未连接，请先连接网络！",
                                    SysCode.TOAST_TIME);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView的生命周期与Activity同步，当activity暂停时需调用MapView.onPause()
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();

    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before the activity is torn down.
        if (mVolleyUtil != null) {
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
        // The MapView is destroyed along with the activity, and the GeoCoder is released so no
        // geocode callback reaches the finished screen.
        mMapView.onDestroy();
        mBaiduMap = null;
        mSearch.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CODE_SELECT_COMMUNITY:
                if (RESULT_OK == resultCode) {

                    // The picker returns either one AreaBean under "AreaBean" holding all three
                    // levels, or separate area, street and zone beans, handled in the else branch.
                    mZone1 = (AreaBean) data.getSerializableExtra("AreaBean");
                    if (mZone1 != null) {
                        countyCode = mZone1.getAreaCode();
                        townCode = mZone1.getTownCode();
                        communityCode = mZone1.getCode();
                        countyMc = mZone1.getAreaName();
                        townMc = mZone1.getTownName();
                        communityMc = mZone1.getCommunityName();
                        // The label joins county, town and community names with no separator, the
                        // same way the else branch does.
                        tv_community.setText(countyMc+townMc+communityMc);



                    } else{

                    // A missing area leaves the county unchanged; a missing street or zone blanks
                    // its name but keeps the earlier code, so area "A", no street and zone "Z"
                    // show "AZ".
                    mArea = (AreaBean) data
                            .getSerializableExtra("area");
                    mStreet = (AreaBean) data
                            .getSerializableExtra("street");
                    mZone = (AreaBean) data
                            .getSerializableExtra("zone");
                    if (mArea != null) {
                        countyCode = mArea.getCode();
                        countyMc = mArea.getName();
                    }
                    if (mStreet != null) {
                        townCode = mStreet.getCode();
                        townMc = mStreet.getName();
                    } else {
                        townMc = "";
                    }
                    // communityCode, the value sent as areaCode, changes only when a zone is
                    // returned.
                    if (mZone != null) {
                        communityCode = mZone.getCode();
                        communityMc = mZone.getName();
                    } else {
                        communityMc = "";
                    }
                    tv_community.setText(countyMc + townMc + communityMc);

                }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
