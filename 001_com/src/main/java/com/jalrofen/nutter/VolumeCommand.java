/*
 * Applies a spoken volume change. It finds the first transcript that the matcher accepts as a
 * speak-volume command and picks one of four AudioUtils actions from fixed English keywords in it.
 * The reply is always the same prompt with code 0, whether or not anything changed.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class VolumeCommand {

    public static BillingStatus adjustVolume(Context c, ArrayList<String> voiceData, Locale locale) {

        if (DebugLog.debugLogging)
            Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());

        long startTime = System.currentTimeMillis();
        BillingStatus bs = new BillingStatus();

        ListIterator<String> voiceListIterator;
        voiceListIterator = voiceData.listIterator();

        while (voiceListIterator.hasNext()) {
            String rawpass = voiceListIterator.next().toString().toLowerCase(locale).trim();

            if (DebugLog.debugLogging)
                Logger.debug("rawpass: " + rawpass);

            if (VoiceCommandMatcher.isSpeakVolumeCommand(c, rawpass)) {

                // Order matters: " loud" and " soft" need a leading space, so they must follow
                // another word. The bare "max" and "min" also match inside longer words, such as
                // "maximum" or "minimum". Example: "speak louder" contains " loud" and raises the
                // volume.
                if (rawpass.contains(" loud")) {
                    AudioUtils.increaseVolume(c);
                } else if (rawpass.contains(" soft")) {
                    AudioUtils.decreaseVolume(c);
                } else if (rawpass.contains("max")) {
                    AudioUtils.setVolumeMax(c);
                } else if (rawpass.contains("min")) {
                    AudioUtils.setVolumeLow(c);
                }
                // The loop stops at the first matching command even when no keyword was found, so
                // later alternatives are never checked for keywords.
                break;
            }
        }
        // Success is reported even when no command matched or no keyword applied, so the caller
        // cannot tell whether the volume changed.
        bs.message = c.getString(R.string.HOWS_THIS);
        bs.code = 0;

        if (DebugLog.debugLogging)
            DebugLog.logElapsed(VolumeCommand.class.getSimpleName(), startTime);
        return bs;
    }

}
