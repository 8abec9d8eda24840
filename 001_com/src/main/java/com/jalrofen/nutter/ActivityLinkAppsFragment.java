/*
 * Hosts a single LinkAppsFragment page in a ViewPager, with an action bar that offers up
 * navigation and a speak action. onCreate wires the pager adapter. onActivityResult forwards every
 * result to LinkAppsFragment's static facebookAuth. While TTSS.active is true, resuming keeps the
 * screen on, and the speak and home actions only show a toast. onDestroy clears that screen flag,
 * resets GlobalV's counter and tears down the pager.
 */
package com.jalrofen.nutter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Locale;

public class ActivityLinkAppsFragment extends ActionBarActivity
{

    /**
     * Created in onCreate and set to null in onDestroy; the pager holds the same instance.
     */
    private ActivityLinkAppsFragment.SectionsPagerAdapter adapter;
    private ViewPager viewPager;

	private void showMessage(String text)
	{
		Toaster.show(this,false,text);
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		//Process the result from the Facebook integration
		super.onActivityResult(requestCode,resultCode,data);
		if(DebugLog.debugLogging) Logger.verbose("ActivityLinkAppsFragment - Facebook Auth onActivityResult");
		try
		{
			// facebookAuth is a static field of LinkAppsFragment. Any exception from this call,
			// including a NullPointerException when the field is unset, is logged and shown to the
			// user as a toast instead of crashing the activity.
			LinkAppsFragment.facebookAuth.onActivityResult(requestCode,resultCode,data);
		}
		catch(Exception exception)
		{
			if(DebugLog.debugLogging)
			{
				Logger.error("ActivityLinkAppsFragment: onActivityResult LinkApps Facebook");
			}
			exception.printStackTrace();
			this.showMessage(getString(R.string.SOMETHING_WENT_WRONG_WITH_THE_FACEBOOK_AUTHORISATION_IF_THIS_PERSISTS_PLEASE_DO_FEEL_FREE_TO_EMAIL_THE_DEVELOPER_FOR_HELP));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		//Log the new orientation
		super.onConfigurationChanged(newConfig);
			if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
			{
				if(DebugLog.debugLogging) Logger.info("Landscape");
       		}
			else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT)
			{
				if(DebugLog.debugLogging) Logger.info("Portrait");
       		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_layout);
        this.adapter = new ActivityLinkAppsFragment.SectionsPagerAdapter(getSupportFragmentManager());
        this.viewPager = (ViewPager)findViewById(R.id.pager);
        this.viewPager.setAdapter(this.adapter);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// permitAll turns off StrictMode thread checks for this thread from here on, so later disk
		// or network work on the main thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.activity_menu,menu);
		return true;
	}

    @Override
    public void onDestroy()
	{
		//Clean up the pager and stop keeping the screen on
		super.onDestroy();
		if(DebugLog.debugLogging) Logger.verbose("ActivityLinkAppsFragment onDestroy");
		GlobalV.resetCounter();
		ActivityLinkAppsFragment.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try
		{
			// Position 0 is the only page that getCount reports. Any exception during this
			// teardown is only printed, so onDestroy always runs to the end.
			this.adapter.destroyItem(this.viewPager,0,null);
			this.adapter = null;
			this.viewPager.removeAllViews();
			this.viewPager.destroyDrawingCache();
			this.viewPager.invalidate();
			this.viewPager = null;
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Starts as true so the two handled actions report the item as consumed; other items take
		// the superclass result.
		boolean returnValue = true;
		switch(item.getItemId())
		{
			case R.id.action_speak:
				if(DebugLog.debugLogging) Logger.info("actionbar button pressed: speak");
				// While TTSS.active is set, this action only shows the toast and starts nothing.
				if(!TTSS.active)
				{
					Intent intent = new Intent(this,LauncherShortcutActivity.class);
					// NO_HISTORY keeps the launched activity off the back stack once the user
					// leaves it, NEW_TASK starts it as a new task, and NO_USER_ACTION stops this
					// activity from getting onUserLeaveHint for the switch.
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(this, getString(R.string.DISABLED_DURING_TUTORIAL),Toast.LENGTH_SHORT).show();
				}
				break;
			case android.R.id.home:
				if(DebugLog.debugLogging) Logger.info("actionbar button pressed: home");
				if(!TTSS.active)
				{
					ActivityLinkAppsFragment.this.finish();
				}
				else
				{
					Toast.makeText(this, getString(R.string.DISABLED_DURING_TUTORIAL),Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if(DebugLog.debugLogging) Logger.verbose("ActivityLinkAppsFragment onPause");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(DebugLog.debugLogging) Logger.verbose("ActivityLinkAppsFragment onResume");
		// The keep-screen-on flag is added only here and cleared only in onDestroy, so it stays
		// set across later pauses and resumes.
		if(TTSS.active)
		{
			ActivityLinkAppsFragment.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

    public class SectionsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
    {
        public SectionsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            Bundle args = new Bundle();
            if(DebugLog.debugLogging) Logger.verbose("position: "+position);
            Fragment newFragment = new LinkAppsFragment();
            //Pass the section number to the fragment
            args.putInt("section_number",position+1);
            newFragment.setArguments(args);
            return newFragment;
        }

        @Override
        public int getCount()
        {
            // Exactly one page, so getItem and getPageTitle are only asked for position 0.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            Locale locale = LocaleUtils.getLocale();
            switch(position)
            {
                case 0:
                    // Upper-cased with the locale from LocaleUtils, so case mapping follows that
                    // locale; any other position returns null and the page has no title.
                    return ActivityLinkAppsFragment.this.getString(R.string.title_linked).toUpperCase(locale);
            }
            return null;
        }
    }
}
