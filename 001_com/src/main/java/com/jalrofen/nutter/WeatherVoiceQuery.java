/*
 * Builds a spoken weather report. For each recognised phrase that is a weather command naming a
 * place after the localized word R.string.IN, it collects a worldweatheronline request URL through
 * Preferences.serviceUrl. When no place is found, it uses the last known location's coordinates
 * instead. The collected URLs go to WeatherFetcher, and its report becomes the BillingStatus
 * message, with code 0 when a report arrived and code 1 otherwise.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherVoiceQuery {

	public static BillingStatus getVoiceWeather(Context context, ArrayList<String> voiceData, Locale ourLocale) {
		if (DebugLog.debugLogging) Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());	
		
		long dtstart = System.currentTimeMillis();
		
		BillingStatus result = new BillingStatus();

        // Holds the distinct request URLs, in the order they were found; the loop stops once five
        // have been collected.
        ArrayList<String> containerArray = new ArrayList<String>();
		ListIterator<String> opportunities = voiceData.listIterator();
		// Built on each call from the localized IN word, which is inserted into the regex
		// unescaped. The word boundaries make IN count only as a whole word.
		Pattern patternIn = Pattern.compile(".*\\b" + context.getString(R.string.IN) + "\\b.*");
		Matcher matcherIn;
        boolean validMatch = false;
		while (opportunities.hasNext()) {
			final String rawpass = opportunities.next().toString().toLowerCase(ourLocale).trim();
			if (DebugLog.debugLogging) Logger.debug("rawpass: " + rawpass);
            if (VoiceCommandMatcher.isWeatherCommand(context, rawpass)) {
                // All Unicode punctuation is removed before matching, so a trailing mark such as
                // "?" does not become part of the place name.
                final String rawpassNoSpecials = rawpass.replaceAll("\\p{P}+", "");
                matcherIn = patternIn.matcher(rawpassNoSpecials);
                if (matcherIn.matches()) {
                    // Only the text between the first and second IN word is used. Example:
                    // "weather <IN> new york" splits into "weather" and "new york", and the query
                    // becomes new%20york.
                    String[] rawPassSplit = rawpassNoSpecials.split("\\s" + context.getString(R.string.IN) + "\\s");
                    if (rawPassSplit != null && rawPassSplit.length > 1) {
                        // A place made only of spaces is ignored. So is an IN word with no space
                        // on one side, such as one at the end, because the split then gives a
                        // single part.
                        if (!rawPassSplit[1].trim().replaceAll("\\s", "").isEmpty()) {
                            final String weatherRequestURI = Preferences.serviceUrl(context, "http://api.worldweatheronline.com/free/v1/weather.ashx?key=YOUR_API_KEY&q="
                                    + rawPassSplit[1].trim().replaceAll("\\s", "%20").trim() + "&format=json&num_of_days=1");
                            // Repeated places across alternatives add one URL only, and validMatch
                            // is set only when a new one was added.
                            if (!containerArray.contains(weatherRequestURI)) {
                                containerArray.add(weatherRequestURI);
                                validMatch = true;
                            }
                        }
                    }
                }else{
                    // no location named: fall back to the last known location
                    if (containerArray.isEmpty()) break;
                }
                if(validMatch){
                    // The check runs right after an add, so the list holds at most five URLs: the
                    // fifth makes the size 5 and ends the loop.
                    if (containerArray.size() > 4) break;
                    validMatch = false;
                }
			}
		}

        if(containerArray.isEmpty()) {
            Location location = LocationFinder2.findLastKnownLocation(context);
            if (location != null) {
                // The fallback query is the latitude and longitude joined by a comma, with the
                // rest of the URL the same as for a named place.
                containerArray.add(Preferences.serviceUrl(context, "http://api.worldweatheronline.com/free/v1/weather.ashx?key=YOUR_API_KEY&q="
                        + location.getLatitude() + ","
                        + location.getLongitude() + "&format=json&num_of_days=1"));
            } else {
                // With neither a spoken place nor a known location there is nothing to ask for, so
                // the method returns before any fetch.
                result.message = context.getString(R.string.SORRY_BUT_I_COULDNT_ACCESSS_ANY_RECENT_LOCATION_DATA_FOR_YOU);
                result.code = 1;
                if (DebugLog.debugLogging)
                    DebugLog.logElapsed(WeatherVoiceQuery.class.getSimpleName(), dtstart);
                return result;
            }
        }

        WeatherFetcher.WeatherData myWeatherProcess = WeatherFetcher.fetchWeather(context, containerArray, ourLocale);

        // A missing fetch result and a null report both count as failure, reported as a location
        // with no match.
        if(myWeatherProcess != null && myWeatherProcess.report != null){
            if (DebugLog.debugLogging) Logger.info("myWeatherProcess.locationName: " + myWeatherProcess.location);
            result.message = myWeatherProcess.report;
            result.code = 0;
            if (DebugLog.debugLogging) DebugLog.logElapsed(WeatherVoiceQuery.class.getSimpleName(), dtstart);
        }else{
            if (DebugLog.debugLogging) Logger.warn("myWeatherProcess.locationName: null");
            result.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THE_LOCATION_YOU_REQUESTED);
            result.code = 1;
            if (DebugLog.debugLogging) DebugLog.logElapsed(WeatherVoiceQuery.class.getSimpleName(), dtstart);
        }
		return result;		
	}

}
