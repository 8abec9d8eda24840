/*
 * Maps spoken phrases onto screen-orientation changes through the system settings. Localised
 * phrase strings become regular expressions. Each recognised phrase is tried in turn against the
 * rotate, unlock, lock, reverse portrait, portrait, reverse landscape and landscape patterns, and
 * the first pattern that matches performs its action and ends the loop. Orientation is forced by
 * turning accelerometer rotation off with disableAutoRotate and then writing USER_ROTATION.
 * getCurrentRotation supplies the present display rotation, which decides the next step or lets
 * the reply say that the screen is already there.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScreenRotationHandler {
	/**
	 * Converts the default display's rotation into 0 to 3 for 0, 90, 180 and 270 degrees. These
	 * are the same values as the Surface.ROTATION_ constants, so callers compare the result
	 * against those constants. Any other value is treated as 0.
	 */
	@SuppressWarnings("deprecation")
	public static int getCurrentRotation(Context context) {
		int res = 0;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		switch (rotation) {
			case Surface.ROTATION_0:
				res = 0;
				break;
			case Surface.ROTATION_90:
				res = 1;
				break;
			case Surface.ROTATION_180:
				res = 2;
				break;
			case Surface.ROTATION_270:
				res = 3;
				break;
			default:
				res = 0;
		}
		return res;
	}
	/**
	 * Returns a CommandResult whose message names the new orientation or says why nothing changed;
	 * code 1 marks a settings write that threw. If no phrase matches any pattern, the loop ends
	 * without touching cr.
	 */
	@SuppressLint("InlinedApi")
	public static CommandResult handleRotationCommand(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) {
			Logger.debug("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		}
		long start = System.currentTimeMillis();
		CommandResult cr = new CommandResult();
		String portrait = context.getString(R.string.PORTRAIT);
		String reversePortrait = context.getString(R.string.REVERSE_PORTRAIT);
		String landscape = context.getString(R.string.LANDSCAPE);
		String reverseLandscape = context.getString(R.string.REVERSE_LANDSCAPE);
		String lockRotation = context.getString(R.string.LOCK_ROTATION);
		String unlockRotation = context.getString(R.string.UNLOCK_ROTATION);
		String rotateScreen = context.getString(R.string.ROTATE_SCREEN);
		
		// Alternative spellings of portrait are matched too, each in a plain and a reverse form.
		String portrate = context.getString(R.string.PORTRATE);
		String reversePortrate = context.getString(R.string.REVERSE_PORTRATE);
		String portRate = context.getString(R.string.PORT_RATE);
		String reversePortRate = context.getString(R.string.REVERSE_PORT_RATE);
		
		Pattern portraitP = Pattern.compile(".*" + portrait + ".*");
		Pattern reversePortraitP = Pattern.compile(".*" + reversePortrait + ".*");
		Pattern landscapeP = Pattern.compile(".*" + landscape + ".*");
		Pattern reverseLandscapeP = Pattern.compile(".*" + reverseLandscape + ".*");
		// Lock is the only action pattern wrapped in word boundaries, so the lock phrase must
		// appear as whole words.
		Pattern lockRotationP = Pattern.compile(".*\\b" + lockRotation + "\\b.*");
		Pattern unlockRotationP = Pattern.compile(".*" + unlockRotation + ".*");
		Pattern rotateScreenP = Pattern.compile(".*" + rotateScreen + ".*");
		
		Pattern portrateP = Pattern.compile(".*" + portrate + ".*");
		Pattern reversePortrateP = Pattern.compile(".*" + reversePortrate + ".*");
		Pattern portRateP = Pattern.compile(".*" + portRate + ".*");
		Pattern reversePortRateP = Pattern.compile(".*" + reversePortRate + ".*");
		
		// Phrases that also contain the ON or UN word as a whole word are kept out of the lock
		// branch.
		Pattern onPattern = Pattern.compile(".*\\b" + context.getString(R.string.ON) + "\\b.*");
		Pattern unPattern = Pattern.compile(".*\\b" + context.getString(R.string.UN) + "\\b.*");
		ListIterator<String> vcListIterator = voiceData.listIterator();
		while (vcListIterator.hasNext()) {
			String rawpass = vcListIterator.next().toString().toLowerCase(locale).trim();
			if (DebugLog.debugLogging) {
				Logger.info("rawpass: " + rawpass);
			}
			Matcher m;
			m = rotateScreenP.matcher(rawpass);
			if (m.matches()) {
				// Each rotate command turns the screen a quarter turn: 0 goes to 90, 90 to 180,
				// 180 to 270 and 270 back to 0. The reply names the orientation just set.
				switch(getCurrentRotation(context)) {
				case Surface.ROTATION_0: //Portrait
					if (disableAutoRotate(context)) {
						// The system applies USER_ROTATION only while accelerometer rotation is
						// off. That is why auto-rotate is disabled first, and why the write is
						// skipped if disabling fails.
						Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_90);
						cr.message = landscape;
					}
					else {
						cr.message = context.getString(R.string.SOMETHING_WENT_WRONG_SWTICHING_ORIENTATION);
						cr.code = 1;
					}
					break;
				case Surface.ROTATION_90: //Landscape
					if (disableAutoRotate(context)) {
						Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_180);
						cr.message = reversePortrait;
					}
					else {
						cr.message = context.getString(R.string.SOMETHING_WENT_WRONG_SWTICHING_ORIENTATION);
						cr.code = 1;
					}
					break;
				case Surface.ROTATION_180: //Reverse portrait
					if (disableAutoRotate(context)) {
						Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_270);
						cr.message = reverseLandscape;
					}
					else {
						cr.message = context.getString(R.string.SOMETHING_WENT_WRONG_SWTICHING_ORIENTATION);
						cr.code = 1;
					}
					break;
				case Surface.ROTATION_270: //Reverse landscape
					if (disableAutoRotate(context)) {
						Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_0);
						cr.message = portrait;
					}
					else {
						cr.message = context.getString(R.string.SOMETHING_WENT_WRONG_SWTICHING_ORIENTATION);
						cr.code = 1;
					}
					break;
				default: //Portrait is assumed otherwise
					if (disableAutoRotate(context)) {
						Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_0);
						cr.message = portrait;
					}
					else {
						cr.message = context.getString(R.string.SOMETHING_WENT_WRONG_SWTICHING_ORIENTATION);
						cr.code = 1;
					}
					break;
				}
				// This break leaves the while loop, because the breaks inside the switch only exit
				// the switch.
				break;
			}
			else {
				// Each test builds the next matcher in its else branch, so the order of the tests
				// is the priority order: a phrase matching unlock never reaches the lock test.
				m = unlockRotationP.matcher(rawpass);
			}
			if (m.matches()) {
				// Unlock re-enables auto-rotate only when the setting reads 0. Otherwise the reply
				// says it is already unlocked, and no code is set.
				if (isAutoRotateOff(context)) {
					if (enableAutoRotate(context)) {
						cr.message = context.getString(R.string.UNLOCKED);
					}
					else {
						cr.message = context.getString(R.string.SOMETHING_WENT_WRONG_WITH_THE_ORIENTATION_LOCK);
						cr.code = 1;
					}
				}
				else {
					cr.message = context.getString(R.string.ITS_ALREADY_UNLOCKED);
				}
				break;
			}
			else {
				m = lockRotationP.matcher(rawpass);
			}
			Matcher mOn = onPattern.matcher(rawpass);
			Matcher mUn = unPattern.matcher(rawpass);
			if (m.matches()&&!mOn.matches()&&!mUn.matches()) {
				// Locking only turns accelerometer rotation off; no USER_ROTATION value is written
				// here.
				if (!isAutoRotateOff(context)) {
					if (disableAutoRotate(context)) {
						cr.message = context.getString(R.string.LOCKED);
					}
					else {
						cr.message = context.getString(R.string.SOMETHING_WENT_WRONG_WITH_THE_ORIENTATION_LOCK);
						cr.code = 1;
					}
				}
				else {
					cr.message = context.getString(R.string.ITS_ALREADY_LOCKED);
				}
				break;
			}
			else {
				m = reversePortraitP.matcher(rawpass);
			}
			// Reverse portrait is tested before portrait, so a phrase matching both is handled as
			// reverse. Reverse landscape is likewise tested before landscape.
			if (m.matches()||reversePortrateP.matcher(rawpass).matches()||reversePortRateP.matcher(rawpass).matches()) {
				if (getCurrentRotation(context)!=Surface.ROTATION_180) {
					if (disableAutoRotate(context)) {
						Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_180);
						cr.message = reversePortrait;
					}
					else {
						cr.message = context.getString(R.string.SOMETHING_WENT_WRONG_SWTICHING_ORIENTATION);
						cr.code = 1;
					}
				}
				else {
					// Nothing is changed when the display already reports ROTATION_180; the reply
					// appends the orientation name to the ITS_ALREADY_IN_ text.
					cr.message = context.getString(R.string.ITS_ALREADY_IN_) + reversePortrait;
				}
				break;
			}
			else {
				m = portraitP.matcher(rawpass);
			}
			if (m.matches()||portrateP.matcher(rawpass).matches()||portRateP.matcher(rawpass).matches()) {
				if (getCurrentRotation(context)!=Surface.ROTATION_0) {
					if (disableAutoRotate(context)) {
						Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_0);
						cr.message = portrait;
					}
					else {
						cr.message = context.getString(R.string.SOMETHING_WENT_WRONG_SWTICHING_ORIENTATION);
						cr.code = 1;
					}
				}
				else {
					cr.message = context.getString(R.string.ITS_ALREADY_IN_) + portrait;
				}
				break;
			}
			else {
				m = reverseLandscapeP.matcher(rawpass);
			}
			if (m.matches()) {
				if (getCurrentRotation(context)!=Surface.ROTATION_270) {
					if (disableAutoRotate(context)) {
						Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_270);
						cr.message = reverseLandscape;
					}
					else {
						cr.message = context.getString(R.string.SOMETHING_WENT_WRONG_SWTICHING_ORIENTATION);
						cr.code = 1;
					}
				}
				else {
					cr.message = context.getString(R.string.ITS_ALREADY_IN_) + reverseLandscape;
				}
				break;
			}
			else {
				m = landscapeP.matcher(rawpass);
			}
			if (m.matches()) {
				if (getCurrentRotation(context)!=Surface.ROTATION_90) {
					if (disableAutoRotate(context)) {
						Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_90);
						cr.message = landscape;
					}
					else {
						cr.message = context.getString(R.string.SOMETHING_WENT_WRONG_SWTICHING_ORIENTATION);
						cr.code = 1;
					}
				}
				else {
					cr.message = context.getString(R.string.ITS_ALREADY_IN_) + landscape;
				}
				break;
			}
			else {
				// A phrase matching none of the patterns moves the loop on to the next phrase.
				continue;
			}
		}
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(ScreenRotationHandler.class.getSimpleName(), start);
		}
		return cr;
	}
	/**
	 * Writes 1 to ACCELEROMETER_ROTATION and returns false only if the settings write throws.
	 */
	public static boolean enableAutoRotate(Context context) {
		boolean success = true;
		try {
			Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	/**
	 * Writes 0 to ACCELEROMETER_ROTATION and returns true only when the write completes without an
	 * exception. Callers skip their USER_ROTATION write when this returns false.
	 */
	public static boolean disableAutoRotate(Context context) {
		boolean success = false;
		try {
			Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	/**
	 * Reads ACCELEROMETER_ROTATION with 0 as the default, so a device with no stored value counts
	 * as having auto-rotate off.
	 */
	private static boolean isAutoRotateOff(Context context) {
		boolean res = false;
		if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
			res = true;
		}
		return res;
	}
}
