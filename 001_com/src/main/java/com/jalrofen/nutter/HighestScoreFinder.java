/*
 * Picks, from three parallel string lists, the entry whose first-list value is greatest and
 * returns the second- and third-list values at that index as a pair. The maximum is found first,
 * then a scan finds its earliest index.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;

public class HighestScoreFinder {


  public static Pair<String,String> findHighest(Context context,
      ArrayList<String> list1, 
      ArrayList<String> list2, 
      ArrayList<String> list3) {

    long start = System.currentTimeMillis();
    String highestScore = null;
    String highestName;
    String highestIdentifyer;

    // Ordering is by String comparison, character by character, not by numeric value, so "0.9"
    // beats "0.85". An empty list1 makes this throw NoSuchElementException.
    highestScore = Collections.max(list1);

    // get the element
    ListIterator<String> itr = list1.listIterator();
    while (itr.hasNext()) {
      int index = itr.nextIndex();
      String name = itr.next();

      // The first equal entry wins, so duplicate maxima resolve to the lowest index.
      if (name.equals(highestScore)) {
        highestName = list2.get(index);
        highestIdentifyer = list3.get(index);

        if (DebugLog.debugLogging) {
          Logger.debug("highestName: " + highestName);
          Logger.debug("highestIdentifyer: " + highestIdentifyer);
        }
        if (DebugLog.debugLogging)
          DebugLog.logElapsed(HighestScoreFinder.class.getSimpleName(), start);
        return new Pair<String, String>(highestName, highestIdentifyer);
      }
    }
    if (DebugLog.debugLogging)
      DebugLog.logElapsed(HighestScoreFinder.class.getSimpleName(), start);
    return null;
  }
}
