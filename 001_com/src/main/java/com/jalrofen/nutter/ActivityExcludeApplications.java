/*
 * Shows every installed package that has a version name as a checkable row, so the user can pick
 * apps to exclude, and saves the picks through ExcludedAppsStore when the save menu item is
 * chosen. onCreate loads earlier picks into selectedPackages, then either starts LoadAppsTask to
 * fill and sort the static appList off the UI thread or reuses a non-empty list at once.
 * AppListAdapter and its click listeners share selectedPackages and the static position-keyed maps
 * to keep checks consistent as rows are rebound. A banner ad loads unless preferences hide it,
 * retrying after failures. onDestroy clears checkedStates and appList so the next opening rebuilds
 * them.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityExcludeApplications extends ActionBarActivity {

	/**
	 * Static, so it outlives one activity instance; onCreate reloads it when it is null or empty,
	 * and onDestroy sets it back to null.
	 */
	private static List<AppEntry> appList = null;
	/**
	 * Maps a list position to the row view last bound at that position; click listeners find their
	 * row through the view's position tag.
	 */
	private static HashMap<Integer,CheckedTextView> checkBoxViews=new HashMap<Integer, CheckedTextView>();
	
	/**
	 * Records the checked state set by clicks, keyed by position, so a recycled row is re-checked
	 * when that position is shown again.
	 */
	private static HashMap<Integer, Boolean > checkedStates=new HashMap<Integer,Boolean>();
	
	private ListView listView = null;

	/**
	 * Package names currently picked, loaded in onCreate and never null afterwards; getView and
	 * the click listeners add and remove names, and the save item stores it.
	 */
	private ArrayList<String> selectedPackages;
	private ExcludedAppsStore selectionStore;
	private AdView adView;
	/**
	 * Counts consecutive ad load failures; a success resets it, and the fifth failure stops
	 * retries and hides the ad.
	 */
	private int adFailCount;

	private static class AppListLoader {
		public static final void sortAppList(){
			AppEntry.EntryComparator appComp = new AppEntry.EntryComparator();
			// Sorts in place by AppEntry.EntryComparator, skipping a null or empty list.
			if (null != appList) { if (appList.size() > 0) Collections.sort(appList, appComp); }
		}
		public static final void loadAppList(Context context) {
			appList = queryInstalledApps(context);
		}

		public static final List<AppEntry> queryInstalledApps(Context context) {
			final PackageManager pm = context.getPackageManager();
			List<PackageInfo> installedApps = pm.getInstalledPackages(0);
			List<AppEntry> entries = new ArrayList<AppEntry>();
			for (PackageInfo pInfo : installedApps) {
				// Packages without a version name are left out of the list.
				if (pInfo.versionName != null) entries.add(new AppEntry(pm, pInfo));
			}
			return entries;
		}
	}

	private final class LoadAppsTask extends AsyncTask<Void, Void, Void> {

		@Override
		public Void doInBackground(Void... params) {
			// Runs on a background thread, replacing the static list and then sorting it before
			// onPostExecute sees it.
			AppListLoader.loadAppList(ActivityExcludeApplications.this);
			AppListLoader.sortAppList();
			return null;
		}
		@Override
		public void onPostExecute(Void result) {
			showApps(result);
		}

		public void showApps(Void result) {
			try {
				// Turns off the spinner started in onCreate; if building the adapter throws, the
				// user gets a toast and the activity closes.
				setSupportProgressBarIndeterminateVisibility(false);
				listView.setAdapter(new AppListAdapter(appList));
			} catch (Exception ex) {
				Toaster.showToast(ActivityExcludeApplications.this, false, getString(R.string.SORRY_SOMETHING_WENT_WRONG_GENERATING_A_LIST_OF_YOUR_INSTALLED_APPLICATIONS));
				runGarbageCollection();
				finish();
			}
		}
	}

	class AppListAdapter extends BaseAdapter {
		private final List<AppEntry> apps;
		private LayoutInflater inflater;

		public AppListAdapter(List<AppEntry> apps) {
			// Keeps the same list reference, so the adapter reads the static appList directly.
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
			// The position doubles as the row id, matching the keys of the static maps.
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			// Inflates only when no recycled row is offered.
			if (view == null) view = inflater.inflate(R.layout.list_item_icon_text, null);

			final AppEntry entry = apps.get(position);

			final ImageView icon = (ImageView) view.findViewById(R.id.icon);
			final CheckedTextView checkedTextView=(CheckedTextView) view.findViewById(R.id.text1);
			
			if (icon != null) {
				icon.setImageDrawable(entry.getIcon());
			}

			if (checkedTextView != null) {
				checkedTextView.setText(entry.getLabel());
				checkedTextView.setHint(entry.getPackageName());
			}
			
			// Restore the checked state from the stored selections or from earlier toggles
			if (selectedPackages.contains(entry.getPackageName())){ 
				checkedTextView.setChecked(true);
				checkedStates.put(position, checkedTextView.isChecked());
			} else {
				// A row toggled on earlier is checked again and its package re-added, so the
				// selection matches what the user sees.
				if (checkedStates.get(position)!=null && checkedStates.get(position)){
					if (checkedStates.get(position)){ 
						checkedTextView.setChecked(true); 
						if (!selectedPackages.contains(entry.getPackageName())) {
							selectedPackages.add(entry.getPackageName());
						}
					}
				}
				else {
					checkedTextView.setChecked(false);
				}
			}
			
			// The tag carries the position so the listener, shared in shape across rows, can find
			// the matching view and state entry.
			checkedTextView.setTag(position);
			checkBoxViews.put(position, checkedTextView);

			checkedTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CheckedTextView ct=checkBoxViews.get(view.getTag());
					if (DebugLog.debugLogging) Logger.verbose("ct text: "+ct.getText().toString()+" : ct hint: "+ct.getHint().toString());
					// Decides by the state before toggling: an unchecked row adds its package, a
					// checked one removes it. For example, clicking unchecked row 3 adds its
					// package, toggles it on, and stores 3 -> true.
					if (!ct.isChecked()){
						if (DebugLog.debugLogging) Logger.debug("!ct.isChecked()");
						if (!selectedPackages.contains(ct.getHint().toString())) {
							if (DebugLog.debugLogging) Logger.debug("storeSelections: adding content");
							selectedPackages.add(ct.getHint().toString());
						} 
					} else {
						if (DebugLog.debugLogging) Logger.debug("ct.isChecked()");
						if (selectedPackages.contains(ct.getHint().toString())){
							if (DebugLog.debugLogging) Logger.debug("storeSelections: removing content");
							// Removes by the index found with indexOf, which is skipped when the
							// name is absent because of the contains check.
							selectedPackages.remove(
							selectedPackages.indexOf(
							ct.getHint().toString()));
						}
					}
					ct.toggle();
					checkedStates.put((Integer)view.getTag(), ct.isChecked());
				}
			});

			return view;
		}
	}

	private final void loadAd(){
		// Builds the request with targeting added by AdHelper.
		AdRequest adRequest=AdHelper.applyTargeting(this, new AdRequest.Builder())
				.build();
			if (adView!=null){
			adView.loadAd(adRequest);
			// Each call to loadAd attaches a fresh listener to the same view.
			adView.setAdListener(new AdListener() { 
			    @Override
		        public void onAdFailedToLoad(int error) {
		    		if (DebugLog.debugLogging) Logger.error("onAdFailedToLoad");
		    		adFailCount++;
		    		switch (error) {
		    		  case AdRequest.ERROR_CODE_INTERNAL_ERROR:
		    			  if (DebugLog.debugLogging) Logger.error("ERROR_CODE_INTERNAL_ERROR");
		    			  break;
		    		  case AdRequest.ERROR_CODE_INVALID_REQUEST: 
		    			  if (DebugLog.debugLogging) Logger.error("ERROR_CODE_INVALID_REQUEST");
		    			  break;
		    		  case AdRequest.ERROR_CODE_NETWORK_ERROR: 
		    			  if (DebugLog.debugLogging) Logger.error("ERROR_CODE_NETWORK_ERROR");
		    			  break;
		    		  case AdRequest.ERROR_CODE_NO_FILL: 
		    			  if (DebugLog.debugLogging) Logger.error("ERROR_CODE_NO_FILL");
		    			  break;
		    			default:
				    		break;
		    		  }
		    		  // Below five failures a one-shot Timer waits 2000 ms, cancels itself and
		    		  // posts loadAd back to the UI thread, since the timer thread must not touch
		    		  // the view; the fifth failure makes the count 5 and hides the ad instead.
		    		  if (adFailCount<5) {
							if (DebugLog.debugLogging) Logger.warn("adRestart: "+adFailCount);
								final Timer timer = new Timer();
								timer.schedule(new TimerTask() {
									@Override public void run() {
										timer.cancel();
										try 
										{
							                runOnUiThread(new Runnable() 
							                {
							                  @Override
							                  public void run() 
							                  {  
							                     loadAd();
							                  }
							                });
										 } catch(NullPointerException npe){ } catch(Exception ex){ }
									}
								}, (2000));
							} else { if (null!=adView) adView.setVisibility(View.GONE); }
		    				  super.onAdFailedToLoad(error);
		        }
			    @Override
			    public void onAdLoaded() {
			    	if (DebugLog.debugLogging) Logger.info("onAdLoaded");
			    	// A success resets the count so later failures get the full five retries.
			    	adFailCount=0;
			    	super.onAdLoaded();
			    }
			});
		}
		
	}
	
	/**
	 * Requests collection through both System.gc and the Runtime instance.
	 */
	public void runGarbageCollection() {
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public void onBackPressed(){
		// Leaving by back saves nothing; only the save menu item stores the picks.
		Toaster.showToast(this.getApplicationContext(), false, getString(R.string.CANCELLED));
		finish();
	} 
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
			if (DebugLog.debugLogging) Logger.debug("Landscape");
		} else if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) { 
			if (DebugLog.debugLogging) Logger.debug("Portrait");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress feature has to be requested before setContentView.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.applications_layout);
		runGarbageCollection();

		setSupportProgressBarIndeterminateVisibility(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		selectionStore = new ExcludedAppsStore(this);
		selectedPackages = selectionStore.loadSelections();	
		// A null result from the store is treated as no earlier picks.
		if (selectedPackages == null) selectedPackages = new ArrayList<String>();
		if (DebugLog.debugLogging) Logger.debug("storeSelections: " + selectedPackages.size() + " : " + selectedPackages.toString());
		
		adView=(AdView)this.findViewById(R.id.adView);
		// When ads are hidden by preferences, no request is made at all.
		if (Preferences.shouldHideAds(this)){
			adView.setVisibility(View.GONE);
		} else {
				loadAd();
		}
		listView = (ListView) findViewById(android.R.id.list);
		// From API 11 on, execute() runs tasks one at a time, so the thread-pool executor is named
		// to run the load in parallel; older versions use plain execute.
		if (appList == null) {
			if (Build.VERSION.SDK_INT >= 11) {
					new LoadAppsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new LoadAppsTask().execute();
				}
		} else {
			if (appList.size()<=0) {
				if (Build.VERSION.SDK_INT >= 11) {
						new LoadAppsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new LoadAppsTask().execute();
					}
			} else {
				// A cached non-empty list is shown right away without a new load.
				listView.setAdapter(new AppListAdapter(appList));
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.exclude_apps_menu, menu);
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (DebugLog.debugLogging) Logger.info("AEA onDestroy");
		if (adView != null) try { 
			adView.removeAllViews(); 
			adView.destroyDrawingCache();
			adView.invalidate();
			adView.destroy();
			adView=null;
		} catch (Exception ex) { 
			ex.printStackTrace();
		}
		// Records in GlobalV that this screen has been destroyed.
		GlobalV.setExcludeActivityDestroyed(true);
		// Clearing the toggle states and the cached list makes the next opening start from the
		// stored picks and a fresh package query.
		checkedStates.clear();
		try{
			listView.invalidate();
			listView.removeAllViewsInLayout();
			listView=null;
			appList=null;
		} catch(Exception ex) {
			if (DebugLog.debugLogging) Logger.error("AEA onDestroy exception: appList");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (DebugLog.debugLogging) Logger.debug("actionbar button pressed: home");
			Toaster.showToast(this.getApplicationContext(), false, getString(R.string.CANCELLED));
			finish();
			return true;
		case R.id.action_save:
			if (DebugLog.debugLogging) Logger.debug("actionbar button pressed: save");
			// Saves the current picks, then confirms and closes; the confirmation is shown even
			// when nothing was stored.
			if (selectedPackages != null) {
				if (DebugLog.debugLogging) Logger.debug("storeSelections: " + selectedPackages.size() + " : " + selectedPackages.toString());
				selectionStore.saveSelections(selectedPackages);
			} else {
				if (DebugLog.debugLogging) Logger.warn("storeSelections: empty or null");
			}
			Toaster.showToast(this.getApplicationContext(), false, getString(R.string.CONFIGURATION_SAVED));
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		if (DebugLog.debugLogging){
			Logger.info(ActivityExcludeApplications.class.getSimpleName() + " onPause");
		}
		// Pauses the ad before the activity itself pauses; onResume resumes it after super.
		if (adView!=null) adView.pause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (DebugLog.debugLogging){
			Logger.info(ActivityExcludeApplications.class.getSimpleName() + " onResume");
		}
		if (adView!=null) adView.resume();
	}

}
