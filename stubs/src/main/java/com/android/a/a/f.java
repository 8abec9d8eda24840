// Stand-in for the in-app billing helper's result: a response code (0 = success) and a message.
package com.android.a.a;

public class f {

    private final int response;
    private final String message;

    f(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /** The response code. */
    public int a() {
        return response;
    }

    /** True when the response is 0 (success). */
    public boolean c() {
        return response == 0;
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
