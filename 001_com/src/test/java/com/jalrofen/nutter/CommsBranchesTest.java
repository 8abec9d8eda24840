package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The conversations' branches: cancel, the answers to the read-back, missing numbers and unknown contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommsBranchesTest {

    private static final String CONTACT_CARD = ContactsContract.Contacts.CONTENT_URI + "/";

    private static int calls(Phone p) {
        int n = 0;
        for (Intent i : p.activities) if (Intent.ACTION_CALL.equals(i.getAction())) n++;
        return n;
    }

    @Test
    public void cancelAtEachStage() {
        Phone p = CommsJobsTest.phone();
        Preferences.setFacebookSession(p.app, "token", 0);
        Preferences.setTwitterTokens(p.app, "token", "secret");
        StatusPoster.posts.clear();
        TweetSender.tweets.clear();
        String[][] conversations = {
                {"send a text message", "cancel"},
                {"text john smith", "cancel"},
                {"text john smith saying hello", "cancel"},
                {"email john smith", "cancel"},
                {"email john smith", "hello", "cancel"},
                {"email john smith", "hello", "greetings", "cancel"},
                {"call john smith", "cancel"},
                {"update my facebook status", "cancel"},
                {"update my facebook status", "feeling great", "cancel"},
                {"tweet", "cancel"},
                {"tweet", "hello world", "cancel"},
        };
        for (String[] conversation : conversations) {
            p.say(conversation);
            assertEquals(Arrays.toString(conversation), "cancelled", p.lastSaid());
            assertFalse(p.listening);
        }
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals(0, calls(p));
        assertTrue(StatusPoster.posts.isEmpty() && TweetSender.tweets.isEmpty());
        // Nothing is left waiting: the next phrase is a new command.
        p.say("display contact mary jones");
        assertEquals("displayed mary jones", p.lastSaid());
    }

    @Test
    public void answersToTheReadBack() {
        Phone p = CommsJobsTest.phone();
        // "yes" to "edit it first?" hands the message to the messaging app instead of sending it.
        p.say("text john smith saying hello there", "yes");
        assertEquals("I'm going to send john smith a text, saying. hello there. Would you like to edit it first?", p.said.get(0));
        assertEquals("smsto:07700900123", p.lastActivity().getDataString());
        assertEquals("Hello there", p.lastActivity().getStringExtra("sms_body"));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        // "no" to "post it?" posts nothing; an unclear answer asks again.
        StatusPoster.posts.clear();
        Preferences.setFacebookSession(p.app, "token", 0);
        p.say("update my facebook status", "feeling great", "maybe", "no");
        assertEquals(Arrays.asList("sorry could you say that again please", "ok ive cancelled that"),
                p.said.subList(p.said.size() - 2, p.said.size()));
        assertTrue(StatusPoster.posts.isEmpty());

        // "yes" to proof reading a tweet opens the composer with it.
        Preferences.setTwitterTokens(p.app, "token", "secret");
        p.install("com.twitter.android", null);
        p.say("tweet", "hello world", "yes");
        assertEquals("there you go", p.lastSaid());
        assertEquals("com.twitter.android", p.lastActivity().getPackage());
        assertEquals("Hello world", p.lastActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactWithoutANumberOfTheAskedKind() {
        Phone p = CommsJobsTest.phone();
        p.say("call mary jones at home");
        assertEquals("mary jones does not have a home number listed please make sure it is referenced correctly in the contact card", p.lastSaid());
        assertTrue(p.lastActivity().getDataString().startsWith(CONTACT_CARD));

        p.say("call carol white", "on the mobile");
        assertEquals("do you want to call carol white at work or at home", p.said.get(1));
        assertEquals("carol white does not have a mobile number listed please make sure it is referenced correctly in the contact card", p.lastSaid());
        assertTrue(p.lastActivity().getDataString().startsWith(CONTACT_CARD));

        p.say("text carol white saying hello");
        assertEquals("carol white does not have a mobile number listed please make sure it is referenced correctly in the contact card", p.lastSaid());
        assertEquals(0, calls(p));
        assertFalse(p.listening);
    }

    @Test
    public void noContactFound() {
        Phone p = CommsJobsTest.phone();
        String notFound = "sorry but i couldnt find a match for that contact";
        p.say("call zebedee quartermain");
        assertEquals(notFound, p.lastSaid());
        p.say("email zebedee quartermain");
        assertEquals(notFound, p.lastSaid());
        p.say("text zebedee quartermain saying hello", "zebedee quartermain");
        assertEquals("Sorry, could you repeat the contact name please? Or say cancel", p.said.get(2));
        assertEquals(notFound, p.lastSaid());
        assertEquals(0, calls(p));
        assertFalse(p.listening);
    }

    @Test
    public void notificationsHeldBackByQuietTimesExcludedAppsContentAndSound() {
        Phone p = CommsJobsTest.phone();
        p.accessibilityOn();
        AudioManager audio = (AudioManager) p.app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        p.say("turn on notification announcements");
        int said = p.said.size();

        Calendar now = Calendar.getInstance();
        Preferences.setQuietTimesSet(p.app, true);
        Preferences.setQuietStartHour(p.app, now.get(Calendar.HOUR_OF_DAY) == 0 ? 23 : now.get(Calendar.HOUR_OF_DAY) - 1);
        Preferences.setQuietEndHour(p.app, (now.get(Calendar.HOUR_OF_DAY) + 1) % 24);
        p.notification("com.example.chat", "quiet please");
        Preferences.setQuietTimesSet(p.app, false);

        new ExcludedAppsStore(p.app).saveSelections(new java.util.ArrayList<>(Arrays.asList("com.example.chat")));
        p.notification("com.example.chat", "from an excluded app");
        p.notification(p.app.getPackageName(), "from this app");

        Preferences.setRestrictedContent(p.app, "bank, password");
        p.notification("com.example.mail", "Your bank statement");

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        p.notification("com.example.mail", "while muted");
        assertEquals(said, p.said.size());

        // Driving mode announces even with the sound down.
        GlobalV.setDrivingMode(true);
        try {
            p.notification("com.example.mail", "on the road");
        } finally {
            GlobalV.setDrivingMode(false);
        }
        assertEquals("a notification from, an unknown application, saying, on the road", p.lastSaid());
    }
}
