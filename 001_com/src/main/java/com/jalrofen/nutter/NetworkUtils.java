package com.jalrofen.nutter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Locale;

/**
 * Connection state checks, and which connection a toggle command names.
 */
public final class NetworkUtils {

	/**
	 * The connection a command names. NONE when it names none.
	 */
	public enum ConnectionType {
		NONE,
		WIFI,
		DATA,
		GPS,
		NFC,
		BLUETOOTH,
		HOTSPOT,
		AIRPLANE,
		FLASHLIGHT,
		MULTIPLE_COMMAND
	}

	public static class ParseResult {
		public ConnectionType status = ConnectionType.NONE;
	}

	// The same target words as VoiceCommandMatcher.isToggleSettingCommand, each with its type.
	private static final int[] TARGETS = {
			R.string._WIFI, R.string._DATA, R.string._BLUETOOTH, R.string._G_P_S, R.string._GPS,
			R.string._N_F_C, R.string._NFC, R.string._HOT_SPOT, R.string._HOTSPOT, R.string._AIRPLANE,
			R.string._AEROPLANE, R.string._TORCH, R.string._FLASH_LIGHT, R.string._FLASHLIGHT};
	private static final ConnectionType[] TARGET_TYPES = {
			ConnectionType.WIFI, ConnectionType.DATA, ConnectionType.BLUETOOTH, ConnectionType.GPS, ConnectionType.GPS,
			ConnectionType.NFC, ConnectionType.NFC, ConnectionType.HOTSPOT, ConnectionType.HOTSPOT, ConnectionType.AIRPLANE,
			ConnectionType.AIRPLANE, ConnectionType.FLASHLIGHT, ConnectionType.FLASHLIGHT, ConnectionType.FLASHLIGHT};

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@SuppressWarnings("deprecation")
	public static boolean isAirplaneModeOn(Context context) {
		if (Build.VERSION.SDK_INT < 17) {
			return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		}
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Candidates are tried in order. The first one that names a connection decides: one distinct
	 * connection gives its type, more than one gives MULTIPLE_COMMAND. NONE when no candidate names
	 * any. Example: "turn on wifi" gives WIFI, "turn on wifi and bluetooth" MULTIPLE_COMMAND.
	 */
	public static ParseResult parseConnections(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) {
			Logger.v("parseConnections: " + voiceData.size() + " : " + voiceData.toString());
		}
		final long start = System.currentTimeMillis();
		ParseResult result = new ParseResult();

		for (String item : voiceData) {
			String rawpass = item.toLowerCase(locale).trim();
			EnumSet<ConnectionType> found = EnumSet.noneOf(ConnectionType.class);
			for (int i = 0; i < TARGETS.length; i++) {
				if (rawpass.contains(context.getString(TARGETS[i]))) {
					found.add(TARGET_TYPES[i]);
				}
			}
			if (found.size() == 1) {
				result.status = found.iterator().next();
				break;
			} else if (found.size() > 1) {
				result.status = ConnectionType.MULTIPLE_COMMAND;
				break;
			}
		}

		if (DebugLog.debugLogging) {
			Logger.d("parseConnections: " + result.status);
			DebugLog.logElapsed(NetworkUtils.class.getSimpleName(), start);
		}
		return result;
	}
}
