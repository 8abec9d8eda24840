/*
 * Handles a voice request to play something on Spotify. playSpotifyTrack removes the Spotify
 * keyword from each matching transcription and collects the distinct query texts that remain. It
 * then launches the Spotify app with the first query, or calls IntentUtils.openPlayStore for
 * com.spotify.music when neither checked package is installed. The result goes back in a
 * BillingStatus, with code 1 only when no query was found.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

import static com.jalrofen.nutter.DebugLog.debugLogging;

public class SpotifyCommand {

  public static BillingStatus playSpotifyTrack(Context context, ArrayList<String> voiceData, Locale vrLocale) {

    boolean hasSpotifyApplication;
    String message;

    if (debugLogging) Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());

    BillingStatus billingStatus = new BillingStatus();
    long startTime = System.currentTimeMillis();
    ListIterator<String> iterator = voiceData.listIterator();

    ArrayList<String> foundCommands = new ArrayList<>();
    while (iterator.hasNext()) {

      String rawPass = iterator.next().toString().toLowerCase(vrLocale).trim();

      if (debugLogging) Logger.verbose("rawpass: " + rawPass);

      if (VoiceCommandMatcher.isSpotifyCommand(context, rawPass)) {
        // replaceFirst reads the SPOTIFY resource as a regular expression and removes only its
        // first occurrence, wherever that occurrence sits in the text.
        rawPass = rawPass.replaceFirst(context.getString(R.string.SPOTIFY), "");
        rawPass = rawPass.trim();
        String play = rawPass.replaceAll("\\s", "");

        // A query counts only if it holds a non-whitespace character. Repeats are skipped, so the
        // list keeps the order in which queries first appeared.
        if (!play.isEmpty() && !foundCommands.contains(rawPass)) foundCommands.add(rawPass);
      }
    }

    if (!foundCommands.isEmpty()) {

      hasSpotifyApplication = IntentUtils.isPackageInstalled(context, "com.spotify.mobile.android.ui");

      // When the second package is present, launchSpotify receives true even if the first package
      // is installed as well.
      boolean alternate = IntentUtils.isPackageInstalled(context, "com.spotify.music");

      if (hasSpotifyApplication || alternate) {
        // Only the first query, taken from the earliest matching transcription, is played.
        IntentUtils.launchSpotify(context, foundCommands.get(0), alternate);
        message = "";
        billingStatus.message = message;
        billingStatus.code = 0;
      } else {
        message = context.getString(R.string.YOU_NEED_TO_INSTALL_THE_SPOTIFY_APPLICATION_TO_USE_THIS_FEATURE);
        billingStatus.message = message;
        // A missing app still yields code 0, with the install message as the reply.
        billingStatus.code = 0;
        IntentUtils.openPlayStore(context, "com.spotify.music");
      }
      if (debugLogging)
        DebugLog.logElapsed(SpotifyCommand.class.getSimpleName(), startTime);

    } else {
      message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_THAT_TRACK);
      billingStatus.message = message;
      billingStatus.code = 1;
      if (debugLogging)
        DebugLog.logElapsed(SpotifyCommand.class.getSimpleName(), startTime);
    }
    return billingStatus;
  }
}
