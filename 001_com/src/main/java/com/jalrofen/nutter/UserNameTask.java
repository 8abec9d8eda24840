/*
 * Sends a user's name to a remote chat service as the sentence "my name is <name>", tagged with
 * the device's Android ID, and discards whatever the service returns. The same request is
 * available two ways: submitName runs it synchronously on the caller's thread, while an instance
 * runs it in doInBackground off the UI thread via AsyncTask.execute. Both paths skip the request
 * when NetworkUtils reports no network, log every failure only when DebugLog.debugLogging is on
 * and never throw, so callers get no signal of success or failure.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

public class UserNameTask extends AsyncTask<Void, Void, Void> {

	private final String name;
	private final Context context;

	/**
	 * Stores the context and name that doInBackground reads later; the name is fixed per task, so
	 * a new task is needed for each name.
	 */
	public UserNameTask(final Context context, final String name) {

		this.context = context;
		this.name = name;
	}

	/**
	 * Performs the same POST as doInBackground but blocks the calling thread, and it sets only a
	 * connect timeout, so reading the response has no timeout here.
	 */
	public static void submitName(Context context, String temp) {
		final String name = temp;

        if(DebugLog.debugLogging) { Logger.info(UserNameTask.class.getSimpleName() + ": updateName: " + name); }

        long start = System.currentTimeMillis();

        if(NetworkUtils.isNetworkAvailable(context)) {
            try {
                // Identifies the device to the service; it is appended to the body without
                // URL-encoding, unlike the name.
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                // String.valueOf turns a null name into the text "null", and URLEncoder turns
                // spaces into plus signs, so "Ann Lee" is sent as "input=my name is Ann+Lee".
                String body = "botid=BOT_ID_PLACEHOLDER&input=my name is "+URLEncoder.encode(String.valueOf(name), "UTF-8")+"&custid=" + androidId;

                // Preferences.serviceUrl is given this URL as its default and decides which
                // endpoint is used.
                URL url = new URL(Preferences.serviceUrl(context, "https://www.pandorabots.com/pandora/talk-xml"));
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(5000);
                // Enables a request body, which makes URLConnection send the request as a POST.
                connection.setDoOutput(true);

                // The writer must be closed before getInputStream is called so the full body is
                // sent before the response is read.
                OutputStreamWriter osw = new OutputStreamWriter(connection.getOutputStream());
                try {
                    osw.write(body);
                } finally {
                    osw.close();
                }

                // Read and discard the response
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                try {
                    // Reading to end of stream waits for the complete response; the lines
                    // themselves are dropped.
                    while (rd.readLine() != null) {}
                } finally {
                    rd.close();
                }

            } catch (ClientProtocolException cpe) {
                if (DebugLog.debugLogging) { Logger.verbose(UserNameTask.class.getSimpleName() + ": ClientProtocolException"); cpe.printStackTrace(); }
            } catch (MalformedURLException mue) {
                if (DebugLog.debugLogging) { Logger.verbose(UserNameTask.class.getSimpleName() + ": MalformedURLException"); mue.printStackTrace(); }
            } catch (ParseException pe) {
                if (DebugLog.debugLogging) { Logger.verbose(UserNameTask.class.getSimpleName() + ": ParseException"); pe.printStackTrace(); }
            } catch (IOException ioe) {
                if (DebugLog.debugLogging) { Logger.verbose(UserNameTask.class.getSimpleName() + ": IOException"); ioe.printStackTrace(); }
            } catch (NullPointerException npe) {
                if (DebugLog.debugLogging) { Logger.verbose(UserNameTask.class.getSimpleName() + ": NullPointerException"); npe.printStackTrace(); }
            } catch (Exception e) {
                if (DebugLog.debugLogging) { Logger.verbose(UserNameTask.class.getSimpleName() + ": Exception"); e.printStackTrace(); }
            }
        }

		// Elapsed time includes the network check, so it is logged even when no request was made.
		if (DebugLog.debugLogging) { DebugLog.logElapsed(UserNameTask.class.getSimpleName(), start); }

    }


	/**
	 * Runs on an AsyncTask worker thread, so the blocking network calls here do not stall the UI
	 * thread.
	 */
	@Override
	protected Void doInBackground(Void... params) {

        if(DebugLog.debugLogging) { Logger.info(UserNameTask.class.getSimpleName() + ": DIB: " + name); }

        long start = System.currentTimeMillis();

        if(NetworkUtils.isNetworkAvailable(context)) {
            try {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                String body = "botid=BOT_ID_PLACEHOLDER&input=my name is "+URLEncoder.encode(String.valueOf(name), "UTF-8")+"&custid=" + androidId;

                URL url = new URL(Preferences.serviceUrl(context, "https://www.pandorabots.com/pandora/talk-xml"));
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(5000);
                // Both connecting and each read give up after 5000 ms, raising an IOException that
                // the catch below logs.
                connection.setReadTimeout(5000);
                connection.setDoOutput(true);

                OutputStreamWriter osw = new OutputStreamWriter(connection.getOutputStream());
                try {
                    osw.write(body);
                } finally {
                    osw.close();
                }

                // Read and discard the response
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                try {
                    while (rd.readLine() != null) {}
                } finally {
                    rd.close();
                }

            } catch (ClientProtocolException cpe) {
                if (DebugLog.debugLogging) { Logger.verbose(UserNameTask.class.getSimpleName() + ": ClientProtocolException"); cpe.printStackTrace(); }
            } catch (MalformedURLException mue) {
                if (DebugLog.debugLogging) { Logger.verbose(UserNameTask.class.getSimpleName() + ": MalformedURLException"); mue.printStackTrace(); }
            } catch (ParseException pe) {
                if (DebugLog.debugLogging) { Logger.verbose(UserNameTask.class.getSimpleName() + ": ParseException"); pe.printStackTrace(); }
            } catch (IOException ioe) {
                if (DebugLog.debugLogging) { Logger.verbose(UserNameTask.class.getSimpleName() + ": IOException"); ioe.printStackTrace(); }
            } catch (NullPointerException npe) {
                if (DebugLog.debugLogging) { Logger.verbose(UserNameTask.class.getSimpleName() + ": NullPointerException"); npe.printStackTrace(); }
            } catch (Exception e) {
                if (DebugLog.debugLogging) { Logger.verbose(UserNameTask.class.getSimpleName() + ": Exception"); e.printStackTrace(); }
            }
        }

		if (DebugLog.debugLogging) { DebugLog.logElapsed(UserNameTask.class.getSimpleName(), start); }

		// AsyncTask<Void, Void, Void> needs a Void result, and null is its only value.
		return null;
	}

}
