package com.jalrofen.nutter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Names the place at a location through the platform geocoder.
 */
public class AddressResolver {

	/**
	 * The address lines of the nearest address joined with ", ". Null when the device has no
	 * geocoder, "error" when the lookup fails or finds nothing.
	 */
	public static String getAddressName(Context context, Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				return "error";
			}
			Address address = addresses.get(0);
			StringBuilder name = new StringBuilder();
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				name.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
			}
			return name.length() > 0 ? name.toString() : "error";
		} catch (IOException e) {
			if (DebugLog.debugLogging) Logger.error("getAddressName: IOException");
			return "error";
		} catch (IllegalArgumentException e) {
			if (DebugLog.debugLogging) Logger.error("getAddressName: IllegalArgumentException");
			return "error";
		}
	}
}
