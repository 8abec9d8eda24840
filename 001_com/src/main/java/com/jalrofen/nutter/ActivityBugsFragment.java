/*
 * Shows a single-page ViewPager that holds one BugsFragment, under an action bar with
 * up-navigation and a speak item. onCreate wires the adapter to the pager. onResume keeps the
 * screen on while TTSS.active is set, and onDestroy clears that flag again and tears the pager
 * down. While TTSS.active is true, the home and speak actions show a toast instead of acting.
 */
package com.jalrofen.nutter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Locale;

public class ActivityBugsFragment extends ActionBarActivity {

    /**
     * Both fields are assigned in onCreate and set back to null in onDestroy after the pager
     * teardown.
     */
    private ViewPager viewPager;
    private BugsPagerAdapter pagerAdapter;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only logs the new orientation, and only when debug logging is on; any other orientation
        // value logs nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (DebugLog.debugLogging) Logger.verbose("Landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            if (DebugLog.debugLogging) Logger.verbose("Portrait");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_layout);

        // The adapter takes the support FragmentManager, so its pages are support-library
        // Fragments.
        pagerAdapter = new BugsPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        // Presses on the up arrow arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (DebugLog.debugLogging) Logger.info("ActivityBugsFragment onDestroy");

        // Runs on every destroy, before the tutorial check and the teardown below.
        GlobalV.setVoiceActive(true);

        // Check if tutorial is active
        if (TTSS.active && GlobalV.getLineCount() == ActivityHelper.FAQ_STAGE) {
            ActivityHelper.finishTutorial(this);
        }

        // Undoes the keep-screen-on flag that onResume may have added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Any exception in the teardown is printed and swallowed, so it never leaves onDestroy.
        try {
            // Page 0 is the adapter's only page, and null is passed as its object.
            pagerAdapter.destroyItem(viewPager, 0, null);
            pagerAdapter = null;

            viewPager.removeAllViews();
            viewPager.destroyDrawingCache();
            viewPager.invalidate();

            viewPager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two handled ids return true, so the event is not passed on; other ids go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (DebugLog.debugLogging) Logger.verbose("actionbar button pressed: home");
                if (!TTSS.active) {
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.DISABLED_DURING_TUTORIAL), Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_speak:
                if (DebugLog.debugLogging) Logger.verbose("actionbar button pressed: speak");
                if (!TTSS.active) {
                    Intent voiceIntent = new Intent(this, LauncherShortcutActivity.class);
                    // NO_HISTORY keeps the launched activity out of the back stack once the user
                    // leaves it.
                    voiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(voiceIntent);
                } else {
                    Toast.makeText(this, getString(R.string.DISABLED_DURING_TUTORIAL), Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (DebugLog.debugLogging) Logger.info("ActivityBugsFragment onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (DebugLog.debugLogging) Logger.info("ActivityBugsFragment onResume");

        // Nothing in onPause removes this flag, so it stays set until onDestroy clears it.
        if (TTSS.active) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Force the screen to stay on
        }
    }

    /**
     * An inner, non-static class, so getString below resolves through the enclosing activity.
     */
    public class BugsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public BugsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            if (DebugLog.debugLogging) Logger.info("position: " + i + "");
            Fragment fragment = new BugsFragment();
            Bundle args = new Bundle();
            // The section number is 1-based, so position 0 gets 1.
            args.putInt("section_number", i + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // With a count of 1, getItem and getPageTitle are asked only for position 0.
            return 1; // Total pages
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels
            Locale locale = LocaleUtils.getSupportedLocale();
            // Any position other than 0 falls through and returns null.
            switch (position) {
                case 0:
                    return getString(R.string.title_bugs).toUpperCase(locale);
            }
            return null;
        }
    }
}
