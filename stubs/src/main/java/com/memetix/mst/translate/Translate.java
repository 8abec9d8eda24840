// Stand-in for the translator client's translate call. There is no translation service: the
// answer is the text behind the target language's code in brackets ("[fr] where is the station"),
// so a run shows which language the app asked for.
package com.memetix.mst.translate;

import com.memetix.mst.language.Language;

public final class Translate {

    private Translate() {
    }

    /** Translates text from one language to another. */
    public static String execute(String text, Language from, Language to) throws Exception {
        return "[" + to + "] " + text;
    }
}
