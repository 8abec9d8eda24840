package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalculateHandler {

	private static final Pattern TOKEN = Pattern.compile("\\d+(?:\\.\\d+)?|[-+*/]");

	/**
	 * "calculate 5 times 28": works out the sum after the calculate word, with times and divided
	 * by before plus and minus. The answer is spoken, and firstResult shows the sum in figures.
	 */
	public static CommandResult calculate(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		long start = System.currentTimeMillis();
		CommandResult result = new CommandResult();
		ListIterator<String> li = voiceData.listIterator();
		while (li.hasNext()) {
			String rawpass = li.next().toString().toLowerCase(locale).trim();
			if (DebugLog.debugLogging) Logger.debug("rawpass: " + rawpass);
			if (VoiceCommandMatcher.isCalculateCommand(context, rawpass)) {
				// spoken operators become symbols, and "1,000" becomes "1000"
				String expression = rawpass.replaceFirst(context.getString(R.string.CALCULATE_), "")
						.replaceAll("(?<=\\d),(?=\\d{3})", "")
						.replaceAll("\\bmultiplied by\\b|\\btimes\\b|\\bx\\b|\u00d7", "*")
						.replaceAll("\\bdivided by\\b|\\bover\\b|\u00f7", "/")
						.replaceAll("\\bplus\\b", "+")
						.replaceAll("\\bminus\\b", "-");
				ArrayList<String> tokens = new ArrayList<String>();
				Matcher matcher = TOKEN.matcher(expression);
				StringBuilder figures = new StringBuilder();
				StringBuilder words = new StringBuilder();
				while (matcher.find()) {
					tokens.add(matcher.group());
					figures.append(figures.length() > 0 ? " " : "").append(matcher.group());
					words.append(words.length() > 0 ? " " : "").append(matcher.group().replace("*", "times")
							.replace("/", "divided by").replace("+", "plus").replace("-", "minus"));
				}
				// anything left that is not a number or an operator makes the sum unreadable
				Double answer = figures.toString().replaceAll("\\s", "").equals(expression.replaceAll("\\s", "")) ? evaluate(tokens) : null;
				if (answer != null) {
					String number = BigDecimal.valueOf(answer).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
					result.message = words + " equals " + number;
					result.firstResult = new Pair<Integer, String>(2, figures + " = " + number);
					result.code = 0;
					if (DebugLog.debugLogging) DebugLog.logElapsed(CalculateHandler.class.getSimpleName(), start);
					return result;
				}
			}
		}
		result.message = "Sorry, but I couldn't work out that calculation";
		result.code = 1;
		if (DebugLog.debugLogging) DebugLog.logElapsed(CalculateHandler.class.getSimpleName(), start);
		return result;
	}

	/**
	 * Numbers joined by operators, a number may have minus signs before it. Null for any other
	 * order of tokens or a division by zero.
	 */
	private static Double evaluate(ArrayList<String> tokens) {
		double total = 0;
		int sign = 1;
		int i = 0;
		while (true) {
			double term = 1;
			char op = '*';
			while (true) {
				int negative = 1;
				while (i < tokens.size() && tokens.get(i).equals("-")) {
					negative = -negative;
					i++;
				}
				if (i >= tokens.size() || !Character.isDigit(tokens.get(i).charAt(0))) {
					return null;
				}
				double number = negative * Double.parseDouble(tokens.get(i++));
				if (op == '*') {
					term *= number;
				} else if (number == 0) {
					return null;
				} else {
					term /= number;
				}
				if (i < tokens.size() && (tokens.get(i).equals("*") || tokens.get(i).equals("/"))) {
					op = tokens.get(i++).charAt(0);
				} else {
					break;
				}
			}
			total += sign * term;
			if (i == tokens.size()) {
				return total;
			}
			if (!tokens.get(i).equals("+") && !tokens.get(i).equals("-")) {
				return null;
			}
			sign = tokens.get(i++).equals("+") ? 1 : -1;
		}
	}
}
