// Stand-in for the translator client's credentials. The stand-in translator (Translate) asks no
// service, so it needs none: the client id and secret are taken and not kept.
package com.memetix.mst;

public final class MicrosoftTranslatorAPI {

    private MicrosoftTranslatorAPI() {
    }

    /** Sets the client id. */
    public static void setClientId(String id) {
    }

    /** Sets the client secret. */
    public static void setClientSecret(String secret) {
    }
}
