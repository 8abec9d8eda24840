package com.jalrofen.nutter;

import android.util.Pair;

/**
 * Plain holder. message starts empty and code starts at zero.
 */
public class BillingStatus {
	boolean active;
	String message = "";
	int code = 0;
	Pair<Integer, String> firstResult;
	Pair<Integer, String> secondResult;

}
