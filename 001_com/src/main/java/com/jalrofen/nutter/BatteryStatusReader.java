package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery from the sticky ACTION_BATTERY_CHANGED broadcast and says one value of it.
 */
public class BatteryStatusReader {

	/**
	 * flag: 1 level, 2 voltage, 3 temperature, 4 status, 5 health. Null when the broadcast can't be
	 * read or the flag names nothing.
	 */
	public static String readStatus(Context context, int flag) {
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null) {
			if (DebugLog.debugLogging) Logger.warn("readStatus: no battery broadcast");
			return null;
		}
		String prefix = context.getString(R.string.BATTERY) + " ";
		switch (flag) {
			case 1:
				int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				if (level < 0 || scale <= 0) {
					return null;
				}
				return prefix + context.getString(R.string.LEVEL) + " " + (level * 100 / scale) + " " + context.getString(R.string.PERCENT);
			case 2:
				return prefix + context.getString(R.string.VOLTAGE) + " " + battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
						+ " " + context.getString(R.string.MILLIVOLTS);
			case 3:
				// Tenths of a degree Celsius
				double celsius = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
				if (Preferences.getTemperatureUnit(context).matches("f")) {
					return prefix + context.getString(R.string.TEMPERATURE) + " " + Math.round(celsius * 9 / 5 + 32)
							+ " " + context.getString(R.string.DEGREES_FAHRENHEIT);
				}
				return prefix + context.getString(R.string.TEMPERATURE) + " " + celsius + " " + context.getString(R.string.DEGREES_CELSIUS);
			case 4:
				int status;
				switch (battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
					case BatteryManager.BATTERY_STATUS_CHARGING: status = R.string.CHARGING; break;
					case BatteryManager.BATTERY_STATUS_DISCHARGING: status = R.string.DISCHARGING; break;
					case BatteryManager.BATTERY_STATUS_NOT_CHARGING: status = R.string.NOT_CHARGING; break;
					case BatteryManager.BATTERY_STATUS_FULL: status = R.string.FULL; break;
					default: status = R.string.UNKNOWN;
				}
				return prefix + context.getString(R.string.STATUS) + " " + context.getString(status);
			case 5:
				int health;
				switch (battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)) {
					case BatteryManager.BATTERY_HEALTH_GOOD: health = R.string.GOOD; break;
					case BatteryManager.BATTERY_HEALTH_OVERHEAT: health = R.string.OVERHEAT; break;
					case BatteryManager.BATTERY_HEALTH_DEAD: health = R.string.DEAD; break;
					case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: health = R.string.OVER_VOLTAGE; break;
					case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: health = R.string.FAILURE; break;
					case BatteryManager.BATTERY_HEALTH_COLD: health = R.string.COLD; break;
					default: health = R.string.UNKNOWN;
				}
				return prefix + context.getString(R.string.HEALTH) + " " + context.getString(health);
			default:
				return null;
		}
	}
}
