package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.LocalWebServer;

/** The information and search commands, each from the speak action to what the app says or opens. */
@RunWith(RobolectricTestRunner.class)
public class InfoCommandsTest {

    private static final String LONDON = "{\"location\":{\"lat\":51.5,\"lon\":-0.12}}";
    private static final String NO_MATCH = "sorry but i couldnt find a match for the location you requested";

    private final Phone p = new Phone();
    private LocalWebServer web;

    @Before
    public void start() {
        web = p.web();
        p.launch();
        Phone.DeviceGeocoder.address = null;
    }

    @After
    public void stop() {
        web.stop();
    }


    private String opened() {
        return p.lastActivity().getDataString();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) p.app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void weatherInAPlaceAndWhereThePhoneIs() {
        Preferences.setTemperatureUnit(p.app, "c");
        p.say("what is the weather in paris");
        assertEquals("in Paris, France it's 14 degrees celsius,  and Partly Cloudy", p.lastSaid());

        Preferences.setTemperatureUnit(p.app, "f");
        p.load(LONDON).say("what is the weather");
        assertEquals("outside its 52 degrees fahrenheit,  with a Light rain shower around", p.lastSaid());
    }

    @Test
    public void timeInAPlaceAndHere() {
        p.say("what time is it in tokyo");
        assertTrue(p.lastSaid(), p.lastSaid().matches("in Tokyo, Japan it's \\d{1,2}:\\d{2}( [AP]M)?"));
        p.say("what time is it");
        assertTrue(p.lastSaid(), p.lastSaid().matches("it's \\d{1,2}:\\d{2}( [AP]M)?"));
    }

    @Test
    public void date() {
        p.say("what's the date");
        Date now = new Date();
        int day = Integer.parseInt(new SimpleDateFormat("d", Locale.UK).format(now));
        String suffix = day / 10 == 1 || day % 10 > 3 ? "th" : new String[] { "th", "st", "nd", "rd" }[day % 10];
        assertEquals(new SimpleDateFormat("'it''s' EEEE 'the' d'" + suffix + " of' MMMM yyyy", Locale.UK).format(now).toLowerCase(Locale.UK), p.lastSaid());
    }

    @Test
    public void stockPrice() {
        p.say("stock price for apple");
        assertEquals("Apple Inc. is currently trading at 523.45", p.lastSaid());
    }

    @Test
    public void define() {
        p.say("define serendipity");
        assertEquals("serendipity. the finding of good things by chance", p.lastSaid());
    }

    @Test
    public void spellIsCopiedToTheClipboard() {
        p.say("spell necessary");
        assertEquals("n e c e s s a r y ive copied it to the clipboard for you", p.lastSaid());
        assertEquals("necessary", clipboard());
    }

    @Test
    public void askTheAnswersService() {
        p.say("ask yahoo why is the sky blue");
        assertTrue(p.lastSaid(), p.lastSaid().startsWith("question. why is the sky blue. answer. Sunlight is scattered"));
    }

    @Test
    public void translateThenShowTheTranslation() {
        p.say("translate to french where is the station");
        assertEquals("[fr] where is the station", p.lastSaid());
        p.install("com.google.android.apps.translate", null);
        p.say("show translation");
        assertEquals("there you go", p.lastSaid());
        assertEquals("com.google.android.apps.translate", p.lastActivity().getPackage());
        assertEquals("where is the station", p.lastActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void translateTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) p.app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "good morning"));
        p.say("translate the clipboard to german");
        assertEquals("[de] good morning", p.lastSaid());
        p.say("show translation");
        assertEquals("http://translate.google.com/#auto/de/good%20morning", opened());
    }

    @Test
    public void knowledgeQuestionIsKeptForShowResults() {
        p.say("question how far is the moon");
        assertEquals("im going to let wolfram alpha answer that", p.lastSaid());
        assertEquals("http://wolframalpha.com/input/?i=how%20far%20is%20the%20moon", opened());
        p.activities.clear();
        p.say("show results");
        assertEquals("there you go", p.lastSaid());
        assertEquals("http://wolframalpha.com/input/?i=how%20far%20is%20the%20moon", opened());
    }

    @Test
    @Config(shadows = Phone.DeviceGeocoder.class)
    public void whereAmI() {
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "Strand");
        address.setAddressLine(1, "London WC2R 0RN");
        Phone.DeviceGeocoder.address = address;
        p.load(LONDON).say("where am i").say("where am i");
        assertEquals("last time i checked you were near Strand, London WC2R 0RN youll be able to assign locations to profiles very soon", p.said.get(0));
        assertEquals("last time i checked you were near Strand, London WC2R 0RN", p.lastSaid());
    }

    @Test
    public void filmEbayAndAppStoreSearches() {
        p.say("search for the film saving private ryan");
        assertEquals("http://www.imdb.com/find?q=saving%20private%20ryan", opened());
        p.say("search ebay for moshi monsters");
        assertEquals("searching ebay for moshi monsters", p.lastSaid());
        assertEquals("http://www.ebay.com/sch/i.html?_nkw=moshi%20monsters", opened());
        p.say("search for trending apps");
        assertEquals("http://play.google.com/store/apps/collection/movers_shakers", opened());
        p.say("search apps twitter");
        assertEquals("market://search?q= twitter&c=apps", opened());
    }

    @Test
    public void webSearchWithEachEngine() {
        String[][] searches = {
            { "google", "http://google.com/search?q=cheap%20flights" },
            { "bing", "http://bing.com/search?q=cheap%20flights" },
            { "yahoo", "http://search.yahoo.com/search?q=cheap%20flights" },
            { "twitter", "http://twitter.com/search?q=cheap%20flights" },
            { "foursquare", "http://foursquare.com/explore?mode=url&q=cheap%20flights" },
        };
        for (String[] search : searches) {
            p.say("search " + search[0] + " for cheap flights");
            assertEquals("searching " + search[0] + " for cheap flights", p.lastSaid());
            assertTrue(opened(), opened().startsWith(search[1]));
        }
        String[][] inApps = {
            { "amazon", "com.amazon.mShop.android" },
            { "yelp", "com.yelp.android" },
            { "youtube", "com.google.android.youtube" },
            { "netflix", "com.netflix.mediaclient" },
            { "google", "com.google.android.googlequicksearchbox" },
        };
        p.install("com.netflix.mediaclient", null);
        p.install("com.google.android.googlequicksearchbox", null);
        for (String[] search : inApps) {
            p.say("search " + search[0] + " for cheap flights");
            assertEquals(search[1], p.lastActivity().getPackage());
            assertEquals("cheap flights", p.lastActivity().getStringExtra(SearchManager.QUERY));
        }
        p.say("search for pictures of cats");
        assertEquals("http://google.com/search?q=cats&tbm=isch", opened());
        p.say("search for videos of cats");
        assertEquals("com.google.android.youtube", p.lastActivity().getPackage());
        assertEquals("cats", p.lastActivity().getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void skyMapAndWebsite() {
        p.say("search the sky for jupiter");
        assertEquals("com.google.android.stardroid", p.lastActivity().getPackage());
        assertEquals("jupiter", p.lastActivity().getStringExtra(SearchManager.QUERY));
        p.say("go to bbc co uk");
        assertEquals("browsing bbc.co.uk", p.lastSaid());
        assertEquals("http://www.bbc.co.uk", opened());
    }

    @Test
    public void horoscopeForTheStoredSignOrANamedOne() {
        p.say("tell me my horoscope");
        assertEquals(ActivityDOBFragment.class.getName(), p.lastActivity().getComponent().getClassName());
        p.startActivity(p.lastActivity());
        DatePickerDialog picker = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DatePickerDialog) picker = (DatePickerDialog) dialog;
        }
        picker.updateDate(1990, 5, 10);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        p.pump();
        assertEquals("Gemini", Preferences.getStarSign(p.app));
        assertEquals(Arrays.asList(10, 6, 1990), Arrays.asList(Preferences.getDobDay(p.app), Preferences.getDobMonth(p.app), Preferences.getDobYear(p.app)));
        assertEquals("Gemini. " + HoroscopeFeed.getReading("gemini"), p.lastSaid());
        p.say("horoscope for leo");
        assertTrue(p.lastSaid(), p.lastSaid().startsWith("Leo. "));
    }

    @Test
    public void calculate() {
        p.say("calculate 5 times 28");
        assertEquals("5 times 28 equals 140", p.lastSaid());
        assertEquals("5 * 28 = 140", p.shown.get(0));
    }

    @Test
    public void flyToAPlace() {
        p.install("com.google.earth", null);
        p.say("fly to paris");
        assertEquals("com.google.earth", p.lastActivity().getPackage());
    }

    // ---- branches

    @Test
    public void unknownPlaceHasNoMatchAndTheNextCandidateIsTried() {
        p.say("what is the weather in atlantis");
        assertEquals(NO_MATCH, p.lastSaid());
        p.say("what time is it in atlantis");
        assertEquals(NO_MATCH, p.lastSaid());
        p.say("what time is it in atlantis|what time is it in tokyo");
        assertTrue(p.lastSaid(), p.lastSaid().startsWith("in Tokyo, Japan it's "));
    }

    @Test
    public void networkErrorGivesEachServiceItsFailureReply() {
        web.stop();
        p.say("what is the weather in paris");
        assertEquals(NO_MATCH, p.lastSaid());
        p.say("what time is it in tokyo");
        assertEquals("sorry but there was a network error", p.lastSaid());
        p.say("stock price for apple");
        assertEquals("sorry but i couldnt get a stock price for that", p.lastSaid());
        p.say("go to bbc co uk");
        assertEquals("sorry but i couldnt resolve that web address", p.lastSaid());
        assertEquals(null, p.lastActivity().getDataString());
    }

    @Test
    public void noLocationOrNoAddress() {
        p.say("what is the weather");
        assertEquals("sorry but i couldnt accesss any recent location data for you", p.lastSaid());
        p.say("where am i");
        assertEquals("sorry but i couldnt accesss any recent location data for you", p.lastSaid());
        p.load(LONDON).say("where am i");
        assertEquals("sorry but had trouble establishing your current whereabouts", p.lastSaid());
    }

    @Test
    public void wordWithNoDefinition() {
        p.say("define blorptastic");
        assertEquals("sorry but couldnt find a definition for that word", p.lastSaid());
    }

    @Test
    public void unsupportedLanguage() {
        p.say("translate to klingon hello");
        assertEquals("sorry but i didnt detect anything to translate", p.lastSaid());
    }
}
