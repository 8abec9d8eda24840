/*
 * Carries out one parsed command that turns a device feature on, off or to its opposite state:
 * WiFi, mobile data, airplane mode, GPS, NFC, Bluetooth, the WiFi hotspot or the camera
 * flashlight. NetworkUtils.parseConnections picks the feature and ToggleCommandParser.parseOnOff
 * picks the mode, both from the same phrase list and locale. The switch reads the current state,
 * changes it where needed, and fills a BillingStatus with a localized message and, on most failure
 * paths, code 1. The flashlight's open Camera is kept in a static field between calls, so one call
 * lights it and the next call turns it off. Every path ends by marking GlobalV as executing and
 * returning the status.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import com.jalrofen.nutter.NetworkUtils.ParseResult;
import com.jalrofen.nutter.ToggleCommandParser.ToggleMode;
import com.jalrofen.nutter.ToggleCommandParser.ToggleResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

public class ConnectionToggler
{	
	/**
	 * The open camera while the torch is lit by this class, null otherwise; static so it outlives
	 * a single executeCommand call. The FLASHLIGHT case decides between opening and closing only
	 * by whether this field is null, not by the parsed mode.
	 */
	private static Camera cachedCamera;
	
	/**
	 * Returns a new BillingStatus whose message describes what was done or why not; code is set to
	 * 1 on most hardware or reflection failures and on multiple-command input, while "needs root"
	 * and "not supported" outcomes leave code as constructed. NewApi lint is suppressed because
	 * the method guards newer calls itself with SDK_INT checks.
	 */
	@SuppressLint("NewApi")
	public static BillingStatus executeCommand(Context context, ArrayList<String> ecToProcess, Locale localeToUse)
    {
	    // The log line calls size() on ecToProcess, so with debug logging on the list must be
	    // non-null.
	    if(DebugLog.debugLogging)
	    	Logger.info("ecToProcess: " + ecToProcess.size() + " : " + ecToProcess.toString());
	    // Start time for the elapsed-time log written just before returning.
	    final long start = System.currentTimeMillis();
	    
    	// Only message and code are assigned below; any field not assigned keeps whatever the
    	// constructor gave it.
    	final BillingStatus toReturn = new BillingStatus();
    	
    	// The connection kind is resolved first and its status alone selects the switch case
    	// below.
    	final ParseResult asResponse = NetworkUtils.parseConnections(context, ecToProcess, localeToUse);
    	
    	if(DebugLog.debugLogging)
    		Logger.info("asResponse.returnStatus: " + asResponse.status);
    	
    	// The mode is parsed for every status, even MULTIPLE_COMMAND and the flashlight, which
    	// never read it.
    	final ToggleResult onOffState = ToggleCommandParser.parseOnOff(context, ecToProcess, localeToUse);
    	
    	// act on the detected connection type
    	switch(asResponse.status)
    	{
    		case WIFI:
    		{
    			// Any case ends with a wifiManager null check; a missing service gives a
    			// hardware-problem message with code 1.
    			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    			if(wifiManager != null)
        		{
    				boolean wState = wifiManager.isWifiEnabled();
    				// newState starts false, so any branch below that does not set it true leads
    				// to a disable request in the call after the mode checks.
    				boolean newState = false;
    				
    				if(onOffState.mode.equals(ToggleMode.on))
    				{
    					if(wState == false)
    					{
    						newState = true;
    						if(DebugLog.debugLogging)
    		            		Logger.info("Enabled WiFi");
    						toReturn.message = context.getString(R.string.IVE_TURNED_WIFI_ON);    						
    					}
    					else
    					{
    						// Kept true even though nothing changes, so the unconditional
    						// setWifiEnabled below re-applies "on" instead of switching WiFi off.
    						newState = true;
    						toReturn.message = context.getString(R.string.WIFI_IS_ALREADY_ON);    						
    					}
    				}
    				else if(onOffState.mode.equals(ToggleMode.off))
    				{
    					if(wState == true)
    					{
    						newState = false;
    						if(DebugLog.debugLogging)
    		            		Logger.info("Disabled WiFI");
    						toReturn.message = context.getString(R.string.IVE_SWITCHED_WIFI_OFF);
    					}
    					else
    					{
    						// newState stays false, so the call below re-sends "off" to an already
    						// disabled radio.
    						toReturn.message = context.getString(R.string.WIFI_IS_ALREADY_OFF);
    					}
    				}
    				else if(onOffState.mode.equals(ToggleMode.toggle))
    				{
    					// Toggle flips the state read above: off becomes true here, and on leaves
    					// newState false, which disables WiFi.
    					if(wState == false)
    					{
    						newState = true;
    						if(DebugLog.debugLogging)
    		            		Logger.info("Enabled WiFI: Toggle");
    					}
    					else
    					{
    						if(DebugLog.debugLogging)
    		            		Logger.info("Disabled WiFi: Toggle");
    					}
    					// One message covers both directions of a toggle.
    					toReturn.message = context.getString(R.string.IVE_TOGGLED_WIFI);
    				}
    				
    				// setWifiEnabled runs after every mode outcome, including the "already on/off"
    				// ones, where it re-applies the current state.
    				try
            		{
            			wifiManager.setWifiEnabled(newState);
            		}
            		catch(Exception ex) 
            		{
            			ex.printStackTrace();            			
            			if(DebugLog.debugLogging)
            				Logger.error("wifiManager Exception");
            			// Any exception from the set call replaces the message chosen above with
            			// the failure text and marks code 1.
            			toReturn.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_ATTEMPTING_TO_CHANGE_YOUR_WIFI_STATE);
    					toReturn.code = 1;
            		}
        		}
        		else
        		{
        			if(DebugLog.debugLogging)
        				Logger.warn("wifiManager is null");
        			toReturn.message = context.getString(R.string.SORRY_THERE_WAS_A_PROBLEM_CONNECTING_TO_YOUR_WIFI_HARDWARE);
					toReturn.code = 1;
        		}
    		}
    		break;
    		case DATA:
    		{
    			// Devices without telephony get the WiFi-only message and code 1 without reading
    			// or changing data state.
    			if(MobileDataUtil.hasTelephony(context))
    			{
    				// Unlike WiFi, data is only enabled or disabled when the current state differs
    				// from the requested one; "already" outcomes make no call.
    				final boolean dataState = MobileDataUtil.isDataEnabled(context);
    				if(onOffState.mode.equals(ToggleMode.on))
    				{
    					if(dataState == false)
    					{
    						MobileDataUtil.enableData(context);
    						if(DebugLog.debugLogging)
	    	            		Logger.info("Enabled MobileData");
    						toReturn.message = context.getString(R.string.IVE_TURNED_DATA_ON);
    					}
    					else
    					{
    						toReturn.message = context.getString(R.string.DATA_IS_ALREADY_ON);
    					}
    				}
    				else if(onOffState.mode.equals(ToggleMode.off))
    				{
    					if(dataState == true)
    					{
    						MobileDataUtil.disableData(context);
    						if(DebugLog.debugLogging)
	    	            		Logger.info("Disabled MobileData");
    						toReturn.message = context.getString(R.string.IVE_SWITCHED_DATA_OFF);
    					}
    					else
    					{
    						toReturn.message = context.getString(R.string.DATA_IS_ALREADY_OFF);
    					}
    				}
    				else if(onOffState.mode.equals(ToggleMode.toggle))
    				{
    					// Toggle enables data when it is off and disables it when it is on, then
    					// reports the same toggled message either way.
    					if(dataState == false)
    					{
    						MobileDataUtil.enableData(context);
    						if(DebugLog.debugLogging)
	    	            		Logger.info("Enabled MobileData: Toggle");
    					}
    					else
    					{
    						MobileDataUtil.disableData(context);
    						if(DebugLog.debugLogging)
	    	            		Logger.info("Disabled MobileData: Toggle");
    					}
    					toReturn.message = context.getString(R.string.IVE_TOGGLED_DATA);
    				}
    			}
    			else
    			{
    				if(DebugLog.debugLogging)
    					Logger.warn("Telephony is false");
    				toReturn.message = context.getString(R.string.SORRY_BUT_IM_DETECTING_THAT_YOUR_DEVICE_IS_WIFI_ONLY);
    				toReturn.code = 1;
    			}
    		}
    		break;
    		case AIRPLANE:
    		{
    			// The airplane state is read once, before the SDK split, and both branches decide
    			// from it.
    			final boolean airplaneState = NetworkUtils.isAirplaneModeOn(context);
    			// Below API 17 the non-root IntentUtils.setAirplaneMode is used; from API 17
    			// onward airplane mode is a global setting, so only the rooted setter is tried.
    			if(android.os.Build.VERSION.SDK_INT < 17)
    			{
	    			if(onOffState.mode.equals(ToggleMode.on))
					{
						if(airplaneState == false)
						{
							IntentUtils.setAirplaneMode(context, true);
							if(DebugLog.debugLogging)
		    	            		Logger.info("Enabled Airplane Mode");
							toReturn.message = context.getString(R.string.IVE_TURNED_AIRPLANE_MODE_ON);
						}
						else
						{
							toReturn.message = context.getString(R.string.AIRPLANE_MODE_IS_ALREADY_ON);
						}
					}
					else if(onOffState.mode.equals(ToggleMode.off))
					{
						if(airplaneState == true)
						{
							IntentUtils.setAirplaneMode(context, false);							
							if(DebugLog.debugLogging)
		    	            		Logger.info("Disabled Airplane Mode");
							toReturn.message = context.getString(R.string.IVE_SWITCHED_AIRPLANE_MODE_OFF);
						}
						else
						{
							toReturn.message = context.getString(R.string.AIRPLANE_MODE_IS_ALREADY_OFF);
						}
					}
					else if(onOffState.mode.equals(ToggleMode.toggle))
					{
						if(airplaneState == false)
						{
							IntentUtils.setAirplaneMode(context, true);
							if(DebugLog.debugLogging)
		    	            		Logger.info("Enabled Airplane Mode: Toggle");
						}
						else
						{
							IntentUtils.setAirplaneMode(context, false);
	                        if(DebugLog.debugLogging)
		    	            		Logger.info("Disabled Airplane Mode: Toggle");
						}
						toReturn.message = context.getString(R.string.IVE_TOGGLED_AIRPLANE_MODE);
					}
    			}
    			else
    			{
    				//SDK >= 17
    				if(Preferences.isRooted(context))
    				{
	    				if(onOffState.mode.equals(ToggleMode.on))
	    				{
	    					if(airplaneState == false)
	    					{
								// Same on/off/toggle decisions as the pre-17 branch, but each
								// change goes through setAirplaneModeRooted.
								IntentUtils.setAirplaneModeRooted(context, true);
								if(DebugLog.debugLogging)
			    	            		Logger.info("Enabled Airplane Mode");
	    						toReturn.message = context.getString(R.string.IVE_TURNED_AIRPLANE_MODE_ON);
	    					}
	    					else
	    					{
	    						toReturn.message = context.getString(R.string.AIRPLANE_MODE_IS_ALREADY_ON);
	    					}
	    				}
	    				else if(onOffState.mode.equals(ToggleMode.off))
	    				{
	    					if(airplaneState == true)
	    					{
	    						IntentUtils.setAirplaneModeRooted(context, false);							
								if(DebugLog.debugLogging)
			    	            		Logger.info("Disabled Airplane Mode");
								toReturn.message = context.getString(R.string.IVE_SWITCHED_AIRPLANE_MODE_OFF);
	    					}
	    					else
	    					{
	    						toReturn.message = context.getString(R.string.AIRPLANE_MODE_IS_ALREADY_OFF);
	    					}
	    				}
	    				else if(onOffState.mode.equals(ToggleMode.toggle))
	    				{
	    					if(airplaneState == false)
	    					{
	    						IntentUtils.setAirplaneModeRooted(context, true);
								if(DebugLog.debugLogging)
			    	            		Logger.info("Enabled Airplane Mode: Toggle");
	    					}
	    					else
	    					{
	    						IntentUtils.setAirplaneModeRooted(context, false);
		    					if(DebugLog.debugLogging)
			    	            		Logger.info("Disabled Airplane Mode: Toggle");
	    					}
	    					toReturn.message = context.getString(R.string.IVE_TOGGLED_AIRPLANE_MODE);
	    				}
    				}
    				else
    				{
    					toReturn.message = context.getString(R.string.AS_OF_ANDROID_4_POINT_2_YOU_NEED_TO_BE_ROOTED_TO_CHANGE_THE_AIRPLANE_MODE_CONFIGURATION);
    				}
    			}
    		}
    		break;
    		case GPS:
    		{
    			//need to check if ROOTED
    			if(Preferences.isRooted(context))
    			{
	    			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	    			if(locationManager != null)
	    			{
	    				// Only the GPS provider's state is read; other location providers do not
	    				// affect the decision.
	    				final boolean gpsState = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	    				if(onOffState.mode.equals(ToggleMode.on))
	    				{
	    					if(gpsState == false)
	    					{
	    						// Like data, GPS is changed only when its current state differs,
	    						// via IntentUtils.setGpsEnabled; no failure result from that call
	    						// is read here.
	    						IntentUtils.setGpsEnabled(context, true);
	    						if(DebugLog.debugLogging)
		    	            		Logger.info("Enabled GPS");
	    						toReturn.message = context.getString(R.string.IVE_ENABLED_GPS);
	    					}
	    					else
	    					{
	    						toReturn.message = context.getString(R.string.GPS_IS_ALREADY_ENABLED);
	    					}
	    				}
	    				else if(onOffState.mode.equals(ToggleMode.off))
	    				{
	    					if(gpsState == true)
	    					{
	    						IntentUtils.setGpsEnabled(context, false);
	    						if(DebugLog.debugLogging)
		    	            		Logger.info("Disabled GPS");
	    						toReturn.message = context.getString(R.string.IVE_DISABLED_GPS_OFF);
	    					}
	    					else
	    					{
	    						toReturn.message = context.getString(R.string.GPS_IS_ALREADY_DISABLED);
	    					}
	    				}
	    				else if(onOffState.mode.equals(ToggleMode.toggle))
	    				{
	    					if(gpsState == false)
	    					{
	    						IntentUtils.setGpsEnabled(context, true);
	    						if(DebugLog.debugLogging)
		    	            		Logger.info("Enabled GPS: Toggle");
	    					}
	    					else
	    					{
	    						IntentUtils.setGpsEnabled(context, false);
		    					if(DebugLog.debugLogging)
			    	            		Logger.info("Disabled GPS: Toggle");
	    					}
	    					toReturn.message = context.getString(R.string.IVE_TOGGLED_GPS);
	    				}
	    			}
	    			else
	    			{
	    				if(DebugLog.debugLogging)
	    					Logger.warn("GPS is null");
	    				toReturn.message = context.getString(R.string.SORRY_THERE_WAS_A_PROBLEM_CONNECTING_TO_YOUR_GPS_HARDWARE);
	    				toReturn.code = 1;
	    			}
    			}
    			else
    			{
    				if(DebugLog.debugLogging)
    					Logger.warn("GPS: device not rooted");
    				// Unrooted devices get a message only; code is not set to 1.
    				toReturn.message = context.getString(R.string.SORRY_BUT_YOUR_DEVICE_NEEDS_TO_BE_ROOTED_TO_PERFORM_THIS_ACTION);
    			}
    		}
    		break;
    		case NFC:
    		{
    			//need to check if ROOTED
    			if(Preferences.isRooted(context))
    			{
	    			// NFC support only on API >= 10 
	    			if(android.os.Build.VERSION.SDK_INT > 9) 
	    			{
	    				NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
	    				if(manager != null) 
	    				{
	    					// A null adapter means no NFC hardware and is reported without code 1,
	    					// while a null NfcManager at the outer check sets code 1.
	    					NfcAdapter nfcAdapter = manager.getDefaultAdapter();
	    					if(nfcAdapter != null) 
	    					{
	                            final boolean state = nfcAdapter.isEnabled();                            
	                            // newState is the value to request and noAction marks the "already
	                            // in that state" outcomes, which skip the set call entirely.
	                            boolean newState = false;
	                            boolean noAction = false;
	                            
	                            if(onOffState.mode.equals(ToggleMode.on))
	            				{
	            					if(state == false)
	            					{
	            						if(DebugLog.debugLogging)
	    	    		            		Logger.info("Enabled NFC");
	    	    						toReturn.message = context.getString(R.string.IVE_ENABLED_NFC);
	    	    						newState = true;
	            					}
	            					else
	            					{
	            						toReturn.message = context.getString(R.string.NFC_IS_ALREADY_ENABLED);
	            						noAction = true;
	            					}
	            				}
	            				else if(onOffState.mode.equals(ToggleMode.off))
	            				{
	            					if(state == true)
	            					{
	            						// Assigned false explicitly even though it already is, so
	            						// the off and toggle-off paths both request a disable.
	            						newState = false;
	            						if(DebugLog.debugLogging)
	    	    		            		Logger.info("Disabled NFC");
	    	    						toReturn.message = context.getString(R.string.IVE_DISABLED_NFC_OFF);
	            					}
	            					else
	            					{
	            						toReturn.message = context.getString(R.string.NFC_IS_ALREADY_DISABLED);
	            						noAction = true;
	            					}
	            				}
	            				else if(onOffState.mode.equals(ToggleMode.toggle))
	            				{
	            					if(state == false)
	            					{
	            						newState = true;
	            						if(DebugLog.debugLogging)
	    	    		            		Logger.info("Enabled NFC: Toggle");
	            					}
	            					else
	            					{
	            						newState = false;
	            						if(DebugLog.debugLogging)
	    	    		            		Logger.info("Disabled NFC: Toggle");
	            					}
	            					toReturn.message = context.getString(R.string.IVE_TOGGLED_NFC);
	            				}
	    						
	                            // Only when a change is needed is setNfcEnabled called; a false
	                            // return replaces the success message with the NFC failure text
	                            // and code 1.
	                            if(noAction == false)
	                            {
	                                if(!IntentUtils.setNfcEnabled(context, newState))
	                                {
	                                	if(DebugLog.debugLogging)
	                                		Logger.warn("Error setting NFC enabled state to " + newState);
	    	    	    				toReturn.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_ATTEMPTING_TO_CHANGE_YOUR_NFC_STATE);
	    	    	    				toReturn.code = 1;
	                                }
	                                else
	                                {
	                                	if(DebugLog.debugLogging)
	                                		Logger.info("Successfully changed NFC enabled state to " + newState);
	                                }
	                            }
	                            else
	                            {
	                            	if(DebugLog.debugLogging)
	                            		Logger.info("NFC noAction: true");
	                            }
	    					}
	    					else
	    					{
	    						if(DebugLog.debugLogging)
	    							Logger.warn("NFC is null");
	    						toReturn.message = context.getString(R.string.SORRY_BUT_YOUR_DEVICE_DOES_NOT_APPEAR_TO_BE_NFC_ENABLED);
	    					}
	    				}
	    				else
	    				{
	    					if(DebugLog.debugLogging)
	    						Logger.warn("NFC is null");
	    					toReturn.message = context.getString(R.string.SORRY_THERE_WAS_A_PROBLEM_CONNECTING_TO_YOUR_NFC_HARDWARE);
	    					toReturn.code = 1;
	    				}
	    			}
	    			else
	    			{
	    				if(DebugLog.debugLogging)
	    					Logger.warn("NFC: device not supported API9");
	    				toReturn.message = context.getString(R.string.SORRY_BUT_YOUR_DEVICE_DOES_NOT_SUPPORT_THIS_FUNCTION);
	    			}
    			}
    			else
    			{
    				if(DebugLog.debugLogging)
    					Logger.warn("NFC: device not rooted");
    				toReturn.message = context.getString(R.string.SORRY_BUT_YOUR_DEVICE_NEEDS_TO_BE_ROOTED_TO_PERFORM_THIS_ACTION);
    			}
    		}
    		break;
    		case BLUETOOTH:
    		{
            	//need to check for API
    			BluetoothAdapter toCheck = null;
    			// Below API 11 the adapter is read from GlobalV, so it must have been stored there
    			// before this call; newer versions use the default adapter directly.
    			if(android.os.Build.VERSION.SDK_INT < 11)
    			{
    				toCheck = GlobalV.getBluetoothAdapter();
    			}
    			else
    			{
    				toCheck = BluetoothAdapter.getDefaultAdapter();
    			}
    			
            	if(toCheck != null)
            	{
	            	// State is read once; enable() and disable() are only called when it differs
	            	// from the requested mode.
	            	final boolean bState = toCheck.isEnabled();
	            	
	            	if(onOffState.mode.equals(ToggleMode.on))
    				{
    					if(bState == false)
    					{
    						// BluetoothAdapter.enable() and disable() start an asynchronous
    						// change, so the message reports the request, not a finished state.
    						toCheck.enable();
    						if(DebugLog.debugLogging)
	    	            		Logger.info("Enabled Bluetooth");
    						toReturn.message = context.getString(R.string.IVE_TURNED_BLUETOOTH_ON);
    					}
    					else
    					{
    						toReturn.message = context.getString(R.string.BLUETOOTH_IS_ALREADY_ON);
    					}
    				}
    				else if(onOffState.mode.equals(ToggleMode.off))
    				{
    					if(bState == true)
    					{
    						toCheck.disable();
    						if(DebugLog.debugLogging)
	    	            		Logger.info("Disabled Bluetooth");
    						toReturn.message = context.getString(R.string.IVE_SWITCHED_BLUETOOTH_OFF);
    					}
    					else
    					{
    						toReturn.message = context.getString(R.string.BLUETOOTH_IS_ALREADY_OFF);
    					}
    				}
    				else if(onOffState.mode.equals(ToggleMode.toggle))
    				{
    					if(bState == false)
    					{
    						toCheck.enable();
    						if(DebugLog.debugLogging)
	    	            		Logger.info("Enabled Bluetooth: Toggle");
    					}
    					else
    					{
    						toCheck.disable();
	    					if(DebugLog.debugLogging)
		    	            		Logger.info("Disabled Bluetooth: Toggle");
    					}
    					toReturn.message = context.getString(R.string.IVE_TOGGLED_BLUETOOTH);
    				}
            	}
            	else
            	{
            		if(DebugLog.debugLogging)
            			Logger.warn("bluetooth adapter is null");
            		toReturn.message = context.getString(R.string.SORRY_THERE_WAS_A_PROBLEM_CONNECTING_TO_THE_BLUETOOTH_ADAPTER);
    				toReturn.code = 1;
            	}
            	
            	// Cleared on the same SDK condition on every path, including a null adapter, so a
            	// later call cannot reuse an adapter stored for this one.
            	if(android.os.Build.VERSION.SDK_INT < 11)
            	{
	            	//MUST BE SET BACK TO NULL
	            	GlobalV.setBluetoothAdapter(null);
            	}
    		}
    		break;
    		case HOTSPOT:
    		{
    			// The hotspot is driven through getWifiApState and setWifiApEnabled found by
    			// reflection on WifiManager, with every reflection failure ending in the error
    			// block after the catches.
    			final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        		if(wifiManager != null)
        		{
                    // changed becomes true only after a setWifiApEnabled call returns normally;
                    // pending turns false only for the "already enabled/disabled" outcomes. The
                    // check after the catches reads both to decide whether the request failed.
                    boolean changed = false;
                    boolean pending = true;
                    
                    boolean newState = false;
                    
        			// Methods declared directly on the manager's runtime class; this array is the
        			// one searched for setWifiApEnabled, and an empty array skips the hotspot with
        			// a hardware message and no code.
        			final Method[] wmMethods = wifiManager.getClass().getDeclaredMethods();
                    if(wmMethods != null && wmMethods.length > 0)
                    {
        				try 
        				{
                            // getMethod also finds public inherited methods; if none exists,
                            // NoSuchMethodException leaves changed false and pending true, which
                            // yields the failure message below.
                            Method method = wifiManager.getClass().getMethod("getWifiApState");
                            
                            int state = (Integer)method.invoke(wifiManager);
                            
                            // Values above 10 are shifted down by 10, so 13 and 3 are treated
                            // alike and 11 becomes 1.
                            if(state > 10)
                                state = state - 10;
                            
                            // Only a normalized state of 1 counts as off; 1 or 11 gives false,
                            // while 3 or 13 gives true.
                            final boolean apState = (state != 1);
                            
                            if(DebugLog.debugLogging)
	                            {
	                            Logger.info("state: " + state);
	                            Logger.info("apState: " + apState);
	                            }
                            
                            if(onOffState.mode.equals(ToggleMode.on))
            				{
            					if(apState == false)
            					{
            						newState = true;
                                    if(DebugLog.debugLogging)
		    	            		Logger.info("Enabled HotSpot");
            						toReturn.message = context.getString(R.string.HOT_SPOT_ENABLED);
            					}
            					else
            					{
            						toReturn.message = context.getString(R.string.THE_ACCESS_POINT_IS_ALREADY_ENABLED);
            						pending = false;
            					}
            				}
            				else if(onOffState.mode.equals(ToggleMode.off))
            				{
            					if(apState == true)
            					{
            						newState = false;
                                    if(DebugLog.debugLogging)
		    	            		Logger.info("Disabled HotSpot");
            						toReturn.message = context.getString(R.string.HOT_SPOT_DISABLED);
            					}
            					else
            					{
            						toReturn.message = context.getString(R.string.THE_ACCESS_POINT_IS_ALREADY_DISABLED);
            						pending = false;
            					}
            				}
            				else if(onOffState.mode.equals(ToggleMode.toggle))
            				{
            					if(apState == false)
            					{
            						newState = true;
            						if(DebugLog.debugLogging)
		    		            		Logger.info("Enabled HotSpot: Toggle");
            					}
            					else
            					{
            						newState = false;
	            					if(DebugLog.debugLogging)
			    	            		Logger.info("Disabled HotSpot: Toggle");
            					}
            					toReturn.message = context.getString(R.string.IVE_TOGGLED_THE_ACCESS_POINT);
            				}                            		
    						
                            // pending is still true for every on, off and toggle outcome that
                            // needs a change, so the setter search runs for those.
                            if(pending == true)
                            {
                                // Every method named setWifiApEnabled is tried with a null first
                                // argument and the new state; an overload that rejects those
                                // arguments throws IllegalArgumentException, which is only
                                // printed, so changed reflects whichever call succeeded.
                                for(Method method2 : wmMethods)
                                {
                                    if(method2.getName().equals("setWifiApEnabled"))
                                    {
                                        try
                                        {
                                            // Both branches pass the same value as newState; only
                                            // the boxed literal differs.
                                            if(newState)
                                                method2.invoke(wifiManager, null, true);
                                            else
                                                method2.invoke(wifiManager, null, false);
                                            if(DebugLog.debugLogging)
		    	            		            Logger.info("Successfully changed HotSpot enabled state to " + newState);
                                            changed = true;
                                        }
                                        catch(IllegalArgumentException ex)
                                        {
                                            ex.printStackTrace();
                                        }
                                        catch(IllegalAccessException ex)
                                        {
                                            ex.printStackTrace();
                                        }
                                        catch(InvocationTargetException ex)
                                        {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                            else
                            {
                            	if(DebugLog.debugLogging)
            	            		Logger.info("HotSpot noAction: true");
                            }
                        } 
        				catch(NoSuchMethodException ex) 
        				{
                            ex.printStackTrace();
                        }
        				catch(IllegalArgumentException ex)
        				{
        					ex.printStackTrace();
        				}
        				catch(IllegalAccessException ex) 
        				{
        					ex.printStackTrace();
        				}
        				catch(InvocationTargetException ex)
        				{
        					ex.printStackTrace();
        				}
        				
        				// Failure is reported only when a change was needed and no invocation
        				// succeeded, which covers both a missing setter and any reflection
        				// exception caught above.
        				if(changed == false && pending == true)
                        {
                        	if(DebugLog.debugLogging)
        						Logger.warn("Error setting HotSpot enabled state to " + newState);
        					toReturn.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_ATTEMPTING_TO_CHANGE_YOUR_ACCESS_POINT_STATE);
        					toReturn.code = 1;
                        }
                    }
                    else
                    {
                    	if(DebugLog.debugLogging)
    						Logger.warn("HotSpot - WiFi class is null");
    					toReturn.message = context.getString(R.string.SORRY_THERE_WAS_A_PROBLEM_CONNECTING_TO_YOUR_WIFI_HARDWARE);                		
                    }
                }
                else
                {
                	if(DebugLog.debugLogging)
						Logger.warn("HotSpot - WiFi is null");
					toReturn.message = context.getString(R.string.SORRY_THERE_WAS_A_PROBLEM_CONNECTING_TO_YOUR_WIFI_HARDWARE);                		
                }
    		}
    		break;
    		case FLASHLIGHT:
    		{
    	        // The flashlight ignores the parsed mode: a null cachedCamera means open and light
    	        // it, a non-null one means turn it off and release it.
    	        try
    	        {	    	        
    	        	//Should we check if camera is already in use?
	    	        if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
	    	        {
	    	        	// Devices without a camera flash get a "not supported" message without
	    	        	// code 1 and no camera is opened.
	    	        	toReturn.message = context.getString(R.string.SORRY_BUT_YOUR_DEVICE_DOES_NOT_SUPPORT_THIS_FUNCTION);	    	        	
	    	        }
	    	        else if(cachedCamera == null)
	    	        {
	    	        	// If open throws, cachedCamera stays null. If a later step throws,
	    	        	// the camera is released in the catch below and cachedCamera is cleared.
	    	        	cachedCamera = Camera.open();
	    	        	// Parameters are read, changed and written back with setParameters before
	    	        	// the preview starts, so the torch mode is in place when the preview
	    	        	// begins.
	    	        	Camera.Parameters param = cachedCamera.getParameters();
	    	        	// Devices flagged by this preference get a throwaway SurfaceTexture as
	    	        	// preview target before the preview is started.
	    	        	if(Preferences.requiresPreviewTexture(context))
	    	        		cachedCamera.setPreviewTexture(new SurfaceTexture(0));
	    	        	// "torch" is the value of Camera.Parameters.FLASH_MODE_TORCH.
	    	        	param.setFlashMode("torch");
	    	        	// Focus is fixed, where supported, so the lens does not hunt while the torch is on.
	    	        	if(param.getSupportedFocusModes() != null && param.getSupportedFocusModes().contains("infinity"))
	    	        		param.setFocusMode("infinity");
		                cachedCamera.setParameters(param);
		                
		                // The camera stays open after this, held in cachedCamera, so the next
		                // FLASHLIGHT call takes the off branch.
		                cachedCamera.startPreview();
		                toReturn.message = context.getString(R.string.LET_THERE_BE_LIGHT);
	    	        }
	    	        else
	    	        {
	    	        	// Flash is switched off before stopping preview and releasing; the field
	    	        	// is then cleared so the following call opens the camera again.
	    	        	Camera.Parameters param = cachedCamera.getParameters();
	    	        	param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		                cachedCamera.setParameters(param);
		                
		                cachedCamera.stopPreview();
		                cachedCamera.release();
	    	        	cachedCamera = null;
	    	        	toReturn.message = context.getString(R.string.OK);
	    	        }
    	        }
    	        catch(Exception ex)
    	        {
    	        	ex.printStackTrace();
    	        	// Releases whatever camera was opened before the failure, so cachedCamera
    	        	// never points at a half-configured camera after an exception.
    	        	if(cachedCamera != null)
    	        	{
    	        		cachedCamera.release();
    	        		cachedCamera = null;
    	        	}
    	        	toReturn.message = context.getString(R.string.SORRY_THERE_WAS_A_PROBLEM_CONNECTING_TO_YOUR_CAMERA_HARDWARE);
    	        	toReturn.code = 1;
    	        }
    		}
    		break;
    		case MULTIPLE_COMMAND:
    		{
	    		// Reported as a failure with code 1; no hardware is touched.
	    		toReturn.message = context.getString(R.string.SORRY_BUT_I_DETECTED_MUTLIPLE_CONNECTION_COMMANDS);
	    		toReturn.code = 1;
    		}
    		break;
    		default:
    		{
	    		// Any status without its own case gets the same multiple-commands message and code
	    		// 1 as MULTIPLE_COMMAND.
	    		toReturn.message = context.getString(R.string.SORRY_BUT_I_DETECTED_MUTLIPLE_CONNECTION_COMMANDS);
    			toReturn.code = 1;
    		}
    		break;
    	}
    	
        // Runs after every case, whether the command succeeded, failed or changed nothing.
        GlobalV.setExecuting(true);
        
        // Elapsed time is measured from the start value captured before parsing, so it includes
        // both parser calls.
        if(DebugLog.debugLogging)
        	DebugLog.logElapsed(ConnectionToggler.class.getSimpleName(), Long.valueOf(start));
        
		return toReturn;
    }	
}
