package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A command the user made (stored in ActionStore) runs when its phrase is heard, and answers with
 * its stored words.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCommandMatcherTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String match(String... results) {
        return UserCommandMatcher.matchUserCommand(app, new ArrayList<String>(Arrays.asList(results)), Locale.UK);
    }

    @Test
    public void aStoredPhraseRunsItsCommand() {
        ActionStore store = new ActionStore(app);
        store.addAction(1L, 6, new Intent("com.example.LIGHTS").toUri(Intent.URI_INTENT_SCHEME), null, null, "lights on", "no lights");
        store.setPhrase(1L, "lights please");

        assertEquals("FALSE", match("lights"));
        assertEquals("lights on", match("what", "Lights Please"));
        assertEquals("com.example.LIGHTS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aSearchableSearchesForTheWordsAfterItsPhrase() {
        ActionStore store = new ActionStore(app);
        store.addAction(2L, 7, "com.example.films", "com.example.films.Search", "false", "ok", "sorry");
        store.setPhrase(2L, "search my films");

        assertEquals("ok", match("search my films star wars"));
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("com.example.films.Search", search.getComponent().getClassName());
        assertEquals("star wars", search.getStringExtra(SearchManager.QUERY));
    }
}
