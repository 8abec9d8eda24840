package com.jalrofen.nutter;

import android.content.Context;

/**
 * "help": opens the command list.
 */
public class HelpHandler {

	public static CommandResult showHelp(Context context) {
		CommandResult result = new CommandResult();
		IntentUtils.launchActivity(context, ActivityCommandFragment.class, true);
		result.message = context.getString(R.string.THERE_YOU_GO);
		return result;
	}
}
