/*
 * Model for the other-settings screen, which takes its cache value from the shared personal-center
 * helper instance and keeps the context only for its getter.
 */
package com.quaralia.app.model;

import android.content.Context;

import com.quaralia.app.impl.IOtherSetting;
import com.quaralia.workplatform.helper.WplPersonalCenterHelper;

/**
 * 其他设置Model层
 */

public class OtherSettingModel implements IOtherSetting.IModel {
    private final Context context;

    public Context getContext() {
        return context;
    }

    public OtherSettingModel(Context context) {
        this.context = context;
    }

    @Override
    public String getCache() {
        return WplPersonalCenterHelper.INSTANCE.getCache();
    }
}
