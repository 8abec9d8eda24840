package com.jalrofen.nutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ContactsProvider;

/** The text message command against a few contacts: grouping their names and parsing the phrase. */
@RunWith(RobolectricTestRunner.class)
public class SmsCommandParserTest {

    private long mum, john, mary, bob;

    private static long addContact(String name, String mobile) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, id);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
        if (mobile != null) {
            values = new ContentValues();
            values.put(Data.RAW_CONTACT_ID, id);
            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.NUMBER, mobile);
            values.put(Phone.TYPE, Phone.TYPE_MOBILE);
            resolver.insert(Data.CONTENT_URI, values);
        }
        return id;
    }

    @Before
    public void addContacts() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        mum = addContact("Mum", "07700900001");
        john = addContact("John Smith", "07700900002");
        mary = addContact("Mary Ann Jones", "07700900003");
        bob = addContact("Bob", null);
    }

    private ContactMatch parse(String phrase) {
        return SmsCommandParser.parseSmsCommand(RuntimeEnvironment.getApplication(), phrase,
                ContactsHelper.getNameGroups(RuntimeEnvironment.getApplication(), Locale.UK), Locale.UK);
    }

    @Test
    public void namesAreGroupedByWordCountWithTheirIds() {
        ContactIndex index = ContactsHelper.getNameGroups(RuntimeEnvironment.getApplication(), Locale.UK);
        assertEquals(Arrays.asList("mum", "bob"), index.getOneWordNames());
        assertEquals(Arrays.asList(String.valueOf(mum), String.valueOf(bob)), index.getOneWordIds());
        assertEquals(Arrays.asList("john smith"), index.getTwoWordNames());
        assertEquals(Arrays.asList(String.valueOf(john)), index.getTwoWordIds());
        assertEquals(Arrays.asList("mary ann jones"), index.getThreeWordNames());
        assertEquals(Arrays.asList(String.valueOf(mary)), index.getThreeWordIds());
        assertEquals(0, index.getFourWordNames().size());
        // The contact name reply only picks among contacts with a number.
        assertEquals(Arrays.asList("mum", "john smith", "mary ann jones"),
                ContactsHelper.getContactsWithPhone(RuntimeEnvironment.getApplication(), Locale.UK).first);
    }

    @Test
    public void phraseGivesContactAndMessage() {
        ContactMatch match = parse("Send a message to John Smith saying see you at eight");
        assertEquals("john smith", match.getDisplayName());
        assertEquals(john, match.getContactId());
        assertEquals("see you at eight", match.getMessage());

        // The longest name is tried first; the filler before the message goes.
        match = parse("text mary ann jones to tell her i'm late");
        assertEquals(mary, match.getContactId());
        assertEquals("i'm late", match.getMessage());

        // A name alone leaves the message to be asked for.
        match = parse("text my mum");
        assertEquals(mum, match.getContactId());
        assertEquals("", match.getMessage());

        assertNull(parse("text nobody hello"));

        // Nothing after the intro: no contact, an empty message, so the name is asked for.
        match = parse("send");
        assertEquals(Long.MAX_VALUE, match.getContactId());
        assertEquals("", match.getMessage());
    }

    @Test
    public void messageKeepsWordsThatAlsoIntroduceACommand() {
        assertEquals("send a card", parse("send a message to john smith saying send a card").getMessage());
        assertEquals("text to me when you land", parse("text mum saying text to me when you land").getMessage());
        assertEquals("a message came", parse("text mum a text saying a message came").getMessage());
    }
}
