package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Handles retrieval and processing of the most recent incoming SMS messages.
 */
public class SmsMessageHelper {

    /**
     * Constructs a spoken description of the most recent received SMS message.
     *
     * @param context application or activity context
     * @return human-readable message text or a fallback string if no data exists
     */
    public static String describeLastMessage(Context context) {
        ArrayList<String> myMessage = new ArrayList<>();
        myMessage = Preferences.getRecentMessageData(context);
        String readable;
        // Exactly four stored entries are required. Any other count is treated as no message data.
        if (myMessage.size() == 4) {
            if (DebugLog.debugLogging) Logger.info("toReturn: " + myMessage.size() + " " + myMessage.toString());
            // A stored "null" in entry 0 means no message is available.
            if (myMessage.get(0).matches("null")) {
                readable = context.getString(R.string.SORRY_I_DONT_APPEAR_TO_HAVE_ANY_RECENT_MESSAGE_DATA);
            } else if (myMessage.get(3).matches("true")) {
                readable = context.getString(R.string.YOU_RECEIVED_A_TEXT_FROM) + ", " + myMessage.get(1) + ", " + context.getString(R.string.AT) + ", " + myMessage.get(2) + ", " + context.getString(R.string.SAYING) + ", " + myMessage.get(0);
            } else {
                // Inserts a space after every character but the last, so "123" becomes "1 2 3" and
                // the number is read out digit by digit.
                readable = context.getString(R.string.YOU_RECEIVED_A_TEXT_FROM_THE_NUMBER) + ", " + myMessage.get(1).replaceAll(".(?=.)", "$0 ").trim() + ", " + context.getString(R.string.AT) + ", " + myMessage.get(2) + ", " + context.getString(R.string.SAYING) + ", " + myMessage.get(0);
            }
        } else {
            readable = context.getString(R.string.SORRY_I_DONT_APPEAR_TO_HAVE_ANY_RECENT_MESSAGE_DATA);
        }
        return readable;
    }

    /**
     * Resolves the contact name associated with a phone number.
     * Delegates to {@link ContactLookup#getNameFromNumber(Context, String)}.
     *
     * @param context application context
     * @param number  raw phone number string
     * @return contact display name
     */
    private static String resolveContactName(Context context, String number) {
        return ContactLookup.getNameFromNumber(context, number);
    }

    /**
     * Processes an incoming SMS PDU and routes it as either a password verification
     * message or a standard text notification.
     *
     * @param context application context
     * @param intent  broadcast intent carrying the PDU extras
     * @return {@code true} if the message was handled as a password message and
     *         should abort broadcast; {@code false} for all other messages
     */
    public static boolean resolveSms(Context context, Intent intent, Locale locale) {
        // Returns true only for a password verification message. Every other outcome, including an
        // exception, returns false.
        boolean isPasswordVerificationMessage = false;
        try {
            Bundle extras = intent.getExtras();
            Object rawPdus[];
            // The "pdus" extra holds the raw PDU byte arrays of the received SMS.
            if ((extras != null) && extras.containsKey("pdus")) {
                rawPdus = (Object[]) extras.get("pdus");
                if (rawPdus != null && rawPdus.length > 0) {
                    if (DebugLog.debugLogging) Logger.debug("pdus length: " + rawPdus.length);
                    SmsMessage[] messages = new SmsMessage[rawPdus.length];
                    StringBuilder sbSms = new StringBuilder();
                    String sender = null;
                    // A long message arrives as several PDUs. Their bodies are joined in order and
                    // lowercased, and null parts are skipped.
                    for (int i = 0; i < rawPdus.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) rawPdus[i]);
                        // The sender is taken from the first PDU only.
                        if (i == 0 && messages[i] != null) {
                            sender = messages[i].getOriginatingAddress();
                            if (DebugLog.debugLogging) Logger.debug("sender: " + sender);
                        }
                        if (messages[i] != null && messages[i].getMessageBody() != null) {
                            sbSms.append(messages[i].getMessageBody().toLowerCase(locale));
                            if (DebugLog.debugLogging) {
                                Logger.debug("appending body: " + messages[i].getMessageBody());
                                Logger.debug("sender: " + messages[i].getOriginatingAddress());
                            }
                        }
                    }

                    // With no sender address, the literal "null" is stored as the sender.
                    String displaySender = "null";
                    boolean isResolved = false;
                    // Resolve contact name if possible
                    if (sender != null) {
                        String nameFromContacts = null;
                        nameFromContacts = resolveContactName(context, sender);
                        // A null or "error" lookup result keeps the raw number and marks the
                        // sender as unresolved.
                        if (nameFromContacts != null && !nameFromContacts.matches("error")) {
                            displaySender = nameFromContacts;
                            isResolved = true;
                        }else{
                            displaySender = sender;
                        }
                    }

                    String device = AppConstants.getNoLocationMessage(context);
                    // drop the IT_S prefix, leaving the time the text was received
                    device = device.replaceFirst(context.getString(R.string.IT_S), "");

                    String messageBody = sbSms.toString();
                    if (!TextUtils.isEmpty(messageBody)) {
                        // check for an incoming text carrying the password
                        isPasswordVerificationMessage = isPasswordMessage(context,sbSms.toString(), locale);
                        if (isPasswordVerificationMessage) {
                            MessageHandler.handleMessage(context, messageBody.toLowerCase(locale), displaySender);
                            return true;
                        }

                        Preferences.saveMessage(context, messageBody.toLowerCase(locale), displaySender, device, isResolved);
                    }
                }
                // PDUs that are missing or empty, or a joined body that is empty, lead here and
                // return false.
                return false;
            }
        } catch (NullPointerException e) {
            if (DebugLog.debugLogging) {
                Logger.error("resolveSMS: NullPointerException");
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DebugLog.debugLogging) {
                Logger.error("resolveSMS: Exception");
                e.printStackTrace();
            }
        }
        // Reached after any exception or when the "pdus" extra is absent, so the broadcast is
        // never aborted in those cases.
        return false;
    }

    /**
     * Returns true if password verification is pending and the message starts with
     * the configured password prefix followed by "_utter".
     *
     * @param context application context
     * @param input raw SMS body
     * @param locale target locale for lowercasing
     * @return true if the message should be intercepted for password verification
     */
    private static boolean isPasswordMessage(Context context, String input, Locale locale) {
        String receivedBody = "";
        boolean isPasswordMessage = false;
        // Checked only while a password is enabled and set but not yet verified.
        if (Preferences.isPasswordEnabled(context) && !Preferences.isPasswordVerified(context) && Preferences.isPasswordSet(context)) {
            String receivedText = Preferences.getPasswordPrefix(context);
            receivedBody = input.toLowerCase(locale);
            // The body is lowercased first. With a prefix of "abc", only a body that starts with
            // "abc_utter" matches.
            if (receivedBody.startsWith(receivedText + "_utter")) {
                if (DebugLog.debugLogging) Logger.info("Password Confirmed - received a text message - aborting broadcast");
                isPasswordMessage = true;
            }
        }
        return isPasswordMessage;
    }
}
