package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

/**
 * "edit picture", "edit screenshot": opens the last picture (FileResolver.resolveFile) in an image
 * editor.
 */
public class EditHandler {

	public static CommandResult handleEdit(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) {
			Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}
		long start = System.currentTimeMillis();
		CommandResult cr = new CommandResult();
		String picture = FileResolver.resolveFile();
		if (picture.matches("")) {
			cr.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_PICTURE_TO_EDIT);
			cr.code = 1;
		} else if (IntentUtils.editImage(context, picture)) {
			cr.message = context.getString(R.string.OK);
		} else {
			cr.message = context.getString(R.string.sorry_but_you_don_t_appear_to_have_an_installed_application_that_supports_this_feature);
			cr.code = 1;
		}
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(EditHandler.class.getSimpleName(), start);
		}
		return cr;
	}
}
