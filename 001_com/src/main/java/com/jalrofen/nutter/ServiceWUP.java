/*
 * Keeps a speech recognizer listening inside a foreground service and reacts when a heard phrase
 * contains a wake-up phrase or a stop phrase. onCreate builds the recognizer, compiles the phrase
 * patterns and takes CPU and Wi-Fi locks. onStartCommand posts the notification and starts the
 * first listening session. The SpeechListener callbacks then run a loop: each session ends in a
 * result or an error, after which a new recognizer is created and started with the same static
 * intent, and a five-second handler task restarts any session that hears no speech. A wake phrase
 * launches GoogleNowActivity and a stop phrase clears the listening flag; either one, like any
 * unrecoverable failure, ends in stopSelf, and onDestroy then releases the locks and the
 * recognizer.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The service instance is also the Context the inner listener uses for preferences, toasts and
 * system services.
 */
public class ServiceWUP extends Service {

    /**
     * Set by the first wake or stop phrase acted on, so later hypotheses and callbacks of the same
     * session do nothing. Only onReadyForSpeech clears it, once a new session is ready. Because it
     * is static, a true value carries into a new service instance until that instance's recognizer
     * reports ready.
     */
    private static boolean handled = false;
    /**
     * Replaced in onCreate by the stored user response, which is passed on when a wake phrase that
     * is not an okay-google phrase launches the activity.
     */
    private String userResponse = "null";
    /**
     * Built in startListening and then reused unchanged by every restart in SpeechListener, so its
     * language and extras stay fixed until startListening runs again.
     */
    private static Intent recognitionIntent = null;
    /**
     * Kept from onCreate so that a wake phrase can create the display wake lock.
     */
    private PowerManager powerManager;
    /**
     * Replaced on each wake phrase and acquired with a ten-second timeout, so that timeout
     * releases it, not onDestroy.
     */
    private PowerManager.WakeLock displayWakeLock;
    /**
     * Held from onCreate to onDestroy so the CPU keeps running the recognizer loop while the
     * screen is off.
     */
    private PowerManager.WakeLock cpuWakeLock;
    /**
     * Held for the service's life alongside cpuWakeLock and released in onDestroy only if it is
     * still held.
     */
    private WifiManager.WifiLock wifiLock;
    /**
     * Each hypothesis is lower-cased with this locale before it is matched.
     */
    private Locale locale;

    /**
     * Created on the thread that constructs the service, so restartTask runs on that thread's
     * looper. Every arming of the watchdog first clears all pending posts, and onDestroy clears
     * them too.
     */
    private final Handler handler = new Handler();
    /**
     * Watchdog flag. It is set when a session becomes ready or is restarted, and cleared by speech
     * onset, by partial results, by a handled final result and by shutdown. restartTask restarts
     * the recognizer only if the flag is still set five seconds after the task was posted.
     */
    private static boolean timedOut = false;
    /**
     * Counts consecutive network errors that led to a retry. It is reset in onCreate, on each
     * result and when the service gives up after the fifth retry.
     */
    private static volatile int errorCount = 0;
    /**
     * Holds the current recognizer. Each restart destroys it and assigns a new one, so code must
     * read this field again instead of keeping its own reference.
     */
    private static SpeechRecognizer recognizer;

    /**
     * True only on Jelly Bean and later, and only when the Google search app package is installed.
     * While it is true, okay-google phrases also count as wake phrases.
     */
    private boolean wakeWordRequired = false;

    /**
     * Builds the shared recognition intent and starts the first session on the recognizer created
     * in onCreate. Any failure turns wake-up off in GlobalV, shows a toast and stops the service,
     * so no exception from here reaches beginForeground.
     */
    private void startListening(final Context context) {
        if (DebugLog.debugLogging) Logger.info("freeForm");
        recognitionIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        // Only English tags are kept. For example, null or "de-DE" becomes "en-US", while "en-GB"
        // passes through unchanged.
        String lang = GlobalV.getSearchEngine();
        if (lang == null) {
            if (DebugLog.debugLogging) Logger.info("ServiceWUP gvsLanguage null");
            lang = "en-US";
        } else if (!lang.startsWith("en")) {
            if (DebugLog.debugLogging) Logger.info("ServiceWUP gvsLanguage NOT English: " + lang);
            lang = "en-US";
        } else if (DebugLog.debugLogging) Logger.info("ServiceWUP: setting language" + lang);

        recognitionIntent.putExtra("android.speech.extra.LANGUAGE", lang);
        recognitionIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        recognitionIntent.putExtra("calling_package", "com.example.nutter");
        // Both lengths are 100,000,000 ms, about 27.8 hours, so the session is asked not to end on
        // silence or on short input.
        recognitionIntent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 100000000L);
        recognitionIntent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 100000000L);
        // Partial results let onPartialResults check for phrases while the user is still speaking,
        // instead of waiting for the final result.
        recognitionIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

        try {
            if (DebugLog.debugLogging) Logger.info("freeForm try");
            // The stream is muted just before starting. onReadyForSpeech, onEndOfSpeech or the
            // failure path unmutes it again, so the mute covers only the recognizer's start-up.
            AudioUtils.setStreamMuteJellyBean(context, true);
            recognizer.startListening(recognitionIntent);
        } catch (Exception e) {
            if (DebugLog.debugLogging) {
                Logger.error("recognizer.startListening Exception");
            }
            e.printStackTrace();
            AudioUtils.setStreamMuteJellyBean(context, false);
            // This is the give-up sequence used by every failure path: clear the watchdog, mark
            // wake-up as neither listening nor enabled, show a toast and stop.
            timedOut = false;
            GlobalV.setWakeUpListening(false);
            GlobalV.setWakeUpEnabled(false);
            Toaster.show(ServiceWUP.this, false, "The permanent recognition activation failed");
            stopSelf();
        }
    }

    /**
     * Promotes the service to the foreground with a tap-to-deactivate notification, then starts
     * listening. The context is cast to Service, so it must be one; onStartCommand passes the
     * service itself.
     */
    private void beginForeground(Context context) {

        Intent notificationIntent = new Intent(context, LauncherShortcutActivity.class);
        // A tap on the notification opens LauncherShortcutActivity with the deactivate flag set.
        notificationIntent.putExtra(LauncherShortcutActivity.EXTRA_DEACTIVATE_WAKE_UP, true);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        // Request code 123 matches the foreground notification id and the id that onDestroy
        // cancels. FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with this
        // request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 123, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
        builder.setContentIntent(pendingIntent)
               .setSmallIcon(R.drawable.ic_noto)
               .setTicker(context.getString(R.string.UTTER_WAKE_UP_ACTIVE))
               .setWhen(System.currentTimeMillis())
               .setContentTitle(context.getString(R.string.UTTER_WAKE_UP_ACTIVE))
               .setContentText(context.getString(R.string.TAP_TO_DEACTIVATE));

        Notification notification = builder.build();
        // startListening catches its own exceptions, so this handler only covers a failure of
        // startForeground. In that case listening never started and the stream was never muted,
        // which is why there is no unmute here.
        try {
            ((Service)context).startForeground(123, notification);
            this.startListening(context);
        } catch (Exception e) {
            if (DebugLog.debugLogging) {
                Logger.error("beginForeground failure");
                e.printStackTrace();
            }
            timedOut = false;
            GlobalV.setWakeUpListening(false);
            GlobalV.setWakeUpEnabled(false);
            Toaster.show(ServiceWUP.this, false, "The permanent recognition activation failed");
            stopSelf();
        }
    }

    /**
     * Returns null, so clients cannot bind; the service runs only as a started service.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Each pattern is ".*\b" + phrase + "\b.*" and is used with matches(), so it accepts a
     * hypothesis that contains the phrase as whole words anywhere. With a phrase of hello, "say
     * hello there" matches, but "othello" does not, because no word boundary comes before the h.
     */
    private static Pattern wakeUpPattern;
    private static Pattern wakeUpAltPattern;
    private static Pattern okayGooglePattern;
    private static Pattern okGooglePattern;
    /**
     * The stored phrase is inserted without quoting, so any regex metacharacters in it act as
     * regex syntax.
     */
    private static Pattern userPhrasePattern;
    private static Pattern stopListeningPattern;

    /**
     * Runs once per service instance, before onStartCommand. It creates the recognizer, loads the
     * phrases and takes the CPU and Wi-Fi locks that onDestroy releases.
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    @Override
    public void onCreate() {
        if (DebugLog.debugLogging) Logger.info("WakeUpListener onCreate");
        GlobalV.resetDepth();
        // Although the counter is static, a new service instance starts with a fresh network-error
        // budget.
        errorCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            wakeWordRequired = IntentUtils.isPackageInstalled(this, "com.google.android.googlequicksearchbox");
        }

        // The preferred recognizer is used only when both its package and its class are stored. If
        // creating it throws, the default recognizer is used instead. Every place that recreates
        // the recognizer repeats this same choice.
        if (Preferences.getRecognizerPackage(this) != null && Preferences.getRecognizerClass(this) != null) {
            if (DebugLog.debugLogging) Logger.info("Setting Default Recognizer: " + Preferences.getRecognizerPackage(this) + " : " + Preferences.getRecognizerClass(this));
            try {
                recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext(), new ComponentName(Preferences.getRecognizerPackage(this), Preferences.getRecognizerClass(this)));
            } catch (Exception e) {
                e.printStackTrace();
                recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
            }
        } else {
            recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
        }

        // A new listener is attached to every recognizer, and the SpeechListener methods do all
        // the matching and restarting.
        recognizer.setRecognitionListener(new SpeechListener());
        this.locale = LocaleUtils.getLocale();
        String userPhrase = Preferences.getWakeUpPhrase(this);
        this.userResponse = Preferences.getUserResponse(this);
        if (DebugLog.debugLogging) Logger.info("WakeUpListener userphrase: " + userPhrase);

        // Hypotheses are lower-cased before matching and these patterns are case-sensitive, so a
        // phrase containing capital letters can never match.
        wakeUpPattern = Pattern.compile(".*\\b" + this.getString(R.string.WAKE_UP) + "\\b.*");
        wakeUpAltPattern = Pattern.compile(".*\\b" + this.getString(R.string.WAKEUP) + "\\b.*");
        okayGooglePattern = Pattern.compile(".*\\b" + this.getString(R.string.OKAY_GOOGLE) + "\\b.*");
        okGooglePattern = Pattern.compile(".*\\b" + this.getString(R.string.ok_google) + "\\b.*");
        userPhrasePattern = Pattern.compile(".*\\b" + userPhrase + "\\b.*");
        stopListeningPattern = Pattern.compile(".*\\b" + this.getString(R.string.STOP_LISTENING) + "\\b.*");

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WUPWakeLock");
        // Acquired without a timeout, so it stays held until onDestroy releases it.
        cpuWakeLock.acquire();

        WifiManager wifi = (WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Keeps Wi-Fi active for the service's life; it is held until onDestroy releases it.
        wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL, "WUPWifiLock");
        wifiLock.acquire();
    }

    /**
     * Undoes what onCreate and onStartCommand set up. Removing the handler callbacks stops
     * restartTask from recreating a recognizer after the service is gone. The isHeld checks skip
     * the release when a lock was never taken or was already freed.
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugLog.debugLogging) Logger.info("WakeUpListener onDestroy");
        // Id 123 is the foreground notification posted in beginForeground.
        NotificationHelper.cancel(123);
        AudioUtils.resetJBBeepMute(this);

        if (DebugLog.debugLogging) Logger.verbose("onDestroy setting timeUpJB: false");
        // Cleared first, so a restartTask that is still posted sees no timeout and does nothing.
        timedOut = false;
        try {
            // Has its own try block so that a failing destroy does not skip the handler cleanup
            // and the lock releases that follow.
            recognizer.destroy();
        } catch (Exception e) {
            if (DebugLog.debugLogging) Logger.error("Failed to destroy recogniser");
        }
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            if (DebugLog.debugLogging) Logger.error("Failed to remove mHandler callbacks");
        }
        if (cpuWakeLock != null && cpuWakeLock.isHeld()) {
            cpuWakeLock.release();
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        stopSelf();
    }

    /**
     * Each start request posts the notification again and starts a new session on the current
     * recognizer. START_STICKY asks the system to recreate the service after it is killed, which
     * runs onCreate and then this method again. The intent is never read, so a null intent on
     * re-creation does no harm.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DebugLog.debugLogging) Logger.info("WakeUpListener onStartCommand");
        this.beginForeground(this);
        return Service.START_STICKY;
    }


    /**
     * Receives the recognizer callbacks and runs the listen-and-restart loop. Every restart
     * follows one sequence: destroy the recognizer, recreate it with the preferred component,
     * attach a new SpeechListener, mute, start with the shared intent and, on Jelly Bean and
     * later, arm restartTask for five seconds.
     */
    private final class SpeechListener implements RecognitionListener {

        @Override
        public void onBeginningOfSpeech() {
            if (DebugLog.debugLogging) Logger.info("onBeginningOfSpeech ");
            if (DebugLog.debugLogging) Logger.verbose("onBeginningOfSpeech setting timeUpJB: false");
            // Speech has started, so the pending restartTask finds timedOut false and leaves this
            // session running.
            timedOut = false;
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            if (DebugLog.debugLogging) Logger.info("onEndOfSpeech");
            // Restores the stream that startListening or a restart muted.
            AudioUtils.setStreamMuteJellyBean(ServiceWUP.this, false);
        }

        /**
         * Destroys the failed recognizer first, then either gives up or starts a new one. An audio
         * error always gives up. A network error is retried while errorCount is below 5, so
         * network errors one to five in a row are retried and the sixth gives up. Every other
         * error code restarts with no limit, and any exception while restarting falls to the outer
         * catch, which gives up.
         */
        @Override
        public void onError(int error) {
            if (DebugLog.debugLogging) Logger.warn("onError: " + error);
            try {
                recognizer.destroy();
                switch (error) {
                    case SpeechRecognizer.ERROR_AUDIO:
                        if (DebugLog.debugLogging) Logger.error("Audio recoding error.");
                        AudioUtils.setStreamMuteJellyBean(ServiceWUP.this, false);
                        timedOut = false;
                        GlobalV.setWakeUpListening(false);
                        GlobalV.setWakeUpEnabled(false);
                        Toaster.show(ServiceWUP.this, false, getString(R.string.THERE_WAS_AN_AUDIO_RECORDING_ERROR));
                        stopSelf();
                        break;
                    case SpeechRecognizer.ERROR_NETWORK:
                        if (DebugLog.debugLogging) Logger.error("Other network related errors.");
                        // Trace: with errorCount at 4 the check passes and the count becomes 5.
                        // The next network error finds 5, skips the retry and takes the else
                        // branch, which gives up and sets the count back to 0.
                        if (errorCount < 5) {
                            errorCount++;
                            if (Preferences.getRecognizerPackage(ServiceWUP.this) != null && Preferences.getRecognizerClass(ServiceWUP.this) != null) {
                                if (DebugLog.debugLogging) Logger.info("Setting Default Recognizer: " + Preferences.getRecognizerPackage(ServiceWUP.this) + " : " + Preferences.getRecognizerClass(ServiceWUP.this));
                                try {
                                    recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext(), new ComponentName(Preferences.getRecognizerPackage(ServiceWUP.this), Preferences.getRecognizerClass(ServiceWUP.this)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
                                }
                            } else {
                                recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
                            }

                            recognizer.setRecognitionListener(new SpeechListener());
                            AudioUtils.setStreamMuteJellyBean(ServiceWUP.this, true);
                            recognizer.startListening(recognitionIntent);
                            // Arming the watchdog here restarts the session if the new recognizer
                            // never reaches speech, and onReadyForSpeech re-arms it once the
                            // recognizer is ready. Below Jelly Bean no watchdog runs at all.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                if (DebugLog.debugLogging) Logger.verbose("Ready for speech: starting monitorJBWUP setting timeUpJB: true");
                                timedOut = true;
                                // All pending posts are removed first, so at most one restartTask
                                // is queued.
                                handler.removeCallbacksAndMessages(null);
                                // This posts the restartTask of the listener that is handling the
                                // error, not of the new listener. The task only reads static
                                // fields, so either instance restarts the current recognizer.
                                handler.postDelayed(restartTask, 5000);
                            }
                        } else {
                            AudioUtils.setStreamMuteJellyBean(ServiceWUP.this, false);
                            timedOut = false;
                            GlobalV.setWakeUpListening(false);
                            GlobalV.setWakeUpEnabled(false);
                            Toaster.show(ServiceWUP.this, false, getString(R.string.I_LOST_THE_NETWORK_CONNECTION));
                            errorCount = 0;
                            stopSelf();
                        }
                        break;
                    // Covers every other error code, including no-match and speech timeout. These
                    // restart with no retry limit and leave errorCount unchanged.
                    default:
                        if (Preferences.getRecognizerPackage(ServiceWUP.this) != null && Preferences.getRecognizerClass(ServiceWUP.this) != null) {
                            if (DebugLog.debugLogging) Logger.info("Setting Default Recognizer: " + Preferences.getRecognizerPackage(ServiceWUP.this) + " : " + Preferences.getRecognizerClass(ServiceWUP.this));
                            try {
                                recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext(), new ComponentName(Preferences.getRecognizerPackage(ServiceWUP.this), Preferences.getRecognizerClass(ServiceWUP.this)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
                            }
                        } else {
                            recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
                        }

                        recognizer.setRecognitionListener(new SpeechListener());
                        AudioUtils.setStreamMuteJellyBean(ServiceWUP.this, true);
                        recognizer.startListening(recognitionIntent);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            if (DebugLog.debugLogging) Logger.verbose("Ready for speech: starting monitorJBWUP setting timeUpJB: true");
                            timedOut = true;
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(restartTask, 5000);
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AudioUtils.setStreamMuteJellyBean(ServiceWUP.this, false);
                timedOut = false;
                GlobalV.setWakeUpListening(false);
                GlobalV.setWakeUpEnabled(false);
                Toaster.show(ServiceWUP.this, false, "The permanent recognition activation failed");
                stopSelf();
            }
        }

        @Override
        public void onEvent(int eventType, Bundle arg1) {
        }

        @SuppressLint("NewApi")
        @Override
        public void onPartialResults(Bundle partialResults) {
            if (DebugLog.debugLogging) Logger.debug("onPartialResults");
            if (DebugLog.debugLogging) Logger.verbose("onPartialResults setting timeUpJB: false");
            timedOut = false;
            if (partialResults != null) {
                // When RESULTS_RECOGNITION is absent, the else branch reads the alternative
                // voicesearch key and applies the same matching steps.
                if (partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) != null) {
                    if (DebugLog.debugLogging) Logger.debug("partials: " + partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).size());
                    for (String res : partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)) {
                        if (DebugLog.debugLogging) Logger.debug("res: " + res);
                        res = res.toLowerCase(locale);
                        // Okay-google phrases count as wake phrases only when wakeWordRequired is
                        // set; the other three patterns always count. Within one hypothesis a wake
                        // phrase takes priority over the stop phrase. A hypothesis that holds both
                        // the wake-up phrase and an okay-google phrase takes the awake branch
                        // below, even when wakeWordRequired is false.
                        if (wakeUpPattern.matcher(res).matches() ||
                                wakeUpAltPattern.matcher(res).matches() ||
                                userPhrasePattern.matcher(res).matches() ||
                                (wakeWordRequired &&
                                        (okayGooglePattern.matcher(res).matches() ||
                                                okGooglePattern.matcher(res).matches()))) {
                            if (DebugLog.debugLogging) Logger.info("heard wakeup!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                            // Once handled is set, a matching hypothesis does nothing, and the
                            // loop moves on to the next one.
                            if (!handled) {
                                handled = true;
                                // Vibrates for 70 ms as a confirmation, when vibration is enabled
                                // in the preferences.
                                if (Preferences.isVibrateEnabled(ServiceWUP.this)) ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(70);

                                displayWakeLock = powerManager.newWakeLock(
                                        PowerManager.FULL_WAKE_LOCK | 0x10000000 | PowerManager.ACQUIRE_CAUSES_WAKEUP, "WUPDisplayWakeLock");
                                // The lock turns the screen on for the activity about to launch,
                                // and the ten-second timeout releases it because nothing else
                                // does.
                                displayWakeLock.acquire(10000);

                                Intent googleNowIntent = new Intent(ServiceWUP.this, GoogleNowActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is required when an activity is started
                                // from a service context.
                                googleNowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                try {
                                    // The recognizer is destroyed before the activity launches, so
                                    // this service no longer holds it.
                                    recognizer.destroy();
                                } catch (Exception  e) {
                                    if (DebugLog.debugLogging) Logger.error("Failed to destroy recogniser");
                                }
                                // Only the "okay google" phrases set "awake" and start
                                // WakeCheckTask. The other wake phrases pass "utter" and the
                                // stored user response instead.
                                if (okayGooglePattern.matcher(res).matches() || okGooglePattern.matcher(res).matches()) {
                                    // awake is true when the keyguard restricts input or the
                                    // screen is off. For example, locked with the screen on gives
                                    // true, and unlocked with the screen on gives false.
                                    googleNowIntent.putExtra("awake", ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()
                                            || !((PowerManager)getSystemService(POWER_SERVICE)).isScreenOn());
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        // WakeCheckTask gets the application context, which
                                        // outlives this service as it stops just below. On
                                        // Honeycomb and later the task runs on the thread pool
                                        // executor instead of the serial default.
                                        new WakeCheckTask(ServiceWUP.this.getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                    } else {
                                        new WakeCheckTask(ServiceWUP.this.getApplicationContext()).execute(new Void[0]);
                                    }

                                } else {
                                    googleNowIntent.putExtra("utter", true);
                                    googleNowIntent.putExtra("user_reponse", userResponse);
                                }
                                try {
                                    startActivity(googleNowIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // stopSelf leads to onDestroy, which removes the watchdog and
                                // releases the locks; break skips the remaining hypotheses.
                                stopSelf();
                                break;
                            }
                        } else if (stopListeningPattern.matcher(res).matches()) {
                            if (DebugLog.debugLogging) Logger.debug("heard stopListening!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                            if (!handled) {
                                handled = true;
                                // Marks wake-up as no longer listening, but unlike the failure
                                // paths it leaves the enabled flag unchanged.
                                GlobalV.setWakeUpListening(false);
                                if (Preferences.isVibrateEnabled(ServiceWUP.this)) ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(70);
                                // If driving mode is on, it is turned off and a toast says so;
                                // otherwise a plain OK toast confirms the stop.
                                if (GlobalV.isDrivingMode()) {
                                    GlobalV.setDrivingMode(false);
                                    Toaster.show(ServiceWUP.this, false, getString(R.string.DRIVING_MODE_DEACTIVATED));
                                } else {
                                    Toaster.show(ServiceWUP.this, false, getString(R.string.OK));
                                }
                                stopSelf();
                                break;
                            }
                        } else {
                            // No phrase in this hypothesis, so move on to the next one.
                            continue;
                        }
                    }
                } else {
                    // This fallback key is read as a plain string array instead of a list, and the
                    // matching below repeats the primary branch step by step.
                    if (partialResults.getStringArray("com.google.android.voicesearch.UNSUPPORTED_PARTIAL_RESULTS") != null) {
                        if (DebugLog.debugLogging) Logger.debug("partials: " + partialResults.getStringArray("com.google.android.voicesearch.UNSUPPORTED_PARTIAL_RESULTS").length);
                        for (String res2 : partialResults.getStringArray("com.google.android.voicesearch.UNSUPPORTED_PARTIAL_RESULTS")) {
                            if (DebugLog.debugLogging) Logger.debug("res: " + res2);
                            res2 = res2.toLowerCase(locale);
                            if (wakeUpPattern.matcher(res2).matches() ||
                                    wakeUpAltPattern.matcher(res2).matches() ||
                                    userPhrasePattern.matcher(res2).matches() ||
                                    (wakeWordRequired &&
                                            (okayGooglePattern.matcher(res2).matches() ||
                                                    okGooglePattern.matcher(res2).matches()))) {
                                if (DebugLog.debugLogging) Logger.info("heard wakeup!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                if (!handled) {
                                    handled = true;
                                    if (Preferences.isVibrateEnabled(ServiceWUP.this)) ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(70);

                                    displayWakeLock = powerManager.newWakeLock(
                                            PowerManager.FULL_WAKE_LOCK | 0x10000000 | PowerManager.ACQUIRE_CAUSES_WAKEUP, "WUPDisplayWakeLock");
                                    displayWakeLock.acquire(10000);
                                    Intent googleNowIntent = new Intent(ServiceWUP.this, GoogleNowActivity.class);
                                    googleNowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    try {
                                        recognizer.destroy();
                                    } catch (Exception  e) {
                                        if (DebugLog.debugLogging) Logger.error("Failed to destroy recogniser");
                                    }
                                    if (okayGooglePattern.matcher(res2).matches() || okGooglePattern.matcher(res2).matches()) {
                                        // Although written as a conditional, this gives the same
                                        // value as the other branches: false only when the
                                        // keyguard does not restrict input and the screen is on,
                                        // true otherwise.
                                        googleNowIntent.putExtra("awake", !((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()
                                                && ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn() ? false : true);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            new WakeCheckTask(ServiceWUP.this.getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                        } else {
                                            new WakeCheckTask(ServiceWUP.this.getApplicationContext()).execute(new Void[0]);
                                        }
                                    } else {
                                        googleNowIntent.putExtra("utter", true);
                                        googleNowIntent.putExtra("user_reponse", userResponse);
                                    }
                                    try {
                                        startActivity(googleNowIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    stopSelf();
                                    break;
                                }
                            } else if (stopListeningPattern.matcher(res2).matches()) {
                                if (DebugLog.debugLogging) Logger.debug("heard stopListening!!!!!!!!!!!!!!!!!!!!!!!!");
                                if (!handled) {
                                    handled = true;
                                    GlobalV.setWakeUpListening(false);
                                    if (Preferences.isVibrateEnabled(ServiceWUP.this)) ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(70);
                                    if (GlobalV.isDrivingMode()) {
                                        GlobalV.setDrivingMode(false);
                                        Toaster.show(ServiceWUP.this, false, getString(R.string.DRIVING_MODE_DEACTIVATED));
                                    } else {
                                        Toaster.show(ServiceWUP.this, false, getString(R.string.OK));
                                    }
                                    stopSelf();
                                    break;
                                }
                            } else {
                                continue;
                            }
                        }
                    }
                }
            } else {
                // timedOut was already cleared above, even for a null bundle, so the watchdog will
                // not restart this session.
                if (DebugLog.debugLogging) Logger.warn("partialResults: null");
            }
        }

        @Override
        public void onReadyForSpeech(Bundle arg0) {
            if (DebugLog.debugLogging) Logger.info("onReadyForSpeech");
            AudioUtils.setStreamMuteJellyBean(ServiceWUP.this, false);
            handled = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (DebugLog.debugLogging) Logger.verbose("Ready for speech: starting monitorJBWUP setting timeUpJB: true");
                timedOut = true;
                handler.removeCallbacksAndMessages(null);
                // If no speech onset or partial result clears timedOut within 5000 ms, restartTask
                // destroys and recreates the recognizer.
                handler.postDelayed(restartTask, 5000);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onResults(Bundle results) {
            if (DebugLog.debugLogging) Logger.info("onResults");
            // A result ends a network error streak, so only consecutive errors count.
            errorCount = 0;
            if ((results != null) && (results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) != null)) {
                for (String res : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)) {
                    res = res.toLowerCase(locale);
                    if (wakeUpPattern.matcher(res).matches() ||
                            wakeUpAltPattern.matcher(res).matches() ||
                            userPhrasePattern.matcher(res).matches() ||
                            (wakeWordRequired &&
                                    (okayGooglePattern.matcher(res).matches() ||
                                            okGooglePattern.matcher(res).matches()))) {
                        if (DebugLog.debugLogging) Logger.info("heard wakeup!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        if (!handled) {
                            handled = true;
                            if (DebugLog.debugLogging) Logger.verbose("onResults setting timeUpJB: false");
                            // Cleared so the watchdog does not recreate a recognizer while the
                            // service is stopping.
                            timedOut = false;
                            if (Preferences.isVibrateEnabled(ServiceWUP.this)) ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(70);

                            displayWakeLock = powerManager.newWakeLock(
                                    PowerManager.FULL_WAKE_LOCK | 0x10000000 | PowerManager.ACQUIRE_CAUSES_WAKEUP, "WUPDisplayWakeLock");
                            displayWakeLock.acquire(10000);
                            Intent googleNowIntent = new Intent(ServiceWUP.this, GoogleNowActivity.class);
                            googleNowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                recognizer.destroy();
                            } catch (Exception  e) {
                                if (DebugLog.debugLogging) Logger.error("Failed to destroy recogniser");
                            }
                            if (okayGooglePattern.matcher(res).matches() || okGooglePattern.matcher(res).matches()) {
                                googleNowIntent.putExtra("awake", ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()
                                        || !((PowerManager)getSystemService(POWER_SERVICE)).isScreenOn());
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    new WakeCheckTask(ServiceWUP.this.getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                } else {
                                    new WakeCheckTask(ServiceWUP.this.getApplicationContext()).execute(new Void[0]);
                                }
                            } else {
                                googleNowIntent.putExtra("utter", true);
                                googleNowIntent.putExtra("user_reponse", userResponse);
                            }
                            try {
                                startActivity(googleNowIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            stopSelf();
                            break;
                        }
                    } else if (stopListeningPattern.matcher(res).matches()) {
                        if (DebugLog.debugLogging) Logger.debug("heard stopListening!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        if (!handled) {
                            handled = true;
                            if (DebugLog.debugLogging) Logger.verbose("onResults setting timeUpJB: false");
                            timedOut = false;
                            GlobalV.setWakeUpListening(false);
                            if (Preferences.isVibrateEnabled(ServiceWUP.this)) ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(70);
                            if (GlobalV.isDrivingMode()) {
                                GlobalV.setDrivingMode(false);
                                Toaster.show(ServiceWUP.this, false, getString(R.string.DRIVING_MODE_DEACTIVATED));
                            } else {
                                Toaster.show(ServiceWUP.this, false, getString(R.string.OK));
                            }
                            stopSelf();
                            break;
                        }
                    } else {
                        continue;
                    }
                }
            }

            // handled may also be true from a phrase matched in the partial results. In that case
            // the recognizer is already destroyed and no restart happens.
            if (!handled) {
                if (DebugLog.debugLogging) Logger.info("onResults: restarting");
                try {
                    recognizer.destroy();


                    if (Preferences.getRecognizerPackage(ServiceWUP.this) != null && Preferences.getRecognizerClass(ServiceWUP.this) != null) {
                        if (DebugLog.debugLogging) Logger.info("Setting Default Recognizer: " + Preferences.getRecognizerPackage(ServiceWUP.this) + " : " + Preferences.getRecognizerClass(ServiceWUP.this));
                        try {
                            recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext(), new ComponentName(Preferences.getRecognizerPackage(ServiceWUP.this), Preferences.getRecognizerClass(ServiceWUP.this)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
                        }
                    } else {
                        recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
                    }

                    recognizer.setRecognitionListener(new SpeechListener());
                    AudioUtils.setStreamMuteJellyBean(ServiceWUP.this, true);
                    recognizer.startListening(recognitionIntent);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (DebugLog.debugLogging) Logger.verbose("Ready for speech: starting monitorJBWUP setting timeUpJB: true");
                        timedOut = true;
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(restartTask, 5000);
                    }
                } catch (Exception e) {
                    // A failing restart gives up exactly as the catch in onError does.
                    e.printStackTrace();
                    AudioUtils.setStreamMuteJellyBean(ServiceWUP.this, false);
                    timedOut = false;
                    GlobalV.setWakeUpListening(false);
                    GlobalV.setWakeUpEnabled(false);
                    Toaster.show(ServiceWUP.this, false, "The permanent recognition activation failed");
                    stopSelf();
                }
            }
        }

        @Override
        public void onRmsChanged(float arg0) {
        }

        // Restarts the recognizer when no speech has begun within five seconds of it becoming ready.
        private final Runnable restartTask = new Runnable() {
            @Override
            public void run() {
                // Runs on the handler's thread, five seconds after the most recent arming.
                if (DebugLog.debugLogging) Logger.debug("in postDelayed timeUpJB: " + timedOut);
                // Still set means no speech onset, partial result or handled result has arrived
                // since the task was posted. Otherwise the task does nothing and is not reposted;
                // the next onReadyForSpeech arms it again.
                if (timedOut) {
                    if (DebugLog.debugLogging) Logger.verbose("in postDelayed restarting: setting timeUpJB: false");
                    // Cleared before the restart; the block below sets it again when it re-arms
                    // the watchdog.
                    timedOut = false;
                    try {
                        recognizer.destroy();


                        if (Preferences.getRecognizerPackage(ServiceWUP.this) != null && Preferences.getRecognizerClass(ServiceWUP.this) != null) {
                            if (DebugLog.debugLogging) Logger.info("Setting Default Recognizer: " + Preferences.getRecognizerPackage(ServiceWUP.this) + " : " + Preferences.getRecognizerClass(ServiceWUP.this));
                            try {
                                recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext(), new ComponentName(Preferences.getRecognizerPackage(ServiceWUP.this), Preferences.getRecognizerClass(ServiceWUP.this)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
                            }
                        } else {
                            recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
                        }

                        recognizer.setRecognitionListener(new SpeechListener());
                        AudioUtils.setStreamMuteJellyBean(ServiceWUP.this, true);
                        recognizer.startListening(recognitionIntent);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            if (DebugLog.debugLogging) Logger.verbose("Ready for speech: starting monitorJBWUP setting timeUpJB: true");
                            timedOut = true;
                            handler.removeCallbacksAndMessages(null);
                            // The task reposts itself, so a recognizer that never reaches speech
                            // is restarted every five seconds until a callback clears timedOut or
                            // the service is destroyed.
                            handler.postDelayed(restartTask, 5000);
                        }
                    } catch (Exception e) {
                        // Any failure while restarting gives up, as the other restart paths do.
                        e.printStackTrace();
                        AudioUtils.setStreamMuteJellyBean(ServiceWUP.this, false);
                        timedOut = false;
                        GlobalV.setWakeUpListening(false);
                        GlobalV.setWakeUpEnabled(false);
                        Toaster.show(ServiceWUP.this, false, "The permanent recognition activation failed");
                        stopSelf();
                    }
                }
            }
        };
    }
}
