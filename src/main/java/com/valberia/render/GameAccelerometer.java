/*
 * Wraps the default accelerometer: enable registers this listener at game rate and disable
 * unregisters it. Between the two, each reading's three axes and its nanosecond timestamp go
 * straight to the engine.
 */
package com.valberia.render;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Passes each accelerometer reading to the engine while enabled.
 */
public class GameAccelerometer implements SensorEventListener {

	private final SensorManager mSensorManager;
	private final Sensor mAccelerometer;

	public GameAccelerometer(final Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public void enable() {
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	public void disable() {
		// Unregisters this listener from all sensors, so a call before enable or a second call
		// changes nothing.
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {
		// No handler is given at registration, so this runs on the main thread, not the GL render
		// thread.
		GameRenderer.nativeOnSensorChanged(event.values[0], event.values[1], event.values[2],
				event.timestamp);
	}

	/**
	 * Accuracy changes are ignored; only readings reach the engine.
	 */
	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}
}
