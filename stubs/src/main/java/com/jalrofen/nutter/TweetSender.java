// Stand-in for posting a tweet (a status update with the stored OAuth token), a service that is
// not rebuilt: it takes the tweet and keeps it in `tweets`, where a test or a run can read it. An
// empty tweet is refused, as the service refuses one.
package com.jalrofen.nutter;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TweetSender {

    /** The tweets sent, oldest first. */
    public static final List<String> tweets = new CopyOnWriteArrayList<String>();

    public static boolean send(Context context, String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        tweets.add(text);
        return true;
    }
}
