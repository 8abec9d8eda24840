package com.jalrofen.nutter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * What the shake and wave services share: while one runs it listens to its sensor, and a gesture
 * starts listening for a command as the speak button does.
 */
public abstract class WakeSensorService extends Service implements SensorEventListener {

	private SensorManager sensorManager;

	/** Listens to the device's sensor of this type; null when it has none. */
	protected Sensor registerSensor(int type) {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(type);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		} else if (DebugLog.debugLogging) {
			Logger.warn(getClass().getSimpleName() + ": no sensor of type " + type);
		}
		return sensor;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** Starts listening as the speak button does; not during the tutorial or with the display off. */
	@SuppressWarnings("deprecation")
	protected void listen() {
		if (TTSS.active || !((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
			return;
		}
		Intent speak = new Intent(this, LauncherShortcutActivity.class);
		speak.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(speak);
	}
}
