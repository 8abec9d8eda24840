// Stand-in for the dictionary the define command asks (the code names no service for it): the
// definition of a word from the small table below; an unknown word gets the definition "error".
package com.jalrofen.nutter;

import android.util.Pair;

import java.util.Locale;

public class DictionaryLookup {

    private static final String[][] WORDS = {
        { "serendipity", "the finding of good things by chance" },
        { "necessary", "needed, that must be done or had" },
        { "ephemeral", "lasting for a very short time" },
        { "ubiquitous", "found everywhere" },
        { "robot", "a machine that can carry out a series of actions by itself" },
        { "language", "the words people use to speak and write" },
    };

    /** (word, definition) */
    public static Pair<String, String> lookup(String word) {
        String wanted = word == null ? "" : word.trim().toLowerCase(Locale.US);
        for (String[] w : WORDS) {
            if (w[0].equals(wanted)) {
                return new Pair<String, String>(w[0], w[1]);
            }
        }
        return new Pair<String, String>(wanted, "error");
    }
}
