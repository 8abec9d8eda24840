package com.jalrofen.nutter;

import android.content.Context;

import java.text.DateFormatSymbols;

/**
 * The spoken parts of a date: "16th" for a day of the month and the month's name.
 */
public class DateNames {

	/** day runs from 1 to 31 */
	public static String getOrdinalDay(Context context, int day) {
		String suffix = "th";
		if (day % 100 < 11 || day % 100 > 13) {
			switch (day % 10) {
			case 1:
				suffix = "st";
				break;
			case 2:
				suffix = "nd";
				break;
			case 3:
				suffix = "rd";
				break;
			}
		}
		return day + suffix;
	}

	/** month runs from 0 (January) to 11, as Calendar.MONTH does */
	public static String getMonthName(Context context, int month) {
		return new DateFormatSymbols(context.getResources().getConfiguration().locale).getMonths()[month]
				.toLowerCase(context.getResources().getConfiguration().locale);
	}
}
