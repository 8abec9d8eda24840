/*
 * Scans the apps that have a launcher entry on a background thread and saves their labels and
 * package names as two parallel lists. onPreExecute sets the global scan-running flag and asks for
 * garbage collection on the UI thread. doInBackground hands off to scanLauncherApps, which reads
 * the package manager, removes duplicate labels, records any app labelled exactly "amazon" in
 * Preferences, and passes the lists to AppListStore. onPostExecute then clears the flag through
 * onScanFinished.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppScanTask extends AsyncTask
{
	private final Context c;
	
	public AppScanTask(Context context)
	{
		c = context;
	}
	
	/**
	 * matches() must match the whole label: "amazon" matches, but "amazon shopping" does not.
	 */
	final public static Pattern regexPattern_amazon = Pattern.compile("amazon");
	
	protected Void scanLauncherApps(Void...notUsed)
	{
		if (DebugLog.debugLogging) { Logger.info("DIB ApplicationList"); }
		long timeInit = System.currentTimeMillis();
		
		 ArrayList<String> appNameArray = null;
		 ArrayList<String> packageNameArray = null;

		appNameArray = new ArrayList<String>();
		packageNameArray = new ArrayList<String>(); 
		PackageManager pm = c.getPackageManager();
		
		final Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		
		List<ResolveInfo> resolved = null;
		
		// If the query fails, resolved stays null, so the scan body is skipped and nothing is
		// saved, but the elapsed time is still logged.
		try 
		{
			resolved = pm.queryIntentActivities(launch, 0);
		}
		catch (Exception e)
		{
			if (DebugLog.debugLogging) { e.printStackTrace(); Logger.error(AppScanTask.class.getSimpleName() + ": PM Exception"); }
		}
		
		final Locale locale = Locale.US;
		if (resolved != null)
		{
			for (int i = 0; i < resolved.size(); i++)
			{
				try
				{
					ResolveInfo ri = resolved.get(i);				
					ApplicationInfo app = ri.activityInfo.applicationInfo;
					// Labels are lowercased with Locale.US, so duplicate checks and the regex
					// match do not depend on the device locale; "Amazon" becomes "amazon".
					String appName = app.loadLabel(pm).toString().toLowerCase(locale);

					String packageName = app.packageName;
					
					if (appName != null && packageName != null)
					{		
						// The first package seen for a label wins, and both lists grow together so
						// index i pairs a label with its package; a second app labelled "mail" is
						// dropped.
						if (!appNameArray.contains(appName))
						{
							appNameArray.add(appName);
							packageNameArray.add(packageName);
						}
						
						//preference- store link to amazon
						if (regexPattern_amazon.matcher(appName).matches())
						{ 
							// This check sits outside the duplicate test, so it runs for every
							// matching entry, duplicates included.
							Preferences.recordAmazonApp(c, packageName);	
						}
					}
				}
				catch (NullPointerException npe)
				{
					if (DebugLog.debugLogging) { npe.printStackTrace(); Logger.error(AppScanTask.class.getSimpleName() + ": NullPointerException"); }
				}
				catch (Exception e)
				{
					if (DebugLog.debugLogging) { e.printStackTrace(); Logger.error(AppScanTask.class.getSimpleName() + ": Exception"); }
				}
			}
			
			if (DebugLog.debugLogging)
			{ 
				Logger.info("appNameArray: "+appNameArray.size()); 
				Logger.info("packageNameArray: "+packageNameArray.size());
			}
			
			// Saving happens only when at least one app was collected; an empty scan calls no
			// save.
			if (appNameArray != null && !appNameArray.isEmpty() 
					&& packageNameArray != null && !packageNameArray.isEmpty())
			{
				AppListStore appListStore = new AppListStore(c);
				appListStore.saveAppList(appNameArray,packageNameArray);
			}
		}
		
		if (DebugLog.debugLogging) {DebugLog.logElapsed(AppScanTask.class.getSimpleName(),timeInit);}
		
		return null;
	}

	protected void onScanFinished(Void notUsed) 
	{
		GlobalV.setAppScanRunning(false);
		super.onPostExecute(notUsed);
	}
	
	@Override
	protected Object doInBackground(Object[] params) 
	{
		return scanLauncherApps((Void[])params);
	}

	@Override
	protected void onPostExecute(Object object) 
	{
		this.onScanFinished((Void)object);
	}
	
	 @Override
	protected void onPreExecute() 
	{
		GlobalV.setAppScanRunning(true);
		System.gc();
		Runtime.getRuntime().gc();
		super.onPreExecute();
	}
}
