package com.jalrofen.nutter;

import android.content.Context;

import com.facebook.android.Facebook;

public class HandlerFacebookSession {
	
	/**
	 * Rebuilds the session from stored preferences. When facebook.isSessionValid() returns true, a
	 * pending action 1 awaiting input is recorded and the user is asked what to say; otherwise the
	 * linked-apps screen is opened and code 1 is returned.
	 */
	public static CommandResult checkFacebookSession(Context mContext) {
		long startTimeMillis = System.currentTimeMillis();
		CommandResult r = new CommandResult();
		
		String sessionToken = Preferences.getFacebookToken(mContext);
		long sessionExpiry = Preferences.getFacebookExpiry(mContext);
		Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		
		// Token and expiry are passed on only when stored; a zero expiry is skipped.
		if (!sessionToken.matches("")) {
			facebook.setAccessToken(sessionToken);
		}
		if (sessionExpiry != 0) {
			facebook.setAccessExpires(sessionExpiry);
		}
		
		if (facebook.isSessionValid()) {
			if (DebugLog.debugLogging) {
				Logger.info("Facebook Session Valid");
			}
			GlobalV.setFacebookPending(true);
			GlobalV.setFacebookStage(1);
			GlobalV.setAwaitingInput(true);
			GlobalV.setFacebookSetting(Preferences.getFacebookSetting(mContext));
			r.active = true;
			
			r.message = mContext.getString(R.string.WHAT_DO_YOU_WANT_TO_SAY);
			r.code = 0;
			if (DebugLog.debugLogging) {
				DebugLog.logElapsed(HandlerFacebookSession.class.getSimpleName(), startTimeMillis);
			}
		} else {
			if (DebugLog.debugLogging) {
				Logger.warning("Facebook Session Invalid");
			}
			r.message = mContext.getString(R.string.PLEASE_MANUALLY_AUTHORISE_FACEBOOK);
			r.code = 1;
			IntentUtils.launchActivity(mContext, ActivityLinkAppsFragment.class, true);
			if (DebugLog.debugLogging) {
				DebugLog.logElapsed(HandlerFacebookSession.class.getSimpleName(), startTimeMillis);
			}
		}
		return r;
	}
}
