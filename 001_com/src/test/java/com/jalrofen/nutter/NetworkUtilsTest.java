package com.jalrofen.nutter;

import static com.jalrofen.nutter.NetworkUtils.ConnectionType.BLUETOOTH;
import static com.jalrofen.nutter.NetworkUtils.ConnectionType.NONE;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private static NetworkUtils.ConnectionType parse(String... candidates) {
        return NetworkUtils.parseConnections(RuntimeEnvironment.getApplication(),
                new ArrayList<String>(Arrays.asList(candidates)), Locale.UK).status;
    }

    @Test
    public void noConnectionIsNoneAndTheFirstCandidateDecides() {
        assertEquals(NONE, parse("turn on the lights"));
        // The first candidate that names a connection decides.
        assertEquals(BLUETOOTH, parse("turn on the lights", "turn on bluetooth", "turn on wifi"));
    }
}
