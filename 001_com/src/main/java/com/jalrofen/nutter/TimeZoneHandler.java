/*
 * Builds time-zone lookups from voice input. Utterances accepted as time questions are stripped of
 * punctuation, and the text after the localized word IN becomes a place. Each place becomes a
 * request URL passed through Preferences.serviceUrl. The deduplicated URL list goes to
 * LocationLookup.lookupLocation, whose message becomes the reply.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeZoneHandler
{
    /**
     * An empty URL list is answered with the no-location message and code 0. Only a failed lookup
     * sets code 1.
     */
    public static CommandResult lookupTimeZone(Context context, ArrayList<String> voiceData, Locale defaultLocale)
    {
        if( DebugLog.debugLogging ) { Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString()); }
        final long startTime = System.currentTimeMillis();
        CommandResult commandResult = new CommandResult();

        String rawpass;
        final ArrayList<String> urlData = new ArrayList<>();

        ListIterator<String> listIterator = voiceData.listIterator();

        // Word boundaries make IN match only as a whole word. The pattern is compiled once,
        // outside the loop.
        final Pattern myPattern = Pattern.compile(".*\\b" + context.getString(R.string.IN) + "\\b.*");

        while( listIterator.hasNext() )
        {
            rawpass = listIterator.next().toString().toLowerCase(defaultLocale).trim();

            if( DebugLog.debugLogging ) { Logger.verbose("rawpass: " + rawpass); }

            if( VoiceCommandMatcher.isTimeQuestion(context, rawpass) )
            {
                // Punctuation runs are removed first, so the word boundaries and the whitespace
                // split see plain words.
                rawpass = rawpass.replaceAll( "\\p{P}+", "" );

                final Matcher hasMatch = myPattern.matcher(rawpass);

                if( hasMatch.matches() )
                {
                    // If IN is "in", then "what time is it in paris in june" splits into ["what
                    // time is it", "paris", "june"], and only "paris" is used. A sentence ending
                    // in IN matches the pattern but does not split, so no URL is added.
                    final String[] temp = rawpass.split("\\s" + context.getString(R.string.IN) + "\\s");

                    if( temp != null && temp.length > 1 )
                    {
                        final String location = temp[1].trim().replaceAll("\\s", "");

                        if( !location.isEmpty() )
                        {
                            // Spaces in the place become '+' for the query string. The emptiness
                            // check above uses the place with all whitespace removed.
                            final String tempUrl = Preferences.serviceUrl(context, "http://api.worldweatheronline.com/free/v1/tz.ashx?key=YOUR_API_KEY&q=" + temp[1].trim().replaceAll("\\s", "+").trim() + "&format=json");

                            if( !urlData.contains(tempUrl) )
                            {
                                urlData.add(tempUrl);
                            }
                            else
                            {
                                // A duplicate URL skips the size check and moves on to the next
                                // utterance.
                                continue;
                            }

                            // stop once more than four locations are queued
                            if( urlData.size() > 4 )
                            {
                                break;
                            }
                        }
                    }
                }
                else if( urlData.isEmpty() )
                {
                    // A time question without IN ends the scan only while no URL is queued. After
                    // that, such utterances are passed over.
                    break;
                }
            }
        }

        if( urlData.isEmpty() )
        {
            commandResult.message = AppConstants.getNoLocationMessage(context);
            commandResult.code = 0;

            if( DebugLog.debugLogging ) { DebugLog.logElapsed(TimeZoneHandler.class.getSimpleName(), startTime); }
        }
        else
        {
            LocationLookup.LocationResult myTimeProcess = LocationLookup.lookupLocation(context, urlData, defaultLocale);

            if( myTimeProcess != null && myTimeProcess.message != null )
            {
                if( DebugLog.debugLogging ) { Logger.info("myTimeProcess.locationName: " + myTimeProcess.locationName); }

                commandResult.message = myTimeProcess.message;
                commandResult.code = 0;

                if( DebugLog.debugLogging ) { DebugLog.logElapsed(TimeZoneHandler.class.getSimpleName(), startTime); }
            }
            else
            {
                if( DebugLog.debugLogging ) { Logger.warn("myTimeProcess.locationName: null"); }

                commandResult.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THE_LOCATION_YOU_REQUESTED);
                commandResult.code = 1;

                if( DebugLog.debugLogging ) { DebugLog.logElapsed(TimeZoneHandler.class.getSimpleName(), startTime); }
            }
        }

        return commandResult;
    }
}
