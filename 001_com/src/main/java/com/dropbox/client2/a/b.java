package com.dropbox.client2.a;

/**
 * The access token pair: the key and secret of a user's authorization.
 */
public final class b
{
    public final String key;
    public final String secret;

    public b(String key, String secret)
    {
        this.key = key;
        this.secret = secret;
    }
}
