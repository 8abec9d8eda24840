/*
 * Handles the spoken reply to an offer to search for a pending phrase. doInBackground scans the
 * recognized phrases for a WolframAlpha or Google keyword and opens the matching search for
 * GlobalV.getPendingPhrase(). It stores the reply text in the static myWords, and onPostExecute
 * then speaks that text through Toaster. Every path through doInBackground clears the busy,
 * searching and search-query flags in GlobalV.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class CallResponseTask extends AsyncTask<ArrayList<String>, Integer, Void> {

    private final Context context;
    /**
     * Static, so the text is shared by all instances; every path in doInBackground assigns it
     * before onPostExecute reads it.
     */
    private static String myWords = "";

    public CallResponseTask(Context context) {
        this.context = context;
    }

    protected Void doInBackground(ArrayList<String>... parr) {
        if (DebugLog.debugLogging) Logger.info("DIB ResponseCall");

        ArrayList<String> t = parr[0];

        if (t != null && !t.isEmpty()) {
            Locale locale = LocaleUtils.getSupportedLocale();
            if (!CommandChecker.containsCancelWord(context, t, locale)) {
                boolean searchTermEntered = false;
                // The WolframAlpha branch is considered only when its app is installed; otherwise
                // such phrases can still reach the Google test below.
                boolean alreadyInstalled = IntentUtils.isPackageInstalled(context, "com.wolfram.android.alpha");
                ListIterator iter = t.listIterator();
                while (iter.hasNext()) {
                    String u = iter.next().toString();
                    String goTerm = u.toLowerCase(locale).trim();
                    if (DebugLog.debugLogging) Logger.verbose("rawpass: " + goTerm);
                    // matches requires the whole phrase to equal "alpha", while contains accepts
                    // "wolfram" anywhere in it. This test runs first, so a phrase naming both
                    // services opens WolframAlpha.
                    if (alreadyInstalled && (goTerm.contains("wolfram") || goTerm.matches("alpha"))) {
                        searchTermEntered = true;
                        myWords = context.getString(R.string.THERE_YOU_GO);
                        IntentUtils.openWolframAlpha(context, GlobalV.getPendingPhrase().replaceAll(" ", "%20"));
                        break;
                    }
                    // && binds tighter than ||, so this accepts any phrase containing "google", or
                    // one containing both "web" and "search". For example, "web search" matches
                    // but "web" alone does not.
                    if (goTerm.contains("google") || goTerm.contains("web") && goTerm.contains("search")) {
                        searchTermEntered = true;
                        myWords = context.getString(R.string.THERE_YOU_GO);
                        IntentUtils.openUrl(context, "http://google." + SearchDomains.getDomain(1) + "/search?q=" + GlobalV.getPendingPhrase());
                        break;
                    }
                }
                // Reached with nothing opened when no phrase named a service, and that outcome is
                // reported as a cancellation.
                if (!searchTermEntered){
                    myWords =  context.getString(R.string.CANCELLED);
                }
                // reinitialize the vars
                GlobalV.setBusy(false);
                GlobalV.setSearching(false);
                GlobalV.setSearchQuery("");
            } else {
                myWords = context.getString(R.string.CANCELLED);
                // reinitialize the vars
                GlobalV.setBusy(false);
                GlobalV.setSearching(false);
                GlobalV.setSearchQuery("");
            }
        }else{
            myWords = context.getString(R.string.CANCELLED);
            // reinitialize the vars
            GlobalV.setBusy(false);
            GlobalV.setSearching(false);
            GlobalV.setSearchQuery("");
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        if (DebugLog.debugLogging) Logger.verbose("OPE ResponseCall");

        Toaster.speak(context,false,myWords);

        super.onPostExecute(null);
    }
}
