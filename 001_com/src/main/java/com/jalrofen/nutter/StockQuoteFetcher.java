/*
 * Looks up a stock quote in two HTTP GET steps. searchSymbol queries the symbol-suggest service
 * with the user's text and keeps the first suggestion's name and symbol. fetchQuote then requests
 * that symbol's price and reads it from the first line of the reply. Neither method throws:
 * failures come back as the string "error", and fetchQuote pairs the search's name with the price.
 */
package com.jalrofen.nutter;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StockQuoteFetcher {

	/**
	 * Returns (name, price), and the first element is the company name from the search, not the
	 * ticker. Both are "error" when the search fails, the price request gives a non-200 code, or
	 * an IO exception occurs.
	 */
	public static Pair<String,String> fetchQuote(final String symbol) {
		// Start time for the elapsed-time debug log written just before returning.
		Long tsQuote = System.currentTimeMillis();
		final String sym;
		final String quote;

		String tempSym = "error";
		String tempQuote = "error";
		Pair<String,String> sq = searchSymbol(symbol);
		// A failed search puts "error" in both fields, so a symbol of "error" skips the price
		// request entirely.
		if(sq != null && sq.first != null && sq.second != null && !sq.second.matches("error")){
			// Fetch the last trade price for the resolved symbol
			String mUrl = Preferences.serviceUrl(GlobalV.getAppContext(), "http://finance.yahoo.com/d/quotes.csv?s="+sq.second.trim()+"&f=l1");
			if(DebugLog.debugLogging) Logger.debug("url: " + mUrl);
			URL urlVar;
			HttpURLConnection urlConnection = null;
			BufferedReader reader = null;
			try {
				urlVar = new URL(mUrl);

				urlConnection = (HttpURLConnection) urlVar.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);
				urlConnection.setRequestProperty("Content-Type", "application/json");
				urlConnection.setRequestProperty("Accept", "application/json");

				urlConnection.connect();
				InputStreamReader inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
				reader = new BufferedReader(inputStreamReader);

				// The response code is read after the stream is opened, and only 200 leads to
				// reading the price.
				int responseCode = urlConnection.getResponseCode();
				if(DebugLog.debugLogging) Logger.debug("responseCode: " + responseCode);
				switch (responseCode) {
				case 200:
					// Only the first line is taken as the price; any further lines are ignored.
					String response = reader.readLine();
					tempQuote = response;
					tempSym = sq.first;
					if(DebugLog.debugLogging) Logger.debug("price: " + tempQuote);
					break;
				default:
					tempSym = "error";
					tempQuote = "error";
					break;
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (urlConnection != null) urlConnection.disconnect();
			}
		}
		// Copied into the finals after the try so that every outcome reaches the single return.
		sym = tempSym;
		quote = tempQuote;
		if(DebugLog.debugLogging) DebugLog.logElapsed(QuoteTag.class.getSimpleName(), tsQuote);
		return new Pair<String, String>(sym, quote);
	}
	
	/**
	 * Returns (name, symbol) of the first suggestion, in that order. Both are "error" on a non-200
	 * response or on any IO or JSON exception.
	 */
	private static Pair<String,String> searchSymbol(final String symbol){
		String sym = "error";
		String name = "error";
		
		try{
			String yhooSearchUrl = Preferences.serviceUrl(GlobalV.getAppContext(), "http://autoc.finance.yahoo.com/autoc?query="+URLEncoder.encode(symbol, "utf-8")+"&callback=YAHOO.Finance.SymbolSuggest.ssCallback");
			if(DebugLog.debugLogging) Logger.debug("url: " + yhooSearchUrl);

			URL urlVarSearch = new URL(yhooSearchUrl);
			HttpURLConnection urlConnectionSearch = (HttpURLConnection) urlVarSearch.openConnection();

			urlConnectionSearch.setRequestMethod("GET");
			urlConnectionSearch.setDoInput(true);
			urlConnectionSearch.setRequestProperty("Content-Type", "application/json");
			urlConnectionSearch.setRequestProperty("Accept", "application/json");

			urlConnectionSearch.connect();
			// The whole body is read before the response code is checked.
			String readStream = StringUtils.readStream(urlConnectionSearch.getInputStream());
			// Strip the JSONP callback prefix
			String finalJson = readStream.replaceFirst("YAHOO.Finance.SymbolSuggest.ssCallback\\(", "");
			if(DebugLog.debugLogging) Logger.debug("response: " + finalJson);

			int responseCode = urlConnectionSearch.getResponseCode();
			if(DebugLog.debugLogging) Logger.debug("responseCode: " + responseCode);

			switch (responseCode) {
			case 200:
				// Take the first suggested symbol and its name
				JSONTokener jToken1 = new JSONTokener(finalJson);
				// Only the leading callback prefix was removed, so the trailing ")" remains.
				// nextValue parses just the first JSON object and stops before it.
				JSONObject sObj = (JSONObject) jToken1.nextValue();
				// getJSONObject(0) throws JSONException when Result is empty, which leaves both
				// values at "error".
				sym = sObj.getJSONObject("ResultSet").getJSONArray("Result").getJSONObject(0).getString("symbol");
				name = sObj.getJSONObject("ResultSet").getJSONArray("Result").getJSONObject(0).getString("name");
				if(DebugLog.debugLogging) Logger.info("symbol: " + sym);
				break;
			default:
				sym = "error";
				name = "error";
				break;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return new Pair<String, String>(name, sym);
	}

}
