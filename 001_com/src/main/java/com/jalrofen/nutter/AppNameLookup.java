package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Puts the names of the installed apps into the recognition results, so the matchers that follow
 * find them as they are spelled.
 */
public class AppNameLookup {

	/**
	 * The installed launcher apps: their lower-cased labels (first) and package names (second),
	 * from the last scan, or from a new one when none is stored.
	 */
	public static Pair<ArrayList<String>, ArrayList<String>> getApps(Context context) {
		AppListStore appListStore = new AppListStore(context);
		ArrayList<String> appNames = appListStore.getAppNames();
		ArrayList<String> packageNames = appListStore.getPackageNames();
		if (appNames.isEmpty() || packageNames.isEmpty()) {
			return AppScanner.listLaunchableApps(context);
		}
		return new Pair<ArrayList<String>, ArrayList<String>>(appNames, packageNames);
	}

	public static ArrayList<String> lookupApps(Context context, ArrayList<String> voiceData, Locale locale) {
		return rewriteNames(voiceData, getApps(context).first, locale);
	}

	/**
	 * Each result is compared, word run by word run, with every name of as many words: a run that
	 * nearly matches a name (similarity above 0.95, DefaultSimilarityScorer's near-exact match) but
	 * is not the same is replaced by the name, so "call jon smith" becomes "call john smith". A
	 * result with nothing replaced is kept as it came. The list returned has one entry per result,
	 * in the same order, so it is never empty unless the results were.
	 */
	static ArrayList<String> rewriteNames(ArrayList<String> voiceData, ArrayList<String> names, Locale locale) {
		long startTime = System.currentTimeMillis();
		SimilarityScorer scorer = new DefaultSimilarityScorer();
		ArrayList<String> rewritten = new ArrayList<String>();

		for (String result : voiceData) {
			String[] words = result.toLowerCase(locale).trim().split("\\s+");
			boolean changed = false;
			for (String name : names) {
				String[] nameWords = name.toLowerCase(locale).trim().split("\\s+");
				if (nameWords[0].isEmpty()) {
					continue;
				}
				String spelled = join(nameWords, 0, nameWords.length);
				for (int i = 0; i + nameWords.length <= words.length; i++) {
					String run = join(words, i, nameWords.length);
					if (!run.equals(spelled) && scorer.score(run, spelled, locale) > 0.95) {
						System.arraycopy(nameWords, 0, words, i, nameWords.length);
						changed = true;
					}
				}
			}
			rewritten.add(changed ? join(words, 0, words.length) : result);
		}

		if (DebugLog.debugLogging) {
			Logger.verbose("rewriteNames: " + rewritten.toString());
			DebugLog.logElapsed(AppNameLookup.class.getSimpleName(), startTime);
		}
		return rewritten;
	}

	private static String join(String[] words, int start, int count) {
		StringBuilder joined = new StringBuilder();
		for (int i = start; i < start + count; i++) {
			if (i > start) joined.append(' ');
			joined.append(words[i]);
		}
		return joined.toString();
	}
}
