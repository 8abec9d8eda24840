// Stand-in for the translator client's credentials: keeps the client id and secret it is given.
package com.b.a;

public final class a_2 {

    static String clientId;
    static String clientSecret;

    private a_2() {
    }

    /** Sets the client id. */
    public static void a(String id) {
        clientId = id;
    }

    /** Sets the client secret. */
    public static void b(String secret) {
        clientSecret = secret;
    }
}
