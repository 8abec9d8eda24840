/*
 * Runs a named automation task from voice input. TaskerIntent.testStatus is checked first. Each
 * status other than OK yields a message, and some also open the screen the user needs: the store
 * page, the enable screen or the access settings. On OK, task names are pulled from utterances
 * that start with the execute or run phrases. With no names, the task list is shown; otherwise the
 * names are scored by TestScoreMatcher against the list from TaskListLoader, and the chosen entry
 * goes to IntentUtils.executeTask.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class TaskerHandler
{
    /**
     * Only the OK branch reads voiceData. Code is not assigned in the NotInstalled, NotEnabled and
     * NoPermission branches. AccessBlocked, NoReceiver, default and the failure outcomes inside OK
     * set it to 1.
     */
    public static CommandResult executeTaskerCommand(Context context, ArrayList<String> voiceData, Locale defaultLocale)
    {
        if( DebugLog.debugLogging ) { Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString()); }
        final long startTime = System.currentTimeMillis();
        CommandResult commandResult = new CommandResult();

        switch( TaskerIntent.testStatus(context) )
        {
            case NotInstalled:
                commandResult.message = context.getString(R.string.YOU_DONT_HAVE_TASKER_INSTALLED);

                if( DebugLog.debugLogging ) { DebugLog.logElapsed(TaskerHandler.class.getSimpleName(), startTime); }

                // The store page opens for the package name given here after the message is set,
                // and the method still returns its result normally.
                IntentUtils.openPlayStore(context, "net.dinglisch.android.taskerm");
                break;

            case NotEnabled:
                commandResult.message = context.getString(R.string.PLEASE_ENABLE_TASKER);

                // getInstalledTaskerPackage supplies the installed package that the enable screen
                // is opened for.
                IntentUtils.enableTasker(context, TaskerIntent.getInstalledTaskerPackage(context));

                if( DebugLog.debugLogging ) { DebugLog.logElapsed(TaskerHandler.class.getSimpleName(), startTime); }
                break;

            case NoPermission:
                if( DebugLog.debugLogging ) { Logger.warn("HandlerTasker: NoPermission"); }
                commandResult.message = context.getString(R.string.SO_I_CAN_EXECUTE_TASKS_FOR_YOU_PLEASE_TICK_THE_BOX_THAT_ALLOWS_EXTERNAL_ACCESS);

                IntentUtils.openAccessSettings(context);

                if( DebugLog.debugLogging ) { DebugLog.logElapsed(TaskerHandler.class.getSimpleName(), startTime); }
                break;

            // Same message and same settings screen as NoPermission, but this branch also sets
            // code 1.
            case AccessBlocked:
                if( DebugLog.debugLogging ) { Logger.warn("HandlerTasker: AccessBlocked"); }
                commandResult.message = context.getString(R.string.SO_I_CAN_EXECUTE_TASKS_FOR_YOU_PLEASE_TICK_THE_BOX_THAT_ALLOWS_EXTERNAL_ACCESS);
                commandResult.code = 1;

                IntentUtils.openAccessSettings(context);

                if( DebugLog.debugLogging ) { DebugLog.logElapsed(TaskerHandler.class.getSimpleName(), startTime); }
                break;

            case NoReceiver:
                if( DebugLog.debugLogging ) { Logger.warn("HandlerTasker: NoReceiver"); }
                // The three sentences are joined with single spaces; the default branch joins the
                // same three with ". ".
                commandResult.message = context.getString(R.string.THERE_WAS_AN_ERROR_COMMUNICATING_WITH_TASKER) + " " +
                                        context.getString(R.string.THIS_IS_A_KNOWN_ANDROID_BUG_WHERE_THE_TASKER_PERMISSIONS_ARE_NOT_DETECTED) + " " +
                                        context.getString(R.string.YOULL_NEED_TO_INSTALL_UTTER_AGAIN_SO_THE_PERMISSIONS_ARE_CORRECTLY_APPLIED);
                commandResult.code = 1;

                if( DebugLog.debugLogging ) { DebugLog.logElapsed(TaskerHandler.class.getSimpleName(), startTime); }
                break;

            case OK:
                ListIterator<String> listIterator = voiceData.listIterator();
                ArrayList<String> taskNames = new ArrayList<>();

                while( listIterator.hasNext() )
                {
                    // Each utterance is lowercased with the caller's locale and trimmed before
                    // matching. The resource phrases are compared as stored.
                    final String rawpass = listIterator.next().toString().toLowerCase(defaultLocale).trim();

                    if( DebugLog.debugLogging ) { Logger.verbose("rawpass: " + rawpass); }

                    // Utterances that isTaskCommand rejects are skipped without ending the loop.
                    if( VoiceCommandMatcher.isTaskCommand(context, rawpass) )
                    {
                        String[] temp = null;

                        // split treats the phrase as a regular expression. For a phrase "run task"
                        // and the input "run task lights", split returns ["", " lights"], and
                        // temp[1] trimmed gives "lights".
                        if( rawpass.startsWith(context.getString(R.string.EXECUTE_TASK)) )
                        {
                            temp = rawpass.split(context.getString(R.string.EXECUTE_TASK));
                        }
                        else if( rawpass.startsWith(context.getString(R.string.RUN_TASK)) )
                        {
                            temp = rawpass.split(context.getString(R.string.RUN_TASK));
                        }
                        else if( taskNames.isEmpty() )
                        {
                            break;
                        }

                        // Names are kept in first-seen order and duplicates are dropped, so the
                        // same phrase recognised twice gives one entry.
                        if( temp != null && temp.length > 1 )
                        {
                            final String taskName = temp[1].trim();

                            if( !taskNames.contains(taskName) )
                            {
                                taskNames.add(taskName);
                            }
                        }
                    }
                }

                // With no extracted name, the request is handled as a wish to see the tasks. The
                // boolean from showTaskList picks code 0 or 1, and break leaves the switch before
                // any task loading.
                if( taskNames.isEmpty() )
                {
                    if( IntentUtils.showTaskList(context) )
                    {
                        commandResult.message = context.getString(R.string.TASKS_DISPLAYED);
                        commandResult.code = 0;
                    }
                    else
                    {
                        commandResult.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_DISPLAYING_YOUR_TASKS);
                        commandResult.code = 1;
                    }

                    if( DebugLog.debugLogging ) { DebugLog.logElapsed(TaskerHandler.class.getSimpleName(), startTime); }
                    break;
                }

                // Both lists from loadTasks must be non-null to go on. An empty first list means
                // there is nothing to match against.
                Pair<ArrayList<String>, ArrayList<String>> taskData = TaskListLoader.loadTasks(context, defaultLocale);

                if( taskData != null && taskData.first != null && taskData.second != null )
                {
                    if( !taskData.first.isEmpty() )
                    {
                        // The fixed values 0.95 and 0.7 are passed straight to scoreProcess. When
                        // it reports unresolved, the user is told no match was found and nothing
                        // is run.
                        final TestScoreMatcher.ScoreResult myScoreProcess = TestScoreMatcher.scoreProcess(context, taskNames, taskData.first, taskData.second, 0.95, 0.7, defaultLocale);

                        if( !myScoreProcess.unresolved )
                        {
                            if( DebugLog.debugLogging ) { Logger.info("myScoreProcess.exactMatch: " + myScoreProcess.matched); }

                            // executeTask receives the entry at index 1 of results, and its
                            // boolean picks the success or failure message.
                            if( IntentUtils.executeTask(context, myScoreProcess.results.get(1)) )
                            {
                                commandResult.message = context.getString(R.string.TASK_EXECUTED);
                                commandResult.code = 0;
                            }
                            else
                            {
                                commandResult.message = context.getString(R.string.SOMETHING_WENT_WRONG_EXECUTING_THAT_TASK);
                                commandResult.code = 1;
                            }
                        }
                        else
                        {
                            commandResult.message = context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_TASK);
                            commandResult.code = 1;
                        }
                    }
                    else
                    {
                        commandResult.message = context.getString(R.string.YOU_DONT_APPEAR_TO_HAVE_ANY_TASKS_TO_EXECUTE);
                        commandResult.code = 1;
                    }
                }
                else
                {
                    commandResult.message = context.getString(R.string.SOMETHING_WENT_WRONG_GENERATING_YOUR_TASK_LIST);
                    commandResult.code = 1;
                }

                if( DebugLog.debugLogging ) { DebugLog.logElapsed(TaskerHandler.class.getSimpleName(), startTime); }
                break;

            // Any status not handled above gets the communication-error text joined with ". " and
            // code 1.
            default:
                commandResult.message = context.getString(R.string.THERE_WAS_AN_ERROR_COMMUNICATING_WITH_TASKER) + ". " +
                        context.getString(R.string.THIS_IS_A_KNOWN_ANDROID_BUG_WHERE_THE_TASKER_PERMISSIONS_ARE_NOT_DETECTED) + ". " +
                        context.getString(R.string.YOULL_NEED_TO_INSTALL_UTTER_AGAIN_SO_THE_PERMISSIONS_ARE_CORRECTLY_APPLIED);
                commandResult.code = 1;

                if( DebugLog.debugLogging ) { DebugLog.logElapsed(TaskerHandler.class.getSimpleName(), startTime); }
                break;
        }

        return commandResult;
    }
}
