/*
 * Keeps a per-user on/off flag for the gesture lock in local key-value config, keyed by the user's
 * login id, and supplies geometry helpers for hit-testing touch points against circles and
 * measuring the line drawn between them. A drawn pattern becomes a digit string of zero-based cell
 * indexes, which is encrypted through the security provider. A pattern is verified by encrypting
 * it again and comparing the result with the stored string.
 */
package com.quaralia.ui.component.lockpattern.util;

import android.text.TextUtils;

import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.security.EPTGenerateKeyUtils;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.ISecurityProvider;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import java.util.List;

public class LockPatternUtil {
    public static String SET_Lockpattern() {
        // The flag key is the current loginid followed by "_SET_Lockpattern", so each user gets a
        // separate setting.
        return String.format("%s_SET_Lockpattern", EpointServiceLoader.get(ICommonInfoProvider.class)
                .getUserInfo()
                .optString("loginid"));
    }

    /**
     * 是否打开手势密码
     */
    public static boolean isLockpatternOpen() {
        // Only the exact value "1" counts as open, so a missing value or "0" reads as closed.
        return "1".equals(LocalKVUtil.INSTANCE.getConfigValue(SET_Lockpattern()));
    }

    /**
     * 修改手势密码状态
     */
    public static void changeLockpatterStatus(String status) {
        LocalKVUtil.INSTANCE.setConfigValue(SET_Lockpattern(), status);
    }

    /**
     * 打开手势密码
     */
    public static void setLockpatterOpen() {
        changeLockpatterStatus("1");
    }

    /**
     * 关闭手势密码
     */
    public static void setLockpatterClose() {
        changeLockpatterStatus("0");
    }
    /**
     * 判断点是否在圆内
     * 坐标点加上偏移后与圆心的距离小于半径，则该点落在圆内
     */
    public static boolean checkInRound(float ex, float ey, float r, float cx, float cy, float width) {
        // The width offset shifts the point on both axes before measuring; point (10,10), centre
        // (20,20) and width 5 give sqrt(25+25)≈7.07, which is inside radius 8.
        double distance = Math.sqrt((ex - cx + width) * (ex - cx + width) + (ey - cy + width) * (ey - cy + width));
        // The comparison is strict, so a point exactly on the circle counts as outside.
        return distance < r;
    }

    /**
     * 两点距离
     */
    public static float getDistanceBetweenTwoPoints(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 -
                y1));
    }

    /**
     * 直线与x交点角度
     */
    public static float getAngleLineIntersectX(float cellCenterX, float cellCenterY, float moveX, float moveY, float lineLength) {
        // acos of the x offset over the length yields 0–180 degrees, so it cannot tell above from
        // below; lineLength must be nonzero and at least the offset, or acos returns NaN.
        return (float) Math.toDegrees(
                Math.acos((moveX - cellCenterX) / lineLength));
    }

    /**
     * 直线与y交点角度
     */
    public static float getAngleLineIntersectY(float cellCenterX, float cellCenterY, float moveX, float moveY, float lineLength) {
        return (float) Math.toDegrees(
                Math.acos((moveY - cellCenterY) / lineLength));
    }


    /**
     * 将手势密码转为aes加密后的String
     */
    public static String patternToAesString(List<LockPatternView.Cell> pattern) {
        if (pattern != null && !pattern.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (LockPatternView.Cell cell : pattern) {
                // Indexes shift down by one, so cells 1, 5, 9 become "048".
                sb.append(cell.getIndex() - 1);
            }
            ISecurityProvider securityProvider = EpointServiceLoader.get(ISecurityProvider.class);

            // Encrypts with mode 1 and the generated AES key and IV.
            return securityProvider.encrypt(sb.toString(),
                    new SecurityParam(1,
                            new String[]{EPTGenerateKeyUtils.generateAESKey(), EPTGenerateKeyUtils.generateAESIv()}));
        }
        // A null or empty pattern gives an empty string instead of ciphertext.
        return "";
    }

    /**
     * 检测手势码是否正确
     */
    public static boolean checkPattern(List<LockPatternView.Cell> pattern, String oldPassword) {
        if (pattern != null && oldPassword != null) {
            // This matches only if encrypting the same digits reproduces the stored string.
            return TextUtils.equals(oldPassword, patternToAesString(pattern));
        }
        return false;
    }

    /**
     * @return 获取手势密码Key
     */
    public static String getUserGestureKey() {
        String loginId = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        // A fixed key is used when the login id is empty.
        return TextUtils.isEmpty(loginId) ? "GesturePasswordKey" : loginId;
    }
}
