/*
 * Turns a list of speech-recognition result strings into a list of integer command ids by running
 * each result through one fixed sequence of phrase checks. resolveCommandIds lowercases and trims
 * each result with the caller's locale. It then asks CommandChecker and VoiceCommandMatcher,
 * passing the Context, whether the phrase fits each command. Every check that succeeds appends its
 * id, so one phrase can yield several ids and several results can yield the same id. When the list
 * itself is null, the static CommandHandler.commandType becomes the only id instead;
 * VoiceDataFilter in this document sets that static to 666 when its filtered output is empty.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

/**
 * HandlerResolve
 * Matches results back to known commands and returns their ids
 */
public class CommandResolver {

    /**
     * Find command
     * passes each result to the command matchers to resolve command ids
     * Multiple commands can be found
     *
     * @param context Context Context
     * @param voiceData ArrayList of voice string
     * @param locale Locale
     * @return command ids
     */
    public static ArrayList<Integer> resolveCommandIds(final Context context,
                                                       final ArrayList<String> voiceData,
                                                       final Locale locale) {

        // Each id held in one of these locals is used by exactly one add call below, and every
        // other id is written as a literal in its own matcher block. To change an id, edit the add
        // call in the block that tests for it. For example, emotion (3) is appended only when
        // isHowAreYouCommand accepts the phrase.
        final int emotion = 3;
        final int spotify = 10;
        final int aSky = 18;
        final int skype = 37;
        // uPassword (102) is appended only by the isUserPasswordCommand check, which runs near the
        // end of the sequence, just after isRepeatRequest.
        final int uPassword = 102;
        // search (25) and isASearch (60) are separate ids. 25 comes from the check just before
        // isTranslateCommand and 60 from isWebSearchCommand, so a phrase accepted by both gets 25
        // first and 60 later.
        final int search = 25;
        final int isASearch = 60;
        // translate (26) is appended only by the isTranslateCommand check; a phrase that no check
        // accepts adds nothing to the list.
        final int translate = 26;

        // setup array for found commands
        final ArrayList<Integer> res = new ArrayList<Integer>();

        // if voice data present
        if (voiceData != null) {

            // The flag is tested before the message is built, so the toString of the whole list,
            // which joins every result, is only computed when debug logging is on.
            if (DebugLog.debugLogging) {
                // Logging the count alongside the contents shows every recognition alternative in
                // the order the loop below will match them.
                Logger.debug("HandlerResolve: voiceData: " + voiceData.size() + " : " + voiceData.toString());
            }

            // The iterator only moves forward, so results are handled in list order and ids from
            // the first result always precede ids from later results in the returned list.
            final ListIterator<String> iterator = voiceData.listIterator();
            // Each pass runs every check below on one alternative before moving to the next.
            // Example: for two results that isTimeQuestion both accepts and no other check
            // accepts, the list ends as [46, 46], because duplicates are never removed.
            while (iterator.hasNext()) {

                // lower case strings
                final String rawpass = iterator.next().toString().toLowerCase(locale).trim();

                // rawpass is the normalized form every check sees. Lowercasing depends on the
                // locale passed in, so, for example, a Turkish locale maps "I" to a dotless "ı"
                // and the same input can match differently. A null element in voiceData makes the
                // toString call above throw NullPointerException.
                if (DebugLog.debugLogging) {
                    // The logged text is the normalized phrase, not the raw result, so case and
                    // edge whitespace already differ from the input.
                    Logger.debug("rawpass: " + rawpass);
                }

                // easter egg
                if (rawpass.contains(context.getString(R.string.EASTER_EGG))) {

                    // The easter-egg test is a plain substring match against a string resource, so
                    // it fires wherever that text occurs, even inside a longer word. Because
                    // rawpass is lowercase, the resource can only match if it is written in
                    // lowercase.
                    if (DebugLog.debugLogging) {
                        // This is the only match logged at info level; every other block logs at
                        // debug level.
                        Logger.info("EasterEgg " + rawpass);
                    }

                    // 73 is the easter-egg id. Like every check in this loop it has no else, so
                    // matching continues and the same phrase may add further ids after it.
                    res.add(73);
                }

                // cancel
                if (CommandChecker.isCancelWord(context, rawpass)) {

                    // Cancel is the only test delegated to CommandChecker; every later test goes
                    // through VoiceCommandMatcher with the same context and phrase.
                    if (DebugLog.debugLogging) {
                        Logger.debug("toCancel: " + rawpass);
                    }

                    // add cancel to data
                    res.add(74);
                }

                // DEEZER
                if (VoiceCommandMatcher.isDeezerCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isDeezer: " + rawpass);
                    }

                    // add command to listen for
                    res.add(4);
                }

                // SEARCHSKY
                if (VoiceCommandMatcher.isSearchSkyCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isSearchSky: " + rawpass);
                    }

                    // 61 is appended for the search-sky match. Whether the same phrase also gets
                    // the web-search id 60 is decided independently by isWebSearchCommand much
                    // later.
                    res.add(61);
                }

                // SOMERSAULT
                if (VoiceCommandMatcher.isSomersaultCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isSomersault: " + rawpass);
                    }

                    // 62 comes from isSomersaultCommand; the ids 61, 62 and 63 are appended in
                    // this order when one phrase satisfies all three checks.
                    res.add(62);
                }

                // COMMANDER CHATBOT
                if (VoiceCommandMatcher.isTalkToMeCommand(context, rawpass)) {

                    // The log label isChatBot differs from the matcher name isTalkToMeCommand, so
                    // search logs by this label.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isChatBot: " + rawpass);
                    }

                    // 63 is the talk-to-me id. No check in this method appends 64.
                    res.add(63);
                }

                // SONGQUERY
                if (VoiceCommandMatcher.isSongQueryCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isRecogniseSong: " + rawpass);
                    }

                    // 50 is the song-recognition id. It is separate from the play id 24 and the
                    // stream id 104 further down, which are tested on the same phrase as well.
                    res.add(50);
                }

                // EMOTION [START]
                if (VoiceCommandMatcher.isHowAreYouCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isEmotion: " + rawpass);
                    }
                    // This is the first of four checks between the EMOTION markers. In order, they
                    // append 3, 129, 49 and 130.
                    res.add(emotion);
                }

                // The go-home check sits inside the emotion group but has its own id.
                if (VoiceCommandMatcher.isGoHomeCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isGoHome: " + rawpass);
                    }
                    // 129 lies far from the ids around it, which shows that position in the
                    // returned list follows check order, not numeric order.
                    res.add(129);
                }

                // add horoscope
                if (VoiceCommandMatcher.isHoroscopeCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isHoroscope: " + rawpass);
                    }
                    // Horoscope maps to 49, a value between ids appended much later in the
                    // sequence.
                    res.add(49);
                }

                // Appends 130 when the named-person matcher accepts the phrase. Its log label does
                // not follow the method name, so search logs by the label on the next lines.
                if (VoiceCommandMatcher.isNamedPersonCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isSamPorter: " + rawpass);
                    }
                    // 130 is the last id of the emotion group; the id checks continue below with
                    // no change in how matching works.
                    res.add(130);
                }
                // EMOTION [END]

                // SPOTIFY
                if (VoiceCommandMatcher.isSpotifyCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isSpotify: " + rawpass);
                    }

                    // spotify holds 10, appended only here.
                    res.add(spotify);
                }

                // ASKSKY
                if (VoiceCommandMatcher.isAskYahooCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isAskYahoo: " + rawpass);
                    }

                    // aSky holds 18, appended only here. It is not the same id as the search-sky
                    // match, which appends 61.
                    res.add(aSky);
                }

                // STOCKQUOTE
                if (VoiceCommandMatcher.isStockQuoteCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isStockQuote: " + rawpass);
                    }

                    // 47 is the stock-quote id.
                    res.add(47);
                }

                // DRIVING
                if (VoiceCommandMatcher.isDrivingModeCommand(context, rawpass)) {

                    // Driving mode appends 126 and the next check appends 127; these late ids sit
                    // among much lower ones in the list.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isDriving: " + rawpass);
                    }

                    // add driving
                    res.add(126);
                }

                // NOTIFICATION SETTINGS
                if (VoiceCommandMatcher.isNotificationSettingCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isNotification: " + rawpass);
                    }

                    // add notification settings
                    res.add(127);
                }

                // WAKEUP
                if (VoiceCommandMatcher.isStartListeningCommand(context, rawpass)) {

                    // Start listening appends 123 and stop listening appends 128. Both are tested,
                    // so a phrase accepted by both yields 123 and then 128.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isWakeUp: " + rawpass);
                    }

                    res.add(123);
                }

                // WAKEUP STOP
                if (VoiceCommandMatcher.isStopListeningCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isWakeUpStop: " + rawpass);
                    }

                    res.add(128);
                }

                // RESTART
                if (VoiceCommandMatcher.isRestartCommand(context, rawpass)) {

                    // Restart appends 124. Version appends 125 just below, completing a run from
                    // 123 to 129 spread over separate checks.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isRestart: " + rawpass);
                    }

                    // add restart
                    res.add(124);
                }

                // VERSION QUERY
                if (VoiceCommandMatcher.isVersionQueryCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isVersion: " + rawpass);
                    }

                    // 125 is the version-query id.
                    res.add(125);
                }

                // HELP QUERY
                if (VoiceCommandMatcher.isHelpCommand(context, rawpass)) {

                    // Help appends 2, one of the smallest ids, although it is tested well after
                    // larger ones.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isHelp: " + rawpass);
                    }

                    // add help query
                    res.add(2);
                }

                // PARK CAR
                if (VoiceCommandMatcher.isParkCarCommand(context, rawpass)) {

                    // Park car appends 5. It is separate from the locate-car ids 23 and 111 and
                    // the remember id 110, which are all tested on the same phrase later.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isParkedCarCommand: " + rawpass);
                    }

                    // add park car
                    res.add(5);
                }

                // LINK APP
                if (VoiceCommandMatcher.isLinkApplicationCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isLinkAppCommand: " + rawpass);
                    }

                    // add link app
                    res.add(6);
                }

                // VISUAL TOGGLE
                if (VoiceCommandMatcher.isVisualToggleCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isVisualCommand: " + rawpass);
                    }

                    // add visual toggle
                    res.add(7);
                }

                // EDIT IMAGE
                if (VoiceCommandMatcher.isEditImageCommand(context, rawpass)) {

                    // Edit image appends 8; the zip-image check later appends 30 on its own.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isEditCommand: " + rawpass);
                    }

                    // add edit
                    res.add(8);
                }

                // FILM
                if (VoiceCommandMatcher.isSearchMovieCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isFilmCommand: " + rawpass);
                    }

                    // add film
                    res.add(9);
                }

                // NOTE
                if (VoiceCommandMatcher.isNewNoteCommand(context, rawpass)) {

                    // New note appends 11, and upload and calculate follow with 12 and 13.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isNoteCommand: " + rawpass);
                    }

                    // add notes
                    res.add(11);
                }

                // UPLOAD
                if (VoiceCommandMatcher.isUploadCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isUploadCommand: " + rawpass);
                    }

                    // add upload
                    res.add(12);
                }

                // CALCULATE
                if (VoiceCommandMatcher.isCalculateCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isCalculateCommand: " + rawpass);
                    }

                    // add calculate
                    res.add(13);
                }

                // TOAST
                if (VoiceCommandMatcher.isToastClipboardCommand(context, rawpass)) {

                    // The log label toast and the matcher name mention the clipboard, but the
                    // existing comment calls the id a push notification. The id appended is 14 in
                    // any case.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isToastCommand: " + rawpass);
                    }

                    // add push notification
                    res.add(14);
                }

                // KNOWLEDGE
                if (VoiceCommandMatcher.isKnowledgeCommand(context, rawpass)) {

                    // Knowledge, define and spell follow one another and append 15, 16 and 17.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isknowledgeCommand: " + rawpass);
                    }

                    // add knowledge
                    res.add(15);
                }

                // DEFINE
                if (VoiceCommandMatcher.isDefineCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isDefineCommand: " + rawpass);
                    }

                    // add define
                    res.add(16);
                }

                // SPELL
                if (VoiceCommandMatcher.isSpellCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isSpellCommand: " + rawpass);
                    }

                    // add spell
                    res.add(17);
                }

                // DIRECTORY
                if (VoiceCommandMatcher.isBrowseDirectoryCommand(context, rawpass)) {

                    // Directory appends 75, placed between ids 17 and 19 in check order.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isDirectoryCommand: " + rawpass);
                    }

                    // add directory
                    res.add(75);
                }

                // SHOWRESULTS
                if (VoiceCommandMatcher.isShowResultsCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isShowCommand: " + rawpass);
                    }

                    // add show results
                    res.add(19);
                }

                // ALARM
                if (VoiceCommandMatcher.isAlarmCommand(context, rawpass)) {

                    // Alarm appends 20. The timer check right after it appends 51, and the two are
                    // not exclusive.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isAlarmCommand: " + rawpass);
                    }

                    // add alarm
                    res.add(20);
                }

                // TIMER
                if (VoiceCommandMatcher.isTimerCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isTimerCommand: " + rawpass);
                    }

                    // add timer
                    res.add(51);
                }

                // CALENDAR
                if (VoiceCommandMatcher.isCreateEventCommand(context, rawpass)) {

                    // Creating an event appends 21 and querying the calendar appends 54; both run
                    // on every phrase.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isCalendarCommand: " + rawpass);
                    }

                    // add calendar
                    res.add(21);
                }

                // AGENDA
                if (VoiceCommandMatcher.isCalendarQueryCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isAgendaCommand: " + rawpass);
                    }

                    // add agenda
                    res.add(54);
                }

                // NAVIGATION
                if (VoiceCommandMatcher.isNavigateOtherCommand(context, rawpass)) {

                    // Generic navigation appends 22 and calendar-appointment navigation appends
                    // 59. A phrase accepted by both gets 22 before 59.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isNavigateCommand: " + rawpass);
                    }

                    // add navigation
                    res.add(22);
                }

                // add appointment navigation
                if (VoiceCommandMatcher.isNavigateCalendarCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isNavigateAppointmentCommand: " + rawpass);
                    }

                    // add navigation appointment
                    res.add(59);
                }

                // LOCATE CAR
                if (VoiceCommandMatcher.isWhereIsMyCarCommand(context, rawpass)) {

                    // The log label here is isLocateCarCommand, but the matcher is
                    // isWhereIsMyCarCommand and the id is 23. The isLocateCarCommand matcher
                    // further down logs isFindCarCommand and appends 111.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isLocateCarCommand: " + rawpass);
                    }

                    // add car search
                    res.add(23);
                }

                // MUSIC
                if (VoiceCommandMatcher.isPlayCommand(context, rawpass)) {

                    // Play appends 24. The stream check later appends 104, so a phrase accepted by
                    // both yields 24 then 104.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isPlayMusicCommand: " + rawpass);
                    }

                    // add music
                    res.add(24);
                }

                // EBAY
                if (VoiceCommandMatcher.isSearchEbayCommand(context, rawpass)) {

                    // The search constant (25) is appended only by this check.
                    if (DebugLog.debugLogging) {
                        Logger.debug("iseBayCommand: " + rawpass);
                    }

                    // add search eBay
                    res.add(search);
                }

                // TRANSLATE
                if (VoiceCommandMatcher.isTranslateCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isTranslateCommand: " + rawpass);
                    }

                    // add translate
                    res.add(translate);
                }

                // CREATE
                if (VoiceCommandMatcher.isCreateCustomCommand(context, rawpass)) {

                    // Creating a custom command appends 27.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isCreateCommand: " + rawpass);
                    }

                    // add script
                    res.add(27);
                }

                // JOKE
                if (VoiceCommandMatcher.isTellJokeCommand(context, rawpass)) {

                    // This joke check appends 28. The isJokeCommand check near the end appends 113
                    // and is tested separately.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isJoke: " + rawpass);
                    }

                    // add joke
                    res.add(28);
                }

                // MD5
                if (VoiceCommandMatcher.isGenerateHashCommand(context, rawpass)) {

                    // The hash check appends 29; the existing labels call it MD5.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isMD5: " + rawpass);
                    }

                    // add md5
                    res.add(29);
                }

                // ZIP
                if (VoiceCommandMatcher.isZipImageCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isZip: " + rawpass);
                    }

                    // add zip
                    res.add(30);
                }

                // SCREENSHOT
                if (VoiceCommandMatcher.isTakeScreenshotCommand(context, rawpass)) {

                    // Screenshot, goto and where-am-I follow with 31, 32 and 33.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isScreenShot: " + rawpass);
                    }

                    // add screenshot
                    res.add(31);
                }

                // GOTO
                if (VoiceCommandMatcher.isGoToCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isGoTo: " + rawpass);
                    }

                    // add goto
                    res.add(32);
                }

                // WHERE
                if (VoiceCommandMatcher.isWhereAmICommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isWhere: " + rawpass);
                    }

                    // add where
                    res.add(33);
                }

                // DATE
                if (VoiceCommandMatcher.isDateQuestion(context, rawpass)) {

                    // The date question appends 103, while the time question much later appends
                    // 46. A phrase about both gets 103 before 46.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isDate: " + rawpass);
                    }

                    // add date
                    res.add(103);
                }

                // SMS
                if (VoiceCommandMatcher.isNonMessagingCommand(context, rawpass)) {

                    // The log label isSMS belongs to isNonMessagingCommand, which appends 34.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isSMS: " + rawpass);
                    }

                    // add sms
                    res.add(34);
                }

                // EMAIL
                if (VoiceCommandMatcher.isEmailCommand(context, rawpass)) {

                    // Email appends 35 and the toggle-setting check appends 36.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isEmail: " + rawpass);
                    }

                    // add email
                    res.add(35);
                }

                // CONNECTION TOGGLE
                if (VoiceCommandMatcher.isToggleSettingCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isConnection: " + rawpass);
                    }

                    // add connection toggle
                    res.add(36);
                }

                // SKYPE
                if (VoiceCommandMatcher.isSkypeCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isSkype: " + rawpass);
                    }

                    // add skype
                    res.add(skype);
                }

                // KILL APP
                if (VoiceCommandMatcher.isKillAppCommand(context, rawpass)) {

                    // Kill app appends 38 and the foreground-app query appends 39.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isKill: "  + rawpass);
                    }

                    // add kill app
                    res.add(38);
                }

                // FOREGROUND
                if (VoiceCommandMatcher.isWhichAppCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isForeground: " + rawpass);
                    }

                    // add which app
                    res.add(39);
                }

                // CLIPBOARD
                if (VoiceCommandMatcher.isReadClipboardCommand(context, rawpass)) {

                    // Reading the clipboard appends 40. The toast check earlier, which appends 14,
                    // is tested independently.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isClipboard: " + rawpass);
                    }

                    // add clipboard
                    res.add(40);
                }

                // RINGER
                if (VoiceCommandMatcher.isSoundProfileCommand(context, rawpass)) {

                    // The log label toRinger belongs to isSoundProfileCommand, which appends 41.
                    if (DebugLog.debugLogging) {
                        Logger.debug("toRinger: " + rawpass);
                    }

                    // add ringer
                    res.add(41);
                }

                // SHAKE
                if (VoiceCommandMatcher.isShakeCommand(context, rawpass)) {

                    // Shake appends 42 and wave appends 43.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isShakeSetting: " + rawpass);
                    }

                    // add shake
                    res.add(42);
                }

                // WAVE
                if (VoiceCommandMatcher.isWaveCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isWaveSetting: " + rawpass);
                    }

                    // add wave setting
                    res.add(43);
                }

                // USERNAME
                if (VoiceCommandMatcher.isCallMeCommand(context, rawpass)) {

                    // isCallMeCommand logs as isUserName and appends 44.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isUserName: " + rawpass);
                    }

                    // add userName
                    res.add(44);
                }

                // SETTINGS
                if (VoiceCommandMatcher.isSettingsCommand(context, rawpass)) {

                    // Settings appends 45. The separate application-settings check further down
                    // appends 115.
                    if (DebugLog.debugLogging) {
                        Logger.debug("toSettings: " + rawpass);
                    }

                    // add settings
                    res.add(45);
                }

                // TIME
                if (VoiceCommandMatcher.isTimeQuestion(context, rawpass)) {

                    // 46 is the time-question id.
                    if (DebugLog.debugLogging) {
                        Logger.debug("found Time: " + rawpass);
                    }

                    // add time
                    res.add(46);
                }

                // CALL
                if (VoiceCommandMatcher.isCallCommand(context, rawpass)) {

                    // Call appends 48. The redial check (109) and the call-back check (120) later
                    // are independent of it.
                    if (DebugLog.debugLogging) {
                        Logger.debug("found Call: " + rawpass);
                    }

                    // add call
                    res.add(48);
                }

                // SUPERUSER
                if (VoiceCommandMatcher.isSuperUserCommand(context, rawpass)) {

                    // Superuser appends 52.
                    if (DebugLog.debugLogging) {
                        Logger.debug("toSuperUser: " + rawpass);
                    }

                    // add superuser
                    res.add(52);
                }

                // DISPLAY CONTACT
                if (VoiceCommandMatcher.isDisplayContactCommand(context, rawpass)) {

                    // Display contact appends 1, the smallest id, even though it is tested late.
                    if (DebugLog.debugLogging) {
                        Logger.debug("toDisplayC: " + rawpass);
                    }

                    // add display contact
                    res.add(1);
                }

                // TASKER
                if (VoiceCommandMatcher.isTaskCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("toTasker: " + rawpass);
                    }

                    // add tasker
                    res.add(53);
                }

                // FACEBOOK
                if (VoiceCommandMatcher.isFacebookStatusCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("toFacebook: " + rawpass);
                    }

                    // add facebook
                    res.add(55);
                }

                // DEVELOPER PASSWORD
                if (VoiceCommandMatcher.isDeveloperPasswordCommand(context, rawpass)) {

                    // The developer-password check appends 56. The user-password check later
                    // appends 102 through uPassword.
                    if (DebugLog.debugLogging) {
                        Logger.debug("toDeveloperPassword: " + rawpass);
                    }

                    // add developer password
                    res.add(56);
                }

                // TWITTER
                if (VoiceCommandMatcher.isTweetCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("toTwitter: " + rawpass);
                    }

                    // add twitter
                    res.add(57);
                }

                // WEATHER
                if (VoiceCommandMatcher.isWeatherCommand(context, rawpass)) {

                    // Weather appends 58.
                    if (DebugLog.debugLogging) {
                        Logger.debug("toWeather: " + rawpass);
                    }

                    // add weather
                    res.add(58);
                }

                // SEARCH
                if (VoiceCommandMatcher.isWebSearchCommand(context, rawpass)) {

                    // isASearch (60) is appended only by this check.
                    if (DebugLog.debugLogging) {
                        Logger.debug("toSearch: " + rawpass);
                    }

                    // add search
                    res.add(isASearch);
                }

                // OPEN APP
                if (VoiceCommandMatcher.isOpenAppCommand(context, rawpass)) {

                    // Open app appends 65, and the next two checks append 66 and 67.
                    if (DebugLog.debugLogging) {
                        Logger.debug("toApp: " + rawpass);
                    }

                    // add open app
                    res.add(65);
                }

                // FLY TO EARTH
                if (VoiceCommandMatcher.isFlyToEarthCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("toFly: " + rawpass);
                    }

                    // add fly to google earth
                    res.add(66);
                }

                // BATTERY QUERY
                if (VoiceCommandMatcher.isBatteryQueryCommand(context, rawpass)) {

                    // The battery query appends 67.
                    if (DebugLog.debugLogging) {
                        Logger.debug("toBattery: " + rawpass);
                    }

                    // add battery query
                    res.add(67);
                }

                // REPEAT
                if (VoiceCommandMatcher.isRepeatRequest(context, rawpass)) {

                    // The log label isPardon belongs to isRepeatRequest, which appends 101.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isPardon: " + rawpass);
                    }


                    // add repeat
                    res.add(101);
                }

                // USER PASSWORD
                if (VoiceCommandMatcher.isUserPasswordCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("toUserPassword: " + rawpass);
                    }

                    // add user password
                    res.add(uPassword);
                }

                // PLAY MUSIC
                if (VoiceCommandMatcher.isStreamCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isStreamMusic: " + rawpass);
                    }

                    // add stream
                    res.add(104);
                }

                // SPEAK VOLUME
                if (VoiceCommandMatcher.isSpeakVolumeCommand(context, rawpass)) {

                    // Speak volume appends 105 and reading messages appends 106.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isUserVolume: " + rawpass);
                    }

                    // add speak volume
                    res.add(105);
                }

                // READ SMS
                if (VoiceCommandMatcher.isReadMessageCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isReadSMS: " + rawpass);
                    }

                    // add read message
                    res.add(106);
                }

                // FLOAT
                if (VoiceCommandMatcher.isFloatCommand(context, rawpass)) {

                    // Float appends 107 and the go-away check appends 108.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isFloatCommands: " + rawpass);
                    }

                    // add float
                    res.add(107);
                }

                // F OFF
                if (VoiceCommandMatcher.isGoAwayCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isFOffCommand: " + rawpass);
                    }

                    // add f off
                    res.add(108);
                }

                // REDIAL QUERY
                if (VoiceCommandMatcher.isRedialCommand(context, rawpass)) {

                    // Redial appends 109 and remember appends 110.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isRedialCommand: " + rawpass);
                    }
                    // add redial
                    res.add(109);
                }

                // REMEMBER CAR QUERY
                if (VoiceCommandMatcher.isRememberCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isRememberCommand: " + rawpass);
                    }
                    // add remember
                    res.add(110);
                }

                // locate car
                if (VoiceCommandMatcher.isLocateCarCommand(context, rawpass)) {

                    // The log label isFindCarCommand belongs to isLocateCarCommand. This check
                    // appends 111, not the 23 that isWhereIsMyCarCommand appends.
                    if (DebugLog.debugLogging) {
                        Logger.debug("isFindCarCommand: " + rawpass);
                    }
                    // 111 can appear alongside 23 when both car matchers accept the phrase.
                    res.add(111);
                }

                // search application marketplace
                if (VoiceCommandMatcher.isSearchAppCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isAppSearchCommand: " + rawpass);
                    }
                    // 112 is appended for a marketplace app search. It is separate from the
                    // open-app id 65.
                    res.add(112);
                }

                // joke submit
                if (VoiceCommandMatcher.isJokeCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isSubmitJoke: " + rawpass);
                    }
                    // 113 is the joke-submit id. No check in this method appends 114, so the next
                    // id is 115.
                    res.add(113);
                }

                // application settings
                if (VoiceCommandMatcher.isApplicationSettingsCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isApplicationSettings: " + rawpass);
                    }
                    // 115 is the application-settings id.
                    res.add(115);
                }

                // playlist setting
                if (VoiceCommandMatcher.isPlaylistCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isPlaylistCommand: " + rawpass);
                    }
                    // 116 is the playlist id.
                    res.add(116);
                }

                // release resources
                if (VoiceCommandMatcher.isShutdownCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isReleaseResourcesCommand: " + rawpass);
                    }
                    // 117 is appended when isShutdownCommand accepts the phrase, under the log
                    // label isReleaseResourcesCommand.
                    res.add(117);
                }

                // navigate to contact
                if (VoiceCommandMatcher.isNavigateContactCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isNavigateContactCommand: " + rawpass);
                    }
                    // 118 is the navigate-to-contact id, separate from the general navigation id
                    // 22.
                    res.add(118);
                }

                // fourSquare
                if (VoiceCommandMatcher.isCheckInCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isFourSquareCommand: " + rawpass);
                    }
                    res.add(119);
                }

                // call back on call
                if (VoiceCommandMatcher.isCallBackCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        Logger.debug("isCallBackCommand: " + rawpass);
                    }
                    // 120 is the call-back id.
                    res.add(120);
                }

                // Keyboard Command
                if (VoiceCommandMatcher.isKeyboardCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        // The log label CommandIME belongs to isKeyboardCommand, which appends
                        // 121.
                        Logger.debug("CommandIME: " + rawpass);
                    }
                    res.add(121);
                }

                // screen orientation lock
                if (VoiceCommandMatcher.isScreenRotationCommand(context, rawpass)) {

                    if (DebugLog.debugLogging) {
                        // The log label CommandOrientation belongs to isScreenRotationCommand, the
                        // last check run on each phrase.
                        Logger.debug("CommandOrientation: " + rawpass);
                    }
                    // 122 is the screen-rotation id and the last add of each pass; the loop then
                    // moves to the next result.
                    res.add(122);
                }
            }

        } else {

            // pass in command type
            res.add(CommandHandler.commandType);
        }

        // This log runs on both paths, so it shows either the matched ids or the single
        // commandType fallback.
        if (DebugLog.debugLogging) {
            Logger.debug("intArray: " + res.size() + " : " + res.toString());
        }

        // res is never null. It holds exactly CommandHandler.commandType when voiceData is null.
        // It is empty when voiceData is empty or no check accepts any result. An empty list, such
        // as the one VoiceDataFilter returns after removing every result, takes the loop path and
        // yields an empty list, not the commandType fallback.
        return res;
    }

}
