package com.jalrofen.nutter;

import java.util.Locale;

/**
 * The search engines' local sites for the device's country: 1 the Google domain ending
 * ("co.uk"), 2 the whole Yahoo search host, 3 what follows a Bing query ("&cc=gb").
 */
public class SearchDomains {

	/** country, Google domain ending, Yahoo search host */
	private static final String[][] COUNTRIES = {
		{ "GB", "co.uk", "uk.search.yahoo.com" },
		{ "IE", "ie", "ie.search.yahoo.com" },
		{ "AU", "com.au", "au.search.yahoo.com" },
		{ "NZ", "co.nz", "nz.search.yahoo.com" },
		{ "CA", "ca", "ca.search.yahoo.com" },
		{ "IN", "co.in", "in.search.yahoo.com" },
		{ "ZA", "co.za", "za.search.yahoo.com" },
		{ "DE", "de", "de.search.yahoo.com" },
		{ "FR", "fr", "fr.search.yahoo.com" },
		{ "ES", "es", "es.search.yahoo.com" },
		{ "IT", "it", "it.search.yahoo.com" },
	};

	public static String getDomain(int engine) {
		String country = Locale.getDefault().getCountry();
		String[] site = { country, "com", "search.yahoo.com" };
		for (String[] c : COUNTRIES) {
			if (c[0].equals(country)) {
				site = c;
			}
		}
		switch (engine) {
		case 1:
			return site[1];
		case 2:
			return site[2];
		case 3:
			return country.isEmpty() ? "" : "&cc=" + country.toLowerCase(Locale.US);
		default:
			return "";
		}
	}
}
