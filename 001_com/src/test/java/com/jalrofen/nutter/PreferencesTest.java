package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A setting saved under one caller's name is read under another's, and the defaults the screens
 * and services start from.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void purchaseIsOneFlagThatOnlyAPurchaseSets() {
        assertFalse(Preferences.isAdFree(ctx));
        assertFalse(Preferences.isAdsRemoved(ctx));
        assertFalse(Preferences.shouldHideAds(ctx));

        Preferences.setPurchased(ctx, true);
        assertTrue(Preferences.isAdFree(ctx));
        assertTrue(Preferences.isAdsRemoved(ctx));
        assertTrue(Preferences.shouldHideAds(ctx));

        Preferences.setPremium(ctx, false);
        assertFalse(Preferences.isAdFree(ctx));
        assertFalse(Preferences.shouldHideAds(ctx));
    }

    @Test
    public void rootIsUsedOnlyWhenGrantedAndAccepted() {
        Preferences.setRootAccessGranted(ctx, true);
        assertFalse(Preferences.isRooted(ctx));
        assertFalse(Preferences.shouldRequestAccess(ctx));

        Preferences.setRootAccessAccepted(ctx, true);
        assertTrue(Preferences.isRooted(ctx));
        assertTrue(Preferences.hasRootAccess(ctx));
        assertTrue(Preferences.isRootEnabled(ctx));
        assertTrue(Preferences.shouldRequestAccess(ctx));

        // Declining the terms stops root use though access stays granted.
        Preferences.setRootAccessAccepted(ctx, false);
        assertFalse(Preferences.isRooted(ctx));
    }

    @Test
    public void birthDateFromThePickerIsReadByThePickerAndTheAds() {
        assertEquals(0, Preferences.getDobYear(ctx));

        Preferences.saveBirthDate(ctx, 20, 1, 1990, "Aquarius");
        assertEquals(Arrays.asList(20, 1, 1990), Arrays.asList(
                Preferences.getDobDay(ctx), Preferences.getDobMonth(ctx), Preferences.getDobYear(ctx)));
        assertEquals(Arrays.asList(20, 1, 1990), Arrays.asList(
                Preferences.getBirthDay(ctx), Preferences.getBirthMonth(ctx), Preferences.getBirthYear(ctx)));
    }

    @Test
    public void wakeUpSettingsReachTheListeners() {
        assertEquals("null", Preferences.getUserPhrase(ctx));
        assertEquals("null", Preferences.getUserResponse(ctx));
        assertNull(Preferences.getRecognizerClass(ctx));
        assertTrue(Preferences.isVibrateEnabled(ctx));

        Preferences.setWakeUpPhrase(ctx, "hello computer");
        Preferences.setWakeUpResponse(ctx, "silence");
        Preferences.setVibrationEnabled(ctx, false);
        Preferences.setRecognizerPackage(ctx, "com.google.android.googlequicksearchbox");
        Preferences.setRecognizerName(ctx, "com.google.android.voicesearch.serviceapi.GoogleRecognitionService");

        assertEquals("hello computer", Preferences.getWakeUpPhrase(ctx));
        assertEquals("hello computer", Preferences.getUserPhrase(ctx));
        assertEquals("silence", Preferences.getUserResponse(ctx));
        assertFalse(Preferences.isVibrateEnabled(ctx));
        assertEquals("com.google.android.voicesearch.serviceapi.GoogleRecognitionService",
                Preferences.getRecognizerClass(ctx));
    }

    @Test
    public void screenSettingsReachTheCodeThatActsOnThem() {
        Preferences.setCarParked(ctx, true);
        Preferences.setCarLatitude(ctx, 51.501364);
        Preferences.setCarLongitude(ctx, -0.14189);
        assertTrue(Preferences.hasCarLocation(ctx));
        assertEquals(51.501364, Preferences.getCarLatitude(ctx), 0);
        assertEquals(-0.14189, Preferences.getCarLongitude(ctx), 0);

        Preferences.setToastUnknownCommands(ctx, true);
        Preferences.setVisualResults(ctx, true);
        Preferences.setFlashlightFix(ctx, true);
        Preferences.setQuietTimesSet(ctx, true);
        Preferences.setVersionSeen(ctx, true);
        Preferences.setWupUpdated(ctx, true);
        assertTrue(Preferences.isToastEnabled(ctx));
        assertTrue(Preferences.isVisualResultsEnabled(ctx));
        assertTrue(Preferences.requiresPreviewTexture(ctx));
        assertTrue(Preferences.isQuietTimesEnabled(ctx));
        assertTrue(Preferences.isWhatsNewShown(ctx));
        assertTrue(Preferences.hasWupKey(ctx));

        Preferences.setVisualResultsEnabled(ctx, false);
        assertFalse(Preferences.isVisualResults(ctx));

        Preferences.setAnnounceNotifications(ctx, true);
        Preferences.setRestrictedContent(ctx, "bank,doctor");
        assertTrue(Preferences.isAnnounceNotifications(ctx));
        assertTrue(Preferences.getAnnounceNotifications(ctx));
        assertTrue(Preferences.isAnnouncementServiceEnabled(ctx));
        assertEquals("bank,doctor", Preferences.getRestrictedContent(ctx));

        assertFalse(Preferences.isPasswordSet(ctx));
        Preferences.setUserPasswordEnabled(ctx, true);
        Preferences.setUserPassword(ctx, "opensesame");
        assertTrue(Preferences.isPasswordEnabled(ctx));
        assertTrue(Preferences.isPasswordSet(ctx));
        assertEquals("opensesame", Preferences.getPassword(ctx));
        assertEquals("opensesame", Preferences.getPasswordPrefix(ctx));
    }

    @Test
    public void lastTextMessageComesBackInSavedOrder() {
        assertEquals(Arrays.asList("null", "null", "null", "false"), Preferences.getRecentMessageData(ctx));

        Preferences.saveMessage(ctx, "see you at six", "Anna", "my phone", true);
        assertEquals(Arrays.asList("see you at six", "Anna", "my phone", "true"),
                Preferences.getRecentMessageData(ctx));
    }

    @Test
    public void defaultsTheScreensAndServicesStartFrom() {
        // Quiet times 22:00 to 07:00.
        assertEquals(Arrays.asList(22, 0, 7, 0), Arrays.asList(
                Preferences.getQuietStartHour(ctx), Preferences.getQuietStartMinute(ctx),
                Preferences.getQuietEndHour(ctx), Preferences.getQuietEndMinute(ctx)));
        assertEquals(11, Preferences.getShakeSensitivity(ctx));
        assertEquals(0, Preferences.getUnknownAction(ctx));
        assertEquals(1, Preferences.getEasterEggStage(ctx));
        assertEquals("null", Preferences.getRestrictedContent(ctx));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, Preferences.getRingerDefault(ctx));
        assertTrue(Preferences.isFirstVisualResults(ctx));
        assertTrue(Preferences.shouldPeekSettings(ctx));
        assertTrue(Preferences.isNotificationModeEnabled(ctx));
        assertTrue(Preferences.isDrivingModeEnabled(ctx));
        assertTrue(Preferences.isUserCommandsEnabled(ctx));
    }
}
