package com.jalrofen.nutter;

import android.content.Context;
import android.provider.Settings;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * The chat bot: sends what the user said to the talk-xml service UserNameTask also posts to, under
 * the device's ANDROID_ID as customer id so the bot keeps the conversation (and the user's name),
 * and returns the bot's answer, the text of the reply's <that> element.
 */
public class BotClient {

	/**
	 * Null ends the chat: when the user cancels it or says nothing (a chat under unknown action 5
	 * asks again with the empty unknown phrase), and when there is no network, no answer or an
	 * error answer (a reply without <that>).
	 */
	public static String getResponse(Context context, String input, Locale locale) {
		if (DebugLog.debugLogging) Logger.info(BotClient.class.getSimpleName() + ": getResponse: " + input);
		long start = System.currentTimeMillis();
		String response = null;

		if (input != null && !input.trim().isEmpty() && !CommandChecker.isCancelWord(context, input.toLowerCase(locale).trim())
				&& NetworkUtils.isNetworkAvailable(context)) {
			try {
				String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				String body = "botid=BOT_ID_PLACEHOLDER&input=" + URLEncoder.encode(input, "UTF-8") + "&custid=" + androidId;

				URLConnection connection = new URL(Preferences.serviceUrl(context, "https://www.pandorabots.com/pandora/talk-xml")).openConnection();
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				connection.setDoOutput(true);

				OutputStreamWriter osw = new OutputStreamWriter(connection.getOutputStream());
				osw.write(body);
				osw.close();

				InputStream in = connection.getInputStream();
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(in, "UTF-8");
					while (parser.next() != XmlPullParser.END_DOCUMENT) {
						if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("that")) {
							response = parser.nextText().trim();
							break;
						}
					}
				} finally {
					in.close();
				}
			} catch (Exception e) {
				if (DebugLog.debugLogging) { Logger.verbose(BotClient.class.getSimpleName() + ": " + e); e.printStackTrace(); }
			}
		}

		if (response != null && response.isEmpty()) {
			response = null;
		}
		if (DebugLog.debugLogging) { DebugLog.logElapsed(BotClient.class.getSimpleName(), start); }
		return response;
	}
}
