/*
 * Gathers installed-app facts from the Android package and activity managers. It lists
 * launcher-visible apps and running processes with their labels, finds the package behind the top
 * task, and checks whether the top task belongs to this app or to a fixed search package or
 * shortcut activity. The two list methods return a Pair of index-aligned lists, with names first
 * and packages second, and names lower-cased under Locale.US. listLaunchableApps also raises and
 * lowers the shared GlobalV scanning flag around its work, may block packages through Preferences,
 * and caches its lists through AppListStore. Every method is static and keeps no state of its own.
 */
package com.jalrofen.nutter;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppScanner {

	/**
	 * Returns (labels, packages) for launcher activities. A label that is already present is
	 * skipped along with its package, so the first package seen for a lower-cased label wins:
	 * labels "Mail" and "mail" from two packages yield one entry. The scanning flag is set before
	 * the query and cleared only after any caching.
	 */
	public static Pair<ArrayList<String>, ArrayList<String>> listLaunchableApps(final Context context) {
		long startms = 0;
		if (DebugLog.debugLogging) {
			startms = System.currentTimeMillis();
		}
		
		GlobalV.setScanning(true);
		System.gc();
		Runtime.getRuntime().gc();

		ArrayList<String> appNameArray = new ArrayList<String>();
        ArrayList<String> packageNameArray = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = null;

		// ACTION_MAIN with CATEGORY_LAUNCHER selects the activities that home screens list as app
		// entries.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    	
		// Set when the plain query throws. It selects the MATCH_DEFAULT_ONLY retry and later stops
		// that retry's results from being cached.
		boolean needFallback = false;
		try {
			list = pm.queryIntentActivities(mainIntent, 0);
		} catch (Exception e) {
			if (DebugLog.debugLogging) {
				e.printStackTrace();
				Logger.error(AppScanner.class.getSimpleName() + ": PM " + "Exception");
			}
			list = null;
			needFallback = true;
		}

		if (needFallback == true) {
			System.gc();
			Runtime.getRuntime().gc();

			try {
				// The retry limits matches to activities that accept CATEGORY_DEFAULT. If it also
				// throws, list stays null and both returned lists are empty.
				list = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
			} catch (Exception e) {
				if (DebugLog.debugLogging) {
					e.printStackTrace();
					Logger.error(AppScanner.class.getSimpleName() + ": PM " + "MATCH_DEFAULT_ONLY Exception");
				}
			}
			System.gc();
            Runtime.getRuntime().gc();
		}

		// Locale.US keeps lower-casing the same whatever the device language is.
		final Locale locale = Locale.US;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				final ResolveInfo info;
				ApplicationInfo info_ai;

				// A failure on one entry, such as a missing activityInfo, skips only that entry,
				// and the loop goes on with the next.
				try {
					info = list.get(i);
					info_ai = info.activityInfo.applicationInfo;

					// loadLabel falls back to the package name when no label is set, so appName is
					// the visible name in lower case.
					String appName = info_ai.loadLabel(pm).toString().toLowerCase(locale);
					String packageName = info_ai.packageName;
					if (appName != null && packageName != null) {
                        // Both lists are appended together, so index i in one always pairs with
                        // index i in the other.
                        if (!appNameArray.contains(appName)) {
                            appNameArray.add(appName);
                            packageNameArray.add(packageName);
                        }
						// This check sits outside the duplicate test, so a matching label blocks
						// every package that carries it, not just the first one kept.
						if (AppScanTask.regexPattern_amazon.matcher(appName).matches()) {
							Preferences.blockPackage(context, packageName);
						}
					}

				} catch (NullPointerException e) {
					if (DebugLog.debugLogging) {
						e.printStackTrace();
						Logger.error(AppScanner.class.getSimpleName() + ": " + "NullPointerException");
					}
				} catch (Exception e) {
					if (DebugLog.debugLogging) {
						e.printStackTrace();
						Logger.error(AppScanner.class.getSimpleName() + ":" + " Exception");
					}
				}
			}
		}

		if (DebugLog.debugLogging) {
			Logger.info("appNameArray: " + appNameArray.size() + " " + appNameArray.toString());
			Logger.info("packageNameArray: " + packageNameArray.size() + " " + packageNameArray.toString());
		}

		// Cache results of the primary query only, not fallback results
		if (!needFallback && !appNameArray.isEmpty() && !packageNameArray.isEmpty()) {
			// Both lists must be non-empty, so an empty scan is never saved.
			AppListStore appListStore = new AppListStore(context);
			appListStore.saveAppList(appNameArray, packageNameArray);
		}

		// Reached on every normal return, because query failures and per-entry failures are caught
		// above.
		GlobalV.setScanning(false);

		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(AppScanner.class.getSimpleName(), startms);
		}

		return new Pair<ArrayList<String>, ArrayList<String>>(appNameArray, packageNameArray);
	}

	/**
	 * Returns the label for a package name, or null when the package is not installed.
	 * GET_META_DATA only adds metadata to the lookup; the label itself comes from
	 * getApplicationLabel.
	 */
	public static String getApplicationName(final Context context, final String application) {

		long startms = 0;
		if (DebugLog.debugLogging) {
			startms = System.currentTimeMillis();
		}

		final PackageManager pm = context.getPackageManager();

		final String name;

		try {
			ApplicationInfo ai = pm.getApplicationInfo(application, PackageManager.GET_META_DATA);
			CharSequence seq = pm.getApplicationLabel(ai);
			name = String.valueOf(seq);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			if (DebugLog.debugLogging) {
				DebugLog.logElapsed("getApplicationName", startms);
			}
			return null;
		}

		return name;
	}

	/**
	 * Returns (labels, packages) for running processes, both trimmed and lower-cased. A process
	 * appears only when its process name is itself an installed package name; any other name
	 * throws NameNotFoundException and is skipped. Unlike the launcher scan, this method does not
	 * de-duplicate labels and caches nothing.
	 */
	public static Pair<ArrayList<String>, ArrayList<String>> listRunningApps(final Context context) {

		long startms = 0;
		if (DebugLog.debugLogging) {
			startms = System.currentTimeMillis();
		}

		CharSequence name;
		ArrayList<String> packageName = new ArrayList<String>();
		ArrayList<String> appNameArray = new ArrayList<String>();

		List<ActivityManager.RunningAppProcessInfo> list;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		list = am.getRunningAppProcesses();

		final PackageManager pm = context.getPackageManager();
		final Locale locale = Locale.US;
		// Null entries and the three named system processes are passed over before any package
		// lookup.
		for (ActivityManager.RunningAppProcessInfo process : list) {
			if (process == null)
				continue;
			if (process.processName.toLowerCase(locale).trim().matches("system")) {
				continue;
			}
			if (process.processName.toLowerCase(locale).trim().matches("com.android.phone")) {
				continue;
			}
			if (process.processName.toLowerCase(locale).trim().matches("com.android.systemui")) {
				continue;
			}

			try {
				ApplicationInfo ai = pm.getApplicationInfo(process.processName, PackageManager.GET_META_DATA);
				name = pm.getApplicationLabel(ai);
				if (name != null) {
					if (DebugLog.debugLogging)
						Logger.verbose("packageName: " + name.toString().toLowerCase(locale).trim());
					appNameArray.add(name.toString().toLowerCase(locale).trim());
					packageName.add(process.processName.toLowerCase(locale).trim());
				}
			} catch (PackageManager.NameNotFoundException nnfe) {
				continue;
			}
		}

		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(AppScanner.class.getSimpleName(), startms);
		}

		return new Pair<ArrayList<String>, ArrayList<String>>(appNameArray, packageName);
	}

	/**
	 * Returns true when the platform call returned and false when it threw. The method reads
	 * nothing back to check whether a process actually stopped.
	 */
	public static boolean killPackage(final Context context, final String application) {
		if (DebugLog.debugLogging) {
			Logger.info("killPackage");
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		try {
	    	// Throws a SecurityException without the KILL_BACKGROUND_PROCESSES permission.
			am.killBackgroundProcesses(application);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns (package name, label) for the top activity of the first running task. The package
	 * comes first here, the reverse of the list methods' order. A missing task, top activity or
	 * package info, or any exception, gives null, so callers must check for null.
	 */
	public static Pair<String, String> getForegroundPackage(final Context context) {

		String foregroundAppPackageName = null;
		String foregroundAppName = null;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		try {
			// Asks for at most one task, the most recent, which the code takes as the foreground
			// one.
			List<ActivityManager.RunningTaskInfo> l = am.getRunningTasks(1);
			if (l == null || l.size() <= 0) {
				return null;
			}

			ActivityManager.RunningTaskInfo foregroundTaskInfo = l.get(0);
			if (foregroundTaskInfo == null) {
				return null;
			}

			final PackageManager pm = context.getPackageManager();
			ComponentName currentTopActivity = foregroundTaskInfo.topActivity;
			if(currentTopActivity == null){
			    return null;
			}
			
			PackageInfo foregroundAppPackageInfo = pm.getPackageInfo(currentTopActivity.getPackageName(), 0);
			if (foregroundAppPackageInfo == null) {
				return null;
			}

			foregroundAppPackageName = foregroundAppPackageInfo.packageName;
			foregroundAppName = foregroundAppPackageInfo.applicationInfo.loadLabel(pm).toString();
			return new Pair<String, String>(foregroundAppPackageName, foregroundAppName);
		} catch (PackageManager.NameNotFoundException nnf) {
			if (DebugLog.debugLogging) {
				Logger.warn("getForegroundPackage NameNotFoundException");
				nnf.printStackTrace();
			}
		} catch (NullPointerException npe) {
			if (DebugLog.debugLogging) {
				Logger.warn("getForegroundPackage NullPointerException");
				npe.printStackTrace();
			}
		} catch (IndexOutOfBoundsException iobe) {
			if (DebugLog.debugLogging) {
				Logger.warn("getForegroundPackage IndexOutOfBoundsException");
				iobe.printStackTrace();
			}
		} catch (Exception e) {
			if (DebugLog.debugLogging) {
				Logger.warn("getForegroundPackage NameNotFoundException");
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * True when the top task's package is the fixed search-app package, or when its top activity
	 * is this app's LauncherShortcutActivity. Every other outcome, including any exception, gives
	 * false.
	 */
	public static boolean isGoogleNowForeground(final Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageInfo foregroundAppPackageInfo;
		String topclsname = null;
		
		try {
			List<ActivityManager.RunningTaskInfo> l = am.getRunningTasks(1);
			if (l == null || l.size() <= 0) {
				return false;
			}
			
			ActivityManager.RunningTaskInfo foregroundTaskInfo = l.get(0);
			if (foregroundTaskInfo == null) {
				return false;
			}

			final PackageManager pm = context.getPackageManager();
			ComponentName currentTopActivity = foregroundTaskInfo.topActivity;
			if(currentTopActivity == null) {
				return false;
			}
			
			foregroundAppPackageInfo = pm.getPackageInfo(currentTopActivity.getPackageName(), 0);
			if (foregroundAppPackageInfo == null) {
				return false;
			}
			if (DebugLog.debugLogging) {
				Logger.info("googleNowForeground: foregroundAppPackageInfo: " + foregroundAppPackageInfo.packageName);
			}

			// Google Now is the foreground package
			if (foregroundAppPackageInfo.packageName.matches("com.google.android.googlequicksearchbox")) {
				if (DebugLog.debugLogging) {
					Logger.info("googleNowForeground: true");
				}
				return true;
			}

			// Also count our launcher shortcut activity on top as Google Now being in front
			currentTopActivity = am.getRunningTasks(1).get(0).topActivity;
			if (currentTopActivity != null) {
				topclsname = currentTopActivity.getClassName();
				if (topclsname.matches("com.jalrofen.nutter.LauncherShortcutActivity")) {
					Logger.info("googleNowForeground: class name: " + topclsname);
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException nnf) {
			if (DebugLog.debugLogging) {
				Logger.warn("googleNowForeground NameNotFoundException");
				nnf.printStackTrace();
			}
		} catch (NullPointerException npe) {
			if (DebugLog.debugLogging) {
				Logger.warn("googleNowForeground NullPointerException");
				npe.printStackTrace();
			}
		} catch (IndexOutOfBoundsException iobe) {
			if (DebugLog.debugLogging) {
				Logger.warn("googleNowForeground IndexOutOfBoundsException");
				iobe.printStackTrace();
			}
		} catch (Exception e) {
			if (DebugLog.debugLogging) {
				Logger.warn("googleNowForeground NameNotFoundException");
				e.printStackTrace();
			}
		}

		if (DebugLog.debugLogging) {
			Logger.info("googleNowForeground: false");
		}
		return false;
	}

	/**
	 * True only when the top task's package equals this app's own package name. Missing data or
	 * any exception gives false.
	 */
	public static boolean isAppForeground(final Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageInfo foregroundAppPackageInfo;

		try {

			List<ActivityManager.RunningTaskInfo> l = am.getRunningTasks(1);
			if (l == null || l.size() <= 0) {
				return false;
			}
			
			ActivityManager.RunningTaskInfo foregroundTaskInfo = l.get(0);
			if (foregroundTaskInfo == null) {
				return false;
			}

			final PackageManager pm = context.getPackageManager();
			ComponentName currentTopActivity = foregroundTaskInfo.topActivity;
			
			if(currentTopActivity == null){
			    return false;
			}
			
			foregroundAppPackageInfo = pm.getPackageInfo(currentTopActivity.getPackageName(), 0);
			if (foregroundAppPackageInfo == null) {
				return false;
			}

			// our own app is the foreground package
			if (foregroundAppPackageInfo.packageName.matches(context.getPackageName())) {
				return true;
			}

		} catch (PackageManager.NameNotFoundException nnf) {
			if (DebugLog.debugLogging) {
				nnf.printStackTrace();
				Logger.warn("utterForeground " + "NameNotFoundException");
			}
		} catch (NullPointerException npe) {
			if (DebugLog.debugLogging) {
				npe.printStackTrace();
				Logger.warn("utterForeground " + "NullPointerException");
			}
		} catch (Exception e) {
			if (DebugLog.debugLogging) {
				e.printStackTrace();
				Logger.warn("utterForeground " + "NullPointerException");
			}
		}

		return false;
	}
}
