/*
 * Runs a sticky foreground service that listens for a wake-up phrase through
 * SpeechRecognizerHelper, then either opens GoogleNowActivity or switches wake-up off.
 * onStartCommand posts the notification and starts a recognizer session, and this service receives
 * the session's callbacks as the SpeechListener. Partial results are lowercased and tested against
 * patterns compiled in onCreate. A match stops listening and, once per session, acts and stops the
 * service. Errors raise the static errorCount, and at four errors or with no network, control
 * passes to the device wake-up through ServiceController.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Service for Nuance Wake Up Phrase
 */
public class ServiceWUPNuance extends Service implements SpeechListener {

	/**
	 * Each pattern wraps a phrase as .*\b...\b.*, so matches() succeeds when the phrase appears as
	 * whole words anywhere in the text; all are static and recompiled on every onCreate.
	 */
	private static Pattern wakeUpPhrasePattern;
	private static Pattern wakeupWordPattern;
	private static Pattern okayGooglePattern;
	private static Pattern okGooglePattern;
	private static Pattern userPhrasePattern;
	private static Pattern stopListeningPattern;
	/**
	 * Set by the first matching partial result so that later callbacks in the same session do
	 * nothing; onReadyForSpeech clears it, and being static it is shared by every instance.
	 */
	private static boolean wakeHandled = false;
	/**
	 * Counts errors since the last result; onError raises it, onCreate and onResults reset it to
	 * zero, and startFreeForm stops retrying once it reaches 4.
	 */
	public static volatile int errorCount = 0;

	private Locale locale;
	/**
	 * Passed to GoogleNowActivity as the "user_reponse" extra when a phrase other than a Google
	 * phrase wakes the device; onCreate replaces it with the saved preference.
	 */
	private String userResponse = "null";
	/**
	 * True only on API 16 and above when the search package is installed; it decides whether the
	 * two Google phrases count as wake-up phrases.
	 */
	private boolean googleNowInstalled = false;
	private PowerManager.WakeLock displayWakeLock;

	private SpeechRecognizerHelper recognizer;

	private PowerManager.WakeLock cpuWakeLock;
	private WifiManager.WifiLock wifiLock;
	private PowerManager powerManager;

	/**
	 * Starts a new recognizer session, or hands over to the device wake-up and stops this service.
	 * Example: after four errors in a row errorCount is 4, the check 4 < 4 fails, and the device
	 * wake-up starts instead.
	 */
	private void startFreeForm() {
		if (DebugLog.debugLogging)
			Logger.info("freeForm");

		if (errorCount < 4) {
			if (NetworkUtils.isNetworkAvailable(ServiceWUPNuance.this)) {
				String gvsLanguage = GlobalV.getSearchEngine();
				// The language falls back to en-US when none is set or it does not start with en,
				// so en-GB is kept while de-DE becomes en-US.
				if (gvsLanguage == null) {
					if (DebugLog.debugLogging)
						Logger.info("ServiceWUPNuance gvsLanguage null");
					gvsLanguage = "en-US";
				} else if (!gvsLanguage.startsWith("en")) {
					if (DebugLog.debugLogging)
						Logger.info("ServiceWUPNuance gvsLanguage NOT English: " + gvsLanguage);
					gvsLanguage = "en-US";
				} else {
					if (DebugLog.debugLogging)
						Logger.info("ServiceWUPNuance: setting language: " + gvsLanguage);
				}

				// Each call replaces the field with a new helper, so callers stop the previous one
				// first, as beginForeground and onError do.
				recognizer = new SpeechRecognizerHelper(this, gvsLanguage,
						Preferences.getWupKey(ServiceWUPNuance.this));
				recognizer.startListening();
			} else {
				if (DebugLog.debugLogging)
					Logger.info("ServiceWUPNuance: freeForm: no connectivity: starting device WUP");

				ServiceController.startDeviceWakeUp(getApplicationContext());
				stopSelf();
			}
		} else {
			if (DebugLog.debugLogging)
				Logger.warn("ServiceWUPNuance: freeForm: errorCount too high: starting deviceWUP: " + errorCount);

			ServiceController.startDeviceWakeUp(getApplicationContext());
			stopSelf();
		}
	}

	/**
	 * Posts the ongoing notification, whose tap opens LauncherShortcutActivity with EXTRA_LAUNCH,
	 * then restarts listening; the id 1238 here matches the cancel in onDestroy.
	 */
	private void beginForeground() {
		final Intent i = new Intent(this, LauncherShortcutActivity.class);
		i.putExtra(LauncherShortcutActivity.EXTRA_LAUNCH, true);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		final PendingIntent pendingIntent = PendingIntent.getActivity(this, 1238, i, PendingIntent.FLAG_UPDATE_CURRENT);
		final android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(this);
		builder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_noto).setTicker(getString(R.string.UTTER_WAKE_UP_ACTIVE))
				.setWhen(System.currentTimeMillis()).setContentTitle(getString(R.string.UTTER_WAKE_UP_ACTIVE))
				.setContentText(getString(R.string.TAP_TO_DEACTIVATE));

		Notification notification = builder.build();
		// If startForeground or the session start throws, the current recognizer is stopped and
		// the service is not stopped here.
		try {
			startForeground(1238, notification);
			if (recognizer != null) {
				recognizer.stopListening();
			}
			startFreeForm();
		} catch (Exception e) {
			if (DebugLog.debugLogging) {
				Logger.error("beginForeground failure");
				e.printStackTrace();
			}
			if (recognizer != null) {
				recognizer.stopListening();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint({"NewApi", "InlinedApi"})
	@Override
	public void onCreate() {
		if (DebugLog.debugLogging)
			Logger.info(ServiceWUPNuance.class.getSimpleName() + ": onCreate");
		// Each new instance starts with a clean count, so the limit in startFreeForm applies per
		// service run.
		errorCount = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			googleNowInstalled = IntentUtils.isPackageInstalled(this, "com.google.android.googlequicksearchbox");
		locale = LocaleUtils.getLocale();

		String userPhrase = Preferences.getUserPhrase(this);
		userResponse = Preferences.getUserResponse(this);

		if (DebugLog.debugLogging)
			Logger.info("WakeUpListener userphrase: " + userPhrase);

		// Phrase strings go into the regex unquoted, so any regex characters in them, including in
		// the user phrase, act as pattern syntax.
		wakeUpPhrasePattern = Pattern.compile(".*\\b" + getString(R.string.WAKE_UP) + "\\b.*"); // default
		wakeupWordPattern = Pattern.compile(".*\\b" + getString(R.string.WAKEUP) + "\\b.*"); // default
		okayGooglePattern = Pattern.compile(".*\\b" + getString(R.string.OKAY_GOOGLE) + "\\b.*"); // default
		okGooglePattern = Pattern.compile(".*\\b" + getString(R.string.ok_google) + "\\b.*");
		userPhrasePattern = Pattern.compile(".*\\b" + userPhrase + "\\b.*"); // user
		// phrase
		stopListeningPattern = Pattern.compile(".*\\b" + getString(R.string.STOP_LISTENING) + "\\b.*");

		// Both locks are taken once per instance and held until onDestroy, keeping the CPU and the
		// Wi-Fi radio active while listening in the background.
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WUPWakeLock");
		cpuWakeLock.acquire();

		final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "WUPWifiLock");
		wifiLock.acquire();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (DebugLog.debugLogging)
			Logger.info("WakeUpListener onDestroy");

		if (recognizer != null)
			recognizer.stopListening();

		NotificationHelper.cancelNotification(1238);

		// Each lock is released only when held, because releasing an unheld reference-counted lock
		// throws.
		if (cpuWakeLock != null && cpuWakeLock.isHeld())
			cpuWakeLock.release();
		if (wifiLock != null && wifiLock.isHeld())
			wifiLock.release();

		stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (DebugLog.debugLogging)
			Logger.info(ServiceWUPNuance.class.getSimpleName() + ": onStartCommand");
		// Every start command re-posts the notification and restarts the session; START_STICKY
		// asks the system to recreate the service after it is killed.
		beginForeground();
		return START_STICKY;
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
		if (DebugLog.debugLogging)
			Logger.info("Listener onEndOfSpeech");
	}

	/**
	 * Every error stops the session and counts once. Codes 1, 2, 5 and unknown codes retry through
	 * startFreeForm; 3 disables wake-up; 4 clears the wake preference, starts the device wake-up
	 * and checks the key. Example: four timeouts with no result between them raise errorCount to
	 * 4, so the fourth retry falls back.
	 */
	@Override
	public void onError(int error) {
		if (DebugLog.debugLogging)
			Logger.error("Listener onError");

		recognizer.stopListening();
		errorCount++;
		switch (error) {
		case 1:
			if (DebugLog.debugLogging)
				Logger.error("Listener HTTP_ERROR");
			startFreeForm();
			break;
		case 2:
			if (DebugLog.debugLogging)
				Logger.error("Listener STREAM_ERROR");
			startFreeForm();
			break;
		case 3:
			if (DebugLog.debugLogging)
				Logger.error("Listener AUDIO_ERROR");
			Toaster.speak(ServiceWUPNuance.this, false, getString(R.string.THERE_WAS_AN_AUDIO_RECORDING_ERROR));
			GlobalV.setWakeUpEnabled(false);
			GlobalV.setWakeUpListening(false);
			stopSelf();
			break;
		case 4:
			if (DebugLog.debugLogging)
				Logger.error("Listener ERROR_API");

			Preferences.setWakeEnabled(ServiceWUPNuance.this, false);

			ServiceController.startDeviceWakeUp(getApplicationContext());

			ApiErrorHandler.checkWupKey(getApplicationContext());

			stopSelf();
			break;
		case 5:
			if (DebugLog.debugLogging)
				Logger.error("Listener ERROR_TIMEOUT");
			startFreeForm();
			break;
		default:
			if (DebugLog.debugLogging)
				Logger.error("Listener DEFAULT_ERROR");
			startFreeForm();
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onPartialResults(String partialResult) {
		if (DebugLog.debugLogging)
			Logger.debug("onPartialResults: " + partialResult);

		// Text is lowercased with the device locale before matching, and wake phrases are tested
		// before the stop phrase, so text holding both counts as a wake.
		if (!TextUtils.isEmpty(partialResult)) {

			partialResult = partialResult.toLowerCase(locale);

			if (wakeUpPhrasePattern.matcher(partialResult).matches()
					|| wakeupWordPattern.matcher(partialResult).matches()
					|| userPhrasePattern.matcher(partialResult).matches()
					|| (googleNowInstalled && (okayGooglePattern.matcher(partialResult).matches() || okGooglePattern
							.matcher(partialResult).matches()))) {
				if (DebugLog.debugLogging)
					Logger.info("heard wakeup!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

				// Listening stops on every match, even when this session was already handled.
				recognizer.stopListening();

				if (!wakeHandled) {
					wakeHandled = true;

					if (Preferences.isVibrateEnabled(ServiceWUPNuance.this)) {
						Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(70);
					}

					// ACQUIRE_CAUSES_WAKEUP turns the screen on, and the 10000 ms timeout releases
					// the lock without an explicit release.
					displayWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP, "WUPDisplayWakeLock");
					displayWakeLock.acquire(10000);

					final Intent activityIntent = new Intent(ServiceWUPNuance.this, GoogleNowActivity.class);
					activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					// For a Google phrase, awake is true when the keyguard is showing or the
					// screen is off at that moment, and WakeCheckTask runs on the thread pool from
					// API 11. Other phrases pass utter and the user response.
					if (okayGooglePattern.matcher(partialResult).matches()
							|| okGooglePattern.matcher(partialResult).matches()) {
						KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
						activityIntent.putExtra("awake", km.inKeyguardRestrictedInputMode()
								|| !((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn());

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							WakeCheckTask task = new WakeCheckTask(getApplicationContext());
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							WakeCheckTask task = new WakeCheckTask(getApplicationContext());
							task.execute();
						}
					} else {
						activityIntent.putExtra("utter", true);
						activityIntent.putExtra("user_reponse", userResponse);
					}

					// A failed launch is only printed, and the service stops either way.
					try {
						startActivity(activityIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					stopSelf();
				}
			} else if (stopListeningPattern.matcher(partialResult).matches()) {
				if (DebugLog.debugLogging)
					Logger.debug("heard stopListening!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

				recognizer.stopListening();

				if (!wakeHandled) {
					wakeHandled = true;
					GlobalV.setWakeUpEnabled(false);
					GlobalV.setWakeUpListening(false);

					if (Preferences.isVibrateEnabled(ServiceWUPNuance.this)) {
						Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(70);
					}

					if (GlobalV.isDrivingMode()) {
						GlobalV.setDrivingMode(false);
						Toaster.speak(ServiceWUPNuance.this, false, getString(R.string.DRIVING_MODE_DEACTIVATED));
					} else {
						Toaster.speak(ServiceWUPNuance.this, false, getString(R.string.OK));
					}
					stopSelf();
				}
			}
		}
	}

	@Override
	public void onReadyForSpeech() {
		if (DebugLog.debugLogging)
			Logger.info("Listener onReadyForSpeech");
		// A fresh session clears wakeHandled so its first match is acted on.
		wakeHandled = false;
	}

	@Override
	public void onResults(ArrayList<String> heardWords) {
		// A completed result resets the error budget to zero; the words themselves are only
		// logged.
		errorCount = 0;

		if (DebugLog.debugLogging) {
			for (String string : heardWords) {
				if (DebugLog.debugLogging)
					Logger.verbose("onResults: " + string);
			}
		}
	}
}
