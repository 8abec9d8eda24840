package com.jalrofen.nutter;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * The cache of the scanned music library, kept in the app's own storage: the tracks' "artist
 * title" tags and their file paths, two lists sharing an index. MusicScanner writes it (tags,
 * paths); PlayMusic reads it, matches speech against the tags and plays the path.
 */
public class MusicLibrary {

	private final File store;

	public MusicLibrary(Context context) {
		store = new File(context.getFilesDir(), "music_library");
	}

	/** Replaces the cache with the given tags and the paths at the same indexes. */
	public void addTracks(ArrayList<String> trackTags, ArrayList<String> trackUris) {
		ListPairFile.save(store, trackTags, trackUris);
	}

	/** The cached tags; empty when nothing was scanned yet. */
	public ArrayList<String> getTrackTags() {
		return ListPairFile.load(store, 0);
	}

	/** The cached file paths; empty when nothing was scanned yet. */
	public ArrayList<String> getTrackUris() {
		return ListPairFile.load(store, 1);
	}
}
