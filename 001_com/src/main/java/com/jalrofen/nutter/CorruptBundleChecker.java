/*
 * Detects extras bundles whose contents throw when they are first read, and empties such a bundle
 * so later reads do not throw again.
 */
package com.jalrofen.nutter;

import android.content.Intent;
import android.os.Bundle;

/*
* Checks for Bundles that throw when unparceling, and clears them if so
*/

public final class CorruptBundleChecker
{	
	public static boolean hasCorruptExtras(Intent intent)
	{
		if (intent == null) 
			return false;
		else
			return isCorruptBundle(intent.getExtras());
	}
	
	public static boolean isCorruptBundle(Bundle bundle)
	{		
		boolean bundleCorruptionFound = false;
		
		if (bundle != null) 
        {
          try 
          { 
              // Any lookup makes the bundle read its contents. The key does not matter; only
              // whether the read throws.
              bundle.containsKey(null); 
          } 
          catch (Exception hasBundleException)
          { 
              bundle.clear(); 
              bundleCorruptionFound = true; 
          }                  
        }
        
		return bundleCorruptionFound;
	}
}
