// Stand-in for the translator client's translate call. There is no translation service: the
// answer is the text behind the target language's code in brackets ("[fr] where is the station"),
// so a run shows which language the app asked for.
package com.b.a.b;

public final class a_2 {

    private a_2() {
    }

    /** Translates text from one language to another. */
    public static String a(String text, com.b.a.a.a_2 from, com.b.a.a.a_2 to) throws Exception {
        return "[" + to + "] " + text;
    }
}
