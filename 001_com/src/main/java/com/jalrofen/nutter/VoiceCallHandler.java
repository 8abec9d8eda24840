/*
 * Turns speech alternatives into a phone call. Each lowercased alternative accepted by
 * VoiceCommandMatcher.isCallCommand loses a leading call or dial word; if what remains reads as
 * digits, it is called or offered for confirmation at once. Otherwise a trailing home, work,
 * office or mobile word sets the number type and is stripped. Every candidate name then goes to
 * ContactLookup.callContact, whose result decides between calling, asking which number, or opening
 * the contact card. Confirmation prompts store the pending name, number or contact id and flags
 * through GlobalV setters and set billingStatus.active.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class VoiceCallHandler {

	public static BillingStatus handleVoiceCall(Context context, ArrayList<String> voiceData, Locale locale) {

		if(DebugLog.debugLogging) {
			Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}

		final long startTime = System.currentTimeMillis();
		// Spoken suffix appended to the home and work confirmation prompts.
		String phonelabel = "";
		String rawpass;
		ArrayList<String> contactMatchArray = new ArrayList();
		// Number type: 1 home, 2 work or office, 3 mobile, 4 no type word, 0 not yet set. The
		// first matching alternative fixes it, because every assignment checks for 0. For example,
		// "call ann" followed by "call ann home" gives 4, not 1.
		int phoneType = 0;

		BillingStatus billingStatus = new BillingStatus();

		//Loop through our conversion result
		ListIterator<String> pIterator = voiceData.listIterator();
		while (pIterator.hasNext()) {

			// Lowercasing with the caller's locale makes the prefix and suffix checks below
			// case-insensitive, provided the resource strings are lowercase.
			rawpass = pIterator.next().toString().toLowerCase(locale).trim();

			if(DebugLog.debugLogging) {
				Logger.verbose("rawpass: " + rawpass);
			}

			if (VoiceCommandMatcher.isCallCommand(context, rawpass)) {

				// Only one prefix is removed, with the call prefix checked first; replaceFirst
				// reads the resource text as a regular expression.
				if (rawpass.startsWith(context.getString(R.string.CALL_)))
					rawpass = rawpass.replaceFirst(context.getString(R.string.CALL_), "").trim();
				else if (rawpass.startsWith(context.getString(R.string.dial_)))
					rawpass = rawpass.replaceFirst(context.getString(R.string.dial_), "").trim();

				// The letter o becomes zero and hyphens vanish only in this test copy, so a name
				// such as "bob" is not altered. For example, "call o7 1-2" tests as "07 12" and
				// counts as a number.
				String strippedNumbersOnly = rawpass.replaceAll("o", "0").replaceAll("-", "").trim();

				// An empty remainder fails the + quantifier and is treated as a contact name.
				if(strippedNumbersOnly.matches("[0-9 ]+")) {

					rawpass = rawpass.replaceAll("o", "0").replaceAll("-", "").trim();

					if (Preferences.shouldConfirmCalls(context)) {

						// The number is stored with its inner spaces, alongside the conversation,
						// confirmation and number-selected flags.
						GlobalV.setCallNumber(rawpass);
						billingStatus.active = true;
						GlobalV.setConversationActive(true);
						GlobalV.setCallConfirmRequired(true);
						GlobalV.setNumberSelected(true);

						// Spell the number out digit by digit
						String cR = "";
						// Splitting on the empty pattern yields single characters, so "071"
						// becomes "0 7 1 " and the digits are read one by one.
						String[] cRs = rawpass.split("");
						for (String c : cRs)
							cR += c + " ";

						billingStatus.message = context.getString(R.string.DO_YOU_WANT_TO_CALL) + " " + cR;

					} else {

						// Spaces are removed only for the dial string: "07 12" is placed as
						// "tel:0712".
						boolean placedCall = IntentUtils.placeCall(context, "tel:" + rawpass.replaceAll("\\s", ""));

						if(placedCall) {
							billingStatus.message = "";
							billingStatus.code = 0;
						} else {
							billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_CALLING_THAT_NUMBER);
							billingStatus.code = 1;
						}
					}

					if(DebugLog.debugLogging)
						DebugLog.logElapsed(VoiceCallHandler.class.getSimpleName(), startTime);

					// The first numeric alternative ends the method; later alternatives are not
					// examined.
					return billingStatus;
				} else if (rawpass.endsWith(context.getString(R.string._HOME)) || rawpass.endsWith(context.getString(R.string._WORK)) || rawpass.endsWith(context.getString(R.string._MOBILE)) || rawpass.endsWith(context.getString(R.string._OFFICE))) {
					// Office and work share type 2. The type word is then cut off together with
					// the last word of the phrase.
					if (rawpass.endsWith(context.getString(R.string._OFFICE)) || rawpass.endsWith(context.getString(R.string._WORK))) {
						if (phoneType == 0)
							phoneType = 2;
					} else if (rawpass.endsWith(context.getString(R.string._HOME))) {
						if (phoneType == 0)
							phoneType = 1;
					} else if (rawpass.endsWith(context.getString(R.string._MOBILE))) {
						if (phoneType == 0)
							phoneType = 3;
					}
					// Drops the final space and everything after it, turning "ann smith home" into
					// "ann smith".
					rawpass = rawpass.replaceAll(" \\S*$", "").trim();
				}

				// Every call alternative that was not a number becomes a candidate, duplicates
				// included, and their order is kept.
				contactMatchArray.add(rawpass);
				if(phoneType == 0)
					phoneType = 4;
			}

		}

		if (!contactMatchArray.isEmpty()) {

			// callContact gets all candidate names together with the single chosen type.
			ArrayList<String> resultArray = ContactLookup.callContact(context, phoneType, contactMatchArray, locale);

			// A null lookup result and an empty one both produce the same no-match apology with
			// code 1.
			if (resultArray != null) {

				if (!resultArray.isEmpty()) {

					if(DebugLog.debugLogging) {
						Logger.debug("resultArray: " + resultArray.size() + " : " + resultArray.toString());
					}

					boolean placedCall;

					// For types 1 to 3, the result is read as the number or "no number" at index
					// 0, the contact name at 1, and a value for showContact at 2. Type 4 reads the
					// name at 0 and the contact id at 1, and looks for the MOBILE, WORK and HOME
					// labels anywhere in the list.
					switch (phoneType) {
					case 1:
						phonelabel = context.getString(R.string.AT_HOME);
						// With no number of the requested type, the contact card is opened via
						// showContact so it can be corrected, and code 1 is returned.
						if (resultArray.get(0).matches("no number")) {
							billingStatus.message = resultArray.get(1) + " " + context.getString(R.string.DOES_NOT_HAVE_A_HOME_NUMBER_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD);
							billingStatus.code = 1;
							IntentUtils.showContact(context, resultArray.get(2));
						} else {
							// Without confirmation the call goes out at once, and an empty message
							// with code 0 means success.
							if (!Preferences.shouldConfirmCalls(context)) {
								placedCall = IntentUtils.placeCall(context, "tel:" + resultArray.get(0));
								if (placedCall) {
									billingStatus.message = "";
									billingStatus.code = 0;
								} else {
									billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_CALLING_THAT_NUMBER);
									billingStatus.code = 1;
								}
							} else {
								// Confirming stores the contact name and the flags; the prompt
								// names the contact, followed by the home label.
								GlobalV.setCallContactName(resultArray.get(1));
								billingStatus.active = true;
								GlobalV.setConversationActive(true);
								GlobalV.setCallConfirmRequired(true);
								GlobalV.setNumberSelected(true);
								billingStatus.message = context.getString(R.string.DO_YOU_WANT_TO_CALL) + " " + resultArray.get(1) + " " + phonelabel;
							}
						}
						if(DebugLog.debugLogging)
							DebugLog.logElapsed(VoiceCallHandler.class.getSimpleName(), startTime);
						break;
					case 2:
						// Same flow as home, with the work label and the work-specific
						// missing-number message.
						phonelabel = context.getString(R.string.AT_WORK);
						if (resultArray.get(0).matches("no number")) {
							billingStatus.message = resultArray.get(1) + " " + context.getString(R.string.DOES_NOT_HAVE_A_WORK_NUMBER_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD);
							billingStatus.code = 1;
							IntentUtils.showContact(context, resultArray.get(2));
						} else {
							if (!Preferences.shouldConfirmCalls(context)) {
								placedCall = IntentUtils.placeCall(context, "tel:" + resultArray.get(0));
								if (placedCall) {
									billingStatus.message = "";
									billingStatus.code = 0;
								} else {
									billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_CALLING_THAT_NUMBER);
									billingStatus.code = 1;
								}
							} else {
								GlobalV.setCallContactName(resultArray.get(1));
								billingStatus.active = true;
								GlobalV.setConversationActive(true);
								GlobalV.setCallConfirmRequired(true);
								GlobalV.setNumberSelected(true);
								billingStatus.message = context.getString(R.string.DO_YOU_WANT_TO_CALL) + " " + resultArray.get(1) + " " + phonelabel;
							}
						}
						if(DebugLog.debugLogging)
							DebugLog.logElapsed(VoiceCallHandler.class.getSimpleName(), startTime);
						break;
					// Mobile follows the same flow but words its prompt with ON_THEIR_MOBILE
					// instead of phonelabel.
					case 3:

						if (resultArray.get(0).matches("no number")) {
							billingStatus.message = resultArray.get(1) + " " + context.getString(R.string.DOES_NOT_HAVE_A_MOBILE_NUMBER_LISTED_PLEASE_MAKE_SURE_IT_IS_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD);
							billingStatus.code = 1;
							IntentUtils.showContact(context, resultArray.get(2));
						} else {
							if (!Preferences.shouldConfirmCalls(context)) {
								placedCall = IntentUtils.placeCall(context, "tel:" + resultArray.get(0));
								if (placedCall) {
									billingStatus.message = "";
									billingStatus.code = 0;
								} else {
									billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_CALLING_THAT_NUMBER);
									billingStatus.code = 1;
								}
							} else {
								GlobalV.setCallContactName(resultArray.get(1));
								billingStatus.active = true;
								GlobalV.setConversationActive(true);
								GlobalV.setCallConfirmRequired(true);
								GlobalV.setNumberSelected(true);
								billingStatus.message = context.getString(R.string.DO_YOU_WANT_TO_CALL) + " " + resultArray.get(1) + " " + context.getString(R.string.ON_THEIR_MOBILE);
							}
						}
						if(DebugLog.debugLogging)
							DebugLog.logElapsed(VoiceCallHandler.class.getSimpleName(), startTime);
						break;
					// No type was spoken. With two or three labels present, the user is asked to
					// choose, and the name and contact id are stored without the number-selected
					// flag. With exactly one label, the number comes from the matching GlobalV
					// getter and is called or confirmed.
					case 4:
						if (resultArray.get(0).matches("no number")) {
							billingStatus.message = resultArray.get(1) + " " + context.getString(R.string.DOES_NOT_HAVE_ANY_NUMBERS_LISTED_PLEASE_MAKE_SURE_THEY_ARE_REFERENCED_CORRECTLY_IN_THE_CONTACT_CARD);
							billingStatus.code = 1;
							IntentUtils.showContact(context, resultArray.get(2));
						} else {

							// Each branch tests all three labels, so at most one of the seven
							// non-empty combinations can match; a result holding none of them
							// leaves billingStatus as constructed.
							if (resultArray.contains(context.getString(R.string.MOBILE)) && resultArray.contains(context.getString(R.string.WORK)) && resultArray.contains(context.getString(R.string.HOME))) {
								GlobalV.setCallContactName(resultArray.get(0));
								GlobalV.setCallContactId(resultArray.get(1));
								billingStatus.active = true;
								GlobalV.setConversationActive(true);
								GlobalV.setCallConfirmRequired(true);
								// The three-way prompt lists work, home and mobile for the user to
								// answer.
								billingStatus.message = context.getString(R.string.DO_YOU_WANT_TO_CALL) + " " + resultArray.get(0) + " " + context.getString(R.string.AT_WORK_AT_HOME_OR_ON_THEIR_MOBILE);
							} else if (resultArray.contains(context.getString(R.string.MOBILE)) && resultArray.contains(context.getString(R.string.WORK)) && !resultArray.contains(context.getString(R.string.HOME))) {
								GlobalV.setCallContactName(resultArray.get(0));
								GlobalV.setCallContactId(resultArray.get(1));
								billingStatus.active = true;
								GlobalV.setConversationActive(true);
								GlobalV.setCallConfirmRequired(true);
								billingStatus.message = context.getString(R.string.DO_YOU_WANT_TO_CALL) + " " + resultArray.get(0) + " " + context.getString(R.string.AT_WORK_OR_ON_THEIR_MOBILE);
							} else if (resultArray.contains(context.getString(R.string.MOBILE)) && !resultArray.contains(context.getString(R.string.WORK)) && resultArray.contains(context.getString(R.string.HOME))) {
								GlobalV.setCallContactName(resultArray.get(0));
								GlobalV.setCallContactId(resultArray.get(1));
								billingStatus.active = true;
								GlobalV.setConversationActive(true);
								GlobalV.setCallConfirmRequired(true);
								billingStatus.message = context.getString(R.string.DO_YOU_WANT_TO_CALL) + " " + resultArray.get(0) + " " + context.getString(R.string.AT_HOME_OR_ON_THEIR_MOBILE);
							} else if (!resultArray.contains(context.getString(R.string.MOBILE)) && resultArray.contains(context.getString(R.string.WORK)) && resultArray.contains(context.getString(R.string.HOME))) {
								GlobalV.setCallContactName(resultArray.get(0));
								GlobalV.setCallContactId(resultArray.get(1));
								billingStatus.active = true;
								GlobalV.setConversationActive(true);
								GlobalV.setCallConfirmRequired(true);
								billingStatus.message = context.getString(R.string.DO_YOU_WANT_TO_CALL) + " " + resultArray.get(0) + " " + context.getString(R.string.AT_WORK_OR_AT_HOME);
							} else if (resultArray.contains(context.getString(R.string.MOBILE)) && !resultArray.contains(context.getString(R.string.WORK)) && !resultArray.contains(context.getString(R.string.HOME))) {
								if (!Preferences.shouldConfirmCalls(context)) {
									// The dial number comes from GlobalV.getMobileNumber, not from
									// resultArray.
									placedCall = IntentUtils.placeCall(context, "tel:" + GlobalV.getMobileNumber());
									if (placedCall) {
										billingStatus.message = "";
										billingStatus.code = 0;
									} else {
										billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_CALLING_THAT_NUMBER);
										billingStatus.code = 1;
									}
								} else {
									GlobalV.setCallContactName(resultArray.get(0));
									// Unlike the multi-number prompts, a single known number is
									// stored as the call number and marked selected.
									GlobalV.setCallNumber(GlobalV.getMobileNumber());
									billingStatus.active = true;
									GlobalV.setConversationActive(true);
									GlobalV.setCallConfirmRequired(true);
									GlobalV.setNumberSelected(true);
									billingStatus.message = context.getString(R.string.DO_YOU_WANT_TO_CALL) + " " + resultArray.get(0) + " " + context.getString(R.string.ON_THEIR_MOBILE);
								}
							} else if (!resultArray.contains(context.getString(R.string.MOBILE)) && resultArray.contains(context.getString(R.string.WORK)) && !resultArray.contains(context.getString(R.string.HOME))) {
								// The work and home single-number cases mirror the mobile one,
								// each with its own getter and prompt label.
								if (!Preferences.shouldConfirmCalls(context)) {
									placedCall = IntentUtils.placeCall(context, "tel:" + GlobalV.getWorkNumber());
									if (placedCall) {
										billingStatus.message = "";
										billingStatus.code = 0;
									} else {
										billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_CALLING_THAT_NUMBER);
										billingStatus.code = 1;
									}
								} else {
									GlobalV.setCallContactName(resultArray.get(0));
									GlobalV.setCallNumber(GlobalV.getWorkNumber());
									billingStatus.active = true;
									GlobalV.setConversationActive(true);
									GlobalV.setCallConfirmRequired(true);
									GlobalV.setNumberSelected(true);
									billingStatus.message = context.getString(R.string.DO_YOU_WANT_TO_CALL) + " " + resultArray.get(0) + " " + context.getString(R.string.AT_WORK);
								}
							} else if (!resultArray.contains(context.getString(R.string.MOBILE)) && !resultArray.contains(context.getString(R.string.WORK)) && resultArray.contains(context.getString(R.string.HOME))) {
								if (!Preferences.shouldConfirmCalls(context)) {
									placedCall = IntentUtils.placeCall(context, "tel:" + GlobalV.getHomeNumber());
									if (placedCall) {
										billingStatus.message = "";
										billingStatus.code = 0;
									} else {
										billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_CALLING_THAT_NUMBER);
										billingStatus.code = 1;
									}
								} else {
									GlobalV.setCallContactName(resultArray.get(0));
									GlobalV.setCallNumber(GlobalV.getHomeNumber());
									billingStatus.active = true;
									GlobalV.setConversationActive(true);
									GlobalV.setCallConfirmRequired(true);
									GlobalV.setNumberSelected(true);
									billingStatus.message = context.getString(R.string.DO_YOU_WANT_TO_CALL) + " " + resultArray.get(0) + " " + context.getString(R.string.AT_HOME);
								}
							}
						}
						if(DebugLog.debugLogging)
							DebugLog.logElapsed(VoiceCallHandler.class.getSimpleName(), startTime);
						break;
					// Any phoneType outside 1 to 4 falls back to the no-match apology.
					default:
						billingStatus.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT);
						billingStatus.code = 1;
						if(DebugLog.debugLogging)
							DebugLog.logElapsed(VoiceCallHandler.class.getSimpleName(), startTime);
						break;
					}

				} else {
					billingStatus.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT);
					billingStatus.code = 1;
					if(DebugLog.debugLogging)
						DebugLog.logElapsed(VoiceCallHandler.class.getSimpleName(), startTime);
				}
			} else {
				billingStatus.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT);
				billingStatus.code = 1;
				if(DebugLog.debugLogging)
					DebugLog.logElapsed(VoiceCallHandler.class.getSimpleName(), startTime);
			}
		} else {
			// No alternative was a call command, so the result is an empty message with code 1.
			billingStatus.message = "";
			billingStatus.code = 1;
			if(DebugLog.debugLogging)
				DebugLog.logElapsed(VoiceCallHandler.class.getSimpleName(), startTime);
		}

		return billingStatus;
	}

}
