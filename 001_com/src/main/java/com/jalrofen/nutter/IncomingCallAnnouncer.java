/*
 * Speaks an incoming-call announcement that names the caller when the number resolves to a contact
 * name, or uses an unknown-number phrase otherwise. Either way it ends with a question asking
 * whether to answer or reject.
 */
package com.jalrofen.nutter;

import android.content.Context;

/*
 * This utility will determine how to announce an incoming call, including what to say if the number could not be identified
 */

public class IncomingCallAnnouncer
{
	public static void announceIncomingCall(Context context, String incomingNumber)
	{
		if (incomingNumber != null) 
		{ 
			String callerID = ContactLookup.getNameFromNumber(context, incomingNumber);
			// The incoming-call flag is set only when a number was given. The null-number path at
			// the end speaks the announcement without setting it.
			GlobalV.setIncomingCallActive(true);
			
			if (callerID != null)
			{
				if (DebugLog.debugLogging) Logger.info("Incoming Caller: " + callerID);

				// The lookup can return null or the text "error". Both, like a missing number,
				// lead to the same unknown-number sentence, so only a real name reaches the
				// caller-name sentence.
				if (!callerID.matches("error"))
				{
					Toaster.speak(context, true, context.getString(R.string.INCOMING_CALL_FROM) + " " + callerID + ". " + context.getString(R.string.DO_YOU_WISH_TO_ANSWER_OR_REJECT));
				}
				else
				{
					if (DebugLog.debugLogging) Logger.warn("Incoming Caller: callerID error");
					Toaster.speak(context, true, context.getString(R.string.INCOMING_CALL_FROM) + " " + context.getString(R.string.AN_UNKNOWN_NUMBER) + ". " + context.getString(R.string.DO_YOU_WISH_TO_ANSWER_OR_REJECT));
				}
			}
			else
			{
				if (DebugLog.debugLogging) Logger.warn("Incoming Caller: callerID null");
				Toaster.speak(context, true, context.getString(R.string.INCOMING_CALL_FROM) + " " + context.getString(R.string.AN_UNKNOWN_NUMBER) + ". " + context.getString(R.string.DO_YOU_WISH_TO_ANSWER_OR_REJECT));
			}
		}
		else
		{
			if (DebugLog.debugLogging) Logger.warn("Incoming Caller incomingNumber: "+ " null");	
			Toaster.speak(context, true, context.getString(R.string.INCOMING_CALL_FROM) + " " + context.getString(R.string.AN_UNKNOWN_NUMBER) + ". " + context.getString(R.string.DO_YOU_WISH_TO_ANSWER_OR_REJECT));
		}
	}

}
