package com.jalrofen.nutter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Shake to wake: a shake of the device starts listening. A shake is an acceleration beyond gravity
 * larger than the shake sensitivity (m/s²; 16 very low to 4 highest).
 */
public class ServiceShake extends WakeSensorService {

	/** After a shake, further ones are ignored for this long (ms). */
	private static final long PAUSE = 2000;

	private int sensitivity;
	private long lastShake;

	@Override
	public void onCreate() {
		super.onCreate();
		if (DebugLog.debugLogging) Logger.info("ServiceShake onCreate");
		sensitivity = Preferences.getShakeSensitivity(this);
		registerSensor(Sensor.TYPE_ACCELEROMETER);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		long now = SystemClock.elapsedRealtime();
		if (force > sensitivity && now - lastShake > PAUSE) {
			lastShake = now;
			if (DebugLog.debugLogging) Logger.info("ServiceShake: shake " + force);
			listen();
		}
	}
}
