package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayStoreSearchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appWordSplitsOnlyAsAWholeWord() {
        PlayStoreSearch.handlePlayStoreSearch(app, new ArrayList<String>(Arrays.asList("search app happy birds")), Locale.UK);
        assertEquals("market://search?q= happy birds&c=apps", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
