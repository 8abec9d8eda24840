package com.jalrofen.utterroot;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DeviceActions {

	//Toggles
    public static boolean toggleGPS(Context c, boolean setGPS) {
    	
    	if(SecureConfig.debug)Log.i("SecureService", "Action toggleGPS");
    	boolean result = false;
    	try {
    		Settings.Secure.setLocationProviderEnabled(c.getContentResolver(), LocationManager.GPS_PROVIDER, setGPS);
    		result = true;
    		if(SecureConfig.debug)Log.i("SecureService", "Action toggleGPS: success"); 
		} catch (Exception e) { e.printStackTrace(); if(SecureConfig.debug)Log.e("SecureService", "Action toggleGPS: failed"); }
    	
    	return result;
	}

    public static boolean toggleNFC(Context c, boolean setNFC) {
    	
    	if(SecureConfig.debug)Log.i("SecureService", "Action toggleNFC");
    	
       	NfcManager nm = (NfcManager)c.getSystemService(Context.NFC_SERVICE);
        NfcAdapter na = nm.getDefaultAdapter();
        
        boolean result = false;
        Class<?> ComponentClass;

        // Devices without NFC have no adapter
        if (na != null) {
    	try {
			  	if(setNFC == true) {
			  		ComponentClass = Class.forName(na.getClass().getName());
			  		Method method = ComponentClass.getDeclaredMethod("enable");
			  		method.setAccessible(true);
			  		result = (Boolean) method.invoke(na);
			  	} else {
			  		ComponentClass = Class.forName(na.getClass().getName());
			  		Method method = ComponentClass.getDeclaredMethod("disable");
			  		method.setAccessible(true);
			  		result = (Boolean) method.invoke(na);
			  	}
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
        }
		    		
    	if(result == true) {
    		if(SecureConfig.debug)Log.i("SecureService", "Action toggleNFC: success"); 
    	} else {
    		if(SecureConfig.debug)Log.e("SecureService", "Action toggleNFC: failed");
    	}
    	
    	return result;
	}
    
    public static boolean toggleAirplaneMode(Context c, boolean setAMode) {
    	
    	if(SecureConfig.debug)Log.i("SecureService", "Action toggleAirplaneMode");
    	
    	boolean result = false;
    	int amodeOn = 0;
    	if(setAMode == true) amodeOn = 1;
    	
       	try {
       		Settings.Global.putInt(c.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, amodeOn);
	    	    Intent i = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
	    	    i.putExtra("state", setAMode);
	    	    c.sendBroadcast(i);
	    	    result = true;
	    	    if(SecureConfig.debug)Log.i("SecureService", "Action toggleAirplaneMode: success");
       	} catch (Exception e) { e.printStackTrace(); if(SecureConfig.debug)Log.e("SecureService", "Action toggleAirplaneMode: failed");}
       	
    	return result;
    }
    
    
	//Misc
    public static boolean changeIME(Context c, String ime_provider)
    {
    	if(SecureConfig.debug)Log.i("SecureService", "Action changeIME");
    	
    	InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    	boolean result = false;
    	
    	try {
    		imm.setInputMethod(null, ime_provider);
    		result = true;
    		if(SecureConfig.debug)Log.i("SecureService", "Action changeIME: success");
		} catch (Exception e) { e.printStackTrace(); if(SecureConfig.debug)Log.e("SecureService", "Action changeIME: failed");}
    	
		return result;
    	
    }
    
    public static boolean voiceUnlock(Context c, int voice_unlock)
    {
    	if(SecureConfig.debug)Log.i("SecureService", "Action voiceUnlock");
    	
    	boolean result = false;
    	
    	try {
    		Settings.Secure.putInt(c.getContentResolver(), "lock_pattern_autolock", voice_unlock);
    		result = true;
    		if(SecureConfig.debug)Log.i("SecureService", "Action voiceUnlock: success");	
		} catch (Exception e) { e.printStackTrace(); if(SecureConfig.debug)Log.e("SecureService", "Action voiceUnlock: failed");}
    	
    	return result;
    }
	
    public static boolean deviceShutDown(Context c)
    {
    	if(SecureConfig.debug)Log.i("SecureService", "Action deviceShutDown");
 
    	boolean result = false;
    	
    	Intent i = new Intent();
    	i.setAction(Intent.ACTION_SHUTDOWN);
    	try {
    	c.sendBroadcast(i);
    	result = true;
    	} catch (Exception e) { e.printStackTrace(); if(SecureConfig.debug)Log.e("SecureService", "Action deviceShutDown Intent: failed");}
    	
    	return result;
    }
    
    public static boolean deviceReboot(Context c, String r)
    {
    	if(SecureConfig.debug)Log.i("SecureService", "Action deviceReboot");
    	
    	boolean result = false;
 
		try {
			if(r.matches("reboot")) r = null;
			PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
			pm.reboot(r);
			result = true;
		} catch (Exception e) { e.printStackTrace(); }
		
		return result;
    }
}
