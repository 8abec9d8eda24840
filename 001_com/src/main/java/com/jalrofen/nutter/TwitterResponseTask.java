/*
 * Runs the spoken tweet dialog on a background thread. The body and stage are held in GlobalV,
 * while the reply text and startRecog flag sit in static fields that onPostExecute passes to
 * Toaster.speak. The dialog ends, clearing the body, stage, busy and pending flags, when the body
 * is over the length limit, on a cancel word, on null or empty input, or on a YES or NO answer in
 * stage 2. When TweetSender.send fails, ActivityLinkAppsFragment is launched alongside a spoken
 * request to authorise Twitter again.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Two-step tweet dictation keyed on the stage from GlobalV.getTweetStage(). Stage 1 stores the
 * body and checks its length. Stage 2 acts on the yes or no reply to the proofreading question.
 */
public class TwitterResponseTask extends AsyncTask<ArrayList<String>, Integer, Void> {

    private final Context context;
    /**
     * Static and shared by all instances, so a stage that matches neither case reuses the text an
     * earlier task stored.
     */
    private static String myWords = "";
    private static boolean startRecog = false;

    public TwitterResponseTask(Context context) {
        this.context = context;
    }

    /**
     * Returns "" for null or whitespace-only input; otherwise only the first character is raised.
     * For example, "hello world" becomes "Hello world", while " hello" keeps its leading space and
     * stays lower case.
     */
    private String capitalizeFirst(String str) {
        if (str == null || str.replaceAll("\\s", "").isEmpty()) {
            return "";
        }
        char[] c = str.toCharArray();
        c[0] = Character.toUpperCase(c[0]);
        return new String(c);
    }

    protected Void doInBackground(ArrayList<String>... parr) {

        if (DebugLog.debugLogging) Logger.info("DIB ResponseTwitter");

        ArrayList<String> textreceived = parr[0];

        if (textreceived != null && !textreceived.isEmpty()) {
            Locale locale = LocaleUtils.getSupportedLocale();
            if (!CommandChecker.containsCancelWord(context, textreceived, locale)) {
                // Change act based on the current status
                int area = GlobalV.getTweetStage();
                if (DebugLog.debugLogging) Logger.debug("ResponseTwitter: stage: " + area);
                int choice = area;
                // Only stages 1 and 2 are handled; any other value changes nothing.
                switch (choice) {
                    case 1:
                        if (DebugLog.debugLogging) Logger.info("ResponseTwitter: " + choice + " : body: " + capitalizeFirst(textreceived.get(0)));
                        // Only the first recognized phrase is used. A whitespace-only phrase
                        // becomes an empty body, whose length of 0 still passes the length check.
                        GlobalV.setTweetBody(capitalizeFirst(textreceived.get(0)));

                        //Check the Message Length
                        if (GlobalV.getTweetBody().length() < 161) {
                            // Reached for bodies of at most 160 characters. A 160-character body
                            // goes on to stage 2, while a 161-character one takes the else branch.
                            startRecog = true;
                            GlobalV.setTweetStage(2);
                            // The proofreading flag is set here whatever the preference is; the
                            // preference only decides whether the body is read back before the
                            // question.
                            GlobalV.setProofReading(true);
                            // check for proofread status and set voice feedback accordingly
                            if (Preferences.isProofReadEnabled(context)) {
                                GlobalV.setProofReading(true);
                                myWords = context.getString(R.string.OK_THIS_IS_WHAT_I_HEARD) + ". " + GlobalV.getTweetBody() + "... "
                                + context.getString(R.string.DO_YOU_WANT_TO_PROOF_READ_IT);
                            } else {
                                myWords = context.getString(R.string.DO_YOU_WANT_TO_PROOF_READ_IT);
                            }
                        } else {
                            // A body over the limit is handed to IntentUtils.sendTweet with an
                            // empty second argument, and the dialog ends at once instead of asking
                            // about proofreading.
                            IntentUtils.sendTweet(context, GlobalV.getTweetBody(), "");
                            myWords = context.getString(R.string.YOUR_TWEET_IS_A_LITTLE_TOO_LONG_PLEASE_MANUALLY_EDIT_IT);
                            // reinitialize the vars
                            startRecog = false;
                            GlobalV.setTweetBody("");
                            GlobalV.setTweetStage(0);
                            GlobalV.setBusy(false);
                            GlobalV.setTweetPending(false);
                        }
                        break;

                    case 2:
                        if (DebugLog.debugLogging) Logger.info("ResponseTwitter: " + choice + " : send condition");
                        YesNoParser.YesNoResult returnData = YesNoParser.parse(context, textreceived);
                        if (DebugLog.debugLogging)
                            Logger.info("ynpResponse.returnStatus: " + returnData.status);
                        // YES, meaning proofread, passes the body to IntentUtils.sendTweet. NO
                        // posts it directly through TweetSender.
                        if (returnData.status.equals(YesNoParser.YesNoAnswer.YES)) { //Words were detected
                            // The dialog ends right after the body is handed over, and the spoken
                            // reply is THERE_YOU_GO.
                            IntentUtils.sendTweet(context, GlobalV.getTweetBody(), "");
                            myWords = context.getString(R.string.THERE_YOU_GO);
                            // reinitialize the vars
                            startRecog = false;
                            GlobalV.setTweetBody("");
                            GlobalV.setTweetStage(0);
                            GlobalV.setBusy(false);
                            GlobalV.setTweetPending(false);
                        } else if (returnData.status.equals(YesNoParser.YesNoAnswer.NO)) {

                            if (TweetSender.send(context, GlobalV.getTweetBody())) {
                                myWords = context.getString(R.string.OK_IVE_TWEETED_THAT);
                            } else {
                                myWords = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_PROCESSING_YOUR_TWEET) +
                                    "... " + context.getString(R.string.PLEASE_MANUALLY_AUTHORISE_TWITTER_AGAIN);
                                // Launched only when TweetSender.send returns false, alongside the
                                // spoken error. The reset below still runs, so the dictated body
                                // is cleared from GlobalV.
                                IntentUtils.launchActivity(context, ActivityLinkAppsFragment.class, true);
                            }

                            // reinitialize the vars
                            startRecog = false;
                            GlobalV.setTweetBody("");
                            GlobalV.setTweetStage(0);
                            GlobalV.setBusy(false);
                            GlobalV.setTweetPending(false);
                        } else if (returnData.status.equals(YesNoParser.YesNoAnswer.UNCLEAR)) {
                            // Nothing is reset, so the stage stays at 2 and the next reply is
                            // parsed again.
                            startRecog = true;
                            myWords = context.getString(R.string.SORRY_COULD_YOU_SAY_THAT_AGAIN_PLEASE);
                        }
                        break;
                }
            } else {
                myWords = context.getString(R.string.CANCELLED);
                // reinitialize the vars
                startRecog = false;
                GlobalV.setBusy(false);
                GlobalV.setTweetBody("");
                GlobalV.setTweetStage(0);
                GlobalV.setTweetPending(false);
            }
        }else{
            myWords = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_PROCESSING_YOUR_TWEET);
            // reinitialize the vars
            startRecog = false;
            GlobalV.setBusy(false);
            GlobalV.setTweetBody("");
            GlobalV.setTweetStage(0);
            GlobalV.setTweetPending(false);
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        if (DebugLog.debugLogging) {
            Logger.verbose("OPE ResponseTwitter");
            Logger.info("startRecog: " + startRecog);
        }

        Toaster.speak(context,startRecog,myWords);

        super.onPostExecute(null);
    }
}
