package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import stubs.LocalSmtpServer;
import stubs.LocalWebServer;

/** Each job of the calls, messages and contacts area, from the speak action (or the event) to its result. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommsJobsTest {

    static final String BOOK = "{\"contacts\":["
            + "{\"name\":\"John Smith\",\"mobile\":\"07700900123\",\"home\":\"0201234567\",\"work\":\"0207654321\","
            + "\"email\":\"john@example.com\",\"address\":\"1 High Street, London\",\"skype\":\"john.smith\"},"
            + "{\"name\":\"Mary Jones\",\"mobile\":\"07700900456\"},"
            + "{\"name\":\"Carol White\",\"home\":\"0201112222\",\"work\":\"0203334444\"}],"
            + "\"calls\":[{\"number\":\"07700900999\",\"type\":\"missed\",\"minutesAgo\":5},"
            + "{\"number\":\"07700900888\",\"type\":\"outgoing\",\"minutesAgo\":10}],"
            + "\"location\":{\"lat\":51.5203,\"lon\":-0.1053}}";

    static Phone phone() {
        return new Phone().load(BOOK);
    }


    static String lastData(Phone p) {
        return p.lastActivity().getDataString();
    }

    @Test
    public void displayContact() {
        Phone p = phone();
        p.say("display contact john smith");
        assertEquals("displayed john smith", p.lastSaid());
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/1", lastData(p));
    }

    @Test
    public void callNumberOrContactByKind() {
        Phone p = phone();
        // The user stopped the app from confirming calls.
        p.prefs().edit().putBoolean("confirm_calls", false).commit();
        p.say("call 0 7 7 0 0 9 0 0 1 2 3");
        assertEquals(Intent.ACTION_CALL, p.lastActivity().getAction());
        assertEquals("tel:07700900123", lastData(p));
        p.say("call john smith at home");
        assertEquals("tel:0201234567", lastData(p));
        p.say("call john smith at work");
        assertEquals("tel:0207654321", lastData(p));
        p.say("call john smith mobile");
        assertEquals("tel:07700900123", lastData(p));
        assertTrue(p.said.isEmpty());
    }

    @Test
    public void callAsksWhichNumber() {
        Phone p = phone();
        p.say("call john smith", "at work");
        assertEquals("do you want to call john smith at work at home or on their mobile", p.said.get(0));
        assertEquals("tel:0207654321", lastData(p));
    }

    @Test
    public void callConfirmedOnSpeaker() throws InterruptedException {
        Phone p = phone();
        p.say("call mary jones", "yes on speaker");
        assertEquals("do you want to call mary jones on their mobile", p.said.get(0));
        assertEquals("tel:07700900456", lastData(p));
        assertTrue(p.speakerOnceConnected());
    }

    @Test
    public void redialAndCallBack() {
        Phone p = phone();
        p.say("redial");
        assertEquals("tel:07700900888", lastData(p));
        p.say("call back");
        assertEquals("tel:07700900999", lastData(p));
    }

    @Test
    public void textMessage() {
        Phone p = phone();
        Preferences.setProofReadEnabled(p.app, true);
        p.say("send a text message", "john smith", "see you at eight", "no");
        assertEquals(Arrays.asList("Okay, please say the contact name", "ok what do you want to say to john smith",
                "ok this is what i heard. See you at eight... do you want to proof read it", "sent"), p.said);
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("07700900123", sent.getDestinationAddress());
        assertEquals("See you at eight", sent.getText());
    }

    @Test
    public void longTextMessageGoesToTheMessagingApp() {
        Phone p = phone();
        String words = "this message is far too long to go in one text because it keeps going on and on about "
                + "nothing in particular until it has used up more than the hundred and sixty characters a text can hold";
        ShadowSmsManager.TextSmsParams before = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        p.say("text mary jones saying " + words, "no");
        assertEquals("the message is quite large please send it manually", p.lastSaid());
        assertEquals("smsto:07700900456", lastData(p));
        assertEquals(StringUtils.capitalizeSentences(words, Locale.UK), p.lastActivity().getStringExtra("sms_body"));
        assertSame(before, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void emailSentByTheAccountOrHandedToTheMailApp() throws Exception {
        Phone p = phone();
        p.say("email john smith", "see you at eight", "dinner", "no");
        assertEquals(Arrays.asList("ok what do you want to say to john smith", "and the subject",
                "do you want to proof read it",
                "you dont have an email account configured please provide the details in the linked applications section"), p.said);
        assertEquals("john@example.com", p.lastActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Dinner", p.lastActivity().getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See you at eight", p.lastActivity().getStringExtra(Intent.EXTRA_TEXT));

        LocalSmtpServer smtp = LocalSmtpServer.start(0);
        try {
            Preferences.setEmailAccount(p.app, "me@example.com", "secret");
            Preferences.setSmtpAddress(p.app, "127.0.0.1");
            Preferences.setSmtpPort(p.app, smtp.port());
            p.say("email john smith", "see you at eight", "dinner", "no");
            assertEquals("sent", p.lastSaid());
            LocalSmtpServer.Mail mail = smtp.messages().get(0);
            assertEquals(Arrays.asList("john@example.com"), mail.to);
            assertTrue(mail.text.contains("Subject: Dinner"));
            assertTrue(mail.text.contains("See you at eight"));
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void readLastTextAndPasswordText() {
        Phone p = phone();
        p.receiveSms("07700900123", "Running late");
        p.say("read my last text message");
        assertTrue(p.lastSaid(), p.lastSaid().matches("you received a text from, John Smith, at, .+, saying, running late"));

        p.prefs().edit().putString("user_password", "secret").putBoolean("user_password_enabled", true).commit();
        p.receiveSms("07700900456", "secret_utter");
        assertEquals("password accepted thank you", p.lastSaid());
        assertTrue(p.prefs().getBoolean("password_verified", false));
        assertEquals("running late", p.prefs().getString("message_body", null));
    }

    @Test
    public void navigateToContact() {
        Phone p = phone();
        p.say("navigate to contact john smith at home");
        assertEquals("navigating to the home address of john smith", p.lastSaid());
        assertEquals("google.navigation:q=1+High+Street,+London", lastData(p));
    }

    @Test
    public void navigateToContactWithoutAddressShowsTheContactOnce() {
        Phone p = phone();
        p.say("navigate to contact mary jones");
        assertEquals("sorry but i couldnt find a  address for mary jones", p.lastSaid());
        String card = ContactsContract.Contacts.CONTENT_URI + "/2";
        assertEquals(1, p.activities.stream().filter(i -> card.equals(i.getDataString())).count());
    }

    @Test
    public void skypeContact() {
        Phone p = phone();
        p.install("com.skype.raider", null);
        p.say("skype john smith");
        assertEquals("skyping john smith", p.lastSaid());
        assertEquals("skype:john.smith?call", lastData(p));
    }

    @Test
    public void facebookStatus() {
        Phone p = phone();
        StatusPoster.posts.clear();
        Preferences.setFacebookSession(p.app, "token", 0);
        p.say("update my facebook status", "feeling great", "yes");
        assertEquals(Arrays.asList("what do you want to say", "ok this is what i heard. Feeling great... do you want me to post it",
                "ok ive updated your status"), p.said);
        assertEquals(Arrays.asList("Feeling great"), StatusPoster.posts);
    }

    @Test
    public void tweet() {
        Phone p = phone();
        TweetSender.tweets.clear();
        Preferences.setTwitterTokens(p.app, "token", "secret");
        p.say("tweet", "hello world", "no");
        assertEquals(Arrays.asList("what do you want to tweet", "do you want to proof read it", "ok ive tweeted that"), p.said);
        assertEquals(Arrays.asList("Hello world"), TweetSender.tweets);
    }

    @Test
    public void checkIn() {
        Phone p = phone();
        // The location service is kept in a static field; an earlier test's one would be stale.
        ReflectionHelpers.setStaticField(LocationFinder.class, "locationManager", null);
        p.install("com.joelapenna.foursquared", null);
        Preferences.setFoursquareToken(p.app, "token");
        p.say("check in to smithfield market");
        // The venue's own name is spelt with capitals, so it is the closest match, not the literal one.
        assertEquals("i found the closest match of Smithfield Market nearby", p.lastSaid());
        assertEquals("http://foursquare.com/venue/4ac518d2f964a5203aa720e3", lastData(p));
    }

    @Test
    public void incomingCallAnsweredOnSpeakerOrRejected() throws InterruptedException {
        Phone p = phone();
        Preferences.setAnnounceCalls(p.app, true);
        p.ring("07700900123");
        assertEquals("incoming call from John Smith. do you wish to answer or reject", p.lastSaid());
        assertTrue(p.listening);
        p.say("answer on speaker");
        assertEquals(1, p.said.size());
        assertTrue(p.speakerOnceConnected());

        p.ring("07700900555");
        assertEquals("incoming call from an unknown number. do you wish to answer or reject", p.lastSaid());
        p.say("reject it");
        assertEquals("i rejected the call", p.lastSaid());
    }

    @Test
    public void notificationAnnouncements() {
        Phone p = phone();
        p.accessibilityOn();
        ((AudioManager) p.app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        p.say("turn on notification announcements");
        assertEquals("ill announce your notifications for you", p.lastSaid());
        p.notification("com.example.chat", "Ann: lunch at one?");
        assertEquals("a notification from, an unknown application, saying, Ann: lunch at one?", p.lastSaid());
        // A text from a number: the whole message is read, colons and all.
        p.notification("com.android.mms", "07700900123: meet at 10:30 ok");
        assertEquals("youve received a text message from the number, 0 7 7 0 0 9 0 0 1 2 3, saying, meet at 10:30 ok",
                p.lastSaid());

        p.say("turn off notification announcements");
        assertEquals("ill no longer announce your notifications", p.lastSaid());
        p.notification("com.example.chat", "Ann: are you there?");
        assertEquals("ill no longer announce your notifications", p.lastSaid());
    }

    @Test
    public void callMeJoe() {
        Phone p = phone();
        LocalWebServer web = p.web();
        try {
            p.say("call me joe");
            assertEquals("ok joe", p.lastSaid());
            assertEquals("joe", Preferences.getUserName(p.app));
            // The chat bot was told the name.
            p.say("talk to me", "what is my name", "cancel");
            assertTrue(p.said.toString(), p.said.contains("Your name is joe."));
        } finally {
            web.stop();
        }
    }

    @Test
    public void howAreYouFeeling() {
        Phone p = phone();
        p.say("how are you feeling");
        assertEquals("you need to install memotion to use this feature", p.lastSaid());
        p.install("com.example.memotion", null);
        p.say("how are you feeling");
        assertTrue(p.lastSaid().startsWith("I haven't done sufficient analysis as yet, so I'm going to guess."));
    }

    @Test
    public void easterEgg() {
        Phone p = phone();
        p.say("easter egg");
        p.startActivity(p.lastActivity());
        p.pump();
        assertEquals("Please say the, first, Easter Egg password.", p.lastSaid());
        p.say("xda developers", "alex morgan", "paste", "open sesame");
        assertTrue(p.said.get(1).endsWith("Please say the, second, Easter Egg password."));
        assertTrue(p.said.get(2).endsWith("Please say the, third, Easter Egg password."));
        assertTrue(p.said.get(3).endsWith("Please say the, fourth, Easter Egg password."));
        assertEquals("sorry but thats the wrong password", p.lastSaid());
        assertEquals(4, Preferences.getEasterEggStage(p.app));
        assertFalse(p.listening);
    }
}
