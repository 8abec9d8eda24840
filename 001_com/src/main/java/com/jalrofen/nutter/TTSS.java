package com.jalrofen.nutter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * The speech service. It speaks the replies Toaster hands it with TextToSpeech and, when asked,
 * listens again once the reply is spoken. In API mode it answers the calling app through
 * APIHandler, and it carries out the root action RootCommandHandler queued once the reply that
 * announces it is spoken.
 */
public class TTSS extends Service implements TextToSpeech.OnInitListener {

    /** The tutorial is running. */
    public static boolean active;
    /** A request from another app (EIH) is being served. */
    public static boolean apiMode;
    public static boolean apiPending;
    public static int apiId;
    public static int maxResults;
    public static String apiPackage = "";

    private static TextToSpeech tts;
    private static boolean ready;
    private static boolean speaking;
    private static boolean listenAfter;
    static boolean listening;
    private static String waiting;

    public static boolean isSpeaking() { return speaking; }
    public static boolean isListening() { return listening; }
    /** A reply is being spoken and listening follows it. */
    public static boolean isPending() { return speaking && listenAfter; }
    public static void cancelPending() { listenAfter = false; }

    public static void stopSpeaking() {
        listenAfter = false;
        waiting = null;
        if (tts != null) tts.stop();
        speaking = false;
    }

    /** Starts the wake-up phrase listener again. */
    public static void restart() {
        ServiceController.startWakeUp(GlobalV.getAppContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationHelper.show(1);
        tts = new TextToSpeech(this, this);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) { }

            @Override
            public void onDone(String utteranceId) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() { finished(76); }
                });
            }

            @Override
            public void onError(String utteranceId) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() { finished(7); }
                });
            }
        });
    }

    @Override
    public void onInit(int status) {
        if (DebugLog.debugLogging) Logger.info("TTSS onInit: " + status);
        ready = status == TextToSpeech.SUCCESS;
        if (ready && waiting != null) {
            String words = waiting;
            waiting = null;
            say(words);
        } else if (waiting != null) {
            waiting = null;
            finished(7);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("words")) {
            String words = intent.getStringExtra("words");
            listenAfter = intent.getBooleanExtra("listen", false);
            if (apiMode) apiPending = true;
            if (words == null || words.trim().isEmpty()) {
                finished(76);
            } else if (ready) {
                say(words);
            } else {
                waiting = words;
                speaking = true;
            }
        }
        return START_STICKY;
    }

    private void say(String words) {
        speaking = true;
        String language = GlobalV.getLocaleLanguage();
        if (apiMode && language != null) {
            tts.setLanguage(new Locale(language, GlobalV.getLocaleIso() == null ? "" : GlobalV.getLocaleIso()));
        }
        Bundle params = new Bundle();
        double volume = AudioUtils.applyVolume(this);
        if (volume > 0) params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, (float) volume);
        tts.speak(words, TextToSpeech.QUEUE_FLUSH, params, "nutter");
    }

    /** The reply is spoken (or there was none): answer the calling app, run root work, listen. */
    private void finished(int result) {
        speaking = false;
        GlobalV.setSpeaking(false);
        if (apiMode && apiPending && !listenAfter) {
            APIHandler.sendTTSResponse(this, result);
            apiMode = false;
        }
        if (GlobalV.isRootFlag()) {
            GlobalV.setRootFlag(false);
            runRootAction(this, GlobalV.getRootCommand());
        }
        if (listenAfter) {
            listenAfter = false;
            Intent intent = new Intent(this, LauncherShortcutActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        } else {
            resumeWakeUp(this);
        }
    }

    /**
     * Wake-up listening stops when it hears its phrase; once the command it woke for is answered
     * (or nothing was heard), it listens for the phrase again, unless it was switched off.
     */
    static void resumeWakeUp(Context context) {
        if (GlobalV.isWakeUpActive() && !ServiceController.isWakeUpRunning(context)) {
            restart();
        }
    }

    /** The reboot and power actions go to the helper app. */
    static void runRootAction(Context context, String action) {
        if (DebugLog.debugLogging) Logger.info("TTSS root action: " + action);
        if ("rootReboot".equals(action)) {
            IntentUtils.rebootDevice(context, "reboot");
        } else if ("rootRecovery".equals(action)) {
            IntentUtils.rebootDevice(context, "recovery");
        } else if ("rootBootloader".equals(action)) {
            IntentUtils.rebootDevice(context, "bootloader");
        } else if ("rootHot".equals(action)) {
            IntentUtils.rebootDevice(context, "hot");
        } else if ("rootPower".equals(action)) {
            IntentUtils.powerOff(context);
        }
    }

    @Override
    public void onDestroy() {
        stopSpeaking();
        if (tts != null) tts.shutdown();
        tts = null;
        ready = false;
        NotificationHelper.cancel(1);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
