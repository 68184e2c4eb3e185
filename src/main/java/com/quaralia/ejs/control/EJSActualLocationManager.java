/*
 * Tracks location updates for each mini program under the key loginid + "_" + appid.
 * startLocationUpdate starts the platform ILocation service and marks the key open in
 * locationInfo. onLocationChanged adds the key to onLocationChangeMap and starts a polling timer
 * for that key. One shared platform listener passes every fix through setLocationFromGlobal into
 * the queue of each registered key. Each timer tick takes one point from the queue and hands its
 * longitude and latitude to the key's AutoCallbackEvent. The stop, remove and unregister calls
 * undo these steps, and the platform service stops once no key is still open.
 */
package com.quaralia.ejs.control;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ejs.bean.LocationBean;
import com.quaralia.ejs.impl.ILocation;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 实时定位处理
 */

public class EJSActualLocationManager {
    private static EJSActualLocationManager instance;
    private ILocation location = null;
    /**
     * setLocation caps this map at five entries. A bean's isOpen marks an active
     * startLocationUpdate, and its list holds fixes that polling has not yet consumed.
     */
    private volatile Map<String, LocationBean> locationInfo = new HashMap<>(5);//所有获取过定位的小程序都会存储到这里，key：loginid+"_"+appid
    private Map<String, EJSLocationDisposableModel> disposableMap = new HashMap<>();//key：loginid+"_"+appid,value:定位的Disposable和定位后执行Callback
    private Map<String, EJSMiniProgramLocationModel> onLocationChangeMap = new HashMap<>();//key：loginid+"_"+appid,value:在该map中的appid会有一个定位观察者,存放订阅onLocationChange的小程序
    private Disposable onLocationChangeGlobalDisposable = null;//针对onLocationChangeMap的定位订阅
    /**
     * Every locationLooper uses this value as its period, and nothing in this class changes it.
     */
    private long locationIntervalSeconds = 1;//定位间隔秒，默认1秒

    /**
     * Builds the single instance on first call; the location service itself is resolved later by
     * init.
     */
    public static EJSActualLocationManager getInstance() {
        if (instance == null) {
            synchronized (EJSActualLocationManager.class) {
                instance = new EJSActualLocationManager();
            }
        }
        return instance;
    }

    /**
     * Resolves ILocation through the service loader on first start only. Methods that find
     * location null treat the manager as never started and return at once.
     */
    private void init() {
        if (location == null) {
            location = EpointServiceLoader.get(ILocation.class);
        }
    }

    /**
     * The product is passed to the platform service on every call, even when the key is already
     * open. A key that polled before keeps its model in disposableMap, because the keyed stop only
     * disposes it. Such a key gets a fresh timer with the saved AutoCallbackEvent and is
     * registered again with the shared listener.
     */
    public void startLocationUpdate(String loginid, String serviceName, JSONObject product) {
        init();

        location.startLocationUpdate(product);

        String loginidServiceNameKey = loginid + "_" + serviceName;
        if (!locationInfo.containsKey(loginidServiceNameKey)) {
            LocationBean bean = new LocationBean();
            locationInfo.put(loginidServiceNameKey, bean);
        }
        // A repeat call for an open key stops here, so no second timer is started.
        if (locationInfo.get(loginidServiceNameKey).isOpen) {
            return;
        }
        locationInfo.get(loginidServiceNameKey).isOpen = true;

        //判断上次是否执行过 onLocationChange 方法，执行过就直接执行定位监听
        EJSLocationDisposableModel ejsLocationDisposableModel = disposableMap.get(loginidServiceNameKey);
        if (ejsLocationDisposableModel == null) {
            return;
        }
        // This must run before the put below, because the shared listener is only created while
        // onLocationChangeMap is still empty.
        openGlobalOnLocationDisposable();
        locationLooper(loginid, serviceName, locationIntervalSeconds, ejsLocationDisposableModel.autoCallbackEvent);

        synchronized (onLocationChangeMap) {
            EJSMiniProgramLocationModel ejsMiniProgramLocationModel = new EJSMiniProgramLocationModel();
            ejsMiniProgramLocationModel.appid = serviceName;
            ejsMiniProgramLocationModel.loginid = loginid;
            onLocationChangeMap.put(loginidServiceNameKey, ejsMiniProgramLocationModel);
        }
    }

    /**
     * 停止定位
     *
     * @param appid 小程序appid
     */
    public void stopLocationUpdate(String loginid, String appid) {
        // With no resolved service nothing was started, so there is nothing to stop.
        if (location == null) {
            return;
        }
        String key = loginid + "_" + appid;
        // The model stays in disposableMap after disposal, so a later startLocationUpdate can
        // resume polling with the same AutoCallbackEvent.
        if (disposableMap.containsKey(key)) {
            Disposable disposable = disposableMap.get(key).disposable;
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        synchronized (onLocationChangeMap) {
            EJSMiniProgramLocationModel ejsLocationModel = onLocationChangeMap.get(key);
            if (ejsLocationModel != null) {
                onLocationChangeMap.remove(key);
            }
        }
        // The shared listener is disposed only if this removal left onLocationChangeMap empty.
        closeGlobalOnLocationDisposable();

        if (locationInfo.containsKey(key)) {
            locationInfo.get(key).isOpen = false;
            locationInfo.remove(key);
        } else {
            EpointLogger.e(() -> "请先执行 startLocationUpdate 方法");
        }
        // The service is stopped only if, with this key removed, no other key in locationInfo is
        // still open.
        stopLocationUpdate();
    }

    /**
     * An empty locationInfo counts as no open key, so the platform service is stopped in that case
     * too.
     */
    public void stopLocationUpdate() {
        boolean hasLocationOpen = false;
        for (String key : locationInfo.keySet()) {
            if (locationInfo.get(key).isOpen) {
                hasLocationOpen = true;
                break;
            }
        }
        if (!hasLocationOpen && location != null) {
            location.stopLocationUpdate();
        }
    }

    /**
     * 移除指定小程序的定位
     *
     * @param appid 小程序appid
     */
    public void removeLocationUpdate(String loginid, String appid) {
        // Unlike the keyed stop, this also drops the disposableMap entry, so a later
        // startLocationUpdate will not resume polling for this key.
        String key = loginid + "_" + appid;
        if (locationInfo.containsKey(key)) {
            locationInfo.remove(key);
        }
        //释放自动定位
        EJSLocationDisposableModel model = disposableMap.get(key);
        if (model != null && !model.disposable.isDisposed()) {
            model.disposable.dispose();
        }
        disposableMap.remove(key);
        synchronized (onLocationChangeMap) {
            if (onLocationChangeMap.containsKey(key)) {
                onLocationChangeMap.remove(key);
            }
        }
        closeGlobalOnLocationDisposable();
        stopLocationUpdate();
    }

    /**
     * The key must already be open, or the callback fails with code -1. The key is then registered
     * with the shared listener, and the caller is answered with an empty response before polling
     * begins.
     */
    public void onLocationChanged(String loginid, String serviceName, AutoCallbackEvent autoCallbackEvent, SimpleCallBack<String> callback) {
        if (location == null) {
            return;
        }
        String loginidServiceNameKey = loginid + "_" + serviceName;

        LocationBean locationBean = locationInfo.get(loginidServiceNameKey);
        if (locationBean == null || !locationBean.isOpen) {
            EpointLogger.e(() -> "请先执行 startLocationUpdate 方法");
            callback.onFailure(-1, "请执行 startLocationUpdate 方法", null);
            return;
        }

        // This is called before the key is put, so the shared listener is created when this is the
        // first subscriber.
        openGlobalOnLocationDisposable();

        synchronized (onLocationChangeMap) {
            EJSMiniProgramLocationModel miniProgramLocationModel = onLocationChangeMap.get(loginidServiceNameKey);
            if (miniProgramLocationModel == null) {
                miniProgramLocationModel = new EJSMiniProgramLocationModel();
                miniProgramLocationModel.appid = serviceName;
                miniProgramLocationModel.loginid = loginid;
                onLocationChangeMap.put(loginidServiceNameKey, miniProgramLocationModel);
            }
        }

        callback.onResponse("");

        if (!isEnableGetLocation(loginid, serviceName)) {
            return;
        }

        //已有定位轮询时不再重复开启
        if (disposableMap.containsKey(loginidServiceNameKey) && disposableMap.get(loginidServiceNameKey) != null) {
            return;
        }

        locationLooper(loginid, serviceName, locationIntervalSeconds, autoCallbackEvent);
    }

    /**
     * Takes the key out of the shared fan-out and disposes and forgets its timer. Its locationInfo
     * entry and the platform service are left as they are.
     */
    public void unRegisterLocationChange(String loginid, String serviceName) {
        if (location == null) {
            return;
        }
        String loginidServiceNameKey = loginid + "_" + serviceName;
        synchronized (onLocationChangeMap) {
            EJSMiniProgramLocationModel miniProgramLocationModel = onLocationChangeMap.get(loginidServiceNameKey);
            if (miniProgramLocationModel != null) {
                onLocationChangeMap.remove(loginidServiceNameKey);
            }
        }

        EJSLocationDisposableModel model = disposableMap.get(loginidServiceNameKey);
        if (model != null) {
            model.disposable.dispose();
            disposableMap.remove(loginidServiceNameKey);
        }
        closeGlobalOnLocationDisposable();
    }

    /**
     * Creates the platform subscription only while no key is registered. Once any key is in
     * onLocationChangeMap, later calls return here, so all keys share one listener. The
     * registration call runs once on an io thread through Observable.just.
     */
    private void openGlobalOnLocationDisposable() {
        synchronized (onLocationChangeMap) {
            if (!onLocationChangeMap.isEmpty()) {
                return;
            }
            if (onLocationChangeGlobalDisposable != null && !onLocationChangeGlobalDisposable.isDisposed()) {
                onLocationChangeGlobalDisposable.dispose();
            }
            onLocationChangeGlobalDisposable = Observable.just(1)
                    .subscribeOn(Schedulers.io())
                    .subscribe(integer -> location.onLocationChanged(this::setLocationFromGlobal));
        }
    }

    /**
     * The shared listener is disposed only after the last key has left onLocationChangeMap.
     */
    private void closeGlobalOnLocationDisposable() {
        synchronized (onLocationChangeMap) {
            if (onLocationChangeMap.isEmpty() && onLocationChangeGlobalDisposable != null && !onLocationChangeGlobalDisposable.isDisposed()) {
                onLocationChangeGlobalDisposable.dispose();
                onLocationChangeGlobalDisposable = null;
            }
        }
    }

    /**
     * onLocationChangeMap定位的监听回调
     */
    private void setLocationFromGlobal(LocationBean.LocationsInfoBean data) {
        // This holds the same lock as registration and getLocation, so keys can't be added or
        // removed, and queues can't be read, while a fix is being passed out.
        synchronized (onLocationChangeMap) {
            for (EJSMiniProgramLocationModel model : onLocationChangeMap.values()) {
                model.onLocationChange(data);
            }
        }
    }

    /**
     * There is one entry per registered key, and it forwards each shared fix to setLocation under
     * its own loginid and appid.
     */
    private class EJSMiniProgramLocationModel {
        String appid = "";
        String loginid = "";

        public void onLocationChange(LocationBean.LocationsInfoBean data) {
            setLocation(loginid, appid, data);
        }
    }


    /**
     * @param loginid      登录loginId
     * @param serviceName  服务名
     * @param locationsBean 经纬度数据
     */
    private void setLocation(String loginid, String serviceName, LocationBean.LocationsInfoBean locationsBean) {
        String key = loginid + "_" + serviceName;
        // At 5 entries without this key, the first entry that is not open is evicted and the call
        // retries. HashMap order decides which key goes, not insertion age.
        if (locationInfo.size() == 5 && !locationInfo.containsKey(key)) {
            //移除第一个
            Set<String> sets = locationInfo.keySet();
            boolean removed = false;
            for (String s : sets) {
                if (!locationInfo.get(s).isOpen) {
                    locationInfo.remove(s);
                    removed = true;
                    break;
                }
            }
            // If all five entries are open, nothing is evicted and this fix is dropped.
            if (removed) {
                setLocation(loginid, serviceName, locationsBean);
            }
        } else {
            // A fix is stored only for a key already in locationInfo, that is, one that
            // startLocationUpdate has opened.
            LocationBean bean = locationInfo.get(key);
            if (bean == null) {
                return;
            }
            ArrayList<LocationBean.LocationsInfoBean> beans = bean.locationsInfoBeanArrayList;
            if (beans.size() == 0) {
                beans.add(locationsBean);
            } else {
                LocationBean.LocationsInfoBean infoBean = beans.get(beans.size() - 1);
                // Only a change in longitude or latitude is queued, so a run of equal fixes adds a
                // single entry.
                if (infoBean.longitude != locationsBean.longitude || infoBean.latitude != locationsBean.latitude) {
                    beans.add(locationsBean);
                }
            }
        }
    }

    /**
     * Returns true only when the key exists and its bean is open.
     */
    private boolean isEnableGetLocation(String loginid, String serviceName) {
        String key = loginid + "_" + serviceName ;
        if (!locationInfo.containsKey(key)) {
            return false;
        }
        LocationBean bean = locationInfo.get(loginid + "_" + serviceName);
        if (bean == null) {
            return false;
        }
        return bean.isOpen;
    }

    /**
     * Takes the oldest fix off the queue but leaves the last one in place. With a queue [A, B] the
     * ticks yield A, then B, B, B until a new fix arrives. An unknown key or an empty queue gives
     * an empty map.
     */
    private Map<String, Object> getLocation(String loginid, String serviceName) {
        String loginidServiceNameKey = loginid + "_" + serviceName;
        LocationBean.LocationsInfoBean locationBean = null;
        // setLocationFromGlobal holds this lock while appending, so taking and appending never
        // interleave.
        synchronized (onLocationChangeMap) {
            LocationBean bean = locationInfo.get(loginidServiceNameKey);
            if (bean != null && !bean.locationsInfoBeanArrayList.isEmpty()) {
                if (bean.locationsInfoBeanArrayList.size() == 1) {
                    locationBean = bean.locationsInfoBeanArrayList.get(0);
                } else {
                    locationBean = bean.locationsInfoBeanArrayList.remove(0);
                }
            }
        }
        if (locationBean == null) {
            return new HashMap<>();
        } else {
            Map<String, Object> map = new HashMap<>(2);
            map.put("longitude", locationBean.longitude);
            map.put("latitude", locationBean.latitude);
            return map;
        }
    }

    /**
     * 定位的轮询
     *
     * @param loginid              登录id
     * @param appid                app的appid
     * @param second               轮询间隔时间
     * @param autoCallbackEvent    定位结果回调
     */
    private void locationLooper(String loginid, String appid, long second, AutoCallbackEvent autoCallbackEvent) {
        // The first tick fires at once and later ones come every `second` seconds on an io thread.
        // The Disposable is stored with its AutoCallbackEvent so the stop and remove calls can end
        // it and startLocationUpdate can restart it.
        Disposable disposable = Observable.interval(0, second, TimeUnit.SECONDS)
                .map(aLong -> getLocation(loginid, appid))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> onLocationChangeBack(result, autoCallbackEvent));

        EJSLocationDisposableModel disposableModel = new EJSLocationDisposableModel();
        disposableModel.disposable = disposable;
        disposableModel.autoCallbackEvent = autoCallbackEvent;

        disposableMap.put(loginid + "_" + appid, disposableModel);
    }

    private void onLocationChangeBack(Map<String, Object> result, AutoCallbackEvent autoCallbackEvent) {
        // Both longitude and latitude are needed, so the empty map from getLocation ends here.
        if (result.size() < 2) {
            return;
        }
        // A point is delivered only while the page has registered for onLocationChange.
        if (autoCallbackEvent.isRegist("onLocationChange")) {
            autoCallbackEvent.onLocationChange(result);
        }
    }

    private class EJSLocationDisposableModel {
        Disposable disposable;
        AutoCallbackEvent autoCallbackEvent;
    }
}
