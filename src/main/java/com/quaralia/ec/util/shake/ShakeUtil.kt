/*
 * Holds process-wide state for listening to the accelerometer. initShaka looks up the sensor
 * service and creates a ShakeListener. startShaka and stopShaka register and unregister that
 * listener, and addShakaActionListener passes a callback to it. initShaka must run first: the
 * other calls do nothing while the references are unset or cleared. The isShaka flag keeps
 * repeated starts from registering twice.
 */
package com.quaralia.ec.util.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

import com.quaralia.core.util.EpointUtil

import java.lang.ref.WeakReference

object ShakeUtil {
    /**
     * Only assigned while null, so initShaka looks the sensor service up once.
     */
    private var mSensorManager: WeakReference<SensorManager>? = null
    private var shakeListener: WeakReference<ShakeListener>? = null
    /**
     * Strong reference that keeps the listener alive; without it the weak reference in
     * shakeListener could be cleared at any time.
     */
    private var shakeListenerHolder: ShakeListener? = null
    /**
     * Set by startShaka before the accelerometer check, so a device without one is still marked
     * started until stopShaka.
     */
    private var isShaka = false
    fun initShaka() {
        if (mSensorManager == null) {
            mSensorManager =
                WeakReference(
                    EpointUtil.getApplication()
                        .getSystemService(Context.SENSOR_SERVICE) as SensorManager
                )
        }
        // Builds a new listener if none was made or the weak reference was cleared; an action
        // listener set on an earlier instance is not carried over.
        if (shakeListener?.get() == null) {
            shakeListenerHolder = ShakeListener()
            shakeListener = WeakReference(shakeListenerHolder)
        }
    }

    fun startShaka() {
        val sensorManager = mSensorManager?.get()
        sensorManager?.let {
            if (!isShaka) {
                isShaka = true
                // 初始化加速度传感器
                val mSensor: Sensor? = it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                mSensor?.let { sensor ->
                    // 注册事件
                    it.registerListener(
                        shakeListener?.get(),
                        sensor,
                        SensorManager.SENSOR_DELAY_UI
                    )

                }
            }
        }

    }

    fun stopShaka() {
        val sensorManager = mSensorManager?.get()
        sensorManager?.let {
            // The flag is reset before unregistering, so the next startShaka registers again.
            isShaka = false
            // 初始化加速度传感器
            val mSensor = it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            mSensor?.let { sensor ->
                // 反注册事件
                it.unregisterListener(
                    shakeListener?.get(),
                    sensor,
                )

            }
        }
    }

    fun addShakaActionListener(actionListener: ShakeActionListener) {
        // Does nothing before initShaka has created the listener.
        shakeListener?.get()?.setActionListener(actionListener)
    }

}
