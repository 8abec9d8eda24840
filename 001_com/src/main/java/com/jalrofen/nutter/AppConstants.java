package com.jalrofen.nutter;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

public final class AppConstants {

	// Pieces of the seeds hidden values are decrypted with: placeholders, so decryption fails and
	// the callers' catch paths run.
	public static final String keySalt = "SALT_PLACEHOLDER";
	public static final String passwordSuffix = "SUFFIX_PLACEHOLDER";

	/**
	 * The spoken current time, "it s" followed by the time in the device's 12 or 24 hour format.
	 * It answers a time question that names no place, and SmsMessageHelper strips the "it s" to
	 * keep the time a text was received.
	 */
	public static String getNoLocationMessage(Context context) {
		return context.getString(R.string.IT_S) + " " + DateFormat.getTimeFormat(context).format(new Date());
	}
}
