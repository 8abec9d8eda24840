/*
 * Writes one speech reference row off the UI thread. doInBackground hands its arguments to
 * addSpeechReference, which inserts params[0] and params[1] through a new SpeechDatabaseHelper and
 * returns null, timing the work when debug logging is on.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;

public class AddSpeechReferenceTask extends AsyncTask {

	private final Context context;

	public AddSpeechReferenceTask(Context context) {
		this.context = context;
	}

	protected Void addSpeechReference(String... params) {
		
		if(DebugLog.debugLogging) {
			Logger.info("DIB AddSpeechReference");
		}

		final long startTime = System.currentTimeMillis();

		SpeechDatabaseHelper voiceDB = new SpeechDatabaseHelper(context);
		if(DebugLog.debugLogging) {
			Logger.info("Adding Speech Reference: " + params[0] + " : " + params[1]);
		}
		// At least two arguments are required; with fewer, the indexing throws.
		voiceDB.insertRow(params[0], params[1]);
		if(DebugLog.debugLogging)
			DebugLog.logElapsed(AddSpeechReferenceTask.class.getSimpleName(), startTime);
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return addSpeechReference((String[]) params);
	}

}
