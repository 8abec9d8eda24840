/*
 * Answers a spoken request for a share price. For each transcription that VoiceCommandMatcher
 * accepts, getStockPrice strips the command phrase and any leading FOR_ or OF_ word to leave a
 * name or symbol. It then asks StockQuoteFetcher for a quote and returns the first usable result
 * as a sentence. A failed fetch just moves on to the next transcription. If no try succeeds, a
 * fixed apology with code 1 is returned.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

import static com.jalrofen.nutter.DebugLog.debugLogging;

@SuppressWarnings("SpellCheckingInspection")
public class StockPriceCommand {

  /**
   * Tries up to seven transcriptions in order and returns on the first one that yields a quote.
   * Each try calls StockQuoteFetcher.fetchQuote, so one request can fetch up to seven times.
   */
  public static BillingStatus getStockPrice(Context context, ArrayList<String> voiceData, Locale vrLocale) {
    String message;

    if (debugLogging) Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());

    long startTime = System.currentTimeMillis();
    BillingStatus billingStatus = new BillingStatus();
    ListIterator<String> iterator = voiceData.listIterator();
    // i counts every transcription read, whether it matched or not, so non-matching entries also
    // use up the limit of seven.
    int i = 0;
    // parts carries over between iterations, but it is only read right after each split.
    String[] parts = {""};
    while (iterator.hasNext() && i < 7) {
      String rawPass = iterator.next().toString().toLowerCase(vrLocale).trim();
      if (debugLogging) Logger.verbose("rawpass: " + rawPass);

      if (VoiceCommandMatcher.isStockQuoteCommand(context, rawPass)) {

        // Only the first phrase found in this order is used for the split. The text between its
        // first and second occurrence becomes the query, and anything before the phrase is
        // dropped. split reads the phrase as a regular expression.
        if (rawPass.contains(context.getString(R.string.STOCK_PRICE))) {
          parts = rawPass.split(context.getString(R.string.STOCK_PRICE));
          if (parts.length > 1) {
            String symbolText = parts[1].replaceAll("\\s", "");

            // If only whitespace follows the phrase, rawPass keeps the whole transcription with
            // the phrase in it, and that text is what gets fetched.
            if (!symbolText.isEmpty()) rawPass = parts[1].trim();
          }

        } else if (rawPass.contains(context.getString(R.string.STOCK_QUOTE))) {
          parts = rawPass.split(context.getString(R.string.STOCK_QUOTE));
          if (parts.length > 1) {
            String symbolText = parts[1].replaceAll("\\s", "");

            if (!symbolText.isEmpty()) rawPass = parts[1].trim();
          }

        } else if (rawPass.contains(context.getString(R.string.STOCK_VALUE))) {
          parts = rawPass.split(context.getString(R.string.STOCK_VALUE));
          if (parts.length > 1) {
            String symbolText = parts[1].replaceAll("\\s", "");

            if (!symbolText.isEmpty()) rawPass = parts[1].trim();
          }

        } else if (rawPass.contains(context.getString(R.string.SHARE_PRICE))) {
          parts = rawPass.split(context.getString(R.string.SHARE_PRICE));
          if (parts.length > 1) {
            String symbolText = parts[1].replaceAll("\\s", "");

            if (!symbolText.isEmpty()) rawPass = parts[1].trim();
          }

        } else if (rawPass.contains(context.getString(R.string.SHARE_QUOTE))) {
          parts = rawPass.split(context.getString(R.string.SHARE_QUOTE));
          if (parts.length > 1) {
            String symbolText = parts[1].replaceAll("\\s", "");

            if (!symbolText.isEmpty()) rawPass = parts[1].trim();
          }

        } else if (rawPass.contains(context.getString(R.string.SHARE_VALUE))) {
          parts = rawPass.split(context.getString(R.string.SHARE_VALUE));
          if (parts.length > 1) {
            String symbolText = parts[1].replaceAll("\\s", "");

            if (!symbolText.isEmpty()) rawPass = parts[1].trim();
          }

        }

        // startsWith compares literally, while replaceFirst reads the resource as a regex. FOR_ is
        // stripped before OF_, so a query that starts "for of" loses both words but one that
        // starts "of for" loses only the first.
        if (rawPass.startsWith(context.getString(R.string.FOR_)))
          rawPass = rawPass.replaceFirst(context.getString(R.string.FOR_), "").trim();
        if (rawPass.startsWith(context.getString(R.string.OF_)))
          rawPass = rawPass.replaceFirst(context.getString(R.string.OF_), "").trim();

        // Each call is a separate fetch made on the calling thread, so a request that matches
        // seven times makes seven calls.
        Pair<String, String> result = StockQuoteFetcher.fetchQuote(rawPass);

        // A null pair, a null half, or either half equal to "error" skips this transcription.
        // matches("error") is true only when the whole string is exactly "error".
        if (result != null && result.first != null && result.second != null) {
          if (!result.first.matches("error") && !result.second.matches("error")) {
            // In the reply, result.first comes before the trading phrase and result.second after
            // it.
            message = result.first + " " + context.getString(R.string.IS_CURRENTLY_TRADING_AT) + " " + result.second;
            billingStatus.message = message;
            billingStatus.code = 0;
            if (debugLogging)
              DebugLog.logElapsed(StockPriceCommand.class.getSimpleName(), startTime);
            return billingStatus;
          }
        }
      }
      // The counter is also incremented after a matched transcription whose fetch failed.
      i++;
    }

    // Reached when voiceData is empty, when none of its first seven entries match, or when every
    // fetch failed.
    message = context.getString(R.string.SORRY_BUT_I_COULDNT_GET_A_STOCK_PRICE_FOR_THAT);
    billingStatus.message = message;
    billingStatus.code = 1;
    if (debugLogging)
      DebugLog.logElapsed(StockPriceCommand.class.getSimpleName(), startTime);

    return billingStatus;
  }
}
