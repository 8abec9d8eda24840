/*
 * Decides whether spoken text asks to cancel by comparing it with eight localized resource
 * strings. Five of them must match the whole text, and the three doubled forms only need to appear
 * somewhere inside it. One method tests a single string exactly as given; the other scans a list
 * of candidate texts after lower-casing and trimming each one.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

/*
 * This class will examine plain text to see if it includes words or phrases that would imply that the user wants to cancel an ongoing
 * dialog context.
 */

public class CommandChecker
{
	public static boolean isCancelWord(Context context, String command)
	{
		// String.matches treats each resource string as a regular expression that must cover the
		// whole command. No case folding or trimming happens here, so surrounding spaces make the
		// five whole-text tests fail.
		if (command.matches(context.getString(R.string.CANCEL))
			|| command.matches(context.getString(R.string.COUNCIL))
			|| command.matches(context.getString(R.string.CANCER))
			|| command.matches(context.getString(R.string.NEVER_MIND))
			|| command.matches(context.getString(R.string.SHUSH))
			|| command.contains(context.getString(R.string.CANCEL_CANCEL))
			|| command.contains(context.getString(R.string.CANCER_CANCER))
			|| command.contains(context.getString(R.string.COUNCIL_COUNCIL))
			) return true;
		
		return false;		
	}
	
	
	public static boolean containsCancelWord(Context context, ArrayList<String> commandArrayList, Locale language)
	{
		String commandLCTrimmed;
		boolean foundCancelPhrase = false;
		ListIterator<String> listIterator = commandArrayList.listIterator();
		
		// The eight resource strings are fetched once before the loop, not once per candidate.
		String localeString = context.getString(R.string.CANCEL);
		String localeString2 = context.getString(R.string.COUNCIL);
		String localeString3 = context.getString(R.string.CANCER);
		String localeString4 = context.getString(R.string.NEVER_MIND);
		String localeString5 = context.getString(R.string.SHUSH);		
		String localeString6 = context.getString(R.string.CANCEL_CANCEL);
		String localeString7 = context.getString(R.string.CANCER_CANCER);
		String localeString8 = context.getString(R.string.COUNCIL_COUNCIL);		
		
		while (listIterator.hasNext())
		{			
			// Lower-casing uses the caller's locale, so a whole-text match needs the resource text
			// to be lower case in that language.
			commandLCTrimmed = listIterator.next().toString().toLowerCase(language).trim();

			if (DebugLog.debugLogging) Logger.debug("isCancelCheck: " + commandLCTrimmed);
			
			if (commandLCTrimmed.matches(localeString)
					|| commandLCTrimmed.matches(localeString2)
					|| commandLCTrimmed.matches(localeString3)
					|| commandLCTrimmed.matches(localeString4)
					|| commandLCTrimmed.matches(localeString5)
					|| commandLCTrimmed.contains(localeString6)
					|| commandLCTrimmed.contains(localeString7)
					|| commandLCTrimmed.contains(localeString8)
				)
			{
				foundCancelPhrase=true;
				// The first matching candidate ends the scan. An empty list returns false.
				break;
			}
		}				
		
		return foundCancelPhrase;
	}
}
