package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recognizer's answer to the launcher's language request becomes the recognition language the
 * wake-up listeners read.
 */
@RunWith(RobolectricTestRunner.class)
public class GVSLanguageTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void languagePreferenceBecomesTheRecognitionLanguage() {
        GlobalV.setSearchEngine(null);
        Bundle answer = new Bundle();
        answer.putString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en-GB");

        ctx.sendOrderedBroadcast(new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS), null,
                new GVSLanguage(), null, 69, null, answer);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("en-GB", GlobalV.getSearchEngine());
    }
}
