/*
 * Sets a countdown timer from voice input on Android 4.4 or later. Utterances accepted by
 * VoiceCommandMatcher.isTimerCommand that contain the localized hour, minute or second word are
 * collected. TimerParser.parseTimer turns them into a BotState, and IntentUtils.startTimer
 * receives its getIndex() and getText(). On success, the reply holds a short confirmation plus a
 * detail sentence built from the state's hour, minute and second parts.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class TimerHandler
{
    public static CommandResult setTimer(Context context, ArrayList<String> voiceData, Locale defaultLocale)
    {
        if( DebugLog.debugLogging ) { Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString()); }
        final long startTime = System.currentTimeMillis();
        CommandResult commandResult = new CommandResult();

        // SDK_INT above 18 means API level 19 or higher, the version named in the refusal message.
        if( Build.VERSION.SDK_INT > 18 )
        {
            BotState state;
            String rawpass;
            ListIterator<String> listIterator = voiceData.listIterator();
            ArrayList<String> timerList = new ArrayList<>();

            final String minute = context.getString(R.string.MINUTE);
            final String hour = context.getString(R.string.HOUR);
            final String second = context.getString(R.string.SECOND);

            while( listIterator.hasNext() )
            {
                // Utterances are lowercased here but not trimmed.
                rawpass = listIterator.next().toString().toLowerCase(defaultLocale);

                if( DebugLog.debugLogging ) { Logger.debug("timerTime: " + rawpass); }

                if( VoiceCommandMatcher.isTimerCommand(context, rawpass) )
                {
                    // contains matches substrings, so if MINUTE is "minute", a plural such as
                    // "minutes" is accepted too. An utterance with none of the three words is
                    // dropped.
                    if( rawpass.contains(hour) || rawpass.contains(minute) || rawpass.contains(second) )
                    {
                        timerList.add(rawpass);
                    }
                    else if( DebugLog.debugLogging ) { Logger.verbose("Rejecting: " + rawpass); }
                }
                else if( DebugLog.debugLogging ) { Logger.verbose("Rejecting: " + rawpass); }
            }

            // With no usable utterance, or when parseTimer returns a disabled state, the reply is
            // the same structure message with code 1.
            if( !timerList.isEmpty() )
            {
                state = TimerParser.parseTimer(context, timerList);

                if( state.isEnabled() )
                {
                    // 86400 is 24 × 60 × 60, the seconds in a day, so getIndex is compared as a
                    // total in seconds. A timer of exactly 24 hours is refused.
                    if( state.getIndex() < 86400 )
                    {
                        if( IntentUtils.startTimer(context, state.getIndex(), state.getText()) )
                        {
                            final StringBuilder data = new StringBuilder();
                            data.append("Timer set for ");

                            // getCount, getLimit and getScore supply the hours, minutes and
                            // seconds shown. A zero part is left out, and exactly 1 takes the
                            // singular. For 1, 30 and 0 the text is "Timer set for 1 hour 30
                            // minutes ", ending in a space with no full stop, since only the
                            // seconds words add one.
                            if( state.getCount() != 0 )
                            {
                                if( state.getCount() == 1 )
                                {
                                    data.append(state.getCount()).append(" hour ");
                                }
                                else
                                {
                                    data.append(state.getCount()).append(" hours ");
                                }
                            }

                            if( state.getLimit() != 0 )
                            {
                                if( state.getLimit() == 1 )
                                {
                                    data.append(state.getLimit()).append(" minute ");
                                }
                                else
                                {
                                    data.append(state.getLimit()).append(" minutes ");
                                }
                            }

                            if( state.getScore() != 0 )
                            {
                                if( state.getScore() == 1 )
                                {
                                    data.append(state.getScore()).append(" second.");
                                }
                                else
                                {
                                    data.append(state.getScore()).append(" seconds.");
                                }
                            }

                            // The detail text goes in firstResult with key 2 (a long toast), while
                            // message holds only the short confirmation.
                            commandResult.firstResult = new Pair<>(2, data.toString());
                            commandResult.code = 0;
                            commandResult.message = context.getString(R.string.THATS_DONE);
                        }
                        else
                        {
                            // A false return from startTimer is reported as no installed app
                            // supporting the feature.
                            commandResult.message = context.getString(R.string.sorry_but_you_don_t_appear_to_have_an_installed_application_that_supports_this_feature);
                            commandResult.code = 1;
                        }
                    }
                    else
                    {
                        commandResult.message = context.getString(R.string.sorry_but_android_only_allows_timers_to_be_set_within_24_hours_from_now);
                        commandResult.code = 1;
                    }
                }
                else
                {
                    commandResult.message = context.getString(R.string.sorry_but_the_structure_of_timers_must_be_in_hours_minutes_and_seconds);
                    commandResult.code = 1;
                }
            }
            else
            {
                commandResult.message = context.getString(R.string.sorry_but_the_structure_of_timers_must_be_in_hours_minutes_and_seconds);
                commandResult.code = 1;
            }
        }
        else
        {
            commandResult.message = context.getString(R.string.sorry_you_need_to_be_running_android_4_4_or_higher_to_use_this_feature);
            commandResult.code = 1;
        }

        // Elapsed time is logged once here for every branch, not inside each one.
        if( DebugLog.debugLogging ) { DebugLog.logElapsed(TimerHandler.class.getSimpleName(), startTime); }
        return commandResult;
    }
}
