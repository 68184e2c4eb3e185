/*
 * Reports fingerprint hardware and enrolment through FingerprintManagerCompat on the application
 * context. It also keeps a per-user on/off switch for fingerprint unlock in the local key-value
 * config. isFingerOpen reads that switch only while fingerprints are enrolled, so a stored "1"
 * counts as off once no fingerprint is enrolled.
 */
package com.quaralia.ui.component.lockfinger.util;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

public class FingerPrintUtil {

    /**
     * 指纹解锁开关的存储键（按当前登录用户区分）
     *
     * @return
     */
    public static String SET_LockFinger() {
        ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        String loginId = commonInfoProvider.getUserInfo().optString("loginid");
        // The key is unique to each login id, so one user's switch never affects another's; for
        // example, login id "u01" gives "u01_SET_LockFinger".
        return String.format("%s_SET_LockFinger", loginId);
    }

    /**
     * 是否支持指纹识别模块
     */
    public static boolean isHardwareDetected() {
        return FingerprintManagerCompat.from(EpointUtil.getApplication()).isHardwareDetected();
    }

    /**
     * 是否设置了开启指纹解锁
     */
    public static boolean isFingerOpen() {
        if (hasEnrolledFingerprints()) {
            String islock = LocalKVUtil.INSTANCE.getConfigValue(SET_LockFinger());
            // Only the exact string "1" means on; "0", an unset key or any other value reads as
            // off.
            return "1".equals(islock);
        }
        return false;
    }
    /**
     * 指纹库中是否录入了指纹信息
     */
    public static boolean hasEnrolledFingerprints() {
        return FingerprintManagerCompat.from(EpointUtil.getApplication()).hasEnrolledFingerprints();
    }

    /**
     * 改变指纹的状态
     */
    public static void changeFingerStatus(String status){
        LocalKVUtil.INSTANCE.setConfigValue(SET_LockFinger(), status);
    }

    /**
     * 开启指纹
     */
    public static void setFingerOpen(){
        changeFingerStatus("1");
    }

    /**
     * 关闭指纹
     */
    public static void setFingerClose(){
        changeFingerStatus("0");
    }

}
