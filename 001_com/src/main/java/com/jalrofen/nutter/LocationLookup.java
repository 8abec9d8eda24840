package com.jalrofen.nutter;

import android.content.Context;
import android.text.format.DateFormat;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the time zone service's answer for the places TimeZoneHandler queued, as WeatherFetcher
 * does for the weather.
 */
public class LocationLookup
{
	public static class LocationResult
	{
		String message;
		String locationName;
	}

	/**
	 * Tries the URLs in list order and speaks the local time of the first place the service
	 * knows. A message left null means no URL matched a place.
	 */
	public static LocationResult lookupLocation(Context ctx, ArrayList<String> timeQueryUrls, Locale slocale)
	{
		LocationResult locationResult = new LocationResult();
		DefaultHttpClient client = new DefaultHttpClient();

		for (Iterator<String> iter = timeQueryUrls.iterator(); iter.hasNext();)
		{
			String timeQueryUrl = iter.next();
			try
			{
				HttpResponse resp = client.execute(new HttpGet(timeQueryUrl));
				HttpEntity respEntity = resp.getEntity();

				if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				{
					locationResult.message = ctx.getString(R.string.SORRY_BUT_THERE_WAS_A_NETWORK_ERROR);
					client.getConnectionManager().shutdown();
					return locationResult;
				}

				// An unknown place is answered with an error object, so these reads throw and the
				// next URL is tried.
				JSONObject data = ((JSONObject) new JSONTokener(EntityUtils.toString(respEntity)).nextValue()).getJSONObject("data");
				String localTime = data.getJSONArray("time_zone").getJSONObject(0).getString("localtime");
				locationResult.locationName = data.getJSONArray("request").getJSONObject(0).getString("query");
				if (DebugLog.debugLogging) Logger.info("localtime: " + localTime + " : " + locationResult.locationName);

				// "2026-12-16 15:04" is spoken in the device's 12 or 24 hour format
				String time = DateFormat.getTimeFormat(ctx).format(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(localTime));
				locationResult.message = ctx.getString(R.string.IN) + " " + locationResult.locationName + " " + ctx.getString(R.string.IT_S) + " " + time;
				client.getConnectionManager().shutdown();
				return locationResult;
			}
			catch (IOException e)
			{
				if (DebugLog.debugLogging) Logger.error("lookupLocation: IOException");
				locationResult.message = ctx.getString(R.string.SORRY_BUT_THERE_WAS_A_NETWORK_ERROR);
			}
			catch (JSONException e)
			{
				if (DebugLog.debugLogging) Logger.error("lookupLocation: JSONException");
			}
			catch (ParseException e)
			{
				if (DebugLog.debugLogging) Logger.error("lookupLocation: ParseException");
			}
		}
		client.getConnectionManager().shutdown();
		return locationResult;
	}
}
