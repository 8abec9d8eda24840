/*
 * Lets the user pick an installed shortcut in two stages and hand it on to build a command.
 * onCreate starts a pick-activity chooser that wraps a create-shortcut intent. The chosen
 * activity's intent comes back to onActivityResult, which launches it again to get the shortcut's
 * name and target intent. Those two values go as a list to AppLaunchTask, off the main thread. A
 * cancel, back press or missing data calls tidyVariables to undo the command in progress before
 * finishing, and onDestroy always decrements GlobalV's depth.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

// activity for user to pick a shortcut and create a command from it
// catch-all for all exceptions around whether ACTION_PICK_ACTIVITY is supported

public class ActivityShortcutPicker extends Activity {

	/**
	 * The two request codes tell onActivityResult which stage returned; they only need to differ
	 * from each other.
	 */
	private static final int REQUEST_PICK_SHORTCUT = 2313;
	private static final int REQUEST_CREATE_SHORTCUT = 232;

	/**
	 * Rolls back a part-built command by deleting the stored action saved under GlobalV's last
	 * timestamp. The timestamp is read before resetGlobal runs.
	 */
	private void tidyVariables() {
		if(DebugLog.debugLogging) Logger.info(ActivityShortcutPicker.class.getSimpleName() + ": tidyVariables");
		ActionStore actionStore = new ActionStore(this);
		actionStore.removeByTimestamp(GlobalV.getLastTimestamp()); 
		GlobalV.resetGlobal();
	}
	
	@Override
	public void onBackPressed() {
		if(DebugLog.debugLogging) Logger.info(ActivityShortcutPicker.class.getSimpleName() + ": onBackPressed");
		
		// need to tidy up all variables here as GlobalV variable may be in limbo state
		tidyVariables();					
		showMessage(getString(R.string.THE_COMMAND_CREATION_HAS_BEEN_CANCELLED)); 
		
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(DebugLog.debugLogging) Logger.info(ActivityShortcutPicker.class.getSimpleName() + ": onCreate");
		
		// Stays false if startActivityForResult throws, so the user is told and the activity
		// finishes instead of sitting empty.
		boolean success = false; 
		
		Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);  // attempt to create shortcut intent to pass to shortcut chooser 
		
		Intent chooserIntent = new Intent(Intent.ACTION_PICK_ACTIVITY); // attempt to start activity to choose shortcut
		chooserIntent.putExtra(Intent.EXTRA_INTENT, shortcutIntent); // pass shortcut activity as intent
		chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.select_the_shortcut));
		
		try {
			startActivityForResult(chooserIntent, REQUEST_PICK_SHORTCUT);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			success = true;
		} catch (SecurityException se) { 
			if(DebugLog.debugLogging) { 
				Logger.error("startActivityForResult"); 
				se.printStackTrace(); 
			}
		} catch (Exception e) { 
			if(DebugLog.debugLogging) {
				Logger.error("startActivityForResult"); 
				e.printStackTrace();
			}
		}
		if(success) {
			showMessage(getString(R.string.please_select_the_shortcut)); 
		} else { 
			showMessage("You device does not permit this action, but it should. Hopefully your manufacturer will fix this fault in your next OS update."); 
			finish();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(DebugLog.debugLogging) Logger.info(ActivityShortcutPicker.class.getSimpleName() + ": onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		if(DebugLog.debugLogging) Logger.info(ActivityShortcutPicker.class.getSimpleName() + ": onResume");
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(DebugLog.debugLogging) Logger.info(ActivityShortcutPicker.class.getSimpleName() + ": onDestroy");
		
		GlobalV.decrementDepth();
	}
	
	private void showMessage(String message) {
		Toaster.showToast(this, false, message);
	}
	
	@Override
@SuppressLint("NewApi")
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		if(DebugLog.debugLogging) Logger.info("onActivityResult");	
		
		// Any result other than RESULT_OK, from either stage, is treated as a cancellation.
		if (resultCode == Activity.RESULT_OK) {
			if(reqCode == REQUEST_PICK_SHORTCUT) {
				if(DebugLog.debugLogging) Logger.info("REQUEST_PICK_SHORTCUT");
				if(data != null) {
					// launch the picked shortcut activity so it returns the shortcut data
					this.startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
				} else {
					if(DebugLog.debugLogging) Logger.warn("data null"); 
					// Command flags are cleared before tidyVariables, so no creation step is left
					// pending after this activity finishes.
					GlobalV.setCreatingCommand(false); GlobalV.setCommandStep(0);
					tidyVariables();
					showMessage(getString(R.string.sorry_but_i_couldn_t_access_the_shortcut_data_to_create_that_command));
					finish();
				}
			} else if(reqCode == REQUEST_CREATE_SHORTCUT) { 
				if(DebugLog.debugLogging) Logger.info("REQUEST_CREATE_SHORTCUT");
				boolean success = false;
				if(data != null) {
					Intent intent = (Intent)data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT); // get parcelable extra from data intent
					// Both the shortcut's target intent and its name extra are needed; if either
					// is missing, the failure branch below runs.
					if((intent != null) && (data.hasExtra(Intent.EXTRA_SHORTCUT_NAME))) {
						if(DebugLog.debugLogging) {
							Logger.verbose("name: " + data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME)); 
							Logger.verbose("uri: " + intent.toURI()); 
						}
						// Index 0 holds the shortcut name and index 1 the target as an
						// intent-scheme URI, the order in which AppLaunchTask gets them.
						ArrayList<String> inputArray = new ArrayList<String>();
						inputArray.add(data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
						inputArray.add(intent.toUri(Intent.URI_INTENT_SCHEME));			
						// executeOnExecutor exists only from API 11 and runs the task on the
						// thread pool rather than queued behind other AsyncTasks; older versions
						// use plain execute.
						if(Build.VERSION.SDK_INT >= 11) { 
							// The task gets the application context, so it does not keep this
							// activity alive after the finish below.
							AppLaunchTask appLaunchTask = new AppLaunchTask(getApplicationContext());
							appLaunchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inputArray);
						} else {
							new AppLaunchTask(getApplicationContext()).execute(inputArray);
						}
						finish(); 
						success = true;
					} else { 
						if(DebugLog.debugLogging) Logger.warn("intent null or EXTRA_SHORTCUT_NAME missing");
					} 
				} else { 
					if(DebugLog.debugLogging) Logger.warn("data null");
				}
				// Reached for null data or a missing intent or name, and cleans up the same way as
				// the null-data case in the first stage.
				if(!success) {
					if(DebugLog.debugLogging) Logger.warn("success: false");
					GlobalV.setCreatingCommand(false); GlobalV.setCommandStep(0);
					tidyVariables();					
					showMessage(getString(R.string.sorry_but_i_couldn_t_access_the_shortcut_data_to_create_that_command)); 
					finish();
				}
			}
		} else {
			if(DebugLog.debugLogging) Logger.error("onActivityResult RESULT_CANCELLED"); 
			tidyVariables();					
			showMessage(getString(R.string.THE_COMMAND_CREATION_HAS_BEEN_CANCELLED)); 
			finish();
		}
	}
}
