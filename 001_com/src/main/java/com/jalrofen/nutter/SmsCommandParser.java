/*
 * Splits a spoken text-message command into a contact and a message body. The input is lowercased,
 * trimmed, given a trailing space and stripped of leading command phrases such as 'send a message
 * to' or 'text'. The first four, three, two and then one words left are passed to
 * TestScoreMatcher.getMatch against the ContactIndex name lists of that length, stopping at the
 * first match. The matched words are cut out and leading connectors such as 'a text message' or
 * 'saying' are stripped. The rest becomes the message in a ContactMatch.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.Locale;

/**
 * Holds no state; its one method is static.
 */
public class SmsCommandParser {

    /**
     * Utility function to extract a contact/text message pair from a voice command.
     * @param context context to be used for resource access
     * @param voiceIn text returned from voice recognition
     * @param contactIndex the contact index to use for matching
     * @param locale locale to be used for string manipulation
     * @return the parsed contact, an empty result if nothing is left after removing the intro,
     * null if no contact was matched
     */
    public static ContactMatch parseSmsCommand(final Context context, final String voiceIn, final ContactIndex contactIndex, final Locale locale) {

        long start = System.currentTimeMillis();

        String manipulate = voiceIn.toLowerCase(locale).trim();
        String extractName = "";
        String extractSms;

        //best match found so far
        Pair<Long, String> bestMatch = new Pair<>(Long.MAX_VALUE, null);
        // Stays null unless a contact is matched or the regex check below fails, so callers must
        // handle a null return.
        ContactMatch contactMatch = null;

        boolean found = false;
        Pair<Long, String> result;

        //extract text and name
        String remainder = manipulate + " ";

        //extract garbage
        //send a message (?)
        if (remainder.startsWith("send ")) {
            // these are in order!
            remainder = remainder.replaceFirst("^send a message to ", "")
                    .replaceFirst("^send a message ", "")
                    .replaceFirst("^send an ", "")
                    .replaceFirst("^send a ", "")
                    .replaceFirst("^send message to ", "")
                    .replaceFirst("^send ", "");
        }
        //compose?
        if (remainder.startsWith("compose ")) {
            // Longer phrases come first because each anchored replaceFirst runs on the previous
            // result. After '^compose a message to ' matches, '^compose ' finds nothing. In the
            // reverse order, 'compose a message to ann hi ' would keep 'a message to '.
            remainder = remainder.replaceFirst("^compose a message to ", "")
                    .replaceFirst("^compose a message ", "")
                    .replaceFirst("^compose an ", "")
                    .replaceFirst("^compose a ", "")
                    .replaceFirst("^compose message to ", "")
                    .replaceFirst("^compose ", "");
        }
        // startsWith makes the unanchored 'new ' hit only the leading word. The text block below
        // strips the rest: 'new text ann hi ' becomes 'text ann hi ', then 'ann hi '.
        if (remainder.startsWith("new text ")) {
            // these are in order!
            remainder = remainder.replaceFirst("new ", "");
        }
        //text?
        if (remainder.startsWith("text ")) {
            // The blocks run one after another on the same string, so phrases chain. 'send text to
            // ann hi ' loses 'send ' above and 'text to ' here, leaving 'ann hi '.
            remainder = remainder.replaceFirst("^text message to ", "")
                    .replaceFirst("^text message ", "")
                    .replaceFirst("^text to ", "").replaceFirst("^text ", "");
        }
        if (remainder.startsWith("new sms ")) {
            // these are in order!
            remainder = remainder.replaceFirst("new ", "");
        }
        //sms?
        if (remainder.startsWith("sms ")) {
            remainder = remainder.replaceFirst("^sms message to ", "")
                    .replaceFirst("^sms message ", "").replaceFirst("^sms ", "");
        }
        if (remainder.startsWith("new message ")) {
            // these are in order!
            remainder = remainder.replaceFirst("new ", "");
        }
        //message?
        if (remainder.startsWith("message ")) {
            remainder = remainder.replaceFirst("^message to ", "").replaceFirst("^message ", "");
        }

        // 'my' and 'the' are each removed once, in this order. 'my the ann' loses both, but 'the
        // my ann' only loses 'the'.
        if (remainder.startsWith("my ")) {
            remainder = remainder.replaceFirst("my ", "");
        }
        if (remainder.startsWith("the ")) {
            remainder = remainder.replaceFirst("the ", "");
        }
        if (DebugLog.debugLogging) {
            Logger.v("manipulate remove intro: " + remainder);
        }

        // Everything below runs only when StringUtils.isValidRegex accepts remainder. Otherwise an
        // empty ContactMatch with Long.MAX_VALUE and no name is returned instead of null.
        if (StringUtils.isValidRegex(remainder)) {

            // Name words are taken from the front of remainder, so the contact name must come
            // straight after the intro.
            String[] extractNameSplit = remainder.split(" ");
            if (DebugLog.debugLogging) {
                Logger.d("extractNameSplit: " + extractNameSplit.length);
            }

            // Longer names are tried first so a four-word name is not cut short by a shorter name
            // with the same first words. Each step needs that many words in the input and a
            // non-empty name list for that length.
            if (!contactIndex.getFourWordNames().isEmpty() && extractNameSplit.length > 3) {

                String getArrayFour = extractNameSplit[0] + " " + extractNameSplit[1] + " " +
                        extractNameSplit[2] + " " + extractNameSplit[3];
                String extractNameTrim = ("" + getArrayFour).trim();

                if (DebugLog.debugLogging) {
                    Logger.d("getArrayFour: extractName: " + extractNameTrim);

                }
                result = TestScoreMatcher.getMatch(context, contactIndex.getFourWordNames(), contactIndex.getFourWordIds(),
                        extractNameTrim, locale);

                // Long.MAX_VALUE in result.first means no match, the same value bestMatch starts
                // with.
                found = (result.first != Long.MAX_VALUE);
                if (result.first != Long.MAX_VALUE) {
                    if (DebugLog.debugLogging) {
                        Logger.i("Got Match: " + result.second);
                    }
                    bestMatch = result;
                    extractName = extractNameTrim;
                    // The matched words are used as a regular expression by replaceFirst and
                    // removed at their first occurrence. The leftover message is then trimmed.
                    remainder = remainder.replaceFirst(extractName, "").trim();

                }
            }

            // Each shorter attempt runs only while found is false, so bestMatch holds the result
            // of the single successful attempt.
            if (!found && !contactIndex.getThreeWordNames().isEmpty() && extractNameSplit.length > 2) {

                String getArrayThree = extractNameSplit[0] + " " + extractNameSplit[1] + " " +
                        extractNameSplit[2];
                String extractNameTrim = ("" + getArrayThree).trim();

                if (DebugLog.debugLogging) {
                    Logger.d("getArrayThree: extractName: " + extractNameTrim);

                }
                result = TestScoreMatcher.getMatch(context, contactIndex.getThreeWordNames(), contactIndex.getThreeWordIds(),
                        extractNameTrim, locale);


                found = (result.first != Long.MAX_VALUE);
                if (result.first != Long.MAX_VALUE) {
                    if (DebugLog.debugLogging) {
                        Logger.i("Got Match: " + result.second);
                    }

                    bestMatch = result;
                    extractName = extractNameTrim;
                    remainder = remainder.replaceFirst(extractName, "").trim();

                }
            }

            if (!found && !contactIndex.getTwoWordNames().isEmpty() && extractNameSplit.length > 1) {

                String getArrayTwo = extractNameSplit[0] + " " + extractNameSplit[1];
                String extractNameTrim = ("" + getArrayTwo).trim();

                if (DebugLog.debugLogging) {
                    Logger.d("getArrayTwo: extractName: " + extractNameTrim);

                }
                result = TestScoreMatcher.getMatch(context, contactIndex.getTwoWordNames(), contactIndex.getTwoWordIds(),
                        extractNameTrim, locale);

                found = (result.first != Long.MAX_VALUE);
                if (result.first != Long.MAX_VALUE) {
                    if (DebugLog.debugLogging) {
                        Logger.i("Got Match: " + result.second);
                    }
                    bestMatch = result;
                    extractName = extractNameTrim;
                    remainder = remainder.replaceFirst(extractName, "").trim();

                }
            }

            // A single word is tried last. For example, 'ann hi there' skips the four-word step,
            // and if no three- or two-word name matches, 'ann' is looked up alone.
            if (!found && !contactIndex.getOneWordNames().isEmpty() && extractNameSplit.length > 0) {

                String getArrayOne = extractNameSplit[0];
                String extractNameTrim = getArrayOne.trim();

                if (DebugLog.debugLogging) {
                    Logger.d("getArrayOne: extractName: " + extractNameTrim);
                }
                result = TestScoreMatcher.getMatch(context, contactIndex.getOneWordNames(), contactIndex.getOneWordIds(),
                        extractNameTrim, locale);

                found = (result.first != Long.MAX_VALUE);
                if (result.first != Long.MAX_VALUE) {
                    if (DebugLog.debugLogging) {
                        Logger.i("Got Match: " + result.second);
                    }
                    bestMatch = result;
                    extractName = extractNameTrim;
                    remainder = remainder.replaceFirst(extractName, "").trim();

                }
            }


            if (found) {

                // Restores the space lost to trim so connectors ending in a space still match as
                // the last word. 'ann text' leaves 'text', which becomes 'text ' and then an empty
                // message.
                remainder += " ";

                //a message?
                if (remainder.startsWith("attacks message ")) {
                    remainder = remainder.replaceFirst("attacks message ", "");
                }

                //a text?
                if (remainder.startsWith("text ")) {
                    remainder = remainder.replaceFirst("^text message ", "")
                            .replaceFirst("^text ", "");
                }

                //a sms?
                if (remainder.startsWith("sms ")) {
                    remainder = remainder.replaceFirst("^sms message ", "")
                            .replaceFirst("^sms ", "");
                }

                //text them?
                if (remainder.startsWith("a ")) {
                    // Every replacement in the chain runs on the previous output. 'a message tell
                    // them hi ' loses 'a message ', then 'tell them ', leaving 'hi '.
                    remainder = remainder.replaceFirst("^a text message ", "")
                            .replaceFirst("^a text ", "")
                            .replaceFirst("^a message ", "")
                            .replaceFirst("^tell them ", "")
                            .replaceFirst("^tell her ", "")
                            .replaceFirst("^tell him ", "");
                }
                if (remainder.startsWith("an ")) {
                    remainder = remainder.replaceFirst("^an sms message ", "")
                            .replaceFirst("^an sms ", "");
                }
                // This test and the next lack a trailing space, but the anchored replacements
                // still require one.
                if (remainder.startsWith("to tell")) {
                    remainder = remainder.replaceFirst("^to tell them ", "")
                            .replaceFirst("^to tell her ", "")
                            .replaceFirst("^to tell him ", "");
                }
                if (remainder.startsWith("tell")) {
                    remainder = remainder.replaceFirst("^telling them ", "")
                            .replaceFirst("^telling her ", "")
                            .replaceFirst("^telling him ", "")
                            .replaceFirst("^tell them ", "")
                            .replaceFirst("^tell her ", "")
                            .replaceFirst("^tell him ", "");
                }
                // These five phrases are each removed at most once, in this order. 'say that says
                // hi ' becomes 'hi ', but 'that says say hi ' keeps 'say hi '.
                if (remainder.startsWith("saying ")) {
                    remainder = remainder.replaceFirst("saying ", "");
                }
                if (remainder.startsWith("say ")) {
                    remainder = remainder.replaceFirst("say ", "");
                }
                if (remainder.startsWith("that says ")) {
                    remainder = remainder.replaceFirst("that says ", "");
                }

                if (remainder.startsWith("and say ")) {
                    remainder = remainder.replaceFirst("and say ", "");
                }
                if (remainder.startsWith("to say ")) {
                    remainder = remainder.replaceFirst("to say ", "");
                }

                if (DebugLog.debugLogging) {
                    Logger.v("manipulate remove bumf: " + remainder);
                }

                extractSms = remainder.trim();

                // Takes the matched name (second) before the contact id (first).
                contactMatch = new ContactMatch(bestMatch.second, bestMatch.first, extractSms,
                        false);

            } else {
                // No name matched, so contactMatch is still null and null is returned.
                if (DebugLog.debugLogging) {
                    DebugLog.logElapsed(SmsCommandParser.class.getSimpleName(), start);
                }
            }
        } else {
            if (DebugLog.debugLogging) {
                Logger.d("manipulate empty");
            }

            // Return an empty but not null parse result.
            contactMatch = new ContactMatch(null, Long.MAX_VALUE, "", false);
        }

        return contactMatch;
    }
}
