package com.jalrofen.utterroot;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ServiceHandler extends Service {	
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
    @Override
    public void onCreate()
    {
    	if(SecureConfig.debug)Log.i("SecureService", "ServiceHandler onCreate");
    }

    @Override
    public void onDestroy()
    {
    	if(SecureConfig.debug)Log.i("SecureService", "SH onDestroy");
    	stopSelf();
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	if(SecureConfig.debug)Log.i("SecureService", "ServiceHandler onStartCommand");
    	
    	if (intent == null) {
    		if(SecureConfig.debug)Log.w("SecureService", "ServiceHandler onStartCommand: intent data null");
    	} else if((intent.getStringExtra("package_name") == null || ((!intent.getStringExtra("package_name").matches("com.example.nutter")) && (!intent.getStringExtra("package_name").matches("com.example.utter"))))
    				|| intent.getStringExtra("secure_data") == null || !intent.getStringExtra("secure_data").matches(SecureConfig.secureDataPattern)) {
    		
    		if(SecureConfig.debug)Log.w("SecureService", "ServiceHandler onStartCommand: wrong package or password");
    		
    	//Intent from a trusted package with the right secure data, run the requested action
    	} else {

    		if(SecureConfig.debug)Log.i("SecureService", "SH intent: utter");
        			
    		int actionID = intent.getIntExtra("action_id", 0);
    		    		
    		if(SecureConfig.debug)Log.i("SecureService", "SH actionID: " + actionID);
    			
    			switch (actionID)
    			{
    				case 0: {
    						break;
    				}
    				
    				case 1: {
    					DeviceActions.toggleGPS(ServiceHandler.this, intent.getBooleanExtra("condition", false));
    					break;
    				}
    				
    				case 2: {		    						    
    					DeviceActions.changeIME(ServiceHandler.this, intent.getStringExtra("ime_provider"));
    					break;
    				}
    				
    				case 3: {
    					DeviceActions.deviceReboot(ServiceHandler.this, intent.getStringExtra("reboot_action"));
    					break;
    				}
    				
    				case 4: {
    					DeviceActions.deviceShutDown(ServiceHandler.this);
    					break;
    				}
    				
    				case 5: {
    					DeviceActions.toggleAirplaneMode(ServiceHandler.this, intent.getBooleanExtra("condition", false));
    					break;
    				}
    				
    				case 6: {
    					DeviceActions.voiceUnlock(ServiceHandler.this, intent.getIntExtra("screen_lock", 1));
    					break;
    				}
    				
    				case 7: {
    					DeviceActions.toggleNFC(ServiceHandler.this, intent.getBooleanExtra("condition", false));
    					break;
    				}
    				
    				default: {
    					if(SecureConfig.debug)Log.w("SecureService", "ServiceHandler unknown actionID");
    					break;
    				}
    			}
    	}
    	this.stopSelf();
    	return START_NOT_STICKY;
    }
}
