// Stand-in for EasyProtector (com.lahm.library, not served): the three device checks that the
// start calls. Each looks at what the device itself shows (su binaries, the build's emulator
// marks, a loadable Xposed bridge); under Robolectric none of them is there, so all answer false.
package com.lahm.library;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class EasyProtectorLib {

    public static boolean checkIsRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** The callback (an emulator-check listener) is not used; callers pass null. */
    public static boolean checkIsRunningInEmulator(Context context, Object callback) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
    }

    public static boolean checkIsXposedExist() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
