package com.jalrofen.nutter;

import java.util.ArrayList;

public class ContactIndex {
	/**
	 * All eight lists share one type, so arguments passed out of order still compile.
	 */
	private ArrayList<String> fileNames, folderNames, ignoredNames, cachedNames, hiddenNames, syncedNames, changedNames, deletedNames;
		
	/**
	 * Stores the caller's lists as passed, with no copy or null check, so each getter hands back
	 * that same list. Order: names and ids of the one-word contact names, then of the two-, three-
	 * and four-word ones.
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

	public ArrayList<String> getFourWordIds() {
		return deletedNames;
	}

	public ArrayList<String> getFourWordNames() {
		return changedNames;
	}

	public ArrayList<String> getThreeWordIds() {
		return syncedNames;
	}

	public ArrayList<String> getThreeWordNames() {
		return hiddenNames;
	}

	public ArrayList<String> getTwoWordIds() {
		return cachedNames;
	}

	public ArrayList<String> getTwoWordNames() {
		return ignoredNames;
	}

	public ArrayList<String> getOneWordIds() {
		return folderNames;
	}

	public ArrayList<String> getOneWordNames() {
		return fileNames;
	}

}
