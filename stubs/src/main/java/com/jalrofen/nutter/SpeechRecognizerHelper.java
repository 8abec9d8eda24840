// Stand-in for the Nuance speech SDK's recognizer, which listens on until stopped and reports the
// text heard so far as partial results. It hands on to the device's own
// android.speech.SpeechRecognizer (free form, with partial results, in the given language),
// passes its callbacks to the SpeechListener (a final result is also passed as the latest partial
// one) with its errors mapped to the listener's codes, and starts a new session after each final
// result, and after silence or no match, until stopListening. The device recognizer needs no key.
package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

public class SpeechRecognizerHelper {

    private final Context context;
    private final SpeechListener listener;
    private final String language;
    private SpeechRecognizer recognizer;
    private Intent intent;

    public <T extends Context & SpeechListener> SpeechRecognizerHelper(T owner, String language,
            String key) {
        this.context = owner;
        this.listener = owner;
        this.language = language;
    }

    public void startListening() {
        recognizer = SpeechRecognizer.createSpeechRecognizer(context.getApplicationContext());
        recognizer.setRecognitionListener(new Relay());
        intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        recognizer.startListening(intent);
    }

    public void stopListening() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
    }

    /** The listener's code for a device recognizer error. */
    private static int code(int error) {
        switch (error) {
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_SERVER:
            case SpeechRecognizer.ERROR_SERVER_DISCONNECTED:
            case SpeechRecognizer.ERROR_TOO_MANY_REQUESTS:
                return 1;
            case SpeechRecognizer.ERROR_AUDIO:
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return 3;
            case SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED:
            case SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE:
                return 4;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return 5;
            default: // client, busy
                return 2;
        }
    }

    private static ArrayList<String> texts(Bundle bundle) {
        ArrayList<String> texts = bundle == null ? null
                : bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return texts == null ? new ArrayList<String>() : texts;
    }

    private final class Relay implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle params) {
            listener.onReadyForSpeech();
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            listener.onBufferReceived(buffer);
        }

        @Override
        public void onEndOfSpeech() {
            listener.onEndOfSpeech();
        }

        @Override
        public void onError(int error) {
            if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT || error == SpeechRecognizer.ERROR_NO_MATCH) {
                if (recognizer != null) {
                    recognizer.startListening(intent);
                }
            } else {
                listener.onError(code(error));
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            ArrayList<String> texts = texts(partialResults);
            if (!texts.isEmpty()) {
                listener.onPartialResults(texts.get(0));
            }
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = texts(results);
            if (!texts.isEmpty()) {
                listener.onPartialResults(texts.get(0));
            }
            listener.onResults(texts);
            if (recognizer != null) {
                recognizer.startListening(intent);
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
