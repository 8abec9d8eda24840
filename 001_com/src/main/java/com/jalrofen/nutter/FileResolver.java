package com.jalrofen.nutter;

import android.os.Environment;

import java.io.File;

/**
 * Finds the files the picture commands act on, in external storage: the last picture (the newest
 * file where screenshots and the camera put them) and the last zip ZipFileTask wrote.
 */
public class FileResolver {

	/** Where pictures are looked for: this app's screenshots, the camera's and the system screenshots. */
	private static final String[] PICTURE_DIRECTORIES = {"utter", "DCIM/Camera", "Pictures/Screenshots"};

	/** The path of the last picture taken; "" when there is none. */
	public static String resolveFile() {
		File newest = null;
		for (String directory : PICTURE_DIRECTORIES) {
			File candidate = newestFile(new File(Environment.getExternalStorageDirectory(), directory));
			if (candidate != null && (newest == null || candidate.lastModified() > newest.lastModified())) {
				newest = candidate;
			}
		}
		if (DebugLog.debugLogging) Logger.info("FileResolver resolveFile: " + newest);
		return newest == null ? "" : newest.getPath();
	}

	/** The path of the last zip file, whose md5 sum is to be generated; "" when there is none. */
	public static String getZipMd5() {
		File newest = newestFile(new File(Environment.getExternalStorageDirectory(), "utter/Zip_Files"));
		if (DebugLog.debugLogging) Logger.info("FileResolver getZipMd5: " + newest);
		return newest == null ? "" : newest.getPath();
	}

	/** The most recently modified visible file directly in the directory; null when there is none. */
	private static File newestFile(File directory) {
		File newest = null;
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && !file.isHidden() && (newest == null || file.lastModified() > newest.lastModified())) {
					newest = file;
				}
			}
		}
		return newest;
	}
}
