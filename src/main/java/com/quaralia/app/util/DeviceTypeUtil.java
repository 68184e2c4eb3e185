package com.quaralia.app.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * Screen facts of the device.
 */
public class DeviceTypeUtil {

    /**
     * The height of the navigation bar that the activity shows, or 0 when it shows none: the
     * real screen height less the height that the app may use.
     */
    public static int isShowNavBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return Math.max(0, realSize.y - size.y);
    }
}
