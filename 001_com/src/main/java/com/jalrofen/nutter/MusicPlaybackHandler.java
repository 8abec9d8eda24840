/*
 * Scans the recognised phrases in order and acts on the first one that VoiceCommandMatcher accepts
 * as a stream command, starting a Play Music search with the spoken track name. If the Play Music
 * package is missing, it returns code 1 and opens its store page instead. If no phrase qualifies,
 * it returns code 1 with a not-found message.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class MusicPlaybackHandler {
	public static CommandResult playMusicTrack(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) {
			Logger.debug("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}
		long start = System.currentTimeMillis();
		CommandResult cr = new CommandResult();
		ListIterator<String> vcListIterator = voiceData.listIterator();
		while (vcListIterator.hasNext()) {
			String rawpass = vcListIterator.next().toString().toLowerCase(locale).trim();
			if (DebugLog.debugLogging) {
				Logger.verbose("rawpass: " + rawpass);
			}
			// The exact phrase "start radio" is rewritten so that the stream-command check and the
			// radio case below accept it.
			if (rawpass.matches("start radio")) {
				rawpass = "stream radio";
			}
			if (VoiceCommandMatcher.isStreamCommand(context, rawpass)) {
				// Removes the first match of the stream prefix and of the Play Music prefix, so a
				// phrase reduced to just "radio" launches an empty search.
				String trackName = rawpass.replaceFirst(context.getString(R.string.STREAM_), "").trim()
						.replaceFirst(context.getString(R.string.GOOGLE_PLAY_), "").trim();
				if (IntentUtils.isPackageInstalled(context, "com.google.android.music")) {
					if (trackName.matches("radio")) {
						IntentUtils.playMusicSearch(context, "");
					}
					else  {
						IntentUtils.playMusicSearch(context, trackName);
					}
					cr.message = "";
					cr.code = 0;
				}
				else  {
					cr.message = context.getString(R.string.YOU_NEED_TO_INSTALL_THE_PLAY_MUSIC_APPLICATION_TO_USE_THIS_FEATURE);
					cr.code = 1;
					IntentUtils.openPlayStore(context, "com.google.android.music");
				}
				if (DebugLog.debugLogging) {
					DebugLog.logElapsed(MusicPlaybackHandler.class.getSimpleName(), start);
				}
				return cr;
			}
		}
		cr.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_THAT_TRACK);
		cr.code = 1;
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(MusicPlaybackHandler.class.getSimpleName(), start);
		}
		return cr;
	}
}
