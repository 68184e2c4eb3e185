package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK (not served; the real one ships .so files): only the members that
// com.iflytek.cip calls.
// Keeps the map's state; moving it tells the status listener as a pan would.

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private OnMapStatusChangeListener listener;
    private MyLocationData locationData;

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = new MapStatus(update.target, update.zoom < 0 ? status.zoom : update.zoom);
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }
}
