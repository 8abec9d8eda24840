package com.jalrofen.nutter;

import static com.jalrofen.nutter.NetworkUtils.ConnectionType.AIRPLANE;
import static com.jalrofen.nutter.NetworkUtils.ConnectionType.BLUETOOTH;
import static com.jalrofen.nutter.NetworkUtils.ConnectionType.DATA;
import static com.jalrofen.nutter.NetworkUtils.ConnectionType.FLASHLIGHT;
import static com.jalrofen.nutter.NetworkUtils.ConnectionType.GPS;
import static com.jalrofen.nutter.NetworkUtils.ConnectionType.HOTSPOT;
import static com.jalrofen.nutter.NetworkUtils.ConnectionType.MULTIPLE_COMMAND;
import static com.jalrofen.nutter.NetworkUtils.ConnectionType.NFC;
import static com.jalrofen.nutter.NetworkUtils.ConnectionType.NONE;
import static com.jalrofen.nutter.NetworkUtils.ConnectionType.WIFI;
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
    public void findsEachConnection() {
        assertEquals(WIFI, parse("turn on wifi"));
        assertEquals(DATA, parse("switch off mobile data"));
        assertEquals(GPS, parse("enable g p s"));
        assertEquals(NFC, parse("toggle nfc"));
        assertEquals(BLUETOOTH, parse("turn off bluetooth"));
        assertEquals(HOTSPOT, parse("turn on hot spot"));
        assertEquals(AIRPLANE, parse("enable aeroplane mode"));
        assertEquals(FLASHLIGHT, parse("turn on the torch"));
    }

    @Test
    public void twoConnectionsAreMultipleAndNoneIsNone() {
        assertEquals(MULTIPLE_COMMAND, parse("turn on wifi and bluetooth"));
        assertEquals(NONE, parse("turn on the lights"));
        // The first candidate that names a connection decides.
        assertEquals(BLUETOOTH, parse("turn on the lights", "turn on bluetooth", "turn on wifi"));
    }
}
