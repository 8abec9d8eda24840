/*
 * Checks that external storage is ready, makes sure an "utter" folder exists at its root, and asks
 * FileResolver which file to zip. A resolved path is stored in GlobalV together with a zipping
 * flag; this method writes no archive itself. Outcomes are returned as a BillingStatus, with code
 * 0 for success and code 1 for failure.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import java.io.File;

public class FolderZipper {

	public static BillingStatus zipUtterFolder(Context context){
		
		long dtstart = System.currentTimeMillis();
		BillingStatus result = new BillingStatus();
		
		if(StorageUtils.isExternalStorageReady()){
			File sdPath = Environment.getExternalStorageDirectory();
	        File zipPath = new File(sdPath + "/utter");
	        // The folder is created only when it is missing, and the result of mkdirs is not
	        // checked.
	        if(!zipPath.exists() && !zipPath.isDirectory()){
	        	if(DebugLog.debugLogging) Logger.info("utter dir doesnt exist. Creating");
	        	zipPath.mkdirs();
	        }	        

			final String fileToZip = FileResolver.resolveFile();
			// matches("") is true only for an empty string, so any non-empty path counts as
			// resolved.
			if(!fileToZip.matches("")){											
				GlobalV.setZipping(true);
				GlobalV.setZipPath(fileToZip);
				result.message = context.getString(R.string.IM_ZIPPING_THE_FILE);
				result.code = 0;
				// secondResult is set only on success; the failure paths leave it at its default.
				result.secondResult = new Pair<Integer, String>(0, "ope");
			}else{
				result.message = context.getString(R.string.SORRY_BUT_I_COULDNT_RESOLVE_THE_FILE_YOU_WANTED_TO_ZIP);
				result.code = 1;
				// The elapsed time is logged only on the failure paths.
				if (DebugLog.debugLogging) DebugLog.logElapsed(FolderZipper.class.getSimpleName(), dtstart);
			}
		}else{
			result.message = context.getString(R.string.YOUR_EXTERNAL_STORAGE_DOES_NOT_APPEAR_TO_BE_MOUNTED_CORRECTLY);
			result.code = 1;
			if (DebugLog.debugLogging) DebugLog.logElapsed(FolderZipper.class.getSimpleName(), dtstart);
		}
		
		return result;
		
	}
}
