// Stand-in for the Facebook status post (a Graph feed post with the stored session), a service
// that is not rebuilt: it takes the status and keeps it in `posts`, where a test or a run can read
// it. An empty status is refused, as the service refuses one.
package com.jalrofen.nutter;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatusPoster {

    /** The statuses posted, oldest first. */
    public static final List<String> posts = new CopyOnWriteArrayList<String>();

    public static boolean post(Context context, String status) {
        if (status == null || status.trim().isEmpty()) {
            return false;
        }
        posts.add(status);
        return true;
    }
}
