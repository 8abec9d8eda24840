/*
 * Hosts a single-page ViewPager of ClickHandlerFragment and, when attached to the window, may load
 * and show a full-screen interstitial ad based on a persisted counter. onCreate builds the adapter
 * and pager. onAttachedToWindow reads the counter from Preferences, decides whether to call
 * showInterstitial, then increments it. The pager is held in a static field shared across
 * instances, and onDestroy tears it down and nulls it along with the adapter and the ad. While
 * TTSS.active is set, action-bar items are refused with a toast and onResume keeps the screen on.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class ActivityCustomiseFragment extends ActionBarActivity {
    /**
     * Captured once per instance; getPageTitle uses it to upper-case the tab title.
     */
    private final Locale locale = LocaleUtils.getLocale();
    SectionsPagerAdapter adapter;
    /**
     * Static, so it outlives a single activity instance; onDestroy clears its views and sets it to
     * null.
     */
    static ViewPager pager;
    private InterstitialAd interstitialAd;
    
    /**
     * Creates a fresh InterstitialAd on each call and requests it with AdHelper's targeting
     * applied. The listener shows the ad as soon as it reports loaded.
     */
    private final void showInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdHelper.adUnitId9);
        AdRequest adRequest = AdHelper.applyTargeting(this, new AdRequest.Builder()).build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // onDestroy sets the field to null, so a load that finishes after destruction
                // skips show(). Any exception from show() is only logged, and only when debug
                // logging is on.
                if (interstitialAd != null) {
                    try {
                        interstitialAd.show();
                    } catch (NullPointerException e) {
                        if (DebugLog.debugLogging) {
                            Logger.error("intersertial NullPointerException");
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        if (DebugLog.debugLogging) {
                            Logger.error("intersertial Exception");
                            e.printStackTrace();
                        }
                    }
                }
                super.onAdLoaded();
            }
        });
    }
    @Override
    public void onAttachedToWindow() {
        if (DebugLog.debugLogging) {
            Logger.info("ActivityCustomiseFragment onAttachedToWindow ");
        }
        // The counter is read before it is incremented below, so each attach sees the value left
        // by the previous one.
        int adCount = Preferences.getAdCount(this);
        if (DebugLog.debugLogging) {
            Logger.debug("adCount: " + adCount);
        }
        // Shows the ad on count 3 and on every multiple of six, and never on zero. Counts 3, 6, 12
        // and 18 show it, while 4, 5 and 9 do not. Ad-free users never get one.
        if (!Preferences.isAdFree(this) && adCount != 0) {
            if (adCount == 3 || (adCount % 6 == 0)) {
                if (DebugLog.debugLogging) {
                    Logger.debug("Setting intersetial: " + adCount);
                }
                showInterstitial();
            }
        }
        // Runs on every attach, including for ad-free users, so the count keeps advancing.
        Preferences.incrementAdCount(this);
    }    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (DebugLog.debugLogging) {
                Logger.debug("Landscape");
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (DebugLog.debugLogging) {
                Logger.debug("Portrait");
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DebugLog.debugLogging) {
            Logger.info("ActivityCustomiseFragment onCreate ");
        }
        // The window feature must be requested before setContentView; the spinner is then hidden.
        this.supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_fragment_layout);
        this.setSupportProgressBarIndeterminateVisibility(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adapter = new SectionsPagerAdapter(this.getSupportFragmentManager());
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);
    }          
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugLog.debugLogging) {
            Logger.info("ActivityCustomiseFragment onDestroy");
        }
        // Records in GlobalV that this screen has closed.
        GlobalV.setCustomiseClosed(true);
        // Undoes the flag that onResume adds while TTSS.active is set.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Tears down the single page and the static pager. Any exception here is printed and
        // ignored, so interstitialAd is still nulled below.
        try {
            adapter.destroyItem(pager, 0, null);
            adapter = null;
            pager.removeAllViews();
            pager.destroyDrawingCache();
            pager.invalidate();
            pager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        interstitialAd = null;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                if (DebugLog.debugLogging) {
                    Logger.debug("actionbar button pressed: home");
                }
                // While TTSS.active holds, both Up and Speak are refused with a toast instead of
                // acting.
                if (!TTSS.active) {
                    this.finish();
                } else {
                    Toast.makeText(this, this.getString(R.string.DISABLED_DURING_TUTORIAL), Toast.LENGTH_SHORT).show();
                }
                break;
            } case R.id.action_speak: {
                if (DebugLog.debugLogging) {
                    Logger.debug("actionbar button pressed: speak");
                }
                if (!TTSS.active) {
                    Intent intent = new Intent(this, LauncherShortcutActivity.class);
                    // The launched activity starts in a new task and is kept off the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, this.getString(R.string.DISABLED_DURING_TUTORIAL), Toast.LENGTH_SHORT).show();
                }
                break;
            } default: {
                // Any other item falls through to the base class, and its return value is passed
                // back.
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }
    @Override
    public void onPause() {
        super.onPause();
        if (DebugLog.debugLogging) {
            Logger.info("ActivityCustomiseFragment onPause");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (DebugLog.debugLogging) {
            Logger.info("ActivityCustomiseFragment onResume");
        }
        if (TTSS.active) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    /**
     * A pager adapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle args = new Bundle();
            switch (position) {
                case 0: {
                    fragment = new ClickHandlerFragment();
                    args.putInt("section_number", position + 1);
                    fragment.setArguments(args);
                    break;
                } default: {
                    fragment = new ClickHandlerFragment();
                    args.putInt("section_number", position + 1);
                    fragment.setArguments(args);
                    break;
                }
            }
            return fragment;
        }
        @Override
        public int getCount() {
            // With one page, getItem and getPageTitle are only asked for position 0.
            return 1;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: {
                    // Upper-cased with the locale captured in the field.
                    return getString(R.string.title_customise).toUpperCase(locale);
                } default: {
                    return getString(R.string.title_customise).toUpperCase(locale);
                }
            }
        }
    }
}
