package com.jalrofen.nutter;

import android.content.Context;

/**
 * Which file explorer opens a directory: the one chosen in the settings when it is still
 * installed, otherwise the first installed of the explorers with ids 1 to 6
 * (IntentUtils.launchExplorer1..6).
 */
public class ExplorerSettings {

	public static class ExplorerInfo {
		/** No installed explorer supports the feature. */
		boolean unsupported;
		/** The explorer to use, 1 to 6; 0 when unsupported. */
		int explorerId;
		/** An explorer was chosen in the settings. */
		boolean defaultSet;
		/** The chosen explorer is installed. */
		boolean installed;
	}

	/**
	 * feature: what the explorer is to do; the callers ask only for 1, open a directory, which every
	 * explorer 1 to 6 supports.
	 */
	public static ExplorerInfo getExplorer(Context context, int feature) {
		ExplorerInfo info = new ExplorerInfo();
		int chosen = Preferences.getDefaultExplorer(context);
		info.defaultSet = chosen >= 1 && chosen <= 6;
		info.installed = info.defaultSet && IntentUtils.isExplorerInstalled(context, chosen);
		if (info.installed) {
			info.explorerId = chosen;
		} else {
			for (int id = 1; id <= 6 && info.explorerId == 0; id++) {
				if (IntentUtils.isExplorerInstalled(context, id)) {
					info.explorerId = id;
				}
			}
		}
		info.unsupported = info.explorerId == 0;
		if (DebugLog.debugLogging) Logger.info("ExplorerSettings: " + info.explorerId + " default: " + chosen);
		return info;
	}
}
