/*
 * Runs one recognised phrase list as an AsyncTask and turns it into a single reply, after running
 * whatever command the phrase names. doInBackground passes the list to process, which filters it
 * and may rewrite it through contact and app lookups. process then tries user-defined commands,
 * maps the words to an integer command type and runs the matching handler off the main thread.
 * That collects a response text, an outcome code and an optional pair. onProgressUpdate brings
 * interim messages and a few main-thread jobs to the UI thread, keyed by small integer codes.
 * onPostExecute runs follow-up work for some types, handles unrecognised phrases, shows the
 * response and resets state; the command type and restart flag are static, so every instance
 * shares them.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import wei.mark.standout.StandOutWindow;

/**
 * This is the async task that handles all the commands parsed from voice
 * recognition.
 */
public class CommandHandler extends AsyncTask<ArrayList<String>, Pair<Integer, String>, Pair<Integer, String>> {

    /**
     * Used for every handler call, string lookup, toast and follow-up task, both on the background
     * thread in process and on the main thread in onPostExecute and onProgressUpdate.
     */
    private final Context context;
    /**
     * Static command code shared by every instance, so only one task should be using it at a time.
     * Value 999 means nothing was recognised, 777 means the response was already set by a user
     * command or the chat engine, and 666 skips every lookup and reports bad voice data. process
     * chooses the value and onPostExecute switches on it again, so it must survive unchanged
     * between the two; reset puts it back to 999.
     */
    public static int commandType = 999;
    /**
     * Text handed to Toaster at the end of onPostExecute. Handlers set it in process, and a few
     * follow-up cases (clipboard, toast, unknown phrase) overwrite it on the main thread before it
     * is shown.
     */
    private String response = "";
    /**
     * First entry of the filtered word list, taken after every rewrite. The unknown-command
     * fallbacks use it for the toast, the web search, the answer-engine page and the pending
     * phrase.
     */
    private String spokenText = "";
    /**
     * The phrase list being processed; each filter and lookup step replaces it with the list it
     * returns, and reset clears it and drops it.
     */
    private ArrayList<String> words;
    /**
     * Static flag passed to Toaster as its first argument, set by branches that expect a further
     * spoken reply after the response. Because it is static, reset must clear it, or the next task
     * would start with listening already requested.
     */
    public static boolean startRecognition = false;
    /**
     * CommandResult code of the last handler; the follow-ups in onPostExecute run only when it is
     * 0, and the unknown-phrase branch forces it to 1. reset does not clear it, and branches that
     * set no code leave the previous value in place.
     */
    private int outcome = 0;
    /**
     * Wall-clock start taken in doInBackground and read only by the debug elapsed-time log in
     * onPostExecute.
     */
    private long startTime = 0;

    public CommandHandler(Context context) {
        this.context = context;
    }

    /**
     * Puts the shared state back to its defaults after onPostExecute has shown the response. It
     * must run after Toaster.show, because it blanks response and startRecognition. words is
     * cleared before it is dropped, which empties the list object it last pointed to, so nothing
     * may read that list after this call. outcome and startTime are left as they are.
     */
    private void reset() {
        commandType = 999;
        response = "";
        spokenText = "";
        startRecognition = false;
        words.clear();
        words = null;
    }

    /**
     * Runs on the background thread. It marks GlobalV as processing, a flag cleared only at the
     * end of onPostExecute, reads the voice locale once and takes only the first list passed to
     * execute; any further lists are ignored. The pair that process returns becomes the argument
     * of onPostExecute.
     */
    @Override
    protected Pair<Integer, String> doInBackground(ArrayList<String>... arg0) {
        if (DebugLog.debugLogging) {
            Logger.debug("CommandHandler DIB");
        }
        startTime = System.currentTimeMillis();
        GlobalV.setProcessing(true);
        Locale voiceLanguage = LocaleUtils.getLocale();
        words = arg0[0];

        return process(voiceLanguage);
    }

    /**
     * Filters the recognised words and runs the matching command
     */
    private Pair<Integer, String> process(Locale language) {

        // Stays null unless a branch sets it. A null return skips the whole follow-up switch in
        // onPostExecute, which needs a pair with both fields set, so several branches return a (0,
        // "ope") pair only to make that switch run on the main thread.
        Pair<Integer, String> startRecog = null;
        CommandResult commandResult;
        Pair navigationPair;

        // Filtering runs first on every path, even for type 666, so the lookups, the matchers and
        // spokenText all see the filtered list.
        words = VoiceDataFilter.filterVoiceData(context, words);

        // If commandType already holds 666 on entry, lookups and matching are skipped and the
        // switch goes straight to the bad-voice-data case.
        if (commandType != 666) {
            // While input is pending the phrase is not treated as a command at all; the else
            // branch sends it to the chat engine instead.
            if (!GlobalV.getInputPending()) {
                // The contact lookup runs before the app lookup, and each one replaces words with
                // the list it returns, so the app lookup sees the contact-rewritten words and the
                // matchers see both rewrites.
                if (Preferences.isContactsEnabled(context)) {
                    words = ContactLookup.lookupContacts(context, words, language);
                    if (DebugLog.debugLogging) {
                        Logger.verbose("ecToProcess: " + words.size() + " : " + words.toString());
                    }
                }

                if (Preferences.isAppsEnabled(context)) {
                    words = AppNameLookup.lookupApps(context, words, language);
                    if (DebugLog.debugLogging) {
                        Logger.verbose("ecToProcess: " + words.size() + " : " + words.toString());
                    }
                }

                // matchUserCommand signals no match with the literal text "FALSE". Any other text
                // is the reply to speak, and the type becomes 777 so the built-in mapping below is
                // skipped.
                if (Preferences.isUserCommandsEnabled(context)) {
                    response = UserCommandMatcher.matchUserCommand(context, words, language);
                    if (!response.matches("FALSE")) {
                        commandType = 777;
                        if (DebugLog.debugLogging) {
                            Logger.info("userCommandFound: true" + " : recog : " + startRecognition);
                        }
                    } else if (response.matches("FALSE")) { // no command found
                        // Blanking the sentinel keeps the word "FALSE" from being spoken when a
                        // later branch leaves response untouched.
                        response = "";
                    }
                }

                // Read after every rewrite. The list must hold at least one entry here, because
                // get(0) throws on an empty list.
                spokenText = words.get(0);

                // A user command wins over the built-in commands, because the resolver and mapper
                // run only when the type is not already 777. The two steps turn the words into ids
                // and then into one of the integer codes handled by the switch.
                if (commandType != 777) {
                    commandType = CommandTypeMapper.mapCommandType(CommandResolver.resolveCommandIds(context, words, language));
                }

            } else {
                // In the pending-input path only the first phrase is sent to the chat engine, and
                // the mapper is never consulted.
                spokenText = words.get(0);
                response =
                        BotClient.getResponse(context, words.get(0), language);
                // A null chat reply ends the exchange: the "ope" pair lets onPostExecute run its
                // switch and the reply-pending flag is cleared. With commandType still at its
                // default 999, the phrase then goes through the unknown-phrase handling. A reply
                // instead restarts listening, turns off speak-results and marks 777 so the switch
                // leaves the response alone.
                if (response == null) {
                    startRecog = new Pair<Integer, String>(0, "ope");
                    GlobalV.setReplyPending(false);
                } else {
                    startRecognition = true;
                    GlobalV.setSpeakResults(false);
                    commandType = 777;
                }
            }
        }

        // Most cases copy message and code from the handler's CommandResult into response and
        // outcome. Some also publish firstResult as progress, return secondResult as the pair, or
        // copy active into startRecognition. Types not listed fall to default, and their response
        // stays whatever process set earlier.
        switch (commandType) {

            case 666:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: COMMAND_EMPTY_ARRAY");
                }

                // Opens the voice search settings screen, named by a string resource, and sets the
                // explanatory reply with outcome 0. No pair is returned, so onPostExecute only
                // shows the text.
                IntentUtils.openSettingsScreen(context, context.getString(R.string.VOICE_SEARCH_SETTINGS));
                response = context
                        .getString(R.string.THERE_WAS_A_PROBLEM_WITH_THE_VOICE_DATA_THIS_CAN_BE_CAUSED_BY_THE_OFFENSIVE_WORDS_FILTER_IN_YOUR_GOOGLE_VOICE_SEARCH_SETTINGS);
                outcome = 0;

                break;

            // Nothing is left to do here: the user-command matcher or the chat engine already set
            // response, and startRecognition was set on the chat path.
            case 777:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: COMMAND_USER_CUSTOM");
                }

                break;

            case 63:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: COMMAND_CHATBOT");
                }

                // The greeting handler's message, not the user's words, is what the chat engine
                // receives to open the conversation. Its code becomes the outcome even though the
                // chat reply replaces its text.
                commandResult = GreetingHandler.getGreeting(context);
                outcome = commandResult.code;

                response = BotClient
                        .getResponse(context, commandResult.message, language);
                // Same split as the pending-input path: a null reply returns the "ope" pair and
                // clears reply-pending, while a reply keeps listening on and changes the type to
                // 777.
                if (response == null) {
                    startRecog = new Pair<Integer, String>(0, "ope");
                    GlobalV.setReplyPending(false);
                } else {
                    startRecognition = true;
                    // The chat goes on: the next phrase goes to the chat engine.
                    GlobalV.setReplyPending(true);
                    GlobalV.setSpeakResults(false);
                    commandType = 777;
                }

                break;

            // Under unknown action 5, a chat reply changes the type to 777 and leaves startRecog
            // null. The unknown branch in onPostExecute then never runs, and the unknown counter
            // is reset to 0 at the end. A null reply, or any other action, returns the "ope" pair
            // that lets that branch run.
            case 999:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: COMMAND_UNKNOWN");
                }

                // unknown action 5 passes the text on to the chat engine
                if (Preferences.getUnknownAction(context) == 5) {
                    response = BotClient.getResponse(context, spokenText, language);

                    if (response == null) {
                        startRecog = new Pair<Integer, String>(0, "ope");
                    } else {
                        startRecognition = true;
                        // As with "talk to me", the chat goes on with the next phrase.
                        GlobalV.setReplyPending(true);
                        GlobalV.setSpeakResults(false);
                        commandType = 777;
                    }
                } else {
                    startRecog = new Pair<Integer, String>(0, "ope");
                }
                break;

            case 52:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandSuperUser");
                }

                // secondResult from the root handler becomes the returned pair. onPostExecute's
                // case 52 then starts AccessRequestTask only when outcome is 0 and the stored root
                // command is "rootGovernor".
                commandResult = RootCommandHandler.executeRootCommand(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                startRecog = commandResult.secondResult;
                break;
            case 56:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandDeveloperPassword");
                }

                // The password check sets no pair, so this type never reaches its follow-up case.
                commandResult = PasswordHandler.checkPassword(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                break;
            case 29:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandMd5");
                }

                // The returned pair lets onPostExecute's case 29 start AccessRequestTask with no
                // arguments when outcome is 0.
                commandResult = DownloadStatusHandler.checkDownloadStatus(context);
                response = commandResult.message;
                outcome = commandResult.code;
                startRecog = commandResult.secondResult;
                break;

            case 30:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandZip");
                }

                // As with case 29, the returned pair lets onPostExecute's case 30 start
                // ZipFileTask when outcome is 0.
                commandResult = FolderZipper.zipUtterFolder(context);
                response = commandResult.message;
                outcome = commandResult.code;
                startRecog = commandResult.secondResult;
                break;

            case 6:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandLinkApps");
                }

                // Needs no words or locale; the result gives only a message and a code, and no
                // pair is returned.
                commandResult = LinkAppsHandler.linkApps(context);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 13:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandCalculate");
                }

                // firstResult is published only on success, so onProgressUpdate shows it through
                // the code held in its first field; a failed calculation shows only the final
                // response.
                commandResult = CalculateHandler.calculate(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                if (outcome == 0) {
                    publishProgress(commandResult.firstResult);
                }

                GlobalV.setSpeakResults(false);

                break;

            case 16:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandDefine");
                }

                commandResult = DefineHandler.define(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 17:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandSpell");
                }

                // Unlike the calculation, firstResult is published whatever the outcome;
                // onProgressUpdate drops a null pair or a pair with null fields. The returned
                // secondResult carries the text that onPostExecute copies to the clipboard when
                // outcome is 0.
                commandResult = SpellCommand.spellWord(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                startRecog = commandResult.secondResult;
                publishProgress(commandResult.firstResult);
                GlobalV.setSpeakResults(false);
                break;

            case 62:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_SOMERSAULT");
                }

                // SDK level 11 is Honeycomb; older devices get a fixed refusal with outcome 0. On
                // newer ones, code 3 shows the text through Toaster, without restarting
                // recognition, before the rotation handler runs.
                if (Build.VERSION.SDK_INT >= 11) {
                    publishProgress(new Pair<Integer, String>(3, "weeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee!"));
                    commandResult = ScreenRotation.rotateScreen(context, words, language);
                    response = commandResult.message;
                    outcome = commandResult.code;
                } else {
                    response = "Sorry, but your device needs to be running at least Honeycomb to use this feature.";
                    outcome = 0;
                }
                break;

            case 14:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandToast");
                }

                // No background work at all: the pair exists only so onPostExecute's case 14 runs
                // on the main thread, where it toasts the clipboard text and sets the reply.
                startRecog = new Pair<Integer, String>(0, "ope");

                break;

            case 1:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandDisplay");
                }

                // The shared contacts handler is called in its PERSONAL_DETAILS mode, and
                // speak-results is turned off afterwards.
                commandResult = ContactsHandler.handleContacts(context, words, ContactsHandler.PERSONAL_DETAILS, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);

                break;

            case 7:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandVisual");
                }

                // A toggle that needs no words; only message and code are used.
                commandResult = VisualResultsToggle.toggleVisualResults(context);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 8:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandEdit");
                }

                // Edit and upload handlers get the words and locale and return only message and
                // code, with no follow-up.
                commandResult = EditHandler.handleEdit(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 12:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandUpload");
                }

                commandResult = UploadHandler.handleUpload(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 126:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_DRIVING");
                }

                // The handler's firstResult is published without a null check; the guards in
                // onProgressUpdate drop a null pair.
                commandResult = DrivingModeHandler.toggleDrivingMode(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                publishProgress(commandResult.firstResult);

                break;

            case 105:
                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandUserVolume");
                }

                // Volume, notification and missed-call handlers return only message and code, so
                // none of them reaches a follow-up case.
                commandResult = VolumeCommand.adjustVolume(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 127:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_NOTIFICATIONS");
                }

                commandResult = NotificationAnnouncementHandler.toggleNotificationAnnouncements(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 117:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandShutDown");
                }

                // No response is set here, and onPostExecute also skips Toaster for type 117, so a
                // shutdown ends without a spoken reply.
                ServiceController.shutdown(context);

                break;

            case 120:
                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandCallBack");
                }

                commandResult = MissedCallHandler.handleMissedCall(context);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 54:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_AGENDA");
                }

                // Agenda, horoscope and stock handlers all take the words and locale; the stock
                // one also turns speak-results off.
                commandResult = AgendaHandler.getAgenda(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 49:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_HOROSCOPE");
                }

                commandResult = HoroscopeHandler.getHoroscope(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 47:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_STOCK_QUOTE");
                }

                commandResult = StockPriceCommand.getStockPrice(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 50:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_RECOGNISE_SONG");
                }

                // Needs only the context; the handler's message and code are used as they are.
                commandResult = RecogniseSong.recogniseSong(context);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 3:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: COMMAND_EMOTION");
                }

                // The mood reply is taken from the handler with speak-results turned off; no pair
                // is returned.
                commandResult = HandlerFeelings.loadFeelings(context);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);

                break;

            case 51:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_TIMER");
                }

                // The timer's firstResult is published only when present, copied into a new pair
                // with the same two fields.
                commandResult = TimerHandler.setTimer(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                if (commandResult.firstResult != null) {
                    publishProgress(new Pair<Integer, String>(commandResult.firstResult.first, commandResult.firstResult.second));
                }
                break;

            case 61:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_SEARCH_SKY");
                }

                // Sky search returns only message and code.
                commandResult = SkyCommandParser.parseSkyCommand(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 26:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandTranslate");
                }

                // Code 4 asks the main thread to copy the clipboard text into GlobalV and is
                // published before translate runs; navigation does the same.
                publishProgress(new Pair<Integer, String>(4, ""));
                commandResult = VoiceTranslate.translate(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 67:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandBattery");
                }

                // Battery and weather replies are built by their handlers with speak-results
                // turned off.
                commandResult = BatteryInfo.readBatteryStatus(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 58:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandWeather");
                }

                commandResult = WeatherVoiceQuery.getVoiceWeather(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 42:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandShakeSetting");
                }

                // The two wake setting toggles each get the words so the handler can read what was
                // asked.
                commandResult = ShakeToWakeCommand.shakeToWake(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 43:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandShakeSetting");
                }

                commandResult = WaveToWakeToggle.toggleWaveToWake(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 41:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandRinger");
                }

                // The sound profile handler picks the profile from the words and returns message
                // and code.
                commandResult = SoundProfile.setSoundProfile(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 36:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandConnection");
                }

                // Below SDK 11, progress code 5 fetches the default Bluetooth adapter on the main
                // thread and stores it in GlobalV before the connection toggler runs.
                if (android.os.Build.VERSION.SDK_INT < 11) {
                    publishProgress(new Pair<Integer, String>(5, ""));
                }

                commandResult = ConnectionToggler.executeCommand(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 44:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandUserName");
                }

                // Returns "ope" so onPostExecute's case 44 runs. When outcome is 0, that case
                // starts UserNameTask with the name read back from Preferences, so the handler is
                // expected to have stored it by then.
                commandResult = CallMeNameCommand.setUserName(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                startRecog = new Pair<Integer, String>(0, "ope");
                break;

            case 5:
                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandParkedCar");
                }
                // Code 3 shows the GPS notice through Toaster before the location save, which may
                // take a while.
                publishProgress(new Pair<Integer, String>(3, context.getString(R.string.ILL_GET_A_GPS_FIX)));
                commandResult = ParkedCarHandler.saveParkedCarLocation(context);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 27:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandCreate");
                }

                // Starts the command-creation dialogue: the question is spoken, listening
                // restarts, GlobalV records creation step 1 and the wake-up flag is cleared.
                // outcome keeps its earlier value.
                response = context
                        .getString(R.string.WHAT_DO_YOU_WANT_THE_COMMAND_TO_DO);
                startRecognition = true;

                GlobalV.setCreatingCommand(true);
                GlobalV.setCommandStep(1);
                GlobalV.setWakeUpFlag(false);
                break;

            case 28:

                // Fixed reply with no handler call; outcome keeps its earlier value and no pair is
                // returned.
                response = context.getString(R.string.SORRY_BUT_I_DONT_HAVE_A_GREAT_SENSE_OF_HUMOUR_AT_THE_MOMENT_PLEASE_FEEL_FREE_TO_EMAIL_THE_DEVELOPER_WITH_ANY_FAMILY_FRIENDLY_JOKES_YOU_THINK_I_SHOULD_TELL);
                break;

            case 45:
                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandSettings");
                }

                // Settings and knowledge handlers return only message and code.
                commandResult = SettingsCommand.openSettings(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 19:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandShow");
                }

                commandResult = KnowledgeCommand.queryKnowledge(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 59:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_NAVIGATE_APPOINTMENT");
                }

                // Navigation to the next calendar entry needs only the context.
                commandResult = CalendarNavigationHandler.navigateToNextMeeting(context);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 55:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandFacebook");
                }

                // active from the result decides whether listening restarts for a follow-up
                // phrase; the social, message, call and note cases below use the same rule.
                commandResult = HandlerFacebookSession.checkFacebookSession(context);
                response = commandResult.message;
                outcome = commandResult.code;
                startRecognition = commandResult.active;
                break;

            case 57:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandTwitter");
                }

                commandResult = TweetCommand.postTweet(context);
                response = commandResult.message;
                outcome = commandResult.code;
                startRecognition = commandResult.active;
                break;

            case 34:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandSMS");
                }

                commandResult = SendText.sendTextMessage(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                startRecognition = commandResult.active;
                break;

            case 35:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandEmail");
                }

                commandResult = SmsHandler.handleSms(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                startRecognition = commandResult.active;
                break;

            case 119:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandFoursquare");
                }

                // Checks for the check-in app's package before using it; code 3 shows a location
                // notice first. Without the package, the store page for it opens and a notice
                // becomes the reply, with outcome left unchanged.
                if (IntentUtils.isPackageInstalled(context, "com.joelapenna.foursquared")) {
                    publishProgress(new Pair<Integer, String>(3, context.getString(R.string.OK_LET_ME_GRAB_YOUR_LOCATION)));
                    commandResult = HandlerCheckIn.checkIn(context, words, language);
                    response = commandResult.message;
                    outcome = commandResult.code;
                } else {
                    response = context.getString(R.string.YOU_NEED_TO_INSTALL_FOURSQUARE_TO_USE_THIS_FEATURE);
                    IntentUtils.openPlayStore(context, "com.joelapenna.foursquared");
                }

                break;

            case 103:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandDate");
                }

                // Date and time-zone replies come from their handlers with speak-results turned
                // off.
                commandResult = DateHandler.getCurrentDate(context);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 46:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandTime");
                }

                commandResult = TimeZoneHandler.lookupTimeZone(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 48:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandCall");
                }

                // Call handling also takes active as the restart flag, then turns speak-results
                // off.
                commandResult = VoiceCallHandler.handleVoiceCall(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                startRecognition = commandResult.active;
                GlobalV.setSpeakResults(false);
                break;

            case 15:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandKnowledge");
                }

                // The knowledge, question, forwarding and marketplace search cases share one
                // pattern: message and code from the handler, and speak-results off.
                commandResult = KnowledgeHandler.answerKnowledge(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 18:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_ASK_YAHOO");
                }

                commandResult = QuestionAnswer.getAnswer(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 118:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandNavigateContact");
                }

                commandResult = ForwardingVoiceHandler.forwardVoiceCommand(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 25:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandEbay");
                }

                commandResult = EbaySearchHandler.searchEbay(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 60:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandSearch");
                }

                // As with the timer, search progress is republished only when firstResult is
                // present.
                commandResult = SearchCommandParser.parseSearchCommand(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                if (commandResult.firstResult != null) {
                    publishProgress(new Pair<Integer, String>(commandResult.firstResult.first, commandResult.firstResult.second));
                }
                GlobalV.setSpeakResults(false);
                break;

            case 24:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandPlayMusic");
                }

                // A null pair from loadTrackLists shows the scanning notice through Toaster and
                // passes null lists to playTrack. Otherwise the pair's two fields are cast to raw
                // lists and passed in order.
                navigationPair = PlayMusic.loadTrackLists(context);
                if (navigationPair == null) {
                    publishProgress(new Pair<Integer, String>(3, context.getString(R.string.PLEASE_WAIT_WHILST_I_SCAN_YOUR_MEDIA_DIRECTORIES)));
                    commandResult = PlayMusic.playTrack(context, words, null, null, language);
                } else {
                    commandResult = PlayMusic.playTrack(context, words, (ArrayList) navigationPair.first, (ArrayList) navigationPair.second, language);
                }
                response = commandResult.message;
                outcome = commandResult.code;
                startRecog = commandResult.secondResult;

                // When playback succeeds with outcome 0 while wake-up listening is active, wake-up
                // is stopped and both permanent listening and the wake-up flag are cleared; the
                // two streaming cases below do the same.
                if (GlobalV.isWakeUpActive() && outcome == 0) {
                    ServiceController.stopWakeUp(context);
                    GlobalV.setPermanentListening(false);
                    GlobalV.setWakeUpFlag(false);
                }

                break;

            case 75:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandDirectory");
                }

                // Same null-or-lists split as music playback: null shows the directory-scan notice
                // and passes null lists to browseDirectory.
                navigationPair = BrowseHandler.loadDirectories(context);
                if (navigationPair == null) {
                    publishProgress(new Pair<Integer, String>(3, context.getString(R.string.PLEASE_WAIT_WHILST_I_SCAN_YOUR_DIRECTORIES)));
                    commandResult = BrowseHandler.browseDirectory(context, words, null, null, language);
                } else {
                    commandResult = BrowseHandler.browseDirectory(context, words, (ArrayList) navigationPair.first, (ArrayList) navigationPair.second, language);
                }

                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 37:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandSkype");
                }

                // A calling-app handler, with speak-results off.
                commandResult = SkypeCommand.runSkype(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 38:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandKill");
                }

                // After killing tasks, two explicit garbage-collection requests are made; the VM
                // may ignore both. The app-opening case does the same.
                commandResult = TaskKiller.killTasks(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                System.gc();
                Runtime.getRuntime().gc();
                break;

            case 39:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandForeground");
                }

                // Reports the foreground app with speak-results off.
                commandResult = HandlerForegroundApp.checkForegroundApp(context);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 20:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandAlarm");
                }

                // Alarm, note and calendar handlers take the words; the note handler's active also
                // decides whether listening restarts.
                commandResult = AlarmCommand.handleAlarm(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 11:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandNote");
                }

                commandResult = NoteCreationHandler.createNote(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                startRecognition = commandResult.active;
                break;

            case 21:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandCalendar");
                }

                commandResult = AlarmHandler.setAlarmFromVoice(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 110:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandRemember");
                }

                // The returned secondResult carries the remembered text, which onPostExecute's
                // case 110 copies to the clipboard when outcome is 0. firstResult is published
                // without a null check.
                commandResult = RememberContent.rememberContent(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                startRecog = commandResult.secondResult;
                publishProgress(commandResult.firstResult);
                break;

            case 106:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandReadSMS");
                }

                // Builds the reply straight from the last message without a CommandResult, so
                // outcome keeps its earlier value.
                response = SmsMessageHelper.describeLastMessage(context);
                GlobalV.setSpeakResults(false);
                break;

            case 22:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandNavigate");
                }

                // The clipboard snapshot is requested before the navigation handler runs, as for
                // translate.
                publishProgress(new Pair<Integer, String>(4, ""));
                commandResult = NavigationHandler.navigateTo(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 23:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandLocateCar");
                }

                // Finding the car needs only the context; case 111 calls the same handler.
                commandResult = HandlerFindCar.findCar(context);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 32:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandGoTo");
                }

                // Website opening returns message and code with speak-results off.
                commandResult = HandlerGoTo.goToWebsite(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 2:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandHelp");
                }

                // Help text comes from the handler with speak-results off; no pair is returned.
                commandResult = HelpHandler.showHelp(context);
                response = commandResult.message;
                outcome = commandResult.code;
                GlobalV.setSpeakResults(false);
                break;

            case 33:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandWhere");
                }

                // The location report needs only the context.
                commandResult = LocationReport.getLocationStatus(context);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 125:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_VERSION");
                }

                // Joins two string resources with a space, sets outcome 0 and turns speak-results
                // off.
                response = context.getString(R.string.YOU_ARE_RUNNING_VERSION) + " " + context.getString(R.string.app_version_numeric);
                outcome = 0;
                GlobalV.setSpeakResults(false);
                break;

            case 74:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandCancel");
                }
                // Cancel only acknowledges; unlike most cases it turns speak-results on.
                response = context.getString(R.string.OK);
                GlobalV.setSpeakResults(true);
                break;

            case 101:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "commandPardon");
                }

                String lastPhrase = GlobalV.getSearchQuery();
                if (lastPhrase == null || lastPhrase.matches("")) {
                    response = context.getString(R.string.SORRY_BUT_IVE_COMPLETELY_FORGOTTEN_WHAT_I_WAS_TALKING_ABOUT);
                } else {
                    response = context.getString(R.string.I_SAID) + ". " + lastPhrase;
                }
                GlobalV.setSpeakResults(false);
                break;

            case 130:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: COMMAND_ALEX_STONE");
                }

                // Fixed spoken message with outcome 0 and no handler call.
                response = "Alex. In memory of your wife. This app made texting for her possible, where finger movement limitations prevented it. I hope you're ok.";
                outcome = 0;
                break;

            case 108:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandFuckOff");
                }

                // The dismiss handler needs only the context.
                commandResult = HandlerDismiss.dismiss(context);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 40:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandClipboard");
                }

                // Like case 14, the pair only defers the clipboard read to onPostExecute's case
                // 40, where the clipboard text itself becomes the response.
                startRecog = new Pair<Integer, String>(0, "ope");
                GlobalV.setSpeakResults(false);
                break;

            case 107:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandFloatCommands");
                }

                // Shows window id 2 of ServiceResultsWindow. A failure is only printed, and the
                // "there you go" reply is still set.
                try {
                    StandOutWindow.show(context, ServiceResultsWindow.class, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                response = context.getString(R.string.THERE_YOU_GO);
                break;

            case 65:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandApplications");
                }

                // App-opening progress is republished only when firstResult is present;
                // speak-results goes off before the collection requests.
                commandResult = AppLauncher.openApplication(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                if (commandResult.firstResult != null) {
                    publishProgress(new Pair<Integer, String>(commandResult.firstResult.first, commandResult.firstResult.second));
                }
                GlobalV.setSpeakResults(false);
                System.gc();
                Runtime.getRuntime().gc();
                break;

            case 115:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandAppSettings");
                }

                // App settings and store search handlers return only message and code.
                commandResult = AppSettingsOpener.openAppSettings(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 112:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandAppSearch");
                }

                commandResult = PlayStoreSearch.handlePlayStoreSearch(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 116:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandPlaylist");
                }
                // Disabled feature: only a fixed reply is set, and outcome keeps its earlier
                // value; case 113 does the same.
                response = context.getString(R.string.SORRY_THIS_FEATURE_IS_CURRENTLY_DISABLED);

                break;

            case 9:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandFilm");
                }

                // Film search returns message and code with no follow-up.
                commandResult = HandlerFilmSearch.searchFilm(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 109:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandRedial");
                }

                // The boolean from redialLastNumber picks between an empty reply with outcome 0
                // and an error text with outcome 1.
                if (IntentUtils.redialLastNumber(context)) {
                    response = "";
                    outcome = 0;
                } else {
                    response = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_INITIATING_THAT_CALL);
                    outcome = 1;
                }

                GlobalV.setSpeakResults(false);

                break;

            case 113:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandSubmitJoke");
                }
                response = context.getString(R.string.SORRY_THIS_FEATURE_IS_CURRENTLY_DISABLED);

                break;

            case 53:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandTasker");
                }

                // Tasker and Deezer handlers return only message and code.
                commandResult = TaskerHandler.executeTaskerCommand(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 4:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: COMMAND_DEEZER");
                }

                commandResult = DeezerHandler.handleDeezer(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 111:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandFindCar");
                }

                commandResult = HandlerFindCar.findCar(context);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 10:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: COMMAND_SPOTIFY");
                }

                commandResult = SpotifyCommand.playSpotifyTrack(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                if (GlobalV.isWakeUpActive() && outcome == 0) {
                    ServiceController.stopWakeUp(context);
                    GlobalV.setPermanentListening(false);
                    GlobalV.setWakeUpFlag(false);
                }

                break;

            case 104:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandStreamMusic");
                }

                // Also returns secondResult as the pair, although this type's follow-up case only
                // logs.
                commandResult = MusicPlaybackHandler.playMusicTrack(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                startRecog = commandResult.secondResult;

                if (GlobalV.isWakeUpActive() && outcome == 0) {
                    ServiceController.stopWakeUp(context);
                    GlobalV.setPermanentListening(false);
                    GlobalV.setWakeUpFlag(false);
                }
                break;

            case 124:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: COMMAND_RESTART");
                }

                // Restarts the service, with an empty reply and outcome 0.
                ServiceController.restart(context);
                response = "";
                outcome = 0;

                break;

            case 73:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandEasterEgg");
                }

                // Launches the activity; no response is set, so the earlier text is shown.
                IntentUtils.launchActivity(context, EasterEgg.class, true);
                break;

            case 123:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandWakeUp");
                }

                // Turns wake-up listening on only when neither wake-up nor driving mode is active;
                // otherwise the same command turns listening off. Hints show while the stored
                // count is below 5, and the count rises each time, so activations at counts 0 to 4
                // show them and the sixth and later do not.
                if (!GlobalV.isWakeUpActive() && !GlobalV.isDrivingModeOn()) {
                    GlobalV.setPermanentListening(true);
                    GlobalV.setWakeUpFlag(true);
                    int count = Preferences.getWakeUpCount(context);
                    if (count < 5) {
                        Preferences.incrementWakeUpCount(context);
                        // At SDK 16 or later with the search app installed, a second hint is
                        // appended. Both branches then add the battery warning as a separate long
                        // toast, code 2.
                        if (Build.VERSION.SDK_INT >= 16 && IntentUtils.isPackageInstalled(context, "com.google.android.googlequicksearchbox")) {
                            publishProgress(new Pair<Integer, String>(2, context.getString(R.string.SAY_WAKE_UP_TO_ACTIVATE_ME_OR_STOP_LISTENING_TO_DEACTIVATE)
                                    + ". " + context.getString(R.string.SAY_OKAY_GOOGLE_TO_LAUNCH_GOOGLE_NOW_)));
                            publishProgress(new Pair<Integer, String>(2, "WARNING! Heavy on battery and data consumption!"));
                        } else {
                            publishProgress(new Pair<Integer, String>(2, context.getString(R.string.SAY_WAKE_UP_TO_ACTIVATE_ME_OR_STOP_LISTENING_TO_DEACTIVATE)));
                            publishProgress(new Pair<Integer, String>(2, "WARNING! Heavy on battery and data consumption!"));
                        }
                    }
                    ServiceController.startWakeUp(context);
                    // The permanent-recognition preference picks between a confirmation and an
                    // empty reply; outcome is 0 either way.
                    if (Preferences.isPermanentRecognition(context)) {
                        response = context.getString(R.string.PERMANENT_RECOGNITION_INITIALISED);
                    } else {
                        response = "";
                    }
                    outcome = 0;
                } else {
                    // Off path: permanent listening is cleared and the listener stopped. If
                    // driving mode was on, it is switched off and reported; otherwise the reply is
                    // a plain OK.
                    GlobalV.setPermanentListening(false);
                    ServiceController.stopWakeUp(context);
                    if (GlobalV.isDrivingModeOn()) {
                        GlobalV.setDrivingMode(false);
                        response = context.getString(R.string.DRIVING_MODE_DEACTIVATED);
                    } else {
                        response = context.getString(R.string.OK);
                    }
                }
                break;

            case 128:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_WAKE_UP_STOP");
                }

                // Same toggle as case 123 but with no hint counter and no search-app check;
                // turning it on always reports permanent recognition.
                if (!GlobalV.isWakeUpActive() && !GlobalV.isDrivingModeOn()) {
                    GlobalV.setPermanentListening(true);
                    GlobalV.setWakeUpFlag(true);
                    ServiceController.startWakeUp(context);
                    publishProgress(new Pair<Integer, String>(2, context.getString(R.string.SAY_WAKE_UP_TO_ACTIVATE_ME_OR_STOP_LISTENING_TO_DEACTIVATE)));
                    response = context.getString(R.string.PERMANENT_RECOGNITION_INITIALISED);
                    outcome = 0;
                } else {
                    GlobalV.setPermanentListening(false);
                    ServiceController.stopWakeUp(context);
                    if (GlobalV.isDrivingModeOn()) {
                        GlobalV.setDrivingMode(false);
                        response = context.getString(R.string.DRIVING_MODE_DEACTIVATED);
                    } else {
                        response = context.getString(R.string.OK);
                    }
                }
                break;

            case 121:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandIME");
                }

                commandResult = ImeHandler.handleIme(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;
                break;

            case 122:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandOrientation");
                }

                // As with the somersault case, SDK 11 or later is required, and older devices get
                // the fixed refusal with outcome 0.
                if (Build.VERSION.SDK_INT >= 11) {
                    commandResult = ScreenRotationHandler.handleRotationCommand(context, words, language);
                    response = commandResult.message;
                    outcome = commandResult.code;
                } else {
                    response = "Sorry, but your device needs to be running at least Honeycomb to use this feature.";
                    outcome = 0;
                }

                break;

            case 66:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: commandFly");
                }

                // The fly handler returns message and code.
                commandResult = FlyHandler.handleFly(context, words, language);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            case 31:

                // The returned pair lets onPostExecute's case 31 record the action and start
                // AccessRequestTask when outcome is 0.
                commandResult = Screenshot.takeScreenshot(context);
                response = commandResult.message;
                outcome = commandResult.code;
                startRecog = commandResult.secondResult;
                break;

            case 129:

                if (DebugLog.debugLogging) {
                    Logger.info("DIB: " + "COMMAND_HOME");
                }

                // Going home needs only the context.
                commandResult = HomeHandler.goHome(context);
                response = commandResult.message;
                outcome = commandResult.code;

                break;

            default:
                break;
        }

        // Null, or a pair from the handler or an "ope" marker; only a pair with both fields
        // non-null opens the follow-up switch.
        return startRecog;
    }

    /**
     * Runs on the main thread after process returns. The follow-up switch runs only for a pair
     * with both fields set, and most of its cases just log. Afterwards the unknown counter, the
     * Toaster reply, the processing flag and reset are handled for every type, whether or not the
     * switch ran.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onPostExecute(Pair<Integer, String> arg0) {

        if (DebugLog.debugLogging) {
            Logger.debug("CommandHandler onPostEx");
        }

        /**
         * this passes any commands that should be executed after the processing
         * thread is complete
         */
        if (arg0 != null && arg0.first != null && arg0.second != null) {
            switch (commandType) {
                // arg0 here is the spell handler's secondResult, whose second field is copied to
                // the clipboard only on success.
                case 17:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandSpell");
                    }

                    if (outcome == 0) {
                        ClipboardUtils.setClipboardText(context, arg0.second);
                    }

                    break;
                case 13:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandCalculate");
                    }

                    break;

                case 29:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandMD5");
                    }

                    if (outcome == 0) {
                        // executeOnExecutor and THREAD_POOL_EXECUTOR exist only from SDK 11, where
                        // plain execute runs tasks one at a time on a serial executor. The thread
                        // pool lets the follow-up run alongside other tasks, and older devices
                        // fall back to execute.
                        if (Build.VERSION.SDK_INT >= 11) {
                            new AccessRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        } else {
                            new AccessRequestTask(context).execute(new String[0]);
                        }
                    }

                    break;

                case 30:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandZip");
                    }

                    if (outcome == 0) {
                        // Same SDK split as case 29, starting ZipFileTask with no parameters.
                        if (Build.VERSION.SDK_INT >= 11) {
                            new ZipFileTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {
                            new ZipFileTask(context).execute(new Void[0]);
                        }
                    }

                    break;

                case 14:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandToast");
                    }

                    // The clipboard text is shown as a long toast, and the reply is set only after
                    // that, or a notice if the clipboard is empty.
                    if (ClipboardUtils.hasClipboardText(context)) {
                        Toast.makeText(context, ClipboardUtils.getClipboardText(context), Toast.LENGTH_LONG).show();
                        response = context.getString(R.string.THERE_YOU_GO);
                    } else {
                        response = context.getString(R.string.THE_CLIPBOARD_DOES_NOT_APPEAR_TO_CONTAIN_ANY_DATA);
                    }

                    break;

                case 48:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandCall");
                    }

                    break;

                case 1:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandDisplay");
                    }

                    break;

                case 2:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandHelp");
                    }

                    break;

                case 7:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandVisual");
                    }

                    break;

                case 126:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: COMMAND_DRIVING");
                    }

                    break;

                case 127:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: COMMAND_NOTIFICATIONS");
                    }

                    break;

                case 18:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "COMMAND_ASK_YAHOO");
                    }

                    break;

                case 6:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandLinkApps");
                    }

                    break;

                case 120:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandCallBack");
                    }

                    break;

                case 54:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandFacebook");
                    }

                    break;

                case 49:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "COMMAND_HOROSCOPE");
                    }

                    break;

                case 3:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "COMMAND_EMOTION");
                    }

                    break;

                case 4:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: COMMAND_DEEZER");
                    }

                    break;

                case 47:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "COMMAND_STOCK_QUOTE");
                    }

                    break;

                case 50:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "COMMAND_RECOGNISE_SONG");
                    }

                    break;

                case 51:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: COMMAND_TIMER");
                    }

                    break;

                case 41:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandRinger");
                    }

                    break;

                case 36:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandConnection");
                    }

                    break;

                case 37:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandSkype");
                    }

                    break;

                case 38:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandKill");
                    }

                    break;

                case 26:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandTranslate");
                    }

                    break;

                case 44:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandUserName");
                    }

                    // Reads the user name back from Preferences at this point, on the main thread,
                    // and passes it to UserNameTask; the SDK split matches case 29.
                    if (outcome == 0) {
                        if (Build.VERSION.SDK_INT >= 11) {
                            new UserNameTask(context, Preferences.getUserName(context)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {
                            new UserNameTask(context, Preferences.getUserName(context)).execute(new Void[0]);
                        }
                    }

                    break;

                case 45:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandSettings");
                    }

                    break;

                case 46:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandTime");
                    }

                    break;

                case 5:

                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandParkedCar");
                    }

                    break;

                case 9:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandFilm");
                    }

                    break;

                case 11:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandNote");
                    }

                    break;

                case 20:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandAlarm");
                    }

                    break;

                case 21:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandCalendar");
                    }

                    break;

                case 22:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandNavigate");
                    }

                    break;

                case 23:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandLocateCar");
                    }

                    break;

                case 58:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "commandWeather");
                    }

                    break;

                case 55:

                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "commandFacebook");
                    }

                    break;

                case 56:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandDeveloperPassword");
                    }

                    break;

                case 57:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "commandTwitter");
                    }

                    break;

                case 60:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "commandSearch");
                    }
                    break;

                case 25:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "commandEbay");
                    }

                    break;

                case 34:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "commandSMS");
                    }

                    break;

                case 35:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "commandEmail");
                    }

                    break;

                case 117:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandShutdown");
                    }

                    break;

                case 113:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandSubmitJoke");
                    }

                    break;

                case 42:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandShakeSetting");
                    }

                    break;

                case 43:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandShakeSetting");
                    }

                    break;

                case 39:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandForeground");
                    }

                    break;

                case 52:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandSuperUser");
                    }

                    // Runs only when outcome is 0 and the stored root command is exactly
                    // "rootGovernor", a literal with no regex characters. That command string is
                    // passed as the task's only argument.
                    if (outcome == 0 && GlobalV.getRootCommand().matches("rootGovernor")) {
                        if (Build.VERSION.SDK_INT >= 11) {
                            new AccessRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{GlobalV.getRootCommand()});
                        } else {
                            new AccessRequestTask(context).execute(new String[]{GlobalV.getRootCommand()});
                        }
                    }

                    break;

                case 53:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandTasker");
                    }

                    break;

                case 24:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandPlayMusic");
                    }

                    break;

                case 10:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: COMMAND_SPOTIFY");
                    }

                    break;

                case 104:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandStreamMusic");
                    }

                    break;

                case 59:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "COMMAND_NAVIGATE_APPOINTMENT");
                    }

                    break;

                case 40:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandClipboard");
                    }

                    // The clipboard text replaces the response, so Toaster speaks it; an empty
                    // clipboard gives the notice instead.
                    if (ClipboardUtils.hasClipboardText(context)) {
                        response = ClipboardUtils.getClipboardText(context);
                    } else {
                        response = context.getString(R.string.THE_CLIPBOARD_DOES_NOT_APPEAR_TO_CONTAIN_ANY_DATA);
                    }

                    break;

                case 124:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: COMMAND_RESTART");
                    }

                    break;

                case 125:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: COMMAND_VERSION");
                    }

                    break;

                case 106:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandReadSMS");
                    }

                    break;

                case 101:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "commandPardon");
                    }

                    break;

                case 103:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandDate");
                    }

                    break;

                case 105:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandUserVolume");
                    }

                    break;

                case 110:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandRemember");
                    }

                    // As for spelling, the remembered text in the returned pair is copied to the
                    // clipboard only on success.
                    if (outcome == 0) {
                        ClipboardUtils.setClipboardText(context, arg0.second);
                    }

                    break;

                case 107:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandFloatCommands");
                    }

                    break;

                case 109:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandRedial");
                    }

                    break;

                case 112:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandAppSearch");
                    }

                    break;

                case 666:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: COMMAND_EMPTY_ARRAY");
                    }

                    break;

                case 777:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: COMMAND_USER_CUSTOM");
                    }

                    break;

                case 61:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "COMMAND_SEARCH_SKY");
                    }

                    break;

                case 63:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: COMMAND_CHATBOT");
                    }

                    break;

                case 65:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandApplications");
                    }

                    break;

                case 66:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandFly");
                    }

                    break;

                case 67:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandBattery");
                    }

                    break;

                case 74:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandCancel");
                    }

                    break;

                case 75:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandDirectory");
                    }

                    break;

                case 115:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandAppSettings");
                    }

                    break;

                case 116:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandPlaylist");
                    }

                    break;

                case 118:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandNavigateContact");
                    }

                    break;

                case 119:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandFoursquare");
                    }

                    break;

                case 121:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandIME");
                    }

                    break;

                case 122:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandOrientation");
                    }

                    break;

                case 123:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandWakeUp");
                    }

                    break;

                case 129:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: COMMAND_HOME");
                    }

                    break;

                case 108:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandFuckOff");
                    }
                    break;

                case 62:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "COMMAND_SOMERSAULT");
                    }
                    break;

                case 73:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandEasterEgg");
                    }
                    break;

                case 128:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "COMMAND_WAKE_UP_STOP");
                    }

                    break;

                case 130:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: COMMAND_ALEX_STONE");
                    }

                    break;

                case 111:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: " + "commandFindCar");
                    }

                    break;

                case 31:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandScreenshot");
                    }
                    // The last action is recorded as "screenShot" before AccessRequestTask starts
                    // with no arguments.
                    if (outcome == 0) {
                        GlobalV.setLastAction("screenShot");
                        if (Build.VERSION.SDK_INT >= 11) {
                            new AccessRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        } else {
                            new AccessRequestTask(context).execute(new String[0]);
                        }
                    }

                    break;

                case 32:
                    if (DebugLog.debugLogging) {
                        Logger.info("OPE: commandGoTo");
                    }

                    break;

                // Reached when nothing matched and the "ope" pair was returned. outcome becomes 1,
                // and the stored unknown count decides between the fallback path and the counting
                // path.
                case 999:
                    if (DebugLog.debugLogging) {
                        Logger.warning("OPE: NO COMMAND");
                    }

                    outcome = 1;
                    int count = Preferences.getUnknownCount(context);
                    // Counts 0 to 3 take the else branch and are raised by one, so four misses in
                    // a row are counted (1 to 4). The fifth sees 4 and takes this branch; any
                    // recognised type resets the count to 0 at the end.
                    if (count > 3) {

                        // With fallback on, the configured unknown action picks the reply. Action
                        // 5 has no case here, because process already sent the phrase to the chat
                        // engine; it falls to default, and response keeps the value process set.
                        if (Preferences.isFallbackEnabled(context)) {
                            switch (Preferences.getUnknownAction(context)) {
                                case 0:
                                    // Action 0 gives a statement from UnknownResponse without a
                                    // toast, unlike the counting path.
                                    response = UnknownResponse.getStatement(context);
                                    break;

                                case 1:

                                    // Action 1 asks a question and restarts listening for the
                                    // answer.
                                    response = UnknownResponse.getQuestion(context);
                                    startRecognition = true;
                                    break;

                                case 2:

                                    // Action 2: at SDK 16 or later with the search app installed,
                                    // the phrase goes to that app's search and the reply is empty.
                                    // Otherwise a browser opens a URL built from domain 1 of
                                    // SearchDomains, with spokenText appended as it is, and a
                                    // notice becomes the reply.
                                    if (Build.VERSION.SDK_INT >= 16) {
                                        if (IntentUtils.isPackageInstalled(context, "com.google.android.googlequicksearchbox")) {
                                            IntentUtils.googleSearch(context, spokenText);
                                            response = "";
                                        } else {
                                            IntentUtils.openUrl(context, "http://google." + SearchDomains.getDomain(1) + "/search?q=" + spokenText);
                                            response = context.getString(R.string.IM_GOING_TO_GOOGLE_THAT);
                                        }
                                    } else {
                                        IntentUtils.openUrl(context, "http://google." + SearchDomains.getDomain(1) + "/search?q=" + spokenText);
                                        response = context.getString(R.string.IM_GOING_TO_GOOGLE_THAT);
                                    }

                                    break;
                                case 3:
                                    // Spaces become %20 before the answer engine opens, so "two
                                    // plus two" is sent as "two%20plus%20two". spokenText itself
                                    // is changed, but nothing reads it again in this task.
                                    spokenText = spokenText.replaceAll(" ", "%20");
                                    IntentUtils.openWolframAlpha(context, spokenText);
                                    response = context.getString(R.string.IM_GOING_TO_LET_WOLFRAM_ALPHA_ANSWER_THAT);
                                    break;

                                case 4:

                                    // Action 4 apologises, restarts listening, and stores the
                                    // phrase as pending along with the unknown and fallback flags
                                    // in GlobalV.
                                    response = context.getString(R.string.SORRY_I_DIDNT_UNDERSTAND_THAT);
                                    startRecognition = true;
                                    GlobalV.setPendingPhrase(spokenText);
                                    GlobalV.setUnknownFlag(true);
                                    GlobalV.setFallbackEnabled(true);
                                    break;
                                case 6:
                                    // Action 6 opens the word list built from the whole filtered
                                    // list, with an empty reply.
                                    IntentUtils.openWordList(context, words);
                                    response = "";
                                    break;
                                default:
                                    break;
                            }
                            // Ends the 999 case once the fallback reply is chosen.
                            break;
                        } else {
                            // With fallback off, the phrase may be toasted with "??". The
                            // failed-content reply is set, and the failed flag goes into both
                            // GlobalV and Preferences. ActivityCommandFragment is launched and the
                            // permanent-recognition preference is switched on.
                            if (Preferences.isToastEnabled(context)) {
                                Toast.makeText(context, spokenText + " ??", Toast.LENGTH_SHORT).show();
                            }
                            response = context.getString(R.string.FAILED_COMMAND_CONTENT);
                            GlobalV.setFailedFlag(true);
                            Preferences.setFailedFlag(context, true);
                            IntentUtils.launchActivity(context, ActivityCommandFragment.class, true);
                            Preferences.setPermanentRecognition(context, true);
                            break;
                        }
                    } else {
                        // The count is read again and stored one higher before the action runs;
                        // the actions match the fallback path except that action 0 also toasts the
                        // phrase.
                        Preferences.setUnknownCount(context, (Preferences
                                .getUnknownCount(context) + 1));
                        switch (Preferences.getUnknownAction(context)) {
                            case 0:

                                if (Preferences.isToastEnabled(context)) {
                                    Toast.makeText(context, spokenText + " ??", Toast.LENGTH_SHORT).show();
                                }
                                response = UnknownResponse.getStatement(context);
                                break;

                            case 1:

                                response = UnknownResponse.getQuestion(context);
                                startRecognition = true;
                                break;

                            case 2:

                                if (Build.VERSION.SDK_INT >= 16) {
                                    if (IntentUtils.isPackageInstalled(context, "com.google.android.googlequicksearchbox")) {
                                        IntentUtils.googleSearch(context, spokenText);
                                        response = "";
                                    } else {
                                        IntentUtils.openUrl(context, "http://google." + SearchDomains.getDomain(1) + "/search?q=" + spokenText);
                                        response = context.getString(R.string.IM_GOING_TO_GOOGLE_THAT);
                                    }
                                } else {
                                    IntentUtils.openUrl(context, "http://google." + SearchDomains.getDomain(1) + "/search?q=" + spokenText);
                                    response = context.getString(R.string.IM_GOING_TO_GOOGLE_THAT);

                                }

                                break;
                            case 3:
                                spokenText = spokenText.replaceAll(" ", "%20");
                                IntentUtils.openWolframAlpha(context, spokenText);
                                response = context.getString(R.string.IM_GOING_TO_LET_WOLFRAM_ALPHA_ANSWER_THAT);
                                break;

                            case 4:

                                response = context.getString(R.string.SORRY_I_DIDNT_UNDERSTAND_THAT);
                                startRecognition = true;
                                GlobalV.setPendingPhrase(spokenText);
                                GlobalV.setUnknownFlag(true);
                                GlobalV.setFallbackEnabled(true);
                                break;
                            case 6:
                                IntentUtils.openWordList(context, words);
                                response = "";
                                break;
                            default:
                                break;
                        }
                        // Both branches end with a break, so the 999 case never falls into
                        // default.
                        break;
                    }

                default:
                    break;
            }
        }

        if (DebugLog.debugLogging) {
            Logger.debug("CommandHandler onPostEx: myWords: " + response);
            Logger.debug("CommandHandler onPostEx: outcome: " + outcome);
            Logger.debug("CommandHandler onPostEx: commandInt: " + commandType);
            Logger.info("startRecog: " + startRecognition);
        }

        // Any recognised type, including 777 from a chat reply, resets the counter to 0, so only
        // consecutive misses add up toward the fallback threshold.
        if (commandType != 999) {
            Preferences.setUnknownCount(context, 0);
        }

        // Every type but shutdown passes the final response and the restart flag to Toaster.
        if (commandType != 117) {
            Toaster.show(context, startRecognition, response);
        }

        if (DebugLog.debugLogging) {
            DebugLog.logElapsed(CommandHandler.class.getSimpleName(), startTime);
        }

        // The processing flag is cleared before reset; reset must stay after Toaster, because it
        // blanks response and startRecognition.
        GlobalV.setProcessing(false);
        reset();
        // The base class receives null rather than the pair.
        super.onPostExecute(null);
    }

    /**
     * Runs on the main thread for each publishProgress call from process. The first field of the
     * pair picks the job: 1 and 2 are short and long toasts, 3 is a Toaster message, 4 copies the
     * clipboard into GlobalV, 5 stores the Bluetooth adapter and 6 starts WakeCheckTask. Handler
     * firstResult pairs are passed on unchanged, so their first field can be any of these codes.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onProgressUpdate(Pair<Integer, String>... values) {
        super.onProgressUpdate(values);
        if (DebugLog.debugLogging) {
            Logger.debug("CommandHandler OPU");
        }

        // Guards against the null pairs or null fields that several cases publish without
        // checking; codes outside 1 to 6 do nothing.
        if (values != null && values.length > 0 && values[0] != null && values[0].first != null && values[0].second != null) {
            switch (values[0].first) {
                case 1:
                    Toast.makeText(context, values[0].second, Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    Toast.makeText(context, values[0].second, Toast.LENGTH_LONG).show();
                    break;

                case 3:

                    // Code 3 shows text through Toaster with restart set to false, so an interim
                    // message never starts listening.
                    Toaster.show(context, false, values[0].second);
                    break;

                case 4:

                    // Code 4 copies the clipboard text into GlobalV, or stores null when the
                    // clipboard is empty.
                    if (ClipboardUtils.hasClipboardText(context)) {
                        if (DebugLog.debugLogging) {
                            Logger.info("OPU: clipboard has content");
                        }
                        GlobalV.setClipboardText(ClipboardUtils.getClipboardText(context));
                    } else {
                        if (DebugLog.debugLogging) {
                            Logger.warning("OPU: clipboard null");
                        }
                        GlobalV.setClipboardText(null);
                    }

                    break;

                case 5:

                    // Code 5 stores the default Bluetooth adapter in GlobalV; getDefaultAdapter
                    // returns null on a device without Bluetooth.
                    GlobalV.setBluetoothAdapter(BluetoothAdapter.getDefaultAdapter());
                    break;

                case 6:

                    // Code 6 starts WakeCheckTask with the application context rather than the
                    // task's own context; the SDK split matches the follow-up tasks.
                    if (Build.VERSION.SDK_INT >= 11) {
                        new WakeCheckTask(context.getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        new WakeCheckTask(context.getApplicationContext()).execute(new Void[0]);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
