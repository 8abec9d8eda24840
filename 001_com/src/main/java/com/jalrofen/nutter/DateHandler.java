/*
 * Builds a spoken sentence for today's date from localised string resources. It reads the day of
 * week, day of month, month and year from a Calendar in the default locale. Any exception during
 * assembly is caught and replaced by an apology message with code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

public class DateHandler {

	public static BillingStatus getCurrentDate(Context context) {

		final long startTime = System.currentTimeMillis();

		String dateString;
		BillingStatus billingStatus = new BillingStatus();

		Calendar calendar = Calendar.getInstance(Locale.getDefault());

		try {

			// The pieces are joined in a fixed order, each separated by one space: IT_S, weekday
			// name, THE, ordinal day, OF, month name and the numeric year.
			dateString = context.getString(R.string.IT_S)
					+ " "
					+ getDayName(context, calendar.get(Calendar.DAY_OF_WEEK))
					+ " "
					+ context.getString(R.string.THE)
					+ " "
					+ DateNames.getOrdinalDay(context, calendar.get(Calendar.DAY_OF_MONTH))
					+ " "
					+ context.getString(R.string.OF)
					+ " "
					+ DateNames.getMonthName(context, calendar.get(Calendar.MONTH))
					+ " "
					+ String.valueOf(calendar.get(Calendar.YEAR));

			billingStatus.message = dateString;

		} catch (Exception e) {
			e.printStackTrace();
			billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_FORMATTING_THE_DATE);
			billingStatus.code = 1;
		}

		if(DebugLog.debugLogging)
			DebugLog.logElapsed(DateHandler.class.getSimpleName(), startTime);

		return billingStatus;
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK values 1 (SUNDAY) through 7 (SATURDAY) to their resource strings;
	 * any other value yields an empty string.
	 */
	private static String getDayName(Context context, int day) {

		String dayName = "";
		switch (day) {
		case 1:
			dayName = context.getString(R.string.SUNDAY);
			break;

		case 2:
			dayName = context.getString(R.string.MONDAY);
			break;

		case 3:
			dayName = context.getString(R.string.TUESDAY);
			break;

		case 4:
			dayName = context.getString(R.string.WEDNESDAY);
			break;

		case 5:
			dayName = context.getString(R.string.THURSDAY);
			break;

		case 6:
			dayName = context.getString(R.string.FRIDAY);
			break;

		case 7:
			dayName = context.getString(R.string.SATURDAY);
			break;

		}
		return dayName;
	}
	
}
