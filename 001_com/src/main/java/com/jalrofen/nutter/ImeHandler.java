package com.jalrofen.nutter;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * "keyboard swift key": on a rooted device the helper app switches to the enabled input method
 * named; otherwise, or when none matches, the input method picker is shown.
 */
public class ImeHandler {

	private static final int[] KEYBOARD_WORDS = {R.string.KEYBOARDS_, R.string.KEY_BOARDS_, R.string.KEYBORDS_,
			R.string.KEYBOARD_, R.string.KEY_BOARD_, R.string.KEYBORD_};

	public static CommandResult handleIme(Context context, ArrayList<String> voiceData, Locale locale) {
		if (DebugLog.debugLogging) Logger.info("voiceData: " + voiceData.size() + " : " + voiceData.toString());
		final long startTime = System.currentTimeMillis();
		CommandResult result = new CommandResult();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		boolean changed = false;
		if (Preferences.isRooted(context)) {
			ArrayList<String> names = new ArrayList<String>();
			for (String item : voiceData) {
				String rawpass = item.toLowerCase(locale).trim();
				for (int word : KEYBOARD_WORDS) {
					if (rawpass.startsWith(context.getString(word))) {
						String name = rawpass.substring(context.getString(word).length()).trim();
						if (!name.isEmpty() && !names.contains(name)) {
							names.add(name);
						}
						break;
					}
				}
			}
			ArrayList<String> labels = new ArrayList<String>();
			ArrayList<String> ids = new ArrayList<String>();
			for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
				labels.add(info.loadLabel(context.getPackageManager()).toString().toLowerCase(locale));
				ids.add(info.getId());
			}
			if (!names.isEmpty() && !labels.isEmpty()) {
				TestScoreMatcher.ScoreResult match = TestScoreMatcher.scoreProcess(context, names, labels, ids, 0.95, 0.8, locale);
				changed = !match.unresolved && IntentUtils.changeKeyboard(context, match.results.get(1));
			}
		}
		if (!changed) {
			imm.showInputMethodPicker();
		}
		result.message = context.getString(R.string.OK);

		if (DebugLog.debugLogging) DebugLog.logElapsed(ImeHandler.class.getSimpleName(), startTime);
		return result;
	}
}
