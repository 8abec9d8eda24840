package com.jalrofen.nutter;

import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

/**
 * The cache of the scanned storage directories, kept in the app's own storage: the spoken form of
 * each directory ("music rock") and its path, two lists sharing an index. collectStorageDirectories
 * writes it; BrowseHandler reads it. The static methods match spoken folder names against external
 * storage and gather nested folder paths with speakable names for the cache.
 */
public class DirectoryScanner {

	private final File store;

	public DirectoryScanner(Context context) {
		store = new File(context.getFilesDir(), "directory_list");
	}

	/** Replaces the cache with the given names and the paths at the same indexes. */
	public void scan(ArrayList<String> dirName, ArrayList<String> dirPath) {
		ListPairFile.save(store, dirName, dirPath);
	}

	/** The cached names; empty when nothing was scanned yet. */
	public ArrayList<String> getDirectoryNames() {
		return ListPairFile.load(store, 0);
	}

	/** The cached paths; empty when nothing was scanned yet. */
	public ArrayList<String> getDirectoryPaths() {
		return ListPairFile.load(store, 1);
	}

	/**
	 * Phrases are tried in list order, and for each phrase folders in listing order. The first
	 * exact or letters-only match wins. Returns null when storage isn't mounted or listed, or nothing
	 * matches.
	 */
	public static Pair<String, String> findMatchingDirectory(Context context, ArrayList<String> rawPass, Locale locale) {
		long start = System.currentTimeMillis();

		if (StorageUtils.isMediaMounted()) {
			SimilarityScorer scorer = new DefaultSimilarityScorer();
			ListIterator<String> li = rawPass.listIterator();
			File[] listed = Environment.getExternalStorageDirectory().listFiles();
			List<File> files = listed == null ? Collections.<File>emptyList() : Arrays.asList(listed);

			while (li.hasNext()) {
				String pass = li.next().toString().toLowerCase(locale).trim();

				for (File currentFile : files) {
					if (!currentFile.isFile() && currentFile.canRead() && !currentFile.isHidden()
							&& !currentFile.getName().startsWith("\\.")) {
						if (DebugLog.debugLogging) Logger.log("comparing: " + currentFile.getName() + " : rawpass : " + pass);
						if (pass.equals(currentFile.getName().toLowerCase(locale).trim())) {
							if (DebugLog.debugLogging) DebugLog.logElapsed(DirectoryScanner.class.getSimpleName(), start);
							return new Pair<String, String>(currentFile.getName(), currentFile.getPath()); // returns exact matched dir
						}

						// compare letters only
						String cleanName = currentFile.getName().toLowerCase(locale).replaceAll(
								"[^a-zA-Z]", "").trim();
						// Digits, spaces and punctuation are stripped from both sides, so "Music
						// 2" and "music" are both scored as "music".
						double score = scorer.score(pass.replaceAll("[^a-zA-Z]", "").trim(), cleanName, locale);

						// Strictly greater, so a score of exactly 0.95 is not a match.
						if (score > 0.95) {
							if (DebugLog.debugLogging) DebugLog.logElapsed(DirectoryScanner.class.getSimpleName(), start);
							return new Pair<String, String>(currentFile.getName(), currentFile.getPath()); // returns best matched dir that is >95% confidence
						}
					}
				}
			}
		}

		if (DebugLog.debugLogging) DebugLog.logElapsed(DirectoryScanner.class.getSimpleName(), start);
		return null; // returns nothing, no directories pass confidence threshold.
	}

	/**
	 * Returns parallel lists: the name at index i is the spoken form of the path at index i.
	 * Exceptions are swallowed, leaving whatever was collected before the failure.
	 */
	public static Pair<ArrayList<String>, ArrayList<String>> collectStorageDirectories(Context context, Locale locale) {
		long start = System.currentTimeMillis();
		ArrayList<String> dirName = new ArrayList<String>();
		ArrayList<String> dirPath = new ArrayList<String>();

		try {
			File root = Environment.getExternalStorageDirectory();
			String compareDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			List<File> lstFile = Arrays.asList(root.listFiles());
			boolean mediaMount = StorageUtils.isMediaMounted();

			if (mediaMount) {
				if (DebugLog.debugLogging) Logger.logInfo("Mounted: true");
				for (File currentFile : lstFile) {
					if (!currentFile.isFile() && currentFile.canRead() && !currentFile.isHidden()) {
						// Only descendants of each top-level folder are added, never the top-level
						// folder itself.
						List<File> children = listSortedDirectories(currentFile, locale);

						if (children != null) {
							for (File childrenFile : children) {

								// Example: root "/storage/emulated/0" and path
								// "/storage/emulated/0/Music/Rock" give "music rock".
								String dirStr = childrenFile.getPath().replaceAll(compareDirPath, "")
										.toLowerCase(locale).replaceAll("\\/", " ").trim()
										.replaceAll(" +", " ");
								dirName.add(dirStr);
								dirPath.add(childrenFile.toString());
							}
						}
					}
				}

				if (DebugLog.debugLogging) {
					Logger.logInfo("dirPath: " + dirPath.size() + " : " + dirPath.toString());
					Logger.logInfo("dirName: " + dirName.size() + " : " + dirName.toString());
				}

				if (!dirPath.isEmpty() && !dirName.isEmpty()) {
					new DirectoryScanner(context).scan(dirName, dirPath);
				}
			} else {
				if (DebugLog.debugLogging) Logger.logWarning("media mounted: false");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (DebugLog.debugLogging) DebugLog.logElapsed(DirectoryScanner.class.getSimpleName(), start);
		return new Pair<ArrayList<String>, ArrayList<String>>(dirName, dirPath);
	}

	/** Sorted */
	private static List<File> listSortedDirectories(File file, Locale locale) {

		// get children dirs
		List<File> children = listSubdirectories(file, locale);

		if (children != null && !children.isEmpty()) {
			// sort
			Collections.sort(children);
		}

		return children;
	}

	/**
	 * Depth-first: each folder is followed by its own descendants. A folder whose lowercase name
	 * starts with "cache" or "temp" is skipped together with everything beneath it. Returns an
	 * empty list, not null, when a folder can't be listed.
	 */
	private static List<File> listSubdirectories(File file, Locale locale) {
		List<File> dirs = new ArrayList<File>();
		File[] subdirs = file.listFiles();

		if (subdirs != null && subdirs.length > 0) {
			List<File> files = Arrays.asList(subdirs);
			for (File currentFile : files) {
				if (!currentFile.isFile() && currentFile.canRead() && !currentFile.isHidden()
						&& !currentFile.getName().toLowerCase(locale).startsWith("cache")
						&& !currentFile.getName().toLowerCase(locale).startsWith("temp")) {
					dirs.add(currentFile);
					dirs.addAll(listSubdirectories(currentFile, locale));
				}
			}
		}

		return dirs;
	}
}
