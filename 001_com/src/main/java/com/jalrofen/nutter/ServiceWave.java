package com.jalrofen.nutter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;

/**
 * Wave to wake: a hand waved twice across the proximity sensor starts listening. A pass covers the
 * sensor for at least the wave sensitivity (ms); the second pass must come between the wave's
 * shortest and longest gap (ms) after the first.
 */
public class ServiceWave extends WakeSensorService {

	private float range;
	private int sensitivity, minGap, maxGap;
	private boolean covered;
	private long coveredAt, uncoveredAt;
	private int passes;

	@Override
	public void onCreate() {
		super.onCreate();
		if (DebugLog.debugLogging) Logger.info("ServiceWave onCreate");
		sensitivity = Preferences.getWaveSensitivity(this);
		minGap = Preferences.getWaveMinGap(this);
		maxGap = Preferences.getWaveMaxGap(this);
		Sensor proximity = registerSensor(Sensor.TYPE_PROXIMITY);
		if (proximity != null) {
			range = proximity.getMaximumRange();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		boolean near = event.values[0] < range;
		if (near == covered) {
			return;
		}
		covered = near;
		long now = SystemClock.elapsedRealtime();
		if (near) {
			if (passes > 0 && (now - uncoveredAt < minGap || now - uncoveredAt > maxGap)) {
				passes = 0;
			}
			coveredAt = now;
		} else {
			passes = now - coveredAt >= sensitivity ? passes + 1 : 0;
			uncoveredAt = now;
			if (passes == 2) {
				passes = 0;
				if (DebugLog.debugLogging) Logger.info("ServiceWave: wave");
				listen();
			}
		}
	}
}
