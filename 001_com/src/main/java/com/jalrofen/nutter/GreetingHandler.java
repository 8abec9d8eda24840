/*
 * Returns a random greeting whose wording depends on the current hour. pickGreeting fills a list
 * in which repeated entries act as weights. It adds the time-of-day phrases for the hour's band
 * plus a fixed set of general greetings, then draws one uniformly. getGreeting wraps the pick in a
 * BillingStatus with code 0.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class GreetingHandler {

	public static BillingStatus getGreeting(Context context) {

		final long startTime = System.currentTimeMillis();

		BillingStatus billingStatus = new BillingStatus();

		billingStatus.message = pickGreeting();
		billingStatus.code = 0;

		if(DebugLog.debugLogging)
			DebugLog.logElapsed(GreetingHandler.class.getSimpleName(), startTime);

		return billingStatus;
	}

	private static String pickGreeting() {

		String repeat;
		ArrayList<String> greetings = new ArrayList<String>();

		Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

		// HOUR_OF_DAY runs from 0 to 23, so the three bands split the day into 0-11, 12-17 and
		// 18-23 with no gap.
		if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
			//good morning
			greetings.add("Good morning");
			greetings.add("Good morning");
			greetings.add("Good morning");
			greetings.add("Good morning");
			greetings.add("Good morning");
			greetings.add("Good morning");
			greetings.add("Morning");
			greetings.add("Morning");
			greetings.add("Morning");
			greetings.add("Morning");
			greetings.add("Morning");
			greetings.add("Morning");
		} else if (calendar.get(Calendar.HOUR_OF_DAY) > 11 && calendar.get(Calendar.HOUR_OF_DAY) < 18) {
			//Good afternoon
			greetings.add("Good afternoon");
			greetings.add("Good afternoon");
			greetings.add("Good afternoon");
			greetings.add("Good afternoon");
			greetings.add("Good afternoon");
			greetings.add("Good afternoon");
			greetings.add("Afternoon!");
			greetings.add("Afternoon!");
			greetings.add("Afternoon!");
			greetings.add("Afternoon!");
			greetings.add("Afternoon!");
			greetings.add("Afternoon!");
			greetings.add("Afternoon!");
			greetings.add("Afternoon!");
			greetings.add("Afternoon!");
			greetings.add("Afternoon!");
			greetings.add("Afternoon!");
		} else if (calendar.get(Calendar.HOUR_OF_DAY) > 17 && calendar.get(Calendar.HOUR_OF_DAY) <= 24) {
			//good evening
			greetings.add("Good evening");
			greetings.add("Good evening");
			greetings.add("Good evening");
			greetings.add("Good evening");
			greetings.add("Good evening");
			greetings.add("Good evening");
			greetings.add("Evening");
			greetings.add("Evening");
			greetings.add("Evening");
			greetings.add("Evening");
			greetings.add("Evening");
			greetings.add("Evening");
			greetings.add("Evening");
			greetings.add("Evening");
		}

		// These fifteen general entries are always added, so the list is never empty and nextInt
		// always gets a positive bound.
		greetings.add("hello!");
		greetings.add("Hi!");
		greetings.add("Hi there!");

		greetings.add("hello!");
		greetings.add("Hi!");
		greetings.add("Hi there!");

		greetings.add("hello!");
		greetings.add("Hi!");
		greetings.add("Hi there!");

		greetings.add("hello!");
		greetings.add("Hi!");
		greetings.add("Hi there!");

		greetings.add("hello!");
		greetings.add("Hi!");
		greetings.add("Hi there!");

		Random random = new Random();
		// Worked odds: before noon the list holds 12 morning entries plus 15 general ones, so a
		// morning phrase is picked 12 times in 27. In the afternoon the odds are 17 in 32, and in
		// the evening 14 in 29.
		repeat = greetings.get(random.nextInt(greetings.size()));

		return repeat;
	}
	
}
