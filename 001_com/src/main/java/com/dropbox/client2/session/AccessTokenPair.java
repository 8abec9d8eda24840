package com.dropbox.client2.session;

/**
 * The access token pair: the key and secret of a user's authorization.
 */
public final class AccessTokenPair
{
    public final String key;
    public final String secret;

    public AccessTokenPair(String key, String secret)
    {
        this.key = key;
        this.secret = secret;
    }
}
