package com.jalrofen.nutter;

import android.content.Context;
import android.content.Intent;

/**
 * "go home": shows the home screen.
 */
public class HomeHandler {

	public static CommandResult goHome(Context context) {
		CommandResult result = new CommandResult();
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(home);
		result.message = context.getString(R.string.OK);
		return result;
	}
}
