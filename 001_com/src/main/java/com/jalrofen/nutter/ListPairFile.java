package com.jalrofen.nutter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps two lists that share an index (names and the paths or packages they stand for) in one file,
 * for the scan caches MusicLibrary, DirectoryScanner and AppListStore.
 */
public class ListPairFile {

	/** Replaces the file's content with the two lists. */
	public static void save(File file, ArrayList<String> first, ArrayList<String> second) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(first);
			out.writeObject(second);
		} catch (IOException e) {
			if (DebugLog.debugLogging) Logger.error("ListPairFile save: " + e);
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				if (DebugLog.debugLogging) Logger.error("ListPairFile save: " + e);
			}
		}
	}

	/** The first (index 0) or second (index 1) list; empty when nothing was saved yet. */
	@SuppressWarnings("unchecked")
	public static ArrayList<String> load(File file, int index) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			Object list = in.readObject();
			if (index == 1) list = in.readObject();
			return (ArrayList<String>) list;
		} catch (IOException | ClassNotFoundException e) {
			return new ArrayList<String>();
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				if (DebugLog.debugLogging) Logger.error("ListPairFile load: " + e);
			}
		}
	}
}
