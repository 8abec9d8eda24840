package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void spokenSettingsNamesOpenTheirScreens() {
        assertSettingsScreen(R.string.WIFI_SETTINGS, Settings.ACTION_WIFI_SETTINGS);
        assertSettingsScreen(R.string.LOCATION_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        assertSettingsScreen(R.string.TTS_SETTINGS, "com.android.settings.TTS_SETTINGS");
        assertSettingsScreen(R.string.STORAGE_CARD_SETTINGS, Settings.ACTION_MEMORY_CARD_SETTINGS);

        assertFalse(IntentUtils.openSettingsScreen(app, "kitchen settings"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void assertSettingsScreen(int nameId, String action) {
        assertTrue(IntentUtils.openSettingsScreen(app, app.getString(nameId)));
        assertEquals(action, shadowOf(app).getNextStartedActivity().getAction());
    }
}
