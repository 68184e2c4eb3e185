/*
 * Lets the user turn caller display on or off, turn its notification mode on or off, and resync
 * the organisation contacts that caller display depends on. Both switches are stored per login id
 * in a multi-process MMKV "config" store as "1" or "0". Notification mode can only be on while
 * caller display is on, and turning caller display off also turns notification mode off and stops
 * PhoneService. Turning caller display on needs the overlay permission on Android M and later. If
 * it is missing, the user is sent to the system settings, and onActivityResult finishes the change
 * when they return. The row click only toggles the switch after a contact sync has been recorded
 * and phone permission is granted.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplComingcallsetActivityBinding;
import com.quaralia.app.service.PhoneService;
import com.quaralia.app.util.Constants;
import com.quaralia.core.db.FrmConfigKeys;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

public class ComingCallSettingActivity extends FrmBaseActivity implements IBaseView {
    /**
     * Mirrors the stored caller-display flag. The switch listeners compare against it to skip
     * changes they have already applied.
     */
    protected WplComingcallsetActivityBinding binding;
    //来电显示true:打开 false：关闭
    protected boolean isOpen;
    //来电通知true:打开false：关闭
    protected boolean isNotificationOpen;
    //上次同步通讯录时间
    protected String lastSynTime;

    public boolean getIsOpen() {
        return isOpen;
    }

    public boolean getIsNotificationOpen() {
        return isNotificationOpen;
    }

    public String getLastSynTime() {
        return lastSynTime;
    }

    /**
     * Multi-process mode lets other processes of the app, such as PhoneService, read the same
     * values.
     */
    final MMKV configMMKV = MMKV.mmkvWithID("config", MMKV.MULTI_PROCESS_MODE, "config");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplComingcallsetActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
    }

    @Override
    public void initView() {
        // The login id is part of every settings key, so each user keeps separate switches.
        String loginId = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        setTitle(getString(R.string.coming_call_title));
        // Only the string "1" counts as on; a missing value reads as off.
        isOpen = TextUtils.equals("1", configMMKV.decodeString(FrmConfigKeys.SET_ComingCall(loginId)));
        binding.tb.setChecked(isOpen);
        isNotificationOpen = TextUtils.equals("1", configMMKV.decodeString(FrmConfigKeys.SET_ComingCallNotification(loginId)));
        // Notification mode is forced off for display whenever caller display is off, whatever was
        // stored.
        if(!isOpen){
            isNotificationOpen = false;
        }
        showOpenNotification(isOpen);
        binding.tbNotification.setChecked(isNotificationOpen);

        // The early return stops the listener from acting again when code calls setChecked to
        // match the stored state.
        binding.tb.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if(isChecked == isOpen){
                return;
            }
            if (isChecked) {
                // If the overlay permission is missing, the switch stays checked while isOpen
                // stays false, and onActivityResult later keeps or clears it.
                if (hasPermission()) {
                    isOpen = true;
                    configMMKV.encode(FrmConfigKeys.SET_ComingCall(loginId), "1");
                }
            } else {
                // PhoneService is stopped only if notification mode was stored as "1"; a missing
                // value defaults to "0".
                if(TextUtils.equals("1", configMMKV.decodeString(FrmConfigKeys.SET_ComingCallNotification(loginId), "0"))){
                    PhoneService.stop(ComingCallSettingActivity.this);
                }
                isNotificationOpen = false;
                LocalKVUtil.INSTANCE.setConfigValue(FrmConfigKeys.SET_ComingCallNotification(loginId), "0");
                // This fires the notification listener with false, which returns at once because
                // isNotificationOpen was just set to false.
                binding.tbNotification.setChecked(false);
                isOpen = false;
                LocalKVUtil.INSTANCE.setConfigValue(FrmConfigKeys.SET_ComingCall(loginId), "0");
            }
            showOpenNotification(isOpen);
        });

        // Turning this on does nothing unless caller display is already on.
        binding.tbNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked == isNotificationOpen){
                return;
            }
            if (isChecked) {
                if(isOpen){
                    isNotificationOpen = true;
                    configMMKV.encode(FrmConfigKeys.SET_ComingCallNotification(loginId), "1");
                    PhoneService.startForNotificationIfNeed(ComingCallSettingActivity.this, true);
                }
            } else {
                PhoneService.stop(ComingCallSettingActivity.this);
                isNotificationOpen = false;
                configMMKV.encode(FrmConfigKeys.SET_ComingCallNotification(loginId), "0");
            }
        });

        // The stored time is parsed and reformatted with the same DateFormat_24 pattern. Nothing
        // is shown when no sync has been recorded.
        String savedSynTime = configMMKV.decodeString("key_lastSynTime");
        if (!TextUtils.isEmpty(savedSynTime)) {
            lastSynTime = DateUtil.convertDate(DateUtil.convertString2Date(savedSynTime, DateUtil.DateFormat_24),
                    DateUtil.DateFormat_24);
            binding.tvSynTime.setText(lastSynTime);
        }

        binding.tbBtn.setOnClickListener(v -> {
            clickOpenSwitch();
        });
        binding.rlSynOrg.setOnClickListener(v -> {
            synOrg();
        });
    }

    //点击来电显示区域
    public void clickOpenSwitch() {
        // An empty sync time means no contact sync has been recorded, and caller display cannot be
        // enabled until there is one.
        if (TextUtils.isEmpty(binding.tvSynTime.getText().toString())) {
            toast(getString(R.string.coming_call_no_syn));

        } else {
            //判断通讯录等权限
            if (!PermissionUtil.checkPermissionAllGranted(pageControl.getContext(), PermissionUtil.PERMISSION_PHONE)) {
                // Requests phone permission and stops there. The user must tap again once it is
                // granted.
                PermissionUtil.startRequestPermissions(pageControl.getContext(), PermissionUtil.PERMISSION_PHONE,
                        PermissionUtil.REQUESTCODE_PERMISSION_PHONE);
                return;
            } else {
                //主动去点击switch控件，调启开关或者关闭开关
                binding.tb.setChecked(!binding.tb.isChecked());
            }
        }
    }

    //同步通讯录dialog
    public void synOrg() {
        DialogUtil.showConfirmDialog(pageControl.getContext(), pageControl.getContext().getString(R.string.prompt),
                pageControl.getContext().getString(R.string.org_syn_now), true, (dialog, which) -> {
                    // After the dialog is confirmed, a full sync runs (issynall "1") through the
                    // contact plugin, with a loading indicator until a callback arrives.
                    showLoading(getString(R.string.org_issyning));
                    Map<String, String> params = new HashMap<>();
                    params.put("method", "synOrganization");
                    params.put("issynall", "1");
                    PluginRouter.getInstance().route(pageControl.getContext(), "contact.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject result) {
                            hideLoading();
                            toast(getString(R.string.org_syn_success));
                            //更新本地通讯录时间记录
                            String lastSynTime = configMMKV.decodeString("key_lastSynTime");
                            ComingCallSettingActivity.this.lastSynTime = DateUtil.convertDate(
                                    DateUtil.convertString2Date(lastSynTime, DateUtil.DateFormat_24), DateUtil.DateFormat_24);
                            binding.tvSynTime.setText(ComingCallSettingActivity.this.lastSynTime);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject errorResult) {
                            hideLoading();
                            // Uses the server's message when there is one, otherwise a generic
                            // failure text.
                            toast(TextUtils.isEmpty(errorMsg) ? getString(R.string.org_syn_fail) : errorMsg);
                        }

                    });
                }, null);
    }

    //显示来电通知还是隐藏来电通知
    public void showOpenNotification(boolean open) {
        // Notification mode is only offered while caller display is on.
        if (open) {
            binding.rlCommingCallNotificationItem.setVisibility(View.VISIBLE);
            binding.tvCommingCallNotificationTip.setVisibility(View.VISIBLE);
        } else {
            binding.rlCommingCallNotificationItem.setVisibility(View.GONE);
            binding.tvCommingCallNotificationTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the overlay settings screen opened by hasPermission. The check is
        // limited to M and later because canDrawOverlays exists only from API 23.
        if (requestCode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                isOpen = true;
                LocalKVUtil.INSTANCE.setConfigValue(FrmConfigKeys.SET_ComingCall(EpointServiceLoader.get(ICommonInfoProvider.class).
                        getUserInfo().optString("loginid")), "1");
                showOpenNotification(true);
            } else {
                // isOpen is still false here, so the listener this fires returns early without
                // writing anything.
                binding.tb.setChecked(false);
                showOpenNotification(false);
            }
        }
    }

    /**
     * Missing coming-call permissions are requested without waiting for the answer. The return
     * value depends only on the overlay permission, and it is true below Android M.
     */
    public boolean hasPermission() {
        if(!PermissionUtil.checkPermissionAllGranted(getContext(), Constants.PERMISSION_COMING_CALL)){
            PermissionUtil.startRequestPermissions(getContext(), Constants.PERMISSION_COMING_CALL, Constants.REQUESTCODE_PERMISSION_CALL);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                return true;
            } else {
                toast(getString(R.string.coming_call_permission));
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivityForResult(intent, 0);
                return false;
            }
        }else{
            return true;
        }
    }
}
