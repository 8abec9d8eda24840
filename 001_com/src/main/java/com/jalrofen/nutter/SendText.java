/*
 * Parses a spoken text-message command into a recipient and an optional body, then sets up
 * conversation state in GlobalV for the next speech turn. The contacts are indexed once by
 * ContactsHelper, and each speech result is passed to SmsCommandParser until one returns a match.
 * The match then picks a branch: prompt for a contact name, report a missing contact or number,
 * ask for the body (stage 1), or read a dictated body back for confirmation (stage 2).
 * params.active marks the replies that keep the conversation open for more input.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SendText {

    public static CommandResult sendTextMessage (Context context, ArrayList<String> voiceData, Locale locale) {

        if (DebugLog.debugLogging == true) {
            Logger.info(SendText.class.getSimpleName() + ": voiceData: " + voiceData.size() + " : " + voiceData.toString());
        }

        long startTime = System.currentTimeMillis();

        CommandResult params = new CommandResult();

        ContactIndex contactIndex = ContactsHelper.getNameGroups(context, locale);

        ContactMatch contactMatch = null;

        // The first speech result that parses wins and later results are not examined. If none
        // parses, contactMatch stays null.
        for (String voiceLine : voiceData) {
            contactMatch = SmsCommandParser.parseSmsCommand(context, voiceLine, contactIndex, locale);
            if (contactMatch != null) {
                break;
            }
        }

        if (contactMatch != null) {

            // A contact ID of Long.MAX_VALUE is treated as no resolved contact. In that case an
            // empty but non-null message means the command named no contact, so the user is asked
            // for one, while a null or non-empty message gets the no-match reply.
            if (contactMatch.getContactId() == Long.MAX_VALUE) {

                if (contactMatch.getMessage() != null && contactMatch.getMessage().isEmpty()) {

                    params.message = "Okay, please say the contact name";
                    params.code = 0;
                    params.active = true;
                    GlobalV.setAwaitingContent(true);
                    GlobalV.setAwaitingContactName(true);

                } else {
                    params.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT);
                    params.code = 1;
                    params.active = false;
                }

            } else {

                // The ID is passed to the lookup as a string. A null or empty number opens the
                // contact card through IntentUtils and ends the conversation with code 1.
                String mobileNumber = ContactLookup.getMobile(context, String.valueOf(contactMatch.getContactId()));

                if (!TextUtils.isEmpty(mobileNumber)) {

                    GlobalV.setSmsRecipient(mobileNumber);

                    if (!TextUtils.isEmpty(contactMatch.getMessage())) {

                        // String.matches requires the whole name to equal the pattern, so only a
                        // display name of exactly 'mum' or 'dad' is rewritten for the spoken
                        // reply.
                        if (contactMatch.getDisplayName().matches("mum")) {
                            contactMatch.setDisplayName("your Mum");
                        }

                        if (contactMatch.getDisplayName().matches("dad")) {
                            contactMatch.setDisplayName("your dad");
                        }

                        params.message = "I'm going to send " + contactMatch.getDisplayName() + " a text, saying. " + contactMatch.getMessage() + ". Would you like to edit it first?";
                        params.code = 0;

                        params.active = true;
                        GlobalV.setAwaitingContent(true);
                        GlobalV.setAwaitingConfirm(true);
                        // Stage 2 means the body is already dictated and awaits confirmation;
                        // stage 1 means the body is still to be said.
                        GlobalV.setSmsStage(2);
                        GlobalV.setSmsBody(StringUtils.capitalizeSentences(contactMatch.getMessage(), locale));

                    } else {

                        params.message = context.getString(R.string.OK_WHAT_DO_YOU_WANT_TO_SAY_TO) + " " + contactMatch.getDisplayName();
                        params.code = 0;
                        params.active = true;
                        GlobalV.setAwaitingContent(true);
                        GlobalV.setAwaitingConfirm(true);
                        GlobalV.setSmsStage(1);
                        GlobalV.setSavedValue(Preferences.getSavedValue(context));
                    }
                } else {

                    params.message = contactMatch.getDisplayName() + " " + context.getString(R.string.DOES_NOT_HAVE_A_MOBILE_NUMBER_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD);
                    params.code = 1;
                    params.active = false;

                    IntentUtils.showContact(context, String.valueOf(contactMatch.getContactId()));
                }
            }
        } else {

            params.message = "Sorry, could you repeat the contact name please? Or say cancel";
            params.code = 1;
            params.active = true;
            GlobalV.setAwaitingContent(true);
            GlobalV.setAwaitingContactName(true);
        }

        if (DebugLog.debugLogging == true) {
            String tag = SendText.class.getSimpleName();
            DebugLog.logElapsed(tag, startTime);
        }

        return params;
    }
}
