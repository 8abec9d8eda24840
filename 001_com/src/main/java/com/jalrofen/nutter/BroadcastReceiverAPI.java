/*
 * Answers a data-request broadcast by sending the stored user name and gender back, through
 * APIHandler, to the package named in the intent's extras.
 */
package com.jalrofen.nutter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BroadcastReceiverAPI extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(DebugLog.debugLogging) Logger.info("BRAPI - onReceive");
		if (intent.getAction()!=null && intent.getAction().equals("com.example.nutter.action.API_RESPONSE_DATA")) {
			if(DebugLog.debugLogging) Logger.info("BRAPI - onReceive: DATA_RESPONSE_INTENT");
			Bundle extras = intent.getExtras();
			// Without a calling package there is nowhere to send the reply, so the broadcast is
			// dropped without a response.
			if(extras!=null && extras.containsKey("calling_package")) {
				String callingPackage=extras.getString("calling_package");
				APIHandler.sendDataResponse(context, callingPackage, Preferences.getUserName(context), Preferences.getGender(context));
			}
		}
	}
}
