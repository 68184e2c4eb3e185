package com.iflytek.mobilex.hybrid.plugin.bean;

// Stand-in for the iFlytek mobilex hybrid SDK (not served): only the members that com.iflytek.cip
// calls. The device id is a UUID made once and kept in preferences.

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceInfo {
    private final String uuid;

    private DeviceInfo(String uuid) {
        this.uuid = uuid;
    }

    public static DeviceInfo getDefaultDeviceInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mobilex_device", Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).commit();
        }
        return new DeviceInfo(id);
    }

    public String getUUID() {
        return uuid;
    }
}
