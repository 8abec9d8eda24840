/*
 * Turns a list of speech-recognition candidates into one web or app search, launches it, and
 * returns a BillingStatus whose message and code report the outcome. The single static method
 * first walks the candidates in order, lowercasing and trimming each, and considers only those
 * that VoiceCommandMatcher.isWebSearchCommand accepts. For each of those it strips the spoken
 * command words to leave the query text and picks a numeric search domain. If the query then has
 * any non-whitespace, a switch on the domain hands it to an IntentUtils helper or builds a search
 * URL for IntentUtils.openUrl; otherwise the result is the "didn't understand" status. Almost
 * every keyword comes from the Context's string resources and is passed to replaceFirst or
 * replaceAll, so those strings act as regular expressions.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Holds no fields; the one static method keeps its working state in locals, apart from the GlobalV
 * popup flags it may clear on the Google path.
 */
public class SearchCommandParser {

    /**
     * Precondition: voiceData must hold at least one entry, because the failure path reads
     * voiceData.get(0). The Locale only governs lowercasing, while keyword matching uses the
     * Context's resources. Every call returns a fresh BillingStatus, and the search intent or
     * browser is launched as a side effect before it returns.
     */
    public static BillingStatus parseSearchCommand(Context context, ArrayList<String> voiceData, Locale currentLocale) {

        if (DebugLog.debugLogging) {
            Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
        }

        // Start time for DebugLog.logElapsed, which runs only when debug logging is on.
        long currentTimeMillis = System.currentTimeMillis();

        // Stays 0 unless a branch below picks a domain. The switch has no case for 0 or 4, so a
        // leftover 0 reaches the failure path even when searchForAlpha holds text.
        int searchDomain = 0; // NONE = 0, GOOGLE = 1, YAHOO = 2, BING = 3, IMAGES = 5, VIDEOS = 6, AMAZON = 7, YELP = 8, TWITTER = 9, FOURSQUARE = 10, NETFLIX = 11, YOUTUBE = 12
        // Starts empty so that, if no candidate reaches a branch, the blank check after the loop
        // sends control to the failure result.
        String searchForAlpha = "";
        BillingStatus billingStatus = new BillingStatus();

        ListIterator<String> itr1 = voiceData.listIterator();
        String inputStrLower;
        // Candidates are tried in list order, and the first one that hits a named, image or video
        // branch wins through break. A generic candidate without image or video words does not
        // break, so later candidates are still tried and may overwrite searchForAlpha.
        while (itr1.hasNext()) {
            // startsWith is case-sensitive, so a match needs the resource keywords to be lowercase
            // as well.
            inputStrLower = itr1.next().toString().toLowerCase(currentLocale).trim();
            if (DebugLog.debugLogging) {
                Logger.debug("rawpass: " + inputStrLower);
            }

            // Candidates rejected here are skipped entirely and leave searchForAlpha and
            // searchDomain as the previous candidate left them.
            if (VoiceCommandMatcher.isWebSearchCommand(context, inputStrLower)) {

                // 1. - GOOGLE
                if (inputStrLower.startsWith(context.getString(R.string.SEARCH_GOOGLE)) || inputStrLower.startsWith(context.getString(R.string.GOOGLE_SEARCH)) || inputStrLower.startsWith(context.getString(R.string.GOOGLE_))) {
                    // All three prefix removals run in turn, each at its first occurrence anywhere
                    // in the text, so the prefix that matched is stripped, along with any of the
                    // other two that appears later.
                    searchForAlpha = inputStrLower.replaceFirst(context.getString(R.string.SEARCH_GOOGLE), "").trim();
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.GOOGLE_SEARCH), "").trim();
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.GOOGLE_), "").trim();

                    // FOR_ is checked before NUMERIC_4_. A query that opens with FOR_ and then
                    // NUMERIC_4_ loses both, while the reverse order keeps the FOR_ that follows.
                    if (searchForAlpha.startsWith(context.getString(R.string.FOR_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.FOR_), "").trim();
                    }

                    if (searchForAlpha.startsWith(context.getString(R.string.NUMERIC_4_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.NUMERIC_4_), "").trim();
                    }

                    // Branch order fixes priority. Google is tested before Bing, Yahoo and the
                    // rest, so a candidate that matches several prefixes takes the first one.
                    searchDomain = 1;
                    break;
                }

                // 3. - BING
                if (inputStrLower.startsWith(context.getString(R.string.SEARCH_BING))) {
                    searchForAlpha = inputStrLower.replaceFirst(context.getString(R.string.SEARCH_BING), "").trim();

                    if (searchForAlpha.startsWith(context.getString(R.string.FOR_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.FOR_), "").trim();
                    }

                    if (searchForAlpha.startsWith(context.getString(R.string.NUMERIC_4_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.NUMERIC_4_), "").trim();
                    }

                    searchDomain = 3;
                    break;
                }

                // 2. - YAHOO
                if (inputStrLower.startsWith(context.getString(R.string.SEARCH_YAHOO))) {
                    // Bing is tested before Yahoo, but the switch below is selected by domain
                    // number, not by the order of these branches.
                    searchForAlpha = inputStrLower.replaceFirst(context.getString(R.string.SEARCH_YAHOO), "").trim();

                    if (searchForAlpha.startsWith(context.getString(R.string.FOR_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.FOR_), "").trim();
                    }

                    if (searchForAlpha.startsWith(context.getString(R.string.NUMERIC_4_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.NUMERIC_4_), "").trim();
                    }

                    searchDomain = 2;
                    break;
                }

                // 7. - AMAZON
                if (inputStrLower.startsWith(context.getString(R.string.SEARCH_AMAZON))) {
                    searchForAlpha = inputStrLower.replaceFirst(context.getString(R.string.SEARCH_AMAZON), "").trim();

                    if (searchForAlpha.startsWith(context.getString(R.string.FOR_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.FOR_), "").trim();
                    }

                    if (searchForAlpha.startsWith(context.getString(R.string.NUMERIC_4_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.NUMERIC_4_), "").trim();
                    }

                    searchDomain = 7;
                    break;
                }

                // 8. - YELP
                if (inputStrLower.startsWith(context.getString(R.string.SEARCH_YELP))) {
                    searchForAlpha = inputStrLower.replaceFirst(context.getString(R.string.SEARCH_YELP), "").trim();

                    if (searchForAlpha.startsWith(context.getString(R.string.FOR_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.FOR_), "").trim();
                    }

                    if (searchForAlpha.startsWith(context.getString(R.string.NUMERIC_4_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.NUMERIC_4_), "").trim();
                    }

                    searchDomain = 8;
                    break;
                }

                // 9. - TWITTER
                if (inputStrLower.startsWith(context.getString(R.string.SEARCH_TWITTER_))) {
                    // Hashtag words are replaced with replaceAll, so every occurrence becomes "#",
                    // and this happens before FOR_ and NUMERIC_4_ are trimmed from the front.
                    searchForAlpha = inputStrLower.replaceFirst(context.getString(R.string.SEARCH_TWITTER_), "").trim();

                    // Turn spoken hashtags into "#"
                    searchForAlpha = searchForAlpha.replaceAll(context.getString(R.string.HASHTAG_), "#").trim();
                    searchForAlpha = searchForAlpha.replaceAll(context.getString(R.string.HASH_TAG_), "#").trim();
                    searchForAlpha = searchForAlpha.replaceAll(context.getString(R.string.HASH_), "#").trim();

                    if (searchForAlpha.startsWith(context.getString(R.string.FOR_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.FOR_), "").trim();
                    }

                    if (searchForAlpha.startsWith(context.getString(R.string.NUMERIC_4_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.NUMERIC_4_), "").trim();
                    }

                    searchDomain = 9;
                    break;
                }

                // 10. - FOURSQUARE
                if (inputStrLower.startsWith(context.getString(R.string.SEARCH_FOURSQUARE_)) || inputStrLower.startsWith(context.getString(R.string.SEARCH_FOUR_SQUARE_)) || inputStrLower.startsWith(context.getString(R.string.SEARCH_FOR_SQUARE_))) {
                    // As in the Google branch, all three prefix removals run one after another on
                    // the same text.
                    searchForAlpha = inputStrLower.replaceFirst(context.getString(R.string.SEARCH_FOURSQUARE_), "").trim();
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.SEARCH_FOUR_SQUARE_), "").trim();
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.SEARCH_FOR_SQUARE_), "").trim();

                    if (searchForAlpha.startsWith(context.getString(R.string.FOR_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.FOR_), "").trim();
                    }

                    if (searchForAlpha.startsWith(context.getString(R.string.NUMERIC_4_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.NUMERIC_4_), "").trim();
                    }

                    searchDomain = 10;
                    break;
                }

                // 11. - NETFLIX
                if (inputStrLower.startsWith("search netflix")) {
                    // Unlike the other named branches, this prefix is a fixed English literal, not
                    // a resource string.
                    searchForAlpha = inputStrLower.replaceFirst("search netflix", "").trim();

                    if (searchForAlpha.startsWith(context.getString(R.string.FOR_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.FOR_), "").trim();
                    }

                    if (searchForAlpha.startsWith(context.getString(R.string.NUMERIC_4_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.NUMERIC_4_), "").trim();
                    }

                    // Each of these six checks runs once in this order. "search netflix the movie
                    // alien" becomes "the movie alien", skips the "film" and "movie" checks, then
                    // loses "the movie" to give "alien".
                    if (searchForAlpha.startsWith("film")) {
                        searchForAlpha = searchForAlpha.replaceFirst("film", "").trim();
                    }

                    if (searchForAlpha.startsWith("movie")) {
                        searchForAlpha = searchForAlpha.replaceFirst("movie", "").trim();
                    }

                    if (searchForAlpha.startsWith("the film")) {
                        searchForAlpha = searchForAlpha.replaceFirst("the film", "").trim();
                    }

                    if (searchForAlpha.startsWith("the movie")) {
                        searchForAlpha = searchForAlpha.replaceFirst("the movie", "").trim();
                    }

                    if (searchForAlpha.startsWith("the actor")) {
                        searchForAlpha = searchForAlpha.replaceFirst("the actor", "").trim();
                    }

                    if (searchForAlpha.startsWith("the actress")) {
                        searchForAlpha = searchForAlpha.replaceFirst("the actress", "").trim();
                    }

                    searchDomain = 11;
                    break;
                }

                // 12. - YOUTUBE
                if (inputStrLower.startsWith("search youtube")) {
                    // Trace for "search youtube for videos of cats": removing the prefix gives
                    // "for videos of cats", the "for " check leaves "videos of cats", and the
                    // "videos of" check leaves "cats".
                    searchForAlpha = inputStrLower.replaceFirst("search youtube", "").trim();

                    // Remove "for" when invoking VIDEOS search intent
                    if (searchForAlpha.startsWith("for ")) {
                        // The test needs the trailing space, so a query starting with a word such
                        // as "forest" is kept. Once the test passes, replaceFirst removes the word
                        // at index 0.
                        searchForAlpha = searchForAlpha.replaceFirst("for", "").trim();
                    }

                    // Remove "a" when invoking VIDEOS search intent
                    if (searchForAlpha.startsWith("a ")) {
                        searchForAlpha = searchForAlpha.replaceFirst("a", "").trim();
                    }

                    // Remove "the" when invoking VIDEOS search intent
                    if (searchForAlpha.startsWith("the ")) {
                        searchForAlpha = searchForAlpha.replaceFirst("the", "").trim();
                    }

                    // Remove "videos of" when invoking VIDEOS search intent
                    if (searchForAlpha.startsWith("videos of")) {
                        searchForAlpha = searchForAlpha.replaceFirst("videos of", "").trim();
                    }

                    // Remove "video of" when invoking VIDEOS search intent
                    if (searchForAlpha.startsWith("video of")) {
                        searchForAlpha = searchForAlpha.replaceFirst("video of", "").trim();
                    }

                    // "the " is checked a second time so "videos of the moon" also loses its
                    // article once "videos of" is gone, ending as "moon".
                    if (searchForAlpha.startsWith("the ")) {
                        searchForAlpha = searchForAlpha.replaceFirst("the", "").trim();
                    }

                    // These trailing checks fire only when the text ends with the word, so a query
                    // such as "video games" keeps its words.
                    if (searchForAlpha.endsWith("videos")) {
                        searchForAlpha = StringUtils.replaceLast(searchForAlpha, "videos", "").trim();
                    }

                    if (searchForAlpha.endsWith("video")) {
                        searchForAlpha = StringUtils.replaceLast(searchForAlpha, "video", "").trim();
                    }

                    searchDomain = 12;
                    break;
                }

                // 4. - Generic Search
                searchForAlpha = inputStrLower.replaceFirst(context.getString(R.string.SEARCH_FOR), "").trim();
                searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.SEARCH), "").trim();

                // SHOW_, FIND_ and ME_ are each tried once in that order. A lead-in of SHOW_ then
                // ME_ is fully dropped, while ME_ before SHOW_ leaves SHOW_ in place.
                if (searchForAlpha.startsWith(context.getString(R.string.SHOW_))) {
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.SHOW_), "").trim();
                }

                if (searchForAlpha.startsWith(context.getString(R.string.FIND_))) {
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.FIND_), "").trim();
                }

                if (searchForAlpha.startsWith(context.getString(R.string.ME_))) {
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.ME_), "").trim();
                }

                // Image
                if (searchForAlpha.contains(context.getString(R.string.PICTURE)) || searchForAlpha.contains(context.getString(R.string.IMAGE))) {

                    // Each of the four removals runs once whether or not the previous one matched,
                    // with plurals tried before singulars. FOR_, NUMERIC_4_ and OF_ are then
                    // trimmed only from the front.
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.PICTURES), "").trim();
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.PICTURE), "").trim();
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.IMAGES), "").trim();
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.IMAGE), "").trim();

                    if (searchForAlpha.startsWith(context.getString(R.string.FOR_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.FOR_), "").trim();
                    }

                    if (searchForAlpha.startsWith(context.getString(R.string.NUMERIC_4_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.NUMERIC_4_), "").trim();
                    }

                    // Remove a leading "of"
                    if (searchForAlpha.startsWith(context.getString(R.string.OF_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.OF_), "").trim();
                    }

                    // Domain 5 sends the query to a Google image search URL in the switch below.
                    searchDomain = 5;
                    break;
                }

                // Video
                if (searchForAlpha.contains(context.getString(R.string.VIDEO))) {
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.VIDEOS), "").trim();
                    searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.VIDEO), "").trim();

                    // Remove a leading "of"
                    if (searchForAlpha.startsWith(context.getString(R.string.OF_))) {
                        searchForAlpha = searchForAlpha.replaceFirst(context.getString(R.string.OF_), "").trim();
                    }

                    searchDomain = 6;
                    break;
                }
            }
        }

        // Removing all whitespace first makes a query of only spaces count as empty, so it falls
        // to the failure result just as an empty one does.
        if (!searchForAlpha.replaceAll("\\s", "").isEmpty()) {

            // Collapse whitespace runs into single spaces
            searchForAlpha = searchForAlpha.trim();
            // Runs of whitespace become one space, so the later whitespace-to-%20 substitution
            // gives one %20 per word gap: "red   shoes" becomes "red%20shoes".
            searchForAlpha = searchForAlpha.replaceAll("\\s+", " ");
            searchForAlpha = searchForAlpha.trim();

            switch (searchDomain) {

                // 1. - GOOGLE
                case 1:

                    // The app search is attempted only on API level 16 or newer with the Google
                    // search app installed. Otherwise the browser URL is the only route.
                    if (Build.VERSION.SDK_INT >= 16 && IntentUtils.isPackageInstalled(context, "com.google.android.googlequicksearchbox")) {

                        // Cancel PopUp
                        if (GlobalV.isPopupShowing()) {
                            // When a popup is showing, both popup flags are cleared and
                            // firstResult is set to the pair (6, "") for the caller to read.
                            GlobalV.setPopupShowing(false);
                            GlobalV.setPopupPending(false);
                            billingStatus.firstResult = new Pair<Integer, String>(6, "");
                        }

                        // googleSearch is tried first; the browser URL below is built only if it
                        // returns false.
                        if (IntentUtils.googleSearch(context, searchForAlpha)) {
                            billingStatus.message = context.getString(R.string.SEARCHING_GOOGLE_FOR) + " " + searchForAlpha;
                            billingStatus.code = 0;
                        } else if (IntentUtils.openUrl(context, "http://google." + SearchDomains.getDomain(1) + "/search?q=" + searchForAlpha.trim().replaceAll("\\s", "\\%20"))) {
                            billingStatus.message = context.getString(R.string.SEARCHING_GOOGLE_FOR) + " " + searchForAlpha;
                            billingStatus.code = 0;
                        } else {
                            billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THAT_SEARCH);
                            billingStatus.code = 1;
                        }

                    } else {
                        if (IntentUtils.openUrl(context, "http://google." + SearchDomains.getDomain(1) + "/search?q=" + searchForAlpha.trim().replaceAll("\\s", "\\%20"))) {
                            billingStatus.message = context.getString(R.string.SEARCHING_GOOGLE_FOR) + " " + searchForAlpha;
                            billingStatus.code = 0;
                        } else {
                            billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THAT_SEARCH);
                            billingStatus.code = 1;
                        }
                    }

                    if (DebugLog.debugLogging) {
                        DebugLog.logElapsed(SearchCommandParser.class.getSimpleName(), currentTimeMillis);
                    }

                    return billingStatus;

                // 2. - YAHOO
                case 2:

                    // Here getDomain(2) is used as the whole host name.
                    if (IntentUtils.openUrl(context, "http://" + SearchDomains.getDomain(2) + "/search?q=" + searchForAlpha.trim().replaceAll("\\s", "\\%20"))) {
                        billingStatus.message = context.getString(R.string.SEARCHING_YAHOO_FOR) + " " + searchForAlpha;
                        billingStatus.code = 0;
                    } else {
                        billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THAT_SEARCH);
                        billingStatus.code = 1;
                    }

                    return billingStatus;

                // 3. - BING
                case 3:

                    // For Bing the SearchDomains value is appended after the encoded query instead
                    // of forming the host, so whatever it returns becomes the tail of the query
                    // string.
                    if (IntentUtils.openUrl(context, "http://bing.com/search?q=" + searchForAlpha.trim().replaceAll("\\s", "\\%20") + SearchDomains.getDomain(3))) {
                        billingStatus.message = context.getString(R.string.SEARCHING_BING_FOR) + " " + searchForAlpha;
                        billingStatus.code = 0;
                    } else {
                        billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THAT_SEARCH);
                        billingStatus.code = 1;
                    }

                    return billingStatus;

                // 5. - IMAGES
                case 5:

                    // Adds tbm=isch, the Google image-search parameter, to the same Google host
                    // built from getDomain(1).
                    if (IntentUtils.openUrl(context, "http://google." + SearchDomains.getDomain(1) + "/search?q=" + searchForAlpha.trim().replaceAll("\\s", "\\%20") + "&tbm=isch")) {
                        billingStatus.message = context.getString(R.string.SEARCHING_FOR_IMAGES_OF) + " " + searchForAlpha;
                        billingStatus.code = 0;
                    } else {
                        billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THAT_SEARCH);
                        billingStatus.code = 1;
                    }

                    return billingStatus;

                // 6. - VIDEOS
                case 6:

                    // Generic video requests and the YouTube branch both go through
                    // IntentUtils.searchVideos; only their reply text differs.
                    if (IntentUtils.searchVideos(context, searchForAlpha)) {
                        billingStatus.message = context.getString(R.string.SEARCHING_FOR_VIDEOS_OF) + " " + searchForAlpha;
                        billingStatus.code = 0;
                    } else {
                        billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THAT_SEARCH);
                        billingStatus.code = 1;
                    }

                    return billingStatus;

                // 7. - AMAZON
                case 7:

                    if (IntentUtils.searchAmazon(context, searchForAlpha)) {
                        billingStatus.message = context.getString(R.string.SEARCHING_AMAZON_FOR) + " " + searchForAlpha;
                        billingStatus.code = 0;
                    } else {
                        // Any false return from searchAmazon is reported with the install-Amazon
                        // message.
                        billingStatus.message = context.getString(R.string.YOU_NEED_TO_INSTALL_THE_AMAZON_APPLICATION_TO_USE_THIS_FEATURE);
                        billingStatus.code = 1;
                    }

                    return billingStatus;

                // 8. - YELP
                case 8:

                    if (IntentUtils.searchYelp(context, searchForAlpha)) {
                        billingStatus.message = context.getString(R.string.SEARCHING_YELP_FOR) + " " + searchForAlpha;
                        billingStatus.code = 0;
                    } else {
                        billingStatus.message = context.getString(R.string.YOU_NEED_TO_INSTALL_THE_YELP_APPLICATION_TO_USE_THIS_FEATURE);
                        billingStatus.code = 1;
                    }

                    return billingStatus;

                // 9. - TWITTER
                case 9:

                    // If Twitter is installed, search in the Twitter app. Else, launch browser
                    if (IntentUtils.isPackageInstalled(context, "com.twitter.android")) {
                        if (IntentUtils.searchTwitter(context, searchForAlpha)) {
                            billingStatus.message = context.getString(R.string.SEARCHING_TWITTER_FOR) + " " + searchForAlpha;
                            billingStatus.code = 0;
                        } else {
                            billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THAT_SEARCH);
                            billingStatus.code = 1;
                        }
                    } else {
                        // The browser fallback is taken only when the app is absent. If the app is
                        // installed but its search fails, no URL is tried.
                        if (IntentUtils.openUrl(context, "http://twitter.com/search?q=" + searchForAlpha.trim().replaceAll("\\s", "\\%20"))) {
                            billingStatus.message = context.getString(R.string.SEARCHING_TWITTER_FOR) + " " + searchForAlpha;
                            billingStatus.code = 0;
                        } else {
                            billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THAT_SEARCH);
                            billingStatus.code = 1;
                        }
                    }

                    if (DebugLog.debugLogging) {
                        DebugLog.logElapsed(SearchCommandParser.class.getSimpleName(), currentTimeMillis);
                    }

                    return billingStatus;

                // 10. - FOURSQUARE
                case 10:

                    // If Foursquare is installed, search in the Foursquare app. Else, launch browser
                    if (IntentUtils.isPackageInstalled(context, "com.joelapenna.foursquared")) {
                        if (IntentUtils.searchFoursquare(context, searchForAlpha)) {
                            billingStatus.message = context.getString(R.string.SEARCHING_FOURSQUARE_FOR) + " " + searchForAlpha;
                            billingStatus.code = 0;
                        } else {
                            billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THAT_SEARCH);
                            billingStatus.code = 1;
                        }
                    } else {

                        // The query goes into the q parameter of the explore page, with mode=url.
                        if (IntentUtils.openUrl(context, "http://foursquare.com/explore?mode=url&q=" + searchForAlpha.trim().replaceAll("\\s", "\\%20"))) {
                            billingStatus.message = context.getString(R.string.SEARCHING_FOURSQUARE_FOR) + " " + searchForAlpha;
                            billingStatus.code = 0;
                        } else {
                            billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THAT_SEARCH);
                            billingStatus.code = 1;
                        }
                    }

                    if (DebugLog.debugLogging) {
                        DebugLog.logElapsed(SearchCommandParser.class.getSimpleName(), currentTimeMillis);
                    }

                    return billingStatus;

                // 11. - NETFLIX
                case 11:

                    // If Netflix is installed, search in the Netflix app. Else, open its store listing
                    if (IntentUtils.isPackageInstalled(context, "com.netflix.mediaclient")) {
                        if (IntentUtils.searchNetflix(context, searchForAlpha)) {
                            billingStatus.message = context.getString(R.string.searching_netflix_for) + " " + searchForAlpha;
                            billingStatus.code = 0;
                        } else {
                            billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THAT_SEARCH);
                            billingStatus.code = 1;
                        }
                    } else {
                        // Without the app no search is attempted. The caller gets the install
                        // message, and the Play Store page for the Netflix package opens.
                        billingStatus.message = context.getString(R.string.you_need_to_install_netflix_to_use_this_feature);
                        billingStatus.code = 0;
                        IntentUtils.openPlayStore(context, "com.netflix.mediaclient");
                    }

                    if (DebugLog.debugLogging) {
                        DebugLog.logElapsed(SearchCommandParser.class.getSimpleName(), currentTimeMillis);
                    }

                    return billingStatus;

                // 12. - YOUTUBE
                case 12:

                    if (IntentUtils.searchVideos(context, searchForAlpha)) {
                        billingStatus.message = "Searching YouTube for vidoes of " + searchForAlpha;
                        billingStatus.code = 0;
                    } else {
                        billingStatus.message = context.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THAT_SEARCH);
                        billingStatus.code = 1;
                    }

                    if (DebugLog.debugLogging) {
                        DebugLog.logElapsed(SearchCommandParser.class.getSimpleName(), currentTimeMillis);
                    }

                    return billingStatus;
            }
        }

        // Reached when no candidate produced a domain, when the domain has no case, or when the
        // stripped query is blank. firstResult carries the first raw candidate, not lowercased,
        // tagged 2.
        billingStatus.message = context.getString(R.string.SORRY_BUT_I_DIDNT_UNDERSTAND_WHAT_YOU_WERE_TRYING_TO_SEARCH_FOR);
        billingStatus.firstResult = new Pair<Integer, String>(2, voiceData.get(0));
        billingStatus.code = 1;

        if (DebugLog.debugLogging) {
            DebugLog.logElapsed(SearchCommandParser.class.getSimpleName(), currentTimeMillis);
        }

        return billingStatus;
    }
}
