/*
 * Switches driving mode on or off by voice, keeping three GlobalV flags (mode, listening, speech)
 * in step and starting or stopping the wake-up listener through ServiceController. It works only
 * while accessibility is enabled system-wide and the app's service is enabled too. Otherwise it
 * opens accessibility settings and returns code 1. Phrases recognized as driving-mode commands go
 * to ToggleCommandParser: an on or off result is applied directly, and any other result flips the
 * current state.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;
import android.view.accessibility.AccessibilityManager;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

import static com.jalrofen.nutter.DebugLog.debugLogging;
import static com.jalrofen.nutter.DebugLog.logElapsed;

/**
 * DrivingModeHandler - Handles turn on/off driving mode command
 */
public class DrivingModeHandler {

    public static CommandResult toggleDrivingMode(Context context, ArrayList<String> voiceData, Locale myLocale) {
        if (debugLogging) {Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());}
        long executionStartTime = System.currentTimeMillis();
        CommandResult cr = new CommandResult();
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Both checks must pass. The system AccessibilityManager being enabled is not enough if
        // ServiceController reports the app's service as off.
        if (accessibilityManager.isEnabled() && ServiceController.isAccessibilityServiceEnabled(context)) {
            ListIterator<String> it = voiceData.listIterator();
            ArrayList<String> passes = new ArrayList<>();
            while (it.hasNext()) {
                String rawPass = it.next().toString().toLowerCase(myLocale).trim();
                if (debugLogging) {Logger.debug("rawpass: " + rawPass);}
                if (VoiceCommandMatcher.isDrivingModeCommand(context, rawPass)) {
                    passes.add(rawPass);
                }
            }
            // passes can be empty when no phrase was recognized, and whatever mode the parser
            // returns for that list decides which branch runs.
            ToggleCommandParser.ToggleResult myToggle = ToggleCommandParser.parseOnOff(context, passes, myLocale);
            if (myToggle.mode.equals(ToggleCommandParser.ToggleMode.on)) {
                GlobalV.setDrivingMode(true);
                GlobalV.setDrivingListening(true);
                GlobalV.setDrivingSpeech(true);
                ServiceController.startWakeUp(context);
                cr.message = context.getString(R.string.DRIVING_MODE_INITIALISED);
                cr.code = 0;
                // firstResult carries a follow-up prompt paired with the value 2, alongside the
                // main message. Only the two turn-on paths set it.
                cr.firstResult = new Pair<>(2, context.getString(R.string.SAY_WAKE_UP_TO_ACTIVATE_ME_OR_STOP_LISTENING_TO_DEACTIVATE));
                if (debugLogging) {logElapsed(DrivingModeHandler.class.getSimpleName(), executionStartTime);}
            } else if (myToggle.mode.equals(ToggleCommandParser.ToggleMode.off)) {
                GlobalV.setDrivingMode(false);
                GlobalV.setDrivingListening(false);
                GlobalV.setDrivingSpeech(false);
                ServiceController.stopWakeUp(context);
                cr.message = context.getString(R.string.DRIVING_MODE_DEACTIVATED);
                cr.code = 0;
                if (debugLogging) {logElapsed(DrivingModeHandler.class.getSimpleName(), executionStartTime);}
            } else {
                // Neither on nor off was resolved, so the current GlobalV state is inverted. For
                // example, with driving mode already on, the request turns it off and stops
                // wake-up.
                if (GlobalV.isDrivingMode()) {
                    GlobalV.setDrivingMode(false);
                    GlobalV.setDrivingListening(false);
                    GlobalV.setDrivingSpeech(false);
                    ServiceController.stopWakeUp(context);
                    cr.message = context.getString(R.string.DRIVING_MODE_DEACTIVATED);
                    cr.code = 0;
                } else {
                    GlobalV.setDrivingMode(true);
                    GlobalV.setDrivingListening(true);
                    GlobalV.setDrivingSpeech(true);
                    ServiceController.startWakeUp(context);
                    cr.message = context.getString(R.string.DRIVING_MODE_INITIALISED);
                    cr.code = 0;
                    cr.firstResult = new Pair<>(2, context.getString(R.string.SAY_WAKE_UP_TO_ACTIVATE_ME_OR_STOP_LISTENING_TO_DEACTIVATE));
                }
                if (debugLogging) {logElapsed(DrivingModeHandler.class.getSimpleName(), executionStartTime);}
            }
        } else {
            cr.message = context.getString(R.string.ENABLE_ACCESSIBILITY_CONTENT);
            cr.code = 1;
            // The settings screen is opened as well as the instruction being returned, so the user
            // lands where the service can be enabled.
            IntentUtils.openSettingsScreen(context, context.getString(R.string.ACCESSIBILITY_SETTINGS));
            if (debugLogging) {logElapsed(DrivingModeHandler.class.getSimpleName(), executionStartTime);}
        }
        return cr;
    }
}
