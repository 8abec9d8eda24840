/*
 * Interprets the user's spoken reply while a call is ringing and answers or rejects it through
 * CallActions. A cancel word rejects the call outright. Otherwise YesNoParser decides first, and
 * only when its result is neither YES nor NO does the code fall back to keyword patterns built
 * from string resources. A speaker request found in any phrase is applied through
 * GlobalV.setSpeaker after an answer. doInBackground fills myWords only when the call is rejected;
 * onPostExecute either speaks that text or shows a notification, and clears the listening and busy
 * flags in both cases.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class IncomingCallResponseTask extends AsyncTask<ArrayList<String>, Integer, Void> {

    private final Context context;
    /**
     * Per-instance and starting empty. It is set only on reject paths, so an answered call or an
     * unmatched reply leaves it empty.
     */
    private String myWords = "";

    public IncomingCallResponseTask(Context context) {
        this.context = context;
    }

    protected Void doInBackground(ArrayList<String>... params) {
        if (DebugLog.debugLogging) Logger.info("DIB ResponseIncomingCall");
        ArrayList<String> textreceived = params[0];

        // Null or empty input does nothing here, so onPostExecute sees an empty myWords and shows
        // the notification.
        if (textreceived != null && !textreceived.isEmpty()) {
            Locale locale = LocaleUtils.getSupportedLocale();
            if (!CommandChecker.containsCancelWord(context, textreceived, locale)) {

                // Check if Speaker desired
                Pattern speakerWord = Pattern.compile(".*\\b" + context.getString(R.string.SPEAKER) + "\\b.*");
                // Each pattern wraps the resource word in .* and word boundaries. matches
                // therefore succeeds when the word appears whole anywhere in the lower-cased
                // phrase, but not when it is only part of a longer word.
                Pattern speakerPhoneWord = Pattern.compile(".*\\b" + context.getString(R.string.SPEAKERPHONE) + "\\b.*");

                boolean startSpk = false;
                // Stops at the first phrase asking for the speaker. The flag is computed before
                // any answer so that every answer path below can apply it.
                for (String words : textreceived) {
                    words = words.toLowerCase(locale).trim();
                    if (speakerWord.matcher(words).matches() || speakerPhoneWord.matcher(words).matches()) {
                        if (DebugLog.debugLogging) Logger.info("Speaker: true");
                        startSpk = true;
                        break;
                    }
                }

                YesNoParser.YesNoResult returnData = YesNoParser.parse(context, textreceived);
                if (DebugLog.debugLogging)
                    Logger.info("ynpResponse.returnStatus: " + returnData.status);
                if (returnData.status.equals(YesNoParser.YesNoAnswer.YES)) { //Words were detected
                    try {
                        // setSpeaker runs only if answerCall returns normally, because an
                        // exception skips straight to the catch.
                        CallActions.answerCall(context);
                        GlobalV.setSpeaker(startSpk);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (returnData.status.equals(YesNoParser.YesNoAnswer.NO)) {
                    myWords = context.getString(R.string.I_REJECTED_THE_CALL);
                    try {
                        CallActions.rejectCall(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Neither yes nor no: look for answer or reject keywords
                    Pattern acceptWord = Pattern.compile(".*\\b" + context.getString(R.string.ACCEPT) + "\\b.*");
                    Pattern answerWord = Pattern.compile(".*\\b" + context.getString(R.string.ANSWER) + "\\b.*");
                    Pattern takeWord = Pattern.compile(".*\\b" + context.getString(R.string.TAKE) + "\\b.*");
                    Pattern okayWord = Pattern.compile(".*\\b" + context.getString(R.string.OKAY) + "\\b.*");
                    Pattern okWord = Pattern.compile(".*\\b" + context.getString(R.string.OK) + "\\b.*");
                    Pattern doNotWord = Pattern.compile(".*\\b" + context.getString(R.string.DO_NOT) + "\\b.*");
                    Pattern dontWord = Pattern.compile(".*\\b" + context.getString(R.string.DONT) + "\\b.*");
                    Pattern rejectWord = Pattern.compile(".*\\b" + context.getString(R.string.REJECT) + "\\b.*");

                    // Phrases are tried in order, and the break in each branch lets the first
                    // phrase containing any keyword decide. If no phrase matches, the call is
                    // neither answered nor rejected and myWords stays empty.
                    for (String words : textreceived) {

                        String rawpass = words.toLowerCase(locale).trim();
                        if (DebugLog.debugLogging) Logger.info("rawpass: " + rawpass);

                        // Reject words are tested before accept words. A phrase holding both, such
                        // as one with the DONT word and the ANSWER word, therefore rejects the
                        // call.
                        if (doNotWord.matcher(rawpass).matches() || dontWord.matcher(rawpass).matches()
                                || rejectWord.matcher(rawpass).matches()) {
                            if (DebugLog.debugLogging) Logger.info("DO_NOT DONT REJECT");
                            myWords = context.getString(R.string.I_REJECTED_THE_CALL);
                            try {
                                CallActions.rejectCall(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        if (acceptWord.matcher(rawpass).matches() || answerWord.matcher(rawpass).matches() || okWord.matcher(rawpass).matches()
                                || okayWord.matcher(rawpass).matches()) {
                            if (DebugLog.debugLogging) Logger.info("ACCEPT ANSWER OKAY OK");
                            try {
                                CallActions.answerCall(context);
                                GlobalV.setSpeaker(startSpk);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Reached only when no reject or accept pattern matched this phrase.
                        if (takeWord.matcher(rawpass).matches()) {
                            if (doNotWord.matcher(rawpass).matches() || dontWord.matcher(rawpass).matches()) {
                                if (DebugLog.debugLogging) Logger.info("TAKE DO_NOT DONT");
                                myWords = context.getString(R.string.I_REJECTED_THE_CALL);
                                try {
                                    CallActions.rejectCall(context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            } else {
                                if (DebugLog.debugLogging) Logger.info("TAKE");
                                try {
                                    CallActions.answerCall(context);
                                    GlobalV.setSpeaker(startSpk);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                // A cancel word while the phone rings is treated as a rejection rather than
                // leaving the call unanswered.
                myWords = context.getString(R.string.I_REJECTED_THE_CALL);
                try {
                    CallActions.rejectCall(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

    protected void onPostExecute(Void result) {
        if (DebugLog.debugLogging) {
            Logger.verbose("OPE ResponseIncomingCall");
            Logger.verbose("OPE ResponseIncomingCall: myWords: " + myWords);
        }

        // Cleared on the main thread after the background work, whichever branch ran.
        GlobalV.setListening(false);
        GlobalV.setBusy(false);

        // matches("") is true only for an empty string, so the notification path covers answered
        // calls and replies that changed nothing.
        if (!myWords.matches("")) {
            Toaster.speak(context, false, myWords);
        } else {
            NotificationHelper.show(1);
        }
        super.onPostExecute(null);
    }

}
