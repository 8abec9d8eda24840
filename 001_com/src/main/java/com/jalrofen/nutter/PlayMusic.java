/*
 * Loads the device music library as parallel tag and URI lists, and turns spoken play requests
 * into a launched track. loadTrackLists builds both lists through MusicLibrary and returns them as
 * one pair, or null when either list is empty. playTrack cleans each speech result into a unique
 * search term. It reloads the lists through MusicScanner when the caller passes null, scores the
 * terms against the library with TestScoreMatcher, and launches the chosen result through
 * IntentUtils. Each outcome goes back in a CommandResult with code 0 for a launch and 1 with an
 * error message otherwise.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Play Music
 */
public class PlayMusic {

    // load music library
    public static Pair<ArrayList<String>, ArrayList<String>> loadTrackLists(Context context) {

        // The start time is only read by DebugLog.logElapsed on the return paths, so the elapsed
        // time is logged only when debug logging is on.
        long startTime = System.currentTimeMillis();

        MusicLibrary musicLibrary = new MusicLibrary(context);

        ArrayList<String> trackURI = new ArrayList<String>();
        ArrayList<String> trackTag = new ArrayList<String>();

        trackURI = musicLibrary.getTrackUris();
        trackTag = musicLibrary.getTrackTags();

        Pair<ArrayList<String>, ArrayList<String>> resultPair;

        if (!trackTag.isEmpty() && !trackURI.isEmpty()) {
            // The pair holds the tags first and the URIs second, so callers must read it in that
            // order.
            resultPair = new Pair<>(trackTag, trackURI);
            if (DebugLog.debugLogging == true) {
                String tag = PlayMusic.class.getSimpleName();
                DebugLog.logElapsed(tag, startTime);
            }
            return resultPair;
        } else {
            if (DebugLog.debugLogging == true) {
                Logger.warn("trackURI trackTag not populated");
                String tag = PlayMusic.class.getSimpleName();
                DebugLog.logElapsed(tag, startTime);
            }
            // Null, not an empty pair, signals that either list came back empty, so callers must
            // check for null before reading first or second.
            return null;
        }
    }

    public static CommandResult playTrack(Context context, ArrayList<String> voiceData, ArrayList<String> trackURI, ArrayList<String> trackTag, Locale locale) {

        if (DebugLog.debugLogging == true) {
            Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
        }

        long startTime = System.currentTimeMillis();

        CommandResult params = new CommandResult();

        //Scan speech results
        ListIterator<String> iterator = voiceData.listIterator();

        // unique search terms to match against the library
        ArrayList<String> toPlay = new ArrayList<String>();

        // scan the voiceData results for items we can find
        while (iterator.hasNext()) {
            // convert to a string, make sure it is lower case
            String passedItem = iterator.next().toString().toLowerCase(locale).trim();

            if (DebugLog.debugLogging == true) {
                Logger.debug("rawpass: " + passedItem);
            }

            // replaceFirst treats the resource string as a regular expression and removes only its
            // first occurrence. The result is trimmed again so that whatever text follows the
            // removal has no spaces at its edges.
            passedItem = passedItem.replaceFirst(context.getString(R.string.PLAY_), "");
            passedItem = passedItem.trim();

            // only add non-blank items that are not already in the results
            if (!passedItem.replaceAll("\\s", "").isEmpty() && !toPlay.contains(passedItem)) {
                // Duplicates are checked after cleaning, so 'Yellow' and ' yellow ' from two
                // speech results become the single term 'yellow'. A term made only of whitespace
                // is never added.
                toPlay.add(passedItem);
            }
        }

        if (!toPlay.isEmpty()) {

            if (DebugLog.debugLogging == true) {
                Logger.info("toPlay: " + toPlay.size() + " : " + toPlay.toString());
            }

            TestScoreMatcher.ScoreResult myScoreProcess;

            Pair<ArrayList<String>, ArrayList<String>> trackLists;

            // The lists are reloaded only when a reference is null, so non-null but empty lists go
            // straight to scoring. The reload tries MusicScanner.loadTrackTags and then
            // loadTrackUris, reading URIs from first and tags from second. It returns code 1 if
            // the tags are still empty after both attempts.
            if (trackURI == null || trackTag == null) {

                trackLists = MusicScanner.loadTrackTags(context);
                trackURI = trackLists.first;
                trackTag = trackLists.second;

                if (trackTag.isEmpty()) {

                    if (DebugLog.debugLogging == true) {
                        Logger.warn("trackURI trackURI not populated second attempt");
                    }

                    trackLists = MusicScanner.loadTrackUris(context);
                    trackURI = trackLists.first;
                    trackTag = trackLists.second;

                    if (trackTag.isEmpty()) {

                        if (DebugLog.debugLogging == true) {
                            Logger.warn("trackURI trackURI not populated third attempt");
                        }

                        params.message = context.getString(R.string.SORRY_BUT_I_WAS_UNABLE_TO_ACCESS_YOUR_MUSIC_COLLECTION);
                        params.code = 1;

                        if (DebugLog.debugLogging == true) {
                            String tag = PlayMusic.class.getSimpleName();
                            DebugLog.logElapsed(tag, startTime);
                        }

                        return params;
                    }
                }
            }

            // The two numbers are passed to the matcher as they stand. An unresolved result skips
            // the launch and falls through to the could-not-find-track message below.
            myScoreProcess = TestScoreMatcher.scoreProcess(context, toPlay, trackURI, trackTag, 0.95, 0.80, locale);

            if (!myScoreProcess.unresolved) {

                if (DebugLog.debugLogging == true) {
                    Logger.info("myScoreProcess.exactMatch: " + myScoreProcess.matched);
                }

                // Element 1 of the matcher's results is what gets launched. A successful launch
                // gives an empty message and code 0, and a match that was not exact also sets
                // secondResult so the reply adds the closest-match phrase.
                boolean intentLaunch = IntentUtils.launchApp(context, myScoreProcess.results.get(1), false);

                if (intentLaunch) {
                    params.message = "";
                    params.code = 0;

                    if (!myScoreProcess.matched) {
                        params.secondResult = new Pair<>(1, context.getString(R.string.AS_THE_CLOSEST_MATCH));
                    }
                } else {
                    params.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_SUITABLE_APPLICATION_TO_PLAY_THAT_TRACK);
                    params.code = 1;
                }

                if (DebugLog.debugLogging == true) {
                    String tag = PlayMusic.class.getSimpleName();
                    DebugLog.logElapsed(tag, startTime);
                }

                return params;
            }
        }

        // Reached when no cleaned term survives or when the matcher leaves the request unresolved.
        params.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_THAT_TRACK);
        params.code = 1;

        if (DebugLog.debugLogging == true) {
            String tag = PlayMusic.class.getSimpleName();
            DebugLog.logElapsed(tag, startTime);
        }

        return params;
    }

}
