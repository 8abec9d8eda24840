// Stand-in for the Parse backend's set-up. The backend is a small store kept in memory for the
// life of the app (ParseObject, ParseQuery, ParseCloud); initializing starts it empty.
package com.parse;

import android.content.Context;

public final class Parse {

    private Parse() {
    }

    public static void initialize(Context context, String applicationId, String clientKey) {
        ParseObject.clearStore();
    }
}
