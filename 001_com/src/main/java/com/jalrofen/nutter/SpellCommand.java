/*
 * Answers a spelling request. spellWord looks for the first transcription that VoiceCommandMatcher
 * accepts as a spell command and strips the command prefixes from it. The word comes back twice in
 * a BillingStatus: as spoken in secondResult, and letter-spaced in both firstResult and the
 * message. A matched transcription that leaves no word sets a failure, which holds only if no
 * later match succeeds.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

import static com.jalrofen.nutter.DebugLog.debugLogging;

public class SpellCommand {

  public static BillingStatus spellWord(Context context, ArrayList<String> voiceData, Locale vrLocale) {
    BillingStatus billingStatus = new BillingStatus();

    if (debugLogging) Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());

    long startTime = System.currentTimeMillis();
    ListIterator<String> iterator = voiceData.listIterator();
    while (iterator.hasNext()) {
      String rawPass = iterator.next().toString().toLowerCase(vrLocale).trim();
      if (debugLogging) Logger.verbose("rawpass: " + rawPass);

      if (VoiceCommandMatcher.isSpellCommand(context, rawPass)) {

        // The two prefixes are removed once each and in this order. replaceFirst reads the
        // resource strings as regular expressions, so any regex characters in them change what is
        // removed.
        rawPass = rawPass.replaceFirst(context.getString(R.string.HOW_DO_YOU_SPELL_), "");
        rawPass = rawPass.replaceFirst(context.getString(R.string.SPELL_), "");

        String spellingMe = rawPass.replaceAll("\\s", "");

        // If every matched transcription leaves an empty word, the last failure message and code 1
        // remain. If nothing matched at all, billingStatus is returned as it was constructed.
        if (spellingMe.isEmpty()) {
          billingStatus.message = context.getString(R.string.SORRY_BUT_I_DIDNT_DETECT_A_WORD_TO_SPELL);
          billingStatus.code = 1;
          continue;
        }

        billingStatus.secondResult = new Pair<>(0, rawPass.trim());
        // Put a space after every character but the last
        rawPass = rawPass.replaceAll(".(?=.)", "$0 ").trim();
        billingStatus.message = rawPass + " " + context.getString(R.string.IVE_COPIED_IT_TO_THE_CLIPBOARD_FOR_YOU);
        billingStatus.firstResult = new Pair<>(2, rawPass);
        billingStatus.code = 0;
        break;
      }
    }

    if (debugLogging)
      DebugLog.logElapsed(SpellCommand.class.getSimpleName(), startTime);
    return billingStatus;
  }
}
