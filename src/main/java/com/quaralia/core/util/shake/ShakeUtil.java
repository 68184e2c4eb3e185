/*
 * Holds one shared ShakeListener registration on the accelerometer. initShaka must run first: it
 * stores the context, gets the SensorManager and creates a fresh listener, and it registers the
 * new listener again if listening was already on. Until initShaka runs, startShaka and
 * addShakaActionListener do nothing. Because initShaka replaces the listener, an action listener
 * added earlier is dropped and must be added again.
 */
package com.quaralia.core.util.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class ShakeUtil {
    private static ShakeUtil instance;
    private SensorManager mSensorManager;
    private ShakeListener shakeListener;
    private Context context;
    private boolean isShaka = false;

    public static ShakeUtil getInstance() {
        if (instance == null) {
            synchronized (ShakeUtil.class) {
                if (instance == null) {
                    instance = new ShakeUtil();
                }
            }
        }
        return instance;
    }

    public void initShaka(Context context) {
        boolean wasShaka = isShaka;
        // The old listener is unregistered before it is replaced, so the sensor is never left
        // holding a listener this class no longer refers to.
        stopShaka();
        this.context = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shakeListener = new ShakeListener();
        if (wasShaka) {
            startShaka();
        }
    }

    public void startShaka() {
        if (mSensorManager != null && !isShaka) {
            // The flag is set even when no accelerometer exists, so later start calls do nothing
            // until stopShaka clears it.
            isShaka = true;
            Sensor mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometer != null) {
                mSensorManager.registerListener(shakeListener, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void stopShaka() {
        if (mSensorManager != null && shakeListener != null) {
            isShaka = false;
            mSensorManager.unregisterListener(shakeListener);
        }
    }

    public void addShakaActionListener(ShakeActionListener actionListener) {
        if (shakeListener != null) {
            shakeListener.setActionListener(actionListener);
        }
    }
}
