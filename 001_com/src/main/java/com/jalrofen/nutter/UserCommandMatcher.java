package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Matches the recognition results against the user's own commands (ActionStore) and runs the
 * first one found through CommandDispatcher.
 */
public class UserCommandMatcher {

	/**
	 * Results are tried in order, each against every stored phrase. A result equal to a phrase
	 * runs that command. A searchable command (7) also runs when the result starts with its phrase,
	 * and the words after the phrase are what it searches for ("search imdb star wars"). Returns the
	 * words the command speaks, or "FALSE" when no command matches.
	 */
	public static String matchUserCommand(Context context, ArrayList<String> voiceData, Locale locale) {
		long startTime = System.currentTimeMillis();
		ActionStore store = new ActionStore(context);
		ArrayList<String> phrases = store.getPhrases();
		String reply = "FALSE";

		search:
		for (String result : voiceData) {
			String spoken = result.toLowerCase(locale).trim();
			for (int position = 0; position < phrases.size(); position++) {
				String phrase = phrases.get(position);
				if (phrase.isEmpty()) {
					continue;
				}
				int action = store.getAction(position);
				if (spoken.equals(phrase)) {
					reply = CommandDispatcher.executeCommand(context, action, position, "",
							action == 7 && Boolean.parseBoolean(store.getTertiaryValue(position)));
					break search;
				} else if (action == 7 && spoken.startsWith(phrase + " ")) {
					reply = CommandDispatcher.executeCommand(context, action, position, spoken.substring(phrase.length()).trim(),
							Boolean.parseBoolean(store.getTertiaryValue(position)));
					break search;
				}
			}
		}

		if (DebugLog.debugLogging) {
			Logger.info("matchUserCommand: " + reply);
			DebugLog.logElapsed(UserCommandMatcher.class.getSimpleName(), startTime);
		}
		// The stored words are never null for a command made by voice; "" says nothing.
		return reply == null ? "" : reply;
	}
}
