/*
 * Opens a spoken web address. Up to six transcriptions are turned into domain names, each is
 * checked with an HTTP GET, and the first reachable one is opened in the browser. When no
 * transcription is a go-to command or none is reachable, a failure reply with code 1 is returned.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;

public class HandlerGoTo {
	
	public static CommandResult goToWebsite(Context mContext, ArrayList<String> mVoiceData, Locale mLocale) {
		if (DebugLog.debugLogging) {
			Logger.info("voiceData: " + mVoiceData.size() + " : " + mVoiceData.toString());
		}
		long startTimeMillis = System.currentTimeMillis();
		CommandResult r = new CommandResult();
		ListIterator<String> it = mVoiceData.listIterator();
		int count = 0;
		String sb = mContext.getString(R.string.BROWSING);
		// count rises for every transcription examined, matched or not, so only the first six are
		// considered.
		while (it.hasNext() && count < 6) {
			String rawPass = it.next().toString().toLowerCase(mLocale).trim();
			if (DebugLog.debugLogging) {
				Logger.debug("Count: " + count + " rawpass: " + rawPass);
			}
			boolean willExecute = VoiceCommandMatcher.isGoToCommand(mContext, rawPass);
			if (willExecute) {
				// turn the spoken address into a domain name
				String url = rawPass.replaceFirst(mContext.getString(R.string.GO_TO_), "").trim()
						.replaceFirst(mContext.getString(R.string.GOTO_), "").trim()
						.replaceFirst("www ", "www.").trim()
						.replaceFirst(" com", ".com").trim()
						.replaceFirst(" co uk", ".co.uk").trim()
						.replaceFirst(" net", ".net").trim()
						.replaceFirst(" org uk", ".org.uk").trim()
						.replaceFirst(" org", ".org").trim()
						.replaceFirst(" info", ".info").trim()
						.replaceFirst(" mobi", ".mobi").trim()
						.replaceFirst(" biz", ".biz").trim()
						.replaceFirst(" xxx", ".xxx").trim()
						.replaceFirst(" tv", ".tv").trim()
						.replaceAll("\\s", "").trim();
				// The reply is set before the reachability check and is replaced by the failure
				// reply if no transcription turns out reachable.
				r.message = sb + " " + url;
				r.code = 0;
				if (url.startsWith("www.")) {
					url = "http://" + url;
				} else {
					url = "http://www." + url;
				}
				if (isUrlReachable(Preferences.serviceUrl(mContext, url))) {
					if (!IntentUtils.openUrl(mContext, url)) {
						r.message = mContext.getString(R.string.SORRY_SOMETHING_WENT_WRONG_EXECUTING_THE_WEB_SEARCH);
						r.code = 1;
					}
					if (DebugLog.debugLogging) {
						DebugLog.logElapsed(HandlerGoTo.class.getSimpleName(), startTimeMillis);
					}
					return r;
				}
			}
			count++;
		}
		
		r.message = mContext.getString(R.string.SORRY_BUT_I_COULDNT_RESOLVE_THAT_WEB_ADDRESS);
		r.code = 1;
		if (DebugLog.debugLogging) {
			DebugLog.logElapsed(HandlerGoTo.class.getSimpleName(), startTimeMillis);
		}
		return r;
	}
	
	/**
	 * Returns true only for status 200, 301 or 302; any other status and every caught exception
	 * yield false. The connection is disconnected in finally, even after the early return.
	 */
	private static boolean isUrlReachable(String url) {
		if (DebugLog.debugLogging) {
			Logger.verbose("HandlerGoTo: checking: " +url);
		}
		HttpURLConnection huc = null;
		try {
			// This is a static setting, so it turns off redirect following for every
			// HttpURLConnection the process creates afterward. Here it lets 301 and 302 arrive as
			// status codes rather than being followed.
			HttpURLConnection.setFollowRedirects(false);
			huc = (HttpURLConnection) new URL(url).openConnection();
			huc.setRequestMethod("GET");
			huc.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
			huc.connect();
			int code = huc.getResponseCode();
			if (DebugLog.debugLogging) {
				Logger.verbose("huc.getResponseCode: " + code);
			}
			if ((code == 200) || (code == 301) || (code == 302)) {
				return true;
			} else {

				if (DebugLog.debugLogging) {
					Logger.error("urlReturnCode Exception");
				}
			}
		} catch (ProtocolException e) {
			if (DebugLog.debugLogging) {
				Logger.warning("HandlerGoTo: ProtocolException");
			}
		} catch (MalformedURLException e) {
			if (DebugLog.debugLogging) {
				Logger.warning("HandlerGoTo: MalformedURLException");
			}
		} catch (IOException e) {
			if (DebugLog.debugLogging) {
				Logger.warning("HandlerGoTo: IOException");
			}
		} catch (NullPointerException e) {
			if (DebugLog.debugLogging) {
				Logger.warning("HandlerGoTo: NullPointerException");
			}
		} finally {
			if (huc != null) {
				huc.disconnect();
			}
		}
		return false;
	}
}
