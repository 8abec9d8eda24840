package com.jalrofen.nutter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The "listen now" step, with no screen of its own: it starts speech recognition with the app's
 * recognizer and language settings and hands the candidate phrases on, to the calling app in API
 * mode, to the conversation that is waiting for a reply, or else to CommandHandler.
 */
public class LauncherShortcutActivity extends Activity implements RecognitionListener {

    /** Set by the wake-up notification: a tap turns wake-up listening off. */
    public static final String EXTRA_DEACTIVATE_WAKE_UP = "deactivate_wake_up";
    /** Set by the Nuance wake-up notification, which says the same. */
    public static final String EXTRA_LAUNCH = "launch";

    private SpeechRecognizer recognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        if (extras != null && (extras.getBoolean(EXTRA_DEACTIVATE_WAKE_UP) || extras.getBoolean(EXTRA_LAUNCH))) {
            if (DebugLog.debugLogging) Logger.info("LauncherShortcutActivity: deactivate wake up");
            GlobalV.setWakeUpListening(false);
            ServiceController.stopWakeUp(this);
            finish();
            return;
        }

        // A launcher shortcut brings its own voice and recognition language.
        if (extras != null && extras.containsKey("recognition_locale")) {
            GlobalV.setRecognitionLocale(extras.getString("recognition_locale"));
            GlobalV.setLocaleLanguage(extras.getString("voice_engine_language"));
            GlobalV.setLocaleIso(extras.getString("voice_engine_iso"));
        }

        TTSS.stopSpeaking();

        String recognizerPackage = Preferences.getRecognizerPackage(this);
        String recognizerClass = Preferences.getRecognizerClass(this);
        if (recognizerPackage != null && recognizerClass != null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this, new ComponentName(recognizerPackage, recognizerClass));
        } else {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        }
        recognizer.setRecognitionListener(this);

        Intent recognition = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognition.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognition.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        recognition.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, TTSS.apiMode && TTSS.maxResults > 0 ? TTSS.maxResults : 10);
        String language = GlobalV.getRecognitionLocale() != null ? GlobalV.getRecognitionLocale() : GlobalV.getSearchEngine();
        if (language != null) {
            recognition.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        }
        if (Preferences.isPauseTimeoutSet(this)) {
            recognition.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, Preferences.getPauseTimeout(this) * 1000L);
        }
        TTSS.listening = true;
        recognizer.startListening(recognition);
    }

    /**
     * Hands the phrases to whoever waits for them. Each conversation keeps its own stage or pending
     * flag in GlobalV from its start to its end. With visual results on, the phrases show in the
     * results window too.
     */
    static void handleResults(Context context, Bundle bundle, ArrayList<String> results) {
        if (Preferences.isVisualResults(context)) {
            IntentUtils.openWordList(context, results);
        }
        if (TTSS.apiMode) {
            TTSS.apiMode = false;
            APIHandler.sendResultsArray(context, bundle, 76);
        } else if (GlobalV.isVoiceSampleRequested()) {
            // The voices screen asked for some random words: they are kept as a voice sample.
            GlobalV.setVoiceSampleRequested(false);
            new AddSpeechReferenceTask(context).execute((Object[]) new String[]{results.get(0), TextUtils.join("|", results)});
            Toaster.show(context, false, context.getString(R.string.THANK_YOU));
        } else if (TTSS.active) {
            new ActivityHelper(context).execute(results);
        } else if (GlobalV.isIncomingCallActive()) {
            new IncomingCallResponseTask(context).execute(results);
        } else if (GlobalV.isAwaitingContactName()) {
            new GetContactResponseTask(context).execute(results);
        } else if (GlobalV.getSmsStage() > 0) {
            new SmsResponseTask(context).execute(results);
        } else if (GlobalV.getEmailStage() > 0) {
            new EmailResponseTask(context).execute(results);
        } else if (GlobalV.getTweetStage() > 0) {
            new TwitterResponseTask(context).execute(results);
        } else if (GlobalV.getFacebookStage() > 0) {
            new FacebookResponseTask(context).execute(results);
        } else if (GlobalV.getNoteStage() > 0) {
            new NotesResponseTask(context).execute(results);
        } else if (GlobalV.isCallPending()) {
            new PhoneCallResponseTask(context).execute(results);
        } else if (GlobalV.isEggUnlocked()) {
            new EasterEggResponseTask(context).execute(results);
        } else if (GlobalV.isSearching()) {
            new CallResponseTask(context).execute(results);
        } else if (GlobalV.isCreatingCommand()) {
            new CommandCreationTask(context).execute(results);
        } else {
            new CommandHandler(context).execute(results);
        }
    }

    @Override
    public void onResults(Bundle bundle) {
        TTSS.listening = false;
        ArrayList<String> results = bundle == null ? null : bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (DebugLog.debugLogging) Logger.info("LauncherShortcutActivity results: " + results);
        if (results != null && !results.isEmpty() || TTSS.apiMode) {
            handleResults(getApplicationContext(), bundle, results);
        }
        finish();
    }

    @Override
    public void onError(int error) {
        if (DebugLog.debugLogging) Logger.warn("LauncherShortcutActivity error: " + error);
        TTSS.listening = false;
        if (TTSS.apiMode) {
            TTSS.apiMode = false;
            APIHandler.sendResultsArray(getApplicationContext(), null, 7);
        }
        TTSS.resumeWakeUp(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (recognizer != null) recognizer.destroy();
        super.onDestroy();
    }

    public void onReadyForSpeech(Bundle params) { }
    public void onBeginningOfSpeech() { }
    public void onRmsChanged(float rmsdB) { }
    public void onBufferReceived(byte[] buffer) { }
    public void onEndOfSpeech() { }
    public void onPartialResults(Bundle partialResults) { }
    public void onEvent(int eventType, Bundle params) { }
}
