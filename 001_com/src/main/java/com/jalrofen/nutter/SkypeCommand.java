/*
 * Passes the voice data to ContactLookup.skypeContact when the checked package is installed and
 * copies its reply and error code into the returned BillingStatus. Otherwise it opens that
 * package's store page and returns code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

public class SkypeCommand {

	public static BillingStatus runSkype(Context c, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) Logger.logInfo("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		long start = System.currentTimeMillis();
		BillingStatus bStatus = new BillingStatus();
		if (IntentUtils.isPackageInstalled(c, "com.skype.raider")) {
			ContactLookup.ContactResult cr = ContactLookup.skypeContact(c, voiceData, locale);
			bStatus.message = cr.response;
			bStatus.code = cr.errorCode;
		} else {
			IntentUtils.openPlayStore(c, "com.skype.raider");
			bStatus.message = c.getString(R.string.YOU_NEED_TO_INSTALL_SKYPE_TO_USE_THIS_FEATURE);
			bStatus.code = 1;
		}
		if (DebugLog.debugLogging) DebugLog.logElapsed(SkypeCommand.class.getSimpleName(), start);
		return bStatus;
	}
}
