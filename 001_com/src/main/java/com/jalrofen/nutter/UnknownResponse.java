package com.jalrofen.nutter;

import android.content.Context;

import java.util.Random;

/**
 * The replies to a command that was not understood: a statement, or a question after which the
 * app listens again. Each call picks one line at random.
 */
public class UnknownResponse {

	private static final int[] STATEMENTS = {
			R.string.SORRY_I_DIDNT_UNDERSTAND_THAT,
			R.string.SORRY_BUT_I_COULDNT_GET_AN_ANSWER_FOR_THAT};

	private static final int[] QUESTIONS = {
			R.string.SORRY_COULD_YOU_SAY_THAT_AGAIN_PLEASE,
			R.string.WHAT_DID_YOU_SAY,
			R.string.SAY_WHAT,
			R.string.RUN_THAT_BY_ME_AGAIN,
			R.string.RUN_THAT_PAST_ME_AGAIN};

	private static final Random random = new Random();

	public static String getStatement(Context context) {
		return context.getString(STATEMENTS[random.nextInt(STATEMENTS.length)]);
	}

	public static String getQuestion(Context context) {
		return context.getString(QUESTIONS[random.nextInt(QUESTIONS.length)]);
	}
}
