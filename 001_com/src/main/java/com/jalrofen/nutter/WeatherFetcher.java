/*
 * Tries a list of weather query URLs in order and builds a spoken-style report from localized
 * string resources. fetchWeather sends a GET to each URL through one shared HTTP client. On a 200
 * response it parses the JSON body and returns on the first response whose four fields are all
 * present. A non-200 status returns at once with a network-error report, while an exception or a
 * missing field moves on to the next URL. If the list runs out, the report becomes a no-match
 * message; every returned WeatherData carries a report, and the client is shut down before each
 * return.
 */
package com.jalrofen.nutter;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WeatherFetcher 
{
    /**
     * This is an inner, non-static class, so an instance needs an enclosing WeatherFetcher, as
     * created below. It holds the raw strings from the response plus the composed report.
     */
    public class WeatherData
    {
    	String tempC;
		String tempF;
		String condition;
		String location;
		String report;
    }
		
	public static WeatherData fetchWeather(Context ctx, ArrayList<String> weatherQueryUrls, Locale slocale) 
	{
		WeatherFetcher weatherFetcher = new WeatherFetcher();
		WeatherData weatherProcess = weatherFetcher.new WeatherData();
		
        DefaultHttpClient client = new DefaultHttpClient();
        HttpResponse resp;

        // An empty URL list skips the loop and goes straight to the no-match report.
        for (Iterator<String> iter = weatherQueryUrls.iterator(); iter.hasNext();) 
        {  
        	String weatherQueryUrl = iter.next();
        	try 
        	{
            		resp = client.execute(new HttpGet(weatherQueryUrl.toString()));
    				HttpEntity respEntity = resp.getEntity();		

    				switch (resp.getStatusLine().getStatusCode()) {
                    case (HttpStatus.SC_OK):
                    {
                		// request went through and we got a response
                        JSONObject response = (JSONObject)new JSONTokener(EntityUtils.toString(respEntity)).nextValue();
                        // The path read here is data.current_condition[0].temp_C. A missing key
                        // throws JSONException, which is caught and moves on to the next URL.
                        weatherProcess.tempC = response.getJSONObject("data").getJSONArray("current_condition").getJSONObject(0).getString("temp_C");
                        weatherProcess.tempF = response.getJSONObject("data").getJSONArray("current_condition").getJSONObject(0).getString("temp_F");
                        weatherProcess.condition = response.getJSONObject("data").getJSONArray("current_condition").getJSONObject(0).getJSONArray("weatherDesc").getJSONObject(0).getString("value");
                        // The location is the query echoed back in data.request[0], not a name
                        // looked up separately.
                        weatherProcess.location = response.getJSONObject("data").getJSONArray("request").getJSONObject(0).getString("query");
                        
                        if(DebugLog.debugLogging) Logger.info("weatherProcess.tempcString: " + weatherProcess.tempC);
                        if(DebugLog.debugLogging) Logger.info("weatherProcess.tempfString: " + weatherProcess.tempF);
                        if(DebugLog.debugLogging) Logger.info("weatherProcess.ccondString: " + weatherProcess.condition);
                        if(DebugLog.debugLogging) Logger.info("weatherProcess.locationName: " + weatherProcess.location);

                        // If any field is null, the loop continues to the next URL. Fields set
                        // during that attempt stay in the object, so they can carry over into a
                        // later result.
                        if (weatherProcess.tempC != null && weatherProcess.tempF != null && weatherProcess.condition != null && weatherProcess.location != null) 
                        {
                        	//check for profanity
                    		String profane = "";
                    		// The location is lowercased with slocale before the profanity check.
                    		// A match adds a prefix sentence but does not stop the report.
                    		if (ProfanityFilter.containsProfanity(ctx, weatherProcess.location.toLowerCase(slocale)))
                    			profane = ctx.getString(R.string.THATS_NOT_THE_MOST_PLEASANT_OF_SEARCHES_NEVERTHELESS) + " ";
                    	
                			String whereString = "";
        
                        	//check if Lat Lon		                    
                            if (weatherProcess.location.contains("Lat") && weatherProcess.location.contains("Lon"))
                            {
                    			//Lat Lon options
                            	if(DebugLog.debugLogging) Logger.info("Latitude Longitude: ");
                            	// A location containing both "Lat" and "Lon" is treated as
                            	// coordinates, so the location is left out of the sentence.
                            	whereString = ctx.getString(R.string.OUTSIDE_ITS) + " ";
                            	
                            }
                            else 
		                    {
		                    	//default city and state template   
		                    	whereString = ctx.getString(R.string.IN) + " " + weatherProcess.location + " " + ctx.getString(R.string.IT_S) + " ";
		                    }                        							                        	
		                    
		                    // String.matches needs a full match, so only exactly "c" or "f" picks
		                    // a single unit, and any other value gives both. For example, with
		                    // tempC "21", tempF "70" and unit "f", the result is "70 " followed by
		                    // the Fahrenheit string and ", ".
		                    String temperature = "";
		            		//F or C
		            		if (Preferences.getTemperatureUnit(ctx).matches("c"))
		            		{
	                			temperature = weatherProcess.tempC + " " + ctx.getString(R.string.DEGREES_CELSIUS) + ", ";
	                    	}
		            		else if (Preferences.getTemperatureUnit(ctx).matches("f")) 
		            		{
	                			temperature = weatherProcess.tempF + " " + ctx.getString(R.string.DEGREES_FAHRENHEIT) + ", ";
	                		}
		            		else 
		            		{
	                			temperature = weatherProcess.tempC + " " + ctx.getString(R.string.DEGREES_CELSIUS) + ", " + ctx.getString(R.string.THATS) + ", " + weatherProcess.tempF + " " + ctx.getString(R.string.DEGREES_FAHRENHEIT) + ", ";
	                		}
		                    
		                    // Order matters here: "light rain shower" is tested before "light"
		                    // because it contains "light". So "Light rain shower" uses WITH_A,
		                    // while "Light drizzle" uses AND_THERES; both end with AROUND.
		                    if (weatherProcess.condition.toLowerCase(slocale).contains("light rain shower")) 
		                    	weatherProcess.report = profane + whereString + temperature + " " + ctx.getString(R.string.WITH_A) + " " + weatherProcess.condition + " " + ctx.getString(R.string.AROUND);
		                    else if (weatherProcess.condition.toLowerCase(slocale).contains("light")) 
		                    	weatherProcess.report = profane + whereString + temperature + " " + ctx.getString(R.string.AND_THERES) + " " + weatherProcess.condition + " " + ctx.getString(R.string.AROUND);
		                    else if (weatherProcess.condition.toLowerCase(slocale).startsWith("patchy")) 
		                    	weatherProcess.report = profane + whereString + temperature + " " + ctx.getString(R.string.AND_THERES) + " " + weatherProcess.condition;
		                    else if (weatherProcess.condition.toLowerCase(slocale).contains(" or ")) 
		                    	weatherProcess.report = profane + whereString + temperature + " " + ctx.getString(R.string.WITH_A) + " " + weatherProcess.condition + " likely";
		                    else if (weatherProcess.condition.toLowerCase(slocale).startsWith("moderate") || weatherProcess.condition.toLowerCase(slocale).startsWith("mist")) 
		                    	weatherProcess.report = profane + whereString + temperature + " " + ctx.getString(R.string.WITH) + " " + weatherProcess.condition;
		                	else 
		                		weatherProcess.report = profane + whereString + temperature + " " + ctx.getString(R.string.AND) + " " + weatherProcess.condition;
                        					                        	
                        }
            			else 
            			{
            				//try next one
            				continue;
            			}
            			// This break leaves only the switch, not the loop, so control falls
            			// through to the shutdown and return below.
            			break;
                	}
                    // Any non-200 status ends the whole search at once, and the remaining URLs are
                    // not tried.
                    default:
              			weatherProcess.report = ctx.getString(R.string.SORRY_BUT_THERE_WAS_A_NETWORK_ERROR);
              			break;
            		}
    				client.getConnectionManager().shutdown();
    				return weatherProcess;
        	}
        	catch (ClientProtocolException e)
        	{
        		// Each of these exception handlers only logs when debugging is on, and the loop
        		// then tries the next URL with the same client.
        		if(DebugLog.debugLogging) Logger.error("weatherProcess: ClientProtocolException");
        	}
        	catch (IOException e)
        	{
        		if(DebugLog.debugLogging) Logger.error("weatherProcess: IOException");
        	}
        	catch (JSONException e)
        	{
        		if(DebugLog.debugLogging) Logger.error("weatherProcess: JSONException");
        	}
        	catch (Exception e)
        	{
        		if(DebugLog.debugLogging) Logger.error("weatherProcess: Exception");
        	}
		}
        
        // no query gave a usable result
        weatherProcess.report = ctx.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THE_LOCATION_YOU_REQUESTED);
        // This point is reached only when no URL returned both a 200 status and all four fields.
        client.getConnectionManager().shutdown();
		return weatherProcess;
	}
}
