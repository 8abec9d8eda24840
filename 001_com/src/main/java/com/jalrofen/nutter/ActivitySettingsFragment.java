/*
 * Shows three settings pages, titled from title_settings, title_advanced and title_power, in a
 * ViewPager, optionally opening on a page named in the launching intent. onAttachedToWindow may
 * scroll once to the second page as a hint after a delay. On selected visits it also loads an
 * interstitial ad, shown as soon as it arrives, based on an ad counter kept in Preferences. The
 * menu works like the other pager hosts: speak opens LauncherShortcutActivity and Up finishes,
 * both blocked while TTSS.active. While TTSS.active the screen is kept on from onResume until
 * onDestroy clears the flag.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ActivitySettingsFragment extends ActionBarActivity {
    ActivitySettingsFragment.SettingsPagerAdapter pagerAdapter;
    private Bundle extras;
	/**
	 * Static, and read from the peek timer's thread; onDestroy nulls it, so a late timer task does
	 * nothing.
	 */
	private static ViewPager viewPager;
	private InterstitialAd interstitialAd;
	
	/**
	 * Vibrates for 100 ms when asked, then shows a long or short toast.
	 */
	private void showMessage (String message, boolean longToast, boolean vibrate) {
    	if (vibrate) {
	        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	        
	        // Vibrate for 100 milliseconds
	        v.vibrate(100);
    	}
    	
    	if (longToast) {
    		Toast.makeText(ActivitySettingsFragment.this, message, Toast.LENGTH_LONG).show();
    	}
    	else {
    		Toast.makeText(ActivitySettingsFragment.this, message, Toast.LENGTH_SHORT).show();
    	}
	}
	
	/**
	 * Each call makes a new InterstitialAd. The listener shows it as soon as onAdLoaded fires, and
	 * any exception from show is only logged.
	 */
	private final void loadInterstitialAd () {
		interstitialAd = new InterstitialAd(ActivitySettingsFragment.this);
		interstitialAd.setAdUnitId(AdHelper.adUnitId10);
		
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		
		adRequestBuilder = AdHelper.applyTargeting(this, adRequestBuilder);
		
		final AdRequest adRequest = adRequestBuilder.build();
		
		interstitialAd.loadAd(adRequest);
		
		interstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		    	if (interstitialAd != null) {
		    		try {
		    			interstitialAd.show();
		    		}
		    		catch (NullPointerException e) {
		    			if (DebugLog.debugLogging) {
			    			Logger.error("intersertial NullPointerException");
			    			e.printStackTrace();
			    		}
		    		}
		    		catch (Exception e) {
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
			Logger.info("ActivitySettingsFragment onAttachedToWindow ");
		}

		// The preference is cleared before the timer is scheduled, so the peek is tried on one
		// attach only, even if the activity closes before the timer fires.
		if (Preferences.shouldPeekSettings(getApplication())) {
			// Only do this once.
			Preferences.setPeekSettings(getApplicationContext(), false);
			
			final Timer timer = new Timer();

			// Runs on the Timer's background thread, so the page change is posted with
			// runOnUiThread. viewPager is checked again there because onDestroy may have nulled it
			// in the meantime.
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					if (pagerAdapter != null && viewPager != null) {
						try {
							runOnUiThread(new Runnable() {
								public void run() {
									if (viewPager != null) {
										// Smooth scrolling to index 1 makes the move to the second
										// page visible.
										viewPager.setCurrentItem(1, true);
									}
								}
							});
						}
						catch (NullPointerException e) {
							if (DebugLog.debugLogging) {
								Logger.error("Peek: NullPointerException");
								e.printStackTrace();
							}
						}
						catch (Exception e) {
							if (DebugLog.debugLogging) {
								Logger.error("Peek: Exception");
								e.printStackTrace();
							}
						}
					}
				}
			};

			// Milliseconds before the peek.
			long delay = 2000;

			timer.schedule(timerTask, delay);
		}
		
		int adCount = Preferences.getAdCount(this);
		
		if (DebugLog.debugLogging) {
			Logger.verbose("adCount: " + adCount);
		}
		
    	if (!Preferences.isAdFree(this)) {
    		// A count of 0 never shows an ad; 2 and each multiple of 7 do. For example, stored
    		// counts 0 to 14 give ads at 2, 7 and 14. The count is raised below on every attach,
    		// ad-free or not.
    		if (adCount != 0 && (adCount == 2 || adCount % 7 == 0)) {
			    if (DebugLog.debugLogging) {
			    	Logger.verbose("Setting intersetial: " + adCount);
			    }
				
			    loadInterstitialAd();
    		}
    	}
    	
		Preferences.incrementAdCount(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (DebugLog.debugLogging) {
				Logger.verbose("Landscape");
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (DebugLog.debugLogging) {
				Logger.verbose("Portrait");
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (DebugLog.debugLogging) {
			Logger.info("ActivitySettingsFragment onCreate ");
		}
		
		Intent intent = getIntent();
	    extras = intent.getExtras();

		setContentView(R.layout.activity_fragment_layout);

		// Lifts every StrictMode thread check for the main thread from here on.
		StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();

		StrictMode.setThreadPolicy(tp);

		// Create the adapter that will return a fragment for each of the three primary sections of the app.
		pagerAdapter = new SettingsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		
		// A limit of 3 exceeds the two neighbours any page has, so all three fragments stay alive
		// while paging.
		viewPager.setOffscreenPageLimit(3);
		
		// An intent with navigate set to true opens on the page in fragment_id, or on page 0 if
		// that extra is missing.
		if (extras != null) {
			if (extras.getBoolean("navigate", false)) {
				int index = extras.getInt("fragment_id", 0);

				viewPager.setCurrentItem(index, true);
			}
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		
		if (DebugLog.debugLogging) {
			Logger.info("ActivitySettingsFragment onDestroy");
		}
		
		GlobalV.resetCounter();

		try {
			pagerAdapter.destroyItem(viewPager, 0, null);
			pagerAdapter = null;
			
			viewPager.removeAllViews();
			viewPager.destroyDrawingCache();
			viewPager.invalidate();
			viewPager = null;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		interstitialAd = null;
	    
		// Clears the keep-screen-on flag that onResume adds while TTSS.active.
		getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		case R.id.action_speak:
			if (DebugLog.debugLogging) {
				Logger.verbose("actionbar button pressed: speak");
			}
			
			if (!TTSS.active) {
				Intent listenIntent = new Intent(ActivitySettingsFragment.this, LauncherShortcutActivity.class);
				listenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				
				startActivity(listenIntent);
			}
			else {
				showMessage(getString(R.string.DISABLED_DURING_TUTORIAL), false, false);
			}
       		break;
		case android.R.id.home:
			if (DebugLog.debugLogging) {
				Logger.verbose("actionbar button pressed: home");
			}
			
			if (!TTSS.active) {
				// This is called when the Home (Up) button is pressed
				// in the Action Bar.
				finish();
			}
			else {
				Toast.makeText(ActivitySettingsFragment.this, getString(R.string.DISABLED_DURING_TUTORIAL), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		if (DebugLog.debugLogging) {
			Logger.info("ActivitySettingsFragment onPause");
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		if (DebugLog.debugLogging) {
			Logger.info("ActivitySettingsFragment onResume");
		}
		
		// Keeps the display awake while TTSS.active; the flag stays set until onDestroy.
		if (TTSS.active) {
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a fragment corresponding to one of the primary
	 * sections of the app.
	 */
	public class SettingsPagerAdapter extends FragmentPagerAdapter {

		public SettingsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;

			Bundle args = new Bundle();

			if (DebugLog.debugLogging) {
				Logger.info("position: " + position);
			}

			// Positions 0, 1 and 2 map to the general, advanced and plain settings fragments, each
			// given section_number position + 1. Any other position falls back to a general page.
			switch (position) {
			case 0:
				fragment = new GeneralSettingsFragment();
				args.putInt("section_number", position + 1);
				
				break;
			case 1:
				fragment = new AdvancedSettingsFragment();
				args.putInt("section_number", position + 1);
				
				break;
			case 2:
				fragment = new SettingsFragment();
				args.putInt("section_number", position + 1);
				
				break;
			default:
				fragment = new GeneralSettingsFragment();
				args.putInt("section_number", position + 1);
				break;
			}

			fragment.setArguments(args);

			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are upper-cased with the default locale; any position beyond 2 yields null.
			Locale l = Locale.getDefault();
			String title = null;

			switch (position) {
			case 0:
				title = getString(R.string.title_settings).toUpperCase(l);
				break;
			case 1:
				title = getString(R.string.title_advanced).toUpperCase(l);
				break;
			case 2:
				title = getString(R.string.title_power).toUpperCase(l);
				break;
			}

			return title;
		}
	}
}
