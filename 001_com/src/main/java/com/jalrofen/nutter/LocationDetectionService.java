/*
 * Runs as a foreground service that gathers what the device can sense of its surroundings: cell
 * identifiers, the connected Wi-Fi network and connected Bluetooth devices. It adds these as
 * strings to three in-memory lists, which are never cleared here. onCreate registers a phone-state
 * listener and a broadcast receiver, then takes one snapshot of the current cell and Wi-Fi state.
 * Later, listener callbacks and broadcasts append more entries, with duplicates kept. The lists
 * are only written to the debug log, and onDestroy removes both registrations.
 */
package com.jalrofen.nutter;

import static com.jalrofen.nutter.DebugLog.debugLogging;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"InlinedApi", "NewApi"})
public class LocationDetectionService extends Service {
	// Assigned first in onCreate; the listener callbacks, updateCellInfo and onDestroy all depend
	// on it being set.
	private TelephonyManager telephonyManager;
	// Each of these three holds only the result of the latest read and is overwritten on the next
	// one.
	private CellLocation cellLocation;
	private GsmCellLocation gsmLocation;
	private CdmaCellLocation cdmaLocation;
	// Each entry starts with its source tag ("cellInfo: ", "clocSplit: ", "gsmCID: ", "cmdaCID: "
	// or "nCellInfo: "), so entries from different reads can be told apart; the same cell id is
	// appended again on every update.
	private ArrayList<String> cellEntries = new ArrayList<String>();
	// Entries read "SSID : networkId : BSSID" with quotes stripped; for example, a quoted name
	// Home with network id 3 becomes "Home : 3 : " followed by the BSSID.
	private ArrayList<String> wifiEntries = new ArrayList<String>();
	// Entries read "name : address", with "unknown" used when the address is null.
	private ArrayList<String> bluetoothEntries = new ArrayList<String>();
	// Shared by checkWifi, the receiver and the delayed retry, which fetches it again only if it
	// is still null.
	private	WifiManager wifiManager;
	private	WifiInfo wifiInfo;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		if (debugLogging) Logger.info("LocationDetectionService onCreate");
		telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// LISTEN_CELL_INFO and getAllCellInfo exist only from API 17, so older devices get
		// cell-location changes alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_INFO | PhoneStateListener.LISTEN_CELL_LOCATION); //17 only
		} else {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION);
		}
        // One receiver object is registered under several filters, and onReceive tells the events
        // apart by action; with a null scheduler, onReceive runs on the main thread.
        registerReceiver(connectivityReceiver, new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION), null, null);
        registerReceiver(connectivityReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED), null, null);
        registerReceiver(connectivityReceiver, new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED), null, null);
        // The tech- and NDEF-discovered actions exist only from API 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            registerReceiver(connectivityReceiver, new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED), null, null);
            registerReceiver(connectivityReceiver, new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED), null, null);
        }
        // This initial snapshot fills cellEntries before any listener callback arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        	resolveCellInfo(telephonyManager.getAllCellInfo()); //17 only
        }
		resolveNeighboringCellInfo(telephonyManager.getNeighboringCellInfo());
		// Foreground start comes before the Wi-Fi check; a failure there is caught inside, so
		// checkWifi still runs.
		startForegroundNotification();
		// Records the network that is connected at start-up; later connections arrive only through
		// the receiver.
		checkWifi();
	}

	// A field initializer runs during construction, so the listener already exists when onCreate
	// passes it to listen().
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void onCellInfoChanged(List<CellInfo> cellInfo) {
			if (debugLogging) Logger.info("LocationDetectionService onCellInfoChanged");
			// The new cell info is recorded first; updateCellInfo then adds GSM, CDMA and
			// neighbour entries as well, so one callback can append several entries.
			resolveCellInfo(cellInfo);
			updateCellInfo();
		}

		@Override
		public void onCellLocationChanged(CellLocation location) {
			if (debugLogging) Logger.info("LocationDetectionService onCellLocationChanged");
			// Only the second comma-separated field of the location's text is kept; for example,
			// "[a,b,c]" stores "clocSplit: b", and text with no comma stores nothing.
			String cloc = location != null ? location.toString() : null;
	    	if (cloc != null) {
	    		if (debugLogging) Logger.info("LocationDetectionService onCellLocationChanged: location: " + location.toString());
	    		String[] clocSplit = cloc.split(",");
	    		if (clocSplit.length > 1) {
	        		if (debugLogging) Logger.info("LocationDetectionService onCellLocationChanged: clocSplit[1]: " + clocSplit[1]);
	    			cellEntries.add("clocSplit: " + clocSplit[1]);
	    		}
	    	} else {
        		if (debugLogging) Logger.warn("LocationDetectionService onCellLocationChanged: cloc: null");
	    	}
			// Runs even when the location is null, so the other cell sources are still read.
			updateCellInfo();
		}
	};
	
	// Reads the SSID only when Wi-Fi is on, and skips the "unknown ssid" placeholder that the
	// platform returns when no name is available.
	private void checkWifi() {
		Context context = getApplicationContext();
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    	boolean wifiEnabled = wifiManager.isWifiEnabled(); 
    	if (wifiEnabled) {
    		wifiInfo = wifiManager.getConnectionInfo();
    		String ssID = wifiInfo.getSSID();
        	if (ssID != null) {
        		if (debugLogging) Logger.verbose("checkWiFi: ssID: " + ssID);
        		if (!ssID.contains("unknown ssid")) {
        			if (ssID.contains("\"")) {
        				// replaceAll removes every double quote, including any inside the network
        				// name itself.
        				ssID = ssID.replaceAll("\"", "");
        			}
        			wifiEntries.add(ssID + " : " + String.valueOf(wifiInfo.getNetworkId()) + " : " + wifiInfo.getBSSID());
        			if (debugLogging) Logger.debug("arraySSID: " + wifiEntries.size() + " : " + wifiEntries.toString());
        		} else {
            		if (debugLogging) Logger.verbose("checkWiFi: ssID unknown");
        		}
        	} else {
        		if (debugLogging) Logger.warn("checkWiFi: ssID null");
        	}
    	} else {
    		if (debugLogging) Logger.info("checkWiFi: wifiEnabled: false");
    	}
	}
	
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    	@SuppressLint("InlinedApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with a null action is ignored entirely, and the lists are not logged.
            if (intent.getAction() != null) {
        		if (debugLogging) Logger.debug("WiFi receiver: " + intent.getAction());
        		//WIFI ACTION
                if (intent.getAction().equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                	// A missing extra defaults to false, so it is treated as a disconnect.
                	boolean connectivity = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false); // supplicant is connected
                	if (connectivity) { //we've connected
                		wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                		wifiInfo = wifiManager.getConnectionInfo();
                    	String ssID = wifiInfo.getSSID();
                    	if (ssID != null) {
                    		if (debugLogging) Logger.verbose("WiFi receiver: ssID: " + ssID);
                    		if (!ssID.contains("unknown ssid")) {
                    			if (ssID.contains("\"")) {
                    				ssID = ssID.replaceAll("\"", "");
                    			}
                    			wifiEntries.add(ssID + " : " + String.valueOf(wifiInfo.getNetworkId()) + " : " + wifiInfo.getBSSID());
                    		} else {
                        		if (debugLogging) Logger.verbose("WiFi receiver: ssID unknown: starting retry");
                        		// An unknown SSID just after the supplicant connects is not
                        		// recorded now; instead, one more read is scheduled ten seconds
                        		// later.
                        		retryWifiSsid();
                    		}
                    		if (debugLogging) Logger.debug("arraySSID: " + wifiEntries.size() + " : " + wifiEntries.toString());
                    	} else {
                    		if (debugLogging) Logger.warn("WiFi receiver: ssID: null");
                    	}
                	} else {
                		if (debugLogging) Logger.verbose("WiFi receiver: disconnected");
                	}
                }
                //BLUETOOTH ACTION
                else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            		BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                	if (btDevice != null) {
                		String deviceName = btDevice.getName();
                    	// A device with a null name is not recorded, even if its address is known.
                    	if (deviceName != null) {
                    		if (debugLogging) Logger.debug("Bluetooth receiver: btDev: " + deviceName);
                    		String deviceAddress = btDevice.getAddress();
                        	if (deviceAddress != null) {
                        		if (debugLogging) Logger.debug("Bluetooth receiver: btAd: " + deviceAddress);
                        	} else {
                        		if (debugLogging) Logger.warn("Bluetooth receiver: btAd: null");
                        		deviceAddress = "unknown";
                        	}
                        	bluetoothEntries.add(deviceName + " : " + deviceAddress);
                        	if (debugLogging) Logger.debug("arrayBTID: " + bluetoothEntries.size() + " : " + bluetoothEntries.toString());
                    	} else {
                    		if (debugLogging) Logger.warn("Bluetooth receiver: btDevice: null");
                    	}
                	} else {
                		if (debugLogging) Logger.warn("Bluetooth receiver: device: null");
                	}
                	
                }
                //NFC ACTION
                else if (intent.getAction().equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
        			// Only tech-discovered tags are read, and only the first byte of the id is
        			// logged; NFC events add nothing to the lists.
        			final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        			if (tag != null) {
        				byte[] tagByte = tag.getId();
            			if (tagByte.length > 0) {
                    		if (debugLogging) Logger.debug("NFC receiver: tagByte[0]: " + tagByte[0]);
            			}
        			} else {
        	            if (debugLogging) Logger.warn("NFC receiver: tag: null");
        			}
                } else if (intent.getAction().equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
                } else if (intent.getAction().equals(NfcAdapter.ACTION_TAG_DISCOVERED)) {
                }
                //log current cumulative arrays
                logCollectedArrays();
            }
        }
    };

	// Appends one entry per element, so a null list adds nothing beyond a warning.
	private void resolveCellInfo(List<CellInfo> cellInfo) {
        if (debugLogging) Logger.info("LocationDetectionService resolveCellInfo");
		if (cellInfo != null) {
			for (CellInfo ci : cellInfo) {
	    		if (debugLogging) Logger.info("cellInfo: " + ci);
	    		// matches needs the whole string to equal "-1", so an element printing as
	    		// "CellInfoGsm:{...}" is kept; a null element becomes the text "null" and is
	    		// stored as "cellInfo: null".
	    		if (!String.valueOf(ci).matches("-1")) { //filter out empty cellInfo here
	        		cellEntries.add("cellInfo: " + ci);
	    		}
			}
		} else {
			if (debugLogging) Logger.warn("LocationDetectionService resolveCellInfo: null");
		}
	}
	
	// Any exception from the cast or the read is caught and logged, so updateCellInfo goes on to
	// the CDMA and neighbour reads.
	private void readGsmLocation() {
		if (debugLogging) Logger.info("LocationDetectionService gsmLocation");
		cellLocation = telephonyManager.getCellLocation();
		if (cellLocation instanceof GsmCellLocation) {
			try {
				gsmLocation = (GsmCellLocation) telephonyManager.getCellLocation();
				int cid = gsmLocation.getCid();
	    		if (debugLogging) Logger.debug("gsm cid: " + cid);
    			// The cid is stored as returned, so -1, which the platform uses for an unknown
    			// cid, is recorded too.
    			cellEntries.add("gsmCID: " + String.valueOf(cid));
			} catch (Exception e) {
				e.printStackTrace();
		        if (debugLogging) Logger.error("LocationDetectionService gsmLocation");
			}
		} else {
    		if (debugLogging) Logger.warn("LocationDetectionService gsmLocation: not gsm device");
		}
	}

	// The CDMA counterpart of readGsmLocation; for any one returned location object, only one of
	// the two instanceof checks can pass.
	private void readCdmaLocation() {
		if (debugLogging) Logger.info("LocationDetectionService cmdaLocation");
		cellLocation = telephonyManager.getCellLocation();
		if (cellLocation instanceof CdmaCellLocation) {
			try {
				cdmaLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
				int cid = cdmaLocation.getBaseStationId();
				if (debugLogging) Logger.debug("cmda cid: " + cid);
    			cellEntries.add("cmdaCID: " + String.valueOf(cid));
			} catch (Exception e) {
				e.printStackTrace();
		        if (debugLogging) Logger.error("LocationDetectionService cmdaLocation");
			}
		} else {
    		if (debugLogging) Logger.warn("LocationDetectionService cmdaLocation: not cmda device");
		}
	}

	private void resolveNeighboringCellInfo(List<NeighboringCellInfo> nCellInfo) {
        if (debugLogging) Logger.info("LocationDetectionService resolveNeighboringCellInfo");
		if (nCellInfo != null) {
			for (NeighboringCellInfo ci : nCellInfo) {
		    	if (debugLogging) Logger.info("nCellInfo ci.getCid(): " + ci.getCid());
		    	// Neighbours with cid -1 are skipped, unlike the GSM read above.
		    	if (ci.getCid() != -1) {
		    		cellEntries.add("nCellInfo: " + String.valueOf(ci.getCid()));
		    	}
			}
		} else {
			if (debugLogging) Logger.warn("LocationDetectionService resolveNeighboringCellInfo: null");
		}
		// Logged after the loop so the output includes entries from every source read so far.
		if (debugLogging) Logger.debug("arrayCID: " + cellEntries.size() + " : " + cellEntries.toString());
	}
	
	// Neighbours are read last, so resolveNeighboringCellInfo's closing log shows the GSM and CDMA
	// entries from this same update.
	private void updateCellInfo() {
		readGsmLocation();
		readCdmaLocation();
		resolveNeighboringCellInfo(telephonyManager.getNeighboringCellInfo());
	}
	
	// A single second attempt; if the SSID is still unknown it is only logged, and no further
	// retry is scheduled.
	private void retryWifiSsid() {
		if (debugLogging) Logger.verbose("WiFi receiver: retrySSID");
		// The Handler binds to the calling thread's looper; this method is called from onReceive
		// on the main thread, so the posted runnable updates wifiEntries on the main thread as
		// well.
		final Handler handler = new Handler();
		final Timer timer = new Timer();
		TimerTask doAsynchronousTask = new TimerTask() {
		  @Override
		  public void run() {
		    handler.post(new Runnable() {
		      @Override
			public void run() {
		      	// The receiver normally sets wifiManager before the retry is scheduled; this check
		      	// covers the case where it is still null.
		      	if(wifiManager == null) {
		      		wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		      	}
		      	wifiInfo = wifiManager.getConnectionInfo();
		        String ssID = wifiInfo.getSSID();
	        	if (ssID != null) {
	        		if (debugLogging) Logger.verbose("WiFi receiver timer: ssID: " + ssID);
	        		if (!ssID.contains("unknown ssid")) {
	        			if (ssID.contains("\"")) {
	        				ssID = ssID.replaceAll("\"", "");
	        			}
	        			wifiEntries.add(ssID + " : " + String.valueOf(wifiInfo.getNetworkId()) + " : " + wifiInfo.getBSSID());
                		if (debugLogging) Logger.debug("arraySSID: " + wifiEntries.size() + " : " + wifiEntries.toString());
	        		} else {
                		if (debugLogging) Logger.warn("WiFi receiver timer: ssID unknown");
	        		}
	        	} else {
	        		if (debugLogging) Logger.warn("WiFi receiver timer: ssID null");
	        	}
		      }
		    });
		    timer.cancel();
		  }
		};
		// A single run after 10000 ms (10 s). Each unknown-SSID broadcast starts its own Timer
		// thread, which the task cancels once it has run.
		timer.schedule(doAsynchronousTask, 10000);
	}
	
	// Logging only; none of the lists is changed.
	private void logCollectedArrays() {
        if (debugLogging) Logger.debug("arraySSID: " + wifiEntries.size() + " : " + wifiEntries.toString());
        if (debugLogging) Logger.debug("arrayBTID: " + bluetoothEntries.size() + " : " + bluetoothEntries.toString());
        if (debugLogging) Logger.debug("arrayCID: " + cellEntries.size() + " : " + cellEntries.toString());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (debugLogging) Logger.info("LocationDetectionService onStartCommand");
		// START_STICKY asks the system to recreate the service after it is killed; the new
		// instance runs onCreate again, starting with empty lists because they are instance
		// fields.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	    if (debugLogging) Logger.info("LocationDetectionService onDestroy");
		try {
			// LISTEN_NONE stops all callbacks; any exception is caught so the receiver is still
			// unregistered.
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		} catch (Exception e) {
		    if (debugLogging) Logger.error("PhoneStateListener.LISTEN_NONE Exception");
		    e.printStackTrace();
		}
		try {
			// One call unregisters this receiver object from all of the filters it was registered
			// with in onCreate.
			unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
	        if (debugLogging) Logger.error("unregisterReceiver Exception");
	        e.printStackTrace();
		}
	}

	// Builds a notification that opens the launcher activity and moves the service to the
	// foreground; it returns true whether or not startForeground succeeds.
	private boolean startForegroundNotification() {
		if (debugLogging) Logger.info("beginForeground");
		Intent launchIntent = new Intent(this, LauncherShortcutActivity.class);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		// Combined with NEW_TASK, CLEAR_TASK clears any existing task of the target before the
		// activity starts.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 99 and FLAG_UPDATE_CURRENT, an existing matching pending intent is
        // reused with this intent's extras; FLAG_IMMUTABLE stops other apps from changing it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 99, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(this);
		mBuilder.setContentIntent(pendingIntent)
		.setSmallIcon(R.drawable.ic_noto)
		.setTicker("utter! Location Profile Monitor")
		.setWhen(System.currentTimeMillis())
		.setContentTitle("utter!");
		mBuilder.setContentText("Monitoring profile: " + "name here");
		Notification notification = mBuilder.build();
		try {
			// The notification id must be non-zero for startForeground; a failure is logged, and
			// onCreate carries on without foreground status.
			startForeground(99, notification);
		} catch (Exception e) {
			if (debugLogging) Logger.error("beginForeground failure");
			e.printStackTrace();
		}
		return true;
	}

}
