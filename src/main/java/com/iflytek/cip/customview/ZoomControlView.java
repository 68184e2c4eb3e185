/*
 * Two stacked buttons that zoom a map one level in or out around its current center. They do
 * nothing until setMapView supplies a map.
 */
package com.iflytek.cip.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

/** Zoom in / out buttons for a map. */
public class ZoomControlView extends LinearLayout {
    private BaiduMap map;

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(button("+", 1));
        addView(button("-", -1));
    }

    private Button button(String text, final int step) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map != null) {
                    // Keeps the current target and adds the step to the zoom, e.g. 15 becomes 16
                    // for "+". Zoom limits are left to the map.
                    map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(map.getMapStatus().target, map.getMapStatus().zoom + step));
                }
            }
        });
        return b;
    }

    public void setMapView(BaiduMap map) {
        this.map = map;
    }
}
