package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.List;

/**
 * A static helper class that manages the Bluetooth headset profile connection
 */
@SuppressLint("NewApi")
public class AudioSession
{
	/**
	 * headset being non-null means a profile proxy is held; isHeadsetConnected reports only this.
	 */
	private static BluetoothHeadset headset = null;
	private static BluetoothDevice connectedDevice = null;
	private static BluetoothAdapter bluetoothAdapter = null;


	/** Listener for Bluetooth headset service connect/disconnect. */
	private static final BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener()
	{
		@Override
		@SuppressLint("NewApi")
		public void onServiceConnected(int profile, BluetoothProfile proxy)
		{// After BT profile connects, take the first connected device, or release the proxy if there is none

			if (DebugLog.debugLogging) Logger.info("mHeadsetProfileListener onServiceConnected");

			headset = (BluetoothHeadset) proxy;

			// Only the first connected device is kept; any others are ignored.
			final List<BluetoothDevice> devices = headset.getConnectedDevices();

			if (devices.size() > 0)
			{
				if (DebugLog.debugLogging) Logger.info("mHeadsetProfileListener mConnectedHeadset registered");
				connectedDevice = devices.get(0);
			}
			else
			{
				if (DebugLog.debugLogging) Logger.info("mHeadsetProfileListener mConnectedHeadset not registered:  releasing headset proxy");
				connectedDevice = null;

				// If anything here throws, headset and bluetoothAdapter keep their values.
				try
				{
					headset.stopVoiceRecognition(connectedDevice);
					bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
					headset = null;
					bluetoothAdapter = null;

				}
				catch (Exception e)
				{
					e.printStackTrace();
					if (DebugLog.debugLogging) Logger.error("mBluetoothHeadset release Exception");
				}
			}
		}

		@Override
		@SuppressLint("NewApi")
		public void onServiceDisconnected(int profile)
		{
			if (DebugLog.debugLogging) Logger.info("mHeadsetProfileListener onServiceDisconnected unregistered");

			// The proxy is closed before stopVoiceRecognition is called; headset and
			// connectedDevice are both cleared here.
			if (bluetoothAdapter != null)
			{
				try
				{
					bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
				}
				catch (Exception e)
				{
					if (DebugLog.debugLogging) Logger.error("mBluetoothHeadset closeProfileProxy Exception");   
				}

			}

			if (headset != null)
			{
				try
				{
					headset.stopVoiceRecognition(connectedDevice);                
				}
				catch (Exception e)
				{
					e.printStackTrace();
					if (DebugLog.debugLogging) Logger.error("mBluetoothHeadset stopVoiceRecognition Exception");
				}
			}

			headset = null;
			connectedDevice = null;
		}
	};




	public static void stopVoiceRecognition()
	{// Stop the voice recognition audio session on the connected headset, if there is one

		// Does nothing unless both a proxy and a device are held.
		if (headset != null && connectedDevice != null)
		{
			if (DebugLog.debugLogging) Logger.info("stopVoiceRecognition");
			try
			{
				headset.stopVoiceRecognition(connectedDevice);	
			}
			catch (Exception e)
			{
				if (DebugLog.debugLogging) Logger.error("stopVoiceRecognition");	
			}
		}
	}





	public static void initHeadset(Context context)
	{// If BT exists on this device and SCO is available off call, register the headset profile listener

		// The adapter is null on devices without Bluetooth, and then nothing is registered.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (bluetoothAdapter != null)
		{
			AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);         
			// The listener is registered only if SCO audio can be used outside a call.
			if (amanager.isBluetoothScoAvailableOffCall())
			{
				if (DebugLog.debugLogging) Logger.info("TTSS onCreate: isBluetoothScoAvailableOffCall: true");
				// getProfileProxy returns at once; headset and connectedDevice are set later in
				// onServiceConnected.
				if (bluetoothAdapter.getProfileProxy(context, profileListener, BluetoothProfile.HEADSET))
				{
					if (DebugLog.debugLogging) Logger.info("onCreate: registered mHeadsetProfileListener: true");  
				}
				else
				{
					if (DebugLog.debugLogging) Logger.warn("onCreate: registered mHeadsetProfileListener: false"); 
				}                                                       
			}
		}
	}





	public static void onAudioStateChanged(Context context, Intent intent)
	{// Only logs the BT audio state, no action is taken

		// A missing EXTRA_STATE is read as disconnected, and any other state falls through
		// silently.
		int btAudioState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);        
		if (btAudioState == BluetoothHeadset.STATE_AUDIO_CONNECTED)
		{
			if (DebugLog.debugLogging) Logger.info("ACTION_AUDIO_STATE_CHANGED: STATE_AUDIO_CONNECTED: no action as confirmation only");
		}
		else if (btAudioState == BluetoothHeadset.STATE_AUDIO_DISCONNECTED)
		{
			if (DebugLog.debugLogging) Logger.info("ACTION_AUDIO_STATE_CHANGED: STATE_AUDIO_DISCONNECTED: no action as confirmation of stopVoiceRecognition");
		}
	}





	/**
	 * Only for a non-local request with both a proxy and a device held.
	 */
	public static void startVoiceRecognition(HashMap<String, String> properties, boolean useLocal)
	{
		if (headset != null && connectedDevice != null)
		{
			if (!useLocal)
			{
				if (DebugLog.debugLogging) Logger.info("startVoiceRecognition");
				try
				{
					// The caller's map is changed to route speech to the voice call stream only
					// once starting recognition succeeds.
					if (headset.startVoiceRecognition(connectedDevice))
					{
						properties.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_VOICE_CALL));
					}
				}
				catch (Exception e)
				{
					if (DebugLog.debugLogging) Logger.error("startVoiceRecognition");
				}
			}
		}
	}




	public static void onConnectionStateChanged(Context context, Intent intent)
	{// When we receive a broadcast that BT state has changed, retrieve that state from the intent and register or release the profile connection

		int btConnectionState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
		if (btConnectionState == BluetoothHeadset.STATE_CONNECTED)
		{
			if (DebugLog.debugLogging) Logger.info("ACTION_CONNECTION_STATE_CHANGED: STATE_CONNECTED: setting mConnectedHeadset");
			// The device from the broadcast is stored first; if a proxy is then requested,
			// onServiceConnected replaces it with the first device the proxy reports, or null.
			connectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// If a proxy is already held, only the device is updated.
			if (headset == null)
			{
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (bluetoothAdapter != null)
				{
					AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);         
					if (amanager.isBluetoothScoAvailableOffCall())
					{
						if (DebugLog.debugLogging) Logger.info("STATE_CONNECTED: isBluetoothScoAvailableOffCall: true");
						if (bluetoothAdapter.getProfileProxy(context, profileListener, BluetoothProfile.HEADSET))
						{
							if (DebugLog.debugLogging) Logger.info("STATE_CONNECTED: registered mHeadsetProfileListener: true");
						}
						else
						{
							if (DebugLog.debugLogging) Logger.warn("STATE_CONNECTED: registered mHeadsetProfileListener: false");
						}                                                       
					}
				}
			} 
			else
			{
				if (DebugLog.debugLogging) Logger.info("STATE_CONNECTED: mBluetoothHeadset: not null: leaving");
			}                    
		}
		else if (btConnectionState == BluetoothHeadset.STATE_DISCONNECTED)
		{
			if (DebugLog.debugLogging) Logger.info("ACTION_CONNECTION_STATE_CHANGED: STATE_DISCONNECTED: releasing headset proxy");
			connectedDevice = null;

			// Any exception here is caught and leaves headset and bluetoothAdapter unchanged,
			// though connectedDevice is already null.
			try
			{
				headset.stopVoiceRecognition(connectedDevice);
				bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
				headset = null;
				bluetoothAdapter = null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (DebugLog.debugLogging) Logger.error("mBluetoothHeadset release Exception");
			}
		}
	}





	/**
	 * True once a proxy is held, even if no device is connected.
	 */
	public static boolean isHeadsetConnected()
	{// Accessible to calling functions, this function simply checks for the state of the profile variable

		boolean headsetConnected = false;

		if (headset != null)
		{
			headsetConnected = true;
		}

		return headsetConnected;	
	}





	/**
	 * Each step has its own try, so a failure in stopVoiceRecognition still lets the proxy be
	 * closed, and all three fields are cleared whatever fails.
	 */
	public static void destroyHeadset()
	{// Release the profile proxy and clear all BT variables such as profile and device

		if (DebugLog.debugLogging) Logger.info("BluetoothHeadsetHelper destroyHeadset");

		if (headset != null)
		{
			try
			{
				headset.stopVoiceRecognition(connectedDevice);		 
			}
			catch (Exception e)
			{
				if (DebugLog.debugLogging) Logger.error("mBluetoothHeadset stopVoiceRecognition Exception");
			}
		}

		if (bluetoothAdapter != null)
		{
			try
			{
				bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
			}
			catch (Exception e)
			{
				if (DebugLog.debugLogging) Logger.error("mBluetoothHeadset closeProfileProxy Exception");  
			}
		}

		headset = null;
		connectedDevice = null;
		bluetoothAdapter = null;
	}



}
