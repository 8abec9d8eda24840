/*
 * Handles one speech result in a spoken password sequence whose progress is kept in a persisted
 * preference stage. doInBackground runs processList, which writes the static responseText and
 * startRecog fields, and onPostExecute hands both to Toaster.show. A correct phrase raises the
 * stage by one and sets startRecog. A wrong phrase, a cancel word, empty input or any stage other
 * than 1 to 3 resets the shared flags instead. This class only ever raises the stored stage and
 * never lowers it.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;

public class EasterEggResponseTask extends AsyncTask<ArrayList<String>, Void, Void> {

	@SuppressLint("StaticFieldLeak")
	private final Context context;
	/**
	 * Static, so it is shared by every instance and outlives each one; it is written in
	 * processList on the worker thread and read in deliverResult.
	 */
	private static String responseText = "";
	private static boolean startRecog = false;
	
	public EasterEggResponseTask(Context cntxt) {
		this.context = cntxt;
	}
	
	@Override
	protected Void doInBackground(ArrayList<String> ... params) {
		return processList(params);
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		deliverResult(aVoid);
	}

	/**
	 * Clears the listening flag and the global reply and unlock flags but leaves the stored stage
	 * alone, so a later attempt resumes at the same stage.
	 */
	private static void resetState() {
		startRecog = false;
		GlobalV.setAwaitingReply(false);
		GlobalV.setEggUnlocked(false);
	}

	protected Void processList(ArrayList<String>... params) {
		
		if (DebugLog.debugLogging) Logger.info("DIB ResponseEasterEgg");
		
		final ArrayList<String> speechList = params[0];

		// Nothing was heard
		if (speechList == null || speechList.isEmpty()) {
			responseText = context.getString(R.string.SORRY_BUT_THATS_THE_WRONG_PASSWORD);
			resetState();
		} else {

			Locale locale = LocaleUtils.getSupportedLocale();
			// Cancel words are checked across all alternatives before the stage is read, so they
			// take effect at every stage.
			if (CommandChecker.containsCancelWord(context, speechList, locale)) {
				responseText = context.getString(R.string.CANCELLED);
				resetState();
			} else {
				
				// Only the first alternative is compared, after it is lowercased in the supported
				// locale and trimmed, so surrounding spaces or capitals do not stop a match.
				String speechItem = (speechList.get(0).toLowerCase(locale).trim());
				
				switch (Preferences.getEasterEggStage(context)) {
					case 1:
						// matches() treats each phrase as a regular expression over the whole
						// string, so any extra word before or after makes the attempt fail; the
						// accepted variants differ only in spacing.
						if (speechItem.matches("xda developers") ||
								speechItem.matches("xd a developers") ||
								speechItem.toLowerCase(locale).matches("x d a developers")) {
							responseText = "Password accepted. " +
									"XDA Developers was the place I was born and raised. " +
									"Please say the, second, Easter Egg password.";
							Preferences.setEasterEggStage(context, 2);
							startRecog = true;
						} else {
							responseText = context.getString(R.string.SORRY_BUT_THATS_THE_WRONG_PASSWORD);
							resetState();
						}
						break;
					case 2:
						if (speechItem.matches("alex morgan") ||
								speechItem.matches("alex morgen")) {
							responseText = "Password accepted. " +
									"Alex Morgan is my creator, and I'm sure he won't mind me saying that he's " +
									"incredibly talented, and devastatingly handsome. " +
									"Please say the, third, Easter Egg password.";
							Preferences.setEasterEggStage(context, 3);
							startRecog = true;
						} else {
							responseText = context.getString(R.string.SORRY_BUT_THATS_THE_WRONG_PASSWORD);
							resetState();
						}
						break;
					case 3:
						// Stage 3 uses contains(), so unlike stages 1 and 2 the word may appear
						// anywhere in the phrase.
						if (speechItem.contains("paste")) {
							responseText = "Password accepted. " +
									"The weblink has been stored. Please say the, fourth, Easter Egg password.";
							Preferences.setEasterEggStage(context, 4);
							startRecog = true;
						} else {
							responseText = context.getString(R.string.SORRY_BUT_THATS_THE_WRONG_PASSWORD);
							resetState();
						}
						break;
					case 4:
						responseText = context.getString(R.string.SORRY_BUT_THATS_THE_WRONG_PASSWORD);
						resetState();
						break;
					case 5:
						responseText = context.getString(R.string.SORRY_BUT_THATS_THE_WRONG_PASSWORD);
						resetState();
						break;
					default:
						responseText = context.getString(R.string.SORRY_BUT_THATS_THE_WRONG_PASSWORD);
						resetState();
						break;
				}
			}
		}

		return null;
	}
	
	/**
	* Passes the response text on for output
	*
	* @param v The returned value
	*/
	protected void deliverResult(Void v) {
		if (DebugLog.debugLogging) Logger.verbose("OPE ResponseEasterEgg");
		if (DebugLog.debugLogging) Logger.info("startRecog: " + startRecog);
		Toaster.show(context, startRecog, responseText);
		super.onPostExecute(null);
	}

}
