/*
 * Opens settings for an installed app named in a voice command, or the general application
 * settings screen. Alternatives are scanned in order. One that matches APPLICATION_SETTINGS as a
 * whole opens that screen at once. Others accepted by VoiceCommandMatcher have the settings words
 * removed and are collected once each. The collected names then go through the same
 * store-then-scanner app lookup and TestScoreMatcher scoring used for app launching.
 * results.get(1) is passed as the package to IntentUtils.openApplicationSettings.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class AppSettingsOpener {
	/**
	 * Open application settings
	 */
	public static CommandResult openAppSettings(Context context, ArrayList<String> voiceData, Locale currentLocale) {

		if (DebugLog.debugLogging) {
			Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
			}

		final long startTime = System.currentTimeMillis();

		// initialize
		CommandResult osettingsResult = new CommandResult();
		String rawpass = "";
		ArrayList<String> toOpen = new ArrayList<String>();

		ListIterator<String> li = voiceData.listIterator();

		// find items to be opened
		label: while (li.hasNext()) {

			rawpass = li.next().toString().toLowerCase(currentLocale).trim();

			if (DebugLog.debugLogging) {
				Logger.debug("rawpass: " + rawpass);
				}
			
			//listen for application settings or add to toOpen arraylist
			if (rawpass.matches(context.getString(R.string.APPLICATION_SETTINGS))) {
				
				boolean openresult = IntentUtils.openSettingsScreen(context, context.getString(R.string.APPLICATION_SETTINGS));
				if (openresult) {
					osettingsResult.message = context.getString(R.string.SETTINGS_DISPLAYED);
					osettingsResult.code = 0;
				} else {
					osettingsResult.message = context.getString(R.string.SOMETHING_WENT_WRONG_TRYING_TO_ACCESS_THOSE_SETTINGS);
					osettingsResult.code = 1;
				}
				
				if (DebugLog.debugLogging) {
					DebugLog.logElapsed(AppSettingsOpener.class.getSimpleName(), startTime);
					}
				
				return osettingsResult;
				
			}
			
			if (VoiceCommandMatcher.isApplicationSettingsCommand(context, rawpass)) {
			
				// Both settings forms are removed, each only at its first regex match. This leaves
				// the app name, possibly with surrounding spaces that the trim below drops.
				rawpass = rawpass.replaceFirst(context.getString(R.string.APPLICATION_SETTINGS), "").replaceFirst(context.getString(R.string.APPLICATION_SETTING), "");

				//skip if all whitespace or already added
				if (rawpass.replaceAll("\\s","").isEmpty() || toOpen.contains(rawpass.trim())) {
					// Duplicates are checked against the trimmed text, the same form that gets
					// stored, so repeated alternatives give one candidate.
					continue;
				}

				toOpen.add(rawpass.trim());

			} else {
				continue;
			}

		}

		if (!toOpen.isEmpty()) {

			// The suffix starts with a space so that it reads straight after the matched app name
			// in the reply.
			CharSequence succeedStr = " " + context.getString(R.string.APPLICATION_SETTINGS);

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
				
				// An empty list from AppListStore leads to one scan through AppScanner. A second
				// empty result ends the command with code 1.
				Pair<ArrayList<String>, ArrayList<String>> scannerResult = AppScanner.listLaunchableApps(context);
				toAppName = scannerResult.first;
				toPackageName = scannerResult.second;

				if (toAppName.isEmpty() || toPackageName.isEmpty()) {
					
					if (DebugLog.debugLogging) {
						Logger.warn("toAppName toPackageName not populated second attempt");
						}

					osettingsResult.message = context.getString(R.string.SORRY_BUT_I_WAS_UNABLE_TO_ACCESS_YOUR_INSTALLED_APPLICATION_INFORMATION);
					osettingsResult.code = 1;
					
					if (DebugLog.debugLogging) {
						DebugLog.logElapsed(AppSettingsOpener.class.getSimpleName(), startTime);
						}
					
					return osettingsResult;

				}

			}

			if (DebugLog.debugLogging) {
				Logger.info("toOpen: " + toOpen.size() + " : " + toOpen.toString());
				}

			// run the score processor
			TestScoreMatcher.ScoreResult myScoreProcess = TestScoreMatcher.scoreProcess(context, toOpen, toAppName, toPackageName, 0.95,
					0.8, currentLocale);

			// When the score is unresolved, the reply is the same not-found message used when
			// toOpen is empty.
			if (!myScoreProcess.unresolved) {

				if (myScoreProcess.matched) {

					if (DebugLog.debugLogging) {
						Logger.info("myScoreProcess.exactMatch: true");
						}

					// get requested application settings
					boolean openresult = IntentUtils.openApplicationSettings(context, myScoreProcess.results.get(1));
					if (openresult) {
						// The success reply names results.get(0) and then the settings suffix. In
						// this branch the code field is written only on failure.
						osettingsResult.message = context.getString(R.string.OPENED) + " " + myScoreProcess.results.get(0) + succeedStr;
					} else {
						osettingsResult.message = context.getString(R.string.SOMETHING_WENT_WRONG_TRYING_TO_ACCESS_THOSE_SETTINGS);
						osettingsResult.code = 1;
					}

				} else {

					if (DebugLog.debugLogging) {
						Logger.info("myScoreProcess.exactMatch: false");
						}

					// get application settings
					boolean openresult = IntentUtils.openApplicationSettings(context, myScoreProcess.results.get(1));
					if (openresult) {
						// The closest-match reply adds AS_THE_CLOSEST_MATCH after the suffix.
						osettingsResult.message = context.getString(R.string.OPENED) + " " + myScoreProcess.results.get(0) + succeedStr + " "
								+ context.getString(R.string.AS_THE_CLOSEST_MATCH);
					} else {
						osettingsResult.message = context.getString(R.string.SOMETHING_WENT_WRONG_TRYING_TO_ACCESS_THOSE_SETTINGS);
						osettingsResult.code = 1;
					}

				}

				if (DebugLog.debugLogging) {
				DebugLog.logElapsed(AppSettingsOpener.class.getSimpleName(), startTime);
				}
				
				return osettingsResult;

			} else {

				osettingsResult.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCHING_INSTALLED_APPLICATION);
				osettingsResult.code = 1;
				
				if (DebugLog.debugLogging) {
					DebugLog.logElapsed(AppSettingsOpener.class.getSimpleName(), startTime);
					}
				
				return osettingsResult;

			}

		} else {
			
			osettingsResult.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCHING_INSTALLED_APPLICATION);
			osettingsResult.code = 1;
			
			if (DebugLog.debugLogging) {
				DebugLog.logElapsed(AppSettingsOpener.class.getSimpleName(), startTime);
				}

			return osettingsResult;

		}

	}
}
