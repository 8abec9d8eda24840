/*
 * Checks whether a zip checksum is on record. If one is, it arms a pending zip check in GlobalV
 * with that MD5 value and its checksum type, and replies that the user will be told on completion.
 * With no checksum it returns code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

public class DownloadStatusHandler {
	public static CommandResult checkDownloadStatus(Context context) {
		long start = System.currentTimeMillis();
		CommandResult cr = new CommandResult();
		String md5 = FileResolver.getZipMd5();
		// matches("") is true only for the empty string.
		if (!md5.matches("")) {
			GlobalV.setZipCheckPending(true);
			GlobalV.setZipChecksum(md5);
			GlobalV.setChecksumType("md5Sum");
			cr.message = context.getString(R.string.ILL_NOTIFY_YOU_WHEN_ITS_COMPLETE);
			cr.secondResult = new Pair<Integer, String>(0, "ope");
		}
		else {
			cr.message = context.getString(R.string.SORRY_BUT_I_DONT_HAVE_RECORD_OF_A_ZIP_FILE);
			cr.code = 1;
		}
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(DownloadStatusHandler.class.getSimpleName(), start);
		}
		return cr;
	}
}
