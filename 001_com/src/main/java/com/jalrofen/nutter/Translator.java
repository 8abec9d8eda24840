package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

/**
 * Maps a numeric language code to a target language and translates text into it. Returns null when
 * the code has no case or when the translation throws.
 */
public class Translator {
	public static String translate(Context ctx, String nutter, int lang, boolean saymode) {
		String trans = null;

		if (DebugLog.debugLogging) {
			Logger.info("ExecuteTranslation translate");
		}

		com.b.a.a_2.a("YOUR_CLIENT_ID");
		com.b.a.a_2.b("YOUR_CLIENT_SECRET");

		com.b.a.a.a_2 targetLanguage;

		// Codes 18, 27, 29, 31 and 34, and anything below 1 or above 39, have no case. They return
		// null before any translation is attempted.
		switch(lang) {
		case 1:
			targetLanguage = com.b.a.a.a_2.GERMAN;
			break;
		case 2:
			targetLanguage = com.b.a.a.a_2.FRENCH;
			break;
		case 3:
			targetLanguage = com.b.a.a.a_2.ITALIAN;
			break;
		case 4:
			targetLanguage = com.b.a.a.a_2.POLISH;
			break;
		case 5:
			targetLanguage = com.b.a.a.a_2.SPANISH;
			break;
		case 6:
			targetLanguage = com.b.a.a.a_2.ROMANIAN;
			break;
		case 7:
			targetLanguage = com.b.a.a.a_2.ENGLISH;
			break;
		case 8:
			targetLanguage = com.b.a.a.a_2.ARABIC;
			break;
		case 9:
			targetLanguage = com.b.a.a.a_2.BULGARIAN;
			break;
		case 10:
			targetLanguage = com.b.a.a.a_2.CATALAN;
			break;
		case 11:
			targetLanguage = com.b.a.a.a_2.CHINESE_SIMPLIFIED;
			break;
		case 12:
			targetLanguage = com.b.a.a.a_2.CHINESE_TRADITIONAL;
			break;
		case 13:
			targetLanguage = com.b.a.a.a_2.DANISH;
			break;
		case 14:
			targetLanguage = com.b.a.a.a_2.DUTCH;
			break;
		case 15:
			targetLanguage = com.b.a.a.a_2.ESTONIAN;
			break;
		case 16:
			targetLanguage = com.b.a.a.a_2.FINNISH;
			break;
		case 17:
			targetLanguage = com.b.a.a.a_2.GREEK;
			break;
		case 19:
			targetLanguage = com.b.a.a.a_2.HEBREW;
			break;
		case 20:
			targetLanguage = com.b.a.a.a_2.HINDI;
			break;
		case 21:
			targetLanguage = com.b.a.a.a_2.HUNGARIAN;
			break;
		case 22:
			targetLanguage = com.b.a.a.a_2.INDONESIAN;
			break;
		case 23:
			targetLanguage = com.b.a.a.a_2.JAPANESE;
			break;
		case 24:
			targetLanguage = com.b.a.a.a_2.KOREAN;
			break;
		case 25:
			targetLanguage = com.b.a.a.a_2.LATVIAN;
			break;
		case 26:
			targetLanguage = com.b.a.a.a_2.LITHUANIAN;
			break;
		case 28:
			targetLanguage = com.b.a.a.a_2.VIETNAMESE;
			break;
		case 30:
			targetLanguage = com.b.a.a.a_2.NORWEGIAN;
			break;
		case 32:
			targetLanguage = com.b.a.a.a_2.PORTUGUESE;
			break;
		case 33:
			targetLanguage = com.b.a.a.a_2.RUSSIAN;
			break;
		case 35:
			targetLanguage = com.b.a.a.a_2.SLOVENIAN;
			break;
		case 36:
			targetLanguage = com.b.a.a.a_2.SWEDISH;
			break;
		case 37:
			targetLanguage = com.b.a.a.a_2.THAI;
			break;		
		case 38:
			targetLanguage = com.b.a.a.a_2.TURKISH;
			break;
		case 39:
			targetLanguage = com.b.a.a.a_2.UKRAINIAN;
			break;
		default:
			return trans;
		}

		try {

			if (saymode) { // translate the last spoken text, detecting its language
				
            	// This blocks the calling thread for one second. An interrupt lands in the catch
            	// below and leaves the result null.
            	Thread.sleep(1000);
				// The pending pair holds the target language name and the source text, read after
				// the wait for the clipboard text. It is set before the translation call, so it
				// stays set even if that call throws.
				GlobalV.setPendingPair(new Pair<String, String>(targetLanguage.toString(), GlobalV.getLastSpoken()));
				// Here the source language is auto-detected. The other branch always treats the
				// text as English.
				trans = com.b.a.b.a_2.a(GlobalV.getLastSpoken(), com.b.a.a.a_2.AUTO_DETECT, targetLanguage);

			} else { // translate the given text from English
				
				GlobalV.setPendingPair(new Pair<String, String>(targetLanguage.toString(), nutter));
				trans = com.b.a.b.a_2.a(nutter, com.b.a.a.a_2.ENGLISH, targetLanguage);
			}
            	

		}
		catch (Exception e) {
			if (DebugLog.debugLogging) {
				Logger.error("translate Exception");
				e.printStackTrace();
			}
		}

		return trans;

	}

}
