package com.jalrofen.nutter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Static text helpers shared by the command handlers and the response tasks.
 */
public final class StringUtils {

	/**
	 * Upper-cases the first letter of the text and the first letter after each '.', '!' or '?'.
	 * Everything else is left as it is.
	 */
	public static String capitalizeSentences(String text, Locale locale) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		boolean sentenceStart = true;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (sentenceStart && Character.isLetter(c)) {
				sb.append(String.valueOf(c).toUpperCase(locale));
				sentenceStart = false;
			} else {
				sb.append(c);
				if (c == '.' || c == '!' || c == '?') {
					sentenceStart = true;
				} else if (Character.isDigit(c)) {
					sentenceStart = false;
				}
			}
		}
		return sb.toString();
	}

	/**
	 * True when the text compiles as a regular expression. Null, empty and blank text is false.
	 */
	public static boolean isValidRegex(String text) {
		if (isEmpty(text)) {
			return false;
		}
		try {
			Pattern.compile(text);
		} catch (PatternSyntaxException e) {
			if (DebugLog.debugLogging) Logger.error("isValidRegex: PatternSyntaxException");
			return false;
		}
		return true;
	}

	/**
	 * Replaces the last match of regex in text, like replaceFirst from the end.
	 */
	public static String replaceLast(String text, String regex, String replacement) {
		return text.replaceFirst("(?s)(.*)" + regex, "$1" + Matcher.quoteReplacement(replacement));
	}

	/**
	 * Reads the whole stream as UTF-8 text, lines joined with '\n', and closes it.
	 */
	public static String readStream(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (sb.length() > 0) sb.append('\n');
				sb.append(line);
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}

	/**
	 * True for a comma-separated word list: letters, digits, spaces, commas, apostrophes and
	 * hyphens only.
	 */
	public static boolean isValidInput(String text) {
		return text != null && text.matches("[\\p{L}\\p{N}\\s,'-]+");
	}

	/**
	 * True for null text or text that is empty once trimmed.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}
}
