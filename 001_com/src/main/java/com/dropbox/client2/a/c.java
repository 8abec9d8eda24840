package com.dropbox.client2.a;

/**
 * The application key pair: the app's key and secret.
 */
public final class c
{
    public final String key;
    public final String secret;

    public c(String key, String secret)
    {
        this.key = key;
        this.secret = secret;
    }
}
