package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * The voice tutorial. HomeFragment starts it (TTSS.active) and says its first line; from then on
 * every phrase, spoken or typed in the FAQ box, comes here instead of to CommandHandler, and each
 * one moves the tutorial on to its next line. GlobalV's tutorial stage is the number of the line
 * last said (0 while the first). With line 17 the home screen shows the user guide when it comes
 * back (HomeFragment.onResume). The last line opens the FAQ at stage 99, where the phrases run as
 * commands; leaving the FAQ then ends the tutorial (ActivityBugsFragment).
 */
public class ActivityHelper extends AsyncTask<ArrayList<String>, Void, Integer> {

    static final int FAQ_STAGE = 99;
    private static final int[] LINES = {R.string.TUTORIAL_1, R.string.TUTORIAL_2, R.string.TUTORIAL_3,
            R.string.TUTORIAL_4, R.string.TUTORIAL_5, R.string.TUTORIAL_6, R.string.TUTORIAL_7,
            R.string.TUTORIAL_8, R.string.TUTORIAL_9, R.string.TUTORIAL_10, R.string.TUTORIAL_11,
            R.string.TUTORIAL_12, R.string.TUTORIAL_13, R.string.TUTORIAL_14, R.string.TUTORIAL_15,
            R.string.TUTORIAL_16, R.string.TUTORIAL_17, R.string.TUTORIAL_18};

    private final Context context;
    private ArrayList<String> phrases;

    public ActivityHelper(Context context) {
        this.context = context;
    }

    /** Returns the number of the line to say next, or FAQ_STAGE when the phrase is a command. */
    @Override
    protected Integer doInBackground(ArrayList<String>... params) {
        phrases = params[0];
        int stage = GlobalV.getTutorialStage();
        if (DebugLog.debugLogging) Logger.info("DIB ActivityHelper: stage " + stage + " : " + phrases);
        if (stage == FAQ_STAGE) {
            return FAQ_STAGE;
        }
        int line = Math.max(stage, 1) + 1;
        GlobalV.setTutorialStage(line < LINES.length ? line : FAQ_STAGE);
        return line;
    }

    @Override
    protected void onPostExecute(Integer line) {
        if (line == FAQ_STAGE) {
            new CommandHandler(context).execute(phrases);
        } else if (line < LINES.length) {
            Toaster.show(context, true, context.getString(LINES[line - 1]));
        } else {
            IntentUtils.launchActivity(context, ActivityBugsFragment.class, true);
            Toaster.show(context, false, context.getString(LINES[LINES.length - 1]));
        }
    }

    /** Ends the tutorial and brings back the main service and its notification. */
    public static void finishTutorial(Context context) {
        if (DebugLog.debugLogging) Logger.info("finishTutorial");
        TTSS.active = false;
        GlobalV.setTutorialStage(0);
        GlobalV.setTutorialFinished(true);
        ServiceController.startService(context);
        NotificationHelper.updateNotification(context, true);
    }
}
