package com.jalrofen.nutter;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * The cache of the scanned storage directories, kept in the app's own storage: the spoken form of
 * each directory ("music rock") and its path, two lists sharing an index. DirectoryScanner2
 * writes it; BrowseHandler reads it.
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
}
