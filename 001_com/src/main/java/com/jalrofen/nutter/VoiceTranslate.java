/*
 * Parses a spoken translate command into a target language code and the text to translate, then
 * hands both to Translator. A language is found by matching a word-bounded pattern built from each
 * localized language name. The text after that name is the payload, unless the command mentions
 * the clipboard, in which case Translator receives an empty string and the clipboard flag. On a
 * non-null result the language and a translated flag are stored in GlobalV for later use.
 * Alternatives are tried in order, and the first one that yields something to translate ends the
 * method.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Pattern;

public class VoiceTranslate {

    public static BillingStatus translate(Context c, ArrayList<String> voiceData, Locale locale) {

        if (DebugLog.debugLogging)
            Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());

        // Starts as a one-element array so that raw.length > 1 fails until a language name has
        // split the text.
        String[] raw = {""};
        // Each pattern needs the language word to stand alone and matches() to cover the whole
        // string. Example: "german" matches in "hello in german" but not in "germany", because
        // there is no word boundary between n and y. The localized names go into the regex
        // unescaped.
        Pattern patternDeutsch = Pattern.compile(".*\\b" + c.getString(R.string.GERMAN) + "\\b.*");
        Pattern patternFrancais = Pattern.compile(".*\\b" + c.getString(R.string.FRENCH) + "\\b.*");
        Pattern patternItaliano = Pattern.compile(".*\\b" + c.getString(R.string.ITALIAN) + "\\b.*");
        Pattern patternPolish = Pattern.compile(".*\\b" + c.getString(R.string.POLISH) + "\\b.*");
        Pattern patternEspanol = Pattern.compile(".*\\b" + c.getString(R.string.SPANISH) + "\\b.*");
        Pattern patternRomanian = Pattern.compile(".*\\b" + c.getString(R.string.ROMANIAN) + "\\b.*");
        Pattern patternEnglish = Pattern.compile(".*\\b" + c.getString(R.string.ENGLISH) + "\\b.*");
        Pattern patternArabic = Pattern.compile(".*\\b" + c.getString(R.string.arabic) + "\\b.*");
        Pattern patternBulgarian = Pattern.compile(".*\\b" + c.getString(R.string.bulgarian) + "\\b.*");
        Pattern patternCatalan = Pattern.compile(".*\\b" + c.getString(R.string.catalan) + "\\b.*");
        Pattern patternChineseSimple = Pattern.compile(".*\\b" + c.getString(R.string.chinese_simplified) + "\\b.*");
        Pattern patternChineseTraditional = Pattern.compile(".*\\b" + c.getString(R.string.chinese_traditional) + "\\b.*");
        Pattern patternChinese = Pattern.compile(".*\\b" + c.getString(R.string.chinese) + "\\b.*");
        Pattern patternDanish = Pattern.compile(".*\\b" + c.getString(R.string.danish) + "\\b.*");
        Pattern patternDutch = Pattern.compile(".*\\b" + c.getString(R.string.dutch) + "\\b.*");
        Pattern patternEstonian = Pattern.compile(".*\\b" + c.getString(R.string.estonian) + "\\b.*");
        Pattern patternFinnish = Pattern.compile(".*\\b" + c.getString(R.string.finnish) + "\\b.*");
        Pattern patternGreek = Pattern.compile(".*\\b" + c.getString(R.string.greek) + "\\b.*");
        Pattern patternHebrew = Pattern.compile(".*\\b" + c.getString(R.string.hebrew) + "\\b.*");
        Pattern patternHindi = Pattern.compile(".*\\b" + c.getString(R.string.hindi) + "\\b.*");
        Pattern patternHungarian = Pattern.compile(".*\\b" + c.getString(R.string.hungarian) + "\\b.*");
        Pattern patternIndonesian = Pattern.compile(".*\\b" + c.getString(R.string.indonesian) + "\\b.*");
        Pattern patternJapanese = Pattern.compile(".*\\b" + c.getString(R.string.japanese) + "\\b.*");
        Pattern patternKorean = Pattern.compile(".*\\b" + c.getString(R.string.korean) + "\\b.*");
        Pattern patternLatvian = Pattern.compile(".*\\b" + c.getString(R.string.latvian) + "\\b.*");
        Pattern patternLithuanian = Pattern.compile(".*\\b" + c.getString(R.string.lithuanian) + "\\b.*");
        Pattern patternNorwegian = Pattern.compile(".*\\b" + c.getString(R.string.norwegian) + "\\b.*");
        Pattern patternPortuguese = Pattern.compile(".*\\b" + c.getString(R.string.portuguese) + "\\b.*");
        Pattern patternRussian = Pattern.compile(".*\\b" + c.getString(R.string.russian) + "\\b.*");
        Pattern patternSlovenian = Pattern.compile(".*\\b" + c.getString(R.string.slovenian) + "\\b.*");
        Pattern patternSwedish = Pattern.compile(".*\\b" + c.getString(R.string.swedish) + "\\b.*");
        Pattern patternThai = Pattern.compile(".*\\b" + c.getString(R.string.thai) + "\\b.*");
        Pattern patternTurkish = Pattern.compile(".*\\b" + c.getString(R.string.turkish) + "\\b.*");
        Pattern patternUkrainian = Pattern.compile(".*\\b" + c.getString(R.string.ukrainian) + "\\b.*");
        Pattern patternVietnamese = Pattern.compile(".*\\b" + c.getString(R.string.vietnamese) + "\\b.*");

        long startTime = System.currentTimeMillis();
        BillingStatus bs = new BillingStatus();
        String message;
        // numeric language code passed on to the Translator
        int language = 0;

        ListIterator<String> voiceListIterator;
        voiceListIterator = voiceData.listIterator();

        // Alternatives are tried from most to least likely as supplied by the caller. The loop
        // continues past any alternative that gives nothing to translate.
        while (voiceListIterator.hasNext()) {
            String rawpass = voiceListIterator.next().toString().toLowerCase(locale).trim();

            if (DebugLog.debugLogging)
                Logger.debug("rawpass: " + rawpass);

            if (VoiceCommandMatcher.isTranslateCommand(c, rawpass)) {

                // Only the first occurrence of the translate prefix is removed, and no trim is
                // done, because the split below trims the payload separately.
                String text = rawpass.replaceFirst(c.getString(R.string.TRANSLATE_), "");

                // Branches are tested top to bottom and the first match wins, so a text naming two
                // languages gets the earlier one in this chain. Example: "hello german" splits
                // into ["hello ", ""]; split drops the trailing empty string, leaving length 1, so
                // nothing is translated. With "german hello", raw is ["", " hello"] and raw[1] is
                // used.
                if (patternDeutsch.matcher(text).matches()) {
                    language = 1;
                    // split also reads the language name as a regex and cuts on every occurrence.
                    // Only raw[1], the text between the first and second occurrence, is used
                    // later.
                    raw = text.split(c.getString(R.string.GERMAN));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternFrancais.matcher(text).matches()) {
                    language = 2;
                    raw = text.split(c.getString(R.string.FRENCH));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternItaliano.matcher(text).matches()) {
                    language = 3;
                    raw = text.split(c.getString(R.string.ITALIAN));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternEspanol.matcher(text).matches()) {
                    language = 5;
                    raw = text.split(c.getString(R.string.SPANISH));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternPolish.matcher(text).matches()) {
                    language = 4;
                    raw = text.split(c.getString(R.string.POLISH));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternRomanian.matcher(text).matches()) {
                    language = 6;
                    raw = text.split(c.getString(R.string.ROMANIAN));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternEnglish.matcher(text).matches()) {
                    language = 7;
                    raw = text.split(c.getString(R.string.ENGLISH));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternArabic.matcher(text).matches()) {
                    language = 8;
                    raw = text.split(c.getString(R.string.arabic));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternBulgarian.matcher(text).matches()) {
                    language = 9;
                    raw = text.split(c.getString(R.string.bulgarian));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternCatalan.matcher(text).matches()) {
                    language = 10;
                    raw = text.split(c.getString(R.string.catalan));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternChineseSimple.matcher(text).matches()) {
                    language = 11;
                    raw = text.split(c.getString(R.string.chinese_simplified));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternChineseTraditional.matcher(text).matches()) {
                    language = 12;
                    raw = text.split(c.getString(R.string.chinese_traditional));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternChinese.matcher(text).matches()) {
                    language = 11;
                    raw = text.split(c.getString(R.string.chinese));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternDanish.matcher(text).matches()) {
                    language = 13;
                    raw = text.split(c.getString(R.string.danish));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternDutch.matcher(text).matches()) {
                    language = 14;
                    raw = text.split(c.getString(R.string.dutch));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternEstonian.matcher(text).matches()) {
                    language = 15;
                    raw = text.split(c.getString(R.string.estonian));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternFinnish.matcher(text).matches()) {
                    language = 16;
                    raw = text.split(c.getString(R.string.finnish));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternGreek.matcher(text).matches()) {
                    language = 17;
                    raw = text.split(c.getString(R.string.greek));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternHebrew.matcher(text).matches()) {
                    language = 19;
                    raw = text.split(c.getString(R.string.hebrew));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternHindi.matcher(text).matches()) {
                    language = 20;
                    raw = text.split(c.getString(R.string.hindi));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternHungarian.matcher(text).matches()) {
                    language = 21;
                    raw = text.split(c.getString(R.string.hungarian));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternIndonesian.matcher(text).matches()) {
                    language = 22;
                    raw = text.split(c.getString(R.string.indonesian));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternPolish.matcher(text).matches()) {
                    language = 4;
                    raw = text.split(c.getString(R.string.POLISH));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternJapanese.matcher(text).matches()) {
                    language = 23;
                    raw = text.split(c.getString(R.string.japanese));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternKorean.matcher(text).matches()) {
                    language = 24;
                    raw = text.split(c.getString(R.string.korean));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternLatvian.matcher(text).matches()) {
                    language = 25;
                    raw = text.split(c.getString(R.string.latvian));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternLithuanian.matcher(text).matches()) {
                    language = 26;
                    raw = text.split(c.getString(R.string.lithuanian));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternNorwegian.matcher(text).matches()) {
                    language = 30;
                    raw = text.split(c.getString(R.string.norwegian));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternPortuguese.matcher(text).matches()) {
                    language = 32;
                    raw = text.split(c.getString(R.string.portuguese));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternRussian.matcher(text).matches()) {
                    language = 33;
                    raw = text.split(c.getString(R.string.russian));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternSlovenian.matcher(text).matches()) {
                    language = 35;
                    raw = text.split(c.getString(R.string.slovenian));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternSwedish.matcher(text).matches()) {
                    language = 36;
                    raw = text.split(c.getString(R.string.swedish));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternThai.matcher(text).matches()) {
                    language = 37;
                    raw = text.split(c.getString(R.string.thai));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternTurkish.matcher(text).matches()) {
                    language = 38;
                    raw = text.split(c.getString(R.string.turkish));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternUkrainian.matcher(text).matches()) {
                    language = 39;
                    raw = text.split(c.getString(R.string.ukrainian));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                } else if (patternVietnamese.matcher(text).matches()) {
                    language = 28;
                    raw = text.split(c.getString(R.string.vietnamese));
                    if (DebugLog.debugLogging)
                        Logger.verbose("raw: " + raw.length);
                }


                // The clipboard mode is detected independently of the language match, using either
                // of two localized spellings anywhere in the text.
                boolean clipboard = false;

                if (text.contains(c.getString(R.string.CLIPBOARD)) || text.contains(c.getString(R.string.CLIP_BOARD)))
                    clipboard = true;

                // Precedence makes this (raw has a second piece && that piece is not blank) ||
                // clipboard. A clipboard request therefore proceeds even when no language was
                // found or nothing follows the language name, and language may still be 0.
                if ((raw.length > 1) && !raw[1].replaceAll("\\s", "").isEmpty() || clipboard) {

                    // Stays empty in clipboard mode, so Translator has to take its input from the
                    // clipboard using the flag.
                    String toTranslate = "";
                    if (!clipboard) {
                        toTranslate = raw[1].trim();
                        if (DebugLog.debugLogging)
                            Logger.verbose("rawpass: " + toTranslate);
                    }

                    // The limit applies to spoken text only: an empty clipboard-mode string always
                    // passes. Example: a 1999-character payload is sent, one of 2000 is refused.
                    if (toTranslate.length() < 2000) {

                        message = Translator.translate(c, toTranslate, language, clipboard);

                        // A null result is the only failure signal checked here. Any non-null
                        // string, including an empty one, counts as success.
                        if (message != null) {
                            // These globals are set only on success, so a failed or refused
                            // translation leaves the previous translation state untouched.
                            GlobalV.setTranslated(true);
                            GlobalV.setTranslateLanguage(language);
                            bs.message = message;

                            if (DebugLog.debugLogging)
                                DebugLog.logElapsed(VoiceTranslate.class.getSimpleName(), startTime);
                            return bs;

                        } else {
                            bs.message = c.getString(R.string.SORRY_BUT_SOMETHING_WENT_WRONG_WTIH_THAT_TRANSLATION);
                            bs.code = 1;

                            if (DebugLog.debugLogging)
                                DebugLog.logElapsed(VoiceTranslate.class.getSimpleName(), startTime);
                            return bs;
                        }

                    } else {

                        bs.message = c.getString(R.string.sorry_but_translations_are_limited_to_2_000_characters);
                        bs.code = 1;

                        if (DebugLog.debugLogging)
                            DebugLog.logElapsed(VoiceTranslate.class.getSimpleName(), startTime);
                        return bs;
                    }
                }
            }
        }

        // Reached for an empty list, or when no alternative was a translate command with either a
        // non-blank payload after a language name or a clipboard mention.
        bs.message = c.getString(R.string.SORRY_BUT_I_DIDNT_DETECT_ANYTHING_TO_TRANSLATE);
        bs.code = 1;

        if (DebugLog.debugLogging)
            DebugLog.logElapsed(VoiceTranslate.class.getSimpleName(), startTime);
        return bs;
    }


}
