/*
 * Sets no layout of its own, forwards a link or a piece of text from the launching intent to
 * IntentUtils, and closes at once. onCreate does the forwarding and finishes, and onPause finishes
 * again so the activity does not linger once it is left.
 */
package com.jalrofen.nutter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

public class WAActivity extends Activity { 
	public static String linkUrlKey = "link_url";
	public static String plainTextKey = "plain_text";	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        
	    }
	    else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
	        
	    }
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (DebugLog.debugLogging)
		{
			Logger.debug("WAActivity OnCreate ");
		}
        
        Bundle extras = getIntent().getExtras();
		
		// Hand the passed link or text on, then close straight away
		if ( extras != null ) 
		{
			// When both keys are present only the link is handled.
			if (extras.containsKey(linkUrlKey)) {
				
				IntentUtils.openUrl(this, extras.getString(linkUrlKey));		      				
			} else if (extras.containsKey(plainTextKey)) {
				IntentUtils.processPlainText(this, extras.getString(plainTextKey));		      				
			}
		}
		
		// Runs even when there are no extras, so the activity always closes after onCreate.
		finish();
        
        
    }
	
	@Override
	public void onPause() {
		super.onPause();
		if (DebugLog.debugLogging)
		{
			Logger.debug("WAActivity onPause");
		}
		finish();
	}
}
