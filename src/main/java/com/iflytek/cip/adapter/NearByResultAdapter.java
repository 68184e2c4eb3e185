/*
 * Shows nearby places as two-line text rows, with the name on the first line and the address plus
 * a rounded distance on the second. The distance needs a starting point from notifyData; until
 * that is called, rows show name and address only.
 */
package com.iflytek.cip.adapter;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/** Nearby places: name, address and distance from where the user is. */
public class NearByResultAdapter extends BaseAdapter {
    private final Context context;
    private final List<PoiInfo> infos;
    /**
     * Null until notifyData is called; getView reads it on every redraw.
     */
    private LatLng from;

    public NearByResultAdapter(Context context, List<PoiInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    /** Sets where the distances are measured from and redraws. */
    public void notifyData(LatLng from) {
        this.from = from;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        PoiInfo info = infos.get(position);
        String distance = "";
        // The distance is skipped when either end is unknown, leaving its text empty.
        if (from != null && info.location != null) {
            float[] d = new float[1];
            Location.distanceBetween(from.latitude, from.longitude, info.location.latitude, info.location.longitude, d);
            // Meters rounded to the nearest whole number, e.g. 152.6 gives "  153m". The two
            // spaces separate it from the address.
            distance = "  " + Math.round(d[0]) + "m";
        }
        view.setText(info.name + "\n" + info.address + distance);
        return view;
    }
}
