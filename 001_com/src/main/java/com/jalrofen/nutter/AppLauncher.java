/*
 * Opens an installed app named in a voice command. Each alternative that VoiceCommandMatcher
 * accepts as an open command is lowercased and stripped of its command word and any application
 * prefix. Spoken aliases are then rewritten, and the result is kept once in toOpen. Installed
 * names and packages come from AppListStore, or from AppScanner when the store gives an empty
 * list. TestScoreMatcher then picks a candidate: its results.get(1) is launched as a package and
 * its results.get(0) is named in the reply. Every path returns one CommandResult with a message
 * and a code.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class AppLauncher {

	/**
	 * Open application
	 */
	public static CommandResult openApplication(Context context, ArrayList<String> voiceData, Locale currentLocale) {
		
		if (DebugLog.debugLogging) {
			Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}

		final long startTime = System.currentTimeMillis();

		// initialize
		CommandResult oappResult = new CommandResult();
		String rawpass = "";
		ArrayList<String> toOpen = new ArrayList<String>();


		ListIterator<String> li = voiceData.listIterator();

		// find items to be opened
		label: while (li.hasNext()) {

			// Each alternative is lowercased in the caller's locale and trimmed, so the startsWith
			// checks below are not thrown off by leading spaces.
			rawpass = li.next().toString().toLowerCase(currentLocale).trim();

			if (DebugLog.debugLogging) {
				Logger.debug("rawpass: " + rawpass);
				}


			// Alternatives that are not open commands are skipped. replaceFirst treats each
			// resource string as a regex and removes only its first match, so for a phrase made of
			// OPEN_ and a name, just the name is left.
			if (VoiceCommandMatcher.isOpenAppCommand(context, rawpass)) {

				// Strip out the command
				rawpass = rawpass.replaceFirst("open after", "open utter!").replaceFirst("open atta", "open utter!")
						.replaceFirst(context.getString(R.string.OPEN_), "").replaceFirst(context.getString(R.string.LAUNCH_), "").replaceFirst(context.getString(R.string.LOAD_), "");

				// The three prefix checks run one after another, each on the output of the one
				// before. THE_APPLICATION_ is therefore tried before THE_APP_ and APPLICATION_.
				if (rawpass.startsWith(context.getString(R.string.THE_APPLICATION_))) {
					
					if (DebugLog.debugLogging) {
						Logger.debug("rawpass: starts with THE_APPLICATION_" + rawpass);
						}
					
					rawpass = rawpass.replaceFirst(context.getString(R.string.THE_APPLICATION_), "");
				}

				if (rawpass.startsWith(context.getString(R.string.THE_APP_))) {
					
					if (DebugLog.debugLogging) {
						Logger.debug("rawpass: starts with THE_APP_" + rawpass);
						}
					
					rawpass = rawpass.replaceFirst(context.getString(R.string.THE_APP_), "");
				}

				if (rawpass.startsWith(context.getString(R.string.APPLICATION_))) {

					if (DebugLog.debugLogging) {
						Logger.debug("rawpass: starts with APPLICATION_" + rawpass);
						}
					
					rawpass = rawpass.replaceFirst(context.getString(R.string.APPLICATION_), "");
				}

				// String.replace matches literally and rewrites every occurrence, unlike the
				// regex-based replaceFirst calls above.
				rawpass = rawpass.replace(context.getString(R.string.GOOGLE_PLUS), context.getString(R.string.GOOGLE_PLUS_SIGN))
						.replace(context.getString(R.string.PLAY_STORE), context.getString(R.string.GOOGLE_PLAY_STORE))
						.replace(context.getString(R.string.google_now), context.getString(R.string.google_search))
						.replace(context.getString(R.string.google_maps), context.getString(R.string.maps))
						.replace(context.getString(R.string.google_map), context.getString(R.string.maps));

				//skip if all whitespace or already added
				if (rawpass.replaceAll("\\s","").isEmpty() || toOpen.contains(rawpass)) {
					// A name that is empty or only whitespace after stripping adds nothing, and so
					// does a name already in toOpen. Several alternatives naming the same app thus
					// give a single candidate.
					continue;
				}

				toOpen.add(rawpass.trim());

			}

		}

		// toOpen is empty when no alternative was an open command with a name left. That case gets
		// the same not-found reply as an unresolved score.
		if (!toOpen.isEmpty()) {

			//populate toAppName toPackageName
			AppListStore apList = new AppListStore(context);
			
			ArrayList<String> toAppName = new ArrayList<String>();
			ArrayList<String> toPackageName = new ArrayList<String>();

			toAppName = apList.getAppNames();
			toPackageName = apList.getPackageNames();
		    
			//populate toAppName toPackageName failed retry
		    if (toAppName.isEmpty() || toPackageName.isEmpty()) {   
		    	
		    	if (DebugLog.debugLogging) {
					Logger.warn("toAppName toPackageName not populated");
		    	}
		    	
		    	// An empty name list or package list from the store triggers one scan of
		    	// launchable apps. If that scan also returns an empty list, the command fails with
		    	// code 1 before any scoring.
		    	Pair<ArrayList<String>, ArrayList<String>> scannerResult = AppScanner.listLaunchableApps(context);
		    	toAppName = scannerResult.first;
		    	toPackageName = scannerResult.second;
		    	
		    	if (toAppName.isEmpty() || toPackageName.isEmpty()) {
		    		
		    		if (DebugLog.debugLogging) {
		    			Logger.warn("toAppName toPackageName not populated second attempt");
		    		}
		    		
		    		oappResult.message = context.getString(R.string.SORRY_BUT_I_WAS_UNABLE_TO_ACCESS_YOUR_INSTALLED_APPLICATION_INFORMATION);
		    		oappResult.code = 1;
		    		
		    		if (DebugLog.debugLogging) {
		    			DebugLog.logElapsed(AppLauncher.class.getSimpleName(), startTime);
		    		}
		    		
		    		return oappResult;
		    		
		    	}
		    	
		    }

			if (DebugLog.debugLogging) {
				Logger.info("toOpen: " + toOpen.size() + " : " + toOpen.toString());
			}

			// run the score processor
			TestScoreMatcher.ScoreResult myScoreProcess = TestScoreMatcher.scoreProcess(context, toOpen, toAppName, toPackageName, 0.95, 0.8, currentLocale);
			
			// An unresolved score means no candidate was chosen. When matched is false, the reply
			// gets a closest-match wording instead.
			if (!myScoreProcess.unresolved) {

				if (myScoreProcess.matched) {
					
					if (DebugLog.debugLogging) {
						Logger.info("myScoreProcess.exactMatch: true");
					}

					//if listening for cancel and google search, cancel
					if (GlobalV.isAwaitingCancel() && myScoreProcess.results.get(1).matches("com.google.android.googlequicksearchbox")) { 
						// While a cancel is awaited and the chosen package fully matches the
						// search box package, both GlobalV flags are cleared and firstResult
						// becomes the pair (6, ""). The launch still follows.
						GlobalV.setSearchPending(false);
				    	GlobalV.setAwaitingCancel(false);
						oappResult.firstResult = new Pair<Integer, String>(6, "");
					}

					boolean openresult = IntentUtils.launchApp(context, myScoreProcess.results.get(1));
					if (openresult) {
						// When the chosen package is this app's own, the reply says it opened
						// itself instead of repeating the name.
						if (myScoreProcess.results.get(1).matches(context.getPackageName())) {
							oappResult.message = context.getString(R.string.OPENED) + " me";
							oappResult.code = 0;
						} else {
							oappResult.message = context.getString(R.string.OPENED) + " " + myScoreProcess.results.get(0);
							oappResult.code = 0;
						}
					} else {
						oappResult.message = context.getString(R.string.SOMETHING_WENT_WRONG_TRYING_TO_OPEN_THAT_APPLICATION);
						oappResult.code = 1;
					}

				} else {
					
					if (DebugLog.debugLogging) {
						Logger.info("myScoreProcess.exactMatch: false");
					}

					boolean openresult = IntentUtils.launchApp(context, myScoreProcess.results.get(1));
					if (openresult) {
						// This mirrors the matched branch above, but each success reply adds a
						// question or AS_THE_CLOSEST_MATCH.
						if (myScoreProcess.results.get(1).matches(context.getPackageName())) {
							oappResult.message = context.getString(R.string.OPENED) + " me. I think that's what you said?";
							oappResult.code = 0;
						} else {
							oappResult.message = context.getString(R.string.OPENED) + " " + myScoreProcess.results.get(0) + " " + context.getString(R.string.AS_THE_CLOSEST_MATCH);
							oappResult.code = 0;
						}
					} else {
						oappResult.message = context.getString(R.string.SOMETHING_WENT_WRONG_TRYING_TO_OPEN_THAT_APPLICATION);
						oappResult.code = 1;
					}

				}
				
				if (DebugLog.debugLogging) {
					DebugLog.logElapsed(AppLauncher.class.getSimpleName(), startTime);
				}
				
				return oappResult;

			} else {
				oappResult.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCHING_INSTALLED_APPLICATION);
				oappResult.code = 1;
				
				if (DebugLog.debugLogging) {
					DebugLog.logElapsed(AppLauncher.class.getSimpleName(), startTime);
				}
				
				return oappResult;

			}

		} else {
			oappResult.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCHING_INSTALLED_APPLICATION);
			oappResult.code = 1;
			
			if (DebugLog.debugLogging) {
				DebugLog.logElapsed(AppLauncher.class.getSimpleName(), startTime);
			}

			return oappResult;

		}

	}
}
