package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The packages ticked on the exclude screen are what the notification announcer reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExcludedAppsStoreTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void savedSelectionsAreReadBackAndReplacedWhole() {
        new ExcludedAppsStore(ctx).saveSelections(new ArrayList<String>(Arrays.asList("com.a", "com.b")));
        assertEquals(new HashSet<String>(Arrays.asList("com.a", "com.b")),
                new HashSet<String>(new ExcludedAppsStore(ctx).loadSelections()));

        new ExcludedAppsStore(ctx).saveSelections(new ArrayList<String>());
        assertTrue(new ExcludedAppsStore(ctx).loadSelections().isEmpty());
    }
}
