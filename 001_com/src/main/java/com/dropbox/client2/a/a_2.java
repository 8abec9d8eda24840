package com.dropbox.client2.a;

import org.apache.http.client.HttpClient;

/**
 * Provides functionality common to any {@link d} implementation such as
 * the application key pair, access token pair, and HTTP client.
 */
public abstract class a_2 implements d {
    private final c b;
    final private d.a_2 a;
    private b c = null;
    private HttpClient d = null;

    /**
     * Constructs an instance with the given application key pair and access type.
     * @param appKeyPair The app's key and secret.
     * @param accessType The type of access requested.
     *
     * @see a_2#a_2(c, d.a_2, b)
     */
    public a_2(c appKeyPair, d.a_2 accessType)
    {
        // The token pair stays null until a(b) supplies one.
        this(appKeyPair, accessType, null);
    }

    /**
     * Constructs an instance with the given application key pair, access type, and access token pair.
     * @param appKeyPair The app's key and secret.
     * @param accessType The type of access requested.
     * @param accessTokenPair An access token pair obtained from a previous user authorization.
     *
     * @see a_2#a_2(c, d.a_2)
     */
    public a_2(c appKeyPair,
                           d.a_2 accessType,
                           b accessTokenPair)
    {
        // Key pair and access type are required; a null token pair is accepted here, unlike in
        // a(b).
        if (appKeyPair == null) { throw new IllegalArgumentException("'appKeyPair' must be non-null"); }
        if (accessType == null) { throw new IllegalArgumentException("'type' must be non-null"); }

        this.b = appKeyPair;
        this.a = accessType;
        this.c = accessTokenPair;
    }

    /**
     * Sets the access token pair directly.
     *
     * @param accessTokenPair An access token pair.
     */
    public void a(b accessTokenPair)
    {
        // Rejects null, so a stored token pair cannot be cleared through this method.
        if (accessTokenPair == null) { throw new IllegalArgumentException("'accessTokenPair' must be non-null"); }
        this.c = accessTokenPair;
    }

    /**
     * Returns the application key pair.
     */
    public c c() {
        return b;
    }

    /**
     * Returns the access token pair.
     */
    public b d(){
        // Null when constructed without a token pair and a(b) has not been called since.
        return c;
    }
}
