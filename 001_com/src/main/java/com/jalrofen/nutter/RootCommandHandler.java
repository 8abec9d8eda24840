/*
 * Turns a voice request into a root-level device action without running it here. On a device
 * marked rooted, RootActionParser maps the utterances to a numeric code and an optional argument,
 * and the switch stores the chosen action name, and for case 5 the governor, in GlobalV's shared
 * state. The returned CommandResult carries only the spoken reply. Each failure sets code 1.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Locale;

public class RootCommandHandler
{
    /**
     * The returned message is set on every path. Code is set to 1 on each failure path and never
     * assigned on a success path, so it keeps whatever value a new CommandResult starts with.
     * Apart from logging, voiceData is only handed whole to RootActionParser.
     */
    public static CommandResult executeRootCommand(Context context, ArrayList<String> voiceData, Locale defaultLocale)
    {
        if( DebugLog.debugLogging ) { Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString()); }
        // Taken before any work, so each logElapsed call below measures the whole handler.
        final long startTime = System.currentTimeMillis();
        CommandResult commandResult = new CommandResult();

        // The rooted check comes first, so on a non-rooted device the parser is never called.
        if( Preferences.isRooted(context) )
        {
            Pair<Integer, String> rootOptions = RootActionParser.parseRootAction(context, voiceData, defaultLocale);

            if( rootOptions != null )
            {
                if( DebugLog.debugLogging ) { Logger.info("HandlerSuperUser getRoot.first: " + rootOptions.first); }

                // Codes 1 to 4 and 6 follow one pattern: raise the root flag, store an action name
                // in GlobalV and reply with the sleepy message. Any other code, including 0 or a
                // negative one, falls to default.
                switch( rootOptions.first )
                {
                    case 1: //reboot
                        GlobalV.setRootFlag(true);
                        GlobalV.setRootAction("rootReboot");
                        commandResult.message = context.getString(R.string.I_FEEL_SLEEPY);
                        break;
                    case 2: //recovery
                        GlobalV.setRootFlag(true);
                        GlobalV.setRootAction("rootRecovery");
                        commandResult.message = context.getString(R.string.I_FEEL_SLEEPY);
                        break;
                    case 3: //bootloader
                        GlobalV.setRootFlag(true);
                        GlobalV.setRootAction("rootBootloader");
                        commandResult.message = context.getString(R.string.I_FEEL_SLEEPY);
                        break;
                    case 4: //hot reboot
                        GlobalV.setRootFlag(true);
                        GlobalV.setRootAction("rootHot");
                        commandResult.message = context.getString(R.string.I_FEEL_SLEEPY);
                        break;
                    // Case 5 needs the governor name in the pair's second value. When that is
                    // null, the request is refused with code 1 and nothing is written to GlobalV.
                    // Otherwise only the action name and the governor are stored, and the root
                    // flag is not touched.
                    case 5: //cpu governor
                        if( rootOptions.second != null )
                        {
                            GlobalV.setRootAction("rootGovernor");
                            GlobalV.setGovernor(rootOptions.second);
                            // The message is left empty here; the spoken feedback is carried in
                            // secondResult instead.
                            commandResult.message = "";
                            commandResult.secondResult = new Pair<>(0, "ope");
                        }
                        else
                        {
                            commandResult.message = context.getString(R.string.SORRY_BUT_I_COULDNT_IDENTIFY_THAT_CPU_GOVERNOR);
                            commandResult.code = 1;
                        }
                        break;
                    case 6: //power off
                        GlobalV.setRootFlag(true);
                        GlobalV.setRootAction("rootPower");
                        commandResult.message = context.getString(R.string.I_FEEL_SLEEPY);
                        break;
                    default:
                        commandResult.message = context.getString(R.string.SORRY_BUT_I_DIDNT_UNDERSTAND_THE_ROOT_COMMAND_YOU_WANTED_TO_EXECUTE);
                        commandResult.code = 1;
                }

                if( DebugLog.debugLogging ) { DebugLog.logElapsed(RootCommandHandler.class.getSimpleName(), startTime); }
            }
            else
            {
                commandResult.message = context.getString(R.string.SORRY_BUT_I_DIDNT_UNDERSTAND_THE_ROOT_COMMAND_YOU_WANTED_TO_EXECUTE);
                commandResult.code = 1;

                if( DebugLog.debugLogging ) { DebugLog.logElapsed(RootCommandHandler.class.getSimpleName(), startTime); }
            }
        }
        else
        {
            commandResult.message = context.getString(R.string.YOUR_DEVICE_NEEDS_TO_BE_ROOTED_TO_USE_THIS_FEATURE);
            commandResult.code = 1;

            if( DebugLog.debugLogging ) { DebugLog.logElapsed(RootCommandHandler.class.getSimpleName(), startTime); }
        }

        return commandResult;
    }
}
