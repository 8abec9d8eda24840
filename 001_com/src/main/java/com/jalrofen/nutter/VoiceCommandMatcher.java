/*
 * Classifies a recognised voice command string by testing it against fixed phrases: each public
 * static predicate answers one yes-or-no question about the command. Nearly every phrase comes
 * from the app's string resources through Context.getString, which returns the value for the
 * current locale, so what matches depends on those resource values. A few predicates use inline
 * lowercase literals instead. The predicates share no state and can be called in any order. Their
 * conditions overlap, so one command can satisfy several predicates, and whoever calls them
 * decides which one wins by the order of the checks.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Stateless holder of static predicates: nothing is cached, so each call looks up its resources
 * again and each alternative costs one getString until the boolean chain short-circuits. A null
 * command throws NullPointerException at the first string call. All tests are case-sensitive, and
 * Java's matches treats a resource value as a regular expression that must cover the whole
 * command, not a prefix.
 */
public class VoiceCommandMatcher
{
    public static boolean isRememberCommand(Context context, String command)
    {
        // A prefix test only, so any words after the REMEMBER_THIS_ resource are allowed and are
        // left for the caller to use.
        return (command.startsWith(context.getString(R.string.REMEMBER_THIS_)));
    }

    public static boolean isRedialCommand(Context context, String command)
    {
        // Accepts four prefixes. The last three alternatives only widen the set of spellings that
        // count as REDIAL; all of them lead to the same true result.
        return (command.startsWith(context.getString(R.string.REDIAL)) ||
                command.startsWith(context.getString(R.string.RE_DIAL)) ||
                command.startsWith(context.getString(R.string.FREE_DIAL)) ||
                command.startsWith(context.getString(R.string.READ_DIAL)));
    }

    public static boolean isGoAwayCommand(Context context, String command)
    {
        // Pattern.quote makes the asterisks literal characters. Without it they would act as regex
        // quantifiers, and the pattern would match runs of the preceding letter instead of the
        // censored word.
        String F_STAR_STAR_STAR_OFF = Pattern.quote("f*** off");
        // The resource alternative is a prefix test, but the quoted phrase must equal the whole
        // command, so that phrase with extra words after it is rejected by this branch.
        return (command.startsWith(context.getString(R.string.FUCK_OFF)) || command.matches(F_STAR_STAR_STAR_OFF));
    }

    public static boolean isFloatCommand(Context context, String command)
    {
        // Two conditions must both hold: one of four opening words and the _COMMAND resource
        // somewhere in the text. An opening word alone returns false.
        return ((command.startsWith(context.getString(R.string.FLOAT)) ||
                command.startsWith(context.getString(R.string.FLIGHT)) ||
                command.startsWith(context.getString(R.string.FLYTE)) ||
                command.startsWith(context.getString(R.string.FLITE))) &&
                command.contains(context.getString(R.string._COMMAND)));
    }

    public static boolean isSpeakVolumeCommand(Context context, String command)
    {
        // Requires the SPEAK_ prefix plus at least one of five level words found anywhere after
        // it. SPEAK_ followed by other text does not match here.
        return (command.startsWith(context.getString(R.string.SPEAK_)) &&
                (command.contains(context.getString(R.string._LOUD)) ||
                        command.contains(context.getString(R.string._SOFT)) ||
                        command.contains(context.getString(R.string._MAX)) ||
                        command.contains(context.getString(R.string._MIN)) ||
                        command.contains(context.getString(R.string._QUIET))));
    }


    public static boolean isStreamCommand(Context context, String command)
    {
        // The middle alternative is an inline literal rather than a resource, so it matches only
        // the lowercase English phrase, whatever the locale.
        return (command.startsWith(context.getString(R.string.STREAM_)) ||
                command.startsWith("start radio") ||
                command.startsWith(context.getString(R.string.GOOGLE_PLAY_)));
    }

    public static boolean isRepeatRequest(Context context, String command)
    {
        // PARDON and SAY_WHAT go through matches, so the command must consist of that phrase
        // alone. The other five phrases use contains and may sit inside a longer sentence.
        return (command.matches(context.getString(R.string.PARDON)) ||
                command.contains(context.getString(R.string.SAY_THAT_AGAIN)) ||
                command.contains(context.getString(R.string.WHAT_DID_YOU_SAY)) ||
                command.contains(context.getString(R.string.REPEAT_THAT)) ||
                command.contains(context.getString(R.string.REPEAT_WHAT)) ||
                command.contains(context.getString(R.string.RUN_THAT_BY_ME_AGAIN)) ||
                command.contains(context.getString(R.string.RUN_THAT_PAST_ME_AGAIN)) ||
                command.matches(context.getString(R.string.SAY_WHAT)));
    }

    public static boolean isParkCarCommand(Context context, String command)
    {
        // Needs both PARK and CAR anywhere in the command and rejects anything opening with the
        // WHERE resource, so a question about the car's location is kept out of this predicate.
        return (!command.startsWith(context.getString(R.string.WHERE)) && command.contains(context.getString(R.string.PARK)) &&
                command.contains(context.getString(R.string.CAR)));
    }

    public static boolean isHelpCommand(Context context, String command)
    {
        // Two routes lead to true. The first is an exact whole-command match of one of six
        // resources. The second is an opening word from a list of five together with the COMMAND
        // resource anywhere in the text. HELP appears on both routes: as the whole command it
        // matches by itself, and as a prefix it needs COMMAND too.
        return (command.matches(context.getString(R.string.COMMAND)) ||
                command.matches(context.getString(R.string.COMMAND_HELP)) ||
                command.matches(context.getString(R.string.COMMAND_LIST)) ||
                command.matches(context.getString(R.string.HELP_ME)) ||
                command.matches(context.getString(R.string.COMMANDS)) ||
                command.matches(context.getString(R.string.HELP)) ||
                ((command.startsWith(context.getString(R.string.WHAT)) ||
                        command.startsWith(context.getString(R.string.LIST)) ||
                        command.startsWith(context.getString(R.string.HELP)) ||
                        command.startsWith(context.getString(R.string.SHOW)) ||
                        command.startsWith(context.getString(R.string.TELL))) &&
                        command.contains(context.getString(R.string.COMMAND))));
    }

    public static boolean isLinkApplicationCommand(Context context, String command)
    {
        // Prefix test only, so any trailing text after the LINK_APPLICATION resource is accepted.
        return (command.startsWith(context.getString(R.string.LINK_APPLICATION)));
    }

    public static boolean isVisualToggleCommand(Context context, String command)
    {
        // Either prefix is enough. The predicate reports only that a visual toggle was asked for,
        // not which direction, so the caller must test the two prefixes again to tell enable from
        // disable.
        return (command.startsWith(context.getString(R.string.ENABLE_VISUAL)) || command.startsWith(context.getString(R.string.DISABLE_VISUAL)));
    }

    public static boolean isEditImageCommand(Context context, String command)
    {
        // Uses the same four image nouns as isZipImageCommand. The two predicates differ only in
        // the opening verb, so the noun list has to change in both places together.
        return (command.startsWith(context.getString(R.string.EDIT_)) &&
                (command.contains(context.getString(R.string._SCREEN_SHOT)) ||
                        command.contains(context.getString(R.string._SCREENSHOT)) ||
                        command.contains(context.getString(R.string._PICTURE)) ||
                        command.contains(context.getString(R.string._IMAGE))));
    }

    public static boolean isSearchMovieCommand(Context context, String command)
    {
        // Requires the SEARCH_ prefix and MOVIE or FILM anywhere in the text. Such commands also
        // pass the generic SEARCH_ branch of isWebSearchCommand, so a caller has to try this one
        // first to route them here.
        return (command.startsWith(context.getString(R.string.SEARCH_)) &&
                (command.contains(context.getString(R.string.MOVIE)) ||
                        command.contains(context.getString(R.string.FILM))));
    }

    public static boolean isNewNoteCommand(Context context, String command)
    {
        // Uses contains for all three phrases, so the note phrase can appear anywhere, even after
        // other words.
        return (command.contains(context.getString(R.string.NEW_NOTE)) ||
                command.contains(context.getString(R.string.NEW_VOICE_NOTE)) ||
                command.contains(context.getString(R.string.NEW_VOICENOTE)));
    }

    public static boolean isUploadCommand(Context context, String command)
    {
        // Prefix only; the text after UPLOAD_ is not examined.
        return (command.startsWith(context.getString(R.string.UPLOAD_)));
    }

    public static boolean isCalculateCommand(Context context, String command)
    {
        // Prefix only; whatever follows CALCULATE_ is left for the caller to evaluate.
        return (command.startsWith(context.getString(R.string.CALCULATE_)));
    }

    public static boolean isToastClipboardCommand(Context context, String command)
    {
        // Needs the TOAST prefix plus either spelling of clipboard. isReadClipboardCommand checks
        // the same two spellings after a different verb.
        return (command.startsWith(context.getString(R.string.TOAST)) &&
                (command.contains(context.getString(R.string.CLIP_BOARD)) ||
                        command.contains(context.getString(R.string.CLIPBOARD))));
    }

    public static boolean isKnowledgeCommand(Context context, String command)
    {
        // Prefix test only, so everything after QUESTION_ counts as the question text.
        return (command.startsWith(context.getString(R.string.QUESTION_)));
    }

    public static boolean isPlaylistCommand(Context context, String command)
    {
        // Playlist matching is disabled: the check is evaluated but never reports a match.
        if (!command.startsWith(context.getString(R.string.PLAYLIST_)) &&
                command.startsWith(context.getString(R.string.PLAY_LIST_))) {}
        return false;
    }

    public static boolean isPlayCommand(Context context, String command)
    {
        // Matches any command opening with PLAY_, because isPlaylistCommand always returns false
        // and never claims a command first.
        return (command.startsWith(context.getString(R.string.PLAY_)));
    }

    public static boolean isWhereIsMyCarCommand(Context context, String command)
    {
        // Both phrases are prefix tests, so trailing words after either one still match.
        return (command.startsWith(context.getString(R.string.WHERE_S_MY_CAR)) ||
                command.startsWith(context.getString(R.string.WHERE_IS_MY_CAR)));
    }

    public static boolean isNavigateCalendarCommand(Context context, String command)
    {
        // This predicate and the next two split every NAVIGATE_ command into exactly one group.
        // Any command containing _CONTACT goes to the contact predicate. Otherwise a meeting,
        // appointment or calendar word sends it here, and a command with none of these goes to
        // isNavigateOtherCommand.
        return (command.startsWith(context.getString(R.string.NAVIGATE_)) &&
                (!command.contains(context.getString(R.string._CONTACT)) && ((command.contains(context.getString(R.string._meeting)) ||
                        command.contains(context.getString(R.string._appointment)) ||
                        command.contains(context.getString(R.string._calendar))))));
    }

    public static boolean isNavigateContactCommand(Context context, String command)
    {
        // The contact group takes priority: _CONTACT here overrides any calendar words, because
        // the other two predicates both reject _CONTACT.
        return (command.startsWith(context.getString(R.string.NAVIGATE_)) &&
                command.contains(context.getString(R.string._CONTACT)));
    }

    public static boolean isNavigateOtherCommand(Context context, String command)
    {
        // This is the fall-through group, the exact complement of the two predicates above within
        // NAVIGATE_ commands.
        return (command.startsWith(context.getString(R.string.NAVIGATE_)) &&
                (!command.contains(context.getString(R.string._CONTACT)) &&
                        !command.contains(context.getString(R.string._meeting)) &&
                        !command.contains(context.getString(R.string._appointment)) &&
                        !command.contains(context.getString(R.string._calendar))));
    }

    public static boolean isAlarmCommand(Context context, String command)
    {
        // Accepts four opening verbs and needs _ALARM_ or _REMINDER_ in the text. isTimerCommand
        // shares three of those verbs, so a command holding both an alarm word and _timer_
        // satisfies both predicates.
        return (((command.startsWith(context.getString(R.string.SET_)) ||
                command.startsWith(context.getString(R.string.CREATE_)) ||
                command.startsWith(context.getString(R.string.NEW_)) ||
                command.startsWith(context.getString(R.string.REMIND_ME_))) &&
                (command.contains(context.getString(R.string._ALARM_)) ||
                        command.contains(context.getString(R.string._REMINDER_)))));
    }

    public static boolean isTimerCommand(Context context, String command)
    {
        // Same opening verbs as isAlarmCommand except REMIND_ME_. The only required word is
        // _timer_.
        return (((command.startsWith(context.getString(R.string.SET_)) ||
                command.startsWith(context.getString(R.string.CREATE_)) ||
                command.startsWith(context.getString(R.string.NEW_))) &&
                command.contains(context.getString(R.string._timer_))));
    }

    public static boolean isSettingsCommand(Context context, String command)
    {
        // A suffix test against a long OR chain, so the command matches if it ends with any one
        // listed resource. Words before the suffix are ignored. The order of entries only changes
        // how many lookups run before the first hit. The generic SETTINGS and SETTING resources
        // are in the chain too, so a command ending in one of those matches even if no specific
        // entry fits.
        return (command.endsWith(context.getString(R.string.WIFI_SETTINGS)) ||
                command.endsWith(context.getString(R.string.WIFI_SETTING)) ||
                command.endsWith(context.getString(R.string.BLUETOOTH_SETTINGS)) ||
                command.endsWith(context.getString(R.string.BLUETOOTH_SETTING)) ||
                command.endsWith(context.getString(R.string.DATA_SETTINGS)) ||
                command.endsWith(context.getString(R.string.DATA_SETTING)) ||
                command.endsWith(context.getString(R.string.TIME_SETTINGS)) ||
                command.endsWith(context.getString(R.string.TIME_SETTING)) ||
                command.endsWith(context.getString(R.string.DATE_SETTINGS)) ||
                command.endsWith(context.getString(R.string.DATE_SETTING)) ||
                command.endsWith(context.getString(R.string.VOICE_SEARCH_SETTINGS)) ||
                command.endsWith(context.getString(R.string.VOICE_SEARCH_SETTING)) ||
                command.endsWith(context.getString(R.string.TTS_SETTINGS)) ||
                command.endsWith(context.getString(R.string.TTS_SETTING)) ||
                command.endsWith(context.getString(R.string.T_T_S_SETTINGS)) ||
                command.endsWith(context.getString(R.string.T_T_S_SETTING)) ||
                command.endsWith(context.getString(R.string.TEXT_TO_SPEECH_SETTINGS)) ||
                command.endsWith(context.getString(R.string.TEXT_TO_SPEECH_SETTING)) ||
                command.endsWith(context.getString(R.string.DEVICE_SETTINGS)) ||
                command.endsWith(context.getString(R.string.DEVICE_SETTING)) ||
                command.endsWith(context.getString(R.string.ACCESSIBILITY_SETTINGS)) ||
                command.endsWith(context.getString(R.string.ACCESSIBILITY_SETTING)) ||
                command.endsWith(context.getString(R.string.APN_SETTINGS)) ||
                command.endsWith(context.getString(R.string.APN_SETTING)) ||
                command.endsWith(context.getString(R.string.A_P_N_SETTINGS)) ||
                command.endsWith(context.getString(R.string.A_P_N_SETTING)) ||
                command.endsWith(context.getString(R.string.APPLICATION_SETTINGS)) ||
                command.endsWith(context.getString(R.string.APPLICATION_SETTING)) ||
                command.endsWith(context.getString(R.string.DISPLAY_SETTINGS)) ||
                command.endsWith(context.getString(R.string.DISPLAY_SETTING)) ||
                command.endsWith(context.getString(R.string.INPUT_SETTINGS)) ||
                command.endsWith(context.getString(R.string.INPUT_SETTING)) ||
                command.endsWith(context.getString(R.string.STORAGE_SETTINGS)) ||
                command.endsWith(context.getString(R.string.STORAGE_SETTING)) ||
                command.endsWith(context.getString(R.string.LOCALE_SETTINGS)) ||
                command.endsWith(context.getString(R.string.LOCALE_SETTING)) ||
                command.endsWith(context.getString(R.string.MEMORY_CARD_SETTINGS)) ||
                command.endsWith(context.getString(R.string.MEMORY_CARD_SETTING)) ||
                command.endsWith(context.getString(R.string.STORAGE_CARD_SETTINGS)) ||
                command.endsWith(context.getString(R.string.STORAGE_CARD_SETTING)) ||
                command.endsWith(context.getString(R.string.SD_CARD_SETTINGS)) ||
                command.endsWith(context.getString(R.string.SD_CARD_SETTING)) ||
                command.endsWith(context.getString(R.string.S_D_CARD_SETTINGS)) ||
                command.endsWith(context.getString(R.string.S_D_CARD_SETTING)) ||
                command.endsWith(context.getString(R.string.NETWORK_OPERATOR_SETTINGS)) ||
                command.endsWith(context.getString(R.string.NETWORK_OPERATOR_SETTING)) ||
                command.endsWith(context.getString(R.string.NFC_SETTINGS)) ||
                command.endsWith(context.getString(R.string.NFC_SETTING)) ||
                command.endsWith(context.getString(R.string.N_F_C_SETTINGS)) ||
                command.endsWith(context.getString(R.string.N_F_C_SETTING)) ||
                command.endsWith(context.getString(R.string.PRIVACY_SETTINGS)) ||
                command.endsWith(context.getString(R.string.PRIVACY_SETTING)) ||
                command.endsWith(context.getString(R.string.QUICK_LAUNCH_SETTINGS)) ||
                command.endsWith(context.getString(R.string.QUICK_LAUNCH_SETTING)) ||
                command.endsWith(context.getString(R.string.SEARCH_SETTINGS)) ||
                command.endsWith(context.getString(R.string.SEARCH_SETTING)) ||
                command.endsWith(context.getString(R.string.SETTINGS)) ||
                command.endsWith(context.getString(R.string.SETTING)) ||
                command.endsWith(context.getString(R.string.SOUND_SETTINGS)) ||
                command.endsWith(context.getString(R.string.SOUND_SETTING)) ||
                command.endsWith(context.getString(R.string.SOUNDS_SETTINGS)) ||
                command.endsWith(context.getString(R.string.SOUNDS_SETTING)) ||
                command.endsWith(context.getString(R.string.VOLUME_SETTINGS)) ||
                command.endsWith(context.getString(R.string.VOLUME_SETTING)) ||
                command.endsWith(context.getString(R.string.SYNC_SETTINGS)) ||
                command.endsWith(context.getString(R.string.SYNC_SETTING)) ||
                command.endsWith(context.getString(R.string.SINK_SETTINGS)) ||
                command.endsWith(context.getString(R.string.SINK_SETTING)) ||
                command.endsWith(context.getString(R.string.DICTIONARY_SETTINGS)) ||
                command.endsWith(context.getString(R.string.DICTIONARY_SETTING)) ||
                command.endsWith(context.getString(R.string.LOCATION_SETTINGS)) ||
                command.endsWith(context.getString(R.string.LOCATION_SETTING)) ||
                command.endsWith(context.getString(R.string.BATTERY_SETTINGS)) ||
                command.endsWith(context.getString(R.string.BATTERY_SETTING)) ||
                command.endsWith(context.getString(R.string.SECURITY_SETTINGS)) ||
                command.endsWith(context.getString(R.string.SECURITY_SETTING)));
    }

    public static boolean isCallMeCommand(Context context, String command)
    {
        // Takes the CALL_ME_ prefix but rejects the command if any of four words appears anywhere
        // in it. isCallCommand rejects every CALL_ME_ prefix, so the two predicates never both
        // return true.
        return (command.startsWith(context.getString(R.string.CALL_ME_)) &&
                !command.contains(context.getString(R.string.MOBILE)) &&
                !command.contains(context.getString(R.string.WORK)) &&
                !command.contains(context.getString(R.string.OFFICE)) &&
                !command.contains(context.getString(R.string.HOME)));
    }

    public static boolean isShakeCommand(Context context, String command)
    {
        // Any of three prefixes is enough. Setting, enabling and disabling are not told apart
        // here.
        return (command.startsWith(context.getString(R.string.SET_SHAKE_)) ||
                command.startsWith(context.getString(R.string.ENABLE_SHAKE)) ||
                command.startsWith(context.getString(R.string.DISABLE_SHAKE)));
    }

    public static boolean isWaveCommand(Context context, String command)
    {
        // Either prefix counts; the caller has to tell enabling from disabling.
        return (command.startsWith(context.getString(R.string.ENABLE_WAVE)) || command.startsWith(context.getString(R.string.DISABLE_WAVE)));
    }

    public static boolean isSoundProfileCommand(Context context, String command)
    {
        // Needs SOUND_PROFILE plus one of three mode words. Both tests use contains, so word order
        // in the command does not matter.
        return (command.contains(context.getString(R.string.SOUND_PROFILE)) &&
                (command.contains(context.getString(R.string.VIBRATE)) ||
                        command.contains(context.getString(R.string.SILENT)) ||
                        command.contains(context.getString(R.string.NORMAL))));
    }

    public static boolean isFlyToEarthCommand(Context context, String command)
    {
        // The inline " earth " needs a space on each side, so the word must sit between other
        // words. For example, a SEARCH_ command whose last word is earth does not match through
        // this branch.
        return (command.startsWith(context.getString(R.string.FLY_TO)) ||
                (command.startsWith(context.getString(R.string.SEARCH_)) && command.contains(" earth ")));
    }

    public static boolean isOpenAppCommand(Context context, String command)
    {
        // Three alternative verbs; the text after the verb is not checked. isCalendarQueryCommand
        // rejects these same prefixes.
        return (command.startsWith(context.getString(R.string.OPEN_)) ||
                command.startsWith(context.getString(R.string.LOAD_)) ||
                command.startsWith(context.getString(R.string.LAUNCH_)));
    }

    public static boolean isTimeQuestion(Context context, String command)
    {
        // Mixes prefix and suffix tests, so a phrase can open or close the command. WHATS_THE_TIME
        // and TELL_ME_THE_TIME are checked only as prefixes. The bare TIME resource must be the
        // whole command.
        return (command.startsWith(context.getString(R.string.WHAT_S_THE_TIME)) ||
                command.startsWith(context.getString(R.string.WHAT_IS_THE_TIME)) ||
                command.startsWith(context.getString(R.string.WHATS_THE_TIME)) ||
                command.startsWith(context.getString(R.string.TELL_ME_THE_TIME)) ||
                command.startsWith(context.getString(R.string.WHAT_TIME_IS_IT)) ||
                command.endsWith(context.getString(R.string.WHAT_S_THE_TIME)) ||
                command.endsWith(context.getString(R.string.WHAT_IS_THE_TIME)) ||
                command.endsWith(context.getString(R.string.WHAT_TIME_IS_IT)) || command.matches(context.getString(R.string.TIME)));
    }

    public static boolean isDateQuestion(Context context, String command)
    {
        // Built the same way as isTimeQuestion. WHATS_THE_DATE is tested only as a prefix, and the
        // bare DATE resource must equal the whole command.
        return (command.startsWith(context.getString(R.string.WHAT_S__THE_DATE)) ||
                command.startsWith(context.getString(R.string.WHAT_IS_THE_DATE)) ||
                command.startsWith(context.getString(R.string.WHAT_DATE_IS_IT)) ||
                command.endsWith(context.getString(R.string.WHAT_S__THE_DATE)) ||
                command.startsWith(context.getString(R.string.WHATS_THE_DATE)) ||
                command.endsWith(context.getString(R.string.WHAT_IS_THE_DATE)) ||
                command.endsWith(context.getString(R.string.WHAT_DATE_IS_IT)) || command.matches(context.getString(R.string.DATE)));
    }

    public static boolean isSearchSkyCommand(Context context, String command)
    {
        // Java's && binds tighter than ||, so the last group reads as (no google, bing or yahoo)
        // OR contains " sky map ". Example: "search google sky map is here" starts with "search ",
        // contains " sky " and " google ", so the first part fails, but " sky map " is present, so
        // the result is true. The words need spaces on both sides, so a command ending in "sky"
        // never contains " sky ".
        return (command.startsWith("search ") &&
                (command.contains(" sky ") || command.contains(" skies ")) &&
                (!command.contains(" google ") && !command.contains(" bing ") && !command.contains(" yahoo ") || command.contains(" sky map ")));
    }

    public static boolean isWebSearchCommand(Context context, String command)
    {
        // The first eleven alternatives are bare prefixes that match on their own. Because &&
        // binds tighter than ||, the exclusions that follow apply only to the last group, the
        // generic SEARCH_, FIND_ or SHOW_ branch. Example: a command starting "search youtube " is
        // accepted even if it also contains _APP.
        return (command.startsWith(context.getString(R.string.SEARCH_GOOGLE)) ||
                command.startsWith(context.getString(R.string.GOOGLE_SEARCH)) ||
                command.startsWith(context.getString(R.string.GOOGLE_)) ||
                command.startsWith(context.getString(R.string.SEARCH_BING)) ||
                command.startsWith("search youtube ") ||
                command.startsWith(context.getString(R.string.SEARCH_AMAZON)) ||
                command.startsWith(context.getString(R.string.SEARCH_YAHOO)) ||
                command.startsWith(context.getString(R.string.SEARCH_TWITTER_)) ||
                command.startsWith(context.getString(R.string.SEARCH_FOURSQUARE_)) ||
                command.startsWith(context.getString(R.string.SEARCH_FOUR_SQUARE_)) ||
                command.startsWith(context.getString(R.string.SEARCH_FOR_SQUARE_)) ||
                (command.startsWith(context.getString(R.string.SEARCH_)) || command.startsWith(context.getString(R.string.FIND_)) ||
                        ((command.startsWith(context.getString(R.string.SHOW_)) &&
                                (command.contains(context.getString(R.string.IMAGE)) || command.contains(context.getString(R.string.PICTURE)) ||
                                        command.contains(context.getString(R.string.VIDEO)))))) &&
                !command.startsWith(context.getString(R.string.FIND_MY_CAR)) &&
                !command.contains(context.getString(R.string._APP)) && !command.contains(context.getString(R.string._APPS)) &&
                !command.startsWith("search google earth") && !command.startsWith("search earth") &&
                !command.startsWith("search planet earth") && !command.startsWith("search the earth"));
    }

    public static boolean isToggleSettingCommand(Context context, String command)
    {
        // There are two routes to true. The first is toggle, enable or disable plus a target. The
        // second is turn or switch plus _ON or _OFF plus a target. The verbs are found with
        // contains, so they can appear anywhere in the command. Both routes list the same fourteen
        // targets, so a new target has to be added to both lists.
        return (((command.contains(context.getString(R.string.TOGGLE_)) ||
                command.contains(context.getString(R.string.ENABLE_)) ||
                command.contains(context.getString(R.string.DISABLE_))) &&
                (command.contains(context.getString(R.string._WIFI)) ||
                        command.contains(context.getString(R.string._DATA)) ||
                        command.contains(context.getString(R.string._BLUETOOTH)) ||
                        command.contains(context.getString(R.string._G_P_S)) ||
                        command.contains(context.getString(R.string._GPS)) ||
                        command.contains(context.getString(R.string._N_F_C)) ||
                        command.contains(context.getString(R.string._NFC)) ||
                        command.contains(context.getString(R.string._HOT_SPOT)) ||
                        command.contains(context.getString(R.string._HOTSPOT)) ||
                        command.contains(context.getString(R.string._AIRPLANE)) ||
                        command.contains(context.getString(R.string._AEROPLANE)) ||
                        command.contains(context.getString(R.string._TORCH)) ||
                        command.contains(context.getString(R.string._FLASH_LIGHT)) ||
                        command.contains(context.getString(R.string._FLASHLIGHT)))) ||
                ((command.contains(context.getString(R.string.TURN_)) || command.contains(context.getString(R.string.SWITCH_))) &&
                        (command.contains(context.getString(R.string._ON)) || command.contains(context.getString(R.string._OFF))) &&
                        (command.contains(context.getString(R.string._WIFI)) ||
                                command.contains(context.getString(R.string._DATA)) || command.contains(context.getString(R.string._G_P_S)) ||
                                command.contains(context.getString(R.string._GPS)) || command.contains(context.getString(R.string._N_F_C)) ||
                                command.contains(context.getString(R.string._NFC)) || command.contains(context.getString(R.string._HOT_SPOT)) ||
                                command.contains(context.getString(R.string._HOTSPOT)) ||
                                command.contains(context.getString(R.string._BLUETOOTH)) ||
                                command.contains(context.getString(R.string._AIRPLANE)) ||
                                command.contains(context.getString(R.string._AEROPLANE)) ||
                                command.contains(context.getString(R.string._TORCH)) ||
                                command.contains(context.getString(R.string._FLASH_LIGHT)) ||
                                command.contains(context.getString(R.string._FLASHLIGHT)))));
    }

    public static boolean isCallCommand(Context context, String command)
    {
        // Accepts CALL_ or dial_ prefixes and rejects several groups. It rejects the call-me
        // prefixes. It rejects the four exact call-back forms, which are the same resources
        // isCallBackCommand matches, so the two predicates stay disjoint. It also rejects any
        // command mentioning a connectivity word, so a command that pairs a call verb with, say,
        // _WIFI is left for the toggle predicates.
        return ((command.startsWith(context.getString(R.string.CALL_)) ||
                command.startsWith(context.getString(R.string.dial_))) &&
                !command.startsWith(context.getString(R.string.CALL_ME_)) &&
                !command.startsWith(context.getString(R.string.CALL_MEE_)) &&
                !command.matches(context.getString(R.string.CALL_BACK)) &&
                !command.matches(context.getString(R.string.CALL_BAC)) &&
                !command.matches(context.getString(R.string.CALL_BLACK)) &&
                !command.matches(context.getString(R.string.CALL_BAK)) &&
                !command.startsWith(context.getString(R.string.CALL_MI_)) &&
                !command.contains(context.getString(R.string._WIFI)) &&
                !command.contains(context.getString(R.string._BLUETOOTH)) &&
                !command.contains(context.getString(R.string._DATA)) &&
                !command.contains(context.getString(R.string._AIRPLANE)) &&
                !command.contains(context.getString(R.string._AEROPLANE)) &&
                !command.contains(context.getString(R.string._MOBILE_DATA)));
    }

    public static boolean isSuperUserCommand(Context context, String command)
    {
        // Needs one of two spellings of the prefix and one of four action words. A prefix alone
        // does not match.
        return ((command.startsWith(context.getString(R.string.SUPER_USER_)) || command.startsWith(context.getString(R.string.SUPERUSER_))) &&
                (command.contains(context.getString(R.string._REBOOT)) || command.contains(context.getString(R.string._BOOT)) ||
                        command.contains(context.getString(R.string._POWER)) || command.contains(context.getString(R.string._GOVERNOR))));
    }

    public static boolean isDisplayContactCommand(Context context, String command)
    {
        // Seven alternative prefixes, all plain startsWith tests, so the contact name can follow
        // any of them.
        return (command.startsWith(context.getString(R.string.DISPLAY_CONTACT_)) ||
                command.startsWith(context.getString(R.string.DISPLAY_CONTACTS_)) ||
                command.startsWith(context.getString(R.string.DISPLAY_THE_CONTACT_)) ||
                command.startsWith(context.getString(R.string.DISPLAY_THE_CONTACTS_)) ||
                command.startsWith(context.getString(R.string.SHOW_CONTACT_)) ||
                command.startsWith(context.getString(R.string.SHOW_ME_THE_CONTACT_)) ||
                command.startsWith(context.getString(R.string.SHOW_THE_CONTACT_)));
    }

    public static boolean isTaskCommand(Context context, String command)
    {
        // Three fixed prefixes match outright. A fourth route accepts any DISPLAY_ prefix as long
        // as _TASK appears somewhere later in the text.
        return (command.startsWith(context.getString(R.string.EXECUTE_TASK)) ||
                command.startsWith(context.getString(R.string.RUN_TASK)) ||
                command.startsWith(context.getString(R.string.DISPLAY_TASK)) ||
                (command.startsWith(context.getString(R.string.DISPLAY_)) && command.contains(context.getString(R.string._TASK))));
    }

    public static boolean isFacebookStatusCommand(Context context, String command)
    {
        return (command.contains(context.getString(R.string.FACEBOOK_STATUS)));
    }

    public static boolean isTweetCommand(Context context, String command)
    {
        return (command.startsWith(context.getString(R.string.TWEET)));
    }

    public static boolean isWeatherCommand(Context context, String command)
    {
        // Reads as (question opener AND WEATHER) OR the whole command equal to WEATHER. So the
        // bare word works alone, but WEATHER with other words needs one of the four openers.
        return ((command.startsWith(context.getString(R.string.WHAT_S)) ||
                command.startsWith(context.getString(R.string.WHAT_IS)) ||
                command.startsWith(context.getString(R.string.HOW_IS)) ||
                command.startsWith(context.getString(R.string.HOW_S))) &&
                command.contains(context.getString(R.string.WEATHER))) || command.matches(context.getString(R.string.WEATHER));
    }

    public static boolean isCalendarQueryCommand(Context context, String command)
    {
        // Rejects commands whose prefixes belong to creating events or opening apps. For SET_,
        // NEW_, CREATE_ and MAKE_ commands this makes it the opposite of isCreateEventCommand. The
        // NAVIGATE_ check uses contains rather than startsWith, so that word anywhere disqualifies
        // the command.
        return  (!command.startsWith(context.getString(R.string.SET_)) &&
                !command.startsWith(context.getString(R.string.NEW_)) &&
                !command.startsWith(context.getString(R.string.CREATE_)) &&
                !command.startsWith(context.getString(R.string.OPEN_)) &&
                !command.startsWith(context.getString(R.string.LOAD_)) &&
                !command.contains(context.getString(R.string.NAVIGATE_)) &&
                !command.startsWith(context.getString(R.string.LAUNCH_)) &&
                !command.startsWith(context.getString(R.string.MAKE_)) &&
                (command.contains(context.getString(R.string.CALENDAR)) ||
                        command.contains(context.getString(R.string.APPOINTMENT)) ||
                        command.contains(context.getString(R.string.agenda)) ||
                        command.contains(context.getString(R.string._meeting)) ||
                        command.contains(context.getString(R.string.gender)) ||
                        command.startsWith(context.getString(R.string.am_i_busy)) ||
                        command.startsWith(context.getString(R.string.i_m_a_busy)) ||
                        command.startsWith(context.getString(R.string.what_am_i_doing_)) ||
                        command.contains(context.getString(R.string.schedule)) ||
                        (command.contains(context.getString(R.string._EVENT)))));
    }

    public static boolean isCreateEventCommand(Context context, String command)
    {
        // Because && binds tighter than ||, the CALENDAR_ENTRY_ prefix matches on its own, with no
        // need for an event word. That prefix is not excluded by isCalendarQueryCommand, so such a
        // command can satisfy both predicates.
        return (((command.startsWith(context.getString(R.string.SET_)) ||
                command.startsWith(context.getString(R.string.NEW_)) ||
                command.startsWith(context.getString(R.string.CREATE_)) ||
                command.startsWith(context.getString(R.string.MAKE_))) &&
                (command.contains(context.getString(R.string.CALENDAR)) ||
                        command.contains(context.getString(R.string.APPOINTMENT)) ||
                        command.contains(context.getString(R.string._EVENT)))) ||
                command.startsWith(context.getString(R.string.CALENDAR_ENTRY_)));
    }

    public static boolean isShowResultsCommand(Context context, String command)
    {
        // Needs the SHOW_ prefix and one of three result words anywhere. WEATHER here overlaps
        // with isWeatherCommand only when the command is exactly WEATHER, which this predicate
        // rejects unless SHOW_ also opens it.
        return (command.startsWith(context.getString(R.string.SHOW_)) &&
                (command.contains(context.getString(R.string.RESULTS)) ||
                        command.contains(context.getString(R.string.WEATHER)) ||
                        command.contains(context.getString(R.string.TRANSLATION))));
    }

    public static boolean isBrowseDirectoryCommand(Context context, String command)
    {
        // Two alternative prefixes, with DIRECTORY required anywhere in the remaining text.
        return ((command.startsWith(context.getString(R.string.BROWSE_)) ||
                command.startsWith(context.getString(R.string.BROWSE_A_))) &&
                command.contains(context.getString(R.string.DIRECTORY)));
    }

    public static boolean isSpellCommand(Context context, String command)
    {
        // Two prefixes; the word to spell is whatever follows.
        return (command.startsWith(context.getString(R.string.HOW_DO_YOU_SPELL_)) ||
                command.startsWith(context.getString(R.string.SPELL_)));
    }

    public static boolean isDefineCommand(Context context, String command)
    {
        // Prefix only; the text after DEFINE_ is the term to define.
        return (command.startsWith(context.getString(R.string.DEFINE_)));
    }

    public static boolean isSearchEbayCommand(Context context, String command)
    {
        // Overlaps with the generic SEARCH_ branch of isWebSearchCommand whenever SEARCH_EBAY_
        // begins with SEARCH_, so the checking order decides which predicate handles it.
        return (command.startsWith(context.getString(R.string.SEARCH_EBAY_)));
    }

    public static boolean isTranslateCommand(Context context, String command)
    {
        // Prefix only; the text and target language that follow are left to the caller to parse.
        return (command.startsWith(context.getString(R.string.TRANSLATE_)));
    }

    public static boolean isCreateCustomCommand(Context context, String command)
    {
        // Either prefix form is accepted. Text after the prefix is not checked.
        return (command.startsWith(context.getString(R.string.CREATE_COMMAND)) ||
                command.startsWith(context.getString(R.string.CREATE_A_COMMAND)));
    }

    public static boolean isJokeCommand(Context context, String command)
    {
        // Four ways of offering a joke, each tested as a prefix. Asking for a joke is handled
        // separately by isTellJokeCommand.
        return (command.startsWith(context.getString(R.string.HERE_S_A_JOKE)) ||
                command.startsWith(context.getString(R.string.HERE_IS_A_JOKE)) ||
                command.startsWith(context.getString(R.string.I_VE_GOT_A_JOKE)) ||
                command.startsWith(context.getString(R.string.I_HAVE_A_JOKE)));
    }

    public static boolean isTellJokeCommand(Context context, String command)
    {
        // One prefix only. Other ways of asking for a joke are not recognised here.
        return (command.startsWith(context.getString(R.string.TELL_ME_A_JOKE)));
    }

    public static boolean isGenerateHashCommand(Context context, String command)
    {
        // Needs one of two verb forms as the prefix and either spelling of MD5 anywhere. A verb
        // with no hash name returns false.
        return ((command.startsWith(context.getString(R.string.GENERATE_)) || command.startsWith(context.getString(R.string.GENERATOR_))) &&
                (command.contains(context.getString(R.string.MD5)) || command.contains(context.getString(R.string.M_D_5))));
    }

    public static boolean isZipImageCommand(Context context, String command)
    {
        // Uses the same four nouns as isEditImageCommand but with the ZIP_ prefix.
        return (command.startsWith(context.getString(R.string.ZIP_)) &&
                (command.contains(context.getString(R.string._SCREEN_SHOT)) ||
                        command.contains(context.getString(R.string._SCREENSHOT)) ||
                        command.contains(context.getString(R.string._PICTURE)) ||
                        command.contains(context.getString(R.string._IMAGE))));
    }

    public static boolean isTakeScreenshotCommand(Context context, String command)
    {
        // Reads as (TAKE prefix AND a screenshot noun) OR the whole command equal to SCREENSHOT.
        // The picture and image nouns are not accepted here.
        return ((command.startsWith(context.getString(R.string.TAKE)) &&
                (command.contains(context.getString(R.string._SCREEN_SHOT)) || command.contains(context.getString(R.string._SCREENSHOT)))) ||
                command.matches(context.getString(R.string.SCREENSHOT)));
    }

    public static boolean isWhereAmICommand(Context context, String command)
    {
        // Prefix only; trailing words after the phrase are allowed.
        return (command.startsWith(context.getString(R.string.WHERE_AM_I)));
    }

    public static boolean isGoToCommand(Context context, String command)
    {
        // Two spellings of the prefix; the destination is whatever follows.
        return (command.startsWith(context.getString(R.string.GO_TO_)) || command.startsWith(context.getString(R.string.GOTO_)));
    }

    public static boolean isEmailCommand(Context context, String command)
    {
        // Two spellings of the prefix; the recipient and body that follow are not checked.
        return (command.startsWith(context.getString(R.string.EMAIL_)) || command.startsWith(context.getString(R.string.E_MAIL_)));
    }

    // True for commands that send a text message, excluding read, text-to-speech and connectivity commands.
    public static boolean isNonMessagingCommand(Context context, String command)
    {
        // The result is true only when three things hold: the command does not open with READ_ or
        // TEXT_TO_SPEECH_, it has no connectivity word, and the negated literal group is false.
        // That group is false when the command starts "text " or "sms", or when it starts "send "
        // or "compose " with text, sms or message but no email, or when it starts "message " with
        // no email. Example: "send email message" takes none of those exits, so this returns false
        // whatever the resources hold.
        return ((!command.startsWith(context.getString(R.string.READ_)) &&
                !command.startsWith(context.getString(R.string.TEXT_TO_SPEECH_))) &&
                (!command.contains(context.getString(R.string._WIFI)) &&
                        !command.contains(context.getString(R.string._BLUETOOTH)) &&
                        !command.contains(context.getString(R.string._DATA)) &&
                        !command.contains(context.getString(R.string._AIRPLANE)) &&
                        !command.contains(context.getString(R.string._AEROPLANE)) &&
                        !command.contains(context.getString(R.string._MOBILE_DATA))) &&
                !(!command.startsWith("text ") && !command.startsWith("sms") &&
                        (!command.startsWith("send ") || command.contains("email") || (!command.contains("text") && !command.contains("sms") && !command.contains("message"))) &&
                        (!command.startsWith("compose ") || command.contains("email") || (!command.contains("text") && !command.contains("sms") && !command.contains("message"))) &&
                        (!command.startsWith("message ") || command.contains("email"))));
    }

    public static boolean isSkypeCommand(Context context, String command)
    {
        return (command.startsWith(context.getString(R.string.SKYPE)));
    }

    public static boolean isKillAppCommand(Context context, String command)
    {
        return (command.startsWith(context.getString(R.string.KILL_)));
    }

    public static boolean isReadClipboardCommand(Context context, String command)
    {
        // Same clipboard spellings as isToastClipboardCommand, after the READ_ prefix.
        return (command.startsWith(context.getString(R.string.READ_)) &&
                (command.contains(context.getString(R.string.CLIPBOARD)) ||
                        command.contains(context.getString(R.string.CLIP_BOARD))));
    }

    public static boolean isReadMessageCommand(Context context, String command)
    {
        // READ_ plus SMS, TEXT or MESSAGE anywhere. isNonMessagingCommand rejects every READ_
        // command, so the two predicates never both return true.
        return (command.startsWith(context.getString(R.string.READ_)) &&
                (command.contains(context.getString(R.string.SMS)) ||
                        command.contains(context.getString(R.string.TEXT)) ||
                        command.contains(context.getString(R.string.MESSAGE))));
    }

    public static boolean isWhichAppCommand(Context context, String command)
    {
        // Needs one of two question openers and one of two words anywhere in the text.
        return ((command.startsWith(context.getString(R.string.WHICH_APP)) || command.startsWith(context.getString(R.string.WHAT_APP))) &&
                (command.contains(context.getString(R.string.FOREGROUND)) || command.contains(context.getString(R.string.USING))));
    }

    public static boolean isBatteryQueryCommand(Context context, String command)
    {
        // All three conditions must hold: a WHAT_IS or WHAT_S opener, BATTERY, and at least one of
        // six attribute words. A question about the battery with none of those attributes returns
        // false.
        return ((command.startsWith(context.getString(R.string.WHAT_IS)) ||
                command.startsWith(context.getString(R.string.WHAT_S))) &&
                command.contains(context.getString(R.string.BATTERY)) &&
                (command.contains(context.getString(R.string.TEMPERATURE)) ||
                        command.contains(context.getString(R.string.LEVEL)) ||
                        command.contains(context.getString(R.string.PERCENT)) ||
                        command.contains(context.getString(R.string.STATUS)) ||
                        command.contains(context.getString(R.string.HEALTH)) ||
                        command.contains(context.getString(R.string.VOLTAGE))));
    }

    public static boolean isDeveloperPasswordCommand(Context context, String command)
    {
        return (command.startsWith(context.getString(R.string.DEVELOPER_PASSWORD_)));
    }

    public static boolean isUserPasswordCommand(Context context, String command)
    {
        return (command.startsWith(context.getString(R.string.USER_PASSWORD)));
    }

    public static boolean isTalkToMeCommand(Context context, String command)
    {
        // Java's matches needs the whole command to be this literal, so any extra word or capital
        // letter makes it fail.
        return (command.matches("talk to me"));
    }

    public static boolean isSongQueryCommand(Context context, String command)
    {
        // The nouns have a leading space but no trailing one, so plurals match and words glued on
        // in front do not. The openers have no trailing space, so "whatever song" also passes.
        // Example: "what song is this" contains " song" and starts with "what", so it is true.
        return ((command.contains(" tune") || command.contains(" track") || command.contains(" song")) &&
                (command.startsWith("what") || command.startsWith("which") || command.startsWith("name") ||
                        command.startsWith("tell me")));
    }

    public static boolean isSomersaultCommand(Context context, String command)
    {
        // Four exact whole-command phrases, or any command starting with "do" that contains
        // "somersault". The "do" check has no trailing space, so longer words beginning with those
        // letters also qualify.
        return (command.matches("forward somersault") || command.matches("backward somersault") ||
                command.matches("backwards somersault") || command.matches("somersault") || (command.startsWith("do") && command.contains("somersault")));
    }

    public static boolean isDeezerCommand(Context context, String command)
    {
        // Inline literal prefix with no trailing space, so any word beginning with these letters
        // matches.
        return (command.startsWith("deezer"));
    }

    public static boolean isHowAreYouCommand(Context context, String command)
    {
        // "how " needs its trailing space, but "feeling" can appear anywhere after it.
        return (command.startsWith("how ") && command.contains("feeling"));
    }

    public static boolean isHoroscopeCommand(Context context, String command)
    {
        // contains, so HOROSCOPE anywhere in the command is enough, whatever the words around it.
        return (command.contains(context.getString(R.string.HOROSCOPE)));
    }

    public static boolean isStockQuoteCommand(Context context, String command)
    {
        // Six phrases, any one found anywhere in the text. There is no opener requirement.
        return (command.contains(context.getString(R.string.STOCK_PRICE)) ||
                command.contains(context.getString(R.string.STOCK_QUOTE)) ||
                command.contains(context.getString(R.string.STOCK_VALUE)) ||
                command.contains(context.getString(R.string.SHARE_PRICE)) ||
                command.contains(context.getString(R.string.SHARE_VALUE)) ||
                command.contains(context.getString(R.string.SHARE_QUOTE)));
    }

    public static boolean isAskYahooCommand(Context context, String command)
    {
        // Prefix only; the question follows the phrase.
        return (command.startsWith(context.getString(R.string.ASK_YAHOO)));
    }

    public static boolean isSpotifyCommand(Context context, String command)
    {
        // Prefix only; any search or play text follows.
        return (command.startsWith(context.getString(R.string.SPOTIFY)));
    }

    public static boolean isNamedPersonCommand(Context context, String command)
    {
        // Three fixed lowercase phrases, each required to be the whole command.
        return command.matches("martin fielder") || command.matches("martin felder") || command.matches("martin feather");
    }

    public static boolean isGoHomeCommand(Context context, String command)
    {
        // Both resources must equal the whole command, so this never takes HOME inside a longer
        // phrase, where isCallMeCommand also tests it with contains.
        return (command.matches(context.getString(R.string.HOME)) || command.matches(context.getString(R.string.GO_HOME)));
    }

    public static boolean isStopListeningCommand(Context context, String command)
    {
        // Prefix test, so trailing words after STOP_LISTENING still stop listening.
        return (command.startsWith(context.getString(R.string.STOP_LISTENING)));
    }

    public static boolean isNotificationSettingCommand(Context context, String command)
    {
        // The verb group is the toggle set plus the turn or switch with on or off set from
        // isToggleSettingCommand, widened by READ_, ANNOUNCE and SAY_ prefixes. _NOTIFICATION is
        // required in every case.
        return (((command.contains(context.getString(R.string.TOGGLE_)) ||
                command.contains(context.getString(R.string.ENABLE_)) ||
                command.contains(context.getString(R.string.DISABLE_)) ||
                ((command.contains(context.getString(R.string.TURN_)) ||
                        command.contains(context.getString(R.string.SWITCH_))) &&
                        (command.contains(context.getString(R.string._ON)) ||
                                command.contains(context.getString(R.string._OFF)))) ||
                command.startsWith(context.getString(R.string.READ_)) ||
                command.startsWith(context.getString(R.string.ANNOUNCE)) ||
                command.startsWith(context.getString(R.string.SAY_))) &&
                command.contains(context.getString(R.string._NOTIFICATION))));
    }

    public static boolean isDrivingModeCommand(Context context, String command)
    {
        // Uses the same verb group as isNotificationSettingCommand without the read or announce
        // prefixes. The command must contain _DRIVING.
        return (((command.contains(context.getString(R.string.TOGGLE_)) ||
                command.contains(context.getString(R.string.ENABLE_)) ||
                command.contains(context.getString(R.string.DISABLE_)) ||
                ((command.contains(context.getString(R.string.TURN_)) || command.contains(context.getString(R.string.SWITCH_))) &&
                        (command.contains(context.getString(R.string._ON)) ||
                                command.contains(context.getString(R.string._OFF))))) &&
                command.contains(context.getString(R.string._DRIVING))));
    }

    public static boolean isVersionQueryCommand(Context context, String command)
    {
        // Needs a WHAT or WHICH opener and VERSION anywhere in the text.
        return ((command.startsWith(context.getString(R.string.WHAT)) ||
                command.startsWith(context.getString(R.string.WHICH))) &&
                command.contains(context.getString(R.string.VERSION)));
    }

    public static boolean isRestartCommand(Context context, String command)
    {
        // Both spellings must be the whole command, so a restart phrase with extra words is not
        // recognised.
        return (command.matches(context.getString(R.string.RESTART)) || command.matches(context.getString(R.string.RE_START)));
    }

    public static boolean isStartListeningCommand(Context context, String command)
    {
        // Accepts a second spelling alongside the first, each tested as a prefix.
        return (command.startsWith(context.getString(R.string.START_LISTENING)) || command.startsWith(context.getString(R.string.STAR_LISTENING)));
    }

    public static boolean isApplicationSettingsCommand(Context context, String command)
    {
        // Takes commands that start with the application-settings phrase but also carry more words
        // after it. If the command is exactly that phrase, both startsWith and endsWith hold, so
        // this returns false, and isSettingsCommand, which ends-with the same resources, matches
        // it instead.
        return ((command.startsWith(context.getString(R.string.APPLICATION_SETTING)) || command.startsWith(context.getString(R.string.APPLICATION_SETTINGS))) &&
                !command.endsWith(context.getString(R.string.APPLICATION_SETTING)) &&
                !command.endsWith(context.getString(R.string.APPLICATION_SETTINGS)));
    }

    public static boolean isScreenRotationCommand(Context context, String command)
    {
        // Ten alternative prefixes. Several are extra spellings of the same orientation and all
        // give the same true result, so the caller has to inspect the text to know which
        // orientation was asked for.
        return (command.startsWith(context.getString(R.string.ROTATE_SCREEN)) ||
                command.startsWith(context.getString(R.string.LOCK_ROTATION)) ||
                command.startsWith(context.getString(R.string.UNLOCK_ROTATION)) ||
                command.startsWith(context.getString(R.string.REVERSE_LANDSCAPE)) ||
                command.startsWith(context.getString(R.string.REVERSE_PORTRAIT)) ||
                command.startsWith(context.getString(R.string.REVERSE_PORTRATE)) ||
                command.startsWith(context.getString(R.string.PORTRAIT)) ||
                command.startsWith(context.getString(R.string.PORTRATE)) ||
                command.startsWith(context.getString(R.string.PORT_RATE)) ||
                command.startsWith(context.getString(R.string.LANDSCAPE)));
    }

    public static boolean isKeyboardCommand(Context context, String command)
    {
        // Six spellings of the keyboard prefix, each needing its trailing separator as defined in
        // its resource.
        return (command.startsWith(context.getString(R.string.KEYBOARD_)) ||
                command.startsWith(context.getString(R.string.KEY_BOARD_)) ||
                command.startsWith(context.getString(R.string.KEYBOARDS_)) ||
                command.startsWith(context.getString(R.string.KEY_BOARDS_)) ||
                command.startsWith(context.getString(R.string.KEYBORD_)) ||
                command.startsWith(context.getString(R.string.KEYBORDS_)));
    }

    public static boolean isCallBackCommand(Context context, String command)
    {
        // The same four resources are rejected by isCallCommand, so a command that equals any of
        // them goes only here.
        return (command.matches(context.getString(R.string.CALL_BACK)) ||
                command.matches(context.getString(R.string.CALL_BAK)) ||
                command.matches(context.getString(R.string.CALL_BAC)) ||
                command.matches(context.getString(R.string.CALL_BLACK)));
    }

    public static boolean isCheckInCommand(Context context, String command)
    {
        // Five spellings of the check-in prefix. The venue is whatever follows.
        return (command.startsWith(context.getString(R.string.CHECK_IN_TO_)) ||
                command.startsWith(context.getString(R.string.CHECKIN_TO_)) ||
                command.startsWith(context.getString(R.string.CHECK_INTO_)) ||
                command.startsWith(context.getString(R.string.CHECK_ME_IN_TO_)) ||
                command.startsWith(context.getString(R.string.CHECK_ME_INTO_)));
    }

    public static boolean isShutdownCommand(Context context, String command)
    {
        // Both forms must be the entire command; a shutdown phrase with extra words does not
        // match.
        return command.matches(context.getString(R.string.SHUT_DOWN)) ||
                command.matches(context.getString(R.string.SHUTDOWN));

    }
    public static boolean isSearchAppCommand(Context context, String command)
    {
        // Uses the SEARCH resource with no trailing marker and needs _APP or _APPS. Those same
        // words make isWebSearchCommand reject the command, so app searches go only here.
        return (command.startsWith(context.getString(R.string.SEARCH)) &&
                (command.contains(context.getString(R.string._APP)) || command.contains(context.getString(R.string._APPS))));
    }

    public static boolean isLocateCarCommand(Context context, String command)
    {
        // Either verb prefix plus CAR anywhere in the text. The FIND_MY_CAR prefix is rejected by
        // isWebSearchCommand, so that phrase can reach only this predicate.
        return ((command.startsWith(context.getString(R.string.LOCATE)) || command.startsWith(context.getString(R.string.FIND))) &&
                 command.contains(context.getString(R.string.CAR)));
    }
}
