/*
 * Lets the user pick one app from a list of searchable applications and hands the choice to
 * AppLaunchTask, or cancels command creation. onCreate shows a progress spinner and starts a
 * banner ad unless the user is ad-free. It then either reuses the static appList or loads it on a
 * background AppListLoader, whose onPostExecute binds the list to the ListView through
 * AppListAdapter. A row click packs the item's fields into a string list for AppLaunchTask and
 * finishes; Back, Up or a failed bind run tidyUp, which removes the pending action and resets
 * GlobalV. onDestroy releases the ad and the list and clears appList, so the next visit reloads
 * it.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ActivitySearchables extends ActionBarActivity implements AdapterView.OnItemClickListener {
    /**
     * Set in onCreate and nulled in onDestroy; AppListLoader checks it for null to tell whether
     * the activity is still alive.
     */
    private ListView listView = null;

	/**
	 * doInBackground writes the static appList off the UI thread, and onPostExecute reads it back
	 * on the UI thread.
	 */
	private final class AppListLoader extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
        	appList = SearchableApps.getSearchableApps(ActivitySearchables.this);
        	
			return null;
        }
        
        @Override
        protected void onPostExecute(Void noResult) {
        	// If the activity was destroyed before the load finished, listView is null and the
        	// result is dropped without touching the command.
        	if (listView == null) {
        		return;
        	}
        	try {
				// Hides the spinner that onCreate turned on before the list appears.
				setSupportProgressBarIndeterminateVisibility(false);
	        	listView.setAdapter(new AppListAdapter(appList));
	        	listView.setOnItemClickListener(ActivitySearchables.this);
        	}
			catch (Exception e) {
				// If binding fails, the pending command is dropped, the user is told, and the
				// screen closes.
				tidyUp();
				
				Toaster.show(ActivitySearchables.this, false, getString(R.string.sorry_something_went_wrong_generating_a_list_of_your_searchable_applications));
				
				collectGarbage();
				
				finish();
			}
        }
    }
	
	/**
	 * Static, so a list loaded by one instance is reused by the next onCreate until onDestroy sets
	 * it back to null.
	 */
	private static ArrayList<ListItem> appList = null;
	
	/**
	 * Items whose isChecked is true are drawn as section dividers from list_divider_searchables
	 * showing only their subtitle; all other items are drawn as list_item rows with an icon and
	 * the subtitle.
	 */
	class AppListAdapter extends BaseAdapter {
		private final ArrayList<ListItem> apps;
		private LayoutInflater inflater;
		
		public AppListAdapter(ArrayList<ListItem> apps) {
			this.apps = apps;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ListItem item = null;
			
			item = apps.get(position);
			
			if (item.isChecked()) {
				if (DebugLog.debugLogging) {
					Logger.verbose("Inflating Divider: " + item.getSubtitle());
				}
				
				view = inflater.inflate(R.layout.list_divider_searchables, null);
				TextView tvDivider = (TextView) view.findViewById(R.id.tvDivider);
				tvDivider.setText(item.getSubtitle());
			}
			else {
				view = inflater.inflate(R.layout.list_item, null);
				
				ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
				TextView title = (TextView) view.findViewById(android.R.id.title);
				
				// The icon and title are set only if list_item contains views with those ids.
				if (icon != null) {
					icon.setImageDrawable(item.getIcon());
				}   
				
				if (title != null) {
					title.setText(item.getSubtitle());
				}
			}
			
			return view;
		}
	}
	
	/**
	 * Counts consecutive ad load failures; onAdLoaded sets it back to 0.
	 */
	private int failedAdCount;
	private AdView adView;
	
	/**
	 * Builds a request targeted through AdHelper, loads it into adView, then installs a listener
	 * that retries on failure. Each retry calls loadAd again, so every attempt makes a new request
	 * and a new listener.
	 */
	private final void loadAd () {
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		
		adRequestBuilder = AdHelper.applyTargeting(this, adRequestBuilder);
		
		final AdRequest adRequest = adRequestBuilder.build();
		
		if (adView != null) {
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {
								        @Override
								        public void onAdFailedToLoad(int errorCode) {
								    		if (DebugLog.debugLogging) {
								    			Logger.error("onAdFailedToLoad");
								    		}
								    		
								    		failedAdCount++;
								    		
								    		// Only error codes 0 to 3 get their name logged; any
								    		// other code produces no log.
								    		switch (errorCode)
								    		{
								    			case 0:
								    				if (DebugLog.debugLogging) {
								    					Logger.error("ERROR_CODE_INTERNAL_ERROR");
								    				}
								    				break;
								    			case 1:
								    				if (DebugLog.debugLogging) {
								    					Logger.error("ERROR_CODE_INVALID_REQUEST");
								    				}
								    				break;
								    			case 2:
								    				if (DebugLog.debugLogging) {
								    					Logger.error("ERROR_CODE_NETWORK_ERROR");
								    				}
								    				break;
								    			case 3:
								    				if (DebugLog.debugLogging) {
								    					Logger.error("ERROR_CODE_NO_FILL");
								    				}
								    				break;
								    		}
								    		
								    		// The counter is raised before this test, so failures
								    		// 1 to 4 each schedule a retry and the fifth hides the
								    		// banner. For example, four failures followed by a
								    		// success reset the count to 0, and a later run of
								    		// failures again gets four retries.
								    		if (failedAdCount < 5) {
								    			// Keep the current adView so the same view can load again
								    			if (DebugLog.debugLogging) {
								    				Logger.warn("adRestart: " + failedAdCount);
								    			}
								    			
								    	  		// Timer runs its task on a background thread, so the
								    	  		// reload is posted back with runOnUiThread. The task
								    	  		// cancels its own timer, so the timer thread ends
								    	  		// after one run.
								    	  		final Timer timer = new Timer();
								    	  		
								    	  		TimerTask timerTask = new TimerTask() {
								    	  			@Override
								    	  			public void run() {
								    	  				timer.cancel();
								    	  				try {
									    	  				runOnUiThread(new Runnable() {
									    	  					public void run() {
										    	  					// Try loading the ad again
										    	  					loadAd();
									    	  					}
									    	  				});
								    	  				}
								    	  				catch (NullPointerException e) {
								    	  					
								    	  				}
								    	  				catch (Exception e) {
								    	  					
								    	  				}
								    	  			}
								    	  		};
								
								    	  		// Milliseconds to wait before the retry.
								    	  		long delay = 2000;
								    	  		
								    	  		timer.schedule(timerTask, delay);
								    		}
								    		else {
								    			if (adView != null) {
									    	        adView.setVisibility(View.GONE);
								    			}
								    		}
								
								            super.onAdFailedToLoad(errorCode);
								        }
								    	
								        @Override
								        public void onAdLoaded() {
								    		if (DebugLog.debugLogging) {
								    			Logger.info("onAdLoaded");
								    		}
								    		
								    		failedAdCount = 0;
								    		
								        	super.onAdLoaded();
								        }
								});
		}
	}
	
	@SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView; this one enables the
		// indeterminate spinner that is toggled below and in AppListLoader.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
        setContentView(R.layout.applications_layout);
        
		collectGarbage();
		
        setSupportProgressBarIndeterminateVisibility(true);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
        /*
         * AdMob
         */
		adView = (AdView) this.findViewById(R.id.adView);

		// For ad-free users no request is made; the banner is simply hidden.
		if (Preferences.isAdFree(this)) {
			adView.setVisibility(View.GONE);
		}
		else {
			loadAd();
		}

		listView = (ListView) findViewById(android.R.id.list);
		
		// A null or empty cached list is loaded in the background; a non-empty one is bound
		// directly.
		if (appList == null) {
			// executeOnExecutor exists from API 11. On those versions the thread pool lets this
			// load run alongside other AsyncTasks instead of waiting in the default serial queue;
			// older versions fall back to execute.
			if (Build.VERSION.SDK_INT >= 11) {
				new AppListLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else {
				new AppListLoader().execute();
			}
		} 
		else {
			if (appList.size() > 0) {
				listView.setAdapter(new AppListAdapter(appList));
				listView.setOnItemClickListener(this);
			}
			else {
				if (Build.VERSION.SDK_INT >= 11) {
					new AppListLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else {
					new AppListLoader().execute();
				}
			}
		}
	}

	@Override
 	public void onDestroy() {
		super.onDestroy();
		
		if (DebugLog.debugLogging) {
			Logger.info("AA onDestroy");
		}
		
		// Releases the banner; any errors during the release are only printed.
		if (adView != null) {
	        try {
	        	adView.removeAllViews();
	        	adView.destroyDrawingCache();
	        	adView.invalidate();
	        	adView.destroy();
	        	adView = null;
		    }
		    catch (Exception e) {
		        e.printStackTrace();
		    }
		}
		
		// Lowers the depth counter held in GlobalV.
		GlobalV.decrementDepth();
		
		try {
			listView.invalidate();
			listView.removeAllViewsInLayout();
			listView = null;
			// Clearing the static list forces the next onCreate to reload it.
			appList = null;
		}
		catch (Exception e) {
			if (DebugLog.debugLogging) {
				Logger.error("AEA onDestroy exception: appList");
			}
		}
		
		collectGarbage();
	}
	
	public void collectGarbage() {
        System.gc();
		Runtime.getRuntime().gc();
	}
	
	private void tidyUp() {
		if (DebugLog.debugLogging) {
			Logger.info("AA tidyUp");
		}
		
		// Removes the stored action keyed by GlobalV's last timestamp and then resets GlobalV, so
		// a cancelled command is discarded.
		new ActionStore(this).removeAction(GlobalV.getLastTimestamp());
		
		GlobalV.resetGlobal();
		
		collectGarbage();
	}
	
	@Override
	public void onBackPressed() {
		if (DebugLog.debugLogging) {
			Logger.info("AA onBackPressed");
		}
		
		tidyUp();

		Toaster.show(ActivitySearchables.this, false, getString(R.string.THE_COMMAND_CREATION_HAS_BEEN_CANCELLED));
		
		finish();
	}

	@Override
	@SuppressLint("NewApi")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int currentPosition = position;
		
		if (appList != null) {
			if (appList.size() > 0) {
				// Dividers cannot be clicked.
				if (!appList.get(currentPosition).isChecked()) {
					String packageLabel = null;
					String packageName = null;
					String url = null;
					
					packageLabel = appList.get(currentPosition).getSubtitle();
					packageName = appList.get(currentPosition).getTitle();
					url = appList.get(currentPosition).getUrl();
					
					if (DebugLog.debugLogging) {
						Logger.debug("packageName: " + packageName);
						Logger.debug("packageLabel: " + packageLabel);
					}
					
					// The order is fixed: lower-cased label from getSubtitle, package name from
					// getTitle, URL, then isSelected as "true" or "false". For example, a row
					// whose subtitle is "Maps" puts "maps" first.
					ArrayList<String> stringArrayList = new ArrayList<String>();
					
					stringArrayList.add(packageLabel.toLowerCase(LocaleUtils.getSupportedLocale()));
					stringArrayList.add(packageName);
					stringArrayList.add(url);
					stringArrayList.add(String.valueOf(appList.get(currentPosition).isSelected()));
					
					if (Build.VERSION.SDK_INT >= 11) {
						new AppLaunchTask(ActivitySearchables.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stringArrayList);
					}
					else {
						new AppLaunchTask(ActivitySearchables.this).execute(stringArrayList);
					}
					
					// tidyUp is not run on this path, unlike the Back and Up paths.
					finish();
				}
				else {
					if (DebugLog.debugLogging) {
						Logger.verbose("Divider");
					}
				}
			}
			else {
				if (DebugLog.debugLogging) {
					Logger.error("apps size");
				}
			}
		}
		else {
			if (DebugLog.debugLogging) {
				Logger.error("apps null");
			}
		}
	}
	
	//For touching the ActionBar home icon
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			if (DebugLog.debugLogging) {
				Logger.verbose("actionbar button pressed: home");
			}
			
			// Up cancels the command the same way Back does.
			tidyUp();

			Toaster.show(ActivitySearchables.this, false, getString(R.string.THE_COMMAND_CREATION_HAS_BEEN_CANCELLED));
			
			// This is called when the Home (Up) button is pressed
			// in the Action Bar.
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}
	
	@Override
	public void onPause(){
		if (DebugLog.debugLogging) {
			Logger.info(ActivitySearchables.class.getSimpleName() + " onPause");
		}
		
		if (adView != null) {
			// The ad is paused before super.onPause, and it is resumed after super.onResume.
			adView.pause();
		}
		
		super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		if (DebugLog.debugLogging) {
			Logger.info(ActivitySearchables.class.getSimpleName() + " onResume");
		}
		
		if (adView != null) {
			adView.resume();
		}
	}
}
