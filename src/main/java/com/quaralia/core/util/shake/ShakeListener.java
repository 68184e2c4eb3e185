/*
 * Detects shakes from accelerometer events. onSensorChanged ignores events that come less than 100
 * ms after the last accepted one. For each accepted event it measures the length of the change
 * from the previous reading and scales it by the elapsed time. When that value exceeds
 * shakeThreshold, it vibrates for 500 ms and calls the ShakeActionListener, if one is set.
 */
package com.quaralia.core.util.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Vibrator;

import com.quaralia.core.util.EpointUtil;

public class ShakeListener implements SensorEventListener {
	private static final int UPDATE_INTERVAL = 100;
	private float mLastX;
	private long mLastUpdateTime;
	private float mLastY;
	private float mLastZ;
	/**
	 * The threshold is compared with change length / ms * 10000, so at a 100 ms interval the
	 * three-axis change must exceed 30 to trigger.
	 */
	public int shakeThreshold = 3000;
	private ShakeActionListener actionListener;

	public void setActionListener(ShakeActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		// mLastUpdateTime starts at 0, so the first interval is the whole current epoch time in
		// milliseconds and the scaled value is near zero, never a shake.
		long timeInterval = currentTime - mLastUpdateTime;
		if (timeInterval < UPDATE_INTERVAL) {
			return;
		}
		// 理论上currentTime - mLastUpdateTime >= UPDATE_INTERVAL
		mLastUpdateTime = currentTime;
		// 获取各方向的变化值
		float x = event.values[0];
		float y = event .values[1];
		float z = event.values[2];
		float deltaX = x - mLastX;
		float deltaY = y - mLastY;
		float deltaZ = z - mLastZ;
		// 储存当前值
		mLastX = x;
		mLastY = y;
		mLastZ = z;
		// 各方向变化量合成后按时间间隔换算的变化速度
		float deltaSum = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000);
		// 变化速度超过阈值时振动并触发回调
		if (deltaSum > shakeThreshold) {
			Vibrator vibrator = (Vibrator) EpointUtil.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(500);
			if (actionListener != null)
				actionListener.shakeAction();
		}
	}
}
