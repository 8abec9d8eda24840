package com.jalrofen.nutter;

import android.content.Context;

/**
 * "link application": opens the linked applications screen.
 */
public class LinkAppsHandler {

	public static CommandResult linkApps(Context context) {
		CommandResult result = new CommandResult();
		IntentUtils.launchActivity(context, ActivityLinkAppsFragment.class, true);
		result.message = context.getString(R.string.THERE_YOU_GO);
		return result;
	}
}
