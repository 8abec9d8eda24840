package com.jalrofen.nutter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads the contacts' display names and ids for the name matchers. Names are lower-cased in the
 * given locale, since they are compared with lower-cased speech; ids are the contacts' _ID values.
 */
public class ContactsHelper {

    /**
     * names and ids hold every contact; filteredNames and filteredIds only those picked by
     * getFilteredContacts. Each pair of lists is parallel by index.
     */
    public static class ContactLists {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> filteredNames = new ArrayList<>();
        ArrayList<String> filteredIds = new ArrayList<>();
    }

    public static ContactLists getAllContacts(Context context, Locale locale) {
        ContactLists lists = new ContactLists();
        readContacts(context, null, null, lists.names, lists.ids, locale);
        return lists;
    }

    /**
     * Also fills names and ids with every contact, for the fallback pass. A contact is picked when
     * its first word is among firstNames or its last word among lastNames, both compared on their
     * letters a to z only, as the callers clean the spoken words.
     */
    public static ContactLists getFilteredContacts(Context context, ArrayList<String> firstNames,
                                                   ArrayList<String> lastNames, Locale locale) {
        ContactLists lists = getAllContacts(context, locale);
        for (int i = 0; i < lists.names.size(); i++) {
            String[] words = lists.names.get(i).split("\\s+");
            if (firstNames.contains(words[0].replaceAll("[^a-zA-Z]", ""))
                    || lastNames.contains(words[words.length - 1].replaceAll("[^a-zA-Z]", ""))) {
                lists.filteredNames.add(lists.names.get(i));
                lists.filteredIds.add(lists.ids.get(i));
            }
        }
        if (DebugLog.debugLogging) Logger.debug("ContactsHelper filtered: " + lists.filteredNames.size());
        return lists;
    }

    /**
     * Names (first) and ids (second) of the contacts that have a phone number.
     */
    public static Pair<ArrayList<String>, ArrayList<String>> getContactsWithPhone(Context context, Locale locale) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        readContacts(context, ContactsContract.Contacts.HAS_PHONE_NUMBER + " = ?", new String[]{"1"}, names, ids, locale);
        return new Pair<>(names, ids);
    }

    /**
     * Every contact's name and id, grouped by the number of words in the name, one to four.
     * Longer names are left out, as the text message parser tries four words at most.
     */
    public static ContactIndex getNameGroups(Context context, Locale locale) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        readContacts(context, null, null, names, ids, locale);

        ArrayList<ArrayList<String>> groups = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            groups.add(new ArrayList<String>());
        }
        for (int i = 0; i < names.size(); i++) {
            int words = names.get(i).split("\\s+").length;
            if (words <= 4) {
                groups.get((words - 1) * 2).add(names.get(i));
                groups.get((words - 1) * 2 + 1).add(ids.get(i));
            }
        }
        return new ContactIndex(groups.get(0), groups.get(1), groups.get(2), groups.get(3),
                groups.get(4), groups.get(5), groups.get(6), groups.get(7));
    }

    private static void readContacts(Context context, String selection, String[] selectionArgs,
                                     ArrayList<String> names, ArrayList<String> ids, Locale locale) {
        String[] projection = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME};
        try {
            Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    projection, selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if (name != null && !name.trim().isEmpty()) {
                        names.add(name.toLowerCase(locale).trim());
                        ids.add(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (DebugLog.debugLogging) Logger.error("ContactsHelper readContacts: " + e);
        }
        if (DebugLog.debugLogging) Logger.debug("ContactsHelper contacts: " + names.size());
    }
}
