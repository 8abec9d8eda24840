package com.jalrofen.nutter;

import android.support.v4.app.Fragment;

/**
 * Hosts the accessibility help page the advanced settings open, in the same one-page pager as the
 * about screen.
 */
public class ActivityAccessibilityFragment extends ActivityAboutFragment {

    @Override
    protected Fragment newPage() {
        return new AccessibilityFragment();
    }

    @Override
    protected String pageTitle() {
        return getString(R.string.ACCESSIBILITY);
    }
}
