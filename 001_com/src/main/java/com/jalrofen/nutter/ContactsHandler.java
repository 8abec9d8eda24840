/*
 * Dispatches a contacts voice request by action code. Only PERSONAL_DETAILS does any work: it
 * passes the recognised phrases to ContactLookup.displayContact and copies the response and error
 * code into the returned BillingStatus.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

public class ContactsHandler {

	public static final int PERSONAL_DETAILS = 1;

	public static BillingStatus handleContacts(Context context, ArrayList<String> voiceData, int contactsAction, Locale locale) {

		if(DebugLog.debugLogging) {
			Logger.info("HandlerContacts voiceData: " + voiceData.size() + " : " + voiceData.toString());
			Logger.info("HandlerContacts action: " + contactsAction);
		}

		final long startTime = System.currentTimeMillis();

		BillingStatus billingStatus = new BillingStatus();

		switch(contactsAction) {
			case PERSONAL_DETAILS:
				ContactLookup.ContactResult contactResult = ContactLookup.displayContact(context, voiceData, locale);
				billingStatus.message = contactResult.response;
				billingStatus.code = contactResult.errorCode;
				break;

			// Any other action code returns the BillingStatus exactly as constructed.
			default:
				break;
		}

		if(DebugLog.debugLogging)
			DebugLog.logElapsed(ContactsHandler.class.getSimpleName(), startTime);

		return billingStatus;
	}

}
