/*
 * Runs a stored action, chosen by a cursor position, on the device and returns a response string.
 * Each public method creates its own ActionStore for the context and reads that action's values at
 * cursorPosition. It checks those values and hands them to one IntentUtils call. If that call
 * returns true it returns the store's success words; otherwise it returns the fail words. The
 * methods share no state, so they can be called in any order, and each call reads the store
 * afresh.
 */
package com.jalrofen.nutter;

import android.content.Context;

public class ActionFeedback {
	
	/**
	 * The primary value is the contact ID. Only null is rejected, so an empty ID still reaches
	 * IntentUtils.showContact.
	 */
	public static String displayContact(Context ctx, int cursorPosition) {
		
		String euc_response = null;
		ActionStore store = new ActionStore(ctx);
		String contactID = store.getPrimaryValue(cursorPosition);
		
		if (contactID != null) {
			
			// Each log line sits behind the debugLogging flag, so its string concatenation is only
			// built when logging is on.
			if(DebugLog.debugLogging) { Logger.verbose("getContactID: " + contactID); }										

			if (IntentUtils.showContact(ctx, contactID)) {

				if(DebugLog.debugLogging) { Logger.verbose("EUC displayContact success: true"); }
				// Success and fail words come from the same position as the values used, so the
				// reply belongs to the action that was attempted.
				euc_response = store.getSuccessWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC displayContact getSuccessWords: " + euc_response); }
			} 
			else {
				if(DebugLog.debugLogging) { Logger.warn("EUC displayContact success: false"); }
				euc_response = store.getFailWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC displayContact getFailWords: " + euc_response); }
			}
		}
		else {
			if(DebugLog.debugLogging) { Logger.warn("EUC displayContact: getContactID null"); }
			// Fail words are returned both for a missing ID and for a failed display, so the
			// return value alone cannot tell these two cases apart.
			euc_response = store.getFailWords(cursorPosition);
			if(DebugLog.debugLogging) { Logger.verbose("EUC displayContact getFailWords: " + euc_response); }
		}
		
		return euc_response;
	}
	
	/**
	 * searchTerms and saymode are not read here; they pass unchanged to
	 * IntentUtils.launchSearchable together with the stored package and activity names.
	 */
	public static String launchSearchable(Context ctx, int cursorPosition, String searchTerms, boolean saymode) {
		
		String euc_response = null;
		
		ActionStore store = new ActionStore(ctx);
		String packageName = store.getPrimaryValue(cursorPosition);
		String activityName = store.getSecondaryValue(cursorPosition);
		
		// Both names must be non-null and non-empty. If either one fails, no launch is tried and
		// the fail words are returned.
		if (packageName != null && !packageName.isEmpty() && 
			activityName != null && !activityName.isEmpty()) {
			
			if(DebugLog.debugLogging) { Logger.verbose("packageName: " + packageName); }
			if(DebugLog.debugLogging) { Logger.verbose("activityName: " + activityName); }

			if (IntentUtils.launchSearchable(ctx, packageName, activityName, searchTerms, saymode)) {
				
				if(DebugLog.debugLogging) { Logger.verbose("EUC launchSearchable success: true"); }
				euc_response = store.getSuccessWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC launchSearchable getSuccessWords: " + euc_response); }
			}
			else {
				if(DebugLog.debugLogging) { Logger.warn("EUC launchSearchable success: false"); }
				euc_response = store.getFailWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC launchSearchable getFailWords: " + euc_response); }
			}
			
		}
		else {
			if(DebugLog.debugLogging) { Logger.warn("EUC launchSearchable: activityName/activityName null"); }
			euc_response = store.getFailWords(cursorPosition);
			if(DebugLog.debugLogging) { Logger.verbose("EUC launchSearchable getFailWords: " + euc_response); }
		}
		
		return euc_response;
		
	}


	/**
	 * The task name is read from the tertiary value, not the primary one, and only null is
	 * rejected, so an empty name is still sent to IntentUtils.executeTask.
	 */
	public static String runTaskerTask(Context ctx, int cursorPosition) {
		
		String euc_response = null;
		
		ActionStore store = new ActionStore(ctx);
		String taskName = store.getTertiaryValue(cursorPosition);
		
		if (taskName != null) {
			
			if(DebugLog.debugLogging) { Logger.verbose("taskName: " + taskName); }

			if (IntentUtils.executeTask(ctx, taskName)) {
				
				if(DebugLog.debugLogging) { Logger.verbose("EUC taskerTask success: true"); }
				euc_response = store.getSuccessWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC taskerTask getSuccessWords: " + euc_response); }
			}
			else {
				if(DebugLog.debugLogging) { Logger.warn("EUC taskerTask success: false"); }
				euc_response = store.getFailWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC taskerTask getFailWords: " + euc_response); }
			}
		}
		else {
			if(DebugLog.debugLogging) { Logger.warn("EUC taskerTask: taskName null"); }
			euc_response = store.getFailWords(cursorPosition);
			if(DebugLog.debugLogging) { Logger.verbose("EUC taskerTask getFailWords: " + euc_response); }
		}
		
		return euc_response;
	}

	
	/**
	 * The tertiary value supplies pname and the primary value supplies aname. Both must be
	 * non-null, but empty strings are allowed through.
	 */
	public static String executeIntent(Context ctx, int cursorPosition) {
		
		String euc_response = null;
		
		ActionStore store = new ActionStore(ctx);
		String pname = store.getTertiaryValue(cursorPosition);
		String aname = store.getPrimaryValue(cursorPosition);
		
		if (aname != null && pname != null) {
			
			if(DebugLog.debugLogging) { Logger.verbose("aname: " + aname); }
			if(DebugLog.debugLogging) { Logger.verbose("pname: " + pname); }

			// pname goes before aname, which is the reverse of the order in which they were read
			// from the store.
			if (IntentUtils.executeIntent(ctx, pname, aname)) {
				
				if(DebugLog.debugLogging) { Logger.verbose("EUC executeIntent success: true"); }
				euc_response = store.getSuccessWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC executeIntent getSuccessWords: " + euc_response); }
			}
			else {
				if(DebugLog.debugLogging) { Logger.warn("EUC executeIntent success: false"); }
				euc_response = store.getFailWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC executeIntent getFailWords: " + euc_response); }
			}
		}
		else {
			if(DebugLog.debugLogging) { Logger.warn("EUC executeIntent: taskName null"); }
			euc_response = store.getFailWords(cursorPosition);
			if(DebugLog.debugLogging) { Logger.verbose("EUC executeIntent getFailWords: " + euc_response); }
		}
		
		return euc_response;
	}

	
	/**
	 * The number to dial is the secondary value. The primary value is not used by this method.
	 */
	public static String callContact(Context ctx, int cursorPosition) {
		
		String euc_response = null;
		ActionStore store = new ActionStore(ctx);
		String contactNumber = store.getSecondaryValue(cursorPosition);
		
		// String.matches needs the whole string to fit the pattern, so only exactly "NULL" is
		// rejected. Values such as "null" or an empty string still reach placeCall.
		if (contactNumber != null && !contactNumber.matches("NULL")) {
			
			if(DebugLog.debugLogging) { Logger.verbose("getContactNumber: " + contactNumber); }										
			
			// The stored number gets a "tel:" prefix, so "0123" becomes "tel:0123".
			if (IntentUtils.placeCall(ctx, "tel:" + contactNumber)) {

				if(DebugLog.debugLogging) { Logger.verbose("EUC callContact success: true"); }
				euc_response = store.getSuccessWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC callContact getSuccessWords: " + euc_response); }
			} 
			else {
				if(DebugLog.debugLogging) { Logger.warn("EUC callContact success: false"); }
				euc_response = store.getFailWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC callContact getFailWords: " + euc_response); }
			}
		}
		else {
			if(DebugLog.debugLogging) { Logger.warn("EUC callContact: getContactID null"); }
			euc_response = store.getFailWords(cursorPosition);
			if(DebugLog.debugLogging) { Logger.verbose("EUC callContact getFailWords: " + euc_response); }
		}
		
		return euc_response;
	}
	
	
	public static String launchApp(Context ctx, int cursorPosition) {
		
		String euc_response = null;
		
		ActionStore store = new ActionStore(ctx);
		String packageName = store.getPrimaryValue(cursorPosition);
		
		// The package name must be non-null and non-empty before IntentUtils.launchApp is tried.
		if (packageName != null && !packageName.isEmpty()) {
			
			if(DebugLog.debugLogging) { Logger.verbose("pname: " + packageName); }

			if (IntentUtils.launchApp(ctx, packageName)) {
				
				if(DebugLog.debugLogging) { Logger.verbose("EUC launchApp success: true"); }
				euc_response = store.getSuccessWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC launchApp getSuccessWords: " + euc_response); }
			}
			else {
				if(DebugLog.debugLogging) { Logger.warn("EUC launchApp success: false"); }
				euc_response = store.getFailWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC launchApp getFailWords: " + euc_response); }
			}
		}
		else {
			if(DebugLog.debugLogging) { Logger.warn("EUC launchApp: getContactID null"); }
			euc_response = store.getFailWords(cursorPosition);
			if(DebugLog.debugLogging) { Logger.verbose("EUC launchApp getFailWords: " + euc_response); }
		}
		
		return euc_response;
	}


	public static String launchShortcut(Context ctx, int cursorPosition) {
		
		String euc_response = null;
		
		ActionStore store = new ActionStore(ctx);
		String uri = store.getPrimaryValue(cursorPosition);
		
		// The primary value is passed to IntentUtils.launchShortcut as a uri string. Null or empty
		// values return the fail words without any launch.
		if (uri != null && !uri.isEmpty()) {
			
			if(DebugLog.debugLogging) { Logger.verbose("uri: " + uri); }

			if (IntentUtils.launchShortcut(ctx, uri)) {

				if(DebugLog.debugLogging) { Logger.verbose("EUC launchShortcut success: true"); }
				euc_response = store.getSuccessWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC launchShortcut getSuccessWords: " + euc_response); }
			}
			else {
				if(DebugLog.debugLogging) { Logger.warn("EUC launchShortcut success: false"); }
				euc_response = store.getFailWords(cursorPosition);
				if(DebugLog.debugLogging) { Logger.verbose("EUC launchShortcut getFailWords: " + euc_response); }
			}
		}
		else {
			if(DebugLog.debugLogging) { Logger.warn("EUC launchShortcut: uri null"); }
			euc_response = store.getFailWords(cursorPosition);
			if(DebugLog.debugLogging) { Logger.verbose("EUC launchShortcut getFailWords: " + euc_response); }
		}
		
		return euc_response;
	}

}
