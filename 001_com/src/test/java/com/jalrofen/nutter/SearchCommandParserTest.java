package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchCommandParserTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String youTubeQuery(String phrase) {
        SearchCommandParser.parseSearchCommand(app, new ArrayList<String>(Arrays.asList(phrase)), Locale.UK);
        return shadowOf(app).getNextStartedActivity().getStringExtra(SearchManager.QUERY);
    }

    @Test
    public void youTubeFillersGoOnlyAsWholeWords() {
        assertEquals("adele", youTubeQuery("search youtube for adele"));
        assertEquals("formula one", youTubeQuery("search youtube formula one"));
        assertEquals("theatre", youTubeQuery("search youtube for the videos of the theatre"));
        assertEquals("cat", youTubeQuery("search youtube for a cat video"));
    }
}
