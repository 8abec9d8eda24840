/*
 * Reports the user's feelings by querying the content provider of a separately installed app when
 * that package is present. The first cursor row becomes a CredentialRecord whose four values fill
 * a fixed sentence. A missing record, an empty or short list, or any exception switches to a reply
 * built around a randomly chosen feeling word, with code 1. The cursor is closed in the finally
 * block whenever it was obtained, and close errors are swallowed.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Random;

public class HandlerFeelings {
	
	public static CommandResult loadFeelings(Context mContext) {
		CommandResult r = new CommandResult();
		long startTimeMillis = System.currentTimeMillis();
		// Without the provider's package, no query is made and a prompt to install it is returned.
		if (IntentUtils.isPackageInstalled(mContext, "com.example.memotion")) {
			Cursor c = null;
			boolean sendFallback = false;
			try {
				String authority = "content://" + "com.example.memotion.contentprovider" + "/user_emotions";
				Uri emotionsURI = Uri.parse(authority);
				
				// read data
				c = mContext.getContentResolver().query(emotionsURI, null, "com.example.nutter", null, null);
				// moveToFirst returns false on an empty cursor, so an empty result takes the
				// fallback path just like a null cursor.
				if (c != null && c.moveToFirst()) {
					CredentialRecord credRecord = CredentialRecord.fromCursor(c);
					if (credRecord != null) {
						
						if (DebugLog.debugLogging) {
							Logger.verbose("ede: " + credRecord.toString());
							try {
								// Only reached with debug logging on, and its own exceptions are
								// caught here so logging cannot divert the result.
								Logger.debug("ede decrypted: " + credRecord.encryptedSummary());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						// there were values so format the string accordingly
						ArrayList<String> values = credRecord.encryptedValues();
						if (values != null && !values.isEmpty()) {
							// Needs at least four values; with fewer, get throws
							// IndexOutOfBoundsException, which the catch below turns into the
							// fallback reply. replaceFirst swaps only the first ". " in the third
							// and fourth values for " and ", so "hope. trust. calm" becomes "hope
							// and trust. calm".
							r.message = "You have feelings of " + values.get(0) + " and " + values.get(1) +
									".  You have " + values.get(2).replaceFirst("\\. ", " and ") + " as well as " + values.get(3).replaceFirst("\\. ", " and ");
							r.code = 0;
						} else {
							sendFallback = true;
						}
					} else {
						sendFallback = true;
					}
				} else {
					sendFallback = true;
					if (DebugLog.debugLogging) {
						Logger.warning("cursor null");
					}
				}
			} catch (SQLException e) {
				// The three catches differ only in the logged label; each sets sendFallback so a
				// reply is still produced.
				if (DebugLog.debugLogging) {
					Logger.error(HandlerFeelings.class.getSimpleName() + ":  SQLException");
					e.printStackTrace();
				}
				sendFallback = true;
			} catch (IndexOutOfBoundsException e) {
				if (DebugLog.debugLogging) {
					Logger.error(HandlerFeelings.class.getSimpleName() + ":  IndexOutOfBoundsException");
					e.printStackTrace();
				}
				sendFallback = true;
			} catch (Exception e) {
				if (DebugLog.debugLogging) {
					Logger.error(HandlerFeelings.class.getSimpleName() + ":  Exception");
					e.printStackTrace();
				}
				sendFallback = true;
			} finally {
				if (c != null) {
					try {
						c.close();
					} catch (SQLException se) {
						// closing failures are ignored
					} catch (Exception ex) {
						// closing failures are ignored
					}
				}
			}
			
			// Cannot overwrite a success message, since sendFallback is only set where no message
			// was assigned; an exception while building the sentence stops before the assignment.
			if (sendFallback) {
				r.message = "I haven't done sufficient analysis as yet, so I'm going to guess.  " + randomFeeling();
				r.code = 1;
			}
			
		} else {
			r.message = mContext.getString(R.string.you_need_to_install_memotion_to_use_this_feature);
			r.code = 0;
		}
		
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(HandlerFeelings.class.getSimpleName(), startTimeMillis);
		}
		return r;
		
	}
	
	/**
	 * Builds the word list on each call and returns the entry at Random.nextInt(size), so every
	 * index from 0 to size - 1 is equally likely.
	 */
	private static String randomFeeling() {
		ArrayList<String> feelings = new ArrayList<String>();
		feelings.add("nonchalant");
		feelings.add("receptive");
		feelings.add("energetic");
		feelings.add("joyous");
		feelings.add("satisfied");
		feelings.add("optimistic");
		feelings.add("ecstatic");
		feelings.add("spirited");
		feelings.add("peaceful");
		feelings.add("impulsive");
		feelings.add("relaxed");
		feelings.add("surprised");
		feelings.add("serene");
		feelings.add("cheerful");
		feelings.add("pleased");
		feelings.add("sympathetic");
		feelings.add("elated");
		feelings.add("jubilant");
		feelings.add("calm");
		feelings.add("confident");
		feelings.add("reassured");
		feelings.add("at ease");
		feelings.add("overjoyed");
		feelings.add("liberated");
		feelings.add("provocative");
		feelings.add("playful");
		feelings.add("reserved");
		feelings.add("weary");
		feelings.add("bored");
		feelings.add("preoccupied");
		feelings.add("suspicious");
		feelings.add("anxious");
		feelings.add("nervous");
		feelings.add("alienated");
		feelings.add("pessimistic");
		
		feelings.add("nonchalant");
		feelings.add("receptive");
		feelings.add("energetic");
		feelings.add("joyous");
		feelings.add("satisfied");
		feelings.add("optimistic");
		feelings.add("ecstatic");
		feelings.add("spirited");
		feelings.add("peaceful");
		feelings.add("impulsive");
		feelings.add("relaxed");
		feelings.add("surprised");
		feelings.add("serene");
		feelings.add("cheerful");
		feelings.add("pleased");
		feelings.add("sympathetic");
		feelings.add("elated");
		feelings.add("jubilant");
		feelings.add("calm");
		feelings.add("confident");
		feelings.add("reassured");
		feelings.add("at ease");
		feelings.add("overjoyed");
		feelings.add("liberated");
		feelings.add("provocative");
		feelings.add("playful");
		feelings.add("reserved");
		feelings.add("weary");
		feelings.add("bored");
		feelings.add("preoccupied");
		feelings.add("suspicious");
		feelings.add("anxious");
		feelings.add("nervous");
		feelings.add("alienated");
		feelings.add("pessimistic");
		
		return feelings.get(new Random().nextInt(feelings.size()));
	}
	
}
