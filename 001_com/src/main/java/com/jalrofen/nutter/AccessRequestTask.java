package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

/**
 * Runs the work that needs the device's root shell (su), off the UI thread. "requestAccess" asks
 * for root and records the answer; "rootGovernor" sets every cpu to GlobalV's governor. With no
 * argument it carries out what GlobalV holds: the screenshot after "take a screenshot", or the md5
 * sum of the file "generate md5" put on record. Replies that come after the work are shown and
 * spoken.
 */
public class AccessRequestTask extends AsyncTask<String, Void, String> {

	/** Set when the home screen starts its background tasks. */
	public static boolean enabled;

	private final Context context;

	public AccessRequestTask(Context context) {
		this.context = context;
	}

	/**
	 * Runs the commands in the root shell; null when there is no su, it refuses or a command fails.
	 */
	private String runAsRoot(String commands) {
		try {
			return ShellRunner.execute(Preferences.getSuCommand(context), commands + "\nexit\n");
		} catch (ShellRunner.ShellException e) {
			if (DebugLog.debugLogging) Logger.warn("AccessRequestTask: " + e.getMessage());
			return null;
		}
	}

	@Override
	protected String doInBackground(String... params) {
		final long startTime = System.currentTimeMillis();
		String action = params.length > 0 ? params[0] : "";
		if (DebugLog.debugLogging) Logger.info("DIB AccessRequestTask: " + action + " : " + GlobalV.getLastAction());
		String reply = null;

		if (action.equals("requestAccess")) {
			Preferences.setRootAccessGranted(context, runAsRoot("id") != null);
			Preferences.setRootAccessAccepted(context, true);
		} else if (action.equals("rootGovernor")) {
			String result = runAsRoot("for f in /sys/devices/system/cpu/cpu*/cpufreq/scaling_governor; do echo "
					+ GlobalV.getGovernor() + " > $f; done");
			reply = context.getString(result != null ? R.string.THATS_DONE : R.string.SOMETHING_WENT_WRONG_CHANGING_YOUR_CPU_GOVERNOR);
		} else if (GlobalV.getLastAction().equals("screenShot")) {
			GlobalV.setLastAction("");
			File folder = new File(Environment.getExternalStorageDirectory(), "utter");
			folder.mkdirs();
			File picture = new File(folder, "screenshot_" + System.currentTimeMillis() + ".png");
			if (runAsRoot("screencap -p " + picture.getAbsolutePath()) == null) {
				reply = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_TRYING_TO_TAKE_A_SCREENSHOT);
			}
		} else if (GlobalV.isZipCheckPending() && "md5Sum".equals(GlobalV.getChecksumType())) {
			GlobalV.setZipCheckPending(false);
			String result = runAsRoot("md5sum '" + GlobalV.getZipChecksum().replace("'", "'\\''") + "'");
			if (result != null && !result.trim().isEmpty()) {
				reply = context.getString(R.string.MD5) + " " + result.trim().split("\\s+")[0];
			} else {
				reply = context.getString(R.string.SOMETHING_WENT_WRONG_GENERATING_THE_MD5);
			}
		}

		if (DebugLog.debugLogging) DebugLog.logElapsed(AccessRequestTask.class.getSimpleName(), startTime);
		return reply;
	}

	@Override
	protected void onPostExecute(String reply) {
		if (reply != null) {
			Toaster.show(context, false, reply);
		}
	}
}
