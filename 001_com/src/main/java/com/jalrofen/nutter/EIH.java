/*
 * Handles intents from other apps: onCreate reads the extras, acts on them, and calls finish() on
 * every path. Extras with an "api" key choose shutdown, speak, listen, or speak-then-listen, and
 * store locale, result limit, caller id and package in GlobalV and TTSS static fields before
 * speech or recognition starts. Extras with a "password" that matches the stored one choose a
 * numbered command that starts or stops wake-up, or toggles driving mode or announcement
 * preferences. Anything else is logged and dropped.
 */
package com.jalrofen.nutter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

public class EIH extends Activity {

	/**
	 * Only logs the new orientation; no state here depends on it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(DebugLog.debugLogging) Logger.verbose("Landscape");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if(DebugLog.debugLogging) Logger.verbose("Portrait");
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(DebugLog.debugLogging) Logger.info("EIH OnCreate ");

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Extras that fail to unparcel are cleared, so they read as incorrect keys.
		CorruptBundleChecker.isCorruptBundle(extras);

		// A null bundle falls through to the final else, which logs and finishes.
		if(extras!=null) {
			if(extras.containsKey("api")) {
				if(DebugLog.debugLogging) Logger.info("EIH API");

				// Keys are checked in order, so shutdown wins over any speak or listen keys, and
				// speak plus listen must be tested before either key alone.
				if(extras.containsKey("shutdown")) {
					if(DebugLog.debugLogging) Logger.info("EIH API SHUTDOWN");
					ServiceController.shutdown(this);
				} else if(extras.containsKey("speak") && extras.containsKey("listen")) {
					if(DebugLog.debugLogging) Logger.info("EIH API SPEAK then LISTEN");
					GlobalV.setTtsEnabled(true);
					GlobalV.setLocaleLanguage(extras.getString("locale_language"));
					GlobalV.setLocaleIso(extras.getString("locale_iso"));
					GlobalV.setListening(true);
					GlobalV.setRecognitionLocale(extras.getString("recognition_locale"));
					// TTSS holds these as static fields that outlive this activity once it
					// finishes; max_results falls back to 1000 and api_id to 0 when the caller
					// omits them.
					TTSS.apiMode=true;
					TTSS.maxResults = extras.getInt("max_results", 1000);
					TTSS.apiId=extras.getInt("api_id", 0);
					TTSS.apiPackage=extras.getString("calling_package");
					// Passes true where the speak-only branch passes false, matching the listening
					// flag set just above.
					Toaster.speak(this, true, extras.getString("words"));
				} else if(extras.containsKey("speak")) {
					if(DebugLog.debugLogging) Logger.info("EIH API SPEAK");
					GlobalV.setTtsEnabled(true);
					GlobalV.setLocaleLanguage(extras.getString("locale_language"));
					GlobalV.setLocaleIso(extras.getString("locale_iso"));
					TTSS.apiMode=true;
					TTSS.apiId=extras.getInt("api_id", 0);
					TTSS.apiPackage=extras.getString("calling_package");
					Toaster.speak(this, false, extras.getString("words"));
				} else if(extras.containsKey("listen")) {
					if(DebugLog.debugLogging) Logger.info("EIH API SPEAK");
					GlobalV.setListening(true);
					GlobalV.setRecognitionLocale(extras.getString("recognition_locale"));
					TTSS.apiMode=true;
					TTSS.apiId=extras.getInt("api_id", 0);
					TTSS.maxResults = extras.getInt("max_results", 1000);
					TTSS.apiPackage=extras.getString("calling_package");
					// Listening alone skips speech and launches LauncherShortcutActivity in a new
					// task with NO_HISTORY, carrying an "api" extra that the command-1 launch
					// below does not set.
					Intent intent1 = new Intent(this, LauncherShortcutActivity.class);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					intent1.putExtra("api", true);
					startActivity(intent1);
				}
				// Reached even when the api bundle holds none of the action keys.
				finish();
			} else if(extras.containsKey("password")) {
				String password = extras.getString("password");
				// A null password or one that differs from Preferences.getPassword shows a failure
				// toast and runs no command.
				if(password != null && password.equals(Preferences.getPassword(this))) {
					// A missing command reads as 0, which matches no case and reaches the
					// unknown-action toast.
					switch (extras.getInt("command", 0)) {
					case 1:
						if(DebugLog.debugLogging) Logger.info("EIH START_LISTENING");
						Intent intent1 = new Intent(this, LauncherShortcutActivity.class);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						startActivity(intent1);
						finish();
						break;
					case 2:
						if(DebugLog.debugLogging) Logger.info("EIH START_WUP");
						GlobalV.setWakeUpEnabled(true);
						GlobalV.setWakeUpRequested(true);
						// The service is started only when not already running, but both wake-up
						// flags are set either way.
						if(!ServiceController.isWakeUpRunning(this)){
							ServiceController.startWakeUp(this);
						}
						finish();
						break;
					case 3:
						if(DebugLog.debugLogging) Logger.info("EIH STOP_WUP");
						GlobalV.setWakeUpEnabled(false);
						GlobalV.setWakeUpRequested(false);
						if(ServiceController.isWakeUpRunning(this)){
							ServiceController.stopWakeUp(this);
						}
						finish();
						break;
					case 4:
						if(DebugLog.debugLogging) Logger.info("EIH SHUTDOWN");
						ServiceController.shutdown(this);
						finish();
						break;
					case 5:
						if(DebugLog.debugLogging) Logger.info("EIH FLUSH");
						ServiceController.flush(this);
						finish();
						break;
					case 6:
						if(DebugLog.debugLogging) Logger.info("EIH DRIVING_MODE");
						// Command 6 toggles: when on, it turns driving mode and wake-up off; when
						// off, it needs accessibility enabled and ready, otherwise it speaks a
						// prompt and opens accessibility settings without changing any flag.
						if(GlobalV.isDrivingMode()){
							GlobalV.setDrivingMode(false);
							GlobalV.setWakeUpEnabled(false);
							GlobalV.setWakeUpRequested(false);
							ServiceController.stopWakeUp(this);
							Toaster.speak(this, false, getString(R.string.DRIVING_MODE_DEACTIVATED));
						} else {
							AccessibilityManager am = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
							if(am.isEnabled() && ServiceController.isAccessibilityReady(this)) {
								GlobalV.setDrivingMode(true);
								GlobalV.setWakeUpEnabled(true);
								GlobalV.setWakeUpRequested(true);
								ServiceController.startWakeUp(this);
								Toaster.speak(this, false, getString(R.string.DRIVING_MODE_INITIALISED));
							} else {
								Toaster.speak(this, false, getString(R.string.ENABLE_ACCESSIBILITY_CONTENT));
								IntentUtils.openSettingsScreen(this, getString(R.string.ACCESSIBILITY_SETTINGS));
							}
						}
						finish();
						break;
					case 7:
						if(DebugLog.debugLogging) Logger.info("EIH ANNOUNCE_CALLER");
						// Command 7 flips the announce-calls preference and speaks which way it
						// went.
						if(Preferences.isAnnounceCalls(this)) {
							Preferences.setAnnounceCalls(this, false);
							Toaster.speak(this, false, getString(R.string.ILL_NO_LONGER_ANNOUNCE_YOUR_INCOMING_CALLS));
						} else {
							Preferences.setAnnounceCalls(this, true);
							Toaster.speak(this, false, getString(R.string.ILL_ANNOUNCE_ALL_INCOMING_CALLS));
						}
						finish();
						break;
					case 8:
						if(DebugLog.debugLogging) Logger.info("EIH ANNOUNCE_NOTIFICATIONS");
						// Command 8 saves the new setting before checking accessibility, so
						// turning it on is kept even when the user is sent to settings.
						if(Preferences.isAnnounceNotifications(this)) {
							Preferences.setAnnounceNotifications(this, false);
							Toaster.speak(this, false, getString(R.string.ILL_NO_LONGER_ANNOUNCE_YOUR_NOTIFICATIONS));
						} else {
							Preferences.setAnnounceNotifications(this, true);
							AccessibilityManager am = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
							if(am.isEnabled() && ServiceController.isAccessibilityReady(this)) {
								Toaster.speak(this, false, getString(R.string.ILL_ANNOUNCE_YOUR_NOTIFICATIONS_FOR_YOU));
							} else {
								Toaster.speak(this, false, getString(R.string.ENABLE_ACCESSIBILITY_CONTENT));
								IntentUtils.openSettingsScreen(this, getString(R.string.ACCESSIBILITY_SETTINGS));
							}
						}
						finish();
						break;
					// Covers 0 and any number outside 1 to 8.
					default:
						if(DebugLog.debugLogging) Logger.warn("EIH DEFAULT");
						Toast.makeText(this,getString(R.string.UTTER_UNKNOWN_ACTION_FOR_EXTERNAL_APPLICATION),Toast.LENGTH_LONG).show();
						finish();
					}
				} else {
					Toast.makeText(this,getString(R.string.UTTER_PASSWORD_FAILURE_FOR_EXTERNAL_APPLICATION),Toast.LENGTH_LONG).show();
					finish();
				}
			} else {
				if(DebugLog.debugLogging) Logger.warn("EIH: incorrect Keys");
				finish();
			}
		} else {
			if(DebugLog.debugLogging) Logger.warn("extras: null");
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(DebugLog.debugLogging) Logger.info("EIH onDestroy");
	}
}
