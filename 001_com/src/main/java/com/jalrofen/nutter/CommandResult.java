package com.jalrofen.nutter;

import android.util.Pair;

/**
 * What a command handler hands back to CommandHandler: the reply (message), an outcome code, whether
 * the app listens again (active), and the optional progress and post-step pairs.
 */
public class CommandResult {
	boolean active;
	String message = "";
	int code = 0;
	Pair<Integer, String> firstResult;
	Pair<Integer, String> secondResult;

}
