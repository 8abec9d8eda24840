// Stand-in for a Parse query: fetches an object of one class by id from the in-memory store. The
// callback runs later on the main thread; an unknown id fails with OBJECT_NOT_FOUND.
package com.parse;

import android.os.Handler;
import android.os.Looper;

public class ParseQuery<T extends ParseObject> {

    private final String className;

    private ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<T>(className);
    }

    @SuppressWarnings("unchecked")
    public void getInBackground(String objectId, final GetCallback<T> callback) {
        final T found = (T) ParseObject.find(className, objectId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (found != null) {
                    callback.done(found, null);
                } else {
                    callback.done(null, new ParseException(ParseException.OBJECT_NOT_FOUND,
                            "no results found for query"));
                }
            }
        });
    }
}
