/*
 * Collects a dictated note in two spoken turns, driven by the stage number kept in GlobalV. The
 * first reply becomes the note body, the second becomes its title, and then IntentUtils.createNote
 * is called. doInBackground writes the reply text and the startRecog flag into static fields, and
 * onPostExecute passes both to Toaster.speak. A cancel word, empty input and the end of stage 2
 * all clear the note state along with the busy, awaiting-reply and composing flags.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;

public class NotesResponseTask extends AsyncTask<ArrayList<String>, Integer, Void> {

    private final Context context;
    /**
     * Both fields are static and shared by every instance, so a stage that matches no case leaves
     * them holding the values an earlier task stored.
     */
    private static String myWords = "";
    private static boolean startRecog = false;

    public NotesResponseTask(Context context) {
        this.context = context;
    }

    protected Void doInBackground(ArrayList<String>... parr) {
        if (DebugLog.debugLogging) Logger.info("DIB ResponseNotes");
        ArrayList<String> textreceived = parr[0];

        if (textreceived != null && !textreceived.isEmpty()) {
            Locale locale = LocaleUtils.getSupportedLocale();
            if (!CommandChecker.containsCancelWord(context, textreceived, locale)) {
                int area;
                area = GlobalV.getNoteStage();
                if (DebugLog.debugLogging) Logger.debug("ResponseNotes: " + area);
                int choice = area;
                // Only stages 1 and 2 are handled; any other value falls through without changing
                // GlobalV or the reply.
                switch (choice) {

                    case 1:
                        if (DebugLog.debugLogging) Logger.info("ResponseNotes: " + choice + " : body: " + textreceived.get(0));
                        // Only the first recognized phrase is used, with sentence capitalization
                        // applied for the current locale.
                        GlobalV.setNoteBody(StringUtils.capitalizeSentences(textreceived.get(0), locale));

                        // The title prompt is spoken with startRecog true. The stage moves to 2 so
                        // that the next reply is taken as the title.
                        startRecog = true;
                        GlobalV.setNoteStage(2);
                        // Ask for the Note title
                        myWords = context.getString(R.string.WHAT_DO_YOU_WANT_TO_CALL_THE_NOTE);
                        break;

                    case 2:
                        if (DebugLog.debugLogging) Logger.info("ResponseNotes: " + choice + " : title: " + textreceived.get(0));

                        GlobalV.setNoteTitle(StringUtils.capitalizeSentences(textreceived.get(0), locale));

                        // Title and body are both read back from GlobalV, where the body was
                        // stored during stage 1.
                        if (IntentUtils.createNote(context, GlobalV.getNoteTitle(), GlobalV.getNoteBody())) {
                            myWords = context.getString(R.string.your_note_was_created_successfully);
                        }else{
                            myWords = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_WITH_THE_NOTE_CREATION);
                        }
                        // reinitialize the vars
                        startRecog = false;
                        // Resetting the stage to 0 ends the dialog, and the body and title are
                        // emptied so a later note starts fresh.
                        GlobalV.setBusy(false);
                        GlobalV.setAwaitingReply(false);
                        GlobalV.setNoteStage(0);
                        GlobalV.setNoteBody("");
                        GlobalV.setNoteTitle("");
                        GlobalV.setComposing(false);
                        break;
                }
            } else {
                myWords = context.getString(R.string.CANCELLED);
                // reinitialize the vars
                startRecog = false;
                GlobalV.setBusy(false);
                GlobalV.setAwaitingReply(false);
                GlobalV.setNoteStage(0);
                GlobalV.setNoteBody("");
                GlobalV.setNoteTitle("");
                GlobalV.setComposing(false);
            }
        }else{
            myWords = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_WITH_THE_NOTE_CREATION);
            // reinitialize the vars
            startRecog = false;
            GlobalV.setBusy(false);
            GlobalV.setAwaitingReply(false);
            GlobalV.setNoteStage(0);
            GlobalV.setNoteBody("");
            GlobalV.setNoteTitle("");
            GlobalV.setComposing(false);
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        if (DebugLog.debugLogging) {
            Logger.verbose("OPE ResponseNotes");
            Logger.info("startRecog: " + startRecog);
        }

        Toaster.speak(context,startRecog,myWords);
        super.onPostExecute(null);
    }
}
