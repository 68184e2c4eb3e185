/*
 * Shows the picked place's address and its straight-line distance from the start. The distance
 * comes from Location.distanceBetween over the four coordinate extras that
 * NearbyFastChooseActivity sends.
 */
package com.iflytek.cip.activity;

import android.location.Location;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;

/**
 * 路线规划: the place picked (extra "address") and how far it lies from the start, in a straight
 * line (extras startLat/startLng to endLat/endLng).
 */
public class RoutePlanActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // distanceBetween writes the distance in metres into element 0; a one-element array asks
        // for no bearings.
        float[] metres = new float[1];
        // Missing extras default to 0, so an absent start point is measured from latitude 0,
        // longitude 0.
        Location.distanceBetween(getIntent().getDoubleExtra("startLat", 0), getIntent().getDoubleExtra("startLng", 0),
                getIntent().getDoubleExtra("endLat", 0), getIntent().getDoubleExtra("endLng", 0), metres);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView address = new TextView(this);
        address.setText(getIntent().getStringExtra("address"));
        TextView distance = new TextView(this);
        // Rounded to whole metres, so 1234.6 m shows as 1235.
        distance.setText("直线距离约" + Math.round(metres[0]) + "米");
        root.addView(address);
        root.addView(distance);
        setContentView(root);
    }
}
