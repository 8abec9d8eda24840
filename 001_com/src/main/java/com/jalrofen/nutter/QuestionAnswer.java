/*
 * Answers a spoken question. It scans the speech-recognition alternatives for the first one that
 * is an "ask Yahoo" command, strips the command words, and passes the rest to YahooAnswersClient.
 * The fetched question and answer are joined into one message in a BillingStatus, with code 0 on
 * success and code 1 otherwise.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class QuestionAnswer {

	public static BillingStatus getAnswer(Context context, ArrayList<String> voiceData, Locale ourLocale){
		if(DebugLog.debugLogging) Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		
		long dtstart = System.currentTimeMillis();
		
		BillingStatus result = new BillingStatus();

		Pair<String, String> answer;
		ListIterator<String> opportunities = voiceData.listIterator();
		while (opportunities.hasNext()) {        
			// Each alternative is lower-cased with the caller's locale and trimmed, so command
			// matching does not depend on case or outer spaces.
			final String rawpass = opportunities.next().toString().toLowerCase(ourLocale).trim();   
			if(DebugLog.debugLogging) Logger.debug("rawpass: " + rawpass);
			if(VoiceCommandMatcher.isAskYahooCommand(context, rawpass)){
				// Only the first occurrence of the ASK_YAHOO text is removed; that text is used as
				// a regex. Apostrophes are dropped from the question before it is sent.
				final String question =	rawpass.replaceFirst(context.getString(R.string.ASK_YAHOO), "").replaceAll("'", "").trim();
				
				answer = YahooAnswersClient.fetchAnswer(context, question, ourLocale);
				// Success needs both halves of the pair to be non-null and neither to be the exact
				// text "error"; GlobalV is flagged only in that case.
				if(answer != null && answer.first != null && answer.second != null && !answer.first.matches("error") && !answer.second.matches("error")){
					GlobalV.setQuestionAsked(true);
					result.message = context.getString(R.string.QUESTION) + ". " + answer.first + ". " + context.getString(R.string.ANSWER) + ". " + answer.second;
					result.code = 0;
				}else{
					result.message = context.getString(R.string.SORRY_BUT_I_COULDNT_GET_AN_ANSWER_FOR_THAT);
					result.code = 1;
				}
				if (DebugLog.debugLogging) DebugLog.logElapsed(QuestionAnswer.class.getSimpleName(), dtstart);
				// Returns after the first command-bearing alternative even when its fetch fails,
				// so later alternatives are never tried.
				return result;
			}			
		}
        // Reached only when no alternative was an ask command, including when voiceData is empty.
        result.message = context.getString(R.string.SORRY_BUT_I_COULDNT_GET_AN_ANSWER_FOR_THAT);
        result.code = 1;
		if (DebugLog.debugLogging) DebugLog.logElapsed(QuestionAnswer.class.getSimpleName(), dtstart);
		return result;
	}
}
