package com.jalrofen.nutter;

/**
 * What EventStructurer made of a spoken calendar event. eventType: 1 a time today, 2 a time
 * tomorrow, 3 a delay from now ("in 2 hours"), 4 a time on a later day (a weekday or a date),
 * 5 all day. hour and minute are the clock time; label is the name said after "called".
 */
public class EventStructure {
	boolean structured;
	int eventType;
	int hour;
	int minute;
	String label = "";
}
