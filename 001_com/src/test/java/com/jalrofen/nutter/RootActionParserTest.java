package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RootActionParserTest {

    private static int action(String... candidates) {
        Pair<Integer, String> parsed = RootActionParser.parseRootAction(RuntimeEnvironment.getApplication(),
                new ArrayList<String>(Arrays.asList(candidates)), Locale.UK);
        assertNull(parsed.second);
        return parsed.first;
    }

    @Test
    public void noRootActionAndTheFirstCandidateDecides() {
        assertEquals(0, action("super user dance"));
        // The first candidate with an action word decides.
        assertEquals(6, action("super user dance", "super user power off", "super user reboot"));
    }
}
