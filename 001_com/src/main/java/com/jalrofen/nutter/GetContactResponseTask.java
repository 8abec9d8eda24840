/*
 * Resolves a spoken contact name to a mobile number and, on success, sets up the SMS flow to ask
 * for the message text. processList loads the contacts that have phone numbers, scores the speech
 * alternatives against them with TestScoreMatcher, and looks up the mobile number for the winning
 * contact's id. On success it sets the SMS recipient, stage 1 and the awaiting-reply and
 * contact-selected flags. Every other outcome resets them, and contactBusy is cleared at the end
 * of every path.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Locale;

public class GetContactResponseTask extends AsyncTask<ArrayList<String>, Void, Void> {

	@SuppressLint("StaticFieldLeak")
	private final Context context;
	/**
	 * Static, so it is shared by every instance; processList writes it on the worker thread and
	 * deliverResult reads it.
	 */
	private static String responseText = "";
	private static boolean startRecog = false;
	
	public GetContactResponseTask(Context cntxt) {
		this.context = cntxt;
	}
	
	@Override
	protected Void doInBackground(ArrayList<String> ... params) {
		return processList(params);
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		deliverResult(aVoid);
	}

	/**
	 * Undoes everything the success path sets, including returning the SMS stage to 0 and clearing
	 * the recipient.
	 */
	private static void resetState() {
		startRecog = false;
		GlobalV.setAwaitingReply(false);
		GlobalV.setContactSelected(false);
		GlobalV.setSmsStage(0);
		GlobalV.setWorkNumber("");
		GlobalV.setSmsRecipient("");
		GlobalV.setProofReading(false);
	}

	protected Void processList(ArrayList<String>... params) {

		if (DebugLog.debugLogging) Logger.info("DIB ResponseGetContact");
		
		final ArrayList<String> speechList = params[0];

		// Nothing was heard
		if (speechList == null || speechList.isEmpty()) {
			responseText = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_CREATING_YOUR_MESSAGE);
			resetState();
		} else {

			Locale locale = LocaleUtils.getSupportedLocale();
			if (CommandChecker.containsCancelWord(context, speechList, locale)) {
				responseText = context.getString(R.string.CANCELLED);
				resetState();
			} else {

				Pair<ArrayList<String>, ArrayList<String>> contacts = ContactsHelper.getContactsWithPhone(context, locale);

				// The two thresholds are passed straight to the matcher; when it reports
				// unresolved, no contact is picked.
				TestScoreMatcher.ScoreResult scoreResult = TestScoreMatcher.scoreProcess(context, speechList, contacts.first, contacts.second, 0.95, 0.75, locale);
				if (!scoreResult.unresolved) {

					// results holds the matched name at index 0 and the contact id at index 1, as
					// both the log lines and the later calls use them.
					if (DebugLog.debugLogging) Logger.debug("Name: " + scoreResult.results.get(0));
					if (DebugLog.debugLogging) Logger.debug("ID: " + scoreResult.results.get(1));

					/*
					 * Retrieve mobile phone number associated with selected contact
					 */
					String mobileNumber = ContactLookup.getMobile(context, scoreResult.results.get(1));
					
					// A null or empty number, as judged by TextUtils.isEmpty, opens that contact's
					// card instead so a number can be added.
					if (!TextUtils.isEmpty(mobileNumber)) {
						
						GlobalV.setSmsRecipient(mobileNumber);
						
						responseText = context.getString(R.string.OK_WHAT_DO_YOU_WANT_TO_SAY_TO) + " " + scoreResult.results.get(0);
						startRecog = true;
						
						GlobalV.setAwaitingReply(true);
						GlobalV.setContactSelected(true);
				        GlobalV.setSmsStage(1);
						// Whether the next step asks for confirmation follows the confirm-contact
						// preference.
						GlobalV.setProofReading(Preferences.isConfirmContact(context));

					} else {
						responseText = scoreResult.results.get(0) + " " + context.getString(R.string.DOES_NOT_HAVE_A_MOBILE_NUMBER_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD);
						IntentUtils.showContact(context, scoreResult.results.get(1));
						resetState();
					}
					
				} else {
					responseText = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT);
					resetState();
				}
			}
		}
		// processList has no early return, so this line runs on every path.
		GlobalV.setContactBusy(false);
		return null;
	}
	
	/**
	* Passes the response text on for output
	*
	* @param v The returned value
	*/
	protected void deliverResult(Void v) {
		if (DebugLog.debugLogging) Logger.verbose("OPE ResponseGetContact");
		if (DebugLog.debugLogging) Logger.info("startRecog: " + startRecog);
		Toaster.show(context, startRecog, responseText);
		super.onPostExecute(null);
	}

}
