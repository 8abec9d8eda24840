/*
 * Decides whether sound can be heard by checking the ringer mode and music-stream volume through
 * AudioManager. Sound checks honor the user's mute preferences, while the ringer check always
 * treats silent or vibrate as inaudible.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.media.AudioManager;

public class AudioState {
	public static boolean isSoundAudible(Context context) {
		boolean audible = true;
		AudioManager aManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (Preferences.muteInSilentMode(context)
				&& aManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			audible = false;
		} else if (Preferences.muteInVibrateMode(context)
				&& aManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			audible = false;
		} else if (aManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
			audible = false;
		}
		return audible;
	}

	public static boolean isRingerAudible(Context context) {
		boolean audible = true;
		AudioManager aManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (aManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
				|| aManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
				|| aManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			audible = false;
		}
		return audible;
	}

}
