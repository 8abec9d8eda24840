package com.dropbox.client2.session;

import org.apache.http.client.HttpClient;

/**
 * Provides functionality common to any {@link Session} implementation such as
 * the application key pair, access token pair, and HTTP client.
 */
public abstract class AbstractSession implements Session {
    private final AppKeyPair appKeyPair;
    final private Session.AccessType accessType;
    private AccessTokenPair accessTokenPair = null;
    private HttpClient client = null;

    /**
     * Constructs an instance with the given application key pair and access type.
     * @param appKeyPair The app's key and secret.
     * @param accessType The type of access requested.
     *
     * @see AbstractSession#AbstractSession(AppKeyPair, Session.AccessType, AccessTokenPair)
     */
    public AbstractSession(AppKeyPair appKeyPair, Session.AccessType accessType)
    {
        // The token pair stays null until setAccessTokenPair supplies one.
        this(appKeyPair, accessType, null);
    }

    /**
     * Constructs an instance with the given application key pair, access type, and access token pair.
     * @param appKeyPair The app's key and secret.
     * @param accessType The type of access requested.
     * @param accessTokenPair An access token pair obtained from a previous user authorization.
     *
     * @see AbstractSession#AbstractSession(AppKeyPair, Session.AccessType)
     */
    public AbstractSession(AppKeyPair appKeyPair,
                           Session.AccessType accessType,
                           AccessTokenPair accessTokenPair)
    {
        // Key pair and access type are required; a null token pair is accepted here, unlike in
        // setAccessTokenPair.
        if (appKeyPair == null) { throw new IllegalArgumentException("'appKeyPair' must be non-null"); }
        if (accessType == null) { throw new IllegalArgumentException("'type' must be non-null"); }

        this.appKeyPair = appKeyPair;
        this.accessType = accessType;
        this.accessTokenPair = accessTokenPair;
    }

    /**
     * Sets the access token pair directly.
     *
     * @param accessTokenPair An access token pair.
     */
    public void setAccessTokenPair(AccessTokenPair accessTokenPair)
    {
        // Rejects null, so a stored token pair cannot be cleared through this method.
        if (accessTokenPair == null) { throw new IllegalArgumentException("'accessTokenPair' must be non-null"); }
        this.accessTokenPair = accessTokenPair;
    }

    /**
     * Returns the application key pair.
     */
    public AppKeyPair getAppKeyPair() {
        return appKeyPair;
    }

    /**
     * Returns the access token pair.
     */
    public AccessTokenPair getAccessTokenPair(){
        // Null when constructed without a token pair and setAccessTokenPair has not been called since.
        return accessTokenPair;
    }
}
