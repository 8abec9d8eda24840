package com.jalrofen.nutter;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * The launcher apps found by the last scan: their lower-cased labels and their package names, two
 * lists of equal length sharing an index. Kept in the app's own storage; empty lists until a scan
 * has been saved.
 */
public class AppListStore {

	private final File store;

	public AppListStore(Context context) {
		store = new File(context.getFilesDir(), "app_list");
	}

	public void saveAppList(ArrayList<String> appNames, ArrayList<String> packageNames) {
		ListPairFile.save(store, appNames, packageNames);
	}

	public ArrayList<String> getAppNames() {
		return ListPairFile.load(store, 0);
	}

	public ArrayList<String> getPackageNames() {
		return ListPairFile.load(store, 1);
	}
}
