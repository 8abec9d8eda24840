/*
 * Listens for accessibility events about notifications and turns each one into a spoken sentence,
 * which it hands to Toaster.announce. onAccessibilityEvent runs a chain of gates and drops the
 * event at the first one that fails: service enabled, outside quiet hours (isQuietTimeOk), phone
 * idle, notification or driving mode active, a Notification payload, and a package that isn't
 * excluded (isExcludedApp). It then gathers text from three sources: the event text, the ticker
 * text and the RemoteViews actions read by reflection. It builds the phrase in separate branches
 * for Gmail, the stock messaging app and all other apps. isExcludedContent and a comparison with
 * GlobalV's pending command filter the phrase before it is announced, and the phrase is stored as
 * the pending command so that an identical next notification is skipped.
 */
package com.jalrofen.nutter;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class ServiceAccessibilityEvent extends AccessibilityService {

	/**
	 * Compile-time constants, because they are final and initialised in place; this is what lets
	 * the switch in onAccessibilityEvent use them as case labels. A packageType of 0 means neither
	 * and falls to the default branch.
	 */
	private final int gmailCode = 1;
    private final int mmsCode = 2;
	
    // UTILS
    private boolean isQuietTimeOk (Context context) {
    	
    	// Reads settings and compares the current time with the selected range to determine if notification announcements are required.
    	// Returns true if no conditions are required.
    	
    	if (Preferences.isQuietTimesEnabled(context)) {

    		// Times are compared as minutes since midnight, so 07:30 becomes 450. Only strict
    		// comparisons return true, so the quiet window includes both its start and end minute.
    		Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minutes = calendar.get(Calendar.MINUTE);
			int currentMinutes = (hour * 60) + minutes;
			
			int quietStart = Preferences.getQuietStartMinute(context) + (Preferences.getQuietStartHour(context) * 60);
			int quietEnd = Preferences.getQuietEndMinute(context) + (Preferences.getQuietEndHour(context) * 60);
			
			// A start later than the end means the window wraps past midnight. With start 22:00
			// (1320) and end 07:00 (420), noon (720) is below 1320 and above 420, so it returns
			// true. 23:00 (1380) falls through to false.
			if (quietStart > quietEnd) {
				
				if (DebugLog.debugLogging) Logger.debug("quietTimesOk - qtsCombined > qteCombined");
				
				if (currentMinutes < quietStart && currentMinutes > quietEnd) {
					if (DebugLog.debugLogging) Logger.debug("quietTimesOk - returning true");
					return true; 
				}
			} else {
					
				if (DebugLog.debugLogging) Logger.debug("quietTimesOk - qtsCombined < qteCombined");
				
				// A same-day window such as 13:00 (780) to 14:00 (840) blocks 13:30 (810), since
				// that is neither below 780 nor above 840. Equal start and end also take this
				// branch and block only that single minute.
				if (currentMinutes < quietStart || currentMinutes > quietEnd) {
					if (DebugLog.debugLogging) Logger.debug("quietTimesOk - returning true");
					return true;
				}
			}
			if (DebugLog.debugLogging) Logger.debug("quietTimesOk - returning false");
		} else {
			if (DebugLog.debugLogging) Logger.debug("quietTimesOk - no conditions: returning true");
			return true;
		}
		return false;
	}  
    
    /**
     * Returns true when announcements from packageName must be suppressed: when a stored exclusion
     * matches it, and in every case for this app's own package and com.android.phone, whether the
     * stored list is empty or not.
     */
    private boolean isExcludedApp (Context context, String packageName, Locale locale) {
    	// The exclusion list is reloaded from ExcludedAppsStore on every call, so a change to it
    	// applies from the next notification.
    	ExcludedAppsStore db = new ExcludedAppsStore(context);
    	ArrayList<String> excludedApps = db.loadSelections(); 
    	if (excludedApps != null && !excludedApps.isEmpty()) {
    		if (DebugLog.debugLogging) Logger.info("exludedApps: " + excludedApps.size() + " : " + excludedApps.toString());

    		for (String excludedPackage: excludedApps){
    			// String.matches uses the incoming package name as the regex and requires the
    			// whole stored entry to match it, so each dot in the name matches any single
    			// character.
    			if (excludedPackage.toLowerCase(locale).trim().matches(packageName.toLowerCase(locale).trim())){
    				return true;
   				}
    		}
    		if (packageName.matches(context.getPackageName()) || packageName.matches("com.android.phone")) {
            	return true;
            }
    	} else {
    		if (packageName.matches(context.getPackageName()) || packageName.matches("com.android.phone")) {
            	return true;
            }    		 		
    	}
    	
    	return false;
    }

    /**
     * isExcludedContent
     *  
     * Checks for exclusion keywords in the incoming notification
     * 
     * @param context, 				the application context
     * @param content, 				the notification text to check
     * @param locale, 				the locale used for the case-insensitive comparison
     */
    private boolean isExcludedContent (Context context, String content, Locale locale) {
    	// The stored value is a comma separated keyword list, and the exact text "null" turns the
    	// check off. If the value itself is null, matches throws and the catch below applies.
    	String excludedContent = Preferences.getRestrictedContent(context);
    	try {
    		if (!excludedContent.matches("null")) {

    			// Each keyword is trimmed and lowercased before a substring test, so " Spam "
    			// blocks "spam offer". The first hit returns true.
    			String[] splitExcludedContent = excludedContent.split(",");

    			for (String restrictedWord: splitExcludedContent) {

    				if (DebugLog.debugLogging) Logger.verbose("Restricted Content: " + restrictedWord);
					
    				// The caller passes the plain announcement text.
    				if (content.toLowerCase(locale).trim().contains(restrictedWord.toLowerCase(locale).trim())) return true;
    			}  
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		if (DebugLog.debugLogging) Logger.error("Exception excludedContent");
    		// Treated as restricted when the check fails
    		return true;
    	}
    	return false;
    }
 
    // Event Override
	@SuppressLint("UseSparseArrays")
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// Each gate below is a nested if whose else branch only logs, so a failed gate ends
		// handling with nothing announced.
		if (DebugLog.debugLogging) Logger.debug("AccessibilityEventHandler onAccessibilityEvent");

		// Is this feature enabled
		if (Preferences.isAnnouncementServiceEnabled(this)) {

			// Check we are outside of any excluded times
			if (isQuietTimeOk(this)) {
				
				// A call ringing or going on stops all announcements. The log below calls this
				// state OnCall.
				if (((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getCallState() == TelephonyManager.CALL_STATE_IDLE) {
					
					// Check if notification mode or driving mode is active
					if ((((AudioState.isSoundAudible(this)) && Preferences.isNotificationModeEnabled(this))) || (GlobalV.isDriving() && Preferences.isDrivingModeEnabled(this))) {

						// Only TYPE_NOTIFICATION_STATE_CHANGED is handled; any other event type
						// ends here without a log line.
						if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {

							// This locale drives every case-insensitive comparison made later in
							// isExcludedApp and isExcludedContent.
							Locale locale = LocaleUtils.getLocale();
							
							if (event.getParcelableData() instanceof Notification) {
								
								if (DebugLog.debugLogging) Logger.debug("instanceof Notification: true");

								String packageName = event.getPackageName().toString();
								if (DebugLog.debugLogging) Logger.debug("packageName: " + packageName);

								// Is this an excluded application package
								if (!isExcludedApp(this, packageName, locale)) {

									// packageType picks the switch branch below. matches demands a
									// whole-name match, so a package whose name only starts with
									// com.google.android.gm still gets type 0.
									int packageType = 0;

									if (packageName.matches("com.google.android.gm")) {
										packageType = gmailCode;
									} else if (packageName.matches("com.android.mms")) {
										packageType = mmsCode;
									}
									
									// Get the incoming application label
									String packageLabel = AppScanner.getApplicationName(this, event.getPackageName().toString());
									// When AppScanner returns no name, a localised placeholder is
									// used, so the label is never null inside the spoken phrases.
									if (packageLabel == null) {
										if (DebugLog.debugLogging) Logger.warn("Package Label: unknown");
										packageLabel = getString(R.string.AN_UNKNOWN_APPLICATION);
									} else {
										if (DebugLog.debugLogging) Logger.debug("Package Label: " + packageLabel);
									}

									// notificationContentString stays "" if the cast or the read
									// throws, because the catch only logs. The messaging and
									// default branches test this raw string for non-whitespace
									// again before they use it.
									boolean notificationContent = false;
									String quotedNotificationContent, notificationContentString = "";
									try {
										Parcelable parcelableData = event.getParcelableData();
										notificationContentString = ((Notification) parcelableData).tickerText != null ? ((Notification) parcelableData).tickerText.toString() : "";
										quotedNotificationContent = Pattern.quote(notificationContentString);

										if (notificationContentString != null && !quotedNotificationContent.replaceAll("\\s","").isEmpty()){
											notificationContent = true;
											if (DebugLog.debugLogging) Logger.debug("ticker: " + notificationContentString);
										} else {
											notificationContent = false;
										}

									} catch (Exception e) {
										if (DebugLog.debugLogging) Logger.error("Failed to get notification parcelableData");
									}

									/* START NOTIFICATION CONTENT SECRET CLASS
									 *  
									 * Reads the text actions of the notification's RemoteViews by reflection
									 */
									String title = "";
									boolean secretClass = false;
									String info = "";
									String body = "";

									// The reflected text comes from the contentView's private
									// mActions list. A null contentView makes getClass throw,
									// which leaves secretClass false and title, info and body at
									// "".
									try {
										RemoteViews views = ((Notification) event.getParcelableData()).contentView;
										Class<?> secretClass1 = views.getClass();
										
										HashMap<Integer, String> nc = new HashMap<Integer, String>();
										
										Field outerFields[] = secretClass1.getDeclaredFields();
										for (int i = 0; i < outerFields.length; i++) {
										            
											// Every field other than mActions is skipped, so the
											// body of this loop runs at most once.
											if (!outerFields[i].getName().equals("mActions")) continue;

											outerFields[i].setAccessible(true);

											ArrayList<Object> actions = (ArrayList<Object>) outerFields[i].get(views);
											for (Object action: actions) {
												// getDeclaredFields returns only fields declared on
												// the action's own class, not inherited ones. A
												// field that isn't found leaves value1 null, type1
												// at 0 or key1 null.
												Field innerFields[] = action.getClass().getDeclaredFields();

												Object value1 = null;
												Integer type1 = 0;
												Integer key1 = null;
												for (Field field1: innerFields)
												{
													field1.setAccessible(true);
													if (field1.getName().equals("value")) {
														value1 = field1.get(action);
													} else if (field1.getName().equals("type")) {
														type1 = field1.getInt(action);
													} else if (field1.getName().equals("viewId")) {
														key1 = field1.getInt(action);
													}
												}

												try {
													// Only actions of type 9 or 10 are kept, keyed by
													// viewId. A later action for the same view replaces
													// an earlier one, and a null value throws in
													// toString and is skipped by the inner catch.
													if (type1 == 9 || type1 == 10) {
														nc.put(key1, value1.toString());
												    }
				 
												} catch (Exception e) {
													if (DebugLog.debugLogging) Logger.error("Secret class exception on type.put");
												}
											}

											// These lookups return null when no kept action
											// targeted that view, which is why the branches below
											// test title and body for null.
											title = nc.get(android.R.id.title);
											if (DebugLog.debugLogging) Logger.verbose("title: " + title);

											info = nc.get(16909082);
											if (DebugLog.debugLogging) Logger.verbose("info: " + info);

											body = nc.get(getResources().getIdentifier("text", "id", "android"));
											if (DebugLog.debugLogging) Logger.verbose("body: " + body);

											for (String bodyItem:nc.values()) {
												if (bodyItem != null && DebugLog.debugLogging) Logger.verbose("nc: " + bodyItem);
											}

											// Set only after mActions was found and read without
											// an exception.
											secretClass = true;
										}
									} catch (Exception e) {
										e.printStackTrace();
										if (DebugLog.debugLogging) Logger.error("Exception on secretClass");
									} 

									// END NOTIFICATION CONTENT SECRET CLASS

									// Event content
									boolean eventContent = false;
									String eventContentString = "";

									try {
										for (CharSequence incomingSequence: event.getText()) {
											if (DebugLog.debugLogging) Logger.debug("Incoming: " + incomingSequence);
											// The pieces are joined with one space and trimmed
											// after each step. For example, "Bob" and " Hi there "
											// give "Bob Hi there", with no leading or trailing
											// space.
											eventContentString = eventContentString.trim();
											eventContentString = eventContentString + " " + incomingSequence;
											eventContentString = eventContentString.trim();	
										}

										if (!eventContentString.replaceAll("\\s","").isEmpty()) {
											if (DebugLog.debugLogging) Logger.debug("messageContent: " + eventContentString);
											eventContent = true;
										} else {
											eventContent = false;
										}

										if (DebugLog.debugLogging) Logger.info("eventContent: " + eventContent);
										if (DebugLog.debugLogging) Logger.info("notificationContent: " + notificationContent);
										if (DebugLog.debugLogging) Logger.info("secretContent: " + secretClass);
									} catch (Exception e) {
										e.printStackTrace();
										if (DebugLog.debugLogging) Logger.error("Exception on event.getText");
									}


									// Not announcing notification while speaking
									if (!TTSS.isSpeaking()){

										// Start a new notification announcement string
										String myWords = "";

										// Each branch tries the sources in a fixed order: event
										// text, then ticker text, then the reflected title and
										// body. The first usable source wins. A final else speaks
										// the package label with the could-not-extract message.
										try {
											switch (packageType){

											case gmailCode:
												if (eventContent) {
													// By event content string
													String quoteEventContentString = Pattern.quote(eventContentString);

													// The test runs on the Pattern.quote form, whose \Q
													// and \E wrappers don't affect a substring hit. When
													// the text contains the NEW_MESSAGES resource,
													// removing it and trimming leaves the count: "3 "
													// followed by that resource gives "3", which is read
													// in the "you now have 3 to read" sentence.
													if (quoteEventContentString.contains(getString(R.string.NEW_MESSAGES))) {
														String number = eventContentString.replace(getString(R.string.NEW_MESSAGES),"");
														number = number.trim();
														myWords = getString(R.string.YOUVE_RECEIVED_ANOTHER_GMAIL) + ". " + getString(R.string.YOU_NOW_HAVE) + " " +  number + " " + getString(R.string.TO_READ);
													} else {
														myWords = getString(R.string.YOUVE_RECEIVED_A_GMAIL_FROM) + " " + eventContentString;
													}
												} else if (notificationContent) {
													// by notification content string

													String quoteNotificationContentString = Pattern.quote(notificationContentString);
													if (quoteNotificationContentString.contains(getString(R.string.NEW_MESSAGES))) {
														String number = notificationContentString.replace(getString(R.string.NEW_MESSAGES), "");
														number = number.trim();
														myWords = getString(R.string.YOUVE_RECEIVED_ANOTHER_GMAIL) + ". " + getString(R.string.YOU_NOW_HAVE) + " " +  number + " " + getString(R.string.TO_READ);
													} else {
														myWords = getString(R.string.YOUVE_RECEIVED_A_GMAIL_FROM) + " " + notificationContentString;
													}											
												} else if (secretClass) {

													// Only the title is used for Gmail here; the
													// reflected body and info are ignored.
													if (title != null) {
														String quotedTitle = Pattern.quote(title);

														if (!quotedTitle.matches("null")) {

															if (quotedTitle.contains(getString(R.string.NEW_MESSAGES))) {
																String number = title.replace(getString(R.string.NEW_MESSAGES), "");
																number = number.trim();
																myWords = getString(R.string.YOUVE_RECEIVED_ANOTHER_GMAIL) + ". " + getString(R.string.YOU_NOW_HAVE) + " " +  number + " " + getString(R.string.TO_READ);
															} else {
																myWords = getString(R.string.YOUVE_RECEIVED_A_GMAIL_FROM) + " " + title;
															}
														} else {
															myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " + getString(R.string.BUT_IM_AFRAID_I_COULDNT_EXTRACT_THE_CONTENT);
														}
													} else {
														myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " + getString(R.string.BUT_IM_AFRAID_I_COULDNT_EXTRACT_THE_CONTENT);
													}
												} else {
													myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " + getString(R.string.BUT_IM_AFRAID_I_COULDNT_EXTRACT_THE_CONTENT);
												}
												break;
											case mmsCode:


												// For the messaging app, the text is expected in the
												// form sender, colon, message.
												if (eventContent && eventContentString != null && !eventContentString.replaceAll("\\s","").isEmpty()) {
													// By event content string

													String[] mmsPack1 = eventContentString.split(":", 2);

													if (mmsPack1.length > 1) {

														// When the part before the colon is a phone number,
														// it is respaced so that the speech engine reads it
														// digit by digit.
														if (PhoneNumberUtils.isGlobalPhoneNumber(mmsPack1[0])) {
															// The regex adds a space after every character that
															// has another one after it, so "5551234" becomes "5
															// 5 5 1 2 3 4".
															mmsPack1[0] = mmsPack1[0].replaceAll(".(?=.)", "$0 ").trim();
															myWords = getString(R.string.YOUVE_RECEIVED_A_TEXT_MESSAGE_FROM_THE_NUMBER) + ", " + mmsPack1[0] + ", " + getString(R.string.SAYING) + "," +mmsPack1[1];
														} else {
															// A sender that isn't a number keeps the original
															// text, with its first colon replaced by the SAYING
															// string. "Alice: hi" becomes Alice, the SAYING
															// string and hi, separated by commas.
															eventContentString = eventContentString.replaceFirst(":", ", " + getString(R.string.SAYING) + ",");
															myWords = getString(R.string.YOUVE_RECEIVED_A_TEXT_MESSAGE_FROM) + " " + eventContentString;
														}					
													} else {
														// With no colon at all, replaceFirst changes
														// nothing, and the whole text is spoken as the
														// sender part.
														eventContentString = eventContentString.replaceFirst(":", ", " + getString(R.string.SAYING) + ",");
														myWords = getString(R.string.YOUVE_RECEIVED_A_TEXT_MESSAGE_FROM) + " " + eventContentString;
													}

												} else if (notificationContent && notificationContentString != null && !notificationContentString.replaceAll("\\s","").isEmpty()) {
													// by notification content string

													String[] mmsPack2 = notificationContentString.split(":", 2);

													if (mmsPack2.length > 1) {

														if (PhoneNumberUtils.isGlobalPhoneNumber(mmsPack2[0])) {
															mmsPack2[0] = mmsPack2[0].replaceAll(".(?=.)", "$0 ").trim();
															myWords = getString(R.string.YOUVE_RECEIVED_A_TEXT_MESSAGE_FROM_THE_NUMBER) + ", " + mmsPack2[0] + ", " + getString(R.string.SAYING) + "," + mmsPack2[1];
														} else {
															notificationContentString = notificationContentString.replaceFirst(":", ", " + getString(R.string.SAYING) + ",");
															myWords = getString(R.string.YOUVE_RECEIVED_A_TEXT_MESSAGE_FROM) + " " + notificationContentString;
														}					
													} else {
														notificationContentString = notificationContentString.replaceFirst(":", ", " + getString(R.string.SAYING) + ",");
														myWords = getString(R.string.YOUVE_RECEIVED_A_TEXT_MESSAGE_FROM) + " " + notificationContentString;
													}

												} else if (secretClass && title != null && !title.replaceAll("\\s","").isEmpty() && body != null && !body.replaceAll("\\s","").isEmpty()) {

													String quotedTitle = Pattern.quote(title);
													String quotedBody = Pattern.quote(body);

													if (!quotedTitle.matches("null") && !quotedBody.matches("null")) {

														// Colons are stripped from the reflected title
														// before the phone number test, so a title such as
														// "5551234:" can still be recognised as a number.
														title = title.replaceAll(":", "");

														if (PhoneNumberUtils.isGlobalPhoneNumber(title)) {
															title = title.replaceAll(".(?=.)", "$0 ").trim();
															myWords = getString(R.string.YOUVE_RECEIVED_A_TEXT_MESSAGE_FROM_THE_NUMBER) + ", " + title + ", " + getString(R.string.SAYING) + ", " + body;
														} else {
															myWords = getString(R.string.YOUVE_RECEIVED_A_TEXT_MESSAGE_FROM) + " " + title + ", " + getString(R.string.SAYING) + ", " + body;
														}
													} else {
														myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " + getString(R.string.BUT_IM_AFRAID_I_COULDNT_EXTRACT_THE_CONTENT);
													}
												} else {
													myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " + getString(R.string.BUT_IM_AFRAID_I_COULDNT_EXTRACT_THE_CONTENT);
												}
												break;
											default: 
												// For other apps the label comes first, then the
												// first usable source. The reflected title and body
												// are joined when both are non-blank; otherwise
												// whichever one is non-blank is used.
												if (eventContent && eventContentString != null && !eventContentString.replaceAll("\\s","").isEmpty()) {
													// By event content string
													myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " + getString(R.string.SAYING) + ", " + eventContentString;

												} else if (notificationContent && notificationContentString != null && !notificationContentString.replaceAll("\\s","").isEmpty()) {
													// by notification content string
													myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " + getString(R.string.SAYING) + ", " + notificationContentString;

												} else if (secretClass && title != null && !title.replaceAll("\\s","").isEmpty() && body != null && !body.replaceAll("\\s","").isEmpty()) {

													String quotedTitle = Pattern.quote(title);
													String quotedBody = Pattern.quote(body);

													if (!quotedTitle.matches("null") && !quotedBody.matches("null")) {
														myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " +  getString(R.string.SAYING) + ", " + title + " " + body;
													} else {
														myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " + getString(R.string.BUT_IM_AFRAID_I_COULDNT_EXTRACT_THE_CONTENT);
													}

												} else if (secretClass && title != null && !title.replaceAll("\\s","").isEmpty()) {
													String quotedTitle = Pattern.quote(title);
													if (!quotedTitle.matches("null")) {
														myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " +  getString(R.string.SAYING) + ", " + title;
													} else {
														myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " + getString(R.string.BUT_IM_AFRAID_I_COULDNT_EXTRACT_THE_CONTENT);
													}

												} else if (secretClass && body != null && !body.replaceAll("\\s","").isEmpty()) {
													String quotedBody = Pattern.quote(body);
													if (!quotedBody.matches("null")) {
														myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " +  getString(R.string.SAYING) + ", " + body;
													} else {
														myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " + getString(R.string.BUT_IM_AFRAID_I_COULDNT_EXTRACT_THE_CONTENT);
													}
												} else {
													myWords = getString(R.string.A_NOTIFICATION_FROM) + ", " + packageLabel + ", " + getString(R.string.BUT_IM_AFRAID_I_COULDNT_EXTRACT_THE_CONTENT);
												}
												break;	
											}
										} catch (Exception e) {
											e.printStackTrace();
											if (DebugLog.debugLogging) Logger.error("Exception on switch");
										}

										// myWords stays "" when an exception in the switch stopped
										// it before assignment, and in that case nothing is
										// announced.
										if (myWords == null || myWords.replaceAll("\\s","").isEmpty()) {
											if (DebugLog.debugLogging) Logger.warn("myWords error. Not announcing notification content");
										} else {

											// Pattern.quote turns the later matches call into a
											// literal whole-string comparison, so only an
											// identical phrase counts as a repeat.
											String quotedMyWords = Pattern.quote(myWords);
											
											// Keywords are tested against the complete phrase,
											// including the package label and the fixed wording
											// from resources, not only the notification's own
											// text.
											if (isExcludedContent(this, myWords, locale)) {
												if (DebugLog.debugLogging) Logger.info("Restricted Content: Not announcing notification content ");
											} else {
												
										        // Two consecutive notifications that produce the
										        // same sentence are announced once. A different
										        // phrase in between overwrites the pending command,
										        // so the first sentence can be spoken again.
										        if (GlobalV.getPendingCommand() != null && GlobalV.getPendingCommand().matches(quotedMyWords)) {
										            if (DebugLog.debugLogging) Logger.info("Repeat notification: Not announcing notification content ");
										        } else {
													// The phrase is stored before the announcement, so
													// an identical event that arrives right afterwards
													// is caught by the repeat check above. The GlobalV
													// flag is also set before Toaster.announce runs.
													GlobalV.setPendingCommand(myWords);
													GlobalV.setAnnouncingNotification(true);
													Toaster.announce(getApplicationContext(), false, myWords);
												}
											}
										}
									} else {
										if (DebugLog.debugLogging) Logger.warn("utter! speaking. Not announcing notification content");
									} 
								} else {
									if (DebugLog.debugLogging) Logger.info("Releasing: restricted packageName");
								}
							} else {
								if (DebugLog.debugLogging) Logger.warn("instanceof Notification: false");
							}
						}
					} else {
						if (DebugLog.debugLogging) Logger.debug("Driving/notification mode disabled");
					}
				} else {
					if (DebugLog.debugLogging) Logger.debug("OnCall - ignoring");
				}
			} else {
				if (DebugLog.debugLogging) Logger.debug("quietTimes - ignoring");
			}
		} else {
			if (DebugLog.debugLogging) Logger.debug("enabled false - ignoring");
		}
	}

    /**
     * Nothing needs setting up here: every event re-reads the preferences, the call state and
     * GlobalV, and the class keeps no state beyond its two constants.
     */
    @Override
    @SuppressLint("InlinedApi")
    public void onServiceConnected() {
       // Nothing to do here
    }

	@Override
	public void onInterrupt() {
		// Nothing to do here
	}

	@Override
	public void onDestroy() {
		// Only defers to the superclass; this class holds nothing of its own that needs releasing.
		super.onDestroy();
	}
}
