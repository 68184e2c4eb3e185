/*
 * Keeps a per-login-id watermark text in the local key-value config, falling back to the user's
 * display name when none is stored.
 */
package com.quaralia.ui.component.watermark;

import android.text.TextUtils;

import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

public class WaterMarkUtil {

    /**
     * The key follows the current login id on each call, e.g. u01 gives u01_Key_WaterMark, so each
     * user keeps a separate value.
     */
    private static String SET_WaterMark() {
        String loginId = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        return String.format("%s_Key_WaterMark", loginId);
    }

    public static void setWaterMark(String watermarkContent) {

        LocalKVUtil.INSTANCE.setConfigValue(SET_WaterMark(), watermarkContent);
    }

    public static String getWaterMark() {
        String waterMarkStr;
        // An absent value and an empty value count alike, so setWaterMark("") also yields the
        // display name.
        if (TextUtils.isEmpty(LocalKVUtil.INSTANCE.getConfigValue(SET_WaterMark()))) {
            waterMarkStr = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("displayname");
        } else {
            waterMarkStr = LocalKVUtil.INSTANCE.getConfigValue(SET_WaterMark());
        }
        return waterMarkStr;
    }
}
