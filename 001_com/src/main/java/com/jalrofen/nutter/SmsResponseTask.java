/*
 * Drives the spoken SMS dialog on a background thread, reading and writing the recipient, body and
 * stage held in GlobalV. doInBackground chooses the reply text and the startRecog flag and stores
 * them in static fields. onPostExecute hands both to Toaster.speak on the main thread. A cancel
 * word, null or empty input, or a YES or NO answer in stage 2 resets every SMS field and the busy,
 * awaiting-input and composing flags. An unclear answer keeps stage 2 so the question can be asked
 * again.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Two-step SMS dictation keyed on the stage from GlobalV.getSmsStage(). Stage 1 stores the body
 * and asks about proofreading. Stage 2 acts on the yes or no reply.
 */
public class SmsResponseTask extends AsyncTask<ArrayList<String>, Integer, Void> {

    private final Context context;
    /**
     * Static and shared by all instances, so a stage that matches no case speaks whatever an
     * earlier task left here.
     */
    private static String myWords = "";
    private static boolean startRecog = false;

    public SmsResponseTask(Context context) {
        this.context = context;
    }

    protected Void doInBackground(ArrayList<String>... parr) {
        if (DebugLog.debugLogging) Logger.info("DIB ResponseSMS");
        ArrayList<String> textreceived = parr[0];

        if (textreceived != null && !textreceived.isEmpty()) {
            Locale locale = LocaleUtils.getSupportedLocale();
            if (!CommandChecker.containsCancelWord(context, textreceived, locale)) {
                // Change act based on the current SMScond
                int area;
                area = GlobalV.getSmsStage();
                if (DebugLog.debugLogging)
                    Logger.debug("ResponseSMS: stage: " + area);
                int choice = area;
                // Stages other than 1 and 2 match no case and leave GlobalV untouched.
                switch (choice) {

                    case 1:
                        if(DebugLog.debugLogging) {
                            Logger.info("SMSCond: " + choice + " : body: " + StringUtils.capitalizeSentences(textreceived.get(0), locale)
                                    + " : recipient: " + GlobalV.getSmsRecipient());
                        }
                        // Only the first recognized phrase becomes the body, sentence-capitalized
                        // for the locale. The recipient is not set here; stage 2 reads it from
                        // GlobalV.
                        GlobalV.setSmsBody(StringUtils.capitalizeSentences(textreceived.get(0), locale));

                        // With startRecog true the proofreading question is spoken, and stage 2
                        // means the next reply is parsed as yes or no.
                        startRecog = true;
                        GlobalV.setSmsStage(2);

                        // check for proofread status and set voice feedback accordingly
                        if (Preferences.isProofReadEnabled(context)) {
                            // With the preference on, the dictated body is read back before the
                            // question and the proofreading flag is set in GlobalV. With it off,
                            // only the question is asked and this code leaves the flag alone.
                            GlobalV.setProofReading(true);
                            myWords = context.getString(R.string.OK_THIS_IS_WHAT_I_HEARD) + ". " + GlobalV.getSmsBody() + "... "
                            + context.getString(R.string.DO_YOU_WANT_TO_PROOF_READ_IT);
                        } else {
                            myWords = context.getString(R.string.DO_YOU_WANT_TO_PROOF_READ_IT);
                        }

                        break;


                    case 2:
                        if (DebugLog.debugLogging)
                            Logger.info("SMSCond: stage: " + area + " : send condition");

                        // Every recognized phrase is given to YesNoParser, not only the first.
                        YesNoParser.YesNoResult returnData = YesNoParser.parse(context, textreceived);
                        if (DebugLog.debugLogging)
                            Logger.info("ynpResponse.returnStatus: " + returnData.status);
                        // The question asked whether to proofread. YES therefore hands the message
                        // to IntentUtils.sendSms, and NO sends it directly through SmsSender.
                        if (returnData.status.equals(YesNoParser.YesNoAnswer.YES)) { //Words were detected
                            myWords = context.getString(R.string.OK);
                            IntentUtils.sendSms(context, GlobalV.getSmsRecipient(), GlobalV.getSmsBody(), true, Preferences.isSilentSend(context));
                            // reinitialize the vars
                            startRecog = false;
                            GlobalV.setBusy(false);
                            GlobalV.setAwaitingInput(false);
                            GlobalV.setSmsStage(0);
                            GlobalV.setSmsBody("");
                            GlobalV.setSmsRecipient("");
                            GlobalV.setComposing(false);
                        } else if (returnData.status.equals(YesNoParser.YesNoAnswer.NO)) {
                            // When SmsSender.send returns false, the message still goes to
                            // IntentUtils.sendSms and the user is told to send it manually.
                            if (SmsSender.send(context, GlobalV.getSmsRecipient(), GlobalV.getSmsBody())) {
                                myWords = context.getString(R.string.SENT);
                            } else {
                                myWords = context.getString(R.string.THE_MESSAGE_IS_QUITE_LARGE_PLEASE_SEND_IT_MANUALLY);
                                IntentUtils.sendSms(context, GlobalV.getSmsRecipient(), GlobalV.getSmsBody(), true, Preferences.isSilentSend(context));
                            }

                            // reinitialize the vars
                            startRecog = false;
                            // Matches the resets on the other ending paths; a field left out of
                            // one of them would carry over into the next message.
                            GlobalV.setBusy(false);
                            GlobalV.setAwaitingInput(false);
                            GlobalV.setSmsStage(0);
                            GlobalV.setSmsBody("");
                            GlobalV.setSmsRecipient("");
                            GlobalV.setComposing(false);
                        } else if (returnData.status.equals(YesNoParser.YesNoAnswer.UNCLEAR)) {
                            // Nothing is reset, so the stage stays at 2 and the next reply is
                            // parsed as yes or no again.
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

                GlobalV.setAwaitingInput(false);
                GlobalV.setSmsStage(0);
                GlobalV.setSmsBody("");
                GlobalV.setSmsRecipient("");
                GlobalV.setComposing(false);
            }
        }else{
            // Null or empty input ends the dialog with an error message instead of the cancel
            // message.
            myWords = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_CREATING_YOUR_MESSAGE);
            // reinitialize the vars
            startRecog = false;
            GlobalV.setBusy(false);

            GlobalV.setAwaitingInput(false);
            GlobalV.setSmsStage(0);
            GlobalV.setSmsBody("");
            GlobalV.setSmsRecipient("");
            GlobalV.setComposing(false);
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        if (DebugLog.debugLogging) {
            Logger.verbose("OPE ResponseSMS");
            Logger.info("startRecog: " + startRecog);
        }

        Toaster.speak(context,startRecog,myWords);
        super.onPostExecute(null);
    }
}
