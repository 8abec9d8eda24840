/*
 * Matches recognised text against candidate strings, first by an exact match and then by a
 * DefaultSimilarityScorer score. getMatch tests one regex against a list and returns the id of the
 * first hit. scoreProcess tests every key against every speech result and fills a ScoreResult.
 * When no exact or near-exact match turns up, it hands the in-between scores to HighestScoreFinder
 * to pick the best key.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestScoreMatcher {

  /**
   * Outcome of scoreProcess: scores, names and identifiers are parallel candidate lists, and
   * results receives the chosen key followed by its actionIntent entry. It is a non-static inner
   * class, so it needs an enclosing TestScoreMatcher instance.
   */
  public class ScoreResult {
    boolean matched = false;
    boolean unresolved = false;
    ArrayList<String> scores = new ArrayList<String>();
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> identifiers = new ArrayList<String>();
    ArrayList<String> results = new ArrayList<String>();
  }

  /**
   * Returns the id for the first list entry that fully matches the regex or scores above 0.95
   * against it. list and ids are parallel, and each id must parse as a long.
   */
  public static Pair<Long, String> getMatch(
      Context context, ArrayList<String> list, ArrayList<String> ids, String regex, Locale locale) {

    if (DebugLog.debugLogging) Logger.debug("EstablishTestScore: getMatch");
    long start = System.currentTimeMillis();
    double threshold = 0.95;
    ListIterator<String> iterator = list.listIterator();
    SimilarityScorer compare = new DefaultSimilarityScorer();
    Pattern pattern = Pattern.compile(regex);

    while (iterator.hasNext()) {
      int index = iterator.nextIndex();
      String item = iterator.next().toString();
      Matcher m = pattern.matcher(item);
      Boolean hasMatch = m.matches();

      if (hasMatch) {
        if (DebugLog.debugLogging) {
          Logger.debug("Exact Match: " + item);
          DebugLog.logElapsed(TestScoreMatcher.class.getSimpleName(), start);
        }
        // On a full regex match the returned text is the regex itself; on a score match below, it
        // is the list item.
        return new Pair<Long, String>(Long.valueOf(ids.get(index)), regex);
      } else {
        double testScore = compare.score(item, regex, locale);
        if (testScore > threshold) {
          if (DebugLog.debugLogging) {
            Logger.debug("Score Match: " + testScore);
            DebugLog.logElapsed(TestScoreMatcher.class.getSimpleName(), start);
          }
          return new Pair<Long, String>(Long.valueOf(ids.get(index)), item);
        }
      }
    }
    // Long.MAX_VALUE with a null text signals that no entry matched.
    return new Pair<Long, String>(Long.MAX_VALUE, null);
  }

  public static ScoreResult scoreProcess(
      Context context, ArrayList<String> speechResults,
      ArrayList<String> keyResults,
      ArrayList<String> actionIntent,
      double exactThreshold,
      double lowerThreshold,
      Locale locale) {

    long start = System.currentTimeMillis();
    TestScoreMatcher matcher = new TestScoreMatcher();
    ScoreResult result = matcher.new ScoreResult();

    SimilarityScorer comparer = new DefaultSimilarityScorer();

    ListIterator<String> outerItr = keyResults.listIterator();
    // Keys are tried in list order, so an earlier key that matches any speech result wins over
    // later keys.
    while (outerItr.hasNext()) {
      int outerIndex = outerItr.nextIndex();
      String key = outerItr.next().toString();

      // ===============================================
      // Inner Loop
      for (String text : speechResults) {

        // Quoting makes matches a literal whole-string comparison, so text must equal key exactly.
        String testQuote = Pattern.quote(key);

        if (text.matches(testQuote)) {
          if (DebugLog.debugLogging)
            DebugLog.logElapsed(TestScoreMatcher.class.getSimpleName(), start);
          result.results.add(key);
          result.results.add(actionIntent.get(outerIndex));
          result.matched = true;
          return result;

        } else {
          double checkScore = comparer.score(key, text, locale);
          // The comparison is strict, so a score equal to exactThreshold falls through to the
          // candidate branch. This path returns with matched still false.
          if (checkScore > exactThreshold) {
            if (DebugLog.debugLogging)
              DebugLog.logElapsed(TestScoreMatcher.class.getSimpleName(), start);
            result.results.add(key);
            result.results.add(actionIntent.get(outerIndex));
            return result;

          } else {
            // With exactThreshold 0.9 and lowerThreshold 0.6, scores of 0.75 and 0.9 are both kept
            // as candidates, while 0.6 is dropped.
            if (checkScore > lowerThreshold) {
              result.scores.add(String.valueOf(checkScore));
              result.names.add(key);
              result.identifiers.add(actionIntent.get(outerIndex));
            }
          }
        }
      }
    }

    if (!result.scores.isEmpty()) {
      if (DebugLog.debugLogging) Logger.debug("scoreProcess.testScores: " + result.scores.size());
      // Scores are stored as strings from String.valueOf, and findHighest ranks them as strings,
      // not as numbers.
      Pair<String,String> item = HighestScoreFinder.findHighest(context, result.scores, result.names, result.identifiers);

      if (item != null) {
        result.results.add(item.first);
        result.results.add(item.second);

      } else {
        // unresolved is set when findHighest returns no pair, just as when no score passed
        // lowerThreshold.
        result.unresolved = true;
      }
    } else {
      if (DebugLog.debugLogging) Logger.warn("scoreProcess.testScores empty: " + result.scores.size());
      result.unresolved = true;
    }
    if (DebugLog.debugLogging) DebugLog.logElapsed(TestScoreMatcher.class.getSimpleName(), start);
    return result;
  }
}
