/*
 * Handles a spoken check-in request. With a stored token, it gets a location fix, pulls venue
 * names out of the recognised phrases, scores them against nearby venues and checks in to the best
 * one. Every path fills a CommandResult with a spoken reply and code 0 on success or 1 on failure.
 * GPS is switched back off afterward when the location lookup reports that it turned it on.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

// Foursquare check in

public class HandlerCheckIn {
	
	/**
	 * mVoiceData holds alternative transcriptions of one utterance; each is lowercased with
	 * mLocale before matching, so the phrase resources are compared in lower case.
	 */
	public static CommandResult checkIn(Context mContext, ArrayList<String> mVoiceData, Locale mLocale) {
		if (DebugLog.debugLogging) {
			Logger.info("voiceData: " + mVoiceData.size() + " : " + mVoiceData.toString());
		}
		long startTimeMillis = System.currentTimeMillis();
		CommandResult r = new CommandResult();
		
		// An empty stored token skips all location and network work and only asks the user to
		// authorise.
		if (!Preferences.getFoursquareToken(mContext).matches("")) {
			
			// The location lookup may run on a thread with no Looper, so one is prepared here; it
			// is quit afterward only when this method created it, leaving a caller's existing
			// looper running.
			boolean preparedLooper = false;
			if (Looper.myLooper() == null) {
				if (DebugLog.debugLogging) {
					Logger.info("Preparing looper");
				}
				Looper.prepare();
				preparedLooper = true;
			}
			
			LocationFinder.LocationResult locationResult = LocationFinder.establishGpsLocation(mContext);
			
			if (preparedLooper && Looper.myLooper() != null) {
				if (DebugLog.debugLogging) {
					Logger.info("Quitting myLooper");
				}
				Looper.myLooper().quit();
			}
			
			if (locationResult.location != null) {
				double lat = locationResult.location.getLatitude();
				double lon = locationResult.location.getLongitude();
				if (DebugLog.debugLogging) {
					Logger.verbose("Lat: " + lat + " : Lon :" + lon);
				}
				ListIterator<String> it = mVoiceData.listIterator();
				ArrayList<String> processedInput = new ArrayList<String>();
				while (it.hasNext()) {
					String rawPass = it.next().toString().toLowerCase(mLocale).trim();
					if (DebugLog.debugLogging) {
						Logger.debug("rawpass: " + rawPass);
					}
					boolean willExecute = VoiceCommandMatcher.isCheckInCommand(mContext, rawPass);
					if (willExecute) {
						// String.replace removes every literal occurrence of each phrase, not only
						// a leading one; if CHECK_IN_TO_ held "check in to ", then "check in to
						// the cafe" would leave "the cafe".
						String venueString = rawPass.replace(mContext.getString(R.string.CHECK_IN_TO_), "").trim()
								.replace(mContext.getString(R.string.CHECKIN_TO_), "").trim()
								.replace(mContext.getString(R.string.CHECK_INTO_), "").trim()
								.replace(mContext.getString(R.string.CHECK_ME_IN_TO_), "").trim()
								.replace(mContext.getString(R.string.CHECK_ME_INTO_), "").trim();
						// Whitespace-only leftovers and repeats of a name already collected are
						// skipped, so processedInput holds distinct non-blank names in
						// transcription order.
						if (!venueString.replaceAll("\\s", "").isEmpty() && !processedInput.contains(venueString)) {
							processedInput.add(venueString);
						}
					}
				}
				
				if (!processedInput.isEmpty()) {
					Pair<ArrayList<String>, ArrayList<String>> venues = NearbyVenues.getNearbyVenues(lat, lon);
					if (venues != null && venues.first != null && venues.second != null) {
						// results.get(0) is the venue name read back to the user and
						// results.get(1) is the value handed to the check-in call; 0.95 and 0.7
						// are passed as fixed arguments.
						TestScoreMatcher.ScoreResult scoreResult = TestScoreMatcher.scoreProcess(mContext, processedInput, venues.first, venues.second, 0.95, 0.7, mLocale);
						if (!scoreResult.unresolved) {
							if (DebugLog.debugLogging) {
								Logger.info("myScoreProcess.exactMatch: " + scoreResult.matched);
							}
							// Both branches check in; they differ only in whether the reply calls
							// the venue a match or the closest match.
							if (scoreResult.matched) {
								IntentUtils.checkInToVenue(mContext, scoreResult.results.get(1));
								r.message = mContext.getString(R.string.I_FOUND) + " " + scoreResult.results.get(0) + " " +
										mContext.getString(R.string.NEARBY);
								r.code = 0;
							} else {
								IntentUtils.checkInToVenue(mContext, scoreResult.results.get(1));
								r.message = mContext.getString(R.string.I_FOUND_THE_CLOSEST_MATCH_OF) + " " + scoreResult.results.get(0) + " " +
										mContext.getString(R.string.NEARBY);
								r.code = 0;
							}
						} else {
							IntentUtils.onCheckInFailed(mContext);
							r.message = mContext.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCHING_NEARBY_LOCATION);
							r.code = 1;
						}
					} else {
						IntentUtils.onCheckInFailed(mContext);
						r.message = mContext.getString(R.string.SORRY_BUT_I_COULDNT_FIND_ANY_NEARBY_LOCATIONS_YOU_MAY_NEED_TO_REAUTHORISE_FOURSQUARE_IN_THE_LINKED_APPLICATIONS_SECTION);
						r.code = 1;
					}
				} else {
					IntentUtils.onCheckInFailed(mContext);
					r.message = mContext.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCHING_NEARBY_LOCATION);
					r.code = 1;
				}
			} else {
				if (DebugLog.debugLogging) {
					Logger.warning("location was null");
				}
				IntentUtils.onCheckInFailed(mContext);
				r.message = mContext.getString(R.string.SORRY_BUT_I_COULDNT_GET_A_LOCATION_FIX);
				r.code = 1;
			}
			
			// Runs after every outcome of the location step, including a null fix.
			if (locationResult.gpsWasEnabled) {
				if (DebugLog.debugLogging) {
					Logger.info("Disabled GPS - root");
				}
				IntentUtils.setGpsEnabled(mContext, false);
			}
			
		} else {
			r.message = mContext.getString(R.string.YOULL_NEED_TO_MANUALLY_AUTHORISE_FOURSQUARE_BEFORE_YOU_CAN_USE_THIS_FEATURE);
			r.code = 1;
		}
		
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(HandlerCheckIn.class.getSimpleName(), startTimeMillis);
		}
		return r;
		
	}
	
}
