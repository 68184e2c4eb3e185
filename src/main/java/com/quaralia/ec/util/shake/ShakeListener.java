/*
 * Turns accelerometer-style readings into shake detection: each event at least 100 ms after the
 * last accepted one is compared with the previous three axis values, the change is scaled by
 * elapsed time, and above shakeThreshold the device vibrates for 500 ms and the registered
 * listener is told. The stored values and timestamp persist across calls, and the vibration
 * happens whether or not a listener is set.
 */
package com.quaralia.ec.util.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.quaralia.core.util.EpointUtil;

/**
 * 摇一摇,震动监听
 */
public class ShakeListener implements SensorEventListener {
    // 两次检测的时间间隔
    private static final int UPDATE_INTERVAL = 100;
    // 上次检测时间
    private long mLastUpdateTime;
    // 手机上一个位置时重力感应坐标
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    // 摇晃阈值，超过则激活
    public int shakeThreshold = 3000;

    /**
     * 设置动作监听者
     */
    public void setActionListener(ShakeActionListener actionListener) {
        this.actionListener = actionListener;
    }

    // 动作监听者
    private ShakeActionListener actionListener;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 现在检测时间
        long currentUpdateTime = System.currentTimeMillis();
        // 两次检测的时间间隔
        long timeInterval = currentUpdateTime - mLastUpdateTime;
        // 判断是否达到了检测时间间隔
        if (timeInterval < UPDATE_INTERVAL) return;
        // 现在的时间变成last时间
        mLastUpdateTime = currentUpdateTime;
        // 获得x,y,z坐标
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // 获得x,y,z的变化值
        float deltaX = x - mLastX;
        float deltaY = y - mLastY;
        float deltaZ = z - mLastZ;

        // 将现在的坐标变成last坐标
        mLastX = x;
        mLastY = y;
        mLastZ = z;

        // For a change of magnitude 3 over 100 ms, 3 / 100 * 10000 = 300, below the default 3000;
        // a magnitude above 30 in 100 ms is needed to trigger.
        float speed = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000.0);
        // 达到速度阀值，发出提示
        if (speed > shakeThreshold) {
            Vibrator vibrator = (Vibrator) EpointUtil.getApplication()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // Android O and later take a VibrationEffect; older versions take the duration
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(500);
            }
            if (actionListener != null) actionListener.shakeAction();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }

}
