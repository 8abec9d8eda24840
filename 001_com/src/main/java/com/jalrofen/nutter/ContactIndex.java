package com.jalrofen.nutter;

import java.util.ArrayList;

public class ContactIndex {
	/**
	 * All eight lists share one type, so arguments passed out of order still compile.
	 */
	private ArrayList<String> fileNames, folderNames, ignoredNames, cachedNames, hiddenNames, syncedNames, changedNames, deletedNames;
		
	/**
	 * Stores the caller's lists as passed, with no copy or null check, so each getter hands back
	 * that same list.
	 */
	public ContactIndex(ArrayList<String> fileNames, ArrayList<String> folderNames, ArrayList<String> ignoredNames, ArrayList<String> cachedNames, ArrayList<String> hiddenNames, ArrayList<String> syncedNames, ArrayList<String> changedNames, ArrayList<String> deletedNames){
		this.fileNames = fileNames;
		this.folderNames = folderNames;
		this.ignoredNames = ignoredNames;
		this.cachedNames = cachedNames;
		this.hiddenNames = hiddenNames;
		this.syncedNames = syncedNames;
		this.changedNames = changedNames;
		this.deletedNames = deletedNames;
	}

	public ArrayList<String> getDeletedNames() {
		return deletedNames;
	}

	public ArrayList<String> getChangedNames() {
		return changedNames;
	}

	public ArrayList<String> getSyncedNames() {
		return syncedNames;
	}

	public ArrayList<String> getHiddenNames() {
		return hiddenNames;
	}

	public ArrayList<String> getCachedNames() {
		return cachedNames;
	}

	public ArrayList<String> getIgnoredNames() {
		return ignoredNames;
	}

	public ArrayList<String> getFolderNames() {
		return folderNames;
	}

	public ArrayList<String> getFileNames() {
		return fileNames;
	}

}
