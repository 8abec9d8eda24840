package com.jalrofen.nutter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Mobile data on and off. From Android 8 through TelephonyManager; before that through
 * ConnectivityManager's hidden getter and setter.
 */
public class MobileDataUtil {

	public static boolean hasTelephony(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public static boolean isDataEnabled(Context context) {
		try {
			if (Build.VERSION.SDK_INT >= 26) {
				return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
			}
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method getter = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
			getter.setAccessible(true);
			return (Boolean) getter.invoke(cm);
		} catch (Exception e) {
			if (DebugLog.debugLogging) Logger.warn("isDataEnabled: " + e);
			return false;
		}
	}

	public static void enableData(Context context) {
		setData(context, true);
	}

	public static void disableData(Context context) {
		setData(context, false);
	}

	private static void setData(Context context, boolean enabled) {
		try {
			if (Build.VERSION.SDK_INT >= 26) {
				((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
				return;
			}
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method setter = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			setter.setAccessible(true);
			setter.invoke(cm, enabled);
		} catch (Exception e) {
			if (DebugLog.debugLogging) Logger.warn("setData " + enabled + ": " + e);
		}
	}
}
