/*
 * Resolves spoken phrases to a device contact and acts on the match: it can email the contact,
 * call a number, navigate to a postal address, start a Skype call or show the contact card. Each
 * action method first cleans every candidate phrase. It keeps the distinct phrases, plus the first
 * and last words of two-word phrases. TestScoreMatcher then scores them against contacts narrowed
 * by those words at 0.95/0.95, and if that is unresolved, against all contacts at 0.95/0.7. The
 * matched name (results index 0) goes into the reply, and the id (index 1) goes to the
 * ContactsContract helpers further down, which read emails, phone numbers, addresses or IM
 * handles. Chosen addresses and numbers are handed on through GlobalV setters.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

/**
 * All members are static apart from ContactResult; an instance of this class is only ever created
 * to serve as the enclosing object that the inner ContactResult needs.
 */
public class ContactLookup {

    /**
     * Reply of the email, navigate, Skype and display methods. response is the text to speak.
     * errorCode stays 0 when the action went ahead and is set to 1 when no contact, email, address
     * or Skype handle was found or a call could not start. Being a non-static inner class, it has
     * to be built as contactLookup.new ContactResult().
     */
    public class ContactResult {

        /**
         * Starts empty; every return path of the action methods that use this class assigns it
         * first.
         */
        String response = "";
        /**
         * Only 0 and 1 are ever assigned.
         */
        int errorCode = 0;
    }

    /**
     * Finds the contact named in an email command and hands that contact's address to GlobalV as
     * the email recipient. Only phrases that VoiceCommandMatcher accepts as email commands are
     * used. With no usable phrase, or no match in either pass, the reply is the no-match text with
     * errorCode 1.
     */
    public static ContactResult emailContact(final Context context, final ArrayList<String> results, Locale sttLocale) {
        if (DebugLog.debugLogging) Logger.info("EstablishContact emailContact");
        // Start time for the elapsed-time log written just before each return.
        long debugTimer = System.currentTimeMillis();

        ContactLookup contactLookup = new ContactLookup();
        // The outer instance exists only so the inner ContactResult can be constructed.
        ContactResult contactResult = contactLookup.new ContactResult();

        // toKeep holds each distinct cleaned phrase. toKeepFN and toKeepLN hold the distinct first
        // and last words of two-word phrases, which narrow the contact list before the first
        // scoring pass.
        ArrayList<String> toKeep = new ArrayList<>();
        ArrayList<String> toKeepFN = new ArrayList<>();
        ArrayList<String> toKeepLN = new ArrayList<>();

        ListIterator<String> iter = results.listIterator();

        // Fetched once before the loop instead of once per phrase. replaceFirst treats both
        // strings as regex patterns, so any metacharacters in them keep their regex meaning.
        String THE_EMAIL_ = context.getString(R.string.E_MAIL_);
        String EMAIL_ = context.getString(R.string.EMAIL_);

        String rawpass;

        while (iter.hasNext()) {
            rawpass = iter.next().toString().toLowerCase(sttLocale).trim();
            if (DebugLog.debugLogging) Logger.info("rawpass: " + rawpass);
            if (VoiceCommandMatcher.isEmailCommand(context, rawpass)) {
                // THE_EMAIL_ is stripped before EMAIL_, each only at its first occurrence. If the
                // EMAIL_ text is part of the THE_EMAIL_ text, reversing the order would leave the
                // rest of the longer phrase behind. Whatever remains is taken as the contact name.
                rawpass = rawpass.replaceFirst(THE_EMAIL_, "").trim();
                rawpass = rawpass.replaceFirst(EMAIL_, "").trim();

                // A phrase that is empty or only whitespace after stripping is dropped. A phrase
                // already kept is skipped, so identical alternatives are scored once.
                if (!rawpass.replaceAll("\\s", "").isEmpty()
                        && !toKeep.contains(rawpass)) {
                    toKeep.add(rawpass);
                    String[] rawWords = rawpass.split("\\s");
                    // Only a phrase of exactly two words yields a first and last name. One word or
                    // three words add the phrase to toKeep only, so for them the narrowed pass
                    // does not run and the full-list pass handles them. For "john smith" the first
                    // name is "john" and the last is "smith".
                    if (rawWords.length == 2) {
                        // Every character outside ASCII a-z and A-Z is removed. So "o'neil"
                        // becomes "oneil", and a word written only in other letters becomes the
                        // empty string, which is still added to the list.
                        String contactFN = rawWords[0].replaceAll("[^a-zA-Z]", "");
                        String contactLN = rawWords[1].replaceAll("[^a-zA-Z]", "");

                        if (!toKeepFN.contains(contactFN)) toKeepFN.add(contactFN);
                        if (!toKeepLN.contains(contactLN)) toKeepLN.add(contactLN);
                    }
                }
            }
        }

        if (DebugLog.debugLogging) Logger.debug("toKeep: " + toKeep.size());
        if (DebugLog.debugLogging) Logger.debug("toKeepFN: " + toKeepFN.size());
        if (DebugLog.debugLogging) Logger.debug("toKeepLN: " + toKeepLN.size());

        ContactsHelper.ContactLists contactsFull = null;
        // The narrowed pass runs only when at least one two-word phrase was seen. The matcher gets
        // 0.95 for both thresholds here, while the fallback lowers the second one to 0.7.
        if (!toKeepFN.isEmpty()
                || !toKeepLN.isEmpty()) {
            // Kept in contactsFull so the fallback can reuse it instead of loading the contacts
            // again. The fallback reads this object's names and ids lists, not the filtered ones,
            // so getFilteredContacts must fill those too.
            contactsFull = ContactsHelper.getFilteredContacts(context, toKeepFN, toKeepLN, sttLocale);
            TestScoreMatcher.ScoreResult myScoreProcess = TestScoreMatcher.scoreProcess
                    (context, toKeep, contactsFull.filteredNames, contactsFull.filteredIds, 0.95, 0.95, sttLocale);
            // A resolved score supplies the display name at results index 0 and the contact id at
            // index 1, as the calls below use them.
            if (!myScoreProcess.unresolved) {
                // getEmailAddress prefers a primary email and otherwise takes the first one
                // containing an '@'; null means no usable address was found.
                String emailAddress = getEmailAddress(context, myScoreProcess.results.get(1));

                if (DebugLog.debugLogging)
                    Logger.debug("myScoreProcess.exactMatch: " + myScoreProcess.matched);

                if (emailAddress != null) {
                    contactResult.response = context.getString(R.string.OK_WHAT_DO_YOU_WANT_TO_SAY_TO)
                            + " " + myScoreProcess.results.get(0);
                    // The address leaves this method only through GlobalV; the returned
                    // ContactResult carries just the reply text.
                    GlobalV.setEmailRecipient(emailAddress);
                } else {
                    // Without an email the contact card is opened so the entry can be checked, and
                    // errorCode 1 marks the failure.
                    IntentUtils.showContact(context, myScoreProcess.results.get(1));
                    contactResult.response = myScoreProcess.results.get(0) + " " + context.getString(R.string.DOES_NOT_HAVE_AN_EMAIL_ADDRESS_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD);
                    contactResult.errorCode = 1;
                }
                if (DebugLog.debugLogging)
                    DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                // Returning here skips the fallback pass, even when the matched contact had no
                // email.
                return contactResult;
            }
        }
        // Fallback pass, reached when no two-word phrase was seen or the narrowed pass was
        // unresolved. It scores every kept phrase against all contacts with a second threshold of
        // 0.7, so looser matches are accepted.
        if (!toKeep.isEmpty()) {
            // Loaded only when the narrowed pass did not run and so left contactsFull null.
            if (contactsFull == null) {
                if (DebugLog.debugLogging)
                    Logger.debug("ctaResponse: null: generating");

                contactsFull = ContactsHelper.getAllContacts(context, sttLocale);
            }
            TestScoreMatcher.ScoreResult myScoreProcess = TestScoreMatcher.scoreProcess
                    (context, toKeep, contactsFull.names, contactsFull.ids, 0.95, 0.7, sttLocale);

            if (!myScoreProcess.unresolved) {
                String emailAddress = getEmailAddress(context, myScoreProcess.results.get(1));

                if (DebugLog.debugLogging)
                    Logger.debug("myScoreProcess.exactMatch: " + myScoreProcess.matched);

                if (emailAddress != null) {
                    contactResult.response = context.getString(R.string.OK_WHAT_DO_YOU_WANT_TO_SAY_TO)
                            + " " + myScoreProcess.results.get(0);
                    GlobalV.setEmailRecipient(emailAddress);
                } else {
                    IntentUtils.showContact(context, myScoreProcess.results.get(1));
                    contactResult.response = myScoreProcess.results.get(0) + " " + context.getString(R.string.DOES_NOT_HAVE_AN_EMAIL_ADDRESS_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD);
                    contactResult.errorCode = 1;
                }
                if (DebugLog.debugLogging)
                    DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                return contactResult;
            } else {
                if (DebugLog.debugLogging)
                    Logger.warn("myScoreProcess.noResult: " + "true");

                contactResult.response = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT);
                contactResult.errorCode = 1;
            }
        } else {
            // No phrase was an email command with a name left after the stripping.
            contactResult.response = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT);
            contactResult.errorCode = 1;
        }
        if (DebugLog.debugLogging)
            DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
        return contactResult;
    }

    /**
     * Returns the display name of the contact at uri. It returns "error" when there is no row, the
     * name is null, or the query throws. A null cursor throws on moveToFirst inside the try, so
     * that case also ends as "error".
     */
    public static String getNameFromUri(Context context, Uri uri) {
        String name = "error";
        try {
            String[] projection = new String[]{
                    ContactsContract.Contacts.DISPLAY_NAME};

            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // Only the first row is read, and the projection holds just the display-name column.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                name = cursor.getString(columnIndex);
            } else {
                name = null;
            }
            cursor.close();

            // A missing row and a null name both map to the "error" sentinel, so callers must
            // compare against that text instead of checking for null.
            if (name == null) name = "error";
        } catch (Exception e) {
            e.printStackTrace();
            name = "error";
        }
        return name;
    }

    /**
     * Returns the formatted postal address of contactID. For addressType 1 it takes the first home
     * address, for 2 the first work address, and for any other value the first address whose type
     * is non-null. It returns null when nothing fits or the query throws.
     */
    private static String getAddress(final Context context, final String contactID, final int addressType) {
        if (DebugLog.debugLogging) Logger.info("EstablishContact getAddress");

        String streetAddress = null;
        Cursor cur;
        String type;
        try {
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                    ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS};
            // The contact id is joined straight into the selection text rather than bound as an
            // argument, so it is expected to be a numeric id string.
            cur = context.getContentResolver().query(ContactsContract
                            .CommonDataKinds.StructuredPostal.CONTENT_URI, projection,
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + contactID, null, null);

            // Rows are visited in the order the provider returns them, so among several fitting
            // addresses the first one returned wins.
            while (cur.moveToNext()) {
                type = cur.getString(cur.getColumnIndex
                        (ContactsContract.CommonDataKinds.StructuredPostal.TYPE));

                String address = cur.getString(cur.getColumnIndex
                        (ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));

                // In every mode, rows whose type or address is null are skipped.
                if (type != null && address != null) {
                    // The condition is true, and the row skipped, only when addressType is 1 or 2
                    // and the row's type is not the requested one. The type is read as text and
                    // compared with String.matches against the decimal form of TYPE_HOME or
                    // TYPE_WORK; because those are plain digits, this is an exact comparison.
                    // Example: addressType 2 with a home row and then a work row skips the first
                    // and returns the work address.
                    if ((addressType != 1
                            || !type.matches(String.valueOf(ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)))
                            && (addressType != 2
                            || !type.matches(String.valueOf(ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)))
                            && (addressType == 1 || addressType == 2)) {
                        if (DebugLog.debugLogging)
                            Logger.verbose("formattedAddress: " + streetAddress);
                        if (DebugLog.debugLogging) Logger.verbose("type: " + type);

                    } else {
                        // The first fitting row is taken and the loop stops without reading the
                        // rest.
                        streetAddress = address;
                        break;
                    }
                }
            }

            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Still null unless a fitting row was reached.
        return streetAddress;
    }

    /*
    type: 1 for home, 2 for work, 3 for mobile, 4 for all numbers
     */
    public static ArrayList<String> callContact(final Context context, final int type,
                                                final ArrayList<String> results, Locale sttLocale) {
        // Finds the contact in a call command and returns a list describing the outcome, or null
        // for an unknown type or when no contact matches. For types 1 to 3, a found number gives
        // [number, name] and is also set as the GlobalV call number; no number gives ["no number",
        // name, id]. Type 4 gives [name, id] followed by one label per number found, or the "no
        // number" form when none exists. Unlike the other action methods, phrases are not first
        // checked with VoiceCommandMatcher.
        if (DebugLog.debugLogging) Logger.info("EstablishContact callContact");
        long debugTimer = System.currentTimeMillis();

        // The narrowed pass adds to this list only on success, and then it returns. The fallback
        // pass therefore always starts with an empty list, which the isEmpty test of type 4 relies
        // on.
        ArrayList<String> response = new ArrayList<>();

        ArrayList<String> toKeep = new ArrayList<>();
        ArrayList<String> toKeepFN = new ArrayList<>();
        ArrayList<String> toKeepLN = new ArrayList<>();

        ListIterator<String> iter = results.listIterator();

        // Filler words and the CONTACT words are removed from every phrase, so that ideally only
        // the name is left.
        String THE = context.getString(R.string.THE);
        String AT = context.getString(R.string.AT);
        String ON = context.getString(R.string.ON);
        String HIS = context.getString(R.string.HIS);
        String HER = context.getString(R.string.HER);
        String THEIR = context.getString(R.string.THEIR);
        String THERE = context.getString(R.string.THERE);

        String CONTACTS_ = context.getString(R.string.CONTACTS);
        String CONTACT_ = context.getString(R.string.CONTACT);

        String rawpass;


        while (iter.hasNext()) {
            rawpass = iter.next().toString().toLowerCase(sttLocale).trim();
            if (DebugLog.debugLogging) Logger.info("rawpass: " + rawpass);

            // Each word is removed only as a whole word, together with any spaces after it, and
            // the phrase is trimmed after each step. The resource text goes into the pattern
            // unescaped, so regex metacharacters in it keep their regex meaning.
            rawpass = rawpass.replaceAll("\\b" + THE + "\\b\\s*", "").trim();
            rawpass = rawpass.replaceAll("\\b" + AT + "\\b\\s*", "").trim();
            rawpass = rawpass.replaceAll("\\b" + ON + "\\b\\s*", "").trim();
            rawpass = rawpass.replaceAll("\\b" + HIS + "\\b\\s*", "").trim();
            rawpass = rawpass.replaceAll("\\b" + HER + "\\b\\s*", "").trim();
            rawpass = rawpass.replaceAll("\\b" + THEIR + "\\b\\s*", "").trim();
            rawpass = rawpass.replaceAll("\\b" + THERE + "\\b\\s*", "").trim();

            rawpass = rawpass.replaceAll("\\b" + CONTACTS_ + "\\b\\s*", "").trim();
            rawpass = rawpass.replaceAll("\\b" + CONTACT_ + "\\b\\s*", "").trim();

            // Removes any non-letter character that is directly followed by a space, together with
            // that space. So "smith, john" becomes "smithjohn" and is no longer two words, and
            // "flat 2 john" becomes "flat john". Because a space is itself a non-letter, a double
            // space is removed entirely.
            rawpass = rawpass.replaceAll("[^\\p{L}] ", "").trim();

            rawpass = rawpass.trim();

            //remove redundant whitespace
            rawpass = rawpass.replaceAll(" +", " ");

            if (DebugLog.debugLogging) Logger.verbose("updated rawpass: " + rawpass);

            // After the trims, a whitespace-only phrase has already become empty, so the empty
            // check alone is enough here; repeated phrases are skipped.
            if (!rawpass.isEmpty()
                    && !toKeep.contains(rawpass)) {
                toKeep.add(rawpass);
                String[] rawWords = rawpass.split("\\s");
                // A two-word phrase also supplies a first and last name for the narrowed pass.
                // Both words lose every character outside ASCII a-z and A-Z.
                if (rawWords.length == 2) {

                    String contactFN = rawWords[0].replaceAll("[^a-zA-Z]", "");
                    String contactLN = rawWords[1].replaceAll("[^a-zA-Z]", "");

                    if (!toKeepFN.contains(contactFN)) toKeepFN.add(contactFN);
                    if (!toKeepLN.contains(contactLN)) toKeepLN.add(contactLN);
                }
            }
        }

        if (DebugLog.debugLogging) Logger.debug("toKeep: " + toKeep.size());
        if (DebugLog.debugLogging) Logger.debug("toKeepFN: " + toKeepFN.size());
        if (DebugLog.debugLogging) Logger.debug("toKeepLN: " + toKeepLN.size());

        ContactsHelper.ContactLists contactsFull = null;
        if (!toKeepFN.isEmpty()
                || !toKeepLN.isEmpty()) {
            contactsFull = ContactsHelper.getFilteredContacts(context, toKeepFN, toKeepLN, sttLocale);
            TestScoreMatcher.ScoreResult myScoreProcess = TestScoreMatcher.scoreProcess
                    (context, toKeep, contactsFull.filteredNames, contactsFull.filteredIds, 0.95, 0.95, sttLocale);

            if (!myScoreProcess.unresolved) {
                if (DebugLog.debugLogging)
                    Logger.debug("myScoreProcess.exactMatch: " + myScoreProcess.matched);
                // The type chooses which number helper to ask. Every case passes the id at results
                // index 1 and uses the name at index 0.
                switch (type) {
                    case 1:
                        if (DebugLog.debugLogging) Logger.debug("callContact: HOME");
                        // A found home number becomes the first element of the list and the
                        // pending GlobalV call number.
                        String temp = getHome(context, myScoreProcess.results.get(1));
                        if (temp != null) {
                            response.add(temp);
                            response.add(myScoreProcess.results.get(0));
                            GlobalV.setCallNumber(temp);
                        } else {
                            // For types 1 to 3 the first element is either the number or this
                            // marker, and only this marker form includes the id as a third
                            // element.
                            response.add("no number");
                            response.add(myScoreProcess.results.get(0));
                            response.add(myScoreProcess.results.get(1));
                        }
                        break;
                    case 2:
                        if (DebugLog.debugLogging) Logger.debug("callContact: WORK");
                        // Same pattern as the home case, asking for a work number.
                        temp = getWork(context, myScoreProcess.results.get(1));
                        if (temp != null) {
                            response.add(temp);
                            response.add(myScoreProcess.results.get(0));
                            GlobalV.setCallNumber(temp);
                        } else {
                            response.add("no number");
                            response.add(myScoreProcess.results.get(0));
                            response.add(myScoreProcess.results.get(1));
                        }
                        break;
                    case 3:
                        if (DebugLog.debugLogging) Logger.debug("callContact: MOBILE");
                        // Same pattern again, asking for a mobile number.
                        temp = getMobile(context, myScoreProcess.results.get(1));
                        if (temp != null) {
                            response.add(temp);
                            response.add(myScoreProcess.results.get(0));
                            GlobalV.setCallNumber(temp);
                        } else {
                            response.add("no number");
                            response.add(myScoreProcess.results.get(0));
                            response.add(myScoreProcess.results.get(1));
                        }
                        break;
                    // Asks for mobile, home and work numbers in that order. Each number found is
                    // stored in its own GlobalV field and its label is appended to the list. No
                    // call number is set in this case.
                    case 4:
                        if (DebugLog.debugLogging) Logger.debug("callContact: ALL");
                        temp = getMobile(context, myScoreProcess.results.get(1));
                        if (temp != null) {
                            if (DebugLog.debugLogging) Logger.debug("temp: " + temp);
                            response.add(context.getString(R.string.MOBILE));
                            GlobalV.setMobileNumber(temp);
                        }

                        temp = getHome(context, myScoreProcess.results.get(1));
                        if (temp != null) {
                            if (DebugLog.debugLogging) Logger.debug("temp: " + temp);
                            response.add(context.getString(R.string.HOME));
                            GlobalV.setHomeNumber(temp);
                        }

                        temp = getWork(context, myScoreProcess.results.get(1));
                        if (temp != null) {
                            if (DebugLog.debugLogging) Logger.debug("temp: " + temp);
                            response.add(context.getString(R.string.WORK));
                            GlobalV.setWorkNumber(temp);
                        }

                        // When labels are present, the id and then the name are inserted at index
                        // 0, so the name ends up first. Example: mobile and work found gives
                        // [MOBILE, WORK], then [id, MOBILE, WORK], then [name, id, MOBILE, WORK].
                        if (response.isEmpty()) {
                            response.add("no number");
                            response.add(myScoreProcess.results.get(0));
                            response.add(myScoreProcess.results.get(1));
                        } else {
                            response.add(0, myScoreProcess.results.get(1));
                            response.add(0, myScoreProcess.results.get(0));
                        }
                        break;
                    // Any type other than 1 to 4 returns null here, without trying the fallback
                    // pass.
                    default:
                        if (DebugLog.debugLogging)
                            DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                        return null;
                }
                if (DebugLog.debugLogging)
                    DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                return response;
            } else {
                if (DebugLog.debugLogging)
                    Logger.warn("myScoreProcess.noResult: " + "true"
                            + ": running full");
            }
        }
        // Fallback over all contacts with the looser 0.7 second threshold. The cases below build
        // the list exactly as the narrowed pass does.
        if (!toKeep.isEmpty()) {
            if (contactsFull == null) {
                if (DebugLog.debugLogging) Logger.debug("ctaResponse: null: generating");
                contactsFull = ContactsHelper.getAllContacts(context, sttLocale);
            }
            TestScoreMatcher.ScoreResult myScoreProcess = TestScoreMatcher.scoreProcess
                    (context, toKeep, contactsFull.names, contactsFull.ids, 0.95, 0.7, sttLocale);

            if (!myScoreProcess.unresolved) {
                if (DebugLog.debugLogging)
                    Logger.debug("myScoreProcess.exactMatch: " + myScoreProcess.matched);
                // Same type dispatch as above, now using the match from the full contact list.
                switch (type) {
                    case 1:
                        if (DebugLog.debugLogging) Logger.debug("callContact: HOME");
                        String temp = getHome(context, myScoreProcess.results.get(1));
                        if (temp != null) {
                            response.add(temp);
                            response.add(myScoreProcess.results.get(0));
                            GlobalV.setCallNumber(temp);
                        } else {
                            response.add("no number");
                            response.add(myScoreProcess.results.get(0));
                            response.add(myScoreProcess.results.get(1));
                        }
                        break;
                    case 2:
                        if (DebugLog.debugLogging) Logger.debug("callContact: WORK");
                        temp = getWork(context, myScoreProcess.results.get(1));
                        if (temp != null) {
                            response.add(temp);
                            response.add(myScoreProcess.results.get(0));
                            GlobalV.setCallNumber(temp);
                        } else {
                            response.add("no number");
                            response.add(myScoreProcess.results.get(0));
                            response.add(myScoreProcess.results.get(1));
                        }
                        break;
                    case 3:
                        if (DebugLog.debugLogging) Logger.debug("callContact: MOBILE");
                        temp = getMobile(context, myScoreProcess.results.get(1));
                        if (temp != null) {
                            response.add(temp);
                            response.add(myScoreProcess.results.get(0));
                            GlobalV.setCallNumber(temp);
                        } else {
                            response.add("no number");
                            response.add(myScoreProcess.results.get(0));
                            response.add(myScoreProcess.results.get(1));
                        }
                        break;
                    case 4:
                        if (DebugLog.debugLogging) Logger.debug("callContact: ALL");
                        temp = getMobile(context, myScoreProcess.results.get(1));
                        if (temp != null) {
                            if (DebugLog.debugLogging) Logger.debug("temp: " + temp);
                            response.add(context.getString(R.string.MOBILE));
                            GlobalV.setMobileNumber(temp);
                        }

                        temp = getHome(context, myScoreProcess.results.get(1));
                        if (temp != null) {
                            if (DebugLog.debugLogging) Logger.debug("temp: " + temp);
                            response.add(context.getString(R.string.HOME));
                            GlobalV.setHomeNumber(temp);
                        }

                        temp = getWork(context, myScoreProcess.results.get(1));
                        if (temp != null) {
                            if (DebugLog.debugLogging) Logger.debug("temp: " + temp);
                            response.add(context.getString(R.string.WORK));
                            GlobalV.setWorkNumber(temp);
                        }


                        // Same insertion order as in the narrowed pass, so the name comes first
                        // and the id second.
                        if (response.isEmpty()) {
                            response.add("no number");
                            response.add(myScoreProcess.results.get(0));
                            response.add(myScoreProcess.results.get(1));
                        } else {
                            response.add(0, myScoreProcess.results.get(1));
                            response.add(0, myScoreProcess.results.get(0));
                        }
                        break;
                    default:
                        if (DebugLog.debugLogging)
                            DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                        return null;
                }
                // A found number and the "no number" form both fall through to the final return of
                // the list.
                if (DebugLog.debugLogging)
                    DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
            } else {
                // No match in either pass gives null rather than a list, so callers must check for
                // null before reading elements.
                if (DebugLog.debugLogging)
                    Logger.warn("myScoreProcess.noResult: " + "true");
                if (DebugLog.debugLogging) DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                return null;
            }
        } else {
            // No phrase survived the cleaning, so there was nothing to match.
            if (DebugLog.debugLogging) DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
            return null;
        }
        return response;
    }

    /**
     * Returns every phone number of contactID that is non-empty and contains no '@', in cursor
     * order, with duplicates kept. All columns are queried. A null cursor skips the loop but then
     * throws on close; the catch absorbs that, so the result is an empty list.
     */
    public static ArrayList<String> getPhoneNumbers(Context context, String contactID) {
        ArrayList<String> toReturn = new ArrayList<>();
        try {
            Cursor cursor = context.getContentResolver().query
                    (ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String phone = cursor.getString(cursor.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (phone != null && !phone.isEmpty()) {
                        // Values containing an '@' are left out of the phone list.
                        if (!phone.contains("@"))
                            toReturn.add(phone);
                    }
                }
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (DebugLog.debugLogging)
            Logger.verbose("toReturn: " + String.valueOf(toReturn.size()) + " " + toReturn.toString());
        return toReturn;
    }

    /**
     * Finds the contact named after the contact keyword of a navigation command and starts
     * navigation to its home, work or any postal address. The address type comes from the first
     * phrase that mentions WORK, OFFICE or HOME, and it also fills in a word of the reply. Failure
     * replies carry errorCode 1, and a found contact without the requested address also gets its
     * card opened.
     */
    public static ContactResult navigateContact(final Context context, final ArrayList<String> results, Locale sttLocale) {
        if (DebugLog.debugLogging) Logger.info("EstablishContact navigateContact");
        long debugTimer = System.currentTimeMillis();

        ContactLookup contactLookup = new ContactLookup();
        ContactResult contactResult = contactLookup.new ContactResult();

        ArrayList<String> toKeep = new ArrayList<>();
        ArrayList<String> toKeepFN = new ArrayList<>();
        ArrayList<String> toKeepLN = new ArrayList<>();

        ListIterator<String> iter = results.listIterator();

        String rawpass;

        // 0 means any address, 1 home and 2 work. It is set by the first phrase that names a type
        // and kept for all later phrases.
        int addType = 0;
        // Re-created for each command phrase, so a split from an earlier phrase is never reused.
        String[] preSplit = null;
        while (iter.hasNext()) {
            rawpass = iter.next().toString().toLowerCase(sttLocale).trim();
            if (DebugLog.debugLogging) Logger.info("rawpass: " + rawpass);

            // the contact name is taken from the text after the contact keyword

            if (VoiceCommandMatcher.isNavigateContactCommand(context, rawpass)) {
                // Each keyword is used as a regex for split, and when both occur, the CONTACT_
                // split replaces the CONTACTS_ one. Only element 1 is kept: with keyword K, "go K
                // john smith" gives " john smith", and any text after a second K is dropped.
                preSplit = new String[0];
                if(rawpass.contains(context.getString(R.string.CONTACTS_))){
                    preSplit = rawpass.split(context.getString(R.string.CONTACTS_));
                }
                if(rawpass.contains(context.getString(R.string.CONTACT_))){
                    preSplit = rawpass.split(context.getString(R.string.CONTACT_));
                }
                // A phrase with no keyword, or nothing after it, adds no candidate.
                if(preSplit.length > 1) {
                    rawpass = preSplit[1].trim();
                } else {
                    continue;
                }

                // WORK or OFFICE is tested first, so a phrase that names both work and home counts
                // as work and keeps the HOME text in the name. These words are removed wherever
                // they occur, as regexes without word boundaries.
                if(rawpass.contains(context.getString(R.string.WORK))
                        || rawpass.contains(context.getString(R.string.OFFICE))){
                    rawpass = rawpass.replaceAll(context.getString(R.string.WORK), "");
                    rawpass = rawpass.replaceAll(context.getString(R.string.OFFICE), "");
                    // Only the first phrase that names a type sets addType; later alternatives
                    // cannot change it.
                    if(addType == 0){
                        addType = 2;
                    }
                } else if(rawpass.contains(context.getString(R.string.HOME))){
                    rawpass = rawpass.replaceAll(context.getString(R.string.HOME), "");
                    if(addType == 0){
                        addType = 1;
                    }
                }

                // The underscored filler-word strings, and then ADDRESS, are removed as regex
                // substrings wherever they occur; whatever is left is treated as the name.
                rawpass = rawpass.replaceAll(context.getString(R.string._AT_), "");
                rawpass = rawpass.replaceAll(context.getString(R.string._THEIR_), "");
                rawpass = rawpass.replaceAll(context.getString(R.string._THE_), "");
                rawpass = rawpass.replaceAll(context.getString(R.string._THERE_), "");
                rawpass = rawpass.replaceAll(context.getString(R.string._HIS_), "");
                rawpass = rawpass.replaceAll(context.getString(R.string._HER_), "");

                rawpass = rawpass.replaceAll(context.getString(R.string.ADDRESS), "");

                rawpass = rawpass.trim();

                //remove redundant whitespace
                rawpass = rawpass.replaceAll(" +", " ");

                if (DebugLog.debugLogging) Logger.verbose("updated rawpass: " + rawpass);

                // Whitespace-only leftovers and repeated names are skipped, and two-word names
                // also fill the first-name and last-name lists.
                if (!rawpass.replaceAll("\\s", "").isEmpty()
                        && !toKeep.contains(rawpass)) {
                    toKeep.add(rawpass);
                    String[] rawWords = rawpass.split("\\s");
                    if (rawWords.length == 2) {

                        String contactFN = rawWords[0].replaceAll("[^a-zA-Z]", "");
                        String contactLN = rawWords[1].replaceAll("[^a-zA-Z]", "");

                        if (!toKeepFN.contains(contactFN)) toKeepFN.add(contactFN);
                        if (!toKeepLN.contains(contactLN)) toKeepLN.add(contactLN);
                    }
                }
            }
        }

        if (DebugLog.debugLogging) Logger.debug("toKeep: " + toKeep.size());
        if (DebugLog.debugLogging) Logger.debug("toKeepFN: " + toKeepFN.size());
        if (DebugLog.debugLogging) Logger.debug("toKeepLN: " + toKeepLN.size());

        // Resolved once so that both passes use the same word in their replies. With no type it is
        // empty, and the reply then has only the surrounding spaces at that spot.
        String addTypeName = "";
        switch(addType){
            case 1:
                addTypeName = context.getString(R.string.HOME);
                break;
            case 2:
                addTypeName = context.getString(R.string.WORK);
                break;
            default:
                addTypeName = "";
        }

        ContactsHelper.ContactLists contactsFull = null;
        if (!toKeepFN.isEmpty()
                || !toKeepLN.isEmpty()) {
            // Narrowed pass over contacts whose names include the collected first or last words,
            // scored with 0.95 for both thresholds.
            contactsFull = ContactsHelper.getFilteredContacts(context, toKeepFN, toKeepLN, sttLocale);
            TestScoreMatcher.ScoreResult myScoreProcess = TestScoreMatcher.scoreProcess
                    (context, toKeep, contactsFull.filteredNames, contactsFull.filteredIds, 0.95, 0.95, sttLocale);

            if (!myScoreProcess.unresolved) {
                // The address is chosen with the addType gathered across all phrases, not per
                // phrase.
                String addressTemp = getAddress(context, myScoreProcess.results.get(1), addType);

                if(addressTemp != null){
                    if (myScoreProcess.matched) {
                        if (DebugLog.debugLogging)
                            Logger.debug("myScoreProcess.exactMatch: " + "true");
                    } else {
                        if (DebugLog.debugLogging)
                            Logger.debug("myScoreProcess.exactMatch: " + "false");
                    }
                    contactResult.response = context.getString(R.string.NAVIGATING_TO_THE) + " "
                            + addTypeName + " " + context.getString(R.string.ADDRESS_OF)
                            + " " + myScoreProcess.results.get(0);

                    // Each whitespace character becomes a '+', so "1 Main St" is passed as
                    // "1+Main+St", and line breaks inside a formatted address also become '+'.
                    IntentUtils.startNavigation(context, addressTemp.trim().replaceAll("\\s", "\\+"));
                    if (DebugLog.debugLogging)
                        DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                    return contactResult;
                } else {
                    // When the filtered match has no address of the requested type, the contact
                    // card is shown and the method returns here without the fallback pass.
                    if (DebugLog.debugLogging) Logger.debug("getAddress == null");
                    IntentUtils.showContact(context, myScoreProcess.results.get(1));
                    contactResult.response = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A)
                            + " " + addTypeName + " "
                            + context.getString(R.string.ADDRESS_FOR) + " "
                            + myScoreProcess.results.get(0);
                    contactResult.errorCode = 1;
                    if (DebugLog.debugLogging)
                        DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                    return contactResult;
                }
            }
        }
        // Fallback over all contacts with the looser second threshold. Unlike the narrowed pass, a
        // missing address here falls through to the common return instead of returning at once.
        if (!toKeep.isEmpty()) {
            if (contactsFull == null) {
                if (DebugLog.debugLogging)
                    Logger.debug("ctaResponse: null: generating");

                contactsFull = ContactsHelper.getAllContacts(context, sttLocale);
            }
            TestScoreMatcher.ScoreResult myScoreProcess = TestScoreMatcher.scoreProcess
                    (context, toKeep, contactsFull.names, contactsFull.ids, 0.95, 0.7, sttLocale);

            if (!myScoreProcess.unresolved) {
                String addressTemp = getAddress(context, myScoreProcess.results.get(1), addType);

                if(addressTemp != null){
                    if (myScoreProcess.matched) {
                        if (DebugLog.debugLogging)
                            Logger.debug("myScoreProcess.exactMatch: " + "true");
                    } else {
                        if (DebugLog.debugLogging)
                            Logger.debug("myScoreProcess.exactMatch: " + "false");
                    }
                    contactResult.response = context.getString(R.string.NAVIGATING_TO_THE) + " "
                            + addTypeName + " " + context.getString(R.string.ADDRESS_OF)
                            + " " + myScoreProcess.results.get(0);

                    IntentUtils.startNavigation(context, addressTemp.trim().replaceAll("\\s", "\\+"));
                    if (DebugLog.debugLogging) DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                    return contactResult;
                } else {
                    if (DebugLog.debugLogging) Logger.debug("getAddress == null");
                    IntentUtils.showContact(context, myScoreProcess.results.get(1));
                    contactResult.response = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A)
                            + " " + addTypeName + " "
                            + context.getString(R.string.ADDRESS_FOR) + " "
                            + myScoreProcess.results.get(0);
                    contactResult.errorCode = 1;
                }
            } else {
                if (DebugLog.debugLogging)
                    Logger.warn("myScoreProcess.noResult: " + "true");

                // No contact matched in either pass.
                contactResult.response = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT);
                contactResult.errorCode = 1;
            }
        } else {
            // No phrase was a navigation command with a name after the contact keyword.
            contactResult.response = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT);
            contactResult.errorCode = 1;
        }
        if (DebugLog.debugLogging) DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
        return contactResult;
    }

    /**
     * Looks up the display name for a phone number through the PhoneLookup filter URI, so the
     * matching of number formats is left to the contacts provider. Returns the "error" sentinel
     * when nothing matches, the name is null or empty, or any exception occurs.
     */
    public static String getNameFromNumber(final Context context, final String number) {
        if (DebugLog.debugLogging) Logger.debug("EstablishContact getNameFromNumber");
        String contactFullName = "error";

        try {
            String[] projection = new String[]{
                    ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.PhoneLookup._ID};

            // The number is URI-encoded so that characters such as '+' or '#' stay inside the
            // single appended path segment.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(number));
            Cursor cursor = null;
            if(projection != null && uri != null) {
                cursor = context.getContentResolver().
                        query(uri, projection, null, null, null);
                // Only the first matching row is read, even if several contacts share the number.
                if(cursor != null && cursor.moveToFirst()) {
                    contactFullName = cursor.getString(
                            cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                } else {
                    contactFullName = "error";
                }
            }

            // When the query returns null, this close throws; the catch below absorbs it and the
            // name stays "error" from the else branch.
            cursor.close();

        } catch (IllegalArgumentException e) {
            if (DebugLog.debugLogging)
                Logger.error("getNameFromNumber IllegalArgumentException");
        } catch (Exception e) {
            if (DebugLog.debugLogging)
                Logger.error("getNameFromNumber Exception");
        }

        // An empty display name is treated the same as a missing one.
        if (contactFullName == null || contactFullName.isEmpty()) {
            if (DebugLog.debugLogging)
                Logger.warn("returning error");
            contactFullName = "error";
        } else {
            if (DebugLog.debugLogging)
                Logger.verbose("name: " + contactFullName);
        }

        return contactFullName;
    }

    /**
     * Finds the contact in a Skype command and starts a Skype call to that contact's IM handle
     * with the Skype protocol. Only phrases that VoiceCommandMatcher accepts as Skype commands are
     * used. When a call starts, the pending action and response flags in GlobalV are cleared. A
     * contact without a Skype handle gets its card shown and errorCode 1.
     */
    public static ContactResult skypeContact(final Context context, final ArrayList<String> results, Locale sttLocale) {
        if (DebugLog.debugLogging) Logger.info("EstablishContact skypeContact");
        long debugTimer = System.currentTimeMillis();

        ContactLookup contactLookup = new ContactLookup();
        ContactResult contactResult = contactLookup.new ContactResult();

        ArrayList<String> toKeep = new ArrayList<>();
        ArrayList<String> toKeepFN = new ArrayList<>();
        ArrayList<String> toKeepLN = new ArrayList<>();

        ListIterator<String> iter = results.listIterator();

        String SKYPE_ = context.getString(R.string.SKYPE);
        String rawpass;

        while (iter.hasNext()) {
            rawpass = iter.next().toString().toLowerCase(sttLocale).trim();
            if (DebugLog.debugLogging) Logger.info("rawpass: " + rawpass);
            if (VoiceCommandMatcher.isSkypeCommand(context, rawpass)) {
                // SKYPE_ is applied as a regex to its first occurrence only, and the rest of the
                // phrase is taken as the name.
                rawpass = rawpass.replaceFirst(SKYPE_, "").trim();

                if (!rawpass.replaceAll("\\s", "").isEmpty()
                        && !toKeep.contains(rawpass)) {
                    toKeep.add(rawpass);
                    String[] rawWords = rawpass.split("\\s");
                    if (rawWords.length == 2) {
                        String contactFN = rawWords[0].replaceAll("[^a-zA-Z]", "");
                        String contactLN = rawWords[1].replaceAll("[^a-zA-Z]", "");

                        if (!toKeepFN.contains(contactFN)) toKeepFN.add(contactFN);
                        if (!toKeepLN.contains(contactLN)) toKeepLN.add(contactLN);
                    }
                }
            }
        }

        if (DebugLog.debugLogging) Logger.debug("toKeep: " + toKeep.size());
        if (DebugLog.debugLogging) Logger.debug("toKeepFN: " + toKeepFN.size());
        if (DebugLog.debugLogging) Logger.debug("toKeepLN: " + toKeepLN.size());

        ContactsHelper.ContactLists contactsFull = null;
        if (!toKeepFN.isEmpty()
                || !toKeepLN.isEmpty()) {
            // Narrowed pass over contacts filtered by the collected first and last words, with
            // 0.95 for both thresholds.
            contactsFull = ContactsHelper.getFilteredContacts(context, toKeepFN, toKeepLN, sttLocale);
            TestScoreMatcher.ScoreResult myScoreProcess = TestScoreMatcher.scoreProcess
                    (context, toKeep, contactsFull.filteredNames, contactsFull.filteredIds, 0.95, 0.95, sttLocale);

            if (!myScoreProcess.unresolved) {
                // Looked up once before branching because both branches need it.
                String skypeID = getImName(context, myScoreProcess.results.get(1));

                // In the narrowed pass, the exact and inexact branches give the same replies; only
                // the log line differs.
                if (myScoreProcess.matched) {
                    if (DebugLog.debugLogging)
                        Logger.debug("myScoreProcess.exactMatch: " + "true");

                    if (skypeID != null) {
                        // startSkypeCall reports whether the call could be started. false gives
                        // the error reply with errorCode 1 and leaves the GlobalV flags untouched.
                        if (IntentUtils.startSkypeCall(context, skypeID)) {
                            contactResult.response = context.getString(R.string.SKYPING) + " " + myScoreProcess.results.get(0);
                            GlobalV.setPendingAction(false);
                            GlobalV.setPendingResponse(false);
                        } else {
                            contactResult.response = context.getString(R.string.SOMETHING_WENT_WRONG_ATTEMPTING_TO_SKYPE) + " " + myScoreProcess.results.get(0);
                            contactResult.errorCode = 1;
                        }
                    } else {
                        IntentUtils.showContact(context, myScoreProcess.results.get(1));
                        contactResult.response = myScoreProcess.results.get(0) + " " + context.getString(R.string.DOES_NOT_HAVE_A_SKYPE_ID_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD_UNDER_THE_IM_FIELD_HEADING_WITH_THE_LABEL_SET_TO_SKYPE);
                        contactResult.errorCode = 1;
                    }
                    if (DebugLog.debugLogging)
                        DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                    return contactResult;
                } else {
                    if (DebugLog.debugLogging)
                        Logger.debug("myScoreProcess.exactMatch: " + "false");

                    if (skypeID != null) {
                        if (IntentUtils.startSkypeCall(context, skypeID)) {
                            GlobalV.setPendingAction(false);
                            GlobalV.setPendingResponse(false);
                            contactResult.response = context.getString(R.string.SKYPING) + " " + myScoreProcess.results.get(0);
                        } else {
                            contactResult.response = context.getString(R.string.SOMETHING_WENT_WRONG_ATTEMPTING_TO_SKYPE) + " " + myScoreProcess.results.get(0);
                            contactResult.errorCode = 1;
                        }
                    } else {
                        IntentUtils.showContact(context, myScoreProcess.results.get(1));
                        contactResult.response = myScoreProcess.results.get(0) + " " + context.getString(R.string.DOES_NOT_HAVE_A_SKYPE_ID_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD_UNDER_THE_IM_FIELD_HEADING_WITH_THE_LABEL_SET_TO_SKYPE);
                        contactResult.errorCode = 1;
                    }
                    if (DebugLog.debugLogging)
                        DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                    return contactResult;
                }
            }
        }
        // Fallback over all contacts with the 0.7 second threshold, reusing the loaded lists when
        // the narrowed pass ran.
        if (!toKeep.isEmpty()) {
            if (contactsFull == null) {
                if (DebugLog.debugLogging)
                    Logger.debug("ctaResponse: null: generating");
                contactsFull = ContactsHelper.getAllContacts(context, sttLocale);
            }
            TestScoreMatcher.ScoreResult myScoreProcess = TestScoreMatcher.scoreProcess
                    (context, toKeep, contactsFull.names, contactsFull.ids, 0.95, 0.7, sttLocale);

            if (!myScoreProcess.unresolved) {
                String skypeID = getImName(context, myScoreProcess.results.get(1));

                if (myScoreProcess.matched) {
                    if (DebugLog.debugLogging)
                        Logger.debug("myScoreProcess.exactMatch: " + "true");

                    if (skypeID != null) {
                        if (IntentUtils.startSkypeCall(context, skypeID)) {
                            GlobalV.setPendingAction(false);
                            GlobalV.setPendingResponse(false);
                            contactResult.response = context.getString(R.string.SKYPING) + " " + myScoreProcess.results.get(0);
                        } else {
                            contactResult.response = context.getString(R.string.SOMETHING_WENT_WRONG_ATTEMPTING_TO_SKYPE) + " " + myScoreProcess.results.get(0);
                            contactResult.errorCode = 1;
                        }
                    } else {
                        IntentUtils.showContact(context, myScoreProcess.results.get(1));
                        contactResult.response = myScoreProcess.results.get(0) + " " + context.getString(R.string.DOES_NOT_HAVE_A_SKYPE_ID_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD_UNDER_THE_IM_FIELD_HEADING_WITH_THE_LABEL_SET_TO_SKYPE);
                        contactResult.errorCode = 1;
                    }
                    if (DebugLog.debugLogging)
                        DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                    return contactResult;
                } else {
                    if (DebugLog.debugLogging)
                        Logger.debug("myScoreProcess.exactMatch: " + "false");

                    if (skypeID != null) {
                        if (IntentUtils.startSkypeCall(context, skypeID)) {
                            GlobalV.setPendingAction(false);
                            GlobalV.setPendingResponse(false);
                            contactResult.response = context.getString(R.string.SKYPING) + " " + myScoreProcess.results.get(0) + " " + context.getString(R.string.AS_THE_CLOSEST_MATCH);
                        } else {
                            contactResult.response = context.getString(R.string.SOMETHING_WENT_WRONG_ATTEMPTING_TO_SKYPE) + " " + myScoreProcess.results.get(0);
                            contactResult.errorCode = 1;
                        }
                    } else {
                        IntentUtils.showContact(context, myScoreProcess.results.get(1));
                        contactResult.response = myScoreProcess.results.get(0) + " " + context.getString(R.string.DOES_NOT_HAVE_A_SKYPE_ID_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD_UNDER_THE_IM_FIELD_HEADING_WITH_THE_LABEL_SET_TO_SKYPE);
                        contactResult.errorCode = 1;
                    }
                    if (DebugLog.debugLogging)
                        DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                    return contactResult;
                }
            } else {
                if (DebugLog.debugLogging)
                    Logger.warn("myScoreProcess.noResult: " + "true");

                contactResult.response = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT);
                contactResult.errorCode = 1;
            }
        } else {
            // No phrase was a Skype command with a name left after stripping.
            contactResult.response = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT);
            contactResult.errorCode = 1;
        }
        if (DebugLog.debugLogging) DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
        return contactResult;
    }

    /**
     * Returns one email address for contactID: the first row flagged primary, whatever its type,
     * or else the first distinct non-primary address in cursor order. Rows whose address is null
     * or has no '@' are skipped. Example: a non-primary work a@x followed by a primary home b@y
     * gives b@y; with no primary row the result is a@x. Null on no rows or any exception.
     */
    public static String getEmailAddress(Context context, String contactID) {
        String toReturn = null;
        if (DebugLog.debugLogging) Logger.debug("getEmailAddress");
        try {
            ArrayList<String> emails = new ArrayList<>();
            Cursor allEmails;
            String emailAddress = "";
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Email.ADDRESS,
                    ContactsContract.CommonDataKinds.Email.TYPE,
                    ContactsContract.CommonDataKinds.Email.IS_PRIMARY};
            // Only the contact's email rows are read.
            allEmails = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactID
                            + " AND " + ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}, null);
            // A null cursor skips the loop and then throws on the close below; the catch leaves
            // the result null.
            if ((allEmails != null) && (allEmails.getCount() > 0)) {
                while (allEmails.moveToNext()) {
                    emailAddress = allEmails.getString(allEmails.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                    int type = allEmails.getInt(allEmails.getColumnIndex
                            (ContactsContract.CommonDataKinds.Email.TYPE));
                    int primary = allEmails.getInt(allEmails.getColumnIndex
                            (ContactsContract.CommonDataKinds.Email.IS_PRIMARY));
                    if (emailAddress == null || !emailAddress.contains("@")) {
                        continue;
                    }
                    // All four branches behave alike apart from their log label, so the email type
                    // never decides which address is returned.
                    switch (type) {
                        case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                            if (DebugLog.debugLogging)
                                Logger.verbose("TYPE_HOME: " + emailAddress);

                            // A primary row returns at once without reading later rows. The cursor
                            // is closed first because this return skips the close after the loop.
                            if (primary == 1) {
                                toReturn = emailAddress;
                                allEmails.close();
                                return toReturn;
                            }
                            if (!emails.contains(emailAddress))
                                emails.add(emailAddress);

                            break;
                        case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                            if (DebugLog.debugLogging)
                                Logger.verbose("TYPE_WORK: " + emailAddress);

                            if (primary == 1) {
                                toReturn = emailAddress;
                                allEmails.close();
                                return toReturn;
                            }
                            if (!emails.contains(emailAddress))
                                emails.add(emailAddress);

                            break;
                        case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
                            if (DebugLog.debugLogging)
                                Logger.verbose("TYPE_OTHER: " + emailAddress);
                            if (primary == 1) {
                                toReturn = emailAddress;
                                allEmails.close();
                                return toReturn;
                            }
                            if (!emails.contains(emailAddress))
                                emails.add(emailAddress);
                            break;
                        default:
                            if (DebugLog.debugLogging)
                                Logger.verbose("default: " + emailAddress);
                            if (primary == 1) {
                                toReturn = emailAddress;
                                allEmails.close();
                                return toReturn;
                            }
                            if (!emails.contains(emailAddress))
                                emails.add(emailAddress);
                            break;
                    }
                }
            }

            allEmails.close();

            // With no primary address, the first one collected is used.
            if (!emails.isEmpty()) {
                toReturn = emails.get(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return toReturn;
    }

    /**
     * Finds the contact in a display command and opens its contact card. The reply names the
     * contact and, for an inexact match, adds AS_THE_CLOSEST_MATCH. No usable phrase, or no match
     * in either pass, gives the no-match reply with errorCode 1.
     */
    public static ContactResult displayContact(final Context context, final ArrayList<String> results, Locale sttLocale) {
        if (DebugLog.debugLogging) Logger.info("EstablishContact displayContact");
        long debugTimer = System.currentTimeMillis();

        ContactLookup contactLookup = new ContactLookup();
        ContactResult contactResult = contactLookup.new ContactResult();

        ArrayList<String> toKeep = new ArrayList<>();
        ArrayList<String> toKeepFN = new ArrayList<>();
        ArrayList<String> toKeepLN = new ArrayList<>();

        ListIterator<String> iter = results.listIterator();

        String THE = context.getString(R.string.THE);
        String AT = context.getString(R.string.AT);
        String ON = context.getString(R.string.ON);
        String HIS = context.getString(R.string.HIS);
        String HER = context.getString(R.string.HER);
        String THEIR = context.getString(R.string.THEIR);
        String THERE = context.getString(R.string.THERE);

        String DISPLAY_ = context.getString(R.string.DISPLAY);
        String CONTACTS_ = context.getString(R.string.CONTACTS);
        String CONTACT_ = context.getString(R.string.CONTACT);

        String SHOW_ME_ = context.getString(R.string.SHOW_ME);
        String SHOW_ = context.getString(R.string.SHOW);

        String rawpass;

        while (iter.hasNext()) {
            rawpass = iter.next().toString().toLowerCase(sttLocale).trim();
            if (DebugLog.debugLogging) Logger.info("rawpass: " + rawpass);
            if (VoiceCommandMatcher.isDisplayContactCommand(context, rawpass)) {
                // Filler words, the DISPLAY and CONTACT words and the show phrases are each
                // replaced by a space wherever they stand as whole words, taking the spaces after
                // them, and the phrase is trimmed after each step.
                rawpass = rawpass.replaceAll("\\b" + THE + "\\b\\s*", " ").trim();
                rawpass = rawpass.replaceAll("\\b" + AT + "\\b\\s*", " ").trim();
                rawpass = rawpass.replaceAll("\\b" + ON + "\\b\\s*", " ").trim();
                rawpass = rawpass.replaceAll("\\b" + HIS + "\\b\\s*", " ").trim();
                rawpass = rawpass.replaceAll("\\b" + HER + "\\b\\s*", " ").trim();
                rawpass = rawpass.replaceAll("\\b" + THEIR + "\\b\\s*", " ").trim();
                rawpass = rawpass.replaceAll("\\b" + THERE + "\\b\\s*", " ").trim();

                rawpass = rawpass.replaceAll("\\b" + DISPLAY_ + "\\b\\s*", " ").trim();
                rawpass = rawpass.replaceAll("\\b" + CONTACTS_ + "\\b\\s*", " ").trim();
                rawpass = rawpass.replaceAll("\\b" + CONTACT_ + "\\b\\s*", " ").trim();

                rawpass = rawpass.replaceAll("\\b" + SHOW_ME_ + "\\b\\s*", " ").trim();
                rawpass = rawpass.replaceAll("\\b" + SHOW_ + "\\b\\s*", " ").trim();

                // Removes any non-letter that is directly followed by a space, together with that
                // space. Because a space counts as a non-letter, a double space left by a
                // replacement above disappears entirely: "a  b" becomes "ab", while "a b" is left
                // as it is.
                rawpass = rawpass.replaceAll("[^\\p{L}] ", "").trim();

                rawpass = rawpass.trim();

                //remove duplicate whitespace
                rawpass = rawpass.replaceAll(" +", " ");

                if (DebugLog.debugLogging) Logger.verbose("updated rawpass: " + rawpass);

                // Empty and repeated phrases are skipped; each kept phrase of two words also feeds
                // the first-name and last-name lists.
                if (!rawpass.isEmpty() && !toKeep.contains(rawpass)) {
                    toKeep.add(rawpass);
                    String[] rawWords = rawpass.split("\\s");
                    if (rawWords.length == 2) {
                        String contactFN = rawWords[0].replaceAll("[^a-zA-Z]", "");
                        String contactLN = rawWords[1].replaceAll("[^a-zA-Z]", "");

                        if (!toKeepFN.contains(contactFN)) toKeepFN.add(contactFN);
                        if (!toKeepLN.contains(contactLN)) toKeepLN.add(contactLN);
                    }
                }
            }
        }

        if (DebugLog.debugLogging) Logger.debug("toKeep: " + toKeep.size());
        if (DebugLog.debugLogging) Logger.debug("toKeepFN: " + toKeepFN.size());
        if (DebugLog.debugLogging) Logger.debug("toKeepLN: " + toKeepLN.size());

        ContactsHelper.ContactLists contactsFull = null;
        if (!toKeepFN.isEmpty()
                || !toKeepLN.isEmpty()) {
            // Narrowed pass: an exact or an inexact match both show the card and return, so only
            // an unresolved score reaches the fallback.
            contactsFull = ContactsHelper.getFilteredContacts(context, toKeepFN, toKeepLN, sttLocale);
            TestScoreMatcher.ScoreResult myScoreProcess = TestScoreMatcher.scoreProcess
                    (context, toKeep, contactsFull.filteredNames, contactsFull.filteredIds, 0.95, 0.95, sttLocale);

            if (!myScoreProcess.unresolved) {
                if (myScoreProcess.matched) {
                    if (DebugLog.debugLogging) Logger.debug("myScoreProcess.exactMatch: " + "true");

                    contactResult.response = context.getString(R.string.DISPLAYED) + " "
                            + myScoreProcess.results.get(0);
                    // The id at results index 1 selects the card to open, while the name at index
                    // 0 goes into the reply.
                    IntentUtils.showContact(context, myScoreProcess.results.get(1));
                    if (DebugLog.debugLogging)
                        DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                    return contactResult;
                } else {
                    if (DebugLog.debugLogging)
                        Logger.debug("myScoreProcess.exactMatch: " + "false");

                    contactResult.response = context.getString(R.string.DISPLAYED) + " "
                            + myScoreProcess.results.get(0) + " " + context.getString(R.string.AS_THE_CLOSEST_MATCH);
                    IntentUtils.showContact(context, myScoreProcess.results.get(1));
                    if (DebugLog.debugLogging)
                        DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                    return contactResult;
                }
            }
        }
        // Fallback over all contacts with a second threshold of 0.7.
        if (!toKeep.isEmpty()) {
            if (contactsFull == null) {
                if (DebugLog.debugLogging) {
                    Logger.debug("ctaResponse: null: generating");
                }
                contactsFull = ContactsHelper.getAllContacts(context, sttLocale);
            } else {
                if (DebugLog.debugLogging) {
                    Logger.debug("contactName: " + contactsFull.names.size());
                    Logger.debug("contactID: " + contactsFull.ids.size());
                }
            }
            TestScoreMatcher.ScoreResult myScoreProcess = TestScoreMatcher.scoreProcess
                    (context, toKeep, contactsFull.names, contactsFull.ids, 0.95, 0.7, sttLocale);

            if (!myScoreProcess.unresolved) {
                if (myScoreProcess.matched) {
                    if (DebugLog.debugLogging) Logger.debug("myScoreProcess.exactMatch: " + "true");

                    contactResult.response = context.getString(R.string.DISPLAYED) + " "
                            + myScoreProcess.results.get(0);
                    IntentUtils.showContact(context, myScoreProcess.results.get(1));
                    if (DebugLog.debugLogging)
                        DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                    return contactResult;
                } else {
                    if (DebugLog.debugLogging)
                        Logger.debug("myScoreProcess.exactMatch: " + "false");

                    contactResult.response = context.getString(R.string.DISPLAYED) + " "
                            + myScoreProcess.results.get(0) + " " + context.getString(R.string.AS_THE_CLOSEST_MATCH);
                    IntentUtils.showContact(context, myScoreProcess.results.get(1));
                    if (DebugLog.debugLogging)
                        DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
                    return contactResult;
                }
            } else {
                if (DebugLog.debugLogging)
                    Logger.warn("myScoreProcess.noResult: " + "true");

                contactResult.response = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT);
                contactResult.errorCode = 1;
            }
        } else {
            // No phrase was a display command with a name left after cleaning.
            contactResult.response = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT);
            contactResult.errorCode = 1;
        }
        if (DebugLog.debugLogging) DebugLog.logElapsed(ContactLookup.class.getSimpleName(), debugTimer);
        return contactResult;
    }

    /**
     * Returns a mobile number for contactID: the first non-empty primary mobile row at once, or
     * else the first distinct mobile number in cursor order. Rows of other phone types are
     * ignored. Null when there is none, or on any exception, including the one thrown on close
     * when the query returns null.
     */
    public static String getMobile(final Context context, final String contactID) {
        if (DebugLog.debugLogging) Logger.info("EstablishContact getMobile");
        try {
            String stringType = "";
            String toReturn = null;
            ArrayList<String> mobiles = new ArrayList<>();
            Cursor allPhones;
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.IS_PRIMARY};
            allPhones = context.getContentResolver().query
                    (ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            projection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID, null, null);
            if ((allPhones != null) && (allPhones.getCount() > 0)) {
                while (allPhones.moveToNext()) {
                    String phoneNumber = allPhones.getString(allPhones.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.NUMBER));

                    switch (allPhones.getInt(allPhones.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.TYPE))) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            stringType = "TYPE_MOBILE";
                            // matches("") is true only for the empty string, so this test admits
                            // any non-empty number.
                            if (phoneNumber != null && !phoneNumber.matches("")) {
                                if (DebugLog.debugLogging)
                                    Logger.verbose(stringType + ": " + phoneNumber);

                                // The primary flag is read only for rows that already have the
                                // wanted type, so a primary number of another type never wins
                                // here.
                                if (allPhones.getInt(allPhones.getColumnIndex
                                        (ContactsContract.CommonDataKinds.Phone.IS_PRIMARY)) == 1) {
                                    if (DebugLog.debugLogging) Logger.verbose(stringType + ": isPrimary");
                                    toReturn = phoneNumber;
                                    // Closed here because this early return skips the close after
                                    // the loop.
                                    allPhones.close();
                                    return toReturn;
                                }
                                if (!mobiles.contains(phoneNumber))
                                    mobiles.add(phoneNumber);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            allPhones.close();
            if (!mobiles.isEmpty()) {
                toReturn = mobiles.get(0);
            }
            return toReturn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same rule as getMobile, applied to TYPE_HOME rows: a primary home number first, otherwise
     * the first distinct home number, otherwise null.
     */
    private static String getHome(final Context context, final String contactID) {
        if (DebugLog.debugLogging) Logger.info("EstablishContact getHome");
        try {
            String stringType = "";
            String toReturn = null;
            ArrayList<String> homes = new ArrayList<>();
            Cursor allPhones;
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.IS_PRIMARY};
            allPhones = context.getContentResolver().query
                    (ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                     projection,
                     ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID,
                     null, null);

            if ((allPhones != null) && (allPhones.getCount() > 0)) {
                while (allPhones.moveToNext()) {
                    String phoneNumber = allPhones.getString(allPhones.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.NUMBER));

                    switch (allPhones.getInt(allPhones.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.TYPE))) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                            stringType = "TYPE_HOME";
                            if (phoneNumber != null && !phoneNumber.matches("")) {
                                if (DebugLog.debugLogging)
                                    Logger.verbose(stringType + ": " + phoneNumber);

                                if (allPhones.getInt(allPhones.getColumnIndex
                                        (ContactsContract.CommonDataKinds.Phone.IS_PRIMARY)) == 1) {
                                    if (DebugLog.debugLogging) Logger.verbose(stringType + ": isPrimary");
                                    toReturn = phoneNumber;
                                    allPhones.close();
                                    return toReturn;
                                }
                                if (!homes.contains(phoneNumber))
                                    homes.add(phoneNumber);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            allPhones.close();
            if (!homes.isEmpty()) {
                toReturn = homes.get(0);
            }
            return toReturn;
        } catch (NullPointerException e) {
            if (DebugLog.debugLogging) {
                Logger.error("EstablishContact getHome: NullPointerException");
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugLog.debugLogging) {
                Logger.error("EstablishContact getHome: Exception");
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same rule as getMobile, applied to TYPE_WORK rows.
     */
    private static String getWork(final Context context, final String contactId) {
        if (DebugLog.debugLogging) Logger.info("EstablishContact getWork");
        try {
            String stringType = "";
            String toReturn = null;
            ArrayList<String> works = new ArrayList<>();
            Cursor allPhones;
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.IS_PRIMARY};
            allPhones = context.getContentResolver().query
                    (ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            projection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            if ((allPhones != null) && (allPhones.getCount() > 0)) {
                while (allPhones.moveToNext()) {
                    String phoneNumber = allPhones.getString(allPhones.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.NUMBER));
                    switch (allPhones.getInt(allPhones.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.TYPE))) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                            stringType = "TYPE_WORK";
                            if (phoneNumber != null && !phoneNumber.matches("")) {
                                if (DebugLog.debugLogging)
                                    Logger.verbose(stringType + ": " + phoneNumber);
                                if (allPhones.getInt(allPhones.getColumnIndex
                                        (ContactsContract.CommonDataKinds.Phone.IS_PRIMARY)) == 1) {
                                    if (DebugLog.debugLogging) Logger.verbose(stringType + ": isPrimary");
                                    toReturn = phoneNumber;
                                    allPhones.close();
                                    return toReturn;
                                }
                                if (!works.contains(phoneNumber))
                                    works.add(phoneNumber);
                            }

                            break;
                        default:
                            break;
                    }
                }
            }
            allPhones.close();
            if (!works.isEmpty()) {
                toReturn = works.get(0);
            }

            return toReturn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scans the contact's IM rows, reading DATA5 as the protocol and DATA1 as the handle. The
     * first row with the Skype protocol and a non-null handle is returned. Returns null when there
     * is none or on any exception.
     */
    private static String getImName(final Context context, final String contactId) {
        // Assigned only on the Skype path, which returns straight away.
        String toReturn;

        try {
            String[] projection = new String[]{
                    ContactsContract.Data.DATA5,
                    ContactsContract.Data.DATA1};

            // The Data table is filtered to this contact's IM rows. The id is joined into the
            // selection text, while the MIME type is passed as a bound argument.
            Cursor imCursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    projection,
                    ContactsContract.Data.CONTACT_ID + " = " + contactId
                            + " AND " + ContactsContract.Data.MIMETYPE + " = ?",
                    new String[]{ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE}, null);

            String name;
            Integer type;
            if ((imCursor != null) && (imCursor.getCount() > 0)) {
                while (imCursor.moveToNext()) {
                    name = imCursor.getString(
                            imCursor.getColumnIndex(
                                    ContactsContract.Data.DATA1));

                    type = imCursor.getInt(
                            imCursor.getColumnIndex(
                                    ContactsContract.Data.DATA5));

                    if (name != null) {
                        // The Integer is unboxed for the switch; rows with any other protocol go
                        // to default and the scan continues.
                        switch (type) {
                            case ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE:
                                if (DebugLog.debugLogging) {
                                    Logger.verbose("contactID: " + contactId + " imName: " + name);
                                }
                                toReturn = name;
                                imCursor.close();
                                return toReturn;
                            default:
                                break;
                        }
                    }
                }
            }

            imCursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Puts the contacts' names into the recognition results, as AppNameLookup does with the apps'
     * names.
     */
    public static ArrayList<String> lookupContacts(final Context context, final ArrayList<String> results, Locale sttLocale) {
        // Every call loads the full contact list again. Only its names are passed, together with
        // the recognition locale, to AppNameLookup.rewriteNames.
        return AppNameLookup.rewriteNames(results, ContactsHelper.getAllContacts(context, sttLocale).names, sttLocale);
    }
}
