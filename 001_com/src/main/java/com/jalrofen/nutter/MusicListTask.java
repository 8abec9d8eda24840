package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;

/**
 * The start-up music scan: reads the media library off the UI thread and MusicScanner saves it to
 * MusicLibrary. GlobalV's music-list flag is set while it runs, so the home screen starts one at a
 * time.
 */
public class MusicListTask extends AsyncTask<Void, Void, Void> {

	private final Context c;

	public MusicListTask(Context context) {
		c = context;
	}

	@Override
	protected void onPreExecute() {
		GlobalV.setGMusListRunning(true);
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (DebugLog.debugLogging) Logger.info("DIB MusicListTask");
		MusicScanner.loadTrackTags(c);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		GlobalV.setGMusListRunning(false);
		super.onPostExecute(result);
	}
}
