/*
 * Shows one page, a VoiceListFragment, inside a ViewPager under an action bar with an Up arrow and
 * the shared activity menu. onCreate builds the SectionsPagerAdapter and binds it to the pager,
 * and onDestroy resets GlobalV's counter and tears the pager down. The speak item opens
 * LauncherShortcutActivity and the Up item finishes this activity, but both check TTSS.active
 * first. The orientation and lifecycle callbacks only write debug logs.
 */
package com.jalrofen.nutter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.Locale;

/**
 * Hosts a single-page pager of recognition voices. The up and speak actions do nothing but show a
 * toast while TTSS.active is set.
 */
public class ActivityRecognitionVoicesFragment extends ActionBarActivity {
	/**
	 * Both fields are set in onCreate and cleared to null in onDestroy.
	 */
	private SectionsPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only logs the new orientation; no layout or state is changed here.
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

		setContentView(R.layout.activity_fragment_layout);

		// Create the adapter that will return a fragment for each section of the app.
		pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		
		// The Up arrow shown here reaches onOptionsItemSelected as android.R.id.home.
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
			Logger.info("ActivityRecognitionVoicesFragment onDestroy");
		}
		
		GlobalV.resetCounter();

		// Teardown is wrapped so that any exception thrown while releasing the pager is printed
		// rather than escaping onDestroy.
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
				Intent listenIntent = new Intent(ActivityRecognitionVoicesFragment.this, LauncherShortcutActivity.class);
				// NO_HISTORY keeps the launched screen out of the back stack, NEW_TASK lets it
				// start in its own task, and NO_USER_ACTION stops this activity from receiving
				// onUserLeaveHint for the switch.
				listenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				
				startActivity(listenIntent);
			}
			else {
				Toast.makeText(ActivityRecognitionVoicesFragment.this, getString(R.string.DISABLED_DURING_TUTORIAL), Toast.LENGTH_SHORT).show();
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
				Toast.makeText(ActivityRecognitionVoicesFragment.this, getString(R.string.DISABLED_DURING_TUTORIAL), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			// Any other item id goes to the superclass, whose answer becomes the return value; the
			// handled ids return true.
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		if (DebugLog.debugLogging) {
			Logger.info("ActivityRecognitionVoicesFragment onPause");
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		if (DebugLog.debugLogging) {
			Logger.info("ActivityRecognitionVoicesFragment onResume");
		}
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;

			Bundle args = new Bundle();

			if (DebugLog.debugLogging) {
				Logger.info("position: " + position);
			}

			fragment = new VoiceListFragment();
			// Position 0 stores section_number 1 in the fragment's arguments.
			args.putInt("section_number", position + 1);

			fragment.setArguments(args);

			return fragment;
		}

		@Override
		public int getCount() {
			// The count is fixed at one page, so getItem and getPageTitle only ever see position
			// 0.
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title is upper-cased with the locale from LocaleUtils; any position other than 0
			// yields null.
			Locale l = LocaleUtils.getSupportedLocale();
			String title = null;

			switch (position) {
			case 0:
				title = getString(R.string.title_recognition_voices).toUpperCase(l);
				break;
			}

			return title;
		}
	}
}
