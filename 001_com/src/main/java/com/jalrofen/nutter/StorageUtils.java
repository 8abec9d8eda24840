/*
 * Static helpers that check Android external storage state through Environment. It also holds
 * public, non-final string fields that any caller can read or reassign.
 */
package com.jalrofen.nutter;

import android.os.Environment;

public final class StorageUtils {
	
	
        public static String secretKey = "YOUR_SECRET_KEY";
		public static String rootPackage = "com.example.utterroot";
		public static String version = "1.4";

        public static boolean isExternalStorageReady(){
            boolean writable = false;

            // Ensure that our external storage is indeed available and writable
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
                    writable = true;
            }else{
                    // When the state is anything other than MEDIA_MOUNTED, the result falls back
                    // to whether the external storage directory itself reports canWrite.
                    writable = Environment.getExternalStorageDirectory().canWrite();
            }
            return writable;
        }

        /**
         * True when external storage is mounted, writable or read-only.
         */
        public static boolean isMediaMounted(){
            String state = Environment.getExternalStorageState();
            return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        }
}
