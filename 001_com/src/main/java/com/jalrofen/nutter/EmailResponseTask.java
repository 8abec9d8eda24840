/*
 * Guides a spoken email through three steps tracked in the global email stage: the body, then the
 * subject, then a yes/no answer about proof-reading. processList runs on the worker thread and
 * updates the global email fields and the static responseText and startRecog. deliverResult then
 * passes those two values to Toaster.show. Empty input, a cancel word, or a final yes or no clears
 * every email field through resetState. An unclear answer keeps stage 3 so the question can be
 * asked again.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;

public class EmailResponseTask extends AsyncTask<ArrayList<String>, Void, Void> {

	@SuppressLint("StaticFieldLeak")
	private final Context context;
	/**
	 * Static, so it is shared by every instance; processList writes it on the worker thread and
	 * deliverResult reads it afterwards.
	 */
	private static String responseText = "";
	private static boolean startRecog = false;
	
	public EmailResponseTask(Context cntxt) {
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
	 * Returns every email global to its idle value, with stage 0 and an empty recipient, subject
	 * and body, so the next dictation starts from scratch; startRecog is cleared too.
	 */
	private static void resetState() {
		startRecog = false;
		GlobalV.setAwaitingReply(false);
		GlobalV.setEmailPending(false);
		GlobalV.setEmailStage(0);
		GlobalV.setEmailBody("");
		GlobalV.setEmailRecipient("");
		GlobalV.setEmailSubject("");
		GlobalV.setProofReading(false);
	}

	protected Void processList(ArrayList<String>... params) {
		
		if (DebugLog.debugLogging) Logger.info("DIB ResponseEmail");

		final ArrayList<String> speechList = params[0];

		// Nothing was heard
		if (speechList == null || speechList.isEmpty()) {
			responseText = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_CREATING_YOUR_EMAIL);
			resetState();
		} else {

			Locale locale = LocaleUtils.getSupportedLocale();
			// The cancel check comes before the stage switch, so a cancel word works at any step.
			if (CommandChecker.containsCancelWord(context, speechList, locale)) {
				responseText = context.getString(R.string.CANCELLED);
				resetState();
			} else {
				
				int emailStage = GlobalV.getEmailStage();
				if (DebugLog.debugLogging) Logger.debug("emailStage: " + emailStage);
				// There is no default branch, so a stage outside 1 to 3 writes neither static
				// field and deliverResult shows what the previous run left behind.
				switch (emailStage) {
					case 1:
						if (DebugLog.debugLogging) Logger.info("emailCond: " + emailStage + " : body: " + StringUtils.capitalizeSentences(speechList.get(0), locale));
						GlobalV.setProofReading(true);
						// Only the top-ranked alternative becomes the body, with its sentences
						// capitalised; proofReading is switched on at this step.
						GlobalV.setEmailBody(StringUtils.capitalizeSentences(speechList.get(0), locale));
						if (DebugLog.debugLogging) Logger.debug("emailBody: " + StringUtils.capitalizeSentences(speechList.get(0), locale));
						startRecog = true;
						GlobalV.setEmailStage(2);
						responseText = context.getString(R.string.AND_THE_SUBJECT);
						break;
					case 2:
						if (DebugLog.debugLogging) Logger.info("emailCond: " + emailStage + " : title: " + StringUtils.capitalizeSentences(speechList.get(0), locale));
						GlobalV.setEmailSubject(StringUtils.capitalizeSentences(speechList.get(0), locale));
						if (DebugLog.debugLogging) Logger.debug("emailSubject: " + StringUtils.capitalizeSentences(speechList.get(0), locale));
						GlobalV.setEmailStage(3);
						startRecog = true;
						// With proof-reading enabled, the dictated body is read back before the
						// question and proofPending is set; otherwise only the question is asked.
						if (Preferences.isProofReadEnabled(context)) {
							GlobalV.setProofPending(true);
							responseText = context.getString(R.string.OK_THIS_IS_WHAT_I_HEARD) + ". " + GlobalV.getEmailBody() + "... " + context.getString(R.string.DO_YOU_WANT_TO_PROOF_READ_IT);
						} else {
							responseText = context.getString(R.string.DO_YOU_WANT_TO_PROOF_READ_IT);
						}
						break;
					case 3:
						if (DebugLog.debugLogging) Logger.info("emailCond: " + emailStage + " : proof read");
						YesNoParser.YesNoResult ynpResponse = YesNoParser.parse(context, speechList);
						if (DebugLog.debugLogging) Logger.info("ynpResponse.returnStatus: " + ynpResponse.status);
						// YES opens an email composer filled with the collected fields instead of
						// sending directly.
						if (ynpResponse.status.equals(YesNoParser.YesNoAnswer.YES)) {
							responseText = "Okay.";
							IntentUtils.composeEmail(context, GlobalV.getEmailRecipient(), GlobalV.getEmailSubject(), GlobalV.getEmailBody(), false, "");
							resetState();
						} else if (ynpResponse.status.equals(YesNoParser.YesNoAnswer.NO)) {
							// NO sends automatically when email is enabled. responseText is set to
							// the success string first and replaced only if send returns false,
							// and in that case the composer opens as a fallback.
							if (Preferences.isEmailEnabled(context)) {
								responseText = context.getString(R.string.SENT);
								if (!EmailSender.send(context, GlobalV.getEmailRecipient(), GlobalV.getEmailSubject(), GlobalV.getEmailBody())) {
									responseText = context.getString(R.string.SOMETHING_WENT_WRONG_TRYING_TO_AUTOMATICALLY_SEND_THAT_EMAIL);
									IntentUtils.composeEmail(context, GlobalV.getEmailRecipient(), GlobalV.getEmailSubject(), GlobalV.getEmailBody(), false, "");
								}
							} else {
								responseText = context.getString(R.string.YOU_DONT_HAVE_AN_EMAIL_ACCOUNT_CONFIGURED_PLEASE_PROVIDE_THE_DETAILS_IN_THE_LINKED_APPLICATIONS_SECTION);
								IntentUtils.composeEmail(context, GlobalV.getEmailRecipient(), GlobalV.getEmailSubject(), GlobalV.getEmailBody(), false, "");
							}
							resetState();
						} else if (ynpResponse.status.equals(YesNoParser.YesNoAnswer.UNCLEAR)) {
							startRecog = true;
							responseText = context.getString(R.string.SORRY_COULD_YOU_SAY_THAT_AGAIN_PLEASE);
						}
						break;
				}
			}
		}
		return null;
	}
	
	/**
	* Passes the response text on for output
	*
	* @param v The returned value
	*/
	protected void deliverResult(Void v) {
		if (DebugLog.debugLogging) Logger.verbose("OPE ResponseNotes");
		if (DebugLog.debugLogging) Logger.info("startRecog: " + startRecog);
		Toaster.show(context, startRecog, responseText);
		super.onPostExecute(null);
	}

}
