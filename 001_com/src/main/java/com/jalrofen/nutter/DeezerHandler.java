/*
 * Launches a Deezer search from speech alternatives. Each alternative is lowercased and trimmed.
 * Those accepted by VoiceCommandMatcher.isDeezerCommand have the first "deezer" removed and are
 * collected without duplicates if anything non-blank remains. Only the first collected query is
 * searched; with none, an apology is returned with code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class DeezerHandler {

	public static BillingStatus handleDeezer(Context context, ArrayList<String> voiceData, Locale locale) {

		if(DebugLog.debugLogging) {
			Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}

		final long startTime = System.currentTimeMillis();
		String rawpass;
		ArrayList<String> SearchArray;

		BillingStatus billingStatus = new BillingStatus();

		//Loop through our conversion result
		ListIterator<String> pIterator = voiceData.listIterator();
		SearchArray = new ArrayList<String>();
		while (pIterator.hasNext()) {

			rawpass = pIterator.next().toString().toLowerCase(locale).trim();

			if(DebugLog.debugLogging) {
				Logger.verbose("rawpass: " + rawpass);
			}

			if (VoiceCommandMatcher.isDeezerCommand(context, rawpass)) {

				// Only the ends are trimmed, so inner spaces survive: "play deezer jazz" becomes
				// "play  jazz" with two spaces.
				String q = rawpass.replaceFirst("deezer", "").trim();

				// A query of only whitespace is skipped, and a query already collected from
				// another alternative is not added twice.
				if (!q.replaceAll("\\s", "").isEmpty() && !SearchArray.contains(q))
					SearchArray.add(q);

			}
		}

		if (!SearchArray.isEmpty()) {

			// If the app is missing, the user gets a message and the Play Store page for that
			// package is opened.
			if (IntentUtils.isPackageInstalled(context, "deezer.android.app")) {
				//user has deezer installed
				IntentUtils.searchDeezer(context, SearchArray.get(0));
				billingStatus.message = "";
				billingStatus.code = 0;
			} else {
				//user doesn't have deezer installed
				billingStatus.message = context.getString(R.string.you_need_to_install_deezer_to_use_this_feature);
				billingStatus.code = 1;
				IntentUtils.openPlayStore(context, "deezer.android.app");
			}

			if(DebugLog.debugLogging)
				DebugLog.logElapsed(DeezerHandler.class.getSimpleName(), startTime);

		} else {
			billingStatus.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_THAT_TRACK);
			billingStatus.code = 1;
			if(DebugLog.debugLogging)
				DebugLog.logElapsed(DeezerHandler.class.getSimpleName(), startTime);
		}

		return billingStatus;
	}

}
