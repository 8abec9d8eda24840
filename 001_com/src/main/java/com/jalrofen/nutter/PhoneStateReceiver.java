package com.jalrofen.nutter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Phone state changes: a ringing call is announced when the setting is on; once it stops ringing
 * the incoming-call reply is no longer awaited. A call picked up after "on speaker" goes on the
 * speaker, which is switched off again when the call ends.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (DebugLog.debugLogging) Logger.info("PhoneStateReceiver: " + state);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            if (Preferences.isAnnounceCalls(context)) {
                IncomingCallAnnouncer.announceIncomingCall(context, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
            }
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            GlobalV.setIncomingCallActive(false);
            if (GlobalV.isSpeaker()) {
                AudioUtils.enableSpeakerphoneDelayed(context, 1000);
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            GlobalV.setIncomingCallActive(false);
            if (GlobalV.isSpeaker()) {
                GlobalV.setSpeaker(false);
                AudioUtils.disableSpeakerphone(context);
            }
        }
    }
}
