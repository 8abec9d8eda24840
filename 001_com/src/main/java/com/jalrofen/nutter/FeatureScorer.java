/*
 * Turns the current settings into one number starting at 1.0: each check reads a value through
 * Preferences or TaskerIntent and adds a fixed step, then the sum is rounded to three decimals.
 * The method is static and keeps no state, so each call reads the settings afresh.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FeatureScorer {
	
	// Adds a small bonus to the base of 1.0 for each enabled or filled-in setting
	public static double computeScore(Context context) {
		
		// With every check true the steps add up to .106, giving 1.106; with none true the result
		// stays 1.0.
		double score = 1.0; 
		if (Preferences.isAutoloadEnabled(context))
			score += .005;
		if (Preferences.isScreenProtectorEnabled(context) || Preferences.isScreenOrientationEnabled(context))
			score += .005;
		if (Preferences.isMotionChangeEnabled(context))
			score += .005;
		if (Preferences.isMotionGridEnabled(context))
			score += .005;		
		if (Preferences.isLeftEdgeEnabled(context))
			score += .005;		
		if (Preferences.isRightEdgeEnabled(context))
			score += .005;		
		if (Preferences.isBottomEdgeEnabled(context))
			score += .008;		
		if (Preferences.isSwipeUrlEnabled(context))
			score += .009;		
		if (Preferences.isSwipeNfcEnabled(context))
			score += .005;	
		if (Preferences.isSwipePacEnabled(context))
			score += .005;	
		if (Preferences.isEnhancedVolumeEnabled(context))
			score += .009;	
		// matches("") matches the whole string against an empty pattern, so it is true only for an
		// empty string; any text in the slot earns the bonus.
		if (!Preferences.getSwipeV1(context).matches(""))
			score += .005;	
		if (!Preferences.getSwipeV2(context).matches(""))
			score += .005;	
		if (!Preferences.getSwipeV3(context).matches(""))
			score += .005;	
		if (!Preferences.getSwipeV4(context).matches(""))
			score += .005;	
		if (!Preferences.getSwipeV5(context).matches(""))
			score += .005;	
		if (!Preferences.getSwipeV6(context).matches(""))
			score += .005;			
		// Any status other than NotInstalled counts.
		if (!TaskerIntent.testStatus(context).equals(TaskerIntent.Status.NotInstalled))
			score += .010;	
		
		// Round to three decimals with a locale-independent separator
		DecimalFormat gdf = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
		// "#.###" drops trailing zeros, so 1.010 becomes "1.01" and 1.0 becomes "1"; the US
		// symbols keep the '.' that Double.valueOf needs to read it back.
		String formatted = gdf.format(score);		
		
		
		return (Double.valueOf(formatted));
	}

	public static String token = "B2nP5P212a"; 
}
