/*
 * Turns a spoken store request into a URI and opens it through IntentUtils.openUrl. Alternatives
 * are scanned in order. The first one that VoiceCommandMatcher accepts, and that either names a
 * collection keyword or has text after an app keyword, sets uri and flag and ends the loop.
 * Without such a hit nothing is opened, and the reply says no app was detected.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class PlayStoreSearch {
	/**
	 * Search play store
	 */
	public static CommandResult handlePlayStoreSearch(Context context, ArrayList<String> voiceData, Locale currentLocale) {

		if (DebugLog.debugLogging) {
			Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
			}

		final long startTime = System.currentTimeMillis();

		// initialize
		CommandResult playstoreResult = new CommandResult();
		String rawpass = "";
		Boolean flag = false;

		String uri = null;


		ListIterator<String> li = voiceData.listIterator();

		label: while (li.hasNext()) {

			// Unlike the other handlers, this one does not trim the alternative, so any spaces it
			// has stay in the query text taken from it.
			rawpass = li.next().toString().toLowerCase(currentLocale);

			if (DebugLog.debugLogging) {
				Logger.debug("rawpass: " + rawpass);
				}

			//search app command
			if (VoiceCommandMatcher.isSearchAppCommand(context, rawpass)) {

				//category-featured
				if (rawpass.contains(context.getString(R.string.FEATURED))) {
					// Collection checks run before the free-text search, so a phrase with a
					// collection keyword never becomes a query.
					uri = "http://play.google.com/store/apps/collection/featured";
					flag = true;
					break label;
				}

				//category-editors choice
				if (rawpass.contains(context.getString(R.string.EDITOR)) && rawpass.contains(context.getString(R.string.CHOICE))) {
					uri = "http://play.google.com/store/apps/collection/editors_choice";
					flag = true;
					break label;
				}

				//category-top new free
				if (rawpass.contains(context.getString(R.string.TOP)) && rawpass.contains(context.getString(R.string.NEW)) && rawpass.contains(context.getString(R.string.FREE))) {
					// TOP, NEW and FREE are tested before TOP with FREE, so a phrase holding all
					// three reaches topselling_new_free.
					uri = "http://play.google.com/store/apps/collection/topselling_new_free";
					flag = true;
					break label;
				}

				//category-top new paid
				if (rawpass.contains(context.getString(R.string.TOP)) && rawpass.contains(context.getString(R.string.NEW)) && rawpass.contains(context.getString(R.string.PAID))) {
					// A phrase such as TOP NEW PAID lands here only because the looser TOP plus
					// PAID test comes after this one.
					uri = "http://play.google.com/store/apps/collection/topselling_new_paid";
					flag = true;
					break label;
				}

				//category-top paid	
				if (rawpass.contains(context.getString(R.string.TOP)) && rawpass.contains(context.getString(R.string.PAID))) {
					uri = "http://play.google.com/store/apps/collection/topselling_paid";
					flag = true;
					break label;
				}

				//category-top free										
				if (rawpass.contains(context.getString(R.string.TOP)) && rawpass.contains(context.getString(R.string.FREE))) {
					uri = "http://play.google.com/store/apps/collection/topselling_free";
					flag = true;
					break label;
				}

				//category-top grossing										
				if (rawpass.contains(context.getString(R.string.TOP)) && rawpass.contains(context.getString(R.string.GROSSING))) {
					uri = "http://play.google.com/store/apps/collection/topgrossing";
					flag = true;
					break label;
				}

				//category-trending										
				if (rawpass.contains(context.getString(R.string.TRENDING))) {
					uri = "http://play.google.com/store/apps/collection/movers_shakers";
					flag = true;
					break label;
				}
				
				//normal search
				String[] splitmsg = null;
				// The first keyword found decides the split, in the order APPS, APPLICATIONS,
				// APPLICATION, APP. Each is used as a regex, and only APP is wrapped in word
				// boundaries.
				if (rawpass.contains(context.getString(R.string.APPS))) {
					splitmsg = rawpass.split(context.getString(R.string.APPS));
				} else if (rawpass.contains(context.getString(R.string.APPLICATIONS))) {
					splitmsg = rawpass.split(context.getString(R.string.APPLICATIONS));
				} else if (rawpass.contains(context.getString(R.string.APPLICATION))) {
					splitmsg = rawpass.split(context.getString(R.string.APPLICATION));
				} else if (rawpass.contains(context.getString(R.string.APP))) {
					splitmsg = rawpass.split("\\b" + context.getString(R.string.APP) + "\\b");
				}

				// Construct Uri request string
				if (splitmsg != null && splitmsg.length > 1) {
					// splitmsg[1] is the text after the first keyword. For a phrase made of A, the
					// keyword and B, the query is B between the market search prefix and the apps
					// category. When the keyword ends the phrase, split drops the trailing empty
					// string and the array has one element, so this alternative gives no search.
					uri = "market://search?q=" + splitmsg[1] + "&c=apps";
					flag = true;
					break label;
				}

			}

		}

		if (flag) {

			boolean openresult = IntentUtils.openUrl(context, uri);
			// A false launch result is reported as the store app being absent, with code 1.
			if (openresult) {
				playstoreResult.message = context.getString(R.string.THERE_YOU_GO);
			} else {
				playstoreResult.message = context.getString(R.string.PLEASE_INSTALL_THE_PLAYSTORE_APPLICATION_TO_USE_THIS_FEATURE);
				playstoreResult.code = 1;
			}

			if (DebugLog.debugLogging) {
				DebugLog.logElapsed(PlayStoreSearch.class.getSimpleName(), startTime);
				}

		} else {

			playstoreResult.message = context.getString(R.string.SORRY_BUT_I_DIDNT_DETECT_AN_APPLICATION_TO_SEARCH_FOR);
			playstoreResult.code = 1;

			if (DebugLog.debugLogging) {
				DebugLog.logElapsed(PlayStoreSearch.class.getSimpleName(), startTime);
				}

		}
		return playstoreResult;

	}
}
