// Stand-in for Parse cloud functions. The one function the app calls, the purchase check, knows
// no purchase and refuses it in the answer form the app reads; any other name fails as an unknown
// function. The callback runs later on the main thread.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class ParseCloud {

    private ParseCloud() {
    }

    @SuppressWarnings("unchecked")
    public static <T> void callFunctionInBackground(final String name, Map<String, ?> params,
            final FunctionCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (name.equals("verifyPayloadGoogle")) {
                    callback.done((T) "{\"error\":{\"errors\":[{\"reason\":\"notFound\"}]}}", null);
                } else {
                    callback.done(null, new ParseException(ParseException.SCRIPT_ERROR,
                            "function not found"));
                }
            }
        });
    }
}
