/*
 * Translates text into a language chosen by an integer code and returns the translated string, or
 * null on an unknown code or any failure. The code is first mapped to a Language constant. Then
 * either the last spoken text is translated with automatic source detection, or the given text is
 * translated from English. Before each request, the target language name and source text are
 * recorded with GlobalV.setPendingPair.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import com.memetix.mst.MicrosoftTranslatorAPI;
import com.memetix.mst.language.Language;
import com.memetix.mst.translate.Translate;

public class Translator {
	public static String translate(Context ctx, String nutter, int lang, boolean saymode) {
		String trans = null;

		if (DebugLog.debugLogging) {
			Logger.info("ExecuteTranslation translate");
		}

		// Credentials are set on the static translator API on every call, before any request is
		// made.
		MicrosoftTranslatorAPI.setClientId("YOUR_CLIENT_ID");
		MicrosoftTranslatorAPI.setClientSecret("YOUR_CLIENT_SECRET");

		Language targetLanguage;

		// Codes run from 1 to 39 with gaps; for example, 5 gives SPANISH. Unlisted codes such as
		// 0, 18 or 27 fall to default.
		switch(lang) {
		case 1:
			targetLanguage = Language.GERMAN;
			break;
		case 2:
			targetLanguage = Language.FRENCH;
			break;
		case 3:
			targetLanguage = Language.ITALIAN;
			break;
		case 4:
			targetLanguage = Language.POLISH;
			break;
		case 5:
			targetLanguage = Language.SPANISH;
			break;
		case 6:
			targetLanguage = Language.ROMANIAN;
			break;
		case 7:
			targetLanguage = Language.ENGLISH;
			break;
		case 8:
			targetLanguage = Language.ARABIC;
			break;
		case 9:
			targetLanguage = Language.BULGARIAN;
			break;
		case 10:
			targetLanguage = Language.CATALAN;
			break;
		case 11:
			targetLanguage = Language.CHINESE_SIMPLIFIED;
			break;
		case 12:
			targetLanguage = Language.CHINESE_TRADITIONAL;
			break;
		case 13:
			targetLanguage = Language.DANISH;
			break;
		case 14:
			targetLanguage = Language.DUTCH;
			break;
		case 15:
			targetLanguage = Language.ESTONIAN;
			break;
		case 16:
			targetLanguage = Language.FINNISH;
			break;
		case 17:
			targetLanguage = Language.GREEK;
			break;
		case 19:
			targetLanguage = Language.HEBREW;
			break;
		case 20:
			targetLanguage = Language.HINDI;
			break;
		case 21:
			targetLanguage = Language.HUNGARIAN;
			break;
		case 22:
			targetLanguage = Language.INDONESIAN;
			break;
		case 23:
			targetLanguage = Language.JAPANESE;
			break;
		case 24:
			targetLanguage = Language.KOREAN;
			break;
		case 25:
			targetLanguage = Language.LATVIAN;
			break;
		case 26:
			targetLanguage = Language.LITHUANIAN;
			break;
		case 28:
			targetLanguage = Language.VIETNAMESE;
			break;
		case 30:
			targetLanguage = Language.NORWEGIAN;
			break;
		case 32:
			targetLanguage = Language.PORTUGUESE;
			break;
		case 33:
			targetLanguage = Language.RUSSIAN;
			break;
		case 35:
			targetLanguage = Language.SLOVENIAN;
			break;
		case 36:
			targetLanguage = Language.SWEDISH;
			break;
		case 37:
			targetLanguage = Language.THAI;
			break;		
		case 38:
			targetLanguage = Language.TURKISH;
			break;
		case 39:
			targetLanguage = Language.UKRAINIAN;
			break;
		default:
			// An unmapped code returns null before any request, and the pending pair is left
			// untouched.
			return trans;
		}

		try {

			if (saymode) { // translate the last spoken text, detecting its language
				
            	// This blocks the calling thread for 1000 ms, and an interrupt here lands in the
            	// catch below, leaving trans null.
            	Thread.sleep(1000);
				// The pending pair holds the target language name and the source text, read after
				// the wait for the clipboard text. It is set before the translation call, so it
				// stays set even if that call throws.
				GlobalV.setPendingPair(new Pair<String, String>(targetLanguage.toString(), GlobalV.getLastSpoken()));
				// GlobalV.getLastSpoken is read a second time for the request itself, separately
				// from the read stored in the pending pair.
				trans = Translate.execute(GlobalV.getLastSpoken(), Language.AUTO_DETECT, targetLanguage);

			} else { // translate the given text from English
				
				GlobalV.setPendingPair(new Pair<String, String>(targetLanguage.toString(), nutter));
				// In this branch the source language is fixed to English rather than detected.
				trans = Translate.execute(nutter, Language.ENGLISH, targetLanguage);
			}
            	

		}
		catch (Exception e) {
			// Every exception is swallowed and logged only when debugging is on, so callers see
			// only a null result.
			if (DebugLog.debugLogging) {
				Logger.error("translate Exception");
				e.printStackTrace();
			}
		}

		return trans;

	}

}
