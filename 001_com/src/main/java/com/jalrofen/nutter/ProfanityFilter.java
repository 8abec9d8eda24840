/*
 * Reports whether a voice command contains any word from a fixed set of string resources, each
 * matched as a whole word after the input is lowercased with Locale.US and trimmed.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.util.Locale;

/**
 * Utility class to detect profanity in voice commands.
 */
public class ProfanityFilter {

    /**
     * The input must be non-null. The method returns true at the first resource word found,
     * because || stops there and later words are not tested.
     */
    public static boolean containsProfanity(final Context context, final String input) {

        String manipulate = input.toLowerCase(Locale.US).trim();
        return (manipulate.matches(".*\\b" + context.getString(R.string.FUCKER) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.CUNT) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.FUCK) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.SHIT) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.FUCKING) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.WANK) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.WANKER) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.WANKING) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.CRAP) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.COCK) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.DICK) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.BITCH) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.VAGINA) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.BOLLOCKS) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.PENIS) + "\\b.*")
                || manipulate.matches(".*\\b" + context.getString(R.string.PISS) + "\\b.*"));

    }
}
