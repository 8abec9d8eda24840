/*
 * Lets the user set the quiet-time start and end with two time pickers. onCreate loads the saved
 * hours and minutes from Preferences when the saved flag is set, or else shows 22:00 to 07:00. The
 * Save action writes the flag and all four values, then finishes. The back key and the up button
 * finish without writing anything.
 */
package com.jalrofen.nutter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import net.simonvt.timepicker.TimePicker;

public class ActivityTimePicker extends ActionBarActivity {
	
	/**
	 * Start and end of the quiet period. Both are read only when Save is pressed.
	 */
	private TimePicker quietStartPicker;
	private TimePicker quietEndPicker;
	
	@Override
	public void onBackPressed() {
		Toaster.showToast(this, false, getString(R.string.CANCELLED));		
		finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(DebugLog.debugLogging) Logger.debug("Landscape");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {  
			if(DebugLog.debugLogging) Logger.debug("Portrait");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timepicker_layout);
	
		if(DebugLog.debugLogging) Logger.info("ActivityTimePicker OnCreate ");
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
		
		quietStartPicker = (TimePicker)findViewById(R.id.timePicker1);
		quietEndPicker = (TimePicker)findViewById(R.id.timePicker2);  
		
		// retrieve saved quiet times, otherwise use defaults
		if(Preferences.isQuietTimesSet(this)) { 
			quietStartPicker.setCurrentHour(Preferences.getQuietStartHour(this));
			quietStartPicker.setCurrentMinute(Preferences.getQuietStartMinute(this));
			quietEndPicker.setCurrentHour(Preferences.getQuietEndHour(this));
			quietEndPicker.setCurrentMinute(Preferences.getQuietEndMinute(this)); 
		} else {
			// Defaults shown before anything has been saved: start at 22:00, end at 07:00.
			quietStartPicker.setCurrentHour(22);
			quietStartPicker.setCurrentMinute(00);
			quietEndPicker.setCurrentHour(07); 
			quietEndPicker.setCurrentMinute(00); 
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.timepicker_menu, menu);
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(DebugLog.debugLogging) Logger.info("ActivityTimePicker onDestroy");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_save:
			if(DebugLog.debugLogging) Logger.debug("actionbar button pressed: save");
			// Setting the flag makes the next onCreate load the stored values instead of the
			// defaults.
			Preferences.setQuietTimesSet(this, true); 
			
			Preferences.setQuietStartHour(this, quietStartPicker.getCurrentHour());
			Preferences.setQuietStartMinute(this, quietStartPicker.getCurrentMinute());
			Preferences.setQuietEndHour(this, quietEndPicker.getCurrentHour());
			Preferences.setQuietEndMinute(this, quietEndPicker.getCurrentMinute()); 
			Toaster.showToast(this, false, getString(R.string.QUIET_TIMES_SAVED));	
			finish(); 
			return true;		
		// The up arrow acts like back: it shows the cancelled message and keeps the stored times
		// unchanged.
		case android.R.id.home:
			if(DebugLog.debugLogging) Logger.debug("actionbar button pressed: home");
	
			Toaster.showToast(this, false, getString(R.string.CANCELLED));			
			finish();
			return true; 
		}
		// Items not handled above go to the superclass.
		return super.onOptionsItemSelected(item);
	}

}
