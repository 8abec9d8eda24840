package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

/**
 * "upload the screenshot", "upload the picture": hands the last picture (FileResolver.resolveFile)
 * to the user's storage app with a share intent.
 */
public class UploadHandler {

	public static CommandResult handleUpload(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) {
			Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}
		CommandResult cr = new CommandResult();
		String file = FileResolver.resolveFile();
		if (file.matches("")) {
			cr.message = context.getString(R.string.SORRY_BUT_I_COULDNT_RESOLVE_THE_FILE_YOU_WANTED_TO_UPLOAD);
			cr.code = 1;
		} else if (IntentUtils.uploadFile(context, file)) {
			cr.message = context.getString(R.string.OK);
		} else {
			cr.message = context.getString(R.string.sorry_but_you_don_t_appear_to_have_an_installed_application_that_supports_this_feature);
			cr.code = 1;
		}
		return cr;
	}
}
