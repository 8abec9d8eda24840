// Stand-in for the translator client's credentials. The stand-in translator (b.a_2) asks no
// service, so it needs none: the client id and secret are taken and not kept.
package com.b.a;

public final class a_2 {

    private a_2() {
    }

    /** Sets the client id. */
    public static void a(String id) {
    }

    /** Sets the client secret. */
    public static void b(String secret) {
    }
}
