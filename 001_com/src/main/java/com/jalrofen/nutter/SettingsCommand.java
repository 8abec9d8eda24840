/*
 * Maps a spoken request to an Android settings screen. Each recognition alternative is lowercased
 * with the given locale, trimmed and tested against a fixed sequence of prefix strings from
 * resources. The first match sets the screen identifier that IntentUtils.openSettingsScreen then
 * opens. The reply in the returned BillingStatus reports success, a failed launch or an
 * unrecognised request, with code 1 for both failures.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class SettingsCommand {

	public static BillingStatus openSettings(Context c, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) Logger.logInfo("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		long start = System.currentTimeMillis();
		BillingStatus bStatus = new BillingStatus();
		// Stays null unless a prefix matches; each break below leaves the whole while loop, not
		// just the if.
		String intentUrl = null;
		ListIterator<String> li = voiceData.listIterator();
		// the first recognition result that names a known settings screen wins
		while (li.hasNext()) {
			// startsWith is case-sensitive, so a resource prefix can only match if it is written
			// in lowercase for this locale.
			String rawpass = li.next().toString().toLowerCase(locale).trim();
			if (DebugLog.debugLogging) Logger.logDebug("rawpass: " + rawpass);
			// Within one alternative the checks run top to bottom and break on the first prefix
			// that matches, so an earlier check takes priority over any later one that would also
			// match.
			if (rawpass.startsWith(c.getString(R.string.WIFI_SETTING))) {
				intentUrl = c.getString(R.string.WIFI_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.BLUETOOTH_SETTING))) {
				intentUrl = c.getString(R.string.BLUETOOTH_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.DATA_SETTING))) {
				intentUrl = c.getString(R.string.DATA_SETTINGS);
				break;
			}
			// Time and date phrases both lead to the same DATE_SETTINGS screen.
			if (rawpass.startsWith(c.getString(R.string.TIME_SETTING))) {
				intentUrl = c.getString(R.string.DATE_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.DATE_SETTING))) {
				intentUrl = c.getString(R.string.DATE_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.VOICE_SEARCH_SETTING))) {
				intentUrl = c.getString(R.string.VOICE_SEARCH_SETTINGS);
				break;
			}
			// Several alternative prefixes map to one screen here, and any one of them is enough.
			if (rawpass.startsWith(c.getString(R.string.TTS_SETTING)) || rawpass.startsWith(c.getString(R.string.T_T_S_SETTING)) || rawpass.startsWith(c.getString(R.string.TEXT_TO_SPEECH_SETTING))) {
				intentUrl = c.getString(R.string.TTS_SETTINGS);
				break;
			}

			if (rawpass.startsWith(c.getString(R.string.DEVICE_SETTING))) {
				intentUrl = c.getString(R.string.DEVICE_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.ACCESSIBILITY_SETTING))) {
				intentUrl = c.getString(R.string.ACCESSIBILITY_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.APN_SETTING)) || rawpass.startsWith(c.getString(R.string.A_P_N_SETTING))) {
				intentUrl = c.getString(R.string.APN_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.APPLICATION_SETTING))) {
				intentUrl = c.getString(R.string.APPLICATION_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.DISPLAY_SETTING))) {
				intentUrl = c.getString(R.string.DISPLAY_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.INPUT_SETTING))) {
				intentUrl = c.getString(R.string.INPUT_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.STORAGE_SETTING))) {
				intentUrl = c.getString(R.string.STORAGE_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.LOCALE_SETTING))) {
				intentUrl = c.getString(R.string.LOCALE_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.MEMORY_CARD_SETTING)) || rawpass.startsWith(c.getString(R.string.MEMORY_SETTING))) {
				intentUrl = c.getString(R.string.MEMORY_CARD_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.STORAGE_CARD_SETTING)) || rawpass.startsWith(c.getString(R.string.SD_CARD_SETTING)) || rawpass.startsWith(c.getString(R.string.S_D_CARD_SETTING))) {
				intentUrl = c.getString(R.string.STORAGE_CARD_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.NETWORK_OPERATOR_SETTING))) {
				intentUrl = c.getString(R.string.NETWORK_OPERATOR_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.NFC_SETTING)) || rawpass.startsWith(c.getString(R.string.N_F_C_SETTING))) {
				intentUrl = c.getString(R.string.NFC_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.PRIVACY_SETTING))) {
				intentUrl = c.getString(R.string.PRIVACY_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.QUICK_LAUNCH_SETTING))) {
				intentUrl = c.getString(R.string.QUICK_LAUNCH_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.SEARCH_SETTING))) {
				intentUrl = c.getString(R.string.SEARCH_SETTINGS);
				break;
			}
			// This general prefix is tested before the sound, sync, dictionary, location, battery
			// and security checks. A phrase that starts with it opens the main settings screen,
			// and those later checks are never reached for that alternative.
			if (rawpass.startsWith(c.getString(R.string.SETTING))) {
				intentUrl = c.getString(R.string.SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.SOUND_SETTING)) || rawpass.startsWith(c.getString(R.string.SOUNDS_SETTING)) || rawpass.startsWith(c.getString(R.string.VOLUME_SETTING))) {
				intentUrl = c.getString(R.string.SOUND_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.SYNC_SETTING)) || rawpass.startsWith(c.getString(R.string.SINK_SETTING))) {
				intentUrl = c.getString(R.string.SYNC_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.DICTIONARY_SETTING))) {
				intentUrl = c.getString(R.string.DICTIONARY_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.LOCATION_SETTING))) {
				intentUrl = c.getString(R.string.LOCATION_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.BATTERY_SETTING))) {
				intentUrl = c.getString(R.string.BATTERY_SETTINGS);
				break;
			}
			if (rawpass.startsWith(c.getString(R.string.SECURITY_SETTING))) {
				intentUrl = c.getString(R.string.SECURITY_SETTINGS);
				break;
			}
		}

		// A null identifier means no alternative matched, which includes an empty list.
		if (intentUrl != null) {
			// A false return from the launch helper becomes a failure reply with code 1; on
			// success the code keeps whatever value the new BillingStatus gave it.
			if (IntentUtils.openSettingsScreen(c, intentUrl)) {
				bStatus.message = c.getString(R.string.SETTINGS_DISPLAYED);
			} else {
				bStatus.message = c.getString(R.string.SOMETHING_WENT_WRONG_TRYING_TO_ACCESS_THOSE_SETTINGS);
				bStatus.code = 1;
			}
		} else {
			bStatus.message = c.getString(R.string.SORRY_BUT_I_COULDNT_RESOLVE_THOSE_SETTINGS);
			bStatus.code = 1;
		}

		if (DebugLog.debugLogging) DebugLog.logElapsed(SettingsCommand.class.getSimpleName(), start);
		return bStatus;
	}

}
