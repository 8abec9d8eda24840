package com.jalrofen.nutter;

import java.util.ArrayList;

public class ContactIndex {
	/**
	 * All eight lists share one type, so arguments passed out of order still compile.
	 */
	private ArrayList<String> oneWordNames, oneWordIds, twoWordNames, twoWordIds, threeWordNames, threeWordIds, fourWordNames, fourWordIds;
		
	/**
	 * Stores the caller's lists as passed, with no copy or null check, so each getter hands back
	 * that same list. Order: names and ids of the one-word contact names, then of the two-, three-
	 * and four-word ones.
	 */
	public ContactIndex(ArrayList<String> oneWordNames, ArrayList<String> oneWordIds, ArrayList<String> twoWordNames, ArrayList<String> twoWordIds, ArrayList<String> threeWordNames, ArrayList<String> threeWordIds, ArrayList<String> fourWordNames, ArrayList<String> fourWordIds){
		this.oneWordNames = oneWordNames;
		this.oneWordIds = oneWordIds;
		this.twoWordNames = twoWordNames;
		this.twoWordIds = twoWordIds;
		this.threeWordNames = threeWordNames;
		this.threeWordIds = threeWordIds;
		this.fourWordNames = fourWordNames;
		this.fourWordIds = fourWordIds;
	}

	public ArrayList<String> getFourWordIds() {
		return fourWordIds;
	}

	public ArrayList<String> getFourWordNames() {
		return fourWordNames;
	}

	public ArrayList<String> getThreeWordIds() {
		return threeWordIds;
	}

	public ArrayList<String> getThreeWordNames() {
		return threeWordNames;
	}

	public ArrayList<String> getTwoWordIds() {
		return twoWordIds;
	}

	public ArrayList<String> getTwoWordNames() {
		return twoWordNames;
	}

	public ArrayList<String> getOneWordIds() {
		return oneWordIds;
	}

	public ArrayList<String> getOneWordNames() {
		return oneWordNames;
	}

}
