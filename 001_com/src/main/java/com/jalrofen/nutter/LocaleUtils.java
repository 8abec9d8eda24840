package com.jalrofen.nutter;

import java.util.Locale;

/**
 * Helper class for supported locales
 */
public class LocaleUtils {
	
	/**
	 * Returns the default locale if its language is English, otherwise {@link Locale#US}.
	 */
	public static Locale getSupportedLocale() {
		
		Locale mLocale = Locale.getDefault();
		
	    // The language code is used as a regex; any "en" locale, such as en_GB, is kept unchanged.
	    if(mLocale.getLanguage().matches(Locale.ENGLISH.getLanguage())) {
	    	
	    	if(DebugLog.debugLogging) { Logger.verbose("SupportedLanguages isSupported: true: "+mLocale.getLanguage()); }
	    	
	    } else {
	    	
	    	if(DebugLog.debugLogging) { Logger.verbose("SupportedLanguages isSupported: false: "+mLocale.getLanguage()); }
	    	
	    	// Every non-English default is replaced by US English.
	    	mLocale = Locale.US;
	    }
	    
	    return mLocale;
	}

	/**
	 * The locale recognised speech is lower-cased and matched in: the supported locale.
	 */
	public static Locale getLocale() {
		return getSupportedLocale();
	}
}
