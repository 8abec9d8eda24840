package com.jalrofen.nutter;

import android.content.Context;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class KnowledgeHandler {

	/**
	 * Hands the first question asked to Wolfram Alpha (its app opens the page when installed).
	 * The question is kept so that "show results" (KnowledgeCommand) can open it again.
	 */
	public static CommandResult answerKnowledge(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		long start = System.currentTimeMillis();
		CommandResult result = new CommandResult();
		ListIterator<String> li = voiceData.listIterator();
		while (li.hasNext()) {
			String rawpass = li.next().toString().toLowerCase(locale).trim();
			if (DebugLog.debugLogging) Logger.debug("rawpass: " + rawpass);
			if (VoiceCommandMatcher.isKnowledgeCommand(context, rawpass)) {
				String question = rawpass.replaceFirst(context.getString(R.string.QUESTION_), "").trim();
				if (!question.isEmpty()) {
					GlobalV.setKnowledgeQuery(question);
					IntentUtils.openWolframAlpha(context, question);
					result.message = context.getString(R.string.IM_GOING_TO_LET_WOLFRAM_ALPHA_ANSWER_THAT);
					result.code = 0;
					if (DebugLog.debugLogging) DebugLog.logElapsed(KnowledgeHandler.class.getSimpleName(), start);
					return result;
				}
			}
		}
		result.message = context.getString(R.string.SORRY_BUT_I_COULDNT_GET_AN_ANSWER_FOR_THAT);
		result.code = 1;
		if (DebugLog.debugLogging) DebugLog.logElapsed(KnowledgeHandler.class.getSimpleName(), start);
		return result;
	}
}
