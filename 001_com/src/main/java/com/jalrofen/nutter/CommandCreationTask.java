package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The replies while a command is being made ("create command", GlobalV.isCreatingCommand()).
 * Step 1 answers "what do you want the command to do": "call" or "display contact" and a contact,
 * "open" or "launch" and an app, or a searchable app or a shortcut, chosen on ActivitySearchables
 * or ActivityShortcutPicker (then AppLaunchTask stores the choice). The command is stored in
 * ActionStore under a new GlobalV last timestamp. Step 2 answers "what do you want to say": that
 * phrase runs the command from then on (UserCommandMatcher). "cancel" at any step drops it; an
 * answer not understood is asked again.
 */
public class CommandCreationTask extends AsyncTask<ArrayList<String>, Void, String> {

	private final Context context;
	private ArrayList<String> results;
	private boolean listen;
	private Class<?> picker;
	private boolean handOver;

	public CommandCreationTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(ArrayList<String>... params) {
		results = params[0];
		Locale locale = LocaleUtils.getLocale();
		ActionStore store = new ActionStore(context);
		if (DebugLog.debugLogging) Logger.info("CommandCreationTask step " + GlobalV.getCommandStep() + ": " + results.toString());

		if (CommandChecker.containsCancelWord(context, results, locale)) {
			if (GlobalV.getCommandStep() == 2) {
				store.removeAction(GlobalV.getLastTimestamp());
			}
			finish();
			return context.getString(R.string.THE_COMMAND_CREATION_HAS_BEEN_CANCELLED);
		}

		if (GlobalV.getCommandStep() == 2) {
			// False when the row is gone: a picker cancelled the command.
			if (store.setPhrase(GlobalV.getLastTimestamp(), results.get(0).toLowerCase(locale).trim())) {
				finish();
				return context.getString(R.string.OK);
			}
			finish();
			handOver = true;
			return null;
		} else if (GlobalV.getCommandStep() != 1) {
			finish();
			handOver = true;
			return null;
		}

		String call = context.getString(R.string.CALL_);
		String display = context.getString(R.string.DISPLAY_CONTACT_);
		String open = context.getString(R.string.OPEN_);
		String launch = context.getString(R.string.LAUNCH_);

		for (String result : results) {
			String spoken = result.toLowerCase(locale).trim();
			if (spoken.startsWith(call) || spoken.startsWith(display)) {
				String id = findContact(spoken.substring((spoken.startsWith(call) ? call : display).length()).trim(), locale);
				if (id == null) {
					listen = true;
					return context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCH_FOR_THAT_CONTACT) + ". "
							+ context.getString(R.string.WHAT_DO_YOU_WANT_THE_COMMAND_TO_DO);
				}
				if (spoken.startsWith(display)) {
					return store(store, 4, id, null);
				}
				ArrayList<String> numbers = ContactLookup.getPhoneNumbers(context, id);
				if (numbers.isEmpty()) {
					listen = true;
					return context.getString(R.string.SORRY_IM_NOT_SURE_WHAT_NUMBER_YOU_WANTED_ME_TO_CALL) + ". "
							+ context.getString(R.string.WHAT_DO_YOU_WANT_THE_COMMAND_TO_DO);
				}
				return store(store, 1, null, numbers.get(0));
			} else if (spoken.startsWith(open) || spoken.startsWith(launch)) {
				ArrayList<String> app = new ArrayList<String>();
				app.add(spoken.substring((spoken.startsWith(open) ? open : launch).length()).trim());
				Pair<ArrayList<String>, ArrayList<String>> apps = AppNameLookup.getApps(context);
				TestScoreMatcher.ScoreResult score = TestScoreMatcher.scoreProcess(context, app, apps.first, apps.second, 0.95, 0.8, locale);
				if (score.unresolved) {
					listen = true;
					return context.getString(R.string.SORRY_BUT_I_COULDNT_FIND_A_MATCHING_INSTALLED_APPLICATION) + ". "
							+ context.getString(R.string.WHAT_DO_YOU_WANT_THE_COMMAND_TO_DO);
				}
				return store(store, 5, score.results.get(1), null);
			} else if (spoken.matches(".*\\b" + context.getString(R.string.SEARCH) + "\\b.*")) {
				picker = ActivitySearchables.class;
				store(store, 7, null, null);
				return null;
			} else if (spoken.matches(".*\\b" + context.getString(R.string.SHORTCUT) + "\\b.*")) {
				picker = ActivityShortcutPicker.class;
				store(store, 6, null, null);
				return null;
			}
		}

		listen = true;
		return context.getString(R.string.SORRY_COULD_YOU_SAY_THAT_AGAIN_PLEASE);
	}

	/**
	 * The contact id of the best match for the spoken name, or null.
	 */
	private String findContact(String name, Locale locale) {
		ArrayList<String> spokenName = new ArrayList<String>();
		spokenName.add(name);
		ContactsHelper.ContactLists contacts = ContactsHelper.getAllContacts(context, locale);
		TestScoreMatcher.ScoreResult score = TestScoreMatcher.scoreProcess(context, spokenName, contacts.names, contacts.ids, 0.95, 0.7, locale);
		return score.unresolved ? null : score.results.get(1);
	}

	/**
	 * Stores the command (its phrase follows in step 2) and asks for the phrase, unless a picker
	 * still has to fill in its values.
	 */
	private String store(ActionStore store, int action, String primary, String secondary) {
		long timestamp = System.currentTimeMillis();
		GlobalV.setLastTimestamp(timestamp);
		store.addAction(timestamp, action, primary, secondary, null, context.getString(R.string.OK),
				context.getString(R.string.SORRY_BUT_SOMETHING_WENT_WRONG_EXECUTING_YOUR_CUSTOM_COMMAND));
		GlobalV.setCommandStep(2);
		listen = true;
		return context.getString(R.string.WHAT_DO_YOU_WANT_TO_SAY);
	}

	private void finish() {
		GlobalV.setCreatingCommand(false);
		GlobalV.setCommandStep(0);
	}

	@Override
	protected void onPostExecute(String reply) {
		if (picker != null) {
			// The picker's onDestroy lowers the depth again.
			GlobalV.incrementDepth();
			IntentUtils.launchActivity(context, picker, true);
		} else if (handOver) {
			new CommandHandler(context).execute(results);
		} else {
			Toaster.show(context, listen, reply);
		}
	}
}
