// Stand-in for the Facebook SDK session: built from an app id, it holds an access token and its
// expiry time, and is valid while it has a token that has not expired (expiry 0 = never).
package com.facebook.android;

public class Facebook {

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
        this.appId = appId;
    }

    /** Sets the access token. */
    public void setAccessToken(String token) {
        accessToken = token;
    }

    /** Sets the expiry time, in milliseconds since the epoch. */
    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    /** Whether the session is valid. */
    public boolean isSessionValid() {
        return accessToken != null
                && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }
}
