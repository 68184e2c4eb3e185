/*
 * Handles a shortcut launch. If the main activity is alive, it opens the applet directly.
 * Otherwise it stores the appid as a pending intention and starts the launcher activity named in
 * manifest meta-data. It then finishes itself.
 */
package com.quaralia.ejs.h5applets.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.ejs.h5applets.common.Epth5Launcher;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

@Deprecated
public class ShortcutTargetActivity extends FrmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String appId = intent.getStringExtra("appid");
            boolean isMainActivityAlive = EpointServiceLoader.get(ICommonInfoProvider.class).isMainActivityAlive();
            if (isMainActivityAlive) {
                Epth5Launcher.openAppletsByUri(pageControl.getContext(), "h5://" + appId);
            } else {
                //保存意图
                LocalKVUtil.INSTANCE.setConfigValue("epth5_intention", appId);
                //跳转主页面
                Intent mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                try {
                    // Package and class come from the meta-data keys "packName" and "launcer_act";
                    // any exception here only produces a long toast.
                    ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    String activityName = ai.metaData.get("launcer_act").toString();
                    String metaDataName = ai.metaData.get("packName").toString();
                    mIntent.setComponent(new ComponentName(metaDataName, activityName));
                    startActivity(mIntent);
                } catch (Exception e) {
                    ToastUtil.toastLong("打开小程序失败，请检查PACKAGE_NAME及launcer_act配置是否正确!");
                }
            }
        }
        // Reached on every path, including a null intent, so this activity never stays open.
        finish();
    }
}
