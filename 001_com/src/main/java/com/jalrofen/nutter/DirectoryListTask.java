package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;

/**
 * The start-up directory scan: lists the storage directories off the UI thread and
 * DirectoryScanner saves them to its cache. GlobalV's directory-list flag is set while it
 * runs, so the home screen starts one at a time.
 */
public class DirectoryListTask extends AsyncTask<Void, Void, Void> {

	private final Context c;

	public DirectoryListTask(Context context) {
		c = context;
	}

	@Override
	protected void onPreExecute() {
		GlobalV.setGDirListRunning(true);
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (DebugLog.debugLogging) Logger.info("DIB DirectoryListTask");
		DirectoryScanner.collectStorageDirectories(c, LocaleUtils.getSupportedLocale());
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		GlobalV.setGDirListRunning(false);
		super.onPostExecute(result);
	}
}
