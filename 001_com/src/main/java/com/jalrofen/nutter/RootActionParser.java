/*
 * Turns a list of voice recognition alternatives into a root action code paired with an optional
 * CPU governor name. Alternatives are scanned in order. Those containing the governor marker add
 * candidate names, and the first with a hot, bootloader, recovery, reboot or power keyword sets
 * the action and ends the scan. If any candidates were collected, the action is dropped and 5 is
 * returned with a name found by TestScoreMatcher among governors read from sysfs through
 * ShellRunner, or null.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Utility class to detect root tasks from supplied voice input.
 */
public class RootActionParser {
    //0 none
    //1 phone reboot
    //2 recovery reboot
    //3 bootloader
    //4 device hot
    //5 governor
    //6 power
    public static Pair<Integer, String> parseRootAction(final Context context,
                                                        final ArrayList<String> voiceData,
                                                        final Locale locale) {

        if (DebugLog.debugLogging) {
            Logger.v("voiceData: " + voiceData.size() + " : " + voiceData.toString());
        }
        String rawpass;
        final long start = System.currentTimeMillis();
        // Stays 0 when no alternative holds a keyword; the codes follow the list above the method.
        int action = 0;

        ArrayList<String> myGovList = new ArrayList<>();

        // Governor alternatives never leave the loop, so candidates gather from every alternative
        // up to the first keyword match. An alternative holding both the marker and a keyword
        // counts only as governor data.
        for (ListIterator<String> it = voiceData.listIterator(); it.hasNext(); ) {
            rawpass = it.next().toString().toLowerCase(locale).trim();
            if (DebugLog.debugLogging) {
                Logger.d("rawpass: " + rawpass);
            }
            //parse governor first
            if (rawpass.contains(context.getString(R.string._GOVERNOR))) {
                // parts[1] is the text between the first and any second marker. split drops
                // trailing empty strings, so a marker at the very end gives one part and no
                // candidate.
                String[] parts = rawpass.split(context.getString(R.string._GOVERNOR));
                if (parts.length > 1) {
                    String govString = parts[1].trim();
                    // The TO and AS words are removed as whole words, but their surrounding spaces
                    // stay. Only the emptiness test ignores whitespace.
                    govString = govString.replaceAll("\\b" + context.getString(R.string.TO) + "\\b", "");
                    govString = govString.replaceAll("\\b" + context.getString(R.string.AS) + "\\b", "");
                    if (!govString.replaceAll("\\s", "").isEmpty()) {
                        myGovList.add(govString);
                    }
                }
            } else {
                // Keywords are tested in this fixed order, so an alternative with both the hot and
                // reboot words yields 4. Only the hot word needs whole-word matching; the rest
                // match as substrings.
                if (rawpass.matches(".*\\b" + context.getString(R.string.HOT) + "\\b.*")) {
                    if (DebugLog.debugLogging) {
                        Logger.v("EstablishRoot rawpass found hot: ");
                    }
                    action = 4;
                    break;
                } else if (rawpass.contains(context.getString(R.string.BOOTLOADER))) {
                    action = 3;
                    break;
                } else if (rawpass.contains(context.getString(R.string.RECOVERY))) {
                    action = 2;
                    break;
                } else if (rawpass.contains(context.getString(R.string.REBOOT))) {
                    if (DebugLog.debugLogging) {
                        Logger.v("EstablishRoot rawpass found reboot: ");
                    }
                    action = 1;
                    break;
                } else if (rawpass.contains(context.getString(R.string.POWER))) {
                    action = 6;
                    break;
                }
            }
        }

        if (!myGovList.isEmpty()) {
            //we have governor data
            ArrayList<String> myGovShellAvailable = new ArrayList<>();
            String shellOutput = null;
            try {
                // Reads the space-separated governors offered for cpu0. A ShellException is only
                // logged and leaves shellOutput null.
                shellOutput = ShellRunner.execute("cat /sys/devices/system/cpu/cpu0/cpufreq/scaling_available_governors");
            } catch (ShellRunner.ShellException e) {
                if (DebugLog.debugLogging) {
                    Logger.e("ShellException:");
                }
                e.printStackTrace();
            }

            // An unreadable or blank governor list still gives action 5, but with a null name.
            if (shellOutput == null || shellOutput.replaceAll("\\s", "").isEmpty()) {
                if (DebugLog.debugLogging) {
                    DebugLog.logElapsed(RootActionParser.class.getSimpleName(), start);
                }
                return new Pair<>(5, null);

            } else {
                if (DebugLog.debugLogging) {
                    Logger.i("shellOutput: " + shellOutput);
                }
                String[] myShellAvailableRaw = shellOutput.trim().split("\\s");
                for (String shellAvailableItem : myShellAvailableRaw) {
                    //Remove whitespace
                    myGovShellAvailable.add(shellAvailableItem.trim());
                }

                // The available governor list is passed for both list parameters, with 0.95 and
                // 0.7 as the two thresholds.
                TestScoreMatcher.ScoreResult myScoreProcess =
                        TestScoreMatcher.scoreProcess(context, myGovList, myGovShellAvailable,
                                myGovShellAvailable, 0.95, 0.7, locale);
                if (!myScoreProcess.unresolved) {
                    if (DebugLog.debugLogging) {
                        Logger.v("myScoreProcess.exactMatch: " + myScoreProcess.matched);
                    }
                    if (DebugLog.debugLogging) {
                        DebugLog.logElapsed(RootActionParser.class.getSimpleName(), start);
                    }
                    // The governor returned is the element at index 1 of the matcher's results.
                    return new Pair<>(5, myScoreProcess.results.get(1));

                } else {
                    if (DebugLog.debugLogging) {
                        DebugLog.logElapsed(RootActionParser.class.getSimpleName(), start);
                    }
                    return new Pair<>(5, null);
                }
            }
        } else {
            if (DebugLog.debugLogging) {
                Logger.v("EstablishRoot action: " + action);
                DebugLog.logElapsed(RootActionParser.class.getSimpleName(), start);
            }
            return new Pair<>(action, null);
        }
    }
}
