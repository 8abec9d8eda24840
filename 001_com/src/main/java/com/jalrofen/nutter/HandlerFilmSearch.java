/*
 * Turns a spoken film search into a query string and hands it to IntentUtils.launchFilmSearch.
 * Transcriptions are tried in order. The first one that is a search command and leaves a non-blank
 * title decides the reply. If none does, a failure reply with code 1 is returned.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class HandlerFilmSearch {
	
	public static CommandResult searchFilm(Context mContext, ArrayList<String> mVoiceData, Locale mLocale) {
		if (DebugLog.debugLogging) {
			Logger.info("voiceData: " + mVoiceData.size() + " : " + mVoiceData.toString());
		}
		long startTimeMillis = System.currentTimeMillis();
		CommandResult r = new CommandResult();
		ListIterator<String> it = mVoiceData.listIterator();
		while (it.hasNext()) {
			String rawPass = it.next().toString().toLowerCase(mLocale).trim();
			if (DebugLog.debugLogging) {
				Logger.debug("rawpass: " + rawPass);
			}
			boolean willExecute = VoiceCommandMatcher.isSearchMovieCommand(mContext, rawPass);
			if (willExecute) {
				// replaceFirst uses each resource string as a regular expression and removes only
				// its first match; the order of the calls decides which prefix is removed when
				// several could match.
				String query = rawPass.replaceFirst(mContext.getString(R.string.SEARCH_FOR_THE_FILM_), "")
						.replaceFirst(mContext.getString(R.string.SEARCH_FOR_FILM_), "")
						.replaceFirst(mContext.getString(R.string.SEARCH_THE_FILM_), "")
						.replaceFirst(mContext.getString(R.string.SEARCH_FOR_THE_MOVIE_), "")
						.replaceFirst(mContext.getString(R.string.SEARCH_FOR_MOVIE_), "")
						.replaceFirst(mContext.getString(R.string.SEARCH_THE_MOVIE_), "")
						.replaceFirst(mContext.getString(R.string.SEARCH_FILMS_FOR_), "")
						.replaceFirst(mContext.getString(R.string.SEARCH_FILMS_), "")
						.replaceFirst(mContext.getString(R.string.SEARCH_FILM_), "")
						.replaceFirst(mContext.getString(R.string.SEARCH_MOVIES_FOR_), "")
						.replaceFirst(mContext.getString(R.string.SEARCH_MOVIES_), "")
						.replaceFirst(mContext.getString(R.string.SEARCH_MOVIE_), "");
				// An unchanged string means no search prefix matched, and only then are the bare
				// movie and film words removed.
				if (query.equals(rawPass)) {
					query = query.replaceFirst(mContext.getString(R.string.MOVIES_), "")
							.replaceFirst(mContext.getString(R.string.MOVIE_), "") 
							.replaceFirst(mContext.getString(R.string.FILMS_), "")
							.replaceFirst(mContext.getString(R.string.FILM_), "");
				}
				// Runs of whitespace collapse to one space before spaces become %20, so "the
				// matrix" is sent as "the%20matrix" and read back as "the matrix".
				query = query.trim().replaceAll("\\s+", " ");
				if (!query.trim().replaceAll("\\s", "").isEmpty()) {
					query = query.trim().replaceAll("\\s", "\\%20");
					if (IntentUtils.launchFilmSearch(mContext, query)) {
						// The search counts as launched either way; only the reply wording
						// changes, and the code is left as CommandResult sets it.
						if (IntentUtils.isPackageInstalled(mContext, "com.imdb.mobile")) {
							r.message = mContext.getString(R.string.SEARCHING_FOR_THE_FILM_) + query.replaceAll("\\%20", " ");
						} else {
							r.message = mContext.getString(R.string.I_SUGGEST_INSTALLING_THE_IMDB_APPLICATION_TO_DISPLAY_YOUR_MOVIE_SEARCH_RESULTS);
						}
					} else {
						r.message = mContext.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THAT_FILM_SEARCH);
						r.code = 1;
					}
					if (DebugLog.debugLogging) {
						DebugLog.logElapsed(HandlerFilmSearch.class.getSimpleName(), startTimeMillis);
					}
					return r;
				}
			}
		}
		r.message = mContext.getString(R.string.SORRY_SOMETHING_WENT_WRONG_RESOLVING_THAT_FILM_TITLE);
		r.code = 1;
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(HandlerFilmSearch.class.getSimpleName(), startTimeMillis);
		}
		return r;
	}
	
}
