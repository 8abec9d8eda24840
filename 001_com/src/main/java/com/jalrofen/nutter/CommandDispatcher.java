/*
 * Maps a custom command number to one ActionFeedback call and returns that call's result string
 * for the caller to show or speak. Numbers 1 to 7 each pick a different action, and every action
 * receives the item number. Only action 7 also receives the query text and the voice flag.
 */
package com.jalrofen.nutter;

import android.content.Context;

/*
 * Based on the custom command number, this class will redirect processing to the ActionFeedback class
 */

public class CommandDispatcher
{
	public static String executeCommand(Context context, int actionCommandNumber, int actionCommandItem, String actionCommandQuery, boolean actionUseVoice)
	{
		// Preset to the error message, so a number outside 1 to 7 falls through the default case,
		// which only logs, and returns this text unchanged.
		String resultString = context.getString(R.string.SORRY_BUT_SOMETHING_WENT_WRONG_EXECUTING_YOUR_CUSTOM_COMMAND);

		switch(actionCommandNumber)
		{
		case 1:
			if (DebugLog.debugLogging) Logger.info("CommandInteger actionCommandNumber: 1");				
			// Each case replaces the preset message with whatever ActionFeedback returns, so the
			// caller gets that method's own success or failure text.
			resultString =ActionFeedback.callContact(context, actionCommandItem);
			break;
		case 2:
			if (DebugLog.debugLogging) Logger.info("CommandInteger actionCommandNumber: 2");
			resultString = ActionFeedback.runTaskerTask(context, actionCommandItem);
			break;
		case 3:
			if (DebugLog.debugLogging) Logger.info("CommandInteger actionCommandNumber: 3");
			resultString = ActionFeedback.executeIntent(context, actionCommandItem);
			break;
		case 4:
			if (DebugLog.debugLogging) Logger.info("CommandInteger actionCommandNumber: 4");
			resultString = ActionFeedback.displayContact(context, actionCommandItem);
			break;				
		case 5:
			if (DebugLog.debugLogging) Logger.info("CommandInteger actionCommandNumber: 5");
			resultString = ActionFeedback.launchApp(context, actionCommandItem);
			break;
		case 6:
			if (DebugLog.debugLogging) Logger.info("CommandInteger actionCommandNumber: 6");
			resultString = ActionFeedback.launchShortcut(context, actionCommandItem);
			break;
		case 7: 
			if (DebugLog.debugLogging) Logger.info("CommandInteger " + "CREATE_SEARCHABLE: 7");
			resultString = ActionFeedback.launchSearchable(context, actionCommandItem, actionCommandQuery, actionUseVoice);
			break;
		default:
			if (DebugLog.debugLogging) Logger.warn("CommandInteger actionCommandNumber: default");
			break;
		}        

		return resultString;
	}
}
