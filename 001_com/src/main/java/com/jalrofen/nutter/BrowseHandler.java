/*
 * Turns spoken browse-directory requests into a file-explorer launch and a spoken reply.
 * loadDirectories scans storage once through DirectoryScanner and hands back parallel name and
 * path lists, or null. browseDirectory takes those lists (or null) with the recognized phrases,
 * pulls up to six directory candidates from them, tries an exact lookup, then falls back to fuzzy
 * scoring with TestScoreMatcher. A match is opened with whichever of six explorer launchers
 * ExplorerSettings reports, and the CommandResult carries the reply plus code 1 on each failure
 * path.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

import static com.jalrofen.nutter.DebugLog.debugLogging;
import static com.jalrofen.nutter.DebugLog.logElapsed;

/**
 * BrowseHandler - Handles browse directory commands
 * 
 * Delegates to DirectoryScanner for directory enumeration and TestScoreMatcher for fuzzy matching
 */
public class BrowseHandler {

    // Load directories (file system scanning - delegated to DirectoryScanner)
    public static Pair<ArrayList<String>, ArrayList<String>> loadDirectories(Context context) {
        long executionStartTime = System.currentTimeMillis();

        // Scan file system using DirectoryScanner
        DirectoryScanner scanner = new DirectoryScanner(context);
        ArrayList<String> dirName = new ArrayList<>();
        ArrayList<String> dirPath = new ArrayList<>();
        // Names and paths come from two calls on the same scanner and travel downstream side by
        // side, because the matchers later return a name together with its path.
        dirName = scanner.getDirectoryNames();
        dirPath = scanner.getDirectoryPaths();

        // Both lists must be non-empty, and an empty result from either call yields null rather
        // than an empty pair. browseDirectory treats null lists as a signal to run its own scan
        // through DirectoryScanner.collectStorageDirectories.
        if (!dirName.isEmpty() && !dirPath.isEmpty()) {
            if (debugLogging) {logElapsed(BrowseHandler.class.getSimpleName(), executionStartTime);}
            return new Pair<>(dirName, dirPath);
        } else {
            if (debugLogging) {Logger.error("dirName dirPath not populated");}
            if (debugLogging) {logElapsed(BrowseHandler.class.getSimpleName(), executionStartTime);}
            return null;
        }
    }

    // Browse directory command
    public static CommandResult browseDirectory(Context context, ArrayList<String> voiceData, ArrayList<String> dirName, ArrayList<String> dirPath, Locale myLocale) {
        if (debugLogging) {Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());}
        long executionStartTime = System.currentTimeMillis();
        CommandResult cr = new CommandResult();
        // Every phrase in voiceData is scanned, not just the first, so one request heard in
        // several different ways can contribute several candidates.
        ListIterator<String> it = voiceData.listIterator();
        // A sup or sub directory wording in any one phrase sets this for the whole request. That
        // skips the exact lookup below and goes straight to fuzzy scoring.
        boolean supDir = false; // is it a sup-dir request?
        ArrayList<String> toDirectory = new ArrayList<>();
        while (it.hasNext()) {
            String rawPass = it.next().toString().toLowerCase(myLocale).trim();
            if (debugLogging) {Logger.debug("rawpass: " + rawPass);}
            if (VoiceCommandMatcher.isBrowseDirectoryCommand(context, rawPass)) {
                // replaceFirst treats each resource string as a regular expression and removes
                // only its first occurrence. BROWSE_A_ is tried before BROWSE_, so if the two
                // wordings overlap, swapping them would leave part of the longer prefix behind.
                String temp = rawPass.replaceFirst(context.getString(R.string.BROWSE_A_), "");
                temp = temp.replaceFirst(context.getString(R.string.BROWSE_), "");
                // Three spellings of the sub/sup-directory wording are recognized, and each is
                // removed once so that only the directory name remains.
                if (temp.contains(context.getString(R.string.SUP_DIRECTORY_)) || temp.contains(context.getString(R.string.SUB_DIRECTORY_)) || temp.contains(context.getString(R.string.SUBDIRECTORY_))) {
                    supDir = true;
                    temp = temp.replaceFirst(context.getString(R.string.SUP_DIRECTORY_), "");
                    temp = temp.replaceFirst(context.getString(R.string.SUB_DIRECTORY_), "");
                    temp = temp.replaceFirst(context.getString(R.string.SUBDIRECTORY_), "");
                }
                // Whatever is left after these removals is taken as the spoken directory name.
                temp = temp.replaceFirst(context.getString(R.string.DIRECTORY_), "");
                // A candidate is kept only if it has a non-whitespace character, is not already
                // held (compared exactly, untrimmed), and fewer than six are held. For example,
                // seven distinct phrases give only the first six candidates.
                if (!temp.replaceAll("\\s", "").isEmpty() && !toDirectory.contains(temp) && toDirectory.size() < 6) toDirectory.add(temp);
            }
        }
        if (!toDirectory.isEmpty()) {
            if (debugLogging) {Logger.info("toDirectory: " + toDirectory.size() + " : " + toDirectory.toString());}
            // The exact lookup runs only for plain requests. When it returns null, control falls
            // through to the fuzzy path below instead of reporting failure.
            if (!supDir) {
                // Try exact directory match first
                Pair<String, String> matchedDirectory = DirectoryScanner.findMatchingDirectory(context, toDirectory, myLocale);
                if (matchedDirectory != null) {
                    // Launch file explorer with matched directory
                    ExplorerSettings.ExplorerInfo explorerInfo = ExplorerSettings.getExplorer(context, 1);
                    boolean launchResult = false;
                    if (!explorerInfo.unsupported) {
                        // The explorer id picks one of six launchers, each given the matched path.
                        // An id outside 1 to 6 ends at once with the search-failed message and
                        // code 1.
                        switch (explorerInfo.explorerId) {
                            case 1:
                                launchResult = IntentUtils.launchExplorer1(context, matchedDirectory.second);
                                break;
                            case 2:
                                launchResult = IntentUtils.launchExplorer2(context, matchedDirectory.second);
                                break;
                            case 3:
                                launchResult = IntentUtils.launchExplorer3(context, matchedDirectory.second);
                                break;
                            case 4:
                                launchResult = IntentUtils.launchExplorer4(context, matchedDirectory.second);
                                break;
                            case 5:
                                launchResult = IntentUtils.launchExplorer5(context, matchedDirectory.second);
                                break;
                            case 6:
                                launchResult = IntentUtils.launchExplorer6(context, matchedDirectory.second);
                                break;
                            default:
                                cr.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_SEARCHING_FOR_THAT_DIRECTORY);
                                cr.code = 1;
                                if (debugLogging) {logElapsed(BrowseHandler.class.getSimpleName(), executionStartTime);}
                                return cr;
                        }
                        // Even when the launch returns true, a notice replaces the browse
                        // confirmation if the chosen default explorer is gone or no default has
                        // been chosen. In all three success branches cr.code is left as
                        // constructed.
                        if (launchResult) {
                            if (explorerInfo.defaultSet && !explorerInfo.installed) {
                                cr.message = context.getString(R.string.YOUR_DEFAULT_EXPLORER_IS_NO_LONGER_INSTALLED);
                            } else if (!explorerInfo.defaultSet) {
                                cr.message = context.getString(R.string.PLEASE_TAKE_A_MOMENT_TO_SELECT_YOUR_DEFAULT_EXPLORER_FROM_THE_SETTINGS);
                            } else {
                                cr.message = context.getString(R.string.BROWSING) + " " + context.getString(R.string.DIRECTORY) + " " + matchedDirectory.first + " ";
                            }
                        } else {
                            cr.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_SEARCHING_FOR_THAT_DIRECTORY);
                            cr.code = 1;
                        }
                        if (debugLogging) {logElapsed(BrowseHandler.class.getSimpleName(), executionStartTime);}
                        return cr;
                    } else {
                        // This branch is taken when ExplorerSettings marks the explorer
                        // unsupported; the reply names compatible apps and the code is 1.
                        cr.message = context.getString(R.string.YOU_DO_NOT_HAVE_A_FILE_EXPLORER_THAT_SUPPORTS_THIS_FEATURE_YOU_CAN_INSTALL_A_COMPATIBLE_APPLICATION_FROM_THE_LIST_BELOW);
                        cr.code = 1;
                        if (debugLogging) {logElapsed(BrowseHandler.class.getSimpleName(), executionStartTime);}
                        return cr;
                    }
                }
            }
            ArrayList<String> directoryName;
            ArrayList<String> directoryPath;
            // Lists from loadDirectories are reused only when both are present. Otherwise storage
            // is rescanned here, and an empty result from that scan ends with code 1.
            if (dirName != null && dirPath != null) {
                directoryName = dirName;
                directoryPath = dirPath;
            } else {
                Pair<ArrayList<String>, ArrayList<String>> dirLists = DirectoryScanner.collectStorageDirectories(context, myLocale);
                directoryName = dirLists.first;
                directoryPath = dirLists.second;
                if (directoryName.isEmpty() || directoryPath.isEmpty()) {
                    if (debugLogging) {Logger.error("dirName dirPath not populated second attempt");}
                    cr.message = context.getString(R.string.SORRY_BUT_I_WAS_UNABLE_TO_SCAN_YOUR_DIRECTORIES);
                    cr.code = 1;
                    if (debugLogging) {logElapsed(BrowseHandler.class.getSimpleName(), executionStartTime);}
                    return cr;
                }
            }
            // Fuzzy-match the requested directory against the scanned directory names
            TestScoreMatcher.ScoreResult myScore = TestScoreMatcher.scoreProcess(context, toDirectory, directoryName, directoryPath, 0.95, 0.8, myLocale);
            // Both thresholds pass unchanged to TestScoreMatcher. A resolved score holds the
            // directory name at results index 0 and its path at index 1. An unresolved score skips
            // everything below and falls to the not-found reply.
            if (!myScore.unresolved) {
                String stringMessage;
                String tempResponse;
                // matched marks an exact hit. Any other resolved result appends
                // AS_THE_CLOSEST_MATCH to the confirmation, so the user hears that the directory
                // was approximate.
                if (myScore.matched) {if (debugLogging) {Logger.info("myScoreProcess.exactMatch: true");}; tempResponse = "";} else {if (debugLogging) {Logger.info("myScoreProcess.exactMatch: false");}; tempResponse = context.getString(R.string.AS_THE_CLOSEST_MATCH);}
                ExplorerSettings.ExplorerInfo explorerInfo = ExplorerSettings.getExplorer(context, 1);
                boolean launchResult = false;
                if (!explorerInfo.unsupported) {
                    // This is the same six-way launcher dispatch as in the exact-match branch, now
                    // given the scored path at index 1.
                    switch (explorerInfo.explorerId) {
                        case 1: launchResult = IntentUtils.launchExplorer1(context, myScore.results.get(1)); break;
                        case 2: launchResult = IntentUtils.launchExplorer2(context, myScore.results.get(1)); break;
                        case 3: launchResult = IntentUtils.launchExplorer3(context, myScore.results.get(1)); break;
                        case 4: launchResult = IntentUtils.launchExplorer4(context, myScore.results.get(1)); break;
                        case 5: launchResult = IntentUtils.launchExplorer5(context, myScore.results.get(1)); break;
                        case 6: launchResult = IntentUtils.launchExplorer6(context, myScore.results.get(1)); break;
                        default: {
                            cr.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_SEARCHING_FOR_THAT_DIRECTORY);
                            cr.code = 1;
                            if (debugLogging) {logElapsed(BrowseHandler.class.getSimpleName(), executionStartTime);}
                            return cr;
                        }
                    }
                    // Message selection mirrors the exact-match branch, except that the
                    // confirmation uses the scored name plus the closest-match suffix.
                    if (launchResult) {
                        if (explorerInfo.defaultSet && !explorerInfo.installed) {
                            stringMessage = context.getString(R.string.YOUR_DEFAULT_EXPLORER_IS_NO_LONGER_INSTALLED);
                        } else if (!explorerInfo.defaultSet) {
                            stringMessage = context.getString(R.string.PLEASE_TAKE_A_MOMENT_TO_SELECT_YOUR_DEFAULT_EXPLORER_FROM_THE_SETTINGS);
                        } else {
                            stringMessage = context.getString(R.string.BROWSING) + " " + context.getString(R.string.DIRECTORY) + " " + myScore.results.get(0) + " " + tempResponse;
                        }
                    } else {
                        stringMessage = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_SEARCHING_FOR_THAT_DIRECTORY);
                        cr.code = 1;
                    }
                    cr.message = stringMessage;
                    if (debugLogging) {logElapsed(BrowseHandler.class.getSimpleName(), executionStartTime);}
                    return cr;
                } else {
                    cr.message = context.getString(R.string.YOU_DO_NOT_HAVE_A_FILE_EXPLORER_THAT_SUPPORTS_THIS_FEATURE_YOU_CAN_INSTALL_A_COMPATIBLE_APPLICATION_FROM_THE_LIST_BELOW);
                    cr.code = 1;
                    if (debugLogging) {logElapsed(BrowseHandler.class.getSimpleName(), executionStartTime);}
                    return cr;
                }
            }
        }
        // Reached when no candidate survived extraction, or when fuzzy scoring stayed unresolved.
        cr.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_THAT_DIRECTORY);
        cr.code = 1;
        if (debugLogging) {logElapsed(BrowseHandler.class.getSimpleName(), executionStartTime);}
        return cr;
    }
}
