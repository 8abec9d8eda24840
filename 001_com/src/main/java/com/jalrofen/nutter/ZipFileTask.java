/*
 * Zips one file, whose path comes from GlobalV.getVoiceCommand(), into the utter/Zip_Files folder
 * on external storage on a background thread, then toasts the outcome on the UI thread.
 * doInBackground sets statusMessage to the success text first and overwrites it with the failure
 * text on any exception while writing or closing. onPostExecute shows whichever text is left.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipFileTask extends AsyncTask<Void, Void, Void> {

	private final Context context;
	/**
	 * Per instance, so each task toasts its own message: doInBackground writes it and onPostExecute
	 * reads it.
	 */
	private String statusMessage = "";

	public ZipFileTask(final Context cx) {
		this.context = cx;
	}

	@Override
	protected Void doInBackground(final Void... params) {
		if (DebugLog.debugLogging) Logger.info("DIB ExecuteZip");
		final long startTime = System.currentTimeMillis();
		statusMessage = context
				.getString(R.string.THE_FILE_WAS_ZIPPED_SUCCESSFULLY);
		final String[] filesToZip = { GlobalV.getVoiceCommand() };
		final File file = new File(GlobalV.getVoiceCommand());
		// For a path ending in /docs/notes.txt, the entry is named notes.txt and the archive
		// notes.txt.zip in Zip_Files. FileOutputStream overwrites an existing archive of that
		// name.
		final String zipDest = Environment.getExternalStorageDirectory()
				.toString() + "/utter/Zip_Files/" + file.getName() + ".zip";
		ZipOutputStream zipOut = null;
		BufferedInputStream buffIn = null;
		try {
			// Zip_Files is created here; FolderZipper creates only its parent.
			new File(zipDest).getParentFile().mkdirs();
			zipOut = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(zipDest)));
			final int bufferLength = 200;
			final byte[] data = new byte[bufferLength];
			// Each file is copied in chunks of up to 200 bytes. read returns -1 at end of file,
			// and only count bytes are written because the last chunk may be short.
			for (int i = 0; i < filesToZip.length; i++) {
				FileInputStream fileIn;
				fileIn = new FileInputStream(filesToZip[i]);
				buffIn = new BufferedInputStream(fileIn, bufferLength);
				zipOut.putNextEntry(new ZipEntry(filesToZip[i]
						.substring(filesToZip[i].lastIndexOf("/") + 1)));
				int count;
				while ((count = buffIn.read(data, 0, bufferLength)) != -1) {
					zipOut.write(data, 0, count);
				}
			}
		} catch (final FileNotFoundException fileNotFound) {
			if (DebugLog.debugLogging) Logger.error("ExecuteZip: FileNotFoundException");
			fileNotFound.printStackTrace();
			statusMessage = context
					.getString(R.string.SOMETHING_WENT_WRONG_ZIPPING_THE_FILE);
		} catch (final IOException ioex) {
			if (DebugLog.debugLogging) Logger.error("ExecuteZip: IOException");
			ioex.printStackTrace();
			statusMessage = context
					.getString(R.string.SOMETHING_WENT_WRONG_ZIPPING_THE_FILE);
		} finally {
			try {
				// Either stream may never have been opened
				try {
					if (zipOut != null) zipOut.close();
				} finally {
					if (buffIn != null) buffIn.close();
				}
			} catch (final IOException e) {
				if (DebugLog.debugLogging) Logger.error("ExecuteZip: IOException");
				e.printStackTrace();
				statusMessage = context
						.getString(R.string.SOMETHING_WENT_WRONG_ZIPPING_THE_FILE);
			}
		}
		if (DebugLog.debugLogging)
			DebugLog.logElapsed(
					ZipFileTask.class.getSimpleName(), startTime);
		
		return null;
	}

	@Override
	protected void onPostExecute(final Void result) {
		if (DebugLog.debugLogging) Logger.verbose("OPE ExecuteZip");
		Toaster.show(context, false, statusMessage);
		super.onPostExecute(null);
	}

}
