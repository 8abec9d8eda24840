/*
 * Switches the phone's ringer mode to vibrate, silent or normal, based on the first speech result
 * that VoiceCommandMatcher accepts as a sound-profile command and that contains a mode word. The
 * three mode words come from string resources, are matched by substring, and also appear in the
 * spoken reply. For a matching mode, the method reads the current AudioManager ringer mode, sets
 * the new one only if it differs, then reads it back to confirm. Results that are not
 * sound-profile commands, or that name no mode, are skipped, and running out of results returns a
 * generic error with code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class SoundProfile {

    public static CommandResult setSoundProfile (Context context, ArrayList<String> voiceData, Locale locale) {

        if (DebugLog.debugLogging == true) {
            Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
        }

        long startTime = System.currentTimeMillis();

        CommandResult params = new CommandResult();

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        //Scan speech results
        ListIterator<String> iterator = voiceData.listIterator();

        // contains is case-sensitive, so a resource word holding capitals could never match the
        // text lowered with the caller's locale.
        String passLowerVibrate = context.getString(R.string.VIBRATE);
        String passLowerNormal = context.getString(R.string.NORMAL);
        String passLowerSilent = context.getString(R.string.SILENT);

        // scan the voiceData results for items we can find
        while (iterator.hasNext()) {
            // convert to a string, make sure it is lower case
            String passedItem = iterator.next().toString().toLowerCase(locale).trim();

            if (DebugLog.debugLogging == true) {
                Logger.debug("rawpass: " + passedItem);
            }

            String spokenCommand = passedItem;

            // The order of the checks settles conflicts: vibrate is checked first, then silent,
            // then normal, so a result containing both the vibrate and silent words sets vibrate.
            if (VoiceCommandMatcher.isSoundProfileCommand(context, spokenCommand)) {

                // vibrate
                if (spokenCommand.contains(passLowerVibrate)) {

                    // check if set to vibrate already
                    int currentRingerMode = audioManager.getRingerMode();

                    // When the mode is already set, the reply says so and code is left as
                    // CommandResult created it, the same as after a successful change.
                    if (currentRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
                        params.message = context.getString(R.string.THE_SOUND_PROFILE_IS_ALREADY_SET_TO) + " " + passLowerVibrate;
                    } else {
                        // set to vibrate
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

                        // Reading the mode back catches a set that did not take effect, which then
                        // gets the failure message and code 1.
                        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                            params.message = context.getString(R.string.IVE_SET_THE_SOUND_PROFILE_TO) + " " + passLowerVibrate;
                        } else {
                            params.message = context.getString(R.string.SOMETHING_WENT_WRONG_SETTING_YOUR_SOUND_PROFILE_TO) + " " + passLowerVibrate;
                            params.code = 1;
                        }
                    }

                    if (DebugLog.debugLogging == true) {
                        String tag = SoundProfile.class.getSimpleName();
                        DebugLog.logElapsed(tag, startTime);
                    }

                    // Returning here ends the scan, so later speech results are never examined
                    // once one mode word is handled.
                    return params;
                }

                // silent
                if (spokenCommand.contains(passLowerSilent)) {

                    // check if set to silent already
                    int currentRingerMode = audioManager.getRingerMode();

                    if (currentRingerMode == AudioManager.RINGER_MODE_SILENT) {
                        params.message = context.getString(R.string.THE_SOUND_PROFILE_IS_ALREADY_SET_TO) + " " + passLowerSilent;
                    } else {
                        // set to silent
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

                        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                            params.message = context.getString(R.string.IVE_SET_THE_SOUND_PROFILE_TO) + " " + passLowerSilent;
                        } else {
                            params.message = context.getString(R.string.SOMETHING_WENT_WRONG_SETTING_YOUR_SOUND_PROFILE_TO) + " " + passLowerSilent;
                            params.code = 1;
                        }
                    }

                    if (DebugLog.debugLogging == true) {
                        String tag = SoundProfile.class.getSimpleName();
                        DebugLog.logElapsed(tag, startTime);
                    }

                    return params;
                }

                // normal
                if (spokenCommand.contains(passLowerNormal)) {

                    // check if set to normal already
                    int currentRingerMode = audioManager.getRingerMode();

                    // Normal mode goes through the same already-set, set and read-back steps as
                    // the other two modes.
                    if (currentRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                        params.message = context.getString(R.string.THE_SOUND_PROFILE_IS_ALREADY_SET_TO) + " " + passLowerNormal;
                    } else {
                        // set to normal
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            params.message = context.getString(R.string.IVE_SET_THE_SOUND_PROFILE_TO) + " " + passLowerNormal;
                        } else {
                            params.message = context.getString(R.string.SOMETHING_WENT_WRONG_SETTING_YOUR_SOUND_PROFILE_TO) + " " + passLowerNormal;
                            params.code = 1;
                        }
                    }

                    if (DebugLog.debugLogging == true) {
                        String tag = SoundProfile.class.getSimpleName();
                        DebugLog.logElapsed(tag, startTime);
                    }

                    return params;
                }
            }
        }

        // failing that, return an error message
        params.message = context.getString(R.string.SOMETHING_WENT_WRONG_SETTING_YOUR_SOUND_PROFILE);
        // Also reached when voiceData is empty, since the loop then never runs.
        params.code = 1;

        if (DebugLog.debugLogging == true) {
            String tag = SoundProfile.class.getSimpleName();
            DebugLog.logElapsed(tag, startTime);
        }

        return params;
    }
}
