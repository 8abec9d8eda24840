package com.dropbox.client2.session;

/**
 * The application key pair: the app's key and secret.
 */
public final class AppKeyPair
{
    public final String key;
    public final String secret;

    public AppKeyPair(String key, String secret)
    {
        this.key = key;
        this.secret = secret;
    }
}
