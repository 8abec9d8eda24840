/*
 * Collects a spoken status update and posts it after a yes/no confirmation, tracking progress in
 * the global Facebook stage. At stage 1 the first alternative is stored as the status text and
 * read back. At stage 2 the answer is parsed, and the task posts, cancels or asks again.
 * processList fills the static responseText and startRecog on the worker thread, and deliverResult
 * hands them to Toaster.show afterwards.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;

public class FacebookResponseTask extends AsyncTask<ArrayList<String>, Void, Void> {

	@SuppressLint("StaticFieldLeak")
	private final Context context;
	private static String responseText = "";
	private static boolean startRecog = false;
	
	public FacebookResponseTask(Context cntxt) {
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
	 * Stage 0, empty status text and no pending post together mark that no status is in progress.
	 */
	private static void resetState() {
		startRecog = false;
		GlobalV.setAwaitingReply(false);
		GlobalV.setStatusText("");
		GlobalV.setFacebookStage(0);
		GlobalV.setPostPending(false);
	}

	protected Void processList(ArrayList<String>... params) {

		if (DebugLog.debugLogging) Logger.info("DIB ResponseFacebook");
		
		final ArrayList<String> speechList = params[0];

		// Nothing was heard
		if (speechList == null || speechList.isEmpty()) {
			responseText = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_CREATING_YOUR_FACEBOOK_STATUS);
			resetState();
		} else {

			Locale locale = LocaleUtils.getSupportedLocale();
			// Exits early on a cancel word at any stage, after clearing the state.
			if (CommandChecker.containsCancelWord(context, speechList, locale)) {
				responseText = context.getString(R.string.CANCELLED);
				resetState();
				return null;
			}
			
			int facebookStage = GlobalV.getFacebookStage();
			if (DebugLog.debugLogging) Logger.debug("ResponseFacebook: stage: " + facebookStage);
			// A stage other than 1 or 2 matches no case and leaves both static fields as the
			// previous run set them.
			switch (facebookStage) {
				case 1:
					if (DebugLog.debugLogging) Logger.info("facebookCond: " + facebookStage + " : body: " + StringUtils.capitalizeSentences(speechList.get(0), locale));
					GlobalV.setStatusText(StringUtils.capitalizeSentences(speechList.get(0), locale));
					startRecog = true;
					GlobalV.setFacebookStage(2);
					GlobalV.setProofPending(true);
					// The stored status text is read back inside the question so the user can
					// confirm exactly what will be posted.
					responseText = context.getString(R.string.OK_THIS_IS_WHAT_I_HEARD) + ". " + GlobalV.getStatusText() + "... " + context.getString(R.string.DO_YOU_WANT_ME_TO_POST_IT);
					break;
				case 2:
					if (DebugLog.debugLogging) Logger.info("facebookCond: " + facebookStage + " : send condition");
					YesNoParser.YesNoResult ynpResponse = YesNoParser.parse(context, speechList);
					if (DebugLog.debugLogging) Logger.info("ynpResponse.returnStatus: " + ynpResponse.status);
					if (ynpResponse.status.equals(YesNoParser.YesNoAnswer.YES)) {
						// When StatusPoster.post returns false, the user is asked to authorise
						// again and the linked-apps screen is launched; either way the state is
						// then reset.
						if (StatusPoster.post(context, GlobalV.getStatusText()))
							responseText = context.getString(R.string.OK_IVE_UPDATED_YOUR_STATUS);
						else {
							responseText = context.getString(R.string.SOMETHING_WENT_WRONG_UPDATING_YOUR_STATUS) + "... " + context.getString(R.string.PLEASE_MANUALLY_AUTHORISE_FACEBOOK_AGAIN);
							IntentUtils.launchActivity(context, ActivityLinkAppsFragment.class, true);
						}
						resetState();
					} else if (ynpResponse.status.equals(YesNoParser.YesNoAnswer.NO)) {
						responseText = context.getString(R.string.OK_IVE_CANCELLED_THAT);
						resetState();
					} else if (ynpResponse.status.equals(YesNoParser.YesNoAnswer.UNCLEAR)) {
						startRecog = true;
						responseText = context.getString(R.string.SORRY_COULD_YOU_SAY_THAT_AGAIN_PLEASE);
					}
					break;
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
		if (DebugLog.debugLogging) Logger.verbose("OPE ResponseFacebook");
		if (DebugLog.debugLogging) Logger.info("startRecog: " + startRecog);
		Toaster.show(context, startRecog, responseText);
		super.onPostExecute(null);
	}

}
