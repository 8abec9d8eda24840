package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

/**
 * "upload ...": the upload went to an online storage service that this project can't have (only
 * its session holder, com.dropbox.client2.a, is here, and nothing signs in to it). So the command
 * answers as the app's other switched-off features do.
 */
public class UploadHandler {

	public static CommandResult handleUpload(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) {
			Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}
		CommandResult cr = new CommandResult();
		cr.message = context.getString(R.string.SORRY_THIS_FEATURE_IS_CURRENTLY_DISABLED);
		cr.code = 1;
		return cr;
	}
}
