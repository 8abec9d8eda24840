package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class HoroscopeHandler {

	private static final String[] SIGNS = { "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra",
			"Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces" };

	/**
	 * Reads the horoscope for the sign named in the request, else for the star sign saved with the
	 * user's birth date. With neither, the date of birth screen opens; saving a date there asks
	 * for the horoscope again.
	 */
	public static CommandResult getHoroscope(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		long start = System.currentTimeMillis();
		CommandResult result = new CommandResult();
		String sign = null;
		ListIterator<String> li = voiceData.listIterator();
		while (li.hasNext() && sign == null) {
			String rawpass = li.next().toString().toLowerCase(locale).trim();
			if (DebugLog.debugLogging) Logger.debug("rawpass: " + rawpass);
			if (VoiceCommandMatcher.isHoroscopeCommand(context, rawpass)) {
				for (String s : SIGNS) {
					if (rawpass.matches(".*\\b" + s.toLowerCase(Locale.US) + "\\b.*")) {
						sign = s;
					}
				}
			}
		}
		if (sign == null) {
			sign = Preferences.getStarSign(context);
		}
		if (sign == null) {
			GlobalV.setDobPickerShowing(true);
			IntentUtils.launchActivity(context, ActivityDOBFragment.class, true);
			result.message = "Please tell me your date of birth so I can work out your star sign";
			result.code = 0;
		} else {
			String reading = HoroscopeFeed.getReading(sign);
			if (reading == null || reading.matches("error")) {
				result.message = "Sorry, but I couldn't get a horoscope for " + sign;
				result.code = 1;
			} else {
				result.message = sign + ". " + reading;
				result.code = 0;
			}
		}
		if (DebugLog.debugLogging) DebugLog.logElapsed(HoroscopeHandler.class.getSimpleName(), start);
		return result;
	}
}
