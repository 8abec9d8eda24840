package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Stores what a picker chose as the action of the command being made (the ActionStore row under
 * GlobalV's last timestamp), then asks for the phrase that will run it. ActivitySearchables
 * passes four strings: the lower-cased label, the package, the activity and whether it plays from
 * search ("true"/"false"). ActivityShortcutPicker passes two: the shortcut's name and its intent
 * URI.
 */
public class AppLaunchTask extends AsyncTask<ArrayList<String>, Void, Boolean> {

	private final Context context;
	private String name;

	public AppLaunchTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected Boolean doInBackground(ArrayList<String>... params) {
		ArrayList<String> picked = params[0];
		if (DebugLog.debugLogging) Logger.info("AppLaunchTask: " + picked.toString());
		name = picked.get(0);
		ActionStore store = new ActionStore(context);
		if (picked.size() == 4) {
			return store.setValues(GlobalV.getLastTimestamp(), picked.get(1), picked.get(2), picked.get(3));
		}
		return store.setValues(GlobalV.getLastTimestamp(), picked.get(1), null, null);
	}

	@Override
	protected void onPostExecute(Boolean stored) {
		if (stored) {
			Toaster.show(context, true, name + ". " + context.getString(R.string.WHAT_DO_YOU_WANT_TO_SAY));
		} else {
			GlobalV.setCreatingCommand(false);
			GlobalV.setCommandStep(0);
			Toaster.show(context, false, context.getString(R.string.THE_COMMAND_CREATION_HAS_BEEN_CANCELLED));
		}
	}
}
