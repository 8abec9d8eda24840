// Stand-in for the answers service the ask command asks (the code names no service for it): the
// answer whose key words all occur in the question, from the small table below; any other
// question gets the answer "error".
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class YahooAnswersClient {

    private static final String[][] ANSWERS = {
        { "sky blue", "Sunlight is scattered by the air, and blue light is scattered the most, so the sky looks blue." },
        { "sea salty", "Rivers carry salts from rocks into the sea, and they stay behind when the water evaporates." },
        { "cats purr", "Cats purr when they are content, and also to calm themselves." },
        { "leaves fall", "Trees drop their leaves to save water through the winter." },
    };

    /** (question, answer) */
    public static Pair<String, String> fetchAnswer(Context context, String question, Locale locale) {
        String asked = question == null ? "" : question.trim();
        List<String> words = Arrays.asList(asked.toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{N} ]", " ").split("\\s+"));
        for (String[] a : ANSWERS) {
            if (words.containsAll(Arrays.asList(a[0].split(" ")))) {
                return new Pair<String, String>(asked, a[1]);
            }
        }
        return new Pair<String, String>(asked, "error");
    }
}
