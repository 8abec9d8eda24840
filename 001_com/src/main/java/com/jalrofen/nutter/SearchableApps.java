/*
 * Builds the rows of a list of apps that can handle a search. It asks the PackageManager for
 * activities that accept ACTION_SEARCH, then for activities that accept
 * MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH. Each section that returns results starts with a
 * header row, followed by one row per exported, enabled activity whose package is not matched by
 * any of the exclusion patterns. Both sections go into the same list in that order, and the same
 * package can appear in both.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchableApps {

    /**
     * The nineteen exclusion patterns below are tested with matches(), which must cover the whole
     * package name. Only amazonPattern, with its leading ".*", also accepts a prefix before the
     * name it spells out.
     */
    private static final Pattern earthPattern = Pattern.compile("com\\.google\\.earth");
	private static final Pattern spotifyPattern = Pattern.compile("com\\.spotify\\.mobile\\.android\\.ui");
	private static final Pattern musicPattern = Pattern.compile("com\\.google\\.android\\.music");
	private static final Pattern netflixPattern = Pattern.compile("com\\.netflix\\.mediaclient");
	private static final Pattern deezerPattern = Pattern.compile("deezer\\.android\\.app");
	private static final Pattern amazonPattern = Pattern.compile(".*amazon\\.mShop\\.android");
	private static final Pattern youtubePattern = Pattern.compile("com\\.google\\.android\\.youtube");
	private static final Pattern wolframPattern = Pattern.compile("com\\.wolfram\\.android\\.alpha");
	private static final Pattern stardroidPattern = Pattern.compile("com\\.google\\.android\\.stardroid");
	private static final Pattern twitterPattern = Pattern.compile("com\\.twitter\\.android");
	private static final Pattern yelpPattern = Pattern.compile("com\\.yelp\\.android");
	private static final Pattern foursquarePattern = Pattern.compile("com\\.joelapenna\\.foursquared");
	private static final Pattern videosPattern = Pattern.compile("com\\.google\\.android\\.videos");
	private static final Pattern ebayPattern = Pattern.compile("com\\.ebay\\.mobile");
	private static final Pattern playGamesPattern = Pattern.compile("com\\.google\\.android\\.play\\.games");
	private static final Pattern booksPattern = Pattern.compile("com\\.google\\.android\\.apps\\.books");
	private static final Pattern magazinesPattern = Pattern.compile("com\\.google\\.android\\.apps\\.magazines");
	private static final Pattern vendingPattern = Pattern.compile("com\\.android\\.vending");
	private static final Pattern imdbPattern = Pattern.compile("com\\.imdb\\.mobile");
	
	/**
	 * Returns a list that is never null. It is empty when both queries fail or find nothing, and
	 * otherwise holds up to two header rows with their activity rows.
	 */
	public static ArrayList<ListItem> getSearchableApps(Context context){		
		List<ResolveInfo> allSearchables;
		ArrayList<ListItem> containerArray = null;
			
		if(DebugLog.debugLogging) Logger.info("ExecuteIntent getSearchables");				
		
		final long dtstart = System.currentTimeMillis();
		// These calls only ask the runtime to collect garbage. They are repeated before the second
		// query and at the end, and the list does not depend on them.
		System.gc();
		Runtime.getRuntime().gc();
		Intent searchIntent;				
				
		containerArray = new ArrayList<ListItem>();
		
		final PackageManager pm = context.getPackageManager();                   
        searchIntent = new Intent();
        searchIntent.setAction(Intent.ACTION_SEARCH);
        
        try {
        	// Flags of 0 ask for no extra filtering, so disabled or unexported activities can come
        	// back; the loop below filters them out.
        	allSearchables = pm.queryIntentActivities(searchIntent, 0);
        } 
        catch(final Exception e) {
            if(DebugLog.debugLogging) {
            	e.printStackTrace();
            	Logger.error(SearchableApps.class.getSimpleName() + ": PM ACTION_SEARCH Exception");
            }
            // A failed query is treated like an empty result, so the whole section, header
            // included, is left out.
            allSearchables = null;
        }	
        if(allSearchables != null && !allSearchables.isEmpty()) {
        	if(DebugLog.debugLogging) Logger.info("getSearchables Size: " + allSearchables.size());
        	
        	// Runs size + 1 times. Example: three results with one excluded give i = 0..3 and add
        	// a header plus two rows, three items in all.
        	for (int i = 0; i <= allSearchables.size(); i++) {          	
        		// The header takes the slot of index 0, so entry i - 1 becomes the row of index i.
        		if(i > 0) {
        			final ResolveInfo myRi = allSearchables.get(i - 1);
        			final ActivityInfo activityInfo = myRi.activityInfo;
        			final ApplicationInfo applicationInfo = activityInfo.applicationInfo;                        
        			if(DebugLog.debugLogging) {
        				Logger.debug("Label: " + activityInfo.loadLabel(pm).toString());
        				Logger.debug("Package: " + applicationInfo.packageName);
        				Logger.debug("Exported: " + activityInfo.exported);
        				Logger.debug("Enabled: " + activityInfo.enabled);
        				Logger.debug("Name: " + activityInfo.name);
        				Logger.debug("Divider: " + String.valueOf(i==0));
        				Logger.debug("isPlay: " + String.valueOf(false));                            
        			}

					// Activities that are not exported or not enabled are skipped silently; only
					// excluded packages are logged.
					if(activityInfo.exported && activityInfo.enabled) {
						//apps excluded from the list
						if(!spotifyPattern.matcher(applicationInfo.packageName).matches() && !earthPattern.matcher(applicationInfo.packageName).matches() &&
								!netflixPattern.matcher(applicationInfo.packageName).matches() && !deezerPattern.matcher(applicationInfo.packageName).matches() &&
								!amazonPattern.matcher(applicationInfo.packageName).matches() && !youtubePattern.matcher(applicationInfo.packageName).matches() &&
								!wolframPattern.matcher(applicationInfo.packageName).matches() && !stardroidPattern.matcher(applicationInfo.packageName).matches() &&
								!yelpPattern.matcher(applicationInfo.packageName).matches() && !foursquarePattern.matcher(applicationInfo.packageName).matches() &&
								!videosPattern.matcher(applicationInfo.packageName).matches() && !musicPattern.matcher(applicationInfo.packageName).matches() &&
								!twitterPattern.matcher(applicationInfo.packageName).matches() && !ebayPattern.matcher(applicationInfo.packageName).matches() &&
								!playGamesPattern.matcher(applicationInfo.packageName).matches() && !booksPattern.matcher(applicationInfo.packageName).matches() &&
								!magazinesPattern.matcher(applicationInfo.packageName).matches() && !vendingPattern.matcher(applicationInfo.packageName).matches() &&
								!imdbPattern.matcher(applicationInfo.packageName).matches()){
							// Row layout for an activity: url holds the activity class name,
							// subtitle the visible label, and title the package name.
							ListItem searchableData = new ListItem();
							searchableData.setUrl(activityInfo.name);
							searchableData.setSubtitle(activityInfo.loadLabel(pm).toString());
							searchableData.setTitle(applicationInfo.packageName);
							searchableData.setChecked(false);
							// Rows from the search section stay unselected, while rows from the
							// media section below are added selected. That is the only field that
							// tells the two sections apart.
							searchableData.setSelected(false);

							try {
								searchableData.setIcon(pm.getApplicationIcon(applicationInfo.packageName));
							} catch (final NameNotFoundException e) {
								// An app that can no longer be found by package name falls back to
								// the system's default activity icon instead of failing the whole
								// list.
								searchableData.setIcon(pm.getDefaultActivityIcon());
							}

							containerArray.add(searchableData);
						}else{
							if(DebugLog.debugLogging) Logger.verbose("Excluding: " + applicationInfo.packageName);
						}
        			}
        		} else {
        			// A header row is the only kind with checked set to true. It has no url, title
        			// or icon, only the section text as its subtitle.
        			final ListItem searchableData = new ListItem();                       
                    searchableData.setChecked(true);
        			searchableData.setSubtitle("SEARCHABLE APPS");
        			searchableData.setSelected(false);	        			
        			containerArray.add(searchableData);
        			if(DebugLog.debugLogging) Logger.debug("Divider: " + String.valueOf(i==0));
        		} 
        		if(DebugLog.debugLogging) Logger.info("-----------------------------------------------------------------");
        	}    	
        } 
        if(DebugLog.debugLogging){
        	// The count logged here covers only the search section, because the media section has
        	// not been added yet.
        	Logger.debug("containerArray: " + containerArray.size());
        	DebugLog.logElapsed("getSearchables", dtstart);  
        }
        System.gc();
		Runtime.getRuntime().gc();
		Intent mediaSearchIntent;

		// Starts as null so that a query that throws leaves the media section out, the same as an
		// empty result.
		List<ResolveInfo> allMediaSearchables = null;
		mediaSearchIntent = new Intent();
        mediaSearchIntent.setAction(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
        
        try {
        	allMediaSearchables = pm.queryIntentActivities(mediaSearchIntent, 0);
        }
        catch(final Exception e) {
            if(DebugLog.debugLogging) {
            	e.printStackTrace();
            	Logger.error(SearchableApps.class.getSimpleName() + ": PM INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH Exception");
            }           
        } 
        
        if(allMediaSearchables != null && !allMediaSearchables.isEmpty()) {
        	if(DebugLog.debugLogging){
        		Logger.info("getMediaSearchables Size: " + allMediaSearchables.size());
        	}
        	// Follows the same header-then-rows scheme as the first section, with index 0 for the
        	// header and entry i - 1 at index i.
        	for (int i = 0; i <= allMediaSearchables.size(); i++) {          	
        		if(i > 0) {
        			final ResolveInfo myRi = allMediaSearchables.get(i - 1);
        			final ActivityInfo activityInfo = myRi.activityInfo;
        			final ApplicationInfo applicationInfo = activityInfo.applicationInfo;
        			if(DebugLog.debugLogging) {
        				Logger.debug("Label: " + activityInfo.loadLabel(pm).toString());
        				Logger.debug("Package: " + applicationInfo.packageName);
        				Logger.debug("Exported: " + activityInfo.exported);
        				Logger.debug("Enabled: " + activityInfo.enabled);
        				Logger.debug("Name: " + activityInfo.name);
        				Logger.debug("Divider: " + String.valueOf(i==0));
        				Logger.debug("isPlay: " + String.valueOf(false));
        			}
        			
        			if(activityInfo.exported && activityInfo.enabled) {
						if(!spotifyPattern.matcher(applicationInfo.packageName).matches() && !earthPattern.matcher(applicationInfo.packageName).matches() &&
								!netflixPattern.matcher(applicationInfo.packageName).matches() && !deezerPattern.matcher(applicationInfo.packageName).matches() &&
								!amazonPattern.matcher(applicationInfo.packageName).matches() && !youtubePattern.matcher(applicationInfo.packageName).matches() &&
								!wolframPattern.matcher(applicationInfo.packageName).matches() && !stardroidPattern.matcher(applicationInfo.packageName).matches() &&
								!yelpPattern.matcher(applicationInfo.packageName).matches() && !foursquarePattern.matcher(applicationInfo.packageName).matches() &&
								!videosPattern.matcher(applicationInfo.packageName).matches() && !musicPattern.matcher(applicationInfo.packageName).matches() &&
								!twitterPattern.matcher(applicationInfo.packageName).matches() && !ebayPattern.matcher(applicationInfo.packageName).matches() &&
								!playGamesPattern.matcher(applicationInfo.packageName).matches() && !booksPattern.matcher(applicationInfo.packageName).matches() &&
								!magazinesPattern.matcher(applicationInfo.packageName).matches() && !vendingPattern.matcher(applicationInfo.packageName).matches() &&
								!imdbPattern.matcher(applicationInfo.packageName).matches()){
							ListItem searchableData = new ListItem();
							searchableData.setUrl(activityInfo.name);
							searchableData.setSubtitle(activityInfo.loadLabel(pm).toString());
							searchableData.setTitle(applicationInfo.packageName);
							searchableData.setChecked(false);
							// Media rows are added selected, unlike the search rows above.
							searchableData.setSelected(true);

							try {
								searchableData.setIcon(pm.getApplicationIcon(applicationInfo.packageName));
							} catch (final NameNotFoundException e) {
								searchableData.setIcon(pm.getDefaultActivityIcon());
							}

							containerArray.add(searchableData);
						}else{
							if(DebugLog.debugLogging) Logger.verbose("Excluding: " + applicationInfo.packageName);
						}
        			}
        		} else {
        			final ListItem searchableData = new ListItem();                       
                    searchableData.setChecked(true);
        			// A separate header text marks the start of the media section in the combined
        			// list.
        			searchableData.setSubtitle("SEARCH & PLAY");
        			searchableData.setSelected(false);	        			
        			containerArray.add(searchableData);
        			if(DebugLog.debugLogging) Logger.debug("Divider: " + String.valueOf(i==0));
        		}            	         		                       
                if(DebugLog.debugLogging) Logger.info("-----------------------------------------------------------------");
        	}    	
        }
        System.gc();
		Runtime.getRuntime().gc();
		if(DebugLog.debugLogging){
			Logger.verbose("containerArray: " + containerArray.size());
			// dtstart was set once at the start of the method, so this time covers both queries,
			// not only the media one.
			DebugLog.logElapsed("getMediaSearchables", dtstart);
		}
		return containerArray;		
	}
}
