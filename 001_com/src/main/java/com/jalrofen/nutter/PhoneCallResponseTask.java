/*
 * Places a phone call from a spoken reply about a contact whose numbers were stored in globals
 * earlier. If a number is already selected and yes/no confirmation is enabled, the reply is read
 * as yes or no, and yes dials the stored call number, optionally flagging speakerphone. Otherwise
 * the reply is searched for a mobile, home or work keyword to pick which number to call. Missing
 * numbers and unrecognised replies produce a message and open the contact card. resetState runs at
 * the end of every path.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class PhoneCallResponseTask extends AsyncTask<ArrayList<String>, Void, Void> {

	@SuppressLint("StaticFieldLeak")
	private final Context context;
	/**
	 * Static, so it outlives the instance and is shared by every instance. It is written on the
	 * worker thread and read in onPostExecute; paths that dial without an error message leave it
	 * empty.
	 */
	private static String responseText = "";
	
	public PhoneCallResponseTask(Context cntxt) {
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
	 * Clears the pending call state.
	 */
	private static void resetState() {
		GlobalV.setAwaitingReply(false);
		GlobalV.setMessageTargetFlag(false);
		GlobalV.setCallPending(false);
		GlobalV.setLastRequest("");
		GlobalV.setLastEvent("");
		GlobalV.setPendingText("");
		GlobalV.setLastSpoken("");
		GlobalV.setPendingName("");
		GlobalV.setPendingNumber("");
	}

	protected Void processList(ArrayList<String>... params) {
		
		if (DebugLog.debugLogging) Logger.info("DIB ResponseCall");
		
		responseText = "";
		final ArrayList<String> speechList = params[0];

		// Nothing was heard
		if (speechList == null || speechList.isEmpty()) {
			responseText = context.getString(R.string.SORRY_IM_NOT_SURE_WHAT_NUMBER_YOU_WANTED_ME_TO_CALL);
			// With nothing heard, noteBody is passed as the contact reference, so the card opens
			// and a number can be picked by hand.
			IntentUtils.showContact(context, GlobalV.getNoteBody());
		} else {

			Locale locale = LocaleUtils.getSupportedLocale();
			if (CommandChecker.containsCancelWord(context, speechList, locale)) {
				responseText = context.getString(R.string.CANCELLED);
			} else {
				
				// Both conditions are needed for the confirmation path; otherwise the reply is
				// read as a choice of number type.
				if (GlobalV.isNumberSelected() && Preferences.isYesNoEnabled(context)) {
					YesNoParser.YesNoResult ynpResponse = YesNoParser.parse(context, speechList);
					if (DebugLog.debugLogging) Logger.info("ynpResponse.returnStatus: " + ynpResponse.status);
					if (ynpResponse.status.equals(YesNoParser.YesNoAnswer.YES)) {
						// A null number, or one made only of whitespace such as " ", counts as
						// missing, and no call is attempted.
						if (GlobalV.getCallNumber() == null || GlobalV.getCallNumber().replaceAll("\\s","").isEmpty()) {
							responseText = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_CALLING_THAT_NUMBER);
						} else {
							// Each resource word is wrapped in word boundaries and surrounded by
							// .*, so matches() succeeds when it appears as a whole word anywhere
							// in the lowercased alternative; the resource text is used as regex
							// syntax as it stands.
							final Pattern expression1 = Pattern.compile(".*\\b" + context.getString(R.string.SPEAKER) + "\\b.*");
							final Pattern expression2 = Pattern.compile(".*\\b" + context.getString(R.string.SPEAKERPHONE) + "\\b.*");
							// The first alternative that mentions either word sets the speaker
							// flag; nothing in this class sets it back to false.
							for (String item : speechList) {
								String speechItem = item.toLowerCase(locale).trim();
								if (expression1.matcher(speechItem).matches() || expression2.matcher(speechItem).matches()) {
									if (DebugLog.debugLogging) Logger.info("Speaker: true");
									GlobalV.setSpeaker(true);
									break;
								}
							}
							// Only a false return from placeCall produces an error message here.
							if (!IntentUtils.placeCall(context, ("tel:" + GlobalV.getCallNumber()))) {
								responseText = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_CALLING_THAT_NUMBER);
							}
						}
					} else {
						// Any answer other than YES, including an unclear one, cancels rather than
						// asking again.
						responseText = context.getString(R.string.CANCELLED);
					}
				} else {
					boolean ret = false;
					String speechItem;
					// Alternatives are scanned in ranked order, and the first one that contains
					// any keyword decides. Within one alternative, mobile is tested before home,
					// and home before work or office. So if the first alternative holds only the
					// home word and the second only the mobile word, the home number is dialled.
					for (String item : speechList) {
						speechItem = item.toLowerCase(locale).trim();
						if (speechItem.contains(context.getString(R.string.MOBILE))) {
							ret = true;
							if (GlobalV.getMobileNumber() == null || GlobalV.getMobileNumber().replaceAll("\\s","").isEmpty()) {
								responseText = GlobalV.getNoteTitle() + " " +
										context.getString(R.string.DOES_NOT_HAVE_A_MOBILE_NUMBER_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD);
								IntentUtils.showContact(context, GlobalV.getNoteBody());
							} else {
								IntentUtils.placeCall(context, ("tel:" + GlobalV.getMobileNumber()));
							}
							break;
						} else if (speechItem.contains(context.getString(R.string.HOME))) {
							ret = true;
							if (GlobalV.getHomeNumber() == null || GlobalV.getHomeNumber().replaceAll("\\s","").isEmpty()) {
								responseText =GlobalV.getNoteTitle() + " " +
										context.getString(R.string.DOES_NOT_HAVE_A_HOME_NUMBER_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD);
								IntentUtils.showContact(context, GlobalV.getNoteBody());
							} else {
								IntentUtils.placeCall(context, ("tel:" + GlobalV.getHomeNumber()));
							}
							break;
						} else if (speechItem.contains(context.getString(R.string.WORK)) ||
								speechItem.contains(context.getString(R.string.OFFICE))) {
							ret = true;
							if (GlobalV.getWorkNumber() == null || GlobalV.getWorkNumber().replaceAll("\\s","").isEmpty()) {
								responseText =  GlobalV.getNoteTitle() + " " +
										context.getString(R.string.DOES_NOT_HAVE_A_WORK_NUMBER_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD);
								IntentUtils.showContact(context, GlobalV.getNoteBody());
							} else {
								IntentUtils.placeCall(context, ("tel:" + GlobalV.getWorkNumber()));
							}
							break;
						}
					}
					// ret stays false only when no alternative contained any keyword.
					if (!ret) {
						responseText = context.getString(R.string.SORRY_IM_NOT_SURE_WHAT_NUMBER_YOU_WANTED_ME_TO_CALL);
						IntentUtils.showContact(context, GlobalV.getNoteBody());
					}
				}
			}
		}
		// Runs on every path, cancel and failure included, so the call globals never carry over to
		// the next request.
		resetState();

		return null;
	}
	
	/**
	* Passes the response text on for output
	*
	* @param v The returned value
	*/
	protected void deliverResult(Void v) {
		if (DebugLog.debugLogging) Logger.verbose("OPE ResponseCall");
		// false is passed where the other response tasks pass their startRecog flag.
		Toaster.show(context, false, responseText);
		super.onPostExecute(null);
	}

}
