package cn.org.bjca.anysign.core.utils;

import android.content.Context;

public class DensityHelper {
    private final float density;

    public DensityHelper(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public float getDpToPixalRatio() {
        return density;
    }
}
