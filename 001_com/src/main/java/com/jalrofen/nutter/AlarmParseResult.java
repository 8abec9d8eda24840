package com.jalrofen.nutter;

/**
 * What AlarmTimeParser read from the speech: whether a time was found (else the code and reply to
 * give), the clock time, whether it was said as a delay ("in 50 minutes"), and the name said after
 * "called" ("" when none).
 */
public class AlarmParseResult {
	boolean success;
	int resultCode;
	String resultMessage = "";
	int hour;
	int minute;
	boolean relative;
	String label = "";
}
