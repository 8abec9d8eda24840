package com.jalrofen.nutter;

/**
 * The answer of ApiErrorHandler.checkKnownBugs: the known-bugs text, or the failure.
 */
public interface BugsCallback {

    void onBugsReceived(String bugs);

    void onBugsFailed();
}
